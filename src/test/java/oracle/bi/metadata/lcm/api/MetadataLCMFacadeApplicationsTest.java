/*
 * Drives the facade's application-module operations against a product and domain home built once
 * for the class, with RecordingPlugin installed so each test can check which plugin steps ran and
 * in what order. The homes and facade sit in static fields and are reused, so modules installed by
 * one test stay in the domain for later ones; only the plugin's recorded calls and failOn are
 * reset before each test. Modules are built as BAR files by the archive test helper, and listings
 * are compared as sorted key:version:description strings.
 */
package oracle.bi.metadata.lcm.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.bar.deprecated.create.CreateBIArchiveTest;
import oracle.bi.metadata.lcm.common.AnalyticApplicationModule;
import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;

/** The application operations of the facade, on homes made for the test. */
public class MetadataLCMFacadeApplicationsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static LcmTestHomes homes;
    private static MetadataLCMFacade facade;

    @Before
    public void setUp() throws Exception {
        // Built only on the first test; the ClassRule folder lives for the whole class, so later
        // tests see what earlier ones installed.
        if (homes == null) {
            homes = new LcmTestHomes(tmp.getRoot());
            homes.installPlugin(RecordingPlugin.class);
            facade = MetadataLCMFacadeFactory.getImpl(homes.productHome, homes.domainHome);
        }
        // The plugin's state is static, so one test's calls or failure setting would otherwise
        // leak into the next.
        RecordingPlugin.calls.clear();
        RecordingPlugin.failOn = null;
    }

    /**
     * Options naming one module by its applicationmodulekey, as associate, delete and uninstall
     * take it.
     */
    private static Map<String, Object> module(String key) {
        Map<String, Object> options = new HashMap<>();
        options.put("applicationmodulekey", key);
        return options;
    }

    /**
     * Asserts the listing succeeded, then renders each module as key:version:description and sorts
     * them so the facade's order does not matter, for example base 1.0.0 becomes "base:1.0.0:The
     * base module".
     */
    private static List<String> listed(MetadataLCMOperationExecutionStatus status) {
        assertTrue(status.isStatus());
        return status.getApplicationModuleList().stream().map(m -> m.getApplicationKey() + ":"
                + m.getApplicationVersion() + ":" + m.getApplicationDescription()).sorted().collect(Collectors.toList());
    }

    @Test
    public void installAssociateExportAndUninstall() throws Exception {
        File base = CreateBIArchiveTest.createBar(tmp.newFolder(), "base", "1.0.0", null);
        // sales requires base within bundle-version 1.0 to 2.0, so base must be installed first;
        // its 1.0.0 falls inside that range.
        File sales = CreateBIArchiveTest.createBar(tmp.newFolder(), "sales", "1.2.0", "base:bundle-version#[1.0,2.0]");
        assertTrue(facade.installApplication("ssi", new HashMap<>(), base.toPath()).isStatus());
        MetadataLCMOperationExecutionStatus installed = facade.installApplication("ssi", new HashMap<>(), sales.toPath());
        AnalyticApplicationModule salesModule = installed.getApplicationModuleList().get(0);
        // The install status reports the newly installed module with its required modules.
        assertEquals("base", salesModule.getRequiredApplications().iterator().next().getApplicationKey());
        assertEquals(Arrays.asList("base:1.0.0:The base module", "sales:1.2.0:The sales module"),
                listed(facade.listInstalledApplications("ssi", new HashMap<>())));
        // Both installs were recorded; the first three calls are the base install's begin, install
        // and save steps.
        assertEquals(Arrays.asList("beginInstallApplication", "installApplication", "saveApplication"),
                RecordingPlugin.calls.subList(0, 3));

        RecordingPlugin.calls.clear();
        assertTrue(facade.associateApplication("ssi", module("sales")).isStatus());
        // Associating runs only the one plugin step, with no begin or save around it.
        assertEquals(Arrays.asList("associateApplication"), RecordingPlugin.calls);
        assertEquals(Arrays.asList("sales:1.2.0:The sales module"),
                listed(facade.listAssociatedApplications("ssi", new HashMap<>())));
        MetadataLCMOperationExecutionStatus export = facade.exportBAR("ssi", new HashMap<>(),
                tmp.newFolder().toPath());
        // Only the associated module appears in Require-Bundle, with its version, so base,
        // installed but not associated, is absent.
        try (JarFile jar = new JarFile(export.getArchiveFile())) {
            assertEquals("sales;bundle-version=\"1.2.0\"",
                    jar.getManifest().getMainAttributes().getValue("Require-Bundle"));
        }

        assertTrue(facade.deleteApplicationAssociation("ssi", module("sales")).isStatus());
        assertTrue(listed(facade.listAssociatedApplications("ssi", new HashMap<>())).isEmpty());
        assertTrue(facade.unInstallApplication("ssi", module("sales")).isStatus());
        assertEquals(Arrays.asList("base:1.0.0:The base module"),
                listed(facade.listInstalledApplications("ssi", new HashMap<>())));
        // Once sales is uninstalled it can no longer be associated, and the facade reports FAILURE
        // rather than throwing.
        assertEquals(LCMOperationStatusCode.FAILURE,
                facade.associateApplication("ssi", module("sales")).getStatusCode());
    }

    @Test
    public void refusesToInstallAModuleWhoseRequiredModuleIsNotInstalled() throws Exception {
        // party is never installed in this domain, so the dependency check must refuse crm.
        File crm = CreateBIArchiveTest.createBar(tmp.newFolder(), "crm", "1.0.0", "party:bundle-version#[1.0,2.0]");
        File modulesXml = homes.domainHome.resolve("bidata/metadata/modules/modules.xml").toFile();
        // Snapshot of modules.xml, or null if it does not exist yet, so the refused install can be
        // shown to leave it byte for byte unchanged.
        byte[] before = modulesXml.isFile() ? Files.readAllBytes(modulesXml.toPath()) : null;
        MetadataLCMOperationExecutionStatus status = facade.installApplication("ssi", new HashMap<>(), crm.toPath());
        assertEquals(LCMOperationStatusCode.FAILURE, status.getStatusCode());
        assertTrue(status.getOpStatusMessage().startsWith("Dependent Application not found in domain"));
        assertArrayEquals(before, modulesXml.isFile() ? Files.readAllBytes(modulesXml.toPath()) : null);
    }

    @Test
    public void refusesToInstallWhatIsNoArchive() throws Exception {
        File text = tmp.newFile("notes.bar");
        Files.write(text.toPath(), "not an archive".getBytes());
        MetadataLCMOperationExecutionStatus status = facade.installApplication("ssi", new HashMap<>(), text.toPath());
        assertFalse(status.isStatus());
        assertEquals(LCMOperationStatusCode.FAILURE, status.getStatusCode());
        // No plugin step ran, so the file is refused before any plugin is involved.
        assertTrue(RecordingPlugin.calls.isEmpty());
    }

    @Test
    public void failingInstallStepRollsBackAndRefreshRunsThePlugin() throws Exception {
        File bar = CreateBIArchiveTest.createBar(tmp.newFolder(), "hr", "3.0.0", null);
        // Makes the plugin's install step return a failing status.
        RecordingPlugin.failOn = "installApplication";
        assertFalse(facade.installApplication("ssi", new HashMap<>(), bar.toPath()).isStatus());
        // After the failed step the facade rolls back; saveApplication is never called.
        assertEquals(Arrays.asList("beginInstallApplication", "installApplication", "rollbackInstallApplication"),
                RecordingPlugin.calls);
        // The rolled-back module must not show up among installed modules.
        assertFalse(listed(facade.listInstalledApplications("ssi", new HashMap<>())).toString().contains("hr:"));

        RecordingPlugin.calls.clear();
        assertTrue(facade.refreshSIMetadataConfiguration("ssi", new HashMap<>()).isStatus());
        // Refreshing runs only the runtime plugin's refresh step.
        assertEquals(Arrays.asList("refreshMetadataRuntimes"), RecordingPlugin.calls);
    }
}
