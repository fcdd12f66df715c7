/*
 * Tests the older BAR creation path end to end. createBar lays out an rpd folder and a webcat
 * folder under a temporary root and passes key=value arguments to CreateBIArchive.main. The first
 * test then opens the zip it writes and checks its entries and manifest. Other tests call
 * generateBIArchive with a Properties object to check the manifest-only mode and the errors for
 * missing or invalid properties. One more test covers command-line parsing, the date round trip
 * and a refused secure property.
 */
package oracle.bi.bar.deprecated.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.bar.deprecated.AnnotationConfigManager;
import oracle.bi.bar.deprecated.ConfigurableProperty;
import oracle.bi.bar.deprecated.DateToString;
import oracle.bi.bar.deprecated.PropertyUtils;
import oracle.bi.bar.deprecated.PropertyValidator;
import oracle.bi.bar.deprecated.StringToDate;
import oracle.bi.metadata.lcm.util.ZipUtils;

public class CreateBIArchiveTest {

    /**
     * The rule gives each test its own root folder, removed afterwards, so names used by createBar
     * or newFolder cannot clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Builds sales.bar from an rpd and a webcat folder through the program's start; returns the .bar. */
    public static File createBar(File root, String name, String version, String required) throws Exception {
        // Every folder is named after the module, e.g. name "sales" gives sales-rpd, sales-webcat
        // and sales-work, so several calls under one root do not overlap.
        File rpd = new File(root, name + "-rpd");
        File webcat = new File(root, name + "-webcat");
        rpd.mkdirs();
        webcat.mkdirs();
        // Each source folder gets one small file, so the test can find it again under its place in
        // the archive.
        Files.write(new File(rpd, "model.rpd").toPath(), "repository".getBytes());
        Files.write(new File(webcat, "root.atr").toPath(), "catalog".getBytes());
        File work = new File(root, name + "-work");
        // A null required turns into an empty argument instead of a required.application entry, so
        // the argument array keeps the same shape either way.
        String requiredArg = required == null ? "" : "required.application=" + required;
        // work.dir decides where the archive lands; the rpd and webcat locations point at the
        // folders just filled.
        CreateBIArchive.main(new String[] { "application.name=" + name, "module.version=" + version,
                "application.description=The " + name + " module", "work.dir=" + work,
                "rpd.location=" + rpd, "webcat.location=" + webcat, requiredArg });
        // Only the expected path is built here: <work>/ResultBarFolder/<name>.bar, e.g.
        // sales-work/ResultBarFolder/sales.bar; callers check for themselves that it exists.
        return new File(work, "ResultBarFolder/" + name + ".bar");
    }

    @Test
    public void createsBarWithFoldersAndManifest() throws Exception {
        File bar = createBar(tmp.getRoot(), "sales", "1.2.0", "base:bundle-version#[1.0,2.0]");
        assertTrue(bar.isFile());
        try (ZipFile zip = new ZipFile(bar)) {
            // Files from the rpd folder appear under datamodel/, and files from the webcat folder
            // under content/catalog/.
            assertNotNull(zip.getEntry("datamodel/model.rpd"));
            assertNotNull(zip.getEntry("content/catalog/root.atr"));
            Attributes attributes = new Manifest(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")))
                    .getMainAttributes();
            assertEquals("sales", attributes.getValue("Bundle-SymbolicName"));
            assertEquals("1.2.0", attributes.getValue("Bundle-Version"));
            assertEquals("The sales module", attributes.getValue("Bundle-Description"));
            assertEquals("base;bundle-version=\"[1.0,2.0]\";", attributes.getValue("Require-Bundle"));
            // Neither value was passed on the command line, so these two attributes show what the
            // creation fills in by itself.
            assertEquals("BI_PLATFORM", attributes.getValue("Bundle-CreationEnvironmentType"));
            assertEquals("12.2.2.0.0", attributes.getValue("Bundle-CreationPlatformVersion"));
        }

        Path extracted = tmp.getRoot().toPath().resolve("out/MANIFEST.MF");
        // ZipUtils.main takes the archive, the entry name and a target file; the out folder does
        // not exist yet, so the call must create it for the read on the next line to succeed.
        ZipUtils.main(new String[] { bar.getPath(), "META-INF/MANIFEST.MF", extracted.toString() });
        assertTrue(new String(Files.readAllBytes(extracted)).contains("Bundle-SymbolicName: sales"));
    }

    @Test
    public void faArchiveWritesOnlyTheManifestUnderRootMetadataDir() throws Exception {
        File root = tmp.newFolder("fa");
        Properties props = new Properties();
        props.setProperty("application.name", "fa");
        props.setProperty("module.version", "2.0.0");
        props.setProperty("application.creation.environmenttype", "BICS");
        props.setProperty("work.dir", tmp.newFolder("fawork").getPath());
        props.setProperty("archive.fa", "true");
        props.setProperty("root.metadata.dir", root.getPath());
        assertTrue(CreateBIArchive.generateBIArchive(props));
        Manifest manifest = new Manifest(Files.newInputStream(root.toPath().resolve("META-INF/MANIFEST.MF")));
        assertEquals("BICS", manifest.getMainAttributes().getValue("Bundle-CreationEnvironmentType"));
        assertFalse(new File(props.getProperty("work.dir"), "ResultBarFolder").exists());

        // The same properties without root.metadata.dir must fail, and the message must name the
        // missing key.
        props.remove("root.metadata.dir");
        try {
            CreateBIArchive.generateBIArchive(props);
            fail("the manifest's folder is not given");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("root.metadata.dir"));
        }
    }

    /** A property that is secure and that no value passes. */
    public static class Secured {
        /**
         * Because the property is secure and its validator refuses every value, configureObject
         * has to fail, and its message must not reveal the value it was given.
         */
        @ConfigurableProperty(key = "secret", description = "a secret", secure = true, customValidator = Refusing.class)
        public void setSecret(String secret) {
        }
    }

    public static class Refusing implements PropertyValidator<String> {
        @Override
        public boolean validate(String value) {
            return false;
        }
    }

    @Test
    public void valuesKeepTheirTextOnTheCommandLineAndInDates() throws Exception {
        // The first argument contains a second '=', and the second has nothing after '='. The
        // expected results show that only the first '=' splits key from value, and that an empty
        // value is kept as "" rather than dropped.
        Properties parsed = PropertyUtils.parsePropsFromCommandLine(
                new String[] { "application.description=Sales = revenue", "rpd.location=" });
        assertEquals("Sales = revenue", parsed.getProperty("application.description"));
        assertEquals("", parsed.getProperty("rpd.location"));

        // Both times, on the same day, must survive DateToString followed by StringToDate
        // unchanged; one is an afternoon hour, the other has non-zero minutes.
        for (String time : new String[] { "15:00:00", "12:30:00" }) {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-11 " + time);
            assertEquals(date, new StringToDate().fromString(new DateToString().provideValue(date)));
        }

        Properties secret = new Properties();
        secret.setProperty("secret", "hunter2");
        try {
            AnnotationConfigManager.configureObject(new Secured(), secret);
            fail("no value passes");
        } catch (RuntimeException e) {
            // Passing the message as the assertion text shows what was leaked if the check ever
            // fails.
            assertFalse(e.getMessage(), e.getMessage().contains("hunter2"));
        }
    }

    @Test
    public void refusesMissingMandatoryPropertyAndBadVersion() {
        // application.name is left unset on purpose; the first call must fail naming it.
        Properties props = new Properties();
        props.setProperty("module.version", "1.0.0");
        props.setProperty("work.dir", tmp.getRoot().getPath());
        try {
            CreateBIArchive.generateBIArchive(props);
            fail("application.name is mandatory");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("application.name"));
        }
        props.setProperty("application.name", "x");
        // With the name now present, the version 1.x is the only fault left, so the error must
        // come from BundleVersionValidator.
        props.setProperty("module.version", "1.x");
        try {
            CreateBIArchive.generateBIArchive(props);
            fail("1.x is no bundle version");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("BundleVersionValidator"));
        }
    }
}
