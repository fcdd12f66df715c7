/*
 * Builds a shared MetadataModel for an application module. The module itself is placed first in
 * the module list. It is followed by the parent modules that ModulesUtils reads from the modules
 * XML for its first required module. Paths are derived from the singleton data directory, and
 * FileUtils.ensureDir is called on each module's prepare path, so building the model touches the
 * filesystem. The service instance in the result is newly constructed and none of its setters are
 * called.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.BarConstants;
import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.app.ApplicationModuleContext;
import oracle.bi.bar.deprecated.util.modules.ApplicationModuleType;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.ODLLevel;

public class MetadataModelUtil {

    private static Logger logger = Logger.getLogger(MetadataModelUtil.class.getName());

    public static oracle.bi.bar.shared.MetadataModel createMetadataModel(ApplicationModule applicationModule, File singletonDataDirectory, File modulesXml) {
        final oracle.bi.bar.shared.BIServiceInstance biServiceInstance = new oracle.bi.bar.shared.BIServiceInstance();
        final List<oracle.bi.bar.shared.BIApplicationModule> applicationModules = new ArrayList<>();
        oracle.bi.bar.shared.BIApplicationModule biAppModuleBase = new oracle.bi.bar.shared.BIApplicationModule();
        biAppModuleBase.setDescription(applicationModule.getDescription());
        biAppModuleBase.setKey(applicationModule.getKey());
        biAppModuleBase.setModuleVersion(applicationModule.getModuleVersion());
        final File modulesFolder = new File(singletonDataDirectory, ApplicationModuleContext.MODULE_FOLDER_PATH);
        // For example, key "sales" and version "1.0" give <data>/<MODULE_FOLDER_PATH>/sales/1.0 as
        // the module path.
        final File barExtractFolder = new File(modulesFolder, applicationModule.getKey() + File.separator + applicationModule.getModuleVersion());
        biAppModuleBase.setPath(barExtractFolder.getAbsolutePath());
        // The prepare path follows the same key/version layout under the temp folder and ends in
        // PREPARED_RPD_PATH.
        final File preparePathBase = new File(singletonDataDirectory, ApplicationModuleContext.MODULE_TEMP_FOLDER_PATH +
                File.separator + applicationModule.getKey() + File.separator + applicationModule.getModuleVersion() +
                File.separator + BarConstants.PREPARED_RPD_PATH);
        FileUtils.ensureDir(preparePathBase);
        biAppModuleBase.setPreparePath(preparePathBase.getAbsolutePath());
        logger.log(ODLLevel.INFO, "Adding Application Module " + biAppModuleBase.getKey() + " in ApplicationModules list");
        applicationModules.add(biAppModuleBase);
        // Only the first entry of getRequires is used; with no required modules, the list holds
        // just the base module.
        if (applicationModule.getRequires().size() > 0) {
            final ApplicationModule applicationModuleParent = applicationModule.getRequires().get(0);
            List<ApplicationModuleType> applicationModuleTypeList = ModulesUtils.getApplicationModuleParents(modulesXml, applicationModuleParent);

            for (ApplicationModuleType appModuleType : applicationModuleTypeList) {
                oracle.bi.bar.shared.BIApplicationModule biAppModule = new oracle.bi.bar.shared.BIApplicationModule();
                biAppModule.setDescription(appModuleType.getDescription());
                biAppModule.setKey(appModuleType.getKey());
                biAppModule.setModuleVersion(appModuleType.getModuleVersion());
                // Parent paths join the data directory with each parent's exploded BAR path by
                // string concatenation and are not made absolute, unlike the base module's path.
                biAppModule.setPath(singletonDataDirectory + File.separator + appModuleType.getExplodedBarPath());
                final File preparePath = new File(singletonDataDirectory, ApplicationModuleContext.MODULE_TEMP_FOLDER_PATH +
                        File.separator + appModuleType.getKey() + File.separator + appModuleType.getModuleVersion() +
                        File.separator + BarConstants.PREPARED_RPD_PATH);
                FileUtils.ensureDir(preparePath);
                biAppModule.setPreparePath(preparePath.getAbsolutePath());
                logger.log(ODLLevel.INFO, "Adding Application Module " + biAppModule.getKey() + " in ApplicationModules list");
                applicationModules.add(biAppModule);
            }
        }
        final oracle.bi.bar.shared.MetadataModel metadataModel = new oracle.bi.bar.shared.MetadataModel(biServiceInstance, applicationModules);
        return metadataModel;
    }
}
