/*
 * Builds a BI archive. It lays out a fixed folder tree under a work directory, writes a
 * MANIFEST.MF whose attributes come from the tokens of a CreateBarContext, copies configured
 * source folders into that tree and zips the tree into a .bar file. main parses command-line
 * properties, sets up file logging, fills the context from those properties and then calls
 * createBar. generateBIArchive fills the context the same way but skips the logging set-up, and
 * when archive.fa is "true" it takes the createFABar path, which only writes the manifest into an
 * existing metadata folder. Each copy and the zip step start a ProcessMonitor thread given a
 * Signal that is set true before the work and false in a finally block afterwards.
 */
package oracle.bi.bar.deprecated.create;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.bi.bar.create.CreateBIArchiveConstants;
import oracle.bi.bar.deprecated.AnnotationConfigManager;
import oracle.bi.bar.deprecated.BarLogMessageConstants;
import oracle.bi.bar.deprecated.ProcessMonitor;
import oracle.bi.bar.deprecated.PropertyUtils;
import oracle.bi.bar.deprecated.Signal;
import oracle.bi.bar.deprecated.TokenizablePropertyManager;
import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.metadata.lcm.util.ZipUtils;
import oracle.core.ojdl.logging.ODLLevel;

public class CreateBIArchive {

    /**
     * Static and shared by all instances. createBIArchiveLogs replaces it with the "oracle" logger
     * that carries the run's file handler, so messages logged after main's set-up land in the log
     * file.
     */
    private static Logger logger = Logger.getLogger(CreateBIArchive.class.getName());
    /**
     * Set once by the constructor; supplies the application name, work directory, source folders
     * and manifest tokens.
     */
    private CreateBarContext createBarContext = null;

    public CreateBIArchive(CreateBarContext createBarContext) {
        super();
        this.createBarContext = createBarContext;
    }

    /**
     * Writes MANIFEST.MF under the folder named by root.metadata.dir and copies or zips nothing.
     * It returns true only when the written file exists and is non-empty; every other outcome
     * throws RuntimeException, so callers never see false.
     */
    public boolean createFABar(Properties props){
        boolean result = false;
        File rootMetadataDir = null;
        // Reads the raw table entry, so a default layered under this Properties object is not
        // consulted, and the value is cast to String.
        Object rootMetadataDirObj = props.get("root.metadata.dir");
        if(rootMetadataDirObj != null)
          rootMetadataDir = new File((String)rootMetadataDirObj);
        else
          throw new RuntimeException("root.metadata.dir is not set: it names the folder the MANIFEST.MF is written to");
        Path manifestMf = createManifestFile(rootMetadataDir.toPath());
        if(manifestMf != null && manifestMf.toFile().exists() && manifestMf.toFile().length() > 0){
           logger.info("Successully created MANIFEST.MF at location " + manifestMf.toFile().getAbsolutePath());
           result = true;
           logger.info("Resulting explode bar root context is " + rootMetadataDir.getAbsolutePath());
        } else {
           // The path is non-null here because createManifestFile either returns its path or
           // throws.
           logger.log(Level.SEVERE,BarLogMessageConstants.BAR_00006, new Object[]{manifestMf.toFile().getAbsolutePath()});
           throw new RuntimeException("Could not create MANIFEST.MF file");
        }
        return result;
    }
    
    /**
     * Lays out workDir/CreateBIArchive/<applicationName>, writes the manifest there, fills the
     * subfolders and zips the folder. For example, work dir /tmp/w and name Sales zip
     * /tmp/w/CreateBIArchive/Sales into /tmp/w/ResultBarFolder/Sales.bar. Returns true or throws.
     */
    public boolean createBar() {
        boolean result = false;
        // getWorkDir() and getApplicationName() must both be set; a null work dir fails at
        // getAbsolutePath.
        Path applicationWorkDir =
            Paths.get(createBarContext.getWorkDir().getAbsolutePath(), "CreateBIArchive",
                      createBarContext.getApplicationName());
        // Every subfolder is prepared before any copy, whether or not a source is configured for
        // it.
        FileUtils.ensureDir(applicationWorkDir.toFile());
        Path webcatContentDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_CONTENT_DIRECTORY);
        FileUtils.ensureDir(webcatContentDir.toFile());

        Path webcatDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_WEBCAT_DIRECTROY);
        FileUtils.ensureDir(webcatDir.toFile());

        Path msgdbDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_WEBCAT_MSGDB);
        FileUtils.ensureDir(msgdbDir.toFile());


        Path rpdDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_RPD_DIRECTORY);
        FileUtils.ensureDir(rpdDir.toFile());

        Path customizationDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_RPD_CUSTOMIZATIONS);
        FileUtils.ensureDir(customizationDir.toFile());
        
        Path jaznAuthModelDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_AUTH_MODULE_DIRECTORY);
        FileUtils.ensureDir(jaznAuthModelDir.toFile());
        
        Path jaznDir =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_JAZN_DIRECTORY);
        FileUtils.ensureDir(jaznDir.toFile());

        // The manifest is written before the copies, so a manifest failure stops the run with
        // nothing copied.
        Path manifestMf = createManifestFile(applicationWorkDir);
        if (manifestMf != null && manifestMf.toFile().exists() &&
            manifestMf.toFile().length() > 0) {
            logger.info("Successully created MANIFEST.MF at location " + manifestMf.toFile().getAbsolutePath());
            // Any IOException from a copy aborts the run before zipping; folders already copied
            // stay in the work directory.
            try {

                //Copy rpd data model.
                if (createBarContext.getDataModel() != null &&
                    createBarContext.getDataModel().exists()) {
                    // When the data model folder exists it alone fills the rpd folder; the rpd and
                    // customization locations are skipped even if they are set.
                    copyDirectory(createBarContext.getDataModel(),
                                  rpdDir.toFile(),
                                  CreateBIArchiveConstants.COPY_DATA_MODEL);
                    logger.info("Find property = rpd.datamodel" +
                                ". So, ignoring properties rpd.location and rpdCustomizations.location to populate data model content");
                } else {
                    logger.info("Did not find property = rpd.datamodel" +
                                ". So, using properties rpd.location and rpdCustomizations.location to populate data model content");
                    // Each separate source is copied only when set and existing, so either or both
                    // may be absent and leave its folder empty.
                    if (createBarContext.getRpdLocation() != null &&
                        createBarContext.getRpdLocation().exists())
                        copyDirectory(createBarContext.getRpdLocation(),
                                      rpdDir.toFile(),
                                      CreateBIArchiveConstants.COPY_RPD_TO_DATA_MODEL);
                    if (createBarContext.getRpdCustomizationsLocation() !=
                        null &&
                        createBarContext.getRpdCustomizationsLocation().exists())
                        copyDirectory(createBarContext.getRpdCustomizationsLocation(),
                                      customizationDir.toFile(),
                                      CreateBIArchiveConstants.COPY_DATAMODEL_CUSTOMIZATIONS);
                }

                //Now, copy webcat.
                if (createBarContext.getContent() != null &&
                    createBarContext.getContent().exists()) {
                    // Same precedence as the data model: an existing content folder replaces the
                    // webcat and msgdb locations.
                    copyDirectory(createBarContext.getContent(),
                                  webcatContentDir.toFile(),
                                  CreateBIArchiveConstants.COPY_CONTENT);
                    logger.info("Find property = webcat.content" +
                                ". So, ignoring properties webcat.location and msgdb.location to populate content model content");
                } else {
                    logger.info("Did not find property = webcat.content" +
                                ". So, using properties webcat.location and msgdb.location to populate content model content");
                    if (createBarContext.getWebcatLocation() != null &&
                        createBarContext.getWebcatLocation().exists())
                        copyDirectory(createBarContext.getWebcatLocation(),
                                      webcatDir.toFile(),
                                      CreateBIArchiveConstants.COPY_CONTENT_CATALOG);
                    if (createBarContext.getMsgdbLocation() != null &&
                        createBarContext.getMsgdbLocation().exists())
                        copyDirectory(createBarContext.getMsgdbLocation(),
                                      msgdbDir.toFile(),
                                      CreateBIArchiveConstants.COPY_CONTENT_MSGDB);

                }

                //Finally, copy JAZN.
                if (createBarContext.getAuthModel() != null &&
                    createBarContext.getAuthModel().exists()) {
                    // An existing auth model goes to the auth model folder, while the fallback
                    // jazn location goes to a different folder, jaznDir.
                    copyDirectory(createBarContext.getAuthModel(),
                                  jaznAuthModelDir.toFile(),
                                  CreateBIArchiveConstants.COPY_AUTHMODEL);
                    logger.info("Find property = jazn.authmodel" +
                                ". So, ignoring properties jazn.location to populate auth model content");
                } else {
                    logger.info("Did not find property = jazn.authmodel" +
                                ". So, using properties jazn.location to populate auth model content");
                    if (createBarContext.getJaznLocation()!= null &&
                        createBarContext.getJaznLocation().exists())
                        copyDirectory(createBarContext.getJaznLocation(),
                                      jaznDir.toFile(),
                                      CreateBIArchiveConstants.COPY_AUTHMODEL_JAZN);
                }
            } catch (IOException e) {
                logger.severe("Failed on copying content from source to destination");
                throw new RuntimeException("Failed on copying content from source to destination");
            }
            // Set before zipping; if the zip call throws, the exception leaves this method and
            // true is never returned.
            result = true;
            // Placed under ResultBarFolder beside, not inside, the folder being zipped, so the
            // archive cannot contain itself.
            Path targetFile =
                Paths.get(createBarContext.getWorkDir().getAbsolutePath(), "ResultBarFolder",
                          createBarContext.getApplicationName() + ".bar");
            //Zipup folder to a bar extension file.
            Signal signal = new Signal();
            signal.setSignal(true);
            // The zip monitor gets 30000 and the ZIP_BAR_FILE label, where each copy's monitor
            // gets 20000.
            ProcessMonitor processMonitor =
                new ProcessMonitor(signal, 30000, CreateBIArchiveConstants.ZIP_BAR_FILE);
            Thread t = new Thread(processMonitor);
            t.start();
            try {
                FileUtils.ensureDir(targetFile.toFile().getParentFile());
                ZipUtils.zip(applicationWorkDir.toFile(), targetFile.toFile(), null);
            } finally {
                // In a finally block so the signal goes false whether the zip completes or throws.
                signal.setSignal(false);
            }
            logger.info("Resulting bar file is " + targetFile.toString());
        } else {
            // Same failure path as createFABar: logs BAR_00006 with the manifest path and throws.
            logger.log(Level.SEVERE,BarLogMessageConstants.BAR_00006, new Object[]{manifestMf.toFile().getAbsolutePath()});
            throw new RuntimeException("Could not create MANIFEST.MF file");
        }
        return result;

    }

    /**
     * Runs FileUtils.copyDirectory with its own Signal and a new monitor thread labelled
     * monitorString. The signal is cleared in finally, and an IOException passes up to the catch
     * in createBar.
     */
    private void copyDirectory(File sourceFile, File destinationFile,
                               String monitorString) throws IOException {
        Signal signal = new Signal();
        signal.setSignal(true);
        ProcessMonitor processMonitor =
            new ProcessMonitor(signal, 20000, monitorString);
        Thread t = new Thread(processMonitor);
        t.start();
        try {
            FileUtils.copyDirectory(sourceFile, destinationFile);
        } finally {
            signal.setSignal(false);
        }
    }


    /**
     * Builds a Manifest whose main attributes are Manifest-Version 1 plus one attribute per token
     * of this run's context. It then writes the manifest to the manifest path under the given
     * folder, replacing any earlier file. An IOException is rethrown as RuntimeException;
     * otherwise the path is returned.
     */
    private Path createManifestFile(Path applicationWorkDir) {
        Path manifestMf =
            Paths.get(applicationWorkDir.toString(),
                      CreateBIArchiveConstants.APPLICATION_MODULE_MANIFEST_MF);
        FileUtils.ensureDir(manifestMf.toFile().getParentFile());
        try {
            // getTokenMap takes a collection, so the single context is wrapped in a one-element
            // list.
            Collection<CreateBarContext> coll =
                new ArrayList<CreateBarContext>();
            coll.add(createBarContext);
            Map<String, String> tokenValue =
                TokenizablePropertyManager.getTokenMap(coll);
            File outputFile = manifestMf.toFile();
            Manifest outPutmf = new Manifest();
            Attributes outputAttributes = outPutmf.getMainAttributes();
            // Set before the token loop, so a token with the same attribute name would overwrite
            // this value.
            outputAttributes.put(Attributes.Name.MANIFEST_VERSION, "1");
            Set<String> tokenValueKeySet = tokenValue.keySet();
            for (String tokenValueKey : tokenValueKeySet) {
                // A null token value is written as an empty string, so every token key still
                // appears in the manifest. Keys must be valid manifest attribute names, or
                // Attributes.Name rejects them.
                if (tokenValue.get(tokenValueKey) != null)
                    outputAttributes.putValue(tokenValueKey,
                                              tokenValue.get(tokenValueKey));
                else
                    outputAttributes.putValue(tokenValueKey, "");
            }
            // try-with-resources closes the stream even when write fails.
            try (OutputStream fileOutputStream =
                new FileOutputStream(outputFile)) {
                outPutmf.write(fileOutputStream);
            }
        } catch (IOException e) {
            logger.info("Error creating MANIFEST_MF file." + e);
            throw new RuntimeException("Error creating MANIFEST_MF file." +
                                       e);
        }
        return manifestMf;
    }


    /**
     * The logging set-up must succeed before anything else runs; otherwise this throws. The
     * context is then filled from the command-line properties, the work dir is ensured and
     * createBar runs. Its boolean result is unused, so failures surface only as exceptions.
     */
    public static void main(String[] args) {
        CreateBarContext context = new CreateBarContext();
        Properties props = PropertyUtils.parsePropsFromCommandLine(args);
        if (createBIArchiveLogs(props)) {
            logger.log(Level.INFO, "Successfully Created logger for the run.");
            AnnotationConfigManager.configureObject(context, props);
            CreateBIArchive createBIArchive = new CreateBIArchive(context);
            FileUtils.ensureDir(context.getWorkDir());
            createBIArchive.createBar();
        } else
            throw new RuntimeException("Failed while creating logger for the run.");
    }

    /**
     * Same configuration as main, but without log set-up. Only the exact string "true" for
     * archive.fa selects createFABar; "TRUE", any other value or no entry selects createBar.
     */
    public static boolean generateBIArchive(Properties props) {
        boolean result = false;
        CreateBarContext context = new CreateBarContext();
        AnnotationConfigManager.configureObject(context, props);
        CreateBIArchive createBIArchive = new CreateBIArchive(context);
        FileUtils.ensureDir(context.getWorkDir());
        String archiveFA = (String)props.get("archive.fa");
        if(archiveFA != null && archiveFA.equals("true"))
          result = createBIArchive.createFABar(props);
        else
          result = createBIArchive.createBar();
        return result;
    }

    /**
     * Picks the log file: log.file when non-empty, else createBIArchive.log in the work directory,
     * else createBIArchive.log in the current directory. For example, with no log.file and work
     * dir /tmp/w the log is /tmp/w/createBIArchive.log. Returns false when any Throwable occurs
     * during set-up.
     */
    private static boolean createBIArchiveLogs(Properties properties) {
        boolean result = false;
        String logPath = properties.getProperty("log.file");
        File logFile = new File("createBIArchive.log");
        if (logPath != null && !logPath.isEmpty()) {
            logFile = new File(logPath);
        } else {
            String workDir = properties.getProperty(CreateBIArchiveConstants.WORK_DIR);
            if (workDir != null && !workDir.isEmpty()) {
                logFile =
                        new File(workDir, "createBIArchive.log"); // overwrite
            }
        }
        FileUtils.ensureDir(logFile.getParentFile());
        FileUtils.ensureFile(logFile);
        try {

            // set up using the logging.properties file
            String rsc =
                "/" + LogUtils.class.getPackage().getName();
            rsc = rsc.replace(".", "/");
            rsc += "/logging.properties";
            InputStream in = LogUtils.class.getResourceAsStream(rsc);
            if (in != null)
                try (InputStream config = in) {
                    // readConfiguration resets the logging configuration and removes existing
                    // handlers, so it has to run before the file handler is added below.
                    LogManager.getLogManager().readConfiguration(config);
                }
            logger = Logger.getLogger("oracle");
            FileHandler fileHandler =
                new FileHandler(logFile.getAbsolutePath(), true);
            logger.addHandler(fileHandler);
            logger.setLevel(Level.INFO);
            logger.info("Set logging level to: " + Level.INFO.getName());
            // Logged only now, after the file handler is attached, so the missing-config warning
            // reaches the log file.
            if (in == null)
                logger.warning("Failed to find basic logging config on classpath at: " +
                               rsc);
            result = true;
        } catch (Throwable e) {
            System.err.println("Could not set up logging.");
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
            result=false;
        }
        return result;
    }
}
