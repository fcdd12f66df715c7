package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.bi.bar.BarConstants;
import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.app.ApplicationModuleContext;
import oracle.bi.bar.exceptions.ImportBarException;
import oracle.bi.bar.shared.BarStatus;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * Runs prepare and validate for each metadata type in a fixed order: RPD, then WEBCAT, then JAZN.
 * A type whose flag is false counts as passed. The first failing type stops the chain, and no
 * later type is run.
 */
public class PrepareAndValidateHelper {
    /**
     * Logger for this class.
     */
    private static Logger logger = Logger.getLogger(PrepareAndValidateHelper.class.getName());

    /**
     * Runs prepare and validate for the rpd, catalog and jazn models as requested.
     * @param applicationModule - ApplicationModule entry to be validated.
     * @param context
     * @param shouldRunRpdValidate
     * @param shouldRunWebcatValidate
     * @param shouldRunJaznValidate
     * @return boolean
     * @throws ImportBarException
     */
    public static boolean runAllPrepareAndValidate(ApplicationModule applicationModule, ApplicationModuleContext context, boolean shouldRunRpdValidate,
                                                   boolean shouldRunWebcatValidate, boolean shouldRunJaznValidate) throws ImportBarException {
        boolean result = false;

        // create complete readable metadata model
        oracle.bi.bar.shared.MetadataModel metadataModel =
            MetadataModelUtil.createMetadataModel(applicationModule, context.getSingletonDataDirectory(), context.getModuleXml());

        //validate RPD
        if (shouldRunRpdValidate) {
            // shouldRunRpdValidate is true means rpd is part of bar.
            result = prepareAndValidate(applicationModule, metadataModel, MetadataType.RPD, context);
        } else {
            //this is else block : shouldRunRpdValidate = false. prepare and validate may not be required
            // and result set to true as this should not effect bar import.
            result = true;
        }

        // validate Catalog
        if (result) {
            //result is true means successfully run prepare for rpd, or prepare when rpd not included in bar.
            result = shouldRunWebcatValidate ? prepareAndValidate(applicationModule, metadataModel, MetadataType.WEBCAT, context) : true;


        }
        //result is true only when previous steps were skipped or succeeded.
        // validate Jazn
        if (result) {
            //check flag shouldRunJaznValidate and run prepare and validate for jazn
            result = shouldRunJaznValidate ? prepareAndValidate(applicationModule, metadataModel, MetadataType.JAZN, context) : true;

        }
        //return result. this is the result of all  prepare and validate including each metadata files.
        return result;
    }

    /**
     * method for run prepare And validate for given file based on metadataType
     * @param context
     * @param applicationModule
     * @param metadataModel
     * @param metadataType
     * @return boolean
     * @throws ImportBarException
     */
    private static boolean prepareAndValidate(ApplicationModule applicationModule, oracle.bi.bar.shared.MetadataModel metadataModel, MetadataType metadataType,
                                              ApplicationModuleContext context) throws ImportBarException {
        boolean result = false;
        logger.log(ODLLevel.INFO, "Started preparedAndValidate for " + metadataType.name() + " model");
        //create status object
        BarStatus status = new BarStatus();

        // Loading the class by name only tests whether the real validator is on the class path.
        // Only ClassNotFoundException falls back to the stub; any other loading error propagates
        // to the caller.
        Class<?> validationClass = null;
        try {
            validationClass = PrepareAndValidateHelper.class.getClassLoader().loadClass(metadataType.getClassName());
        } catch (ClassNotFoundException e) {
            logger.warning("Could not find Class for Prepare and Validate of " + metadataType.name() + " in class path. So, use stub");
        }
        MetadataValidate metadataValidate = null;
        if (validationClass != null) {
            //get MetadataValidate class from MetadataType passed to this method.
            metadataValidate = MetadataType.getMetadataValidateClass(metadataType);
        } else {
            logger.info("Using dummy stub implementation.");
            metadataValidate = new MetadataValidateStub();
            // With the stub, nothing produces a prepared RPD. So the first regular file in the
            // data model folder whose name ends in "rpd" (no dot required) becomes the output.
            // Which file is first depends on the directory listing order. If none matches, the
            // output path stays unset and the copy step below is skipped.
            if (metadataType.equals(MetadataType.RPD)) {
                //no real validator available: use the rpd file from the data model folder as output.
                File outputPath = new File(context.getModulesFolder(),
                                           File.separator + applicationModule.getKey() + File.separator + applicationModule.getModuleVersion() +
                                           File.separator + BarContent.DATAMODEL_FOLDER.getPath());

                if (outputPath.exists()) {
                    File[] fileList = outputPath.listFiles();
                    if (fileList.length > 0) {
                        File rpdFile = null;
                        //just added to get rpd file under data model path
                        for (File file : fileList) {
                            if (file.isFile() && file.getName().endsWith("rpd")) {
                                rpdFile = file;
                                logger.log(ODLLevel.INFO, "Find rpd file " + file.getAbsolutePath());
                                break;
                            }
                        }

                        if (rpdFile != null) {
                            status.setOutputPath(rpdFile);
                        }

                    }
                }
            }
        }
        // BI_PRODUCT_HOME takes precedence over ORACLE_HOME, and an empty value counts as unset.
        // If neither is set, ORACLE_HOME is left out of the map rather than passed as empty.
        Map<String, String> environmentVariableMap = new HashMap<>();
        //get biee product home
        String oracleHome = System.getenv("BI_PRODUCT_HOME");
        if (oracleHome == null || oracleHome.isEmpty()) {
            oracleHome = System.getenv("ORACLE_HOME");
        }else{
            logger.log(ODLLevel.INFO,"Find environment variable BI_PRODUCT_HOME as "+ oracleHome);
        }

        if (oracleHome == null || oracleHome.isEmpty()) {
            logger.log(ODLLevel.INFO,"Find environment variable ORACLE_HOME as "+ oracleHome);
        } else {
            logger.info("Find oracle home as " + oracleHome + ". So, setting enviornmnet variable ORACLE_HOME");
            environmentVariableMap.put("ORACLE_HOME", oracleHome);
        }

        //set domain home to environment variable.
        environmentVariableMap.put("DOMAIN_HOME", context.getDomain().getAbsolutePath());
        //run prepareAndValidate of particular metadataType in metadataModel.
        metadataValidate.prepareAndValidate(status, metadataModel, environmentVariableMap);


        //if successful or failure print information to log file
        if (!status.getSuccess()) {
            // Warnings are logged before errors. Returning false makes runAllPrepareAndValidate
            // skip every later metadata type.
            result = false; //set result false;
            if (status.getWarningMessages() != null) {
                for (String warning : status.getWarningMessages()) {
                    logger.warning(warning);
                }
            }

            if (status.getErrorMessages() != null) {
                for (String error : status.getErrorMessages()) {
                    logger.severe(error);
                }
            }
            logger.severe("Failed in running prepareAndValidate for " + metadataType.name() + " model.");
        } else {
            //successful operation.
            //get the prepared file location
            File preparedRpdLocation =
                new File(context.getSingletonDataDirectory(),
                         ApplicationModuleContext.MODULE_TEMP_FOLDER_PATH + File.separator + applicationModule.getKey() + File.separator +
                         applicationModule.getModuleVersion() + File.separator + BarConstants.PREPARED_RPD_PATH);


            // Success without an existing output file is still success; the prepared RPD is simply
            // not copied.
            if (metadataType.equals(MetadataType.RPD) && status.getOutputPath() != null && status.getOutputPath().exists()) {
                File preparedRpdFile = new File(preparedRpdLocation, BarConstants.PREPARED_RPD_FILE);
                //copy prepared rpd file to prepared rpd location
                FileUtils.ensureDir(preparedRpdLocation);
                logger.info("Copying prepared RPD from location " + status.getOutputPath().getAbsolutePath() + " to " +
                            preparedRpdFile.getAbsolutePath());
                FileUtils.copyFile(status.getOutputPath(), preparedRpdFile);
            }
            if (metadataType.equals(MetadataType.JAZN) && status.getOutputPath() != null && status.getOutputPath().exists()) {
                // The JAZN folder sits under the grandparent of preparedRpdLocation, so it moves
                // if the depth of PREPARED_RPD_PATH changes.
                File currentJaznPreparedFolder = new File(preparedRpdLocation.getParentFile().getParentFile(),
                                                          BarContent.AUTHMODEL_JAZN.getPath());
                FileUtils.ensureDir(currentJaznPreparedFolder);
                logger.info("Created folder " + currentJaznPreparedFolder.getAbsolutePath());
                File systemJazn = new File(currentJaznPreparedFolder,"system-jazn.xml");
                // On a repeat import, the earlier system-jazn.xml is copied to
                // system-jazn-xml.prev and removed before the new output is copied in. The result
                // of the delete is not checked.
                if(systemJazn != null && systemJazn.exists()){
                    logger.log(ODLLevel.INFO,"Taking backup of service-jazn.xml prepared model as it is upgrade scenario.");
                    File systemJaznCopy = new File(systemJazn.getParentFile(),"system-jazn-xml.prev");
                    FileUtils.copyFile(systemJazn,systemJaznCopy);
                    systemJazn.delete();
                }
                logger.info("Copying prepared Jazn system-jazn.xml from location " + status.getOutputPath().getAbsolutePath() + " to location " +
                            currentJaznPreparedFolder.getAbsolutePath());
                // The file keeps its own name, so the system-jazn.xml check above only finds it
                // when the output is named system-jazn.xml.
                FileUtils.copyFileToDirectory(status.getOutputPath(),currentJaznPreparedFolder);

            }
            //successful
            result = true;
            // Warnings are logged on success as well as on failure.
            if (status.getWarningMessages() != null) {
                for (String warning : status.getWarningMessages()) {
                    logger.warning(warning);
                }
            }
            logger.info("Successfully run prepareAndValidate for " + metadataType.name() + " model.");
        }

        return result;
    }


}
