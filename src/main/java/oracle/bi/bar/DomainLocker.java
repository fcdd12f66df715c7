/*
 * Provides an advisory lock on a domain directory by creating a marker file in it; the domain
 * counts as locked while that file exists. isLocked deletes a marker older than the timeout before
 * answering, so lock can succeed after ten minutes even if nobody released the lock. createNewFile
 * creates atomically, so of two racing callers at most one gets true.
 */
package oracle.bi.bar;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public final class DomainLocker {

    private static String LCK_FILE = "bi_domain.lck";
    private static Logger logger = Logger.getLogger(DomainLocker.class.getName());
    
    /**
     * Milliseconds: 600000 is ten minutes.
     */
    private static Integer LOCK_FILE_TIMEOUT = 600000;
    
    public static boolean lock( File domainPath ) {
        // Check whether the domain is already locked
        if ( isLocked(domainPath) ) {
            // If already locked, return
            logger.info("Domain is already locked");
            return false;
        }
        
        // Lock the domain
        boolean isCreated = false;
        
        File lckFile = new File(domainPath, LCK_FILE);
        try {
            isCreated = lckFile.createNewFile();
        } catch (IOException e) {
            logger.warning("Exception in creating lock file. " + e.getMessage());
        }
        
        return isCreated;
    }
    
    public static boolean isLocked(File domainPath) {

        File lckFile = new File(domainPath, LCK_FILE);
        // lastModified returns 0 for a missing file, so diff is then the whole current time and
        // releaseLock runs; with no file it just returns true.
        long lastModified = lckFile.lastModified();
        
        long currentTime = System.currentTimeMillis();
        
        long diff = currentTime - lastModified;
        
        if ( diff > LOCK_FILE_TIMEOUT.intValue() ) {
            releaseLock(domainPath);        
        }
        return lckFile.exists();        
    }
    
    public static boolean releaseLock(File domainPath) {

        boolean result = false;
        File lckFile = new File(domainPath, LCK_FILE);
        
        // Delete the file
        if ( lckFile.exists() ) {
            result = lckFile.delete();
            if ( !result ) {
                logger.warning("Unable to delete lock file.");
            }
        }
        else
        {
            result = true;
        }
        logger.info("Lock release status: " + result);
        
        return result;
    }
}
