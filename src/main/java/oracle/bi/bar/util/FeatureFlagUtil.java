/*
 * Decides whether optional features are switched on by checking for marker files at fixed relative
 * paths under the product home and the domain home; only a file's existence matters, not its
 * content. A null home counts as having no flag, so these checks return false rather than throw.
 * isCSSEnabled is the exception, reporting true without looking at any file.
 */
package oracle.bi.bar.util;

import java.io.File;
import java.nio.file.Path;

public class FeatureFlagUtil {

    /**
     * Feature switch file for metadata LCM archive compatibility.
     */
    public static final String metadataLCMArchiveCompatibilityFlagPath = "featureflags/metadatalcmarchivecompatibility";

    
    /**
     * Feature switch to allow the usage of the Content Store Service
     */
    private static final String contentStorageFlag = "featureflags/contentstorage";

    /**
     * Looked up only under the domain home, as a third place that can switch content storage on.
     */
    private static final String contentStorageConfigFlag = "config/fmwconfig/biplatform_features/contentstorage";

    private static final String runtimePluginFlag = "featureflags/runtimeplugin";

    /**
     * Feature switch to use the server log files for metadata
     */
    private static final String useServerLogsForMetadata = "featureflags/useserverlogsformetadata";

    
    /**
     * Always reports the Content Store Service as enabled.
     */
    @Deprecated
    public static boolean isCSSEnabled(File path){
    	return true;
    }
    
    public static boolean isCSSFeatureFlagPresent(Path productHome, Path domainHome) {
        boolean phFlag = false;
        boolean dhFlag = false;
        boolean dhConfigFlag = false;
        if (productHome!=null)
            phFlag = new File(productHome.toFile(), contentStorageFlag ).exists();
        if (domainHome!=null)
            dhFlag = new File(domainHome.toFile(), contentStorageFlag ).exists();
        if (domainHome!=null)
            dhConfigFlag = new File(domainHome.toFile(), contentStorageConfigFlag ).exists();
        // For example, with only the config file present under the domain home, phFlag and dhFlag
        // are false, dhConfigFlag is true, and the result is true.
        return phFlag||dhFlag||dhConfigFlag; 
    }
    
    public static boolean isRuntimePluginFlagPresent(Path productHome) { 
    	if (productHome!=null) {
            // This flag is looked for only under the product home; no domain-home location is
            // checked.
            return new File(productHome.toFile(), runtimePluginFlag ).exists();
        }
    	return false;                   
    }
    
    public static boolean isUseServerLogsForMetadataFlagPresent(Path productHome, Path domainHome) {    	
    	return findFeatureFlag(productHome, domainHome, useServerLogsForMetadata);
    }
    
    private static boolean findFeatureFlag(Path productHome, Path domainHome, String flag) {
        // Short-circuits: the domain home is checked only when the product home lacks the flag.
        return checkFlagExistsAt(productHome, flag) || checkFlagExistsAt(domainHome, flag);
    }
    
    private static boolean checkFlagExistsAt(Path path, String flag) {
        // A null path yields false before any File is built.
        return path != null && new File(path.toFile(), flag).exists();
    }
}
