/*
 * Contract for a deployable application artifact: its key, description, version, artifact type,
 * required applications and modification scope, plus a flag for global scope.
 */
package oracle.bi.metadata.lcm.common;

import java.util.Set;

public interface Application {

	public String getApplicationKey();

	public String getApplicationDescription();

	public String getApplicationVersion();

	public ApplicationArtifactType getApplicationArtifactType();

	public Set<Application> getRequiredApplications();

	public boolean isApplModScopeGlobal();

	public Scope getAppModScope();

}
