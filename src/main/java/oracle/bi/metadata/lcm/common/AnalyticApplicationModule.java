/*
 * Mutable Application of artifact type BAR with a key, description, version and a set of required
 * modules. Its scope answers are fixed at global, whatever the fields hold.
 */
package oracle.bi.metadata.lcm.common;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An analytic application module (BAR), installed for the whole domain, with the modules it requires.
 */
public class AnalyticApplicationModule implements Application {

	private String key;
	private String description;
	private String version;
	/**
	 * LinkedHashSet keeps insertion order and drops repeats by equals, which this class leaves as
	 * identity, so only the same instance added twice is dropped.
	 */
	private Set<Application> requiredApplications = new LinkedHashSet<>();

	public void setKey(String key) {
		this.key = key;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void addRequiredApplication(AnalyticApplicationModule requiredApplication) {
		this.requiredApplications.add(requiredApplication);
	}

	@Override
	public String getApplicationKey() {
		return this.key;
	}

	@Override
	public String getApplicationDescription() {
		return this.description;
	}

	@Override
	public String getApplicationVersion() {
		return this.version;
	}

	@Override
	public ApplicationArtifactType getApplicationArtifactType() {
		return ApplicationArtifactType.BAR;
	}

	@Override
	public Set<Application> getRequiredApplications() {
		// Returns the live set, not a copy.
		return this.requiredApplications;
	}

	@Override
	public boolean isApplModScopeGlobal() {
		return true;
	}

	@Override
	public Scope getAppModScope() {
		return Scope.GLOBAL;
	}

}
