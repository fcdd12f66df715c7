package oracle.bi.bar.deprecated.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import oracle.bi.bar.DomainLocker;
import oracle.bi.bar.util.DomainIntrospectUtils;
import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * ApplicationModule context.
 */
public class ApplicationModuleContext {

    /**
     * The domain home directory.
     */
    private java.io.File domain = null;

    /**
     * The application module's metadata modules folder.
     */
    private java.io.File modulesFolder = null;

    /**
     * The application module's metadata modules XML instance.
     */
    private java.io.File modulesXml = null;

    private File singletonDataDirectory;

    private Logger logger  = Logger.getLogger(ApplicationModuleContext.class.getName());

    /**
     * Relative path to the modules.xml document.
     */
    static public String MODULES_XML_PATH = "metadata" + File.separator
                                            + "modules" + File.separator
                                            + "modules.xml";
    /**
     * Relative path to the modules folder.
     */
    static public String MODULE_FOLDER_PATH = "metadata" + File.separator
                                               + "modules";
    /**
     * Relative path to the temporary modules folder.
     */
    static public String MODULE_TEMP_FOLDER_PATH = "metadata" + File.separator
                                                    + "tmp" + File.separator
                                                    + "modules";

    /**
     * Relative path to global data model and its mapping folder files.
     */

    static public String DOMAIN_MODULES_GLOBAL_FOLDER_PATH = "metadata" + File.separator
                                                         + "modules" + File.separator
                                                         + "global";


    /**
     * constructor.
     *
     * @param domainPath file path of the domain home.
     * @param singletonDataDirectory the singleton data directory; looked up from the domain when null or empty
     */
    public ApplicationModuleContext(String domainPath, File singletonDataDirectory) {
        this.domain = new File(domainPath);
        // When a directory is given it is used as it is. Otherwise it is looked up from the domain
        // home.
        if(singletonDataDirectory == null || singletonDataDirectory.getAbsolutePath().isEmpty()) {
            this.singletonDataDirectory   = DomainIntrospectUtils.getInstance(this.domain).obtainSingletonDataDirectory();
        }
        else{
            this.singletonDataDirectory = singletonDataDirectory;
        }
        // Both paths are fixed here from the singleton data directory. Only modulesXml changes
        // later, while the lock is held.
        this.modulesFolder = new File(this.singletonDataDirectory, MODULE_FOLDER_PATH);
        this.modulesXml = new File(this.singletonDataDirectory, MODULES_XML_PATH);
    }

    /**
     * Leaves every field null. The getters return null, and the lock methods need the fields set
     * by the other constructor.
     */
    public ApplicationModuleContext() {
    }

    /**
     * Returns the file path of the domain home.
     *
     * @return the file path of the domain home.
     */
    public File getDomain() {
        return this.domain;
    }

    /**
     * Returns the file path of the application module's metadata modules.xml document.
     *
     * @return the file path of the application module's metadata modules.xml document.
     */
    public File getModuleXml() {
        return this.modulesXml;
    }

    /**
     * Returns the file path of the application module's metadata modules folder.
     *
     * @return the file path of the application module's metadata modules folder.
     */
    public File getModulesFolder() {
        return this.modulesFolder;
    }

    public File getSingletonDataDirectory() {
        return this.singletonDataDirectory;
    }

    /**
    * Sets the file path to the temporary modules.xml document.
    *
    * @param file file path to the temporary modules.xml document.
    */
    void setModulesXml(File file) {
        this.modulesXml = file;
    }


    /**
     * Locks the domain and copies the modules XML to a temporary location
     *
     * @return true if successfully locks the domain
     *         false if unable to lock the domain
     */
    boolean lockDomain() {
        // The copy is made, and becomes the current modulesXml, only when the lock is obtained.
        // Until release, every change through getModuleXml goes to modules.xml.copy.
        boolean result = DomainLocker.lock(this.domain);
        if (result) {
            File modulesxml_copy = new File(this.modulesXml.getAbsolutePath() + ".copy");
            // copy orginial modules.xml to ModuleXML.Copy
            FileUtils.copyFile(this.modulesXml, modulesxml_copy);
            // set the modulesMXL to modules.Copy
            this.setModulesXml(modulesxml_copy);
            logger.info("Domain module config source file " + modulesxml_copy);
        }
        return result;
    }

    /**
     * Releases the lock on the domain and replaces the modules xml with the copy
     *
     * @return true if successfully releases the lock on the domain
     *         false if unable to release the lock on the domain
     */
    boolean releaseDomainLock(boolean backup) {
        logger.log(ODLLevel.INFO, "Trying to release domain lock");
        //restore the modulesXML while the domain is still locked
        File orgFilePath = new File(singletonDataDirectory, MODULES_XML_PATH);
        // Comparing absolute paths shows whether lockDomain swapped in the copy. With backup false
        // the copy is discarded and the original stays untouched.
        if(!this.modulesXml.getAbsolutePath().equals(orgFilePath.getAbsolutePath())){
            releaseModulesXml(backup);
        }
        // The lock is released even when the copy could not be deleted, because releaseModulesXml
        // always reports success.
        boolean result = DomainLocker.releaseLock(this.domain);
        if (result) {
            logger.log(ODLLevel.INFO, "Domain lock released successfully");
        } else {
            logger.log(ODLLevel.WARNING, "Domain lock release failed");
        }

        return result;
    }

    /**
     * Releases the modules xml copy; when updated, backs up the original file and moves the copy's contents
     * to the original file path. The copy is deleted afterwards.
     * @param isUpdated whether the copy replaces the original file
     * @return always true
     */
    boolean releaseModulesXml(boolean isUpdated){

        File orgFilePath = new File(singletonDataDirectory, MODULES_XML_PATH);
        if (isUpdated) {
            // Runs before the move, so the previous content survives in the modules folder as
            // modules.xml.<current millis>. A new backup file is added on every update.
            backupExistingFile(orgFilePath);
            try {
                /*
                javadoc: The move can be performed atomically so that any observers of the target file see either
                the previous file or the newly created file; never an intermediate state. Whether or not a move is atomic
                is system-dependent and therefore unspecified.
                 */
                Files.move(this.modulesXml.toPath(), orgFilePath.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                // The fallback copies instead of moving, so the copy file still exists afterwards
                // and is removed by the delete below.
                logger.warning("Atmoic move of file failed, hence using regular file copy. " + e.getMessage());
                //For example, on WINDOWS if we try to move a file from C to D drive then atomic move is not
                // supported, so a regular file copy is done here
                FileUtils.copyFile(this.modulesXml, orgFilePath);
            }
        }
        // This runs whether or not isUpdated is set. With false, the edited copy is dropped and
        // the original file stays as it was.
        File toDelete = this.modulesXml;
        //set the doamin xml path properly
        this.modulesXml = orgFilePath;
        logger.info("Domain module config source file "+orgFilePath);

        // delete the temporary copy
        boolean deleteResult = toDelete.delete();
        if (!deleteResult) {
            logger.warning("Unable to delete modules xml copy " + toDelete.getAbsolutePath());
        }
        // A failed delete is only logged, so callers see the same result as on success.
        return true;
    }

    /**
     * The timestamp suffix keeps earlier backups from being overwritten by later ones.
     */
    private void backupExistingFile(File orgFilePath){
        // keep a timestamped copy of the original in the modules folder
        FileUtils.copyFile(orgFilePath, new File(modulesFolder, orgFilePath.getName()+"."+System.currentTimeMillis()));

    }


}
