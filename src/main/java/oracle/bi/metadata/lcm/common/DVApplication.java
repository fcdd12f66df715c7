/*
 * Describes a DVA artifact, with file type .dva, as an Application. Key, description, version and
 * required applications are returned as null, and the modification scope is SI rather than global.
 */
package oracle.bi.metadata.lcm.common;

import java.util.Set;

public class DVApplication implements Application {

	@Override
	public String getApplicationKey() {
		return null;
	}

	@Override
	public String getApplicationDescription() {
		return null;
	}

	@Override
	public String getApplicationVersion() {
		return null;
	}

	@Override
	public ApplicationArtifactType getApplicationArtifactType() {
		return ApplicationArtifactType.DVA;
	}

	@Override
	public Set<Application> getRequiredApplications() {
		return null;
	}

	@Override
	public boolean isApplModScopeGlobal() {

		return false;
	}

	@Override
	public Scope getAppModScope() {
		return Scope.SI;
	}

}
