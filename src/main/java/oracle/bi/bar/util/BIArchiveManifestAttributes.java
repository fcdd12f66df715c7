/*
 * Enumerates the manifest header keys used for BI archives, pairing each constant with the exact
 * header string it stands for, such as VERSION with "Bundle-Version".
 */
package oracle.bi.bar.util;

public enum BIArchiveManifestAttributes {

	MANIFEST_VERSION("Bundle-ManifestVersion"),
	VERSION("Bundle-Version"), 
	SYMBOLIC_NAME("Bundle-SymbolicName"),
	VENDOR("Bundle-Vendor"),
	DESCRIPTION("Bundle-Description"),
	COPYRIGHT("Bundle-Copyright"),
	REQUIRE_BUNDLE("Require-Bundle"),
	CATEGORY("Bundle-Category"),
	CREATION_ENVIRONMENT_TYPE("Bundle-CreationEnvironmentType"),
	CREATION_PLATFORM_VERSION("Bundle-CreationPlatformVersion"),
	APPLICATION_NAME("Bundle-Application-Name"),
	ENCRYPTED_CONTENT("Bundle-Encrypted-Content"), 
	ONPREM("ONPREM"),
	/**
	 * Unlike most constants, this key is lowercase and has no "Bundle-" prefix, so it matches only
	 * a header spelled exactly "description".
	 */
	DESCRIPTION_11G("description"),
	FRAGMENT_HOST("Fragment-Host"),
	FRAMEWORK_VERSION("Bundle-Framework-Version"),
	BUNDLE_HASHALGORITHM("Bundle-HashAlgorithm"),
	BUNDLE_ENCRYPTIONALGORITHMKEYSIZE("Bundle-EncryptionAlgorithmKeySize"),
	BUNDLE_ENCRYPTIONALGORITHM("Bundle-EncryptionAlgorithm"),
	BUNDLE_TRANSFORMATION("Bundle-Transformation");

	private String attributeBundleName;

	private BIArchiveManifestAttributes(String attributeBundleName) {
		this.attributeBundleName = attributeBundleName;
	}

	/**
	 * Returns the literal header key, not the constant name: DESCRIPTION gives
	 * "Bundle-Description" while name() gives "DESCRIPTION".
	 */
	public String getAttributeBundleName() {
		return attributeBundleName;
	}

}
