/*
 * Maps a refresh tag to the name of a class implementing ServiceInstanceRuntime and creates that
 * class reflectively on request. getRefrshSImpl loads the name with Class.forName, calls the
 * no-argument constructor and returns the new object. When the class is missing, abstract or
 * inaccessible, it logs at SEVERE level and returns null.
 */
package oracle.bi.bar.shared;

import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;

/**
 * this enum maps an enum tag to the class name
 * of the service instance refresh implementation
 *
 */
public enum RefreshSIMetadata {
    /**
     * The only tag. Its class is found by name at run time, so it need not be on the compile
     * classpath.
     */
    JAZN("oracle.bi.bar.shared.JaznSiRefresh");

    private String className;

    private static Logger logger;
    static {
        logger = java.util.logging.Logger.getLogger(RefreshSIMetadata.class.getName());
    }

    RefreshSIMetadata(String className) {
        this.className  = className;
    }

    public static ServiceInstanceRuntime getRefrshSImpl(RefreshSIMetadata type) {
        ServiceInstanceRuntime serviceInstanceRuntime = null;
        try {
            Class<? extends ServiceInstanceRuntime> implementationClass = (Class<? extends ServiceInstanceRuntime>) Class.forName(type.getClassName());
           if (implementationClass != null) {
               serviceInstanceRuntime = implementationClass.newInstance();
           }
        }  catch (InstantiationException |
                IllegalAccessException |
                ClassNotFoundException e) {
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        }
        return serviceInstanceRuntime;
    }

    public String getClassName() {
        return className;
    }

}
