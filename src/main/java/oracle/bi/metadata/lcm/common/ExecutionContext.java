/*
 * Carries the settings of one run: paths, service instance key, environment, transaction, run
 * mode, artifact type, storage, message destination, profile and edition. The constructor is
 * private, so a context can only be made through the nested Builder. Builder methods set one value
 * each and return the builder for chaining. build copies every builder value into a new context,
 * which then offers getters only. Values left unset stay null, except storage type and message
 * destination, which the builder defaults.
 */
package oracle.bi.metadata.lcm.common;

import java.nio.file.Path;
import java.util.Map;

public class ExecutionContext {

	/**
	 * These null initializers never survive, because the constructor assigns every field from the
	 * builder.
	 */
	private Path domainHome = null;
	private String serviceInstanceKey = null;
	private EnvironmentType environmentType = null;
	private Transaction transaction = null;
	private OperationRunMode runMode = null;
	private ApplicationArtifactType appType = null;
	private Path biProductHome = null;
	private Path archiveRoot = null;
	private Path workDirectory = null;
	private Path logRootDirectory = null;
	private Map<String, String> storageEndpointMap = null;
	private StorageType storageType = null;
	private String messageDestination = null;
	private String profile = null;
	private String edition = null;

	/**
	 * One builder may call build repeatedly, and each context takes the builder's current values.
	 * The storage endpoint map is shared by reference with every context built from it.
	 */
	public static class Builder {

		private Path domainHome;
		private String serviceInstanceKey;
		private EnvironmentType environmentType;
		private Transaction transaction;
		private OperationRunMode runMode;
		private ApplicationArtifactType appType;
		private Path biProductHome;
		private Path archiveRoot;
		private Path workDirectory;
		private Path logRootDirectory;
		private Map<String, String> storageEndpointMap;
        /**
         * A context gets css when storageType is never called. Passing null to storageType
         * replaces this default with null.
         */
        private StorageType storageType = StorageType.css;
        /**
         * Kept unless messageDestination is called with another value.
         */
        private String messageDestination = "BIInfraMetadataLifeCycleTopic";
		private String profile = null;
		private String edition = null;

		public Builder() {
		}

		public Builder transaction(Transaction txn) {
			this.transaction = txn;
			return this;
		}

		public Builder domainHome(Path path) {
			// normalize removes "." segments and resolves ".." textually, so /a/b/../c becomes
			// /a/c. A null path throws NullPointerException here. archiveRoot, workDirectory and
			// logRootDirectory are stored as given, without this step.
			this.domainHome = path.normalize();
			return this;
		}

		public Builder productHome(Path path) {
			// Normalized the same way as domainHome, and null fails the same way.
			this.biProductHome = path.normalize();
			return this;
		}

		public Builder serviceInstanceKey(String siKey) {
			this.serviceInstanceKey = siKey;
			return this;
		}
		
		public Builder messageDestination(String messageDestination) {
			this.messageDestination = messageDestination;
			return this;
		}

		public Builder environmentType(EnvironmentType environmentType) {
			this.environmentType = environmentType;
			return this;
		}

		public Builder runMode(OperationRunMode runMode) {
			this.runMode = runMode;
			return this;
		}

		public Builder appType(ApplicationArtifactType appType) {
			this.appType = appType;
			return this;
		}

		public Builder archiveRoot(Path archiveRoot) {
			this.archiveRoot = archiveRoot;
			return this;
		}

		public Builder workDirectory(Path workDirectory) {
			this.workDirectory = workDirectory;
			return this;
		}

		public Builder logRootDirectory(Path logRootDirectory) {
			this.logRootDirectory = logRootDirectory;
			return this;
		}

		public Builder storageEndpointMap(Map<String, String> storageEndpointMap) {
			this.storageEndpointMap = storageEndpointMap;
			return this;
		}

		public Builder storageType(StorageType storageType) {
			this.storageType = storageType;
			return this;
		}

		public Builder profile(String profile) {
			this.profile = profile;
			return this;
		}
		public Builder edition(String edition) {
			this.edition = edition;
			return this;
		}

		/**
		 * No value is checked, so any subset may be set. Missing settings show up later as nulls
		 * from the getters.
		 */
		public ExecutionContext build() {
			return new ExecutionContext(this);
		}

	}

	/**
	 * Copies field by field. A field added to both classes must also be copied here, or it stays
	 * null in every context.
	 */
	private ExecutionContext(Builder builder) {
		this.transaction = builder.transaction;
		this.domainHome = builder.domainHome;
		this.serviceInstanceKey = builder.serviceInstanceKey;
		this.environmentType = builder.environmentType;
		this.runMode = builder.runMode;
		this.appType = builder.appType;
		this.biProductHome = builder.biProductHome;
		this.archiveRoot = builder.archiveRoot;
		this.workDirectory = builder.workDirectory;
		this.logRootDirectory = builder.logRootDirectory;
		this.storageEndpointMap = builder.storageEndpointMap;
		this.storageType = builder.storageType;
		this.messageDestination = builder.messageDestination;
		this.profile = builder.profile;
		this.edition = builder.edition;
	}

	public Path getDomainHome() {
		return this.domainHome;
	}

	public Path getBiProductHome() {
		return this.biProductHome;
	}

	public String getServiceInstanceKey() {
		return this.serviceInstanceKey;
	}

	public EnvironmentType getEnvironmentType() {
		return this.environmentType;
	}

	public Transaction getTransaction() {
		return this.transaction;
	}

	public OperationRunMode getRunMode() {
		return this.runMode;
	}

	public ApplicationArtifactType getAppType() {
		return this.appType;
	}

	public Path getArchiveRoot() {
		return this.archiveRoot;
	}

	public Path getWorkDirectory() {
		return this.workDirectory;
	}

	public Path getLogRootDirectory() {
		return this.logRootDirectory;
	}

	public Map<String, String> getStorageEndpointMap() {
		return this.storageEndpointMap;
	}

	public StorageType getStorageType() {
		return this.storageType;
	}

	public String getMessageDestination() {
		return messageDestination;
	}

	public String getProfile() {
		return this.profile;
	}

	public String getEdition() {
		return this.edition;
	}

	/**
	 * Gives an empty string instead of null when no archive root was set, so toString prints
	 * nothing for it.
	 */
	public String getArchiveRootLocation() {
		return getArchiveRoot() != null ? getArchiveRoot().toString() : "";
	}

	/**
	 * Same empty-string fallback for an unset work directory.
	 */
	public String getWorkDirectoryLocation() {
		return getWorkDirectory() != null ? getWorkDirectory().toString() : "";
	}

	@Override
	public String toString() {
		// Requires environmentType, transaction, runMode, appType and storageType to be set,
		// because a method is called on each. Path, key, profile, edition and destination values
		// print as null when unset.
		StringBuilder sb = new StringBuilder();
		sb.append("context(")
				.append(" ph:" + getBiProductHome())
				.append(" dh:" + getDomainHome())
				.append(" si:" + getServiceInstanceKey())
				.append(" env:" + getEnvironmentType().getEnvironment())
				.append(" txn:" + getTransaction().getTransactionId())
				.append(" run:" + getRunMode().getOperationRunMode())
				.append(" app:" + getAppType().getApplicationArtifactType())
				.append(" sty:" + getStorageType().getType())
				.append(" pro:" + getProfile())
				.append(" edi:" + getEdition())
				.append(" msg:" + getMessageDestination())
				.append(" arc:" + getArchiveRootLocation())
				.append(" wrk:" + getWorkDirectoryLocation()).append(")");
		return sb.toString();
	}
}
