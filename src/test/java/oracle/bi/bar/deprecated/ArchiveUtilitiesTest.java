/*
 * Tests the archive utilities through their public calls, on archives that
 * CreateBIArchiveTest.createBar builds fresh inside a JUnit temporary folder. Each test does one
 * of three things: it reads or rewrites an archive's manifest, it encrypts and checks files, or it
 * validates archives against registered modules or a compatibility matrix. The tests assert on
 * returned values and on exception messages. Some tests set the domain.home and product home
 * system properties, and nothing here clears them, so they stay set for later tests in the same
 * JVM.
 */
package oracle.bi.bar.deprecated;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.create.CreateBIArchiveTest;
import oracle.bi.bar.deprecated.util.BIArchiveGenericUtils;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.exceptions.ImportBarException;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.exceptions.UnSupportedBarException;
import oracle.bi.bar.shared.ArchiveOperationStatus;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.util.BIArchiveManifestAttributes;
import oracle.bi.metadata.lcm.api.LcmTestHomes;
import oracle.bi.metadata.lcm.api.MetadataArchiveUtil;
import oracle.bi.metadata.lcm.util.EncryptionUtil;
import oracle.bi.metadata.lcm.util.ProcessOutput;
import oracle.bi.metadata.lcm.util.ZipUtils;

/** The archive utilities, run from their public calls on archives made by CreateBIArchive. */
public class ArchiveUtilitiesTest {

    /**
     * JUnit makes a new temporary folder before each test and deletes it afterwards, so every
     * archive, key file and modules.xml lasts for one test only.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a new archive in its own subfolder with symbolic name sales and version 1.2.0, and a
     * require-bundle value naming base from 1.0; the tests below read these values back.
     */
    private File salesBar() throws Exception {
        return CreateBIArchiveTest.createBar(tmp.newFolder(), "sales", "1.2.0", "base:bundle-version#[1.0,2.0]");
    }

    /**
     * Reads manifest fields from the archive as built, then writes new values; the later asserts
     * read the updated name and encryption flag from bar itself.
     */
    @Test
    public void readsAndUpdatesTheManifest() throws Exception {
        File bar = salesBar();
        assertEquals("sales", MetadataArchiveUtil.getManifestAttributeValue(bar, BIArchiveManifestAttributes.SYMBOLIC_NAME));
        assertEquals("1.2.0", MetadataArchiveUtil.readManifest(bar).getMainAttributes().getValue("Bundle-Version"));
        assertEquals("The sales module", MetadataArchiveUtil.getArchiveDescription(bar));
        assertEquals("BAR", MetadataArchiveUtil.getApplicationArtifactType(bar));
        // The required-bundle value splits into a name and a version: base, and 1.0, the lower end
        // of the range given to salesBar.
        String required = MetadataArchiveUtil.getManifestAttributeValue(bar, BIArchiveManifestAttributes.REQUIRE_BUNDLE);
        assertEquals("base", MetadataArchiveUtil.getAppNameFromRequiredBundleMF(required));
        assertEquals("1.0", MetadataArchiveUtil.getAppVersionFromRequiredBundleMF(required));
        assertFalse(MetadataArchiveUtil.isBaseArchive(bar));
        assertTrue(MetadataArchiveUtil.is12cArchive(bar.toPath()));
        assertFalse(MetadataArchiveUtil.is11gArchive(bar));
        assertNull(MetadataArchiveUtil.getApplicationFragmentHost(bar));

        // updateArchiveDescription returns a new archive file written in the given folder, and the
        // new description is read back from that returned file.
        File updated = MetadataArchiveUtil.updateArchiveDescription(bar, tmp.newFolder(), "Sales, revised");
        assertEquals("Sales, revised", BIArchiveGenericUtils.getArchiveDescription(updated));
        HashMap<BIArchiveManifestAttributes, String> attributes = new HashMap<>();
        attributes.put(BIArchiveManifestAttributes.APPLICATION_NAME, "Sales app");
        // Only the manifest attribute changes here, yet setting encrypted content to true is
        // enough for both isArchiveEncrypted and isBarEncrypted to report true.
        attributes.put(BIArchiveManifestAttributes.ENCRYPTED_CONTENT, "true");
        BIArchiveGenericUtils.updateManifestAttributeValue(bar, tmp.newFolder(), attributes, null);
        assertEquals("Sales app", BIArchiveGenericUtils.getArchiveApplicationName(bar));
        assertTrue(BIArchiveGenericUtils.isArchiveEncrypted(bar));
        assertTrue(MetadataArchiveUtil.isBarEncrypted(bar));
        assertNotNull(MetadataArchiveUtil.getManifestAttrInArchive(bar, null));
    }

    /**
     * Round-trips a small properties file through EncryptionUtil with a password, then re-encrypts
     * it under a new password, and finally encrypts a whole application module archive.
     */
    @Test
    public void encryptsDecryptsAndChangesPasswords() throws Exception {
        // domain.home points at an empty folder; the module archive encryption near the end reads
        // this property back as its domain directory.
        System.setProperty("domain.home", tmp.newFolder("domain").getPath());
        // decryptFile and isEncryptedWithKey take a folder holding META-INF/MANIFEST.MF, and this
        // manifest gives only a Bundle-HashAlgorithm of SHA-256.
        Path manifestDir = tmp.newFolder("archive").toPath();
        LcmTestHomes.write(manifestDir.resolve("META-INF/MANIFEST.MF"),
                "Manifest-Version: 1.0\nBundle-HashAlgorithm: SHA-256\n");
        File source = tmp.newFile("key.properties");
        Files.write(source.toPath(), "barencryptionkey=c2VjcmV0".getBytes());
        File encrypted = new File(tmp.getRoot(), "key.encrypted");
        File decrypted = new File(tmp.getRoot(), "key.decrypted");
        assertTrue(EncryptionUtil.encryptFile("secret".toCharArray(), source, encrypted));
        // The encrypted bytes differ from the source, so encryptFile did not just copy the file.
        assertFalse(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(encrypted.toPath())));
        assertTrue(EncryptionUtil.decryptFile(manifestDir, "secret".toCharArray(), encrypted, decrypted));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(decrypted.toPath()));
        // With a wrong password isEncryptedWithKey answers false rather than throwing;
        // decryptFile, given the same input at the end of this test, throws instead.
        assertFalse(EncryptionUtil.isEncryptedWithKey(manifestDir, "guess".toCharArray(), encrypted, decrypted));

        File reEncrypted = new File(tmp.getRoot(), "key.reencrypted");
        // doPasswordChange takes the old and new passwords and writes the file under the new
        // password to reEncrypted.
        EncryptionUtil.doPasswordChange(manifestDir, "secret".toCharArray(), "changed".toCharArray(), encrypted,
                reEncrypted);
        // The new password opens reEncrypted, and the old password no longer does.
        assertTrue(EncryptionUtil.isEncryptedWithKey(manifestDir, "changed".toCharArray(), reEncrypted, decrypted));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(decrypted.toPath()));
        assertFalse(EncryptionUtil.isEncryptedWithKey(manifestDir, "secret".toCharArray(), reEncrypted, decrypted));
        // The product home property is set to an empty folder before the archive encryption call.
        System.setProperty("oracle.bi.home.dir", tmp.newFolder("product").getPath());
        // The call gets the domain folder, a fresh sales archive, a work folder, and old and new
        // passwords. It reports through a MetadataPluginStatus, and the status's encrypted zip
        // still holds datamodel/model.rpd.
        MetadataPluginStatus status = BIArchiveGenericUtils.encryptApplicationModuleArchive(
                new File(System.getProperty("domain.home")), salesBar(), tmp.newFolder(), "old".toCharArray(),
                "new".toCharArray());
        assertEquals(ArchiveOperationStatus.success, status.getArchiveOperationStatus());
        assertTrue(new ZipFile(status.getEncryptedZipFile()).getEntry("datamodel/model.rpd") != null);
        // decryptFile with a wrong password throws IllegalArgumentException, and its message
        // mentions an incorrect password.
        try {
            EncryptionUtil.decryptFile(manifestDir, "guess".toCharArray(), encrypted, decrypted);
            fail("a wrong password does not decrypt");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("incorrect password"));
        }
    }

    /**
     * Reads the archive as an ApplicationModule and validates it against a modules.xml, before and
     * after its required base module is registered; it then checks that version 1.0.0.beta is
     * rejected.
     */
    @Test
    public void readsBarAsApplicationModuleAndChecksItsRequirements() throws Exception {
        File bar = salesBar();
        BarFileReader reader = new BarFileReader(bar);
        reader.read();
        assertTrue(reader.validateBarFolders() && reader.validateManifest());
        ApplicationModule module = reader.barAsApplicationModule();
        assertEquals("sales", module.getKey());
        assertEquals("1.2.0", module.getModuleVersion());
        // The require-bundle value becomes one required module, with key base and version 1.0, the
        // lower end of the range.
        assertEquals("base", module.getRequires().get(0).getKey());
        assertEquals("1.0", module.getRequires().get(0).getModuleVersion());

        File modulesXml = new File(tmp.newFolder(), "modules.xml");
        // A new modules.xml registers no modules, so validation cannot find the required base
        // module and throws.
        ModulesUtils.createNewModuleXmlFile(modulesXml);
        try {
            ApplicationModuleUtils.validateApplicationModule(modulesXml, bar);
            fail("base is not registered");
        } catch (ImportBarException e) {
            assertTrue(e.getMessage().contains("Dependent Application not found"));
        }
        // Once base is registered at 1.0.0 the 1.0 requirement is met, and validation returns the
        // sales module.
        ModulesUtils.addApplicationModule("base", "base", "1.0.0", null, modulesXml, new File("modules/base"));
        assertEquals("sales", ApplicationModuleUtils.validateApplicationModule(modulesXml, bar).getKey());

        // This archive has no required bundle, so the version 1.0.0.beta is what
        // validateApplcitionModule rejects, with InvalidBarException.
        File badVersion = CreateBIArchiveTest.createBar(tmp.newFolder(), "odd", "1.0.0.beta", null);
        try {
            ApplicationModuleUtils.validateApplcitionModule(badVersion);
            fail("1.0.0.beta is no module version");
        } catch (InvalidBarException e) {
            assertTrue(e.getMessage().contains("Incorrect Version format"));
        }
    }

    /**
     * Replaces the require-bundle value with two entries and checks that the reader and
     * getAppModuleFromManifest both read the whole list, keeping the order of the entries.
     */
    @Test
    public void requiredBundleListsAndArchiveLayoutAreReadWhole() throws Exception {
        File bar = salesBar();
        HashMap<BIArchiveManifestAttributes, String> attributes = new HashMap<>();
        // The comma inside the quoted range [1.0,2.0) does not split an entry: the expected list
        // below holds exactly base and hr.
        attributes.put(BIArchiveManifestAttributes.REQUIRE_BUNDLE,
                "base;bundle-version=\"[1.0,2.0)\",hr;bundle-version=2.1.0");
        BIArchiveGenericUtils.updateManifestAttributeValue(bar, tmp.newFolder(), attributes, null);
        BarFileReader reader = new BarFileReader(bar);
        reader.read();
        List<ApplicationModule> requires = reader.barAsApplicationModule().getRequires();
        assertEquals(Arrays.asList("base", "hr"), requires.stream().map(ApplicationModule::getKey).collect(Collectors.toList()));
        // From a range the lower bound 1.0 is kept, and a bare version such as 2.1.0 is kept as
        // written.
        assertEquals(Arrays.asList("1.0", "2.1.0"), requires.stream().map(ApplicationModule::getModuleVersion)
                .collect(Collectors.toList()));
        File manifest = new File(tmp.newFolder(), "MANIFEST.MF");
        // getAppModuleFromManifest reads a loose manifest file, so the manifest is first extracted
        // from the archive; its result is compared as a set of name:version pairs.
        ZipUtils.extractFileFromArchive(bar, "META-INF/MANIFEST.MF", manifest.toPath());
        assertEquals(new HashSet<>(Arrays.asList("base:1.0", "hr:2.1.0")), MetadataArchiveUtil
                .getAppModuleFromManifest(manifest).getRequiredApplications().stream()
                .map(a -> a.getApplicationKey() + ":" + a.getApplicationVersion()).collect(Collectors.toSet()));

        // a file at the top of an archive: added, deleted by its name, and no module
        ZipUtils.addToZipFile(bar.toPath(), "readme.txt", manifest);
        // deleteContentsFromZip removes the top-level readme.txt by its name from the archive in
        // place.
        new ZipUtils().deleteContentsFromZip(bar, "readme.txt");
        assertNull(new ZipFile(bar).getEntry("readme.txt"));
        // A hand-made archive whose first entry is a top-level file. getModulesFromArchive still
        // returns just the top folder names, datamodel and content, so the file counts as no
        // module.
        File topFileFirst = new File(tmp.getRoot(), "top.bar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(topFileFirst))) {
            for (String entry : new String[] { "readme.txt", "datamodel/model.rpd", "content/root.atr" }) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("datamodel", "content")),
                MetadataArchiveUtil.getModulesFromArchive(topFileFirst));

        // A folder whose manifest holds only a symbolic name is not taken as an 11g archive.
        File symbolicNameOnly = tmp.newFolder("named");
        LcmTestHomes.write(symbolicNameOnly.toPath().resolve("META-INF/MANIFEST.MF"),
                "Manifest-Version: 1.0\nBundle-SymbolicName: named\n");
        assertFalse(MetadataArchiveUtil.is11gArchive(symbolicNameOnly));
        // The manifest path is a file, so no marker can be created below it, and the
        // RuntimeException message names the seed archive marker.
        try {
            MetadataArchiveUtil.createSeedArchiveMarkerFile(manifest.toPath());
            fail("no marker can be made below a file");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("seed archive marker"));
        }
        // The environment name OAC maps to BI_PLATFORM in both EnvironmentType types, the
        // lcm.common one and the bar.shared one.
        assertEquals(oracle.bi.metadata.lcm.common.EnvironmentType.BI_PLATFORM,
                oracle.bi.metadata.lcm.common.EnvironmentType.getEnvironmentType("OAC"));
        assertEquals(oracle.bi.bar.shared.EnvironmentType.BI_PLATFORM,
                oracle.bi.bar.shared.EnvironmentType.getEnvironmentType("OAC"));
    }

    /**
     * Runs a shell that reads two lines. The first line comes from the initial input list, and the
     * second comes from an input handler that answers the printed got first. The process input has
     * to stay open after the initial input for the second read to get the answer.
     */
    @Test
    public void processInputStaysOpenForItsInputHandlers() throws Exception {
        Process process = new ProcessBuilder("sh", "-c", "read a; echo got $a; read b; echo then $b").start();
        ProcessOutput output = new ProcessOutput();
        // A handler returns the text to send for an output line it knows, and null to send
        // nothing.
        output.getInputHandlers().add(prompt -> prompt.equals("got first") ? "second\n" : null);
        output.waitForProcess(process, Arrays.asList("first\n"));
        // stdout also serves as the assertion message, so a failure shows what the process
        // printed.
        assertTrue(output.getStdOut(), output.getStdOut().contains("then second"));
    }

    /**
     * Checks archives against the compatibility matrix. With no framework version no check is
     * needed; a platform.json with version 2.2.0 passes; version 9.9.9 is rejected; an empty file
     * is not an archive.
     */
    @Test
    public void checksArchivesAgainstTheCompatibilityMatrix() throws Exception {
        LcmTestHomes homes = new LcmTestHomes(tmp.newFolder());
        File bar = salesBar();
        File exploded = tmp.newFolder("exploded");
        // The archive is exploded so its manifest and compatibility files can be edited on disk
        // and then passed as folders.
        ZipUtils.unzip(bar, exploded);
        // no framework version: an application module archive needs no matrix
        assertNull(MetadataArchiveUtil.isArchiveValid(bar, homes.productHome.toFile(), homes.domainHome.toFile(),
                exploded));

        // Adding Bundle-Framework-Version 2.0.0 makes the check use the matrix; the changed
        // manifest is written back over the exploded copy.
        Manifest manifest = MetadataArchiveUtil.readManifest(exploded.toPath());
        manifest.getMainAttributes().putValue("Bundle-Framework-Version", "2.0.0");
        try (java.io.OutputStream out = Files.newOutputStream(exploded.toPath().resolve("META-INF/MANIFEST.MF"))) {
            manifest.write(out);
        }
        // The platform.json declares version 2.2.0 with RPD supported, and the test homes accept
        // it, so getVersion gives 2.2.0 back; the exploded folder serves as both the archive and
        // the work folder.
        LcmTestHomes.write(exploded.toPath().resolve("META-INF/compatibility/platform.json"),
                "{\"version\":\"2.2.0\",\"supportedMetadata\":[\"RPD\"]}");
        assertEquals("2.2.0", MetadataArchiveUtil.isArchiveValid(exploded, homes.productHome.toFile(),
                homes.domainHome.toFile(), exploded).getVersion());
        // an archive file is expanded for the check; the zip command takes hidden files too
        LcmTestHomes.write(exploded.toPath().resolve(".settings"), "hidden");
        // The dot-named .settings file ends up in the zip, as the entry check shows, and the
        // zipped archive passes with the same version 2.2.0.
        File zipped = new File(tmp.getRoot(), "framework.bar");
        ZipUtils.createZipFile(exploded, zipped);
        assertNotNull(new ZipFile(zipped).getEntry(".settings"));
        assertEquals("2.2.0", MetadataArchiveUtil.isArchiveValid(zipped, homes.productHome.toFile(),
                homes.domainHome.toFile()).getVersion());

        // The test homes do not support version 9.9.9, so the check throws UnSupportedBarException
        // with a message saying the version is not supported.
        LcmTestHomes.write(exploded.toPath().resolve("META-INF/compatibility/platform.json"),
                "{\"version\":\"9.9.9\",\"supportedMetadata\":[\"RPD\"]}");
        try {
            MetadataArchiveUtil.isArchiveValid(exploded, homes.productHome.toFile(), homes.domainHome.toFile(),
                    exploded);
            fail("an archive of another platform version is not supported");
        } catch (UnSupportedBarException e) {
            assertTrue(e.getMessage().contains("not supported"));
        }
        // The two-argument form gets only the product home, with domain.home set to the test
        // domain first, and the 9.9.9 archive is still rejected.
        System.setProperty("domain.home", homes.domainHome.toString());
        File unsupported = new File(tmp.getRoot(), "unsupported.bar");
        ZipUtils.createZipFile(exploded, unsupported);
        try {
            MetadataArchiveUtil.isArchiveValid(unsupported, homes.productHome.toFile());
            fail("the product home given is used for the check");
        } catch (UnSupportedBarException e) {
            assertTrue(e.getMessage().contains("not supported"));
        }
        // newFile creates an empty file, and isArchiveValid rejects it with an InvalidBarException
        // whose message mentions invalid.
        File text = tmp.newFile("text.bar");
        try {
            MetadataArchiveUtil.isArchiveValid(text, homes.productHome.toFile(), homes.domainHome.toFile());
            fail("an empty file is no archive");
        } catch (InvalidBarException e) {
            assertTrue(e.getMessage().contains("invalid"));
        }
    }
}
