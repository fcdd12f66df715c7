/*
 * Exercises the facade's archive operations: validation and description, expansion, encryption and
 * password change, creation and update, slices, transform plugins, and upload and download, on
 * homes built once for the class with the test plugins from TestArchivePlugins installed. Most
 * tests start from an archive freshly exported for service instance ssi with the command-line
 * default options, and check results through the status object, the archive's manifest attributes
 * or its entries. Homes, facade and the store plugin's static fields persist between tests, so
 * what one test imports or uploads stays visible to later ones.
 */
package oracle.bi.metadata.lcm.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.bar.deprecated.create.CreateBIArchiveTest;
import oracle.bi.metadata.lcm.api.TestArchivePlugins.FirstTransform;
import oracle.bi.metadata.lcm.api.TestArchivePlugins.FolderStorePlugin;
import oracle.bi.metadata.lcm.api.TestArchivePlugins.SecondTransform;
import oracle.bi.metadata.lcm.api.TestArchivePlugins.SkippedTransform;
import oracle.bi.metadata.lcm.common.ArchiveInfoObject;
import oracle.bi.metadata.lcm.common.ArchiveMetadata;
import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;
import oracle.bi.metadata.lcm.util.LCMUtil;

/** The archive operations of the facade, on homes and archives made for the test. */
public class MetadataLCMFacadeArchivesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static LcmTestHomes homes;
    private static MetadataLCMFacade facade;

    @Before
    public void setUp() throws Exception {
        // Built only on the first test and then reused for the whole class.
        if (homes == null) {
            homes = new LcmTestHomes(tmp.getRoot());
            homes.installPlugin(FolderStorePlugin.class, FirstTransform.class, SecondTransform.class,
                    SkippedTransform.class);
            facade = MetadataLCMFacadeFactory.getImpl(homes.productHome, homes.domainHome);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Map<String, Object> preset() {
        // The unchecked raw cast adapts the factory's command-line default options to the
        // Map<String, Object> the facade methods take.
        return (Map) MetadataLCMFacadeFactory.getInitializedOptionsMapForCommandLine();
    }

    /**
     * Exports ssi into a new folder each time, so every caller works on its own archive file.
     */
    private File exportBar() throws Exception {
        MetadataLCMOperationExecutionStatus status = facade.exportBAR("ssi", preset(), tmp.newFolder().toPath());
        assertTrue(status.isStatus());
        return status.getArchiveFile();
    }

    /**
     * Reads the manifest's main attributes, closing the jar before returning.
     */
    private static Attributes manifest(File archive) throws Exception {
        try (JarFile jar = new JarFile(archive)) {
            return jar.getManifest().getMainAttributes();
        }
    }

    /**
     * Takes alternating keys and values; keys ending in password get their value as a char array,
     * so options("oldencryptionpassword", "first") maps to the characters of first. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> options(String... keyValues) {
        Map<String, Object> options = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            options.put(keyValues[i], keyValues[i].endsWith("password") ? keyValues[i + 1].toCharArray()
                    : keyValues[i + 1]);
        }
        return options;
    }

    @Test
    public void validatesDescribesAndRefusesDamagedArchives() throws Exception {
        File bar = exportBar();
        assertTrue(facade.validateArchive(new HashMap<>(), bar.toPath()).isStatus());
        assertTrue(facade.isArchiveValid(bar.toPath()));
        ArchiveInfoObject info = facade.describeArchive(Optional.empty(), bar.toPath()).getArchiveInfoObject();
        assertEquals("ssi", info.getMetaData().get("Bundle-SymbolicName"));
        // 2.2.0 matches the platform.json version that LcmTestHomes writes into the product home.
        assertEquals("2.2.0", info.getCompMatrix().getVersion());
        assertEquals("true", facade.getArchiveCreationOptions(bar.toPath()).get("isincluderpdmetadata"));

        File module = CreateBIArchiveTest.createBar(tmp.newFolder(), "sales", "1.0.0", null);
        // A module archive from the test helper is described by its three content kinds.
        assertEquals(new HashSet<>(Arrays.asList("datamodel", "content", "authmodel")),
                facade.describeArchive(Optional.empty(), module.toPath()).getArchiveInfoObject().getContents());

        File damaged = tmp.newFile("damaged.bar");
        byte[] bytes = Files.readAllBytes(bar.toPath());
        // Keeping only the first third of the bytes, for example 3000 of 9000, drops the zip's
        // central directory at its end, so the archive can no longer be read as valid.
        Files.write(damaged.toPath(), Arrays.copyOf(bytes, bytes.length / 3));
        assertFalse(facade.isArchiveValid(damaged.toPath()));
        File foreign = tmp.newFile("foreign.zip");
        // A well-formed zip with only a readme and no manifest must still fail validation.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(foreign.toPath()))) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
        }
        assertEquals(LCMOperationStatusCode.FAILURE,
                facade.validateArchive(new HashMap<>(), foreign.toPath()).getStatusCode());
        // The migration utility path is derived from the product home.
        assertEquals(homes.productHome.resolve("modules/oracle.bi.metadatalcm/oacdatamigration"),
                facade.getOACDataMigrationUtilityPath());
    }

    @Test
    public void expandsArchiveOnDisk() throws Exception {
        File bar = exportBar();
        Path destination = tmp.getRoot().toPath().resolve("expanded");
        // Expands into a folder that does not exist yet; the status hands back that same
        // directory.
        MetadataLCMOperationExecutionStatus status = facade.expandArchive(new HashMap<>(), bar.toPath(), destination);
        assertTrue(status.isStatus());
        assertEquals(destination.toFile(), status.getArchiveDir());
        assertTrue(Files.isRegularFile(destination.resolve("META-INF/MANIFEST.MF")));
        assertTrue(Files.isRegularFile(destination.resolve("META-INF/compatibility/platform.json")));
    }

    @Test
    public void encryptsAndChangesThePassword() throws Exception {
        File bar = exportBar();
        assertFalse(MetadataArchiveUtil.isArchiveEncrypted(bar));
        assertTrue(facade.encryptArchive(bar.toPath(), options("encryptionpassword", "first")).isStatus());
        assertTrue(MetadataArchiveUtil.isArchiveEncrypted(bar));
        // The right password lets the encrypted archive import; a wrong one yields
        // INCORRECTPASSWORD rather than a generic failure.
        assertTrue(facade.importBAR("ssi", options("encryptionpassword", "first"), bar.toPath()).isStatus());
        assertEquals(LCMOperationStatusCode.INCORRECTPASSWORD,
                facade.importBAR("ssi", options("encryptionpassword", "other"), bar.toPath()).getStatusCode());

        // Changing the password needs oldencryptionpassword to match the current one; a wrong one
        // is refused and leaves the first password in force.
        assertEquals(LCMOperationStatusCode.INCORRECTPASSWORD, facade.encryptArchive(bar.toPath(),
                options("oldencryptionpassword", "other", "encryptionpassword", "second")).getStatusCode());
        assertTrue(facade.encryptArchive(bar.toPath(),
                options("oldencryptionpassword", "first", "encryptionpassword", "second")).isStatus());
        assertTrue(facade.importBAR("ssi", options("encryptionpassword", "second"), bar.toPath()).isStatus());
        // After the change only the second password opens the archive.
        assertEquals(LCMOperationStatusCode.INCORRECTPASSWORD,
                facade.importBAR("ssi", options("encryptionpassword", "first"), bar.toPath()).getStatusCode());
    }

    @Test
    public void createsUpdatesAndSeedsArchives() throws Exception {
        Map<String, Object> options = preset();
        // The application module options name the archive fin.bar and set its manifest description
        // and version.
        options.putAll(options("applicationmodulekey", "fin", "applicationmoduleversion", "2.0.0",
                "applicationmoduledesc", "Finance"));
        MetadataLCMOperationExecutionStatus created = facade.createArchive(options, "ssi", tmp.newFolder().toPath());
        File fin = created.getArchiveFile();
        assertEquals("fin.bar", fin.getName());
        assertEquals("Finance", manifest(fin).getValue("Bundle-Description"));
        assertEquals("2.0.0", manifest(fin).getValue("Bundle-Version"));

        // An update with only a description changes that attribute and keeps the symbolic name
        // fin.
        assertTrue(facade.updateArchive(options("applicationmoduledesc", "Finance v2"), "ssi", fin.toPath()).isStatus());
        assertEquals("Finance v2", manifest(fin).getValue("Bundle-Description"));
        assertEquals("fin", manifest(fin).getValue("Bundle-SymbolicName"));

        assertTrue(facade.createBAR("ssi", options, tmp.newFolder().toPath()).getArchiveFile().isFile());

        File seed = facade.createSeedArchive(preset(), "ssi").getArchiveFile();
        try (JarFile jar = new JarFile(seed)) {
            assertNotNull(jar.getEntry("ssi/1.0.0.0/META-INF/creation/seedarchive.marker"));
            assertNotNull(jar.getEntry("ssi/1.0.0.0/META-INF/MANIFEST.MF"));
        }
        assertTrue(facade.importBAR("ssi", preset(), seed.toPath()).isStatus());
        ArchiveInfoObject seedInfo = facade.describeArchive(Optional.empty(), seed.toPath()).getArchiveInfoObject();
        assertEquals("ssi", seedInfo.getMetaData().get("Bundle-SymbolicName"));

        // Updating a seed archive must keep the marker, so it stays a seed.
        assertTrue(facade.updateArchive(options("applicationmoduledesc", "Seed v2"), "ssi", seed.toPath()).isStatus());
        try (JarFile jar = new JarFile(seed)) {
            assertNotNull(jar.getEntry("ssi/1.0.0.0/META-INF/creation/seedarchive.marker"));
        }
        assertEquals("Seed v2", facade.describeArchive(Optional.empty(), seed.toPath()).getArchiveInfoObject()
                .getMetaData().get("Bundle-Description"));
    }

    @Test
    public void slicesAreMarkedAsSlices() throws Exception {
        File slice = facade.exportBARSlice("ssi", preset(), tmp.newFolder().toPath()).getArchiveFile();
        // Exported slices carry Bundle-Category slice; createArchiveSlice takes the target as a
        // path string.
        assertEquals("slice", manifest(slice).getValue("Bundle-Category"));
        assertTrue(facade.importBARSlice("ssi", preset(), slice.toPath()).isStatus());
        String created = tmp.getRoot().toPath().resolve("created-slice.bar").toString();
        assertTrue(facade.createArchiveSlice(preset(), created).isStatus());
        assertEquals("slice", manifest(new File(created)).getValue("Bundle-Category"));
    }

    @Test
    public void transformPluginsRunInTheirOrder() throws Exception {
        File bar = exportBar();
        // With the skip option set, the expected log holds only the first and second transforms'
        // lines, in that order.
        assertTrue(facade.createTransformedArchive(options("skip", "skipped"), bar.toPath()).isStatus());
        try (JarFile jar = new JarFile(bar)) {
            assertEquals("first\nsecond\n",
                    new String(jar.getInputStream(jar.getEntry("transform.log")).readAllBytes()));
        }
    }

    @Test
    public void uploadsAndDownloadsWithChecksum() throws Exception {
        File bar = exportBar();
        // Points the store plugin's static folder at a fresh directory for the upload.
        FolderStorePlugin.store = tmp.newFolder("store").toPath();
        assertTrue(facade.uploadArchive("ssi", new HashMap<>(), bar.toPath()).isStatus());
        // The upload metadata carries the SHA-512 checksum of the archive file.
        assertEquals(LCMUtil.getFileCheckSum(bar, "SHA-512"),
                ((ArchiveMetadata) FolderStorePlugin.uploadedMetadata).getFileChecksum());

        Path downloaded = tmp.getRoot().toPath().resolve("downloaded.bar");
        MetadataLCMOperationExecutionStatus status = facade.downloadArchive("ssi", new HashMap<>(), downloaded,
                tmp.newFolder().toPath());
        assertTrue(status.isStatus());
        assertArrayEquals(Files.readAllBytes(bar.toPath()), Files.readAllBytes(downloaded));

        ((ArchiveMetadata) FolderStorePlugin.uploadedMetadata).setFileChecksum("0");
        assertEquals(LCMOperationStatusCode.FAILURE,
                facade.downloadArchive("ssi", new HashMap<>(), downloaded, tmp.newFolder().toPath()).getStatusCode());

        // With an empty store and no uploaded metadata there is nothing to download, so the facade
        // reports FAILURE.
        FolderStorePlugin.store = tmp.newFolder("empty-store").toPath();
        FolderStorePlugin.uploadedMetadata = null;
        Path nothing = tmp.getRoot().toPath().resolve("nothing.bar");
        assertEquals(LCMOperationStatusCode.FAILURE,
                facade.downloadArchive("ssi", new HashMap<>(), nothing, tmp.newFolder().toPath()).getStatusCode());
    }
}
