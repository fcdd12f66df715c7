/*
 * Exercises the older service-instance and application-module administration API against one
 * temporary domain built once for the whole class. setUpDomain creates the product and domain
 * homes, points oracle.bi.home.dir at the product home and writes the service LCM settings of
 * service instance ssi. Tests then use the modules registry (modules.xml under the singleton data
 * directory sdd) and services.xml files, locks, logging, plugins and service LCM properties.
 * Because tmp, homes and sdd are static, files one test writes stay on disk for the tests that
 * follow; each registry test first writes a new modules file through modulesXml().
 */
package oracle.bi.bar.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.bar.DomainLocker;
import oracle.bi.bar.deprecated.PrepareAndValidateHelper;
import oracle.bi.bar.deprecated.ServiceInstanceHandlerHelper;
import oracle.bi.bar.deprecated.app.ApplicationLifeCycleHelper;
import oracle.bi.bar.deprecated.ServiceInstanceRuntimeActions;
import oracle.bi.bar.deprecated.app.ApplicationLifeCycleFactory;
import oracle.bi.bar.deprecated.app.ApplicationLifecycle;
import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.app.ApplicationModuleContext;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.deprecated.util.serviceinstance.ServicesUtils;
import oracle.bi.bar.exceptions.BarFrameworkException;
import oracle.bi.bar.shared.MetadataModel;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.si.framework.plugin.PluginLoader;
import oracle.bi.bar.si.framework.plugin.RpdMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.RpdMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.RpdServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.WebcatMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.WebcatMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.WebcatServiceInstancePluginContext;
import oracle.bi.metadata.lcm.api.LcmTestHomes;
import oracle.bi.metadata.lcm.api.MetadataLCMFacadeFactory;
import oracle.bi.metadata.lcm.api.StorageEndpointManager;
import oracle.bi.metadata.lcm.util.ServiceLCMUtil;
import oracle.bi.bar.log.LogUtils;

/** The older administration API on one domain home (the domain helpers keep the first domain they see). */
public class ServiceInstanceAdministrationTest {

    /**
     * A class rule: one temporary folder serves every test of the class and is removed only after
     * the last one.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once in setUpDomain and shared by all tests.
     */
    private static LcmTestHomes homes;
    private static File sdd;

    @BeforeClass
    public static void setUpDomain() throws Exception {
        homes = new LcmTestHomes(tmp.getRoot());
        sdd = homes.domainHome.resolve("bidata").toFile();
        // Set before any test runs, so code reading this property finds the test's product home.
        System.setProperty("oracle.bi.home.dir", homes.productHome.toString());
        // the service LCM settings are read once, by the first caller
        LcmTestHomes.write(homes.domainHome.resolve("servicelcm/serviceinstances/ssi/config.properties"),
                "oa.profile=ENTERPRISE\noa.edition=STANDARD\n");
    }

    /**
     * Reads the history log of one service instance,
     * bilogs/service_instances/<key>/metadata/si_history.log under the domain home. The
     * init*Context calls append a line there for each call.
     */
    private static String history(String key) throws Exception {
        return new String(Files.readAllBytes(homes.domainHome.resolve(
                "bilogs/service_instances/" + key + "/metadata/si_history.log")));
    }

    /**
     * Creates the parent folders first, then writes a new modules file at sdd plus
     * MODULES_XML_PATH; each registry test calls it before registering modules.
     */
    private static File modulesXml() {
        File modulesXml = new File(sdd, ApplicationModuleContext.MODULES_XML_PATH);
        modulesXml.getParentFile().mkdirs();
        ModulesUtils.createNewModuleXmlFile(modulesXml);
        return modulesXml;
    }

    /**
     * With no requires given, the varargs array is empty and the module gets an empty list of
     * requirements.
     */
    private static ApplicationModule module(String key, String version, ApplicationModule... requires) {
        ApplicationModule module = new ApplicationModule();
        module.setKey(key);
        module.setDescription(key + " module");
        module.setModuleVersion(version);
        module.setRequires(Arrays.asList(requires));
        return module;
    }

    @Test
    public void importAndExportContextsAreLogged() throws Exception {
        String domain = homes.domainHome.toString();
        ServiceInstanceContext importContext = ServiceInstanceLifeCycleFactory.initLogAndSIContextForImportSI(domain,
                "ssi", "/tmp/ssi.bar", false, true, true, "secret");
        assertEquals(sdd, importContext.getSingletonDataDirectory());
        assertEquals(new File(sdd, "service_instances"), importContext.getServiceInstanceHome());
        assertEquals(Arrays.asList(MetadataType.WEBCAT, MetadataType.JAZN, MetadataType.SEARCH),
                importContext.getMetadataTypes());
        // The credential comes back as a char array, so it is turned into a String before
        // comparing.
        assertEquals("secret", new String(importContext.getIncludeCredentials()));
        // The call is recorded in the history log in a call-like form with quoted arguments.
        assertTrue(history("ssi").contains("importServiceInstance('" + domain + "', 'ssi', '/tmp/ssi.bar"));

        // This overload takes the product home first, then the same arguments as the call above.
        ServiceInstanceContext withProduct = ServiceInstanceLifeCycleFactory.initLogAndSIContextForImportSI(
                homes.productHome.toString(), domain, "ssi", "/tmp/ssi.bar", true, false, false, null);
        assertEquals(Arrays.asList(MetadataType.RPD, MetadataType.DATASET), withProduct.getMetadataTypes());

        ServiceInstanceContext export = ServiceInstanceLifeCycleFactory.initLogAndSIContextForExportSI(domain, "esi",
                "/tmp/work", "/tmp/out", "sales", "Sales", "1.0", true, null);
        // The work folder is kept as given, as a File of the string passed in.
        assertEquals(new File("/tmp/work"), export.getWorkDir());
        assertTrue(export.isIncludeCatalogRuntimeInfo());
        assertTrue(history("esi").contains("exportServiceInstance('" + domain + "', 'esi', '/tmp/work'"));
        // The credential is written as asterisks in the history log, even though null was passed.
        assertTrue(history("esi").contains(", Sales, 1.0, true, '********')"));
        // The product-home overload of the export call keeps that home in the context.
        assertEquals(homes.productHome.toFile(), ServiceInstanceLifeCycleFactory.initLogAndSIContextForExportSI(
                homes.productHome.toString(), domain, "esi", "/tmp/work", "/tmp/out", null, null, null, false, "pw")
                .getProductHome());
    }

    @Test
    public void serviceInstanceLockIsHeldOnceAndStaleLocksGo() throws Exception {
        // Only sdd is set; the service instance's path is relative, and the test expects the lock
        // in sdd/service_instances/lsi.
        ServiceInstanceContext context = new ServiceInstanceContext();
        context.setSingletonDataDirectory(sdd);
        ServiceInstance si = new ServiceInstance();
        si.setKey("lsi");
        si.setPath(new File("service_instances/lsi"));
        File siDir = new File(sdd, "service_instances/lsi");
        siDir.mkdirs();
        // A lock is held once: a second lock attempt on the same service instance fails until it
        // is released, after which locking works again.
        assertTrue(context.lockServiceInstance(si));
        assertFalse(context.lockServiceInstance(si));
        assertTrue(context.releaseServiceInstanceLock(si, false));
        assertTrue(context.lockServiceInstance(si));
        assertTrue(context.releaseServiceInstanceLock(si, false));
        // a context that has not yet been asked for its singleton data directory locks in it too
        ServiceInstanceContext fresh = new ServiceInstanceContext();
        fresh.setDomainHome(homes.domainHome.toFile());
        assertTrue(fresh.lockServiceInstance(si));
        assertTrue(DomainLocker.isLocked(siDir));
        assertTrue(fresh.releaseServiceInstanceLock(si, false));

        // bi_domain.lck is the lock file name that DomainLocker checks in the locked folder.
        File lock = new File(siDir, "bi_domain.lck");
        lock.createNewFile();
        // A lock file last modified eleven minutes ago counts as stale: isLocked reports false and
        // deletes the file.
        lock.setLastModified(System.currentTimeMillis() - 11 * 60 * 1000);
        assertFalse(DomainLocker.isLocked(siDir));
        assertFalse(lock.exists());
        // After the stale file is gone, a normal lock and release work; releasing here leaves the
        // folder unlocked for later tests.
        assertTrue(DomainLocker.lock(siDir));
        assertTrue(DomainLocker.isLocked(siDir));
        DomainLocker.releaseLock(siDir);
    }

    @Test
    public void modulesRegistryAndApplicationDetail() throws Exception {
        File modulesXml = modulesXml();
        ApplicationModule base = module("base", "1.0.0");
        ApplicationModule sales = module("sales", "1.2.0", base);
        // Modules are registered with a folder path relative to sdd, of the form
        // metadata/modules/<key>/<version>.
        assertTrue(ModulesUtils.addApplicationModule(base, modulesXml, new File("metadata/modules/base/1.0.0")));
        assertTrue(ModulesUtils.addApplicationModule(sales, modulesXml, new File("metadata/modules/sales/1.2.0")));
        assertTrue(ModulesUtils.listApplicationModules(modulesXml).stream().map(ApplicationModule::getKey)
                .collect(Collectors.toList()).containsAll(Arrays.asList("base", "sales")));
        assertTrue(ModulesUtils.doesChildExists(modulesXml, "base"));
        assertTrue(ModulesUtils.checkIfAppExists(Arrays.asList(base, sales), modulesXml));
        base.setDescription("Base, revised");
        assertTrue(ModulesUtils.addApplicationModule(base, modulesXml, new File("metadata/modules/base/1.0.0")));
        assertEquals("Base, revised", ModulesUtils.findApplicationModule("base", modulesXml).getDescription());
        // Each inner list is a [key, version] pair. Updating or removing requirements of a key
        // that is not registered returns false.
        assertFalse(ModulesUtils.updateRequired("unregistered", modulesXml, List.of(List.of("base", "1.0.0"))));
        assertFalse(ModulesUtils.removeRequired("unregistered", modulesXml, List.of(List.of("base", "1.0.0"))));
        // Removing a requirement that base never had still returns true.
        assertTrue(ModulesUtils.updateRequired("sales", modulesXml, List.of(List.of("base", "1.0.0"))));
        assertTrue(ModulesUtils.removeRequired("base", modulesXml, List.of(List.of("none", "1.0.0"))));
        // Parents start with the module itself and then list what it requires: sales, then base.
        assertEquals(Arrays.asList("sales", "base"), ModulesUtils.getApplicationModuleParents(modulesXml, sales)
                .stream().map(m -> m.getKey()).collect(Collectors.toList()));
        // Dependants go the other way: base first, then the modules that require it.
        assertEquals(Arrays.asList("base", "sales"), ModulesUtils.getDependantAppHierachy(modulesXml, base).stream()
                .map(ApplicationModule::getKey).collect(Collectors.toList()));
        // reports requires sales and base: it depends on base through two paths, and is listed once
        assertTrue(ModulesUtils.addApplicationModule(module("reports", "1.0.0", sales, base), modulesXml,
                new File("metadata/modules/reports/1.0.0")));
        // reports is reached from base both directly and through sales, but appears once, after
        // sales.
        assertEquals(Arrays.asList("base", "sales", "reports"), ModulesUtils.getDependantAppHierachy(modulesXml, base)
                .stream().map(ApplicationModule::getKey).collect(Collectors.toList()));

        // Building the list context also opens the global history log under
        // bilogs/metadata/modules/global.
        ApplicationModuleContext context = ApplicationLifeCycleFactory.initLogAndAppModContextForListAMs(
                homes.domainHome.toString());
        assertEquals(modulesXml, context.getModuleXml());
        assertTrue(Files.exists(homes.domainHome.resolve("bilogs/metadata/modules/global/bar_history.log")));
        // The rpd plugin context points at <modules folder>/<key>/<version>/datamodel, here
        // sales/1.2.0/datamodel.
        assertEquals(new File(context.getModulesFolder(), "sales/1.2.0/datamodel"),
                ApplicationLifeCycleHelper.getRpdPluginContext(context, sales).getDataModel());
        // "V1" selects the lifecycle implementation; it needs a context before any listing call.
        ApplicationLifecycle lifecycle = ApplicationLifeCycleFactory.getAppLifeCycleImpl("V1");
        lifecycle.setContext(context);
        ApplicationModule detail = lifecycle.listApplicationModuleDetail("sales");
        assertEquals("1.2.0", detail.getModuleVersion());
        assertEquals("base", detail.getRequires().get(0).getKey());
        // An unknown key gives null rather than an exception.
        assertNull(lifecycle.listApplicationModuleDetail("unregistered"));
        // listApplications is expected to throw a BarFrameworkException whose message contains
        // "disabled".
        try {
            lifecycle.listApplications();
            fail("the application operations are switched off");
        } catch (BarFrameworkException e) {
            assertTrue(e.getMessage().contains("disabled"));
        }

        // prepare and validate with the stub validators: the data model's rpd becomes the prepared one
        Path rpd = sdd.toPath().resolve("metadata/modules/sales/1.2.0/datamodel/model.rpd");
        // The rpd must exist in sales' datamodel folder before prepare and validate can copy it.
        LcmTestHomes.write(rpd, "repository");
        // The model's modules follow the same order as the parents list: sales, then base.
        MetadataModel model = oracle.bi.bar.deprecated.MetadataModelUtil.createMetadataModel(sales, sdd, modulesXml);
        assertEquals(Arrays.asList("sales", "base"), model.getApplicationModules().stream()
                .map(m -> m.getKey()).collect(Collectors.toList()));
        // After all three steps pass, the prepare folder of the first module, sales, holds
        // liverpd.rpd.
        assertTrue(PrepareAndValidateHelper.runAllPrepareAndValidate(sales, context, true, true, true));
        assertTrue(Files.exists(Path.of(model.getApplicationModules().get(0).getPreparePath(), "liverpd.rpd")));

        // Removal takes the module out of every lookup: find returns null, and the existence check
        // fails.
        assertTrue(ModulesUtils.removeApplicationModule("sales", modulesXml));
        assertNull(ModulesUtils.findApplicationModule("sales", modulesXml));
        assertFalse(ModulesUtils.checkIfAppExists(Arrays.asList(sales), modulesXml));
    }

    @Test
    public void servicesRegistry() throws Exception {
        File modulesXml = modulesXml();
        // Two modules are registered so the service instance can later be switched from hr to fin.
        ModulesUtils.addApplicationModule(module("hr", "1.0.0"), modulesXml, new File("metadata/modules/hr/1.0.0"));
        ModulesUtils.addApplicationModule(module("fin", "2.0.0"), modulesXml, new File("metadata/modules/fin/2.0.0"));
        File siHome = new File(sdd, "service_instances");
        // getServicesXml only gives the path for the key under siHome; the parent folder is
        // created before anything is written there.
        File servicesXml = ServicesUtils.getServicesXml("rsi", siHome);
        servicesXml.getParentFile().mkdirs();
        ServiceInstance si = new ServiceInstance();
        si.setKey("rsi");
        si.setDescription("refreshed");
        si.setAssociatedApplications(Arrays.asList(module("hr", "1.0.0")));
        // The instance starts associated with hr only.
        assertTrue(ServicesUtils.addServiceInstance(si, servicesXml, new File("service_instances/rsi")));
        assertTrue(ServicesUtils.updateAssociated("rsi", servicesXml, List.of(List.of("fin", "2.0.0"))));
        assertTrue(ServicesUtils.removeAssociated("rsi", servicesXml, List.of(List.of("hr", "1.0.0"))));
        // Owners are kept per service-instance key in the same services.xml.
        assertTrue(ServicesUtils.addServiceOwner(servicesXml, "rsi", "admin"));
        assertEquals(Arrays.asList("admin"), ServicesUtils.getServiceOwnersList(servicesXml, "rsi"));
        ServiceInstance read = ServicesUtils.convertToServiceInstance(ServicesUtils.getServiceInstance("rsi", siHome));
        assertEquals(Arrays.asList("fin"), read.getAssociatedApplications().stream().map(ApplicationModule::getKey)
                .collect(Collectors.toList()));
        // another service instance's key: nothing is written, and that is not reported as done
        assertFalse(ServicesUtils.updateAssociated("other", servicesXml, List.of(List.of("hr", "1.0.0"))));
        assertFalse(ServicesUtils.removeAssociated("other", servicesXml, List.of(List.of("fin", "2.0.0"))));
        assertFalse(ServicesUtils.addServiceOwner(servicesXml, "other", "admin"));
        assertFalse(ServicesUtils.updateModifiedTime(servicesXml, "other"));
        // The five-argument form fails for a key that is not in this file, and succeeds for rsi,
        // the key already stored.
        assertFalse(ServicesUtils.addServiceInstance("other", "other", null, servicesXml, null));
        assertTrue(ServicesUtils.addServiceInstance("rsi", "refreshed again", null, servicesXml, null));

        // a service instance stored without modules or exploded archive
        File bareXml = ServicesUtils.getServicesXml("bare", siHome);
        bareXml.getParentFile().mkdirs();
        ServiceInstance bare = new ServiceInstance();
        bare.setKey("bare");
        // A null path is accepted when adding, and it reads back as null.
        assertTrue(ServicesUtils.addServiceInstance(bare, bareXml, null));
        assertNull(ServicesUtils.convertToServiceInstance(ServicesUtils.getServiceInstance(bareXml)).getPath());
        // Even with no modules associated, the list of parents' exploded paths has one entry.
        assertEquals(1, ServicesUtils.getServiceParentsExplodedPath(bareXml, modulesXml).size());

        // The context has a domain home and sdd but no credentials.
        ServiceInstanceContext context = new ServiceInstanceContext();
        context.setDomainHome(homes.domainHome.toFile());
        context.setSingletonDataDirectory(sdd);
        assertNull("no credentials, no repository password",
                ServiceInstanceHandlerHelper.getRpdPluginContext(context, bare).getRpdPassword());
    }

    @Test
    public void refreshBringsAnAssociatedServiceInstanceToItsModulesLatestVersion() throws Exception {
        File modulesXml = modulesXml();
        ModulesUtils.addApplicationModule(module("crm", "1.0.0"), modulesXml, new File("metadata/modules/crm/1.0.0"));
        Map<String, Object> crm = new HashMap<>();
        crm.put("applicationmodulekey", "crm");
        // Associating crm through the facade creates csi's services.xml under
        // sdd/service_instances, which the next lines read back.
        assertTrue(MetadataLCMFacadeFactory.getImpl(homes.productHome, homes.domainHome)
                .associateApplication("csi", crm).isStatus());
        File servicesXml = ServicesUtils.getServicesXml("csi", new File(sdd, "service_instances"));
        ServiceInstance si = ServicesUtils.convertToServiceInstance(ServicesUtils.getServiceInstance(servicesXml));

        ServiceInstanceContext context = new ServiceInstanceContext();
        context.setDomainHome(homes.domainHome.toFile());
        context.setProductHome(homes.productHome.toFile());
        context.setSingletonDataDirectory(sdd);
        ServiceInstanceRuntimeActions actions = new ServiceInstanceRuntimeActions();
        // the service instance is newer than its module: nothing to refresh
        assertTrue(actions.refreshSI(context, si));

        // The short pause makes sure crm 1.1.0 is registered later than the service instance was
        // written, so refreshSI now sees a newer module.
        Thread.sleep(20);
        ModulesUtils.addApplicationModule(module("crm", "1.1.0"), modulesXml, new File("metadata/modules/crm/1.1.0"));
        // The refresh moves csi to crm 1.1.0 and leaves its services folder unlocked afterwards.
        assertTrue(actions.refreshSI(context, si));
        assertFalse(DomainLocker.isLocked(servicesXml.getParentFile()));
        assertEquals("1.1.0", ServicesUtils.getServiceInstance(servicesXml).getAssociated().getAppModule().get(0)
                .getModuleVersion());

        // a services.xml without associations does not stop the refresh of the others
        LcmTestHomes.write(sdd.toPath().resolve("service_instances/nsi/services.xml"),
                "<service-instance><key>nsi</key><description>none</description></service-instance>");
        // The refresh runs over all service instances of the domain for the given modules; nsi,
        // which has no associations, is written just before.
        actions.refreshDomainSI(context, Arrays.asList(module("crm", "1.1.0")), false);
        StringBuilder logged = new StringBuilder();
        // The refresh writes its messages to files matching si2*.log in csi's log folder; all of
        // them are read, so the success line is found whichever file holds it.
        try (DirectoryStream<Path> logs = Files.newDirectoryStream(
                homes.domainHome.resolve("bilogs/service_instances/csi/metadata"), "si2*.log")) {
            for (Path log : logs) {
                logged.append(new String(Files.readAllBytes(log)));
            }
        }
        assertTrue(logged.toString().contains("Successfully Service instance refreshed for instance:csi"));

        ServiceInstance missing = new ServiceInstance();
        missing.setKey("nosuchsi");
        // With no services.xml on disk for this key, refreshSI returns false instead of throwing.
        assertFalse("a service instance without services.xml is not refreshed", actions.refreshSI(context, missing));
    }

    @Test
    public void logHandlersAreRemovedAndAnUnknownLevelFallsBack() throws Exception {
        Path config = homes.domainHome.resolve("config/fmwconfig/biconfig/metadata/config.xml");
        // LOUD is not a level name; each logging call below must still succeed with it in the
        // config.
        LcmTestHomes.write(config, "<BIMetadataConfig><BARLifecycleManagement><Properties><Property>"
                + "<Name>BarLCMLogLevel</Name><Value>LOUD</Value></Property></Properties></BARLifecycleManagement>"
                + "</BIMetadataConfig>");
        try {
            // Each integrate call is paired with its remove call, so no handler stays attached for
            // later tests.
            assertTrue(LogUtils.integrateServiceInstanceLogging("lgsi", "test", homes.domainHome.toFile(), null));
            assertTrue(LogUtils.removeServiceInstanceODLHandler());
            assertTrue(LogUtils.integrateAppModuleLogging("test", homes.domainHome.toFile()));
            assertTrue(LogUtils.removeAppModuleODLHandler());
            assertTrue(oracle.bi.metadata.lcm.log.LogUtils.integrateMetadataLCMLogging("test",
                    homes.domainHome.toFile(), "run1"));
            assertTrue(oracle.bi.metadata.lcm.log.LogUtils.removeMetadataLCMODLHandler());
        } finally {
            // The config is deleted in finally, so later tests never read the unknown level, even
            // if an assertion fails.
            Files.delete(config);
        }
    }

    @Test
    public void legacyPluginsBackUpAndRestoreServiceInstanceMetadata() throws Exception {
        // No plugin is registered before loadPlugins is called.
        assertTrue(PluginLoader.findPlugins().isEmpty());
        // Plugins are loaded from the domain's bi-management.properties and from the product's
        // plugins/metadatalcm folder.
        PluginLoader.loadPlugins(homes.domainHome.resolve("config/fmwconfig/bi-management.properties").toFile());
        PluginLoader.loadPlugins(homes.productHome.resolve("plugins/metadatalcm").toFile());
        // After loading, RPD and WEBCAT resolve to the two generic metadata manager plugins.
        assertTrue(MetadataType.getMetadataManagerPlugin(MetadataType.RPD) instanceof RpdMetadataManagerGenericPlugin);
        assertTrue(MetadataType.getMetadataManagerPlugin(MetadataType.WEBCAT)
                instanceof WebcatMetadataManagerGenericPlugin);

        File siHome = new File(sdd, "service_instances");
        Path metadata = siHome.toPath().resolve("bsi/metadata");
        LcmTestHomes.write(metadata.resolve("datamodel/mapping.xml"), "original mapping");
        LcmTestHomes.write(metadata.resolve("datamodel/model.rpd"), "repository");
        LcmTestHomes.write(metadata.resolve("content/root.atr"), "original catalog");
        // Both plugins write their backups to bsi/tmp/backupImportBar.
        File backup = siHome.toPath().resolve("bsi/tmp/backupImportBar").toFile();

        RpdServiceInstancePluginContext rpdContext = new RpdServiceInstancePluginContext();
        WebcatServiceInstancePluginContext webcatContext = new WebcatServiceInstancePluginContext();
        // Both contexts get the same home, key and backup folder, so they work on the same service
        // instance.
        for (oracle.bi.bar.si.framework.plugin.MetadataPluginContext context : Arrays.asList(rpdContext, webcatContext)) {
            context.setServiceInstanceHome(siHome);
            context.setServiceInstanceKey("bsi");
            context.setBackupImportDir(backup);
        }
        RpdMetadataPluginStatus rpdStatus = new RpdMetadataPluginStatus();
        WebcatMetadataPluginStatus webcatStatus = new WebcatMetadataPluginStatus();
        new RpdMetadataManagerGenericPlugin().backupServiceInstance(rpdContext, rpdStatus);
        new WebcatMetadataManagerGenericPlugin().backupServiceInstance(webcatContext, webcatStatus);
        assertTrue(rpdStatus.isStatus() && webcatStatus.isStatus());
        // mapping.xml is backed up, as the restore below shows, but model.rpd is not.
        assertFalse("the rpd itself is not backed up", new File(backup, "datamodel/model.rpd").exists());

        // These writes overwrite the originals, in the way an import would, before the restore
        // runs.
        LcmTestHomes.write(metadata.resolve("datamodel/mapping.xml"), "imported mapping");
        LcmTestHomes.write(metadata.resolve("content/root.atr"), "imported catalog");
        new RpdMetadataManagerGenericPlugin().restoreServiceInstance(rpdContext, rpdStatus);
        new WebcatMetadataManagerGenericPlugin().restoreServiceInstance(webcatContext, webcatStatus);
        assertEquals("original mapping", new String(Files.readAllBytes(metadata.resolve("datamodel/mapping.xml"))));
        assertEquals("original catalog", new String(Files.readAllBytes(metadata.resolve("content/root.atr"))));
    }

    @Test
    public void serviceLcmPropertiesOfAServiceInstance() throws Exception {
        ServiceLCMUtil util = new ServiceLCMUtil(homes.productHome.toFile(), homes.domainHome.toFile(), "ssi");
        // Both values come from the config.properties that setUpDomain wrote for ssi.
        assertEquals("ENTERPRISE", util.getProfile(null));
        assertEquals("STANDARD", util.getEdition(null));
        // A property that is not set gives null.
        assertNull(util.getSIScopedProperty("oa.unset"));
        // a storage reference without a storage URL
        LcmTestHomes.write(homes.domainHome.resolve("servicelcm/pod/references/storage.properties"),
                "attributes=STORAGE\nanalyticsStorageUser=reader\n");
        Map<String, String> storage = new StorageEndpointManager().getStorageEndpointMapFromServiceLCM(
                homes.productHome, homes.domainHome, "ssi");
        assertEquals("reader", storage.get("analyticsStorageUser"));
        assertNull(storage.get("analyticsStorageURL"));

        // System.out is swapped to catch what main prints and is put back in finally, so later
        // tests print normally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // main takes product home, domain home, service instance key and property name, and
            // prints the value, here STANDARD.
            ServiceLCMUtil.main(new String[] { homes.productHome.toString(), homes.domainHome.toString(), "ssi",
                    "oa.edition" });
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("STANDARD"));
    }
}
