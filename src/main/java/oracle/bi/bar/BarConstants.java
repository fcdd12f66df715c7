/*
 * String constants for bundle archives: manifest header names, folder paths inside the archive,
 * reject-list keys, and default hashing and encryption settings. Paths are joined with
 * File.separator, so RPD_CONNECTION_FOLDER is datamodel/connection on Unix and
 * datamodel\connection on Windows; a path built on one platform does not match the other's form.
 */
package oracle.bi.bar;

import java.io.File;

public class BarConstants {
    
    public static final String RPD_CONNECTION_FOLDER ="datamodel" + File.separator + "connection";
    /**
     * Header names in the Name-Value form of a JAR-style manifest; each string is the key written
     * or read, not its value.
     */
    public static final String METADATA_DESCRIPTORVERSION="Metadata-DescriptorVersion";
    public static final String BUNDLE_MANIFESTVERSION="Bundle-ManifestVersion";
    public static final String BUNDLE_VERSION="Bundle-Version";
    public static final String BUNDLE_SYMBOLICNAME="Bundle-SymbolicName";
    public static final String BUNDLE_VENDOR="Bundle-Vendor";
    public static final String BUNDLE_DESCRIPTION="Bundle-Description";
    public static final String BUNDLE_COPYRIGHT="Bundle-Copyright";
    public static final String REQUIRE_BUNDLE="Require-Bundle";
    public static final String BUNDLE_CATEGORY="Bundle-Category";
    public static final String FRAGMENT_HOST = "Fragment-Host";
    public static final String BUNDLE_CREATION_ENVIRONMENT_TYPE="Bundle-CreationEnvironmentType";
    public static final String BUNDLE_CREATION_PLATFORM_VERSION ="Bundle-CreationPlatformVersion";

    // Encryption specific constants
    public static final String BUNDLE_ENCRYPTED_CONTENT ="Bundle-Encrypted-Content";
    public static final String BUNDLE_APPLICATION_NAME =  "Bundle-Application-Name";
    public static final String BUNDLE_FRAMEWORK_VERSION =  "Bundle-Framework-Version";
    public static final String ONPREM = "ONPREM";
    public static final String DESCRIPTION = "description";

    public static final String PREPARED_RPD_PATH = "datamodel" + File.separator + "rpd";
    public static final String PREPARED_RPD_FILE = "liverpd.rpd";
    public static final String PLATFORM_VERSION="12.2.2.0.0";
    /**
     * Keys naming one reject list per archive kind (dva, bar, dar).
     */
    public static final String DVA_REJECT_LIST="dva.reject.list";
    public static final String BAR_REJECT_LIST="bar.reject.list";
    public static final String DAR_REJECT_LIST="dar.reject.list";
    public static final String BUNDLE_STORAGE_SNAPSHOT_PREFIX="Bundle-Storage-Snapshot-Prefix";
    public static final String BUNDLE_HASHALGORITHM="Bundle-HashAlgorithm";
	public static final String BUNDLE_ENCRYPTIONALGORITHMKEYSIZE="Bundle-EncryptionAlgorithmKeySize";
	public static final String BUNDLE_ENCRYPTIONALGORITHM="Bundle-EncryptionAlgorithm";
	public static final String BUNDLE_TRANSFORMATION="Bundle-Transformation";
    
    /**
     * Standard algorithm/mode/padding transformation string in the form javax.crypto.Cipher
     * accepts.
     */
    public static final String DEFAULT_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String DEFAULT_HASHALGORITHM = "SHA-256";
	/**
	 * Held as a string like the other defaults, so any numeric use must parse it first.
	 */
	public static final String DEFAULT_ENCRYPTIONALGORITHMKEYSIZE = "16";
	public static final String DEFAULT_ENCRYPTIONALGORITHM = "AES";
}
