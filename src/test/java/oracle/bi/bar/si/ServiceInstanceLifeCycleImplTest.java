/*
 * Exports service-instance BARs and imports them again through the V1 lifecycle, and exports and
 * imports DV archives through BIArchiveEndPoint. The domain and RecordingPlugin are set up once;
 * RecordingPlugin records each plugin step in a static list, and the tests compare that list with
 * the steps each operation should run. Its static failOn and putInOptions make a chosen step fail
 * or put values into the plugin options. setUp clears all three before each test, so a test sees
 * only its own calls. Passing a password to lifeCycle encrypts an export or decrypts an import.
 */
package oracle.bi.bar.si;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.bar.app.ApplicationModule;
import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.management.api.BIArchiveEndPoint;
import oracle.bi.bar.management.api.exception.BIArchiveEndPointOperationException;
import oracle.bi.bar.shared.ArchiveOperationStatus;
import oracle.bi.bar.shared.ImportAPFStatus;
import oracle.bi.bar.si.exception.ServiceInstanceLifeCycleException;
import oracle.bi.bar.si.framework.plugin.MetadataObjectImportStatus;
import oracle.bi.bar.si.framework.plugin.MetadataObjectImported;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.metadata.lcm.api.LcmTestHomes;
import oracle.bi.metadata.lcm.api.RecordingPlugin;

/** Export and import of service-instance BARs and DV archives through the facade, from the program's entry points. */
public class ServiceInstanceLifeCycleImplTest {

    /**
     * One folder for the whole class; homes is built inside it on the first setUp.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static LcmTestHomes homes;

    @Before
    public void setUp() throws Exception {
        // Because homes is static, the domain and the plugin install happen only for the first
        // test.
        if (homes == null) {
            homes = new LcmTestHomes(tmp.getRoot());
            homes.installPlugin(RecordingPlugin.class);
        }
        // The plugin's recorded state is static and outlives each test, so it is reset here.
        RecordingPlugin.calls.clear();
        RecordingPlugin.failOn = null;
        RecordingPlugin.putInOptions.clear();
    }

    /**
     * Builds a new context and lifecycle on each call; a null credential leaves includeCredentials
     * unset, which produces an unencrypted export.
     */
    private ServiceInstanceLifeCycle lifeCycle(String credentials) {
        ServiceInstanceContext context = new ServiceInstanceContext();
        context.setDomainHome(homes.domainHome.toFile());
        context.setProductHome(homes.productHome.toFile());
        if (credentials != null) {
            context.setIncludeCredentials(credentials.toCharArray());
        }
        return ServiceInstanceLifeCycleFactory.getServiceInstanceLifeCycleImpl("V1", context);
    }

    /**
     * Exports service instance ssi as module sales 1.2.0 into a new folder. The archive is named
     * after the module key, e.g. <folder>/sales.bar.
     */
    private File export(String credentials) throws Exception {
        ServiceInstance serviceInstance = new ServiceInstance();
        serviceInstance.setKey("ssi");
        ApplicationModule module = new ApplicationModule();
        module.setKey("sales");
        module.setModuleVersion("1.2.0");
        module.setDescription("Sales module");
        File exportDir = tmp.newFolder();
        MetadataPluginStatus status = lifeCycle(credentials).exportServiceInstance(serviceInstance, exportDir, module,
                false);
        // Any status other than success stops the calling test here, before the archive is opened.
        assertEquals(ArchiveOperationStatus.success, status.getArchiveOperationStatus());
        return new File(exportDir, "sales.bar");
    }

    @Test
    public void exportsBarWithManifestOptionsAndPluginSteps() throws Exception {
        File bar = export(null);
        try (JarFile jar = new JarFile(bar)) {
            Attributes attributes = jar.getManifest().getMainAttributes();
            assertEquals("sales", attributes.getValue("Bundle-SymbolicName"));
            assertEquals("1.2.0", attributes.getValue("Bundle-Version"));
            assertEquals("Sales module", attributes.getValue("Bundle-Description"));
            // Without a password the manifest has no encryption flag and the archive holds no
            // bar.key.
            assertNull(attributes.getValue("Bundle-Encrypted-Content"));
            Properties options = new Properties();
            options.load(jar.getInputStream(jar.getEntry("META-INF/creation/options.txt")));
            // The options file records the last export argument, false, as isincludedata=false.
            assertEquals("false", options.getProperty("isincludedata"));
            assertNull(jar.getEntry("META-INF/key/bar.key"));
        }
        // The export runs these four plugin steps in this order.
        assertEquals(Arrays.asList("beginExport", "preExportArchive", "exportArchive", "postExportArchive"),
                RecordingPlugin.calls);
        assertEquals("ssi", RecordingPlugin.lastContext.getServiceInstanceKey());
        assertEquals("sales", RecordingPlugin.lastOptions.get("applicationmodulekey"));
    }

    @Test
    public void encryptedBarImportsWithItsPasswordOnly() throws Exception {
        File bar = export("secret");
        try (JarFile jar = new JarFile(bar)) {
            // With a password the manifest says the content is encrypted and a key entry is added.
            assertEquals("true", jar.getManifest().getMainAttributes().getValue("Bundle-Encrypted-Content"));
            assertNotNull(jar.getEntry("META-INF/key/bar.key"));
        }
        // Clearing the export steps leaves only the import steps in the list.
        RecordingPlugin.calls.clear();
        MetadataPluginStatus status = lifeCycle("secret").importServiceInstance("ssi", bar, false);
        assertTrue(status.isStatus());
        assertEquals(ArchiveOperationStatus.success, status.getArchiveOperationStatus());
        // A successful import runs six steps and ends with commitImport.
        assertEquals(Arrays.asList("beginImport", "preImportArchive", "importArchive", "postImportArchive",
                "prepareToCommitImport", "commitImport"), RecordingPlugin.calls);

        // Both a wrong password and no password fail with INCORRECTPASSWORD.
        for (String wrong : new String[] { "wrong", null }) {
            try {
                lifeCycle(wrong).importServiceInstance("ssi", bar, false);
                fail("an encrypted archive needs its password");
            } catch (ServiceInstanceLifeCycleException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("INCORRECTPASSWORD"));
            }
        }
    }

    @Test
    public void refusesFileThatIsNoArchive() throws Exception {
        File text = tmp.newFile("notes.bar");
        Files.write(text.toPath(), "not an archive".getBytes());
        try {
            lifeCycle(null).importServiceInstance("ssi", text, false);
            fail("a text file is no archive");
        } catch (ServiceInstanceLifeCycleException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FAILURE"));
        }
        assertTrue(RecordingPlugin.calls.isEmpty());
    }

    @Test
    public void failingPluginStepFailsImportAndRollsBack() throws Exception {
        File bar = export(null);
        RecordingPlugin.calls.clear();
        // Failing importArchive stops the import there: rollbackImport follows, and no post or
        // commit step runs.
        RecordingPlugin.failOn = "importArchive";
        try {
            lifeCycle(null).importServiceInstance("ssi", bar, false);
            fail("the plugin's import step failed");
        } catch (ServiceInstanceLifeCycleException e) {
            assertTrue(e.getMessage().contains("FAILURE"));
        }
        assertEquals(Arrays.asList("beginImport", "preImportArchive", "importArchive", "rollbackImport"),
                RecordingPlugin.calls);
    }

    /**
     * Each entry is split at its first '='. The domain and product dirs are also set as system
     * properties, which stay set for the rest of the run.
     */
    private static Properties endPointProperties() {
        Properties properties = new Properties();
        for (String key : new String[] { "oracle.bi.environment.type=BI_PLATFORM", "oracle.bi.bar.category=user",
                "oracle.bi.product.home=" + homes.productHome, "oracle.bi.domain.home=" + homes.domainHome,
                "oracle.bi.va.analytics.session.id=s1", "oracle.bi.analytics.url=http://localhost/analytics",
                "oracle.bi.dataset.x-bi-remote-user=admin", "oracle.bi.dataset.x-bi-service-instance-key=ssi",
                "oracle.bi.car.import.acl.behavior=true", "oracle.bi.car.compatibility.version=2.2.0",
                "oracle.bi.car.export.projects=/shared/Sales", "oracle.bi.car.export.catalog.path.list=/shared",
                "oracle.bi.car.import.destination.folder=/shared", "oracle.bi.car.import.behavior=replace" }) {
            properties.setProperty(key.substring(0, key.indexOf('=')), key.substring(key.indexOf('=') + 1));
        }
        System.setProperty("oracle.bi.domain.dir", homes.domainHome.toString());
        System.setProperty("oracle.bi.product.dir", homes.productHome.toString());
        return properties;
    }

    @Test
    public void endPointExportsAndImportsDvArchives() throws Exception {
        BIArchiveEndPoint endPoint = new BIArchiveEndPoint();
        Properties properties = endPointProperties();
        // With no export password in the properties, the DV archive has a .dva name and is not
        // encrypted.
        File dva = endPoint.exportArchive(properties);
        assertTrue(dva.getName().endsWith(".dva") && dva.isFile());
        assertFalse(endPoint.isArchiveEncrypted(dva));

        // the caller's service instance log stays; the datasets rewired by the plugins are reported
        LogUtils.integrateServiceInstanceLogging("ssi", "caller", homes.domainHome.toFile(), null);
        Handler[] callersHandlers = Logger.getLogger("oracle.bi.bar").getHandlers();
        MetadataObjectImportStatus imported = new MetadataObjectImported();
        imported.setMetadataObjectName("'/shared/sales'.'orders'");
        // The plugin returns a rewiring map and one imported object. The status must report the
        // rewired name: '/shared/sales'.'orders' becomes '/shared/hr'.'orders'.
        RecordingPlugin.putInOptions.put("rewiredssvamap", Map.of("'/shared/sales'.'orders'", "'/shared/hr'.'orders'"));
        RecordingPlugin.putInOptions.put("datasetobjectsimported", List.of(imported));
        MetadataPluginStatus status = endPoint.importAPF(properties, dva);
        assertTrue(status.isStatus());
        assertEquals(ImportAPFStatus.success, status.getStatusCode());
        assertEquals("'/shared/hr'.'orders'",
                status.getDataSetMetadataPluginStatus().getImportStatusList().get(0).getMetadataObjectName());
        assertNull(status.getFailedMetadataPluginStatus());
        assertArrayEquals(callersHandlers, Logger.getLogger("oracle.bi.bar").getHandlers());
        LogUtils.removeServiceInstanceODLHandler();
        RecordingPlugin.putInOptions.clear();
        // With the injected options cleared, the plain importArchive call returns true.
        assertTrue(endPoint.importArchive(properties, dva));

        // Setting an export password makes the next export encrypted.
        properties.setProperty("oracle.bi.car.export.encryption.password", "secret");
        File encrypted = endPoint.exportArchive(properties);
        assertTrue(endPoint.isArchiveEncrypted(encrypted));
        properties.setProperty("oracle.bi.car.import.decryption.password", "wrong");
        // A wrong decryption password comes back as the incorrectpassword status code rather than
        // as an exception; the right one gives success.
        assertEquals(ImportAPFStatus.incorrectpassword, endPoint.importAPF(properties, encrypted).getStatusCode());
        properties.setProperty("oracle.bi.car.import.decryption.password", "secret");
        assertEquals(ImportAPFStatus.success, endPoint.importAPF(properties, encrypted).getStatusCode());

        // a failed export leaves no service instance log open
        RecordingPlugin.failOn = "exportArchive";
        try {
            endPoint.exportArchive(properties);
            fail("the plugin's export step failed");
        } catch (BIArchiveEndPointOperationException e) {
            // No handler matching "si" and ".log" remains after the failed export.
            assertFalse(LogUtils.doesLogHandlerExist("si", ".log"));
        }
    }
}
