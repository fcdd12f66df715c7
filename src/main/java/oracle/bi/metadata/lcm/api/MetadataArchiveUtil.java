/*
 * Static helpers that read, create and rewrite the JAR-style manifest and side files of metadata
 * archives, whether the archive is a packed file or an exploded directory. Most readers go through
 * readManifest(Path), which opens a packed file as a JarFile or looks in a directory for
 * META-INF/MANIFEST.MF and then META-INF/manifest.mf. The writers build fresh manifests for
 * several archive kinds, and the update methods replace one main attribute in place.
 * isArchiveValid compares platform.json and compatibility-matrix JSON files from the product home
 * and the archive to find a matching CompatibilityMatrix. Other helpers decrypt an older encrypted
 * archive format, rebuild creation options, and locate seed-archive markers. The only shared state
 * is the static logger and two system-property key names.
 */
package oracle.bi.metadata.lcm.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import oracle.bi.bar.BarConstants;
import oracle.bi.bar.create.CreateBIArchiveConstants;
import oracle.bi.bar.deprecated.BarLogMessageConstants;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.exceptions.UnSupportedBarException;
import oracle.bi.bar.exceptions.UpdateArchiveException;
import oracle.bi.bar.shared.BarCategory;
import oracle.bi.bar.si.framework.plugin.PluginLoader;
import oracle.bi.bar.util.BIArchiveManifestAttributes;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.metadata.lcm.common.AnalyticApplicationModule;
import oracle.bi.metadata.lcm.common.ApplicationArtifactType;
import oracle.bi.metadata.lcm.common.CompatibilityMatrix;
import oracle.bi.metadata.lcm.common.ExecutionContext;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.bi.metadata.lcm.util.EncryptionUtil;
import oracle.bi.metadata.lcm.util.SSLConfigUtil;
import oracle.bi.metadata.lcm.util.ZipUtils;
import oracle.core.ojdl.logging.ODLLevel;

import org.apache.commons.io.IOUtils;
import org.osgi.framework.Version;

/**
 * Has only static members and no instance state; the private constructor below keeps it from being
 * instantiated.
 */
public class MetadataArchiveUtil {

    /** Logger. */
    private static Logger logger = Logger.getLogger(MetadataArchiveUtil.class.getName());
    /**
     * Key of the system property that getDomainHomePath reads through sysPropFile; isArchiveValid
     * falls back to it when no domain home is passed in.
     */
    private static String DOMAIN_HOME_PATH = "domain.home";
    /**
     * Key of the system property read first by getBIProductHome, which has several fallbacks, and
     * on its own by getBIProductHomePath, which has none.
     */
    private static String ORACLE_BI_HOME_DIR = "oracle.bi.home.dir";

    // Make Util Class
    private MetadataArchiveUtil() {
    }

    /*
     * Get Hash Algorithm based on MANIFEST.MF of BAR
     * Default value would be
     * Bundle-HashAlgorithm: SHA-256
     * 
     * @param manifestPath Manifest file of Bar Archive. Should Not be be null
     * 
     * @throws InvalidBarException
     * 
     * Returns HashAlgorithm for BAR To be passed to read properties
     * 
     */
    public static String getHashAlgorithm(File manifestPath) throws InvalidBarException {

        // Starts as null so that a missing manifest and a missing attribute both reach the same
        // default branch below.
        String hashAlgorithm = null;
        // The String overload of getManifestAttributeValue accepts an exploded archive directory
        // or the manifest file itself; a packed archive file would be parsed as manifest text.
        if (manifestPath != null && manifestPath.exists()) {
            // An unreadable manifest surfaces here as a RuntimeException from
            // getManifestAttributeValue, not as the declared InvalidBarException.
            hashAlgorithm =
                    getManifestAttributeValue(manifestPath, BarConstants.BUNDLE_HASHALGORITHM);
        }
        // Archives whose manifest was written before encryption settings were recorded lack this
        // attribute and take the default.
        if (hashAlgorithm == null) {
            /*
             * Fall back for Default value
             */
            hashAlgorithm = BarConstants.DEFAULT_HASHALGORITHM;
        }
        // Logged at TRACE only, so the chosen algorithm is visible only with verbose logging.
        logger.log(ODLLevel.TRACE, "hashAlgorithm " + hashAlgorithm);
        return hashAlgorithm;

    }

    /*
     * Get Encryption Algorithm Key Size on MANIFEST.MF of BAR
     * Default value would be
     * Bundle-EncryptionAlgorithmKeySize: 16
     * 
     * @param manifestPath Manifest file of Bar Archive. Should Not be be null
     * 
     * @throws InvalidBarException
     * 
     * Returns EncryptionAlgorithmKeySize for BAR To be passed to read properties
     * 
     */
    public static int getEncryptionAlgorithmKeySize(File manifestPath) throws InvalidBarException {

        // Held as text until the end because manifest values are strings; the conversion happens
        // only after the default is applied.
        String encryptionAlgorithmKeySize = null;
        // A null or nonexistent path skips the lookup entirely and yields the default size.
        if (manifestPath != null && manifestPath.exists()) {
            encryptionAlgorithmKeySize = getManifestAttributeValue(manifestPath,
                    BarConstants.BUNDLE_ENCRYPTIONALGORITHMKEYSIZE);
        }
        // Covers both a missing manifest and a manifest without the key-size attribute.
        if (encryptionAlgorithmKeySize == null) {
            /*
             * Fall back for Default value
             */
            encryptionAlgorithmKeySize = BarConstants.DEFAULT_ENCRYPTIONALGORITHMKEYSIZE;
        }
        logger.log(ODLLevel.TRACE, "encryptionAlgorithmKeySize " + encryptionAlgorithmKeySize);
        // Integer.parseInt throws an unchecked NumberFormatException if the attribute holds
        // non-numeric text such as "sixteen"; a value of "16" gives 16.
        return Integer.parseInt(encryptionAlgorithmKeySize);

    }

    /*
     * Get Encryption Algorithm on MANIFEST.MF of BAR
     * Default value would be
     * Bundle-EncryptionAlgorithm: AES
     * 
     * @param manifestPath Manifest file of Bar Archive. Should Not be be null
     * 
     * @throws InvalidBarException
     * 
     * Returns EncryptionAlgorithm for BAR To be passed to read properties
     * 
     */
    public static String getEncryptionAlgorithm(File manifestPath) throws InvalidBarException {

        // Same lookup-then-default pattern as getHashAlgorithm, for the cipher algorithm name.
        String encryptionAlgorithm = null;
        // A directory argument is searched for META-INF/MANIFEST.MF, then for the lowercase name.
        if (manifestPath != null && manifestPath.exists()) {
            encryptionAlgorithm =
                    getManifestAttributeValue(manifestPath, BarConstants.BUNDLE_ENCRYPTIONALGORITHM);
        }
        // Archives lacking the attribute fall back to the shared default so that decryption still
        // has an algorithm.
        if (encryptionAlgorithm == null) {
            /*
             * Fall back for Default value
             */
            encryptionAlgorithm = BarConstants.DEFAULT_ENCRYPTIONALGORITHM;
        }
        logger.log(ODLLevel.TRACE, "encryptionAlgorithm " + encryptionAlgorithm);
        return encryptionAlgorithm;

    }

    /*
     * Get Transformation on MANIFEST.MF of BAR
     * Default value would be
     * Bundle-Transformation: AES/ECB/PKCS5Padding
     * 
     * @param manifestPath Manifest file of Bar Archive. Should Not be be null
     * 
     * @throws InvalidBarException
     * 
     * Returns Transformation for BAR To be passed to read properties
     * 
     */
    public static String getTransformation(File manifestPath) throws InvalidBarException {

        String transformation = null;
        if (manifestPath != null && manifestPath.exists()) {
            // The transformation string combines algorithm, mode and padding, and must match how
            // the archive content was encrypted for decryption to succeed.
            transformation = getManifestAttributeValue(manifestPath, BarConstants.BUNDLE_TRANSFORMATION);
        }
        // Missing attribute or missing manifest both fall through to the default transformation.
        if (transformation == null) {
            /*
             * Fall back for Default value
             */
            transformation = BarConstants.DEFAULT_TRANSFORMATION;
        }
        logger.log(ODLLevel.TRACE, "transformation " + transformation);
        return transformation;

    }

    /*
     * Check if content of .bar is encrypted.
     * 
     * @param archiveFileLocation The .bar file to be inspected
     * 
     * @throws InvalidBarException
     * 
     * Returns boolean if content of .bar is encrypted.
     */
    public static boolean isArchiveEncrypted(File archiveFileLocation) throws InvalidBarException {
        // Reads through the enum overload, which uses readManifest(Path), so both packed archives
        // and exploded directories are accepted.
        logger.log(ODLLevel.TRACE, "Invoking isArchiveEncrypted");
        // Starts as true and is cleared unless the attribute is present and equals "true".
        boolean barEncrypted = true;
        String encryptionPassword =
                getManifestAttributeValue(archiveFileLocation, BIArchiveManifestAttributes.ENCRYPTED_CONTENT);
        // Only "true" in any letter case marks the archive as encrypted; a missing manifest, a
        // missing attribute or any other text such as "yes" gives false.
        if (encryptionPassword == null || !encryptionPassword.equalsIgnoreCase("true")) {
            barEncrypted = false;
        }
        return barEncrypted;
    }

    /*
     * Check if archive provided is valid
     * 
     * @param archiveFileLocation The archiveFile to be inspected
     * 
     * @throws InvalidBarException
     * 
     * @throws UnSupportedBarException
     */
    public static void isArchiveValid(File archiveFileLocation) throws InvalidBarException {
        // With no product home the compatibility check is skipped, so this only confirms that a
        // manifest can be read, throwing InvalidBarException otherwise.
        isArchiveValid(archiveFileLocation, null);
    }

    public static void isArchiveValid(File archiveFileLocation, File productHome) throws InvalidBarException {
        // Passes a null domain home; the returned matrix is discarded by this overload.
        isArchiveValid(archiveFileLocation, productHome, null);
    }

    /*
     * Check if archive provided is valid
     * 
     * @param archiveFileLocation The archiveFile to be inspected
     * 
     * @param productHome biwork product home location
     * 
     * @param domainHome domain home location
     * 
     * @throws InvalidBarException
     * 
     * @throws UnSupportedBarException
     */
    public static CompatibilityMatrix isArchiveValid(File archiveFileLocation, File productHome, File domainHome)
            throws InvalidBarException {
        // A null exploded directory makes the compatibility check expand a packed archive into a
        // temporary folder, or use the archive itself when it is a directory.
        return isArchiveValid(archiveFileLocation, productHome, domainHome, null);
    }

    /*
     * Check if archive provided is valid
     * 
     * @param archiveFileLocation The archiveFile to be inspected
     * 
     * @param productHome biwork product home location
     * 
     * @param domainHome domain home location
     * 
     * @param explodedArchiveDir directory location of the archive created after expansion
     * 
     * @throws InvalidBarException
     * 
     * @throws UnSupportedBarException
     */
    public static CompatibilityMatrix isArchiveValid(File archiveFileLocation, File productHome, File domainHome,
            File explodedArchiveDir) throws InvalidBarException {
        // Validation has two layers: a readable manifest is always required, and the compatibility
        // check runs only with a product home and a framework-version attribute.
        logger.log(ODLLevel.TRACE, "Invoking isArchiveValid");
        // Stays null when the compatibility check is skipped, so callers cannot treat a null
        // result as a failure.
        CompatibilityMatrix matrix = null;

        // readManifest(Path) returns null for a path that is neither a directory nor a regular
        // file, an unreadable archive, or a directory without a manifest.
        Manifest manifest = readManifest(archiveFileLocation.toPath());
        if (manifest == null) {
            logger.log(ODLLevel.SEVERE, "Archive {0} is invalid", archiveFileLocation.getAbsolutePath());
            throw new InvalidBarException("Archive provided is invalid");
        }
        // Only main attributes are consulted; per-entry manifest sections are ignored.
        Attributes atrs = manifest.getMainAttributes();
        // Check if archive is valid bar
        String frameworkVersion =
                atrs.getValue(BarConstants.BUNDLE_FRAMEWORK_VERSION);
        // Manifests without a framework-version attribute, such as those from
        // createManifestFileForDAR, pass validation without any compatibility check.
        if (frameworkVersion != null && !frameworkVersion.isEmpty()) {
            // Validate if bar is valid for the current product
            if (productHome != null) {
                // When no domain home is given it comes from the domain-home system property;
                // sysPropFile throws RuntimeException if that property is unset.
                domainHome = domainHome == null ? MetadataArchiveUtil.getDomainHomePath() : domainHome;
                // The bundle category later picks the product-home subfolder that holds the
                // backward-compatibility matrix.
                String barCategory = atrs.getValue(BarConstants.BUNDLE_CATEGORY);
                matrix = getArchiveCompatibilityMatrix(archiveFileLocation, productHome, domainHome, barCategory, explodedArchiveDir);
                // A null matrix means neither a same-version match nor a backward or forward rule
                // matched, or reading the compatibility files failed with an IOException.
                if (matrix == null) {
                    logger.log(ODLLevel.SEVERE, BarLogMessageConstants.BAR_00019, archiveFileLocation.getAbsolutePath());
                    throw new UnSupportedBarException("The file " + archiveFileLocation.getAbsolutePath()
                            + " provided as input is not supported by this Platform");
                }
            }
        }
        return matrix;
    }

    /*
     * Returns the archive compatible matrix on current platform
     * 
     * @param archiveFileLocation The archiveFile to be inspected
     * 
     * @param productHome biwork product home location
     * 
     * @param domainHome domain home location
     * 
     * @param bundleCategory bar bundle category
     * 
     * @param explodedArchiveDir directory location of the archive created after expansion
     */
    private static CompatibilityMatrix getArchiveCompatibilityMatrix(File archiveFileLocation, File productHome,
            File domainHome, String bundleCategory, File explodedArchiveDir) {
        // Resolution order: same platform version, then the product's backward list for the
        // archive's version, then the archive's forward list for the current version.
        logger.log(ODLLevel.TRACE, "Preparing the archive compatibility matrix");

        // Remains null unless one of the three checks below finds a match.
        CompatibilityMatrix matrix = null;
        // Set only when this method creates a temporary expansion, so the finally block deletes
        // nothing it did not create, never a caller's directory.
        File expandedArchiveDir = null;
        try {
            // a folder is its own expansion; an archive file is expanded for the check
            if (explodedArchiveDir == null && archiveFileLocation.isDirectory()) {
                // A directory archive is inspected in place, with no copy or cleanup.
                explodedArchiveDir = archiveFileLocation;
            } else if (explodedArchiveDir == null) {
                // A packed archive is fully unzipped to a fresh temporary directory, because the
                // platform and forward files are read from the expanded tree.
                expandedArchiveDir = FileUtils.createTempDirectory("archivecompatibility");
                ZipUtils.unzip(archiveFileLocation, expandedArchiveDir);
                explodedArchiveDir = expandedArchiveDir;
            }
            // Null when the product home has no platform.json, which disables both the
            // same-version match and the forward check.
            CompatibilityMatrix currentPlatform = readCurrentPlatformDetails(productHome);
            // Null when the archive has no META-INF/compatibility/platform.json, which skips the
            // same-version and backward checks but still allows the forward check.
            CompatibilityMatrix archiveCreatedPlatform = readArchiveCreatedPlatformDetails(explodedArchiveDir);
            // check if archive is backward compatible
            if (archiveCreatedPlatform != null) {
                // Exact version match ignoring case; for example "6.4" on both sides returns the
                // current platform's own matrix.
                if (currentPlatform != null
                        && currentPlatform.getVersion().equalsIgnoreCase(archiveCreatedPlatform.getVersion())) {
                    // The current platform's matrix is returned, not the archive's.
                    matrix = currentPlatform;
                }
                if (matrix == null) {
                    // Read from the product home, keyed by the archive's category, so each
                    // artifact type can carry its own backward rules.
                    List<CompatibilityMatrix> backwardList =
                            readBackwardCompatibilityMatrix(archiveFileLocation, productHome, bundleCategory);
                    // Any entry whose version equals the archive's creation version is accepted;
                    // if several entries share that version, findAny does not fix which one is
                    // returned.
                    matrix =
                            backwardList.stream().filter(t -> {
                                return t.getVersion().equalsIgnoreCase(archiveCreatedPlatform.getVersion());
                            }).findAny().orElse(null);
                }
            }
            // check if archive forward compatible
            if (matrix == null && currentPlatform != null) {
                // Read from the archive itself, so the archive declares which later platforms can
                // take it.
                List<CompatibilityMatrix> forwardList = readForwardCompatibilityMatrix(explodedArchiveDir);
                // Matches entries against the current platform's version, ignoring case.
                matrix =
                        forwardList.stream()
                                .filter(t -> t.getVersion().equalsIgnoreCase(currentPlatform.getVersion())).findAny()
                                .orElse(null);
            }

        } catch (IOException e) {
            // Jackson parse errors are IOException subtypes and land here as well; the error is
            // logged and the method returns whatever match it had, usually null.
            logger.log(ODLLevel.SEVERE, "Error while checking archive compatibility. " + e.getMessage(), e);
        } finally {
            // Runs on success, on IOException and on unchecked exceptions alike, so a temporary
            // expansion is always removed.
            if (expandedArchiveDir != null) {
                FileUtils.deleteDirectory(expandedArchiveDir);
            }
        }
        return matrix;
    }

    /*
     * Returns backward compatible matrix specific to the current platform
     * 
     * @param productHome biwork product home location for the current platform
     * 
     * @param bundleCategory bar bundle category
     */
    private static List<CompatibilityMatrix> readBackwardCompatibilityMatrix(File archiveFileLocation, File productHome, String bundleCategory)
            throws IOException {
        // Resolves to <productHome>/modules/…/compatibility/<artifact
        // type>/backwardcompatibility.json; getCanonicalPath can itself throw IOException.
        File backwardCompatibilityMatrix =
                Paths.get(productHome.getCanonicalPath(), "modules", "oracle.bi.metadatalcm", "compatibility",
                        getArtifactTypeFromBundleCategory(bundleCategory), "backwardcompatibility.json").toFile();
        // A missing file is not an error; it only means no backward rules exist for this category.
        if (backwardCompatibilityMatrix.exists()) {
            ObjectMapper mapper = new ObjectMapper();
            // The anonymous TypeReference subclass keeps the generic element type, so Jackson
            // builds CompatibilityMatrix objects rather than plain maps.
            List<CompatibilityMatrix> backwardList =
                    mapper.readValue(backwardCompatibilityMatrix, new TypeReference<List<CompatibilityMatrix>>() {
                    });
            return backwardList;
        } else {
            logger.log(ODLLevel.WARNING,
                    "Backward compatibility matrix not found at " + backwardCompatibilityMatrix.getCanonicalPath());
            // An empty list lets the caller's stream run and yield null instead of failing on a
            // null list.
            return Collections.emptyList();
        }
    }

    /*
     * Returns forward compatible matrix specific to the current platform
     * 
     * @param explodedArchiveDir archive location
     */
    private static List<CompatibilityMatrix> readForwardCompatibilityMatrix(File explodedArchiveDir) throws IOException {
        // Resolves to META-INF/compatibility/forwardcompatibility.json inside the expanded
        // archive, the location that copyForwardCompatibilityMatrix writes at creation time.
        File forwardCompatibilityMatrix =
                Paths.get(explodedArchiveDir.getCanonicalPath(), "META-INF", "compatibility", "forwardcompatibility.json")
                        .toFile();
        // Archives built without the product's forward file simply have no forward rules.
        if (forwardCompatibilityMatrix.exists()) {
            ObjectMapper mapper = new ObjectMapper();
            List<CompatibilityMatrix> forwardList =
                    mapper.readValue(forwardCompatibilityMatrix, new TypeReference<List<CompatibilityMatrix>>() {
                    });
            return forwardList;
        } else {
            logger.log(ODLLevel.WARNING,
                    "Forward compatibility matrix not found at " + forwardCompatibilityMatrix.getCanonicalPath());
            // Empty list so the caller's filter finds nothing and the matrix stays null.
            return Collections.emptyList();
        }
    }

    /*
     * Returns platform compatible matrix specific to the current platform that was used to create the archive
     * 
     * @param explodedArchiveDir archive location
     */
    private static CompatibilityMatrix readArchiveCreatedPlatformDetails(File explodedArchiveDir) throws IOException {
        // The same META-INF/compatibility/platform.json that copyForwardCompatibilityMatrix places
        // in the archive at creation time.
        File platform =
                Paths.get(explodedArchiveDir.getCanonicalPath(), "META-INF", "compatibility", "platform.json").toFile();
        // Without this file the archive's creation version is unknown, so only the forward check
        // can still succeed.
        if (platform.exists()) {
            ObjectMapper mapper = new ObjectMapper();
            // Parsed as a single object, not a list, unlike the matrix files.
            CompatibilityMatrix platformMatrix = mapper.readValue(platform, CompatibilityMatrix.class);
            return platformMatrix;
        } else {
            logger.log(ODLLevel.WARNING, "Created platform info (META-INF/compatibility/platform.json) not found in the archive ");
            return null;
        }
    }

    /*
     * Returns platform details of current platform
     * 
     * @param productHome biwork product home location for the current platform
     */
    private static CompatibilityMatrix readCurrentPlatformDetails(File productHome) throws IOException {
        // The running product's own platform description under its compatibility folder.
        File platform =
                Paths.get(productHome.getCanonicalPath(), "modules", "oracle.bi.metadatalcm", "compatibility", "platform.json").toFile();
        if (platform.exists()) {
            ObjectMapper mapper = new ObjectMapper();
            CompatibilityMatrix platformMatrix = mapper.readValue(platform, CompatibilityMatrix.class);
            return platformMatrix;
        } else {
            // Logged as a warning only; the null return disables the checks that need the current
            // version.
            logger.log(ODLLevel.WARNING, "Current platform info not found at " + platform.getCanonicalPath());
            return null;
        }
    }

    // returns artifact type for the bundle category of the archive file
    private static String getArtifactTypeFromBundleCategory(String bundleCategory) {
        // Defaults to BAR, so a null or unrecognised category maps the same way as the module
        // category.
        ApplicationArtifactType artifactType = ApplicationArtifactType.BAR;
        // Comparisons are made on the category constant, so a null bundleCategory never throws
        // here.
        if (BarCategory.module.getCategory().equals(bundleCategory)) {
            artifactType = ApplicationArtifactType.BAR;
        } else if (BarCategory.user.getCategory().equals(bundleCategory)) {
            artifactType = ApplicationArtifactType.DVA;
        } else if (BarCategory.fragment.getCategory().equals(bundleCategory)) {
            artifactType = ApplicationArtifactType.BAR_FRAGMENT;
        } else if (BarCategory.slice.getCategory().equals(bundleCategory)) {
            artifactType = ApplicationArtifactType.BAR_SLICE;
        }
        // The returned string names the subfolder under the compatibility directory that holds the
        // backward matrix.
        return artifactType.getApplicationArtifactType();
    }

    /*
     * Updates/add Manifest File's attribute value in archive
     *
     * @param archiveFileLocation The file archive whose content is to be updated
     *
     * @param workDir The working directory
     *
     * @param attributeNameValueList List of attribute name and corresponding value to be update/add in the Manifest file of archive
     *
     * @throws UpdateArchiveException
     *
     * @throws InvalidBarException
     *
     * Returns updated archive
     */
    public static File updateManifestAttributeValue(File archiveFileLocation, File workDir,
            HashMap<BIArchiveManifestAttributes, String> attributeNameValueList, File productHome)
            throws InvalidBarException, UpdateArchiveException {
        logger.log(ODLLevel.TRACE, "Invoking updateArchiveManifestAttributeValue");

        // Each entry is applied in turn, and each call rewrites the archive; HashMap order is
        // unspecified, and a failing entry throws after earlier entries have already been written.
        for (HashMap.Entry<BIArchiveManifestAttributes, String> entry : attributeNameValueList.entrySet()) {
            // Values are logged at INFO in full, so sensitive attribute values would appear in the
            // log.
            logger.log(ODLLevel.INFO, "Will Update the attribute Name: " + entry.getKey() + ", with Value = " + entry.getValue());
            // The returned file is the same archive, so reassigning keeps each next update pointed
            // at it.
            archiveFileLocation = updateManifestAttributeValue(archiveFileLocation, workDir, entry.getKey(), entry.getValue(), productHome);
        }

        return archiveFileLocation;
    }

    /*
     * Update Manifest File's attribute value in archive
     *
     * @param archiveFileLocation The file archive whose content is to be updated
     *
     * @param workdir The working directory
     *
     * @param attribute The attribute whose attribute value in archive is to be updated
     *
     * @param attributeValue The new attribute value in archive
     *
     * @throws UpdateArchiveException
     *
     * @throws InvalidBarException
     *
     * Returns updated archive
     */
    public static File updateManifestAttributeValue(File archiveFileLocation, File workDir,
            BIArchiveManifestAttributes attribute, String attributeValue, File productHome)
            throws InvalidBarException, UpdateArchiveException {
        logger.log(ODLLevel.TRACE, "Invoking updateArchiveManifestAttributeValue");
        // Delegates to the work-directory variant, which extracts the manifest, edits it and
        // writes it back into the packed archive.
        return updateManifestAttributeValue(archiveFileLocation, workDir, attribute, attributeValue);
    }

    // Get Archive's application name
    public static String getArchiveApplicationName(File archiveFile) throws InvalidBarException {
        // Null when the manifest or the attribute is missing.
        return getManifestAttributeValue(archiveFile, BIArchiveManifestAttributes.APPLICATION_NAME);

    }

    // Get Archive's description (i.e. Bar description)
    public static String getArchiveDescription(File archiveFile) throws InvalidBarException {
        // Same lookup as the application name, for the description attribute.
        return getManifestAttributeValue(archiveFile, BIArchiveManifestAttributes.DESCRIPTION);

    }

    // Get Archive's base bar status
    public static boolean isBaseArchive(File archiveFile) throws InvalidBarException {
        // The Require-Bundle attribute names the archives this one depends on.
        String requiredDependency = getManifestAttributeValue(archiveFile, BIArchiveManifestAttributes.REQUIRE_BUNDLE);
        // An archive with no dependency is a base archive; an absent, empty or whitespace-only
        // value such as "  " all count.
        return requiredDependency == null || requiredDependency.isEmpty() || requiredDependency.trim().isEmpty();
    }

    // Update Bar description
    public static File updateArchiveDescription(File archiveFile, File workDir, String updateArchiveDescription) {
        // Passes a null product home to the four-argument variant.
        return updateArchiveDescription(archiveFile, workDir, updateArchiveDescription, null);

    }

    // Update Bar description
    public static File updateArchiveDescription(File archiveFile, File workDir, String updateArchiveDescription,
            File productHome) {
        try {
            // A null or empty description is rejected downstream with UpdateArchiveException,
            // which becomes the RuntimeException below.
            return updateManifestAttributeValue(archiveFile, workDir, BIArchiveManifestAttributes.DESCRIPTION,
                    updateArchiveDescription, productHome);
        } catch (InvalidBarException | UpdateArchiveException e) {
            // Checked exceptions are turned into an unchecked one whose message carries the
            // original exception's text.
            throw new RuntimeException("Update Archive Description Exception: " + e);
        }
    }

    // Get Manifest File's attribute value from archive
    public static Attributes getManifestAttrInArchive(File archiveFileLocation, File productHome)
            throws InvalidBarException {
        logger.log(ODLLevel.TRACE, "Invoking getManifestAttrInArchive");
        // readManifest(File) opens the path as a JarFile, so an exploded directory yields null
        // here and the method throws InvalidBarException.
        Manifest manifest = readManifest(archiveFileLocation);
        if (manifest == null) {
            logger.log(ODLLevel.SEVERE, "Archive {0} is invalid", archiveFileLocation.getAbsolutePath());
            throw new InvalidBarException("Archive provided is invalid");
        }
        // The live main-attributes object of a freshly read manifest; changes to it are not
        // written back anywhere.
        return manifest.getMainAttributes();

    }

    // Get the top level directories(modules) in the archive file
    public static HashSet<String> getModulesFromArchive(File archiveFileLocation) {
        // A set, so many entries under the same folder add that folder once.
        HashSet<String> dirSet = new HashSet<>();
        // try-with-resources closes the JarFile even when the stream pipeline fails.
        try (JarFile jar = new JarFile(archiveFileLocation)) {
            // entry names are separated by '/'; a file at the top level is no module
            jar.stream().filter(j -> !j.getName().startsWith("META-INF") && j.getName().indexOf('/') > 0).forEach(j -> {
                // For an entry "datamodel/x/y.json" the text before the first '/' gives
                // "datamodel"; a root entry "readme.txt" has no '/' and is skipped.
                dirSet.add(j.getName().substring(0, j.getName().indexOf('/')));
            });
        } catch (Exception e) {
            // Any failure is only logged; the set collected so far, possibly empty, is returned
            // and nothing is thrown.
            logger.log(ODLLevel.SEVERE, "Error occurred during getting modules from archive. " + e.getMessage(), e);
        }
        return dirSet;
    }

    // Get the path to the decrypted archive for 11g BICS archive file
    public static File decrypt11gBICSArchive(File barFile, char[] oldPassword, File workDir)
            throws InvalidBarException, IOException {
        // Produces a decrypted copy in a new temporary folder under workDir and leaves the input
        // file untouched.
        logger.log(ODLLevel.INFO, "Decrypting 11g BICS archive");

        FileOutputStream os = null;
        CipherInputStream is = null;
        File deobfuscatedFile = null;

        try {
            // Fixed text combined with the password to derive the 11g archive key
            String innerKey =
                    "the goal here is to prevent users easily adding and removing "
                            + "content from a checkpoint file and hence loosing track of what went into which checkpoint ."
                            + " By obfuscating we are trying to make that harder to do. Users will only be expected to download "
                            + "these files and keep them intact, then upload them using SAC again , without having altered them.";

            // The password characters are joined with the fixed text above before hashing, so the
            // key depends on both.
            String key = new String(oldPassword) + innerKey;
            // SHA-256 yields 32 bytes, of which the next lines use only the first 16.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The bytes come from the JVM default charset, which matters only for passwords with
            // non-ASCII characters.
            digest.update(key.getBytes(Charset.defaultCharset()));
            // Offset 0 and length 16 take the first 16 of the 32 digest bytes, giving a 128-bit
            // AES key.
            SecretKeySpec keySpec = new SecretKeySpec(digest.digest(), 0, 16, "AES");

            // ECB mode with PKCS5 padding needs no IV, so the key alone suffices for decryption.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Key or algorithm problems raise the checked exceptions handled in the first catch
            // below.
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // A fresh temporary directory per call keeps separate decryptions from overwriting
            // each other.
            File tempDir = FileUtils.createTempDirectoryInDirectory(workDir, "WorkDir");
            File barDir = new File(tempDir, "bar");
            FileUtils.ensureDir(barDir);

            // Keeps the input's file name inside the "bar" subfolder of the temporary directory.
            deobfuscatedFile = new File(barDir, barFile.getName());
            is = new CipherInputStream(new FileInputStream(barFile), cipher);
            os = new FileOutputStream(deobfuscatedFile);
            // CipherInputStream decrypts as copyLarge reads, so the archive is streamed rather
            // than held in memory; padding is checked only when the stream ends.
            IOUtils.copyLarge(is, os);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // These exceptions arise before the output file is chosen, so the method returns null
            // instead of throwing.
            logger.log(ODLLevel.SEVERE, "Error while decrypting 11g BICS archive. " + e.getMessage(), e);
            return deobfuscatedFile;
        } catch (IOException e) {
            // IOUtils.copyLarge throws IOException, but FileNotFoundException is a subtype.
            if (e instanceof FileNotFoundException) {
                // report a missing file as an invalid archive
                throw new InvalidBarException("Archive provided is invalid");
            } else if (e.getCause() instanceof IllegalBlockSizeException) {
                // Ciphertext whose length is not a multiple of the cipher block size reaches here
                // as an IOException caused by IllegalBlockSizeException.
                throw new InvalidBarException("Archive provided is invalid");
            } else {
                // a wrong password, or a failed copy: no decrypted archive
                throw e;
            }
        } finally {
            // Both streams are closed on every path, including when one of them was never opened.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }

        // Reached only when the copy completed.
        return deobfuscatedFile;
    }

    // Get BI product home from environment
    public static String getBIProductHome() {
        // Lookup order: the home-dir system property, a product-dir system property, then two
        // environment variables; an empty value counts as unset at each step.
        String biProdHome = System.getProperty(ORACLE_BI_HOME_DIR);
        if (biProdHome == null || biProdHome.isEmpty()) {
            // The product-dir property is consulted only when the first property is missing or
            // empty.
            biProdHome = System.getProperty("oracle.bi.product.dir");
            logger.log(ODLLevel.INFO, "Find property oracle.bi.product.dir as " + biProdHome);
        }
        // Environment variables are checked only after both system properties fail.
        if (biProdHome == null || biProdHome.isEmpty()) {
            // check if environment variable BI_PRODUCT_HOME is set
            biProdHome = System.getenv("BI_PRODUCT_HOME");
            logger.log(ODLLevel.INFO, "Find environment variable BI_PRODUCT_HOME as " + biProdHome);
        }
        if (biProdHome == null || biProdHome.isEmpty()) {
            // check if environment variable ORACLE_HOME is set
            biProdHome = System.getenv("ORACLE_HOME");
            logger.log(ODLLevel.INFO, "Find environment variable ORACLE_HOME as " + biProdHome);
        }
        // If every source is unset or empty, a RuntimeException is thrown rather than a null being
        // returned.
        if (biProdHome == null || biProdHome.isEmpty()) {
            logger.log(ODLLevel.SEVERE, "Could not get the product home!");
            throw new RuntimeException("Could not get the product home!");
        }
        return biProdHome;
    }

    private static File sysPropFile(String key) {
        // Only null is rejected; an empty property value still produces a File.
        String path = System.getProperty(key);
        if (path == null) {
            throw new RuntimeException("Failed to find system property with key: " + key);
        }
        return new File(path);
    }

    /**
     * Unlike getBIProductHome there is no fallback: an unset domain-home property throws
     * RuntimeException.
     */
    public static File getDomainHomePath() {
        return sysPropFile(DOMAIN_HOME_PATH);
    }

    public static File getBIProductHomePath() {
        // Reads only the home-dir property, without the product-dir and environment fallbacks of
        // getBIProductHome.
        return sysPropFile(ORACLE_BI_HOME_DIR);
    }

    // Load plugins available in the plugins folder during archive operations
    public static void loadPlugin() {
        // The plugin folder sits under the product home, resolved with getBIProductHome's
        // fallbacks and its RuntimeException when none is set.
        File pluginJarDir = new File(getBIProductHome(), ServiceInstanceConstants.BI_METADATA_PLUGIN_DIR);
        PluginLoader.loadPlugins(pluginJarDir);
    }

    // Get category of the archive
    public static String getApplicationArtifactType(File archiveFileLocation) throws InvalidBarException {
        logger.log(ODLLevel.TRACE, "Invoking getApplicationArtifactType");

        // Uses the enum overload, so packed and exploded archives work, and a missing manifest
        // gives null.
        String categoryValue = getManifestAttributeValue(archiveFileLocation, BIArchiveManifestAttributes.CATEGORY);
        // Same mapping as getArtifactTypeFromBundleCategory: fragment, user and slice map to their
        // own types, and anything else, null included, maps to BAR.
        if (BarCategory.fragment.getCategory().equals(categoryValue)) {
            return ApplicationArtifactType.BAR_FRAGMENT.getApplicationArtifactType();
        } else if (BarCategory.user.getCategory().equals(categoryValue)) {
            return ApplicationArtifactType.DVA.getApplicationArtifactType();
        } else if (BarCategory.slice.getCategory().equals(categoryValue)) {
            return ApplicationArtifactType.BAR_SLICE.getApplicationArtifactType();
        } else {
            return ApplicationArtifactType.BAR.getApplicationArtifactType();
        }
    }

    /**
     * Get Fragment host from archive
     *
     * @param archiveFileLocation The file archive to be inspected
     *
     * @throws InvalidBarException
     *
     * @return Returns Bundle Fragment Host from Manifest
     */
    public static String getApplicationFragmentHost(File archiveFileLocation) throws InvalidBarException {
        logger.log(ODLLevel.TRACE, "Invoking getApplicationFragmentHost");

        // Null when the manifest lacks the attribute or cannot be found.
        String fragmentHostValue =
                getManifestAttributeValue(archiveFileLocation, BIArchiveManifestAttributes.FRAGMENT_HOST);
        logger.log(ODLLevel.INFO, "fragmentHostValue is " + fragmentHostValue);
        return fragmentHostValue;
    }

    public static Path createManifestFileForBAR(ExecutionContext context, Map<String, Object> options) {
        // The manifest is written at its fixed relative location under the archive root of the
        // current execution.
        Path manifestMf =
                Paths.get(context.getArchiveRoot().toString(), CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);

        // Throws ClassCastException if the option holds anything other than a char array.
        char[] encryptionPassword = (char[]) options.get("encryptionpassword");

        // The META-INF folder may not exist yet, and FileOutputStream would fail without it.
        FileUtils.ensureDir(manifestMf.toFile().getParentFile());

        // Opening the stream truncates any existing manifest, so a rerun replaces rather than
        // appends.
        try (OutputStream fileOutputStream = new FileOutputStream(manifestMf.toFile())) {
            Manifest outPutmf = new Manifest();
            Attributes outputAttributes = outPutmf.getMainAttributes();

            // The encrypted-content flag is written only for a non-empty password;
            // isArchiveEncrypted and isBarEncrypted later read this flag.
            if (encryptionPassword != null && encryptionPassword.length != 0) {
                outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTED_CONTENT, "true");
            }
            // Manifest.write emits Manifest-Version as the first main attribute when it is
            // present.
            outputAttributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            outputAttributes.putValue(BarConstants.BUNDLE_MANIFESTVERSION, "2");
            outputAttributes.putValue(BarConstants.METADATA_DESCRIPTORVERSION, "12.2.1");
            // Get some of the metadata attached to the context and stick them in the manifest
            String appModVersion = (String) options.get("applicationmoduleversion");
            // The version option is optional; without it the default version below is used.
            if (appModVersion != null && !appModVersion.isEmpty()) {
                // Version.parseVersion normalises and validates the text: "2.1" becomes "2.1.0",
                // and malformed text throws IllegalArgumentException, which the IOException catch
                // does not handle.
                Version osgiVersion = Version.parseVersion(appModVersion);
                outputAttributes.putValue(BarConstants.BUNDLE_VERSION, osgiVersion.toString());
            } else {
                Version osgiVersion = new Version("1.0.0.0");
                outputAttributes.putValue(BarConstants.BUNDLE_VERSION, osgiVersion.toString());
            }

            // The application-module key becomes the symbolic name, which is737 one of the fields
            // is11gArchive checks.
            String appModKey = (String) options.get("applicationmodulekey");
            if (appModKey != null && !appModKey.isEmpty()) {
                outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, appModKey);
            } else { // use the service instance key if application module is not provided
                // Unlike the factory variant there is no fallback when the service-instance key is
                // null.
                outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, context.getServiceInstanceKey());
            }
            outputAttributes.putValue(BarConstants.BUNDLE_VENDOR, "oracle");
            String appModDesc = (String) options.get("applicationmoduledesc");

            // let the description be optional
            if (appModDesc != null && !appModDesc.isEmpty()) {
                outputAttributes.putValue(BarConstants.BUNDLE_DESCRIPTION, appModDesc);
            } else {
                outputAttributes.putValue(BarConstants.BUNDLE_DESCRIPTION, "Standard Archive");
            }

            // Bundle category is 'slice' for Slice BARs and 'module' for all other archives
            String artifactType = (String) options.get("applicationartifacttype");
            // Only an exact match with the slice artifact-type string gives the slice category;
            // null or any other value gives module.
            if (artifactType != null
                    && ApplicationArtifactType.BAR_SLICE.getApplicationArtifactType().equals(artifactType)) {
                outputAttributes.putValue(BarConstants.BUNDLE_CATEGORY, BarCategory.slice.getCategory());
            } else {
                outputAttributes.putValue(BarConstants.BUNDLE_CATEGORY, BarCategory.module.getCategory());
            }

            // Environment type comes from the context, while the platform and framework versions
            // below are fixed literals, not read from the running product.
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_ENVIRONMENT_TYPE, context.getEnvironmentType().getEnvironment());
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_PLATFORM_VERSION, "2.2.0.0.0");
            // The framework-version attribute is what makes isArchiveValid run its compatibility
            // check on this archive.
            outputAttributes.putValue(BarConstants.BUNDLE_FRAMEWORK_VERSION, "2.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_COPYRIGHT, "%applicationmodule.copyright");
            String reqApplication = ""; // REQUIRED on import we already should have a bundle to import into.

            // The option must hold a List of AnalyticApplicationModule; the cast is unchecked, so
            // a wrong element type fails only when an element is used.
            if (options.get("associatedapplmodulelist") != null) {
                @SuppressWarnings("unchecked")
                List<AnalyticApplicationModule> associatedApplications =
                        (List<AnalyticApplicationModule>) options.get("associatedapplmodulelist");
                if (associatedApplications != null && !associatedApplications.isEmpty()) {
                    logger.log(ODLLevel.INFO, "ManifestUtil: The No. of Associated Application Module is: "
                            + associatedApplications.size());
                    // handle the single bundle/application for now
                    AnalyticApplicationModule applicationModule = associatedApplications.get(0);
                    // Only the first module is used; for key "app" and version "1.0" the value is
                    // app;bundle-version="1.0", which getAppVersionFromRequiredBundleMF later
                    // reads back as "1.0".
                    reqApplication = applicationModule.getApplicationKey() + ";bundle-version=\""
                            + applicationModule.getApplicationVersion() + "\"";
                    // Setting Require-Bundle makes isBaseArchive return false for this archive.
                    outputAttributes.putValue(BarConstants.REQUIRE_BUNDLE, reqApplication);
                } else {
                    logger.log(ODLLevel.INFO, "NO Associated Application Module Found with this Service Instance!");
                }
            } else {
                logger.log(ODLLevel.INFO, "NO Associated Application Module Found with this Service Instance!");
            }

            // Encryption properties
            outputAttributes.putValue(BarConstants.BUNDLE_HASHALGORITHM, SSLConfigUtil.getInstance().getHashAlgorithm());
            outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTIONALGORITHM,
                    SSLConfigUtil.getInstance().getEncryptionAlgorithm());
            outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTIONALGORITHMKEYSIZE,
                    String.valueOf(SSLConfigUtil.getInstance().getEncryptionAlgorithmKeySize()));
            outputAttributes.putValue(BarConstants.BUNDLE_TRANSFORMATION, SSLConfigUtil.getInstance().getTransformation());

            // Written inside the try so the stream is closed right after the manifest is
            // serialised.
            outPutmf.write(fileOutputStream);

        } catch (IOException e) {
            // Write failures become unchecked exceptions, so callers get no checked signal.
            logger.info("Error creating MANIFEST_MF file." + e);
            throw new RuntimeException("Error creating MANIFEST_MF file." + e);
        }
        // Success is judged only by existence and non-zero length; failure is logged and the path
        // is returned anyway.
        if (manifestMf != null && manifestMf.toFile().exists() && manifestMf.toFile().length() > 0L) {
            logger.log(ODLLevel.INFO, "Successully created MANIFEST.MF at location {0}",
                    manifestMf.toFile().getAbsolutePath());
        } else {
            logger.log(ODLLevel.SEVERE, "Failed in creation of MANIFEST.MF file during export service instance.");
        }

        return manifestMf;
    }

    public static Path createFactoryManifestFileForBAR(ExecutionContext context, Map<String, Object> options) {
        // Assigned on both branches below before any use.
        Path manifestMf = null;
        // The seed manifest location is chosen only when both seed options are present, whatever
        // their values.
        if (options.get("seedarchive") != null && options.get("seedclass") != null) {
            manifestMf = Paths.get(context.getArchiveRoot().toString(),
                    CreateBIArchiveConstants.APPLICATION_MODULE_SEED_MANIFEST_MF);
        } else {
            manifestMf = Paths.get(context.getArchiveRoot().toString(),
                    CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);
        }

        FileUtils.ensureDir(manifestMf.toFile().getParentFile());

        // Truncates any existing manifest at the chosen path.
        try (OutputStream fileOutputStream = new FileOutputStream(manifestMf.toFile())) {
            Manifest outPutmf = new Manifest();
            Attributes outputAttributes = outPutmf.getMainAttributes();

            // First line of Manifest file requires the following line

            outputAttributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            outputAttributes.putValue(BarConstants.BUNDLE_MANIFESTVERSION, "2");
            outputAttributes.putValue(BarConstants.METADATA_DESCRIPTORVERSION, "12.2.1");
            // Get some of the metadata attached to the context and stick them in the manifest
            String appModVersion = (String) options.get("applicationmoduleversion");
            if (appModVersion != null && !appModVersion.isEmpty()) {
                // Same normalisation as the non-factory variant: "3.0" becomes "3.0.0", and
                // malformed text throws IllegalArgumentException.
                Version osgiVersion = Version.parseVersion(appModVersion);
                outputAttributes.putValue(BarConstants.BUNDLE_VERSION, osgiVersion.toString());
            } else {
                Version osgiVersion = new Version("1.0.0.0");
                outputAttributes.putValue(BarConstants.BUNDLE_VERSION, osgiVersion.toString());
            }

            String appModKey = (String) options.get("applicationmodulekey");
            if (appModKey != null && !appModKey.isEmpty()) {
                outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, appModKey);
            } else { // use the service instance key if application module is not provided
                // Falls back to the literal "bootstrap" when neither a module key nor a
                // service-instance key is available, so the symbolic name is never null.
                if (context.getServiceInstanceKey() != null) {
                    outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, context.getServiceInstanceKey());
                } else {
                    outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, "bootstrap");
                }

            }
            outputAttributes.putValue(BarConstants.BUNDLE_VENDOR, "oracle");
            String appModDesc = (String) options.get("applicationmoduledesc");

            // let the description be optional
            if (appModDesc != null && !appModDesc.isEmpty()) {
                outputAttributes.putValue(BarConstants.BUNDLE_DESCRIPTION, appModDesc);
            } else {
                outputAttributes.putValue(BarConstants.BUNDLE_DESCRIPTION, "Standard Archive");
            }

            // Bundle category is 'slice' for Slice BARs and 'module' for all other archives
            if (context.getAppType() == ApplicationArtifactType.BAR_SLICE) {
                outputAttributes.putValue(BarConstants.BUNDLE_CATEGORY, BarCategory.slice.getCategory());
            } else {
                outputAttributes.putValue(BarConstants.BUNDLE_CATEGORY, BarCategory.module.getCategory());
            }

            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_ENVIRONMENT_TYPE, context.getEnvironmentType().getEnvironment());
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_PLATFORM_VERSION, "2.2.0.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_FRAMEWORK_VERSION, "2.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_COPYRIGHT, "%applicationmodule.copyright");
            String reqApplication = ""; // REQUIRED on import we already should have a bundle to import into.

            // The dependency comes from explicit key and version options, not from a list of
            // associated modules.
            if (options.get("requiredapplicationmodulekey") != null) {
                String requirebundlekey = (String) options.get("requiredapplicationmodulekey");
                if (requirebundlekey != null && !requirebundlekey.isEmpty()) {
                    String requirebundleversion = (String) options.get("requiredapplicationmoduleversion");
                    logger.log(ODLLevel.INFO, "requirebundleversion: " + requirebundleversion);
                    // For key "base" and version "2.0" the value is base;bundle-version="2.0", the
                    // format the Require-Bundle parsers in this class read.
                    reqApplication = requirebundlekey + ";bundle-version=\"" + requirebundleversion + "\"";

                    outputAttributes.putValue(BarConstants.REQUIRE_BUNDLE, reqApplication);
                } else {
                    logger.log(ODLLevel.INFO,
                            "NO factory Associated Application Module Found with this Service Instance!");
                }
            } else {
                logger.log(ODLLevel.INFO, "NO Associated Application Module Found with this Service Instance!");
            }

            // Encryption properties
            outputAttributes.putValue(BarConstants.BUNDLE_HASHALGORITHM, SSLConfigUtil.getInstance().getHashAlgorithm());
            outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTIONALGORITHM,
                    SSLConfigUtil.getInstance().getEncryptionAlgorithm());
            outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTIONALGORITHMKEYSIZE,
                    String.valueOf(SSLConfigUtil.getInstance().getEncryptionAlgorithmKeySize()));
            outputAttributes.putValue(BarConstants.BUNDLE_TRANSFORMATION, SSLConfigUtil.getInstance().getTransformation());

            // Serialised while the stream is open; try-with-resources closes it afterwards.
            outPutmf.write(fileOutputStream);

        } catch (IOException e) {
            logger.info("Error creating factory MANIFEST_MF file." + e);
            throw new RuntimeException("Error creating factory MANIFEST_MF file." + e);
        }
        // Success is logged only when the file exists and is not empty; otherwise a SEVERE entry
        // is logged but no exception is thrown.
        if (manifestMf != null && manifestMf.toFile().exists() && manifestMf.toFile().length() > 0L) {
            logger.log(ODLLevel.INFO, "Successully created factory MANIFEST.MF at location {0}",
                    manifestMf.toFile().getAbsolutePath());
        } else {
            logger.log(ODLLevel.SEVERE,
                    "Failed in creation of factory MANIFEST.MF file during export service instance.");
        }

        return manifestMf;
    }

    public static Path createManifestFileForDVA(ExecutionContext context, Map<String, Object> options) {
        // The password only decides whether the encrypted-content flag is written; it is not
        // stored in the manifest.
        char[] encryptionPassword = (char[]) options.get("encryptionpassword");
        String applicationName = (String) options.get("applicationname");

        // Same fixed manifest location under the archive root as the BAR writer.
        Path manifestMf =
                Paths.get(context.getArchiveRoot().toString(), CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);
        FileUtils.ensureDir(manifestMf.toFile().getParentFile());

        try (OutputStream fileOutputStream = new FileOutputStream(manifestMf.toFile())) {
            Manifest outPutmf = new Manifest();
            Attributes outputAttributes = outPutmf.getMainAttributes();

            // First line of Manifest file requires the following line
            outputAttributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            outputAttributes.putValue(BarConstants.BUNDLE_MANIFESTVERSION, "2");
            // Version, symbolic name and description are fixed literals for this archive kind, not
            // taken from the options.
            outputAttributes.putValue(BarConstants.BUNDLE_VERSION, "2.2.0.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, "ssi");
            outputAttributes.putValue(BarConstants.BUNDLE_VENDOR, "oracle");
            outputAttributes.putValue(BarConstants.BUNDLE_DESCRIPTION, "ssi");
            // The user category makes getApplicationArtifactType classify the archive as DVA.
            outputAttributes.putValue(BarConstants.BUNDLE_CATEGORY, BarCategory.user.getCategory());
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_ENVIRONMENT_TYPE, context.getEnvironmentType().getEnvironment());
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_PLATFORM_VERSION, "12.2.4.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_FRAMEWORK_VERSION, "2.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_COPYRIGHT, "Copyrights Reserved.");
            // Read back by getArchiveApplicationName.
            outputAttributes.putValue(BarConstants.BUNDLE_APPLICATION_NAME, applicationName);
            // Written only for a non-empty password, matching the rule used by
            // createManifestFileForBAR.
            if (encryptionPassword != null && encryptionPassword.length != 0) {
                outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTED_CONTENT, "true");
            }
            // Encryption Properties update
            outputAttributes.putValue(BarConstants.BUNDLE_HASHALGORITHM, SSLConfigUtil.getInstance().getHashAlgorithm());
            // Encryption settings come from the SSLConfigUtil singleton so later readers do not
            // need the defaults.
            outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTIONALGORITHM, SSLConfigUtil.getInstance().getEncryptionAlgorithm());
            outputAttributes.putValue(BarConstants.BUNDLE_ENCRYPTIONALGORITHMKEYSIZE,
                    String.valueOf(SSLConfigUtil.getInstance().getEncryptionAlgorithmKeySize()));
            outputAttributes.putValue(BarConstants.BUNDLE_TRANSFORMATION, SSLConfigUtil.getInstance().getTransformation());
            outPutmf.write(fileOutputStream);
        } catch (IOException e) {
            logger.info("Error creating MANIFEST_MF file." + e);
            throw new RuntimeException("Error creating MANIFEST_MF file." + e);
        }
        // Returned without the size check the BAR writers perform; write errors have already
        // thrown.
        return manifestMf;
    }

    /**
     * Copies the forward compatibility matrix json and platform json from the platform installation into the archive content
     * 
     * @param context the context
     */
    public static void copyForwardCompatibilityMatrix(ExecutionContext context) {
        // The artifact type picks the subfolder holding the matching forward-compatibility file.
        String artifactType = context.getAppType().getApplicationArtifactType();
        File matrix =
                Paths.get(context.getBiProductHome().toString(), "modules", "oracle.bi.metadatalcm", "compatibility",
                        artifactType, "forwardcompatibility.json").toFile();
        // A missing source file is skipped silently, and the archive then carries no forward
        // rules.
        if (matrix.exists()) {
            File destMatrix =
                    Paths.get(context.getArchiveRoot().toString(), "META-INF", "compatibility", "forwardcompatibility.json").toFile();
            FileUtils.ensureDir(destMatrix.getParentFile());
            // Copied into META-INF/compatibility, where readForwardCompatibilityMatrix looks for
            // it during later validation.
            FileUtils.copyFile(matrix, destMatrix);
        }

        // platform.json is not per artifact type; a single file describes the creating platform.
        File platform =
                Paths.get(context.getBiProductHome().toString(), "modules", "oracle.bi.metadatalcm", "compatibility",
                        "platform.json").toFile();
        if (platform.exists()) {
            File destPlatform =
                    Paths.get(context.getArchiveRoot().toString(), "META-INF", "compatibility", "platform.json").toFile();
            FileUtils.ensureDir(destPlatform.getParentFile());
            // Placed where readArchiveCreatedPlatformDetails reads the archive's creation version.
            FileUtils.copyFile(platform, destPlatform);
        }

    }

    public static Path createMetadataContentInfoFile(ExecutionContext context, Map<String, Object> options) {

        // The options file goes to META-INF/creation/options.txt, the path
        // getArchiveExecutionOptionsFromArchive reads back.
        Path executionOptionsPath =
                Paths.get(context.getArchiveRoot().toString(), "META-INF" + File.separator + "creation" + File.separator
                        + "options.txt");

        FileUtils.ensureDir(executionOptionsPath.toFile().getParentFile());

        // A raw map so it can hold both String values and values passed through as Objects before
        // being copied into Properties.
        Map executionOptionsMap = new HashMap();

        // Keeps only Boolean values and the exact strings "true" and "false"; for {a:
        // Boolean.TRUE, b: "yes", c: "false", d: char[]} the file gets a=true and c=false, so
        // char-array passwords are never written.
        options.forEach((k, v) -> {
            if (v instanceof Boolean) {
                executionOptionsMap.put(k, String.valueOf(v));
            }
            if (v instanceof String) {
                // Matching is case-sensitive, so "TRUE" or "True" strings are dropped.
                if ("true".equals(v) || "false".equals(v)) {
                    executionOptionsMap.put(k, v);
                }
            }
        });

        Properties props = new Properties();

        // Properties.store requires String keys and values, which holds when the options map uses
        // String keys.
        props.putAll(executionOptionsMap);

        try (FileOutputStream fos = new FileOutputStream(executionOptionsPath.toFile())) {
            // store writes the comment with the transaction id and a timestamp line, then the
            // pairs in unspecified order, and flushes before returning.
            props.store(fos, "Storing ExecutionOptions for TXN:" + context.getTransaction().getTransactionId());
            logger.log(ODLLevel.INFO, "Successully created Execution Options Content Info at location {0}",
                    executionOptionsPath.toFile().getCanonicalFile());

        } catch (IOException e) {
            // Failures are only logged; the path is still returned even though the file may not
            // exist.
            logger.log(ODLLevel.WARNING, "Failed to  create Execution Options Content Info at location {0}");
            logger.log(ODLLevel.WARNING, e.toString());

        }

        return executionOptionsPath;
    }

    public static Path createBAREncryptionKeyFile(ExecutionContext context, Map<String, Object> options) {

        // The password serves both as the stored key value and as the password that encrypts the
        // key file.
        char[] encryptionPassword = (char[]) options.get("encryptionpassword");

        // A missing or empty password is an error for this method, handled by the else branch at
        // the end.
        if (encryptionPassword != null && encryptionPassword.length != 0) {

            // A plaintext properties file is written in the work directory first, then encrypted
            // into the archive's META-INF/key/bar.key.
            Path keyPath = Paths.get(context.getWorkDirectory().toString() + File.separator + "bar.key");
            Path barKeyPath =
                    Paths.get(context.getArchiveRoot().toString(), "META-INF" + File.separator + "key" + File.separator
                            + "bar.key");

            FileUtils.ensureDir(barKeyPath.toFile().getParentFile());

            Properties props = new Properties();
            HashMap map = new HashMap();
            // Encoding it as Base 64 String
            String encryptionKey = String.valueOf((char[]) options.get("encryptionpassword"));
            // Base64 of the password bytes in the default charset; for example the password "ab"
            // is stored as "YWI=".
            String encodedEncryptionKey = Base64.getEncoder().encodeToString(encryptionKey.getBytes());
            map.put("barencryptionkey", encodedEncryptionKey);
            props.putAll(map);

            try (FileOutputStream fos = new FileOutputStream(keyPath.toFile())) {
                // store flushes before returning, so encryptFile sees the complete properties even
                // though the stream is still open.
                props.store(fos, "Storing BAR Key for TXN:" + context.getTransaction().getTransactionId());
                // now encrypting the file with password provided
                boolean result =
                        EncryptionUtil.encryptFile(encryptionPassword, keyPath.toFile(), barKeyPath.toFile());
                // A false result from encryptFile is turned into an exception, which the catch
                // below replaces.
                if (!result) {
                    logger.log(ODLLevel.SEVERE, "Failed to created BAR Key");
                    throw new RuntimeException("Failed to create BAR Key");
                }
                logger.log(ODLLevel.INFO, "BAR Key created successfully");
            } catch (Exception e) {
                logger.log(ODLLevel.SEVERE,
                        "Failed to created BAR Key");
                throw new RuntimeException(
                        "Failed to create BAR Key");
            }

            return barKeyPath;

        } else {
            // Reached when the encryption option is absent or empty; export of a key file cannot
            // proceed without it.
            logger.log(ODLLevel.SEVERE,
                    "EncryptionPassword is required!!");
            throw new RuntimeException(
                    "EncryptionPassword is required export!!");
        }
    }

    // Check if content of .bar is encrypted.
    public static boolean isBarEncrypted(File barFile) {

        // Same rule as isArchiveEncrypted, minus the declared checked exception: only "true" in
        // any case counts.
        boolean barEncrypted = true;
        // The enum overload goes through readManifest(Path), so a missing manifest gives null and
        // therefore false.
        String encryptionPassword =
                getManifestAttributeValue(barFile, BIArchiveManifestAttributes.ENCRYPTED_CONTENT);

        if (encryptionPassword == null || !encryptionPassword.equalsIgnoreCase("true")) {
            barEncrypted = false;
        }

        return barEncrypted;
    }

    public static String getManifestAttributeValue(File manifestRootDirOrFile, String attribute) {
        logger.log(ODLLevel.TRACE, "Invoking getManifestAttributeValue on MetadataArchiveUtil");
        File manifest = null;
        // A directory is treated as an exploded archive; a non-directory path is parsed directly
        // as manifest text, not opened as an archive.
        if (manifestRootDirOrFile.isDirectory()) {
            manifest = manifestRootDirOrFile.toPath().resolve("META-INF").resolve("MANIFEST.MF").toFile();
            // Falls back to the lowercase file name when the uppercase one is absent.
            if (!manifest.exists()) {
                manifest =
                        manifestRootDirOrFile.toPath().resolve("META-INF").resolve("manifest.mf").toFile();
            }
        } else {
            manifest = manifestRootDirOrFile;
        }
        InputStream is = null;
        String attributeValue = null;
        try {
            is = new FileInputStream(manifest);
            Manifest mf = new Manifest(is);
            Attributes attributes = mf.getMainAttributes();
            // The value stays null when the main attributes lack the key.
            if (attributes.getValue(attribute) != null) {
                attributeValue = attributes.getValue(attribute);
            }
            logger.log(ODLLevel.TRACE, "The Manifest File attribute value for " + attribute + " is " + attributeValue);

        } catch (IOException e) {
            logger.log(ODLLevel.SEVERE,
                    "Not able to read the Manifest.");
            // Read failures become unchecked, so callers such as getHashAlgorithm cannot catch
            // them as InvalidBarException.
            throw new RuntimeException(
                    "Not able to read the MANIFEST.MF file." + e);
        } finally {
            // Closes the stream on every path, including when it was never opened.
            IOUtils.closeQuietly(is);
        }
        return attributeValue;

    }

    // get app mod version from MF file Require-Bundle attribute
    public static String getAppVersionFromRequiredBundleMF(String requiredBundleAttributeString) {
        String appModVersion = null;
        // Splits on ';', so the first token is the bundle name and later tokens are its
        // parameters.
        StringTokenizer moduleTokenier = new StringTokenizer(requiredBundleAttributeString, ";");
        boolean first = true;
        while (moduleTokenier.hasMoreElements()) {
            // The first token is the module name, logged and skipped because only the version is
            // wanted.
            if (first) {
                String key = moduleTokenier.nextToken().trim();
                logger.log(ODLLevel.INFO, "The value of App Mod Name: " + key);
                first = false;
                continue;
            }
            String token = moduleTokenier.nextToken();
            // The prefix test uses the trimmed token, and only tokens starting with bundle-version
            // are parsed.
            if (token.trim().startsWith("bundle-version")) {
                // bundle-version="[2.1.0.0.0,2.1.0.0.1]"; cleansing string token as [2.1.0.0.0,2.1.0.0.1]
                appModVersion = token.substring("bundle-version=".length() + 1);
                // Only match first version in the range for now [2.1.0.0.0,2.1.0.0.1]
                String[] verRange = appModVersion.split(",");
                // getVersion drops the quote and brackets, so 1.2" becomes "1.2"; when several
                // bundle-version tokens appear, the last one wins.
                appModVersion = getVersion(verRange[0]).trim();
                logger.log(ODLLevel.INFO, "The value of App Mod Version: " + appModVersion);
            }
        }
        // Null when no bundle-version parameter is present.
        return appModVersion;
    }

    // get appName from MF file Require-Bundle attribute
    public static String getAppNameFromRequiredBundleMF(String requiredBundleAttributeString) {
        String appModName = null;
        // Only the text before the first ';' is wanted, such as "app" from
        // app;bundle-version="1.0".
        StringTokenizer moduleTokenier = new StringTokenizer(requiredBundleAttributeString, ";");

        // An empty string, or one made only of ';', has no tokens and yields null.
        if (moduleTokenier.hasMoreElements()) {
            appModName = moduleTokenier.nextToken().trim();
            logger.log(ODLLevel.INFO, "The value of App Mod Name: " + appModName);
        }
        return appModName;
    }

    // Simplistic version number detection will convert the string that looks like a version to strip out all non
    // digit/decimal characters
    private static String getVersion(String versionStr) {
        // Null passes straight through instead of producing an empty string.
        if (versionStr == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < versionStr.length(); i++) {
            // Keeps only digits and dots; for example "[2.1.0" gives "2.1.0", and v1.2" gives
            // "1.2".
            if (((versionStr.charAt(i) >= '0') && (versionStr.charAt(i) <= '9')) || (versionStr.charAt(i) == '.')) {
                buf.append(versionStr.charAt(i));
            }
        }
        return buf.toString();
    }

    /*
     * Get Manifest File's attribute value from Archive
     * 
     * @param archiveLocation The file archive in which attribute value to be read
     * 
     * @param attribute The attribute whose attribute value is to be read
     * 
     * Returns Manifest File's attribute value
     */
    public static String getManifestAttributeValue(File archiveLocation, BIArchiveManifestAttributes attribute) {
        logger.log(ODLLevel.TRACE, "Invoking getManifestAttributeValue on MetadataArchiveUtil");

        String attributeValue = null;

        // readManifest(Path) handles both packed archives and exploded directories.
        Manifest manifest = readManifest(archiveLocation.toPath());
        if (manifest == null) {
            // A missing manifest is logged at INFO and returns null; it is not treated as an
            // error.
            logger.log(ODLLevel.INFO,
                    "Not found Manifest File and so returning null value for " + attribute.getAttributeBundleName());
            return attributeValue;
        }
        Attributes attributes = manifest.getMainAttributes();
        // The attribute enum supplies the manifest key name; an absent key returns null.
        attributeValue = attributes.getValue(attribute.getAttributeBundleName());
        logger.log(ODLLevel.TRACE,
                "The Manifest File attribute value for " + attribute.getAttributeBundleName() + " is " + attributeValue);
        return attributeValue;
    }

    /*
     * Get Manifest File's attribute value from Archive
     * 
     * @param archiveLocation The file archive in which attribute value to be read
     * 
     * @param attribute The attribute whose attribute value is to be read
     * 
     * @param defaultval The value returned when no Manifest is found
     * 
     * Returns Manifest File's attribute value
     */
    public static String getManifestAttributeValue(File archiveLocation, BIArchiveManifestAttributes attribute,
            String defaultval) {
        logger.log(ODLLevel.TRACE, "Invoking getManifestAttributeValue on MetadataArchiveUtil");

        // The default is returned only when no manifest is found; if a manifest exists but lacks
        // the attribute, null is returned instead.
        String attributeValue = defaultval;

        // Same reader as the two-argument overload, accepting packed archives and exploded
        // directories.
        Manifest manifest = readManifest(archiveLocation.toPath());
        if (manifest == null) {
            logger.log(ODLLevel.INFO,
                    "Not found Manifest File and so returning null value for " + attribute.getAttributeBundleName());
            return attributeValue;
        }
        Attributes attributes = manifest.getMainAttributes();
        // Overwrites the default even with null, which is why the default does not cover a missing
        // attribute.
        attributeValue = attributes.getValue(attribute.getAttributeBundleName());
        logger.log(ODLLevel.TRACE,
                "The Manifest File attribute value for " + attribute.getAttributeBundleName() + " is " + attributeValue);
        return attributeValue;
    }

    /*
     * Read Manifest File's content and returns Manifest
     * 
     * @param archiveLocation The file archive from which Manifest is to be read
     * 
     * Returns Manifest
     */
    public static Manifest readManifest(File archiveLocation) {
        Manifest manifest = null;

        JarFile jar = null;
        try {
            // Only packed archives can be opened; a directory or non-archive file throws
            // IOException and null is returned.
            jar = new JarFile(archiveLocation);
            // getManifest returns null when the archive has no manifest entry, which callers
            // handle the same way as a read failure.
            manifest = jar.getManifest();
        } catch (IOException e) {
            // Errors are logged, not thrown; callers decide from the null result.
            logger.log(ODLLevel.SEVERE,
                    "Failed in reading archive file. " + archiveLocation.getAbsolutePath(), e.getMessage());
        } finally {
            if (jar != null) {
                try {
                    // Closed in finally so the archive file handle is released even after a failed
                    // read.
                    jar.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return manifest;
    }

    /*
     * Read Manifest File's content and returns Manifest
     * 
     * @param The path to file archive/exploded dir from which Manifest is to be read
     * 
     * Returns Manifest
     */
    public static Manifest readManifest(Path archiveLocation) {
        Manifest manifest = null;
        // A directory is treated as an exploded archive and its manifest is read directly from
        // disk.
        if (Files.isDirectory(archiveLocation)) {
            Path manifestPath =
                    archiveLocation.resolve("META-INF" + File.separator
                            + "MANIFEST.MF");

            // check for 11g manifest.mf if MANIFEST.MF file doesn't exist
            if (!Files.exists(manifestPath)) {
                manifestPath =
                        archiveLocation.resolve("META-INF" + File.separator
                                + "manifest.mf");
            }

            if (Files.exists(manifestPath)) {
                InputStream is = null;
                try {
                    is = new FileInputStream(manifestPath.toFile());
                    // The Manifest constructor reads the whole stream, so the stream can be closed
                    // straight after.
                    manifest = new Manifest(is);
                    logger.log(ODLLevel.INFO,
                            "Found Manifest in the exploded archive dir -" + manifestPath.toString());
                } catch (IOException e) {
                    // A read error is logged and null is returned.
                    logger.log(ODLLevel.SEVERE,
                            "Not able to read the Manifest." + manifestPath.toString());
                } finally {
                    if (is != null) {
                        IOUtils.closeQuietly(is);
                    }
                }
            } else {
                // A directory without either manifest name also returns null.
                logger.log(ODLLevel.SEVERE,
                        "Not able to find the Manifest." + manifestPath.toString());
            }
        } else if (Files.isRegularFile(archiveLocation)) {
            manifest = readManifest(archiveLocation.toFile());
        }
        return manifest;
    }

    /*
     * Update Manifest File's attribute value in archive
     * 
     * @param archiveLocation The file archive whose content is to be updated
     * 
     * @param workdir The working directory
     * 
     * @param attribute The attribute whose attribute value in archive is to be updated
     * 
     * @param attributeValue The new attribute value in archive
     * 
     * @throws UpdateArchiveException
     * 
     * @throws InvalidBarException
     * 
     * Returns updated archive
     */
    @SuppressWarnings("resource")
    public static File updateManifestAttributeValue(File archiveLocation, File workDir,
            BIArchiveManifestAttributes attribute, String attributeValue)
            throws InvalidBarException, UpdateArchiveException {

        logger.log(ODLLevel.TRACE, "Invoking updateArchiveManifestAttributeValue on MetadataArchiveUtil");
        // Null and empty values are rejected before any temporary files are made.
        if (attributeValue != null && !attributeValue.isEmpty()) {
            File tempDir = null;
            File metadataDir = null;
            FileOutputStream fileOutputStream = null;
            FileInputStream fis = null;

            try {

                // The temporary folder goes under workDir when one is given, otherwise into the
                // system temporary location.
                if (workDir != null) {
                    tempDir = FileUtils.createTempDirectoryInDirectory(workDir, "WorkDir");
                } else {
                    tempDir = FileUtils.createTempDirectory("WorkDir");
                }
                metadataDir = new File(tempDir, "metadata");
                FileUtils.ensureDir(metadataDir);
                // The manifest is extracted to the same relative path inside the temporary
                // metadata folder.
                Path manifestMf =
                        Paths.get(metadataDir.getAbsolutePath(), CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);

                // Only the manifest entry is extracted, not the whole archive.
                ZipUtils.extractFileFromArchive(archiveLocation,
                        CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF, manifestMf);
                logger.info("Unzipping archive file at " + manifestMf.toString());

                // The stream is kept in fis so the finally block can close it.
                Manifest outPutmf = new Manifest(fis = new FileInputStream(manifestMf.toString()));
                Attributes outputAttributes = outPutmf.getMainAttributes();
                // putValue replaces an existing value or adds the attribute; other attributes are
                // kept.
                outputAttributes.putValue(attribute.getAttributeBundleName(), attributeValue);

                // Overwriting the file that was just read is fine because the Manifest constructor
                // has already consumed it.
                fileOutputStream = new FileOutputStream(manifestMf.toString());
                outPutmf.write(fileOutputStream);

                logger.log(ODLLevel.TRACE, "Creating archive file with updated attribute value in Manifest File");

                // The updated manifest replaces the entry inside the original archive, so the
                // archive is changed in place and the same File is returned.
                ZipUtils.addToZipFile(archiveLocation.toPath(), CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF,
                        manifestMf.toFile());

                logger.log(ODLLevel.INFO, "Successfully updated archive Manifest File's attribute value ");

            } catch (Exception e) {
                logger.log(ODLLevel.SEVERE, e.getMessage(), e);
                throw new UpdateArchiveException("Failed to update archive Manifest File attribute.");
            } finally {
                // Closes both streams and deletes the temporary folder on every path.
                FileUtils.safeClose(fileOutputStream);
                FileUtils.safeClose(fis);

                if (tempDir != null) {
                    logger.info("Now deleting the temp workdir folder: " + tempDir.getAbsolutePath());
                    FileUtils.deleteDirectory(tempDir);
                }
            }

            return archiveLocation;
        } else {
            throw new UpdateArchiveException("Archive file description cannot be null or empty.");
        }
    }

    /*
     * Update Manifest File's attribute value in archive
     * 
     * @param archiveLocation The file archive whose content is to be updated
     * 
     * @param attribute The attribute whose attribute value in archive is to be updated
     * 
     * @param attributeValue The new attribute value in archive
     * 
     * @throws UpdateArchiveException
     * 
     * @throws InvalidBarException
     * 
     * Returns updated archive
     */
    @SuppressWarnings("resource")
    public static File updateManifestAttributeValue(File archiveLocation, BIArchiveManifestAttributes attribute,
            String attributeValue) throws InvalidBarException, UpdateArchiveException {

        logger.log(ODLLevel.TRACE, "Invoking updateArchiveManifestAttributeValue on MetadataArchiveUtil");
        // Works on an exploded directory: archiveLocation is taken as the root containing the
        // manifest.
        if ((attributeValue != null) && !attributeValue.isEmpty()) {
            try {
                // Tries the current manifest location first, then the older one.
                Path manifestMf =
                        Paths.get(archiveLocation.getAbsolutePath(), CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);
                if (Files.notExists(manifestMf)) {
                    manifestMf =
                            Paths.get(archiveLocation.getAbsolutePath(), CreateBIArchiveConstants.APPLICATION_MODULE_11G_MANIFEST_MF);
                    if (Files.notExists(manifestMf)) {
                        // A missing manifest is thrown here and then caught below, so the caller
                        // sees the generic update failure.
                        throw new UpdateArchiveException("Manifest not found");
                    }

                }
                Manifest outPutmf;
                // The manifest is read and its stream closed before the file is reopened for
                // writing, because opening a FileOutputStream truncates the file.
                try (FileInputStream manifestIn = new FileInputStream(manifestMf.toString())) {
                    outPutmf = new Manifest(manifestIn);
                }
                Attributes outputAttributes = outPutmf.getMainAttributes();
                // Replaces the value if present, otherwise adds it; other attributes are kept.
                outputAttributes.putValue(attribute.getAttributeBundleName(), attributeValue);
                try (FileOutputStream fileOutputStream =
                        new FileOutputStream(manifestMf.toString())) {
                    outPutmf.write(fileOutputStream);
                }

                logger.log(ODLLevel.INFO, "Successfully updated archive Manifest File's attribute value ");

            } catch (Exception e) {
                // Every failure is logged with its cause and rethrown as UpdateArchiveException.
                logger.log(ODLLevel.SEVERE, e.getMessage(), e);
                throw new UpdateArchiveException("Failed to update archive Manifest File attribute.");
            }

            return archiveLocation;
        } else {
            throw new UpdateArchiveException("Archive file description cannot be null or empty.");
        }
    }

    /**
     * @param archiveLocation
     * @return false if archive is new archive, true is archive is 11g archive
     */
    public static boolean is11gArchive(File archiveLocation) {
        boolean is11gArchiveFlag = false;

        // System archive is not a 11g archive
        if (isSystemArchive(archiveLocation)) {
            return is11gArchiveFlag;
        }
        Manifest manifest = MetadataArchiveUtil.readManifest(archiveLocation.toPath());
        // A missing manifest gives false rather than an error.
        if (manifest == null) {
            return is11gArchiveFlag;
        }
        // check if it is a 11g archive
        Attributes attributes = manifest.getMainAttributes();
        String bundleVersion = attributes.getValue(BarConstants.BUNDLE_VERSION);
        String bundleName = attributes.getValue(BarConstants.BUNDLE_SYMBOLICNAME);
        // Older-format means both the version and symbolic-name attributes are missing or empty; a
        // manifest holding only Manifest-Version qualifies, while one with either attribute does
        // not.
        if ((bundleVersion == null || bundleVersion.isEmpty()) && (bundleName == null || bundleName.isEmpty())) {
            is11gArchiveFlag = true;
        }

        return is11gArchiveFlag;
    }

    /**
     * @param archiveLocation
     * @return false if archive is not a system archive, true is archive is a system archive
     */
    public static boolean isSystemArchive(File archiveLocation) {
        // Checks for a "system_archive" child; for a packed archive file the child path cannot
        // exist, so the result is false.
        return Files.exists(archiveLocation.toPath().resolve("system_archive"));
    }

    public static Path createManifestFileForDAR(ExecutionContext context, Map<String, Object> options) {
        logger.log(ODLLevel.INFO, "Create Manifest file for DAR");
        Path manifestMf =
                Paths.get(context.getArchiveRoot().toString(), CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);

        // The META-INF folder may not exist yet, and FileOutputStream would fail without it.
        FileUtils.ensureDir(manifestMf.toFile().getParentFile());

        try (OutputStream fileOutputStream = new FileOutputStream(manifestMf.toFile())) {
            Manifest outPutmf = new Manifest();
            Attributes outputAttributes = outPutmf.getMainAttributes();

            // First line of Manifest file requires the following line
            outputAttributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            outputAttributes.putValue(BarConstants.BUNDLE_MANIFESTVERSION, "2");
            // The version is a fixed literal and the symbolic name comes from the service-instance
            // key.
            outputAttributes.putValue(BarConstants.BUNDLE_VERSION, "1.0.0.0");
            outputAttributes.putValue(BarConstants.BUNDLE_SYMBOLICNAME, context.getServiceInstanceKey());
            outputAttributes.putValue(BarConstants.BUNDLE_VENDOR, "oracle");
            outputAttributes.putValue(BarConstants.BUNDLE_DESCRIPTION, "Data Archive");
            outputAttributes.putValue(BarConstants.BUNDLE_CATEGORY, BarCategory.module.getCategory());
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_ENVIRONMENT_TYPE, context.getEnvironmentType().getEnvironment());
            outputAttributes.putValue(BarConstants.BUNDLE_CREATION_PLATFORM_VERSION, "2.2.0.0.0");
            // No framework-version attribute is written, so isArchiveValid skips the compatibility
            // check for these manifests, and no encryption settings are written, so the readers
            // fall back to defaults.
            outputAttributes.putValue(BarConstants.BUNDLE_COPYRIGHT, "Copyrights Reserved.");
            // The snapshot prefix is recorded only when the context carries a storage endpoint
            // map.
            if (context.getStorageEndpointMap() != null) {
                String storageSnapshotPrefix =
                        context.getStorageEndpointMap().get("SNAPSHOT_PREFIX");
                outputAttributes.putValue(BarConstants.BUNDLE_STORAGE_SNAPSHOT_PREFIX, storageSnapshotPrefix);
            }

            outPutmf.write(fileOutputStream);
        } catch (IOException e) {
            logger.info("Error creating DAR MANIFEST_MF file." + e);
            throw new RuntimeException("Error creating DAR MANIFEST_MF file." + e);
        }
        // Success is logged only when the file exists and is not empty; otherwise SEVERE is logged
        // but the path is still returned.
        if (manifestMf != null && manifestMf.toFile().exists() && manifestMf.toFile().length() > 0L) {
            logger.log(ODLLevel.INFO, "Successully created MANIFEST.MF at location {0}",
                    manifestMf.toFile().getAbsolutePath());
        } else {
            logger.log(ODLLevel.SEVERE, "Failed in creation of MANIFEST.MF file during dar operations");
        }

        return manifestMf;
    }

    /*
     * Check if archive needs other archive/s
     * 
     * @param archiveRoot The archiveRoot to be inspected
     * 
     * Returns boolean if archive requires other archive
     */
    public static boolean isRequiredBundleByArchive(File archiveRoot) {
        boolean isRequiredBundleByArchive = false;

        // Uses the String overload, so archiveRoot must be an exploded directory or the manifest
        // file itself; unreadable input throws RuntimeException.
        String requiredBundleAttributeString =
                MetadataArchiveUtil.getManifestAttributeValue(archiveRoot,
                        BarConstants.REQUIRE_BUNDLE);
        // An empty value counts as no dependency, while a whitespace-only value counts as one,
        // unlike isBaseArchive.
        if (requiredBundleAttributeString != null && !requiredBundleAttributeString.isEmpty()) {
            isRequiredBundleByArchive = true;
            logger.log(ODLLevel.INFO,
                    "Found Required Bundle attribute with value in BAR MF file:" + requiredBundleAttributeString);

        } else {
            logger.log(ODLLevel.INFO,
                    "Found NO Required Bundle attribute in BAR MF file");
        }

        return isRequiredBundleByArchive;
    }

    public static Path createDataFragmentsJsonFile(ExecutionContext context, Map<String, Object> options) {
        // Written to META-INF/datafragments.json under the archive root.
        Path dataFragmentFile =
                Paths.get(context.getArchiveRoot().toString(), "META-INF" + File.separator + "datafragments.json");
        FileUtils.ensureDir(dataFragmentFile.toFile().getParentFile());
        // Without the option only the folder is created, and the returned path may point to a file
        // that does not exist.
        if (options.get("datafragmentsjson") != null) {
            String dataFragmentsJsonStr = (String) options.get("datafragmentsjson");
            // The JSON text is written as given, without parsing or validation.
            FileUtils.writeToFile(dataFragmentFile.toFile(), dataFragmentsJsonStr);
        }
        return dataFragmentFile;
    }

    public static Map getArchiveExecutionOptionsFromArchive(Path archiveFile, Path workDirectory) {

        // Starts as an immutable empty map, which is what callers get if a failure happens before
        // a new map is assigned.
        Map executionOptionsMap = Collections.EMPTY_MAP;
        File tmpDir = null;
        // Create list of interesting paths
        List<String> contentToExtract = new ArrayList<>();
        contentToExtract.add(ServiceInstanceConstants.METADATA_CREATION_OPTIONS);
        contentToExtract.add(ServiceInstanceConstants.SERVICE_INSTANCE_WEBCAT_DIRECTROY);
        contentToExtract.add(ServiceInstanceConstants.SERVICE_INSTANCE_WEBCAT_11G);
        contentToExtract.add("datamodel");
        contentToExtract.add("authorizationmodel");
        contentToExtract.add("authmodel");
        contentToExtract.add("datasets");
        contentToExtract.add(ServiceInstanceConstants.SERVICE_INSTANCE_DATASETS_DIRECTORY11G);
        contentToExtract.add("search");
        contentToExtract.add(ServiceInstanceConstants.SERVICE_INSTANCE_SEARCH_DIRECTORY11G);

        // Create temp folder
        tmpDir = new File(workDirectory.toFile(), String.valueOf(System.currentTimeMillis()));
        tmpDir.mkdir();

        // Extract the minimal set of content needed to construct the options for creation
        smartUnzipForCreationOptions(archiveFile.toFile(), contentToExtract, tmpDir);

        // check for the options file
        File executionOptionsFile =
                Paths.get(tmpDir.getAbsolutePath(), "META-INF" + File.separator + "creation" + File.separator + "options.txt").toFile();

        FileInputStream fis = null;

        try {
            // An options file written by createMetadataContentInfoFile is preferred over inference
            // from folders.
            if (executionOptionsFile.exists()) {
                fis = new FileInputStream(executionOptionsFile);

                Properties executionOptions = new Properties();

                executionOptions.load(fis);
                // Copies the loaded properties into a mutable HashMap of String keys and values.
                executionOptionsMap = new HashMap(executionOptions);
                logger.info("Options loaded from file and populated in Map");
            } else {
                logger.info("Options file not available lookup from archive folders");
                executionOptionsMap = new HashMap();
                // The canonical temporary path is the root against which the folder checks resolve
                // their paths.
                String barRoot = tmpDir.getCanonicalPath();
                // Now populate the map attributes
                checkForContentMetadata(barRoot, executionOptionsMap);
                checkForDataModelMetadata(barRoot, executionOptionsMap);
                checkForAuthModelMetadata(barRoot, executionOptionsMap);
                checkForDatasetMetadata(barRoot, executionOptionsMap);
                checkForSearchMetadata(barRoot, executionOptionsMap);

            }
        } catch (Exception ex) {
            // Failures are logged only; the map returned may be the immutable empty map or one
            // partly filled.
            logger.warning("Unable to retrieve Options from BAR file");
            logger.warning("Exception :" + ex.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            // The temporary extraction is always deleted, whether options were loaded, inferred or
            // failed.
            if (tmpDir != null) {
                logger.info("Deleting Temp Folder:" + tmpDir.getAbsolutePath());
                FileUtils.deleteDirectory(tmpDir);
            }
        }
        return executionOptionsMap;
    }

    private static void smartUnzipForCreationOptions(File archiveFile, List<String> contentToExtract, File tmpDir) {
        logger.info("Begin smart unzip to obtain archive creation options.");
        for (String path : contentToExtract) {
            // Each entry lands at the same relative path under tmpDir, so the later checks see the
            // archive's layout.
            Path outputPath = Paths.get(tmpDir.getAbsolutePath(), path);
            logger.info("Path:" + outputPath.toString());
            try {
                // A failure for one path is logged and the loop moves on to the rest.
                ZipUtils.extractFileFromArchive(archiveFile, path, outputPath);
            } catch (Exception ex) {
                logger.warning("Failed Path/Does not Exist:" + outputPath.toString() + " due to " + ex.getMessage());
            }
        }
    }

    private static void checkForContentMetadata(String barRoot, Map executionOptionsMap) {
        Path webcatMetadata = Paths.get(barRoot, ServiceInstanceConstants.SERVICE_INSTANCE_WEBCAT_DIRECTROY);
        Path webcatMetadata11g = Paths.get(barRoot, ServiceInstanceConstants.SERVICE_INSTANCE_WEBCAT_11G);

        // Either the current or the older catalog folder enables the same four catalog-related
        // flags.
        if (webcatMetadata.toFile().exists() || webcatMetadata11g.toFile().exists()) {
            executionOptionsMap.put("isincludevaprojects", "true");
            executionOptionsMap.put("isincludewebcatmetadata",
                    "true");
            executionOptionsMap.put("isincludesharedfolders", "true");
            executionOptionsMap.put("runtimeinfo", "true");
        }
    }

    private static void checkForDataModelMetadata(String barRoot, Map executionOptionsMap) {
        Path rpdMetadata = Paths.get(barRoot, "datamodel");

        // A datamodel folder enables the model flag together with both connection flags and their
        // credentials.
        if (rpdMetadata.toFile().exists()) {
            executionOptionsMap.put("isincluderpdmetadata", "true");
            executionOptionsMap.put("isincludenamedconnections",
                    "true");
            executionOptionsMap.put("isincludenamedconnectionscredentials", "true");
            executionOptionsMap.put("isincludeembeddedconnections", "true");
            executionOptionsMap.put("isincludeembeddedconnectionscredentials", "true");
        }
    }

    private static void checkForAuthModelMetadata(String barRoot, Map executionOptionsMap) {
        Path jaznMetadata = Paths.get(barRoot, "authmodel");
        // Either the current or the older authorization folder sets the same single flag.
        if (jaznMetadata.toFile().exists()) {
            executionOptionsMap.put("isincludejaznmetadata", "true");
        }

        Path authModel11g = Paths.get(barRoot, "authorizationmodel");
        if (authModel11g.toFile().exists()) {
            executionOptionsMap.put("isincludejaznmetadata", "true");
        }
    }

    private static void checkForDatasetMetadata(String barRoot, Map executionOptionsMap) {
        Path datasetMetadata12c = Paths.get(barRoot, "datasets");
        Path datasetMetadata11g = Paths.get(barRoot, "content", "dss");

        // The current datasets folder or the older content/dss folder enables dataset, flow,
        // sequence and model flags plus the connection flags also set by the data-model check.
        if (datasetMetadata12c.toFile().exists() || datasetMetadata11g.toFile().exists()) {
            executionOptionsMap.put("isincludedssmetadata", "true");
            executionOptionsMap.put("isincludedataflows", "true");
            executionOptionsMap.put("isincludedatasequences", "true");
            executionOptionsMap.put("isincludemlmodels", "true");
            executionOptionsMap.put("isincludenamedconnections",
                    "true");
            executionOptionsMap.put("isincludenamedconnectionscredentials", "true");
            executionOptionsMap.put("isincludeembeddedconnections", "true");
            executionOptionsMap.put("isincludeembeddedconnectionscredentials", "true");
        }
    }

    private static void checkForSearchMetadata(String barRoot, Map executionOptionsMap) {
        Path searchMetadata12c = Paths.get(barRoot, "search");
        Path searchMetadata11g =
                Paths.get(barRoot, "content", "bisearch");

        // The current search folder counts as soon as it exists, but the older content/bisearch
        // folder counts only when it has at least one entry.
        if (searchMetadata12c.toFile().exists()
                || (searchMetadata11g.toFile().exists() && (searchMetadata11g.toFile().list().length > 0))) {
            executionOptionsMap.put("isincludesiconfiguration", "true");
            executionOptionsMap.put("isincludesearchmetadata", "true");

        }

    }

    /**
     *
     * @param biArchive
     * @return always true; the file signature is read but not compared
     */
    public static boolean is11gArchive(java.nio.file.Path biArchive) {
        boolean archive11g = true;
        final String ARCHIVE11GSIGNATURE = "FD02B5D1";

        MetadataArchiveUtil.getFileSignature(biArchive);

        return archive11g;
    }

    /**
     *
     * @param biArchive
     * @return true if the archive is a 12c archive. Check for 50 4B 03 04 byte sequence at first 4 bytes
     */
    public static boolean is12cArchive(java.nio.file.Path biArchive) {
        boolean archive12c = false;
        final String ARCHIVESIGNATURE = "504B0304";
        final String METAINFMANIFESTMF = "META-INF/MANIFEST.MF";

        // Null when the file cannot be read, which never equals the constant, so the result is
        // false.
        String fileSignature = MetadataArchiveUtil.getFileSignature(biArchive);

        // Compares the first four bytes, as uppercase hex, with the expected constant before
        // scanning any entries.
        if (ARCHIVESIGNATURE.equals(fileSignature)) {
            ZipInputStream zis = null;
            ZipEntry ze;
            try {
                zis = new ZipInputStream(new FileInputStream(biArchive.toFile()));
                // Reads entries in stream order and stops at the first whose name matches the
                // manifest path ignoring case, so "meta-inf/manifest.mf" also counts.
                while ((ze = zis.getNextEntry()) != null) {
                    if ((METAINFMANIFESTMF.equalsIgnoreCase(ze.getName()))) {
                        archive12c = true;
                        break;
                    }
                }
            } catch (Exception ex) {
                // A corrupt stream or read error gives false after logging.
                logger.log(ODLLevel.SEVERE, ex.getMessage(), ex);
                return false;
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            }
        }
        return archive12c;
    }

    public static String getFileSignature(java.nio.file.Path file) {
        String fileSignature = null;

        RandomAccessFile raf = null;
        try {
            // Opened read-only through the canonical path.
            raf = new RandomAccessFile(file.toFile().getCanonicalPath(), "r");
            byte[] bytes = new byte[4];
            // A single read of up to four bytes; for a file shorter than four bytes the unread
            // slots stay zero and show as "00".
            raf.read(bytes);

            StringBuffer sb = new StringBuffer();

            for (byte byte_to_be_converted : bytes) {
                // %02X prints a byte as two unsigned hex digits, so the byte -1 becomes "FF"
                // rather than a negative number.
                String my_hex_string = String.format("%02X", byte_to_be_converted);
                sb.append(my_hex_string);
            }
            fileSignature = sb.toString();
        } catch (Exception e) {
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception ex) {
                // Ignore
            }
        }
        return fileSignature;
    }

    public static boolean isSeedArchive(java.nio.file.Path expandDirPath) {

        try {
            // The glob needs exactly two folder levels between the root and META-INF, since '*'
            // does not cross separators; <root>/a/b/META-INF/creation/seedarchive.marker matches,
            // <root>/META-INF/creation/seedarchive.marker does not.
            String pattern = expandDirPath
                    .toFile()
                    .getAbsolutePath() + "/*/*/META-INF/creation/seedarchive.marker";
            java.nio.file.FileSystem fs = java.nio.file.FileSystems.getDefault();
            java.nio.file.PathMatcher pathMatcher = fs.getPathMatcher("glob:" + pattern);
            // Symbolic links are followed during the walk.
            java.nio.file.FileVisitOption[] opts = {
                    java.nio.file.FileVisitOption.FOLLOW_LINKS
            };
            try (java.util.stream.Stream<java.nio.file.Path> stream = java.nio.file.Files.walk(expandDirPath, opts)) {
                // The whole tree is walked and matches are counted; any match makes it a seed
                // archive.
                return stream.filter(pathMatcher::matches).count() > 0;
            }
        } catch (Exception ex) {
            // Walk errors are logged and reported as false.
            logger.log(ODLLevel.SEVERE, ex.getMessage(), ex);
        }
        return false;
    }

    public static File getSeedArchiveActualDir(java.nio.file.Path expandDirPath) {

        List<java.nio.file.Path> markerFilePath = new ArrayList<>();

        try {
            // Same two-level glob as isSeedArchive, so both methods agree on what counts as a
            // marker.
            String pattern = expandDirPath
                    .toFile()
                    .getAbsolutePath() + "/*/*/META-INF/creation/seedarchive.marker";
            java.nio.file.FileSystem fs = java.nio.file.FileSystems.getDefault();
            java.nio.file.PathMatcher pathMatcher = fs.getPathMatcher("glob:" + pattern);
            java.nio.file.FileVisitOption[] opts = {
                    java.nio.file.FileVisitOption.FOLLOW_LINKS
            };
            try (java.util.stream.Stream<java.nio.file.Path> stream = java.nio.file.Files.walk(expandDirPath, opts)) {
                // Collects all matches; only the first in walk order is used.
                stream.filter(pathMatcher::matches).forEach(p -> {
                    markerFilePath.add(p);
                });
            }
            if (markerFilePath.size() <= 0) {
                return null;
            }
            // Three getParentFile steps go from the marker up through creation and META-INF; for
            // <root>/a/b/META-INF/creation/seedarchive.marker the result is <root>/a/b.
            return markerFilePath.get(0).toFile().getParentFile().getParentFile().getParentFile();
        } catch (Exception ex) {
            logger.log(ODLLevel.SEVERE, ex.getMessage(), ex);
        }
        // Null both when no marker exists and when the walk fails.
        return null;
    }

    public static void createSeedArchiveMarkerFile(java.nio.file.Path expandDirPath) {
        try {
            // Writes the marker at META-INF/creation/seedarchive.marker of the given directory,
            // the layout the two finders look for two folder levels below their root.
            File markerFile = expandDirPath
                    .resolve("META-INF")
                    .resolve("creation")
                    .resolve("seedarchive.marker")
                    .toFile();
            // mkdirs creates the missing parent folders; its result is not checked.
            markerFile
                    .getParentFile()
                    .mkdirs();
            // createNewFile returns false without error when the marker already exists.
            markerFile.createNewFile();
        } catch (Exception ex) {
            // Failures are wrapped with their cause in an unchecked exception.
            throw new RuntimeException("Cannot create the seed archive marker in " + expandDirPath, ex);
        }
    }

    /**
     * Reads an application module and its required modules from a manifest file
     * 
     * @param moduleManifest The manifest file to read
     * 
     * @return AnalyticApplicationModule
     * @throws InvalidBarException
     */
    public static AnalyticApplicationModule getAppModuleFromManifest(File moduleManifest) throws InvalidBarException {

        InputStream is = null;
        // Returned even when the manifest has none of the attributes below, with its fields left
        // unset.
        AnalyticApplicationModule module = new AnalyticApplicationModule();
        try {
            is = new FileInputStream(moduleManifest);
            Manifest mf = new Manifest(is);
            Attributes attributes = mf.getMainAttributes();
            // The symbolic name sets both key and description, so the description has a value even
            // without a description attribute.
            if (attributes.getValue(BarConstants.BUNDLE_SYMBOLICNAME) != null) {
                String moduleName = attributes.getValue(BarConstants.BUNDLE_SYMBOLICNAME);
                module.setKey(moduleName);
                module.setDescription(moduleName);
            }
            if (attributes.getValue(BarConstants.BUNDLE_DESCRIPTION) != null) {
                String moduleDescription = attributes.getValue(BarConstants.BUNDLE_DESCRIPTION);
                // An empty description keeps the symbolic name as the description.
                if (moduleDescription != null && !moduleDescription.isEmpty()) {
                    module.setDescription(moduleDescription);
                }
            }
            if (attributes.getValue(BarConstants.BUNDLE_VERSION) != null) {
                String moduleVersion = attributes.getValue(BarConstants.BUNDLE_VERSION);
                if (!moduleVersion.isEmpty()) {
                    // Normalised through OSGi Version, such as "2.1" to "2.1.0"; malformed text
                    // throws IllegalArgumentException, which is not caught here.
                    Version osgiVersion = Version.parseVersion(moduleVersion);
                    module.setVersion(osgiVersion.toString());
                } else {
                    // An empty version is kept as the empty string rather than parsed.
                    module.setVersion(moduleVersion);
                }
            }

            if (attributes.getValue(BarConstants.REQUIRE_BUNDLE) != null) {
                String depString = attributes.getValue(BarConstants.REQUIRE_BUNDLE);

                // bundles are separated by commas outside quoted version ranges
                for (String aModule : depString.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
                    // Each dependency is name;param;param, with the first token as its key.
                    StringTokenizer moduleTokenier = new StringTokenizer(aModule, ";");
                    boolean first = true;
                    AnalyticApplicationModule appModule = new AnalyticApplicationModule();
                    while (moduleTokenier.hasMoreElements()) {
                        if (first) {
                            String key = moduleTokenier.nextToken().trim();
                            appModule.setKey(key);
                            appModule.setDescription(key);
                            first = false;

                            continue;
                        }
                        String token = moduleTokenier.nextToken();
                        if (token.trim().startsWith("bundle-version")) {
                            // Trimmed before cutting, so a leading space does not shift the
                            // offset; bundle-version="[1.0,2.0)" gives "[1.0,2.0)" with its quotes
                            // at this point.
                            String versionStr = token.trim().substring("bundle-version=".length());
                            String[] verRange = versionStr.split(",");
                            // The first bound of a range is kept and cleaned by getVersion,
                            // turning "[1.0 into "1.0".
                            versionStr = getVersion(verRange[0]);
                            appModule.setVersion(versionStr.trim());
                        }
                    }
                    // The description is always set from the key, so in practice only dependencies
                    // that carry a bundle-version are added.
                    if (appModule.getApplicationDescription() != null && appModule.getApplicationVersion() != null) {
                        module.addRequiredApplication(appModule);
                    }
                }
            }

        } catch (IOException e) {
            // Any read failure, including a missing file, is reported as an invalid archive.
            logger.log(ODLLevel.SEVERE, "BAR does not contain a valid Manifest.");
            throw new InvalidBarException("BAR does not contain a valid Manifest.");
        } finally {
            // Closes the stream on every path, including when it was never opened.
            IOUtils.closeQuietly(is);
        }
        return module;
    }

}
