/*
 * Maps each kind of archived metadata to three things: a validation service class name, the class
 * name of its plugin implementation, and a generic plugin class used in its place.
 * getMetadataManagerPlugin resolves a plugin in three steps. It first looks among the plugins
 * found by PluginLoader, then loads the implementation class by name, and finally instantiates the
 * generic class when that name is not on the classpath. The two string-keyed lookups go the other
 * way, from a plugin implementation class name back to a generic plugin or a validation object.
 * Caught reflection failures are logged at SEVERE level and the method returns null.
 */
package oracle.bi.bar.shared;

import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.MetadataValidate;
import oracle.bi.bar.si.framework.plugin.ActionMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.ApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.DataSetMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.JaznMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.MetadataManagerPlugin;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.MetainfMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.PluginLoader;
import oracle.bi.bar.si.framework.plugin.RpdMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.SearchMetadataManagerGenericPlugin;
import oracle.bi.bar.si.framework.plugin.ServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.WebcatMetadataManagerGenericPlugin;
import oracle.core.ojdl.logging.ODLLevel;

public enum MetadataType {
    /**
     * Each constant lists, in order, the validation service class name, the plugin implementation
     * class name and the generic plugin class. The names are only strings, so a missing class
     * shows up when it is loaded, not at compile time.
     */
    RPD("oracle.bi.bar.shared.RpdMetadataService",
            "oracle.bi.bar.si.framework.plugin.RpdMetadataManagerPlugin",RpdMetadataManagerGenericPlugin.class),

    WEBCAT("oracle.bi.bar.shared.WebcatMetadataService",
            "oracle.bi.migration.webcat.WebcatMetadataManagerGenericPluginImpl",WebcatMetadataManagerGenericPlugin.class),

    JAZN("oracle.bi.jazn.bar.shared.JaznMetadataService",
            "oracle.bi.jazn.bar.plugin.JaznMetadataManagerGenericPluginImpl",JaznMetadataManagerGenericPlugin.class),

    DATASET("oracle.bi.bar.shared.DataSetMetadataService",
            "oracle.bi.web.datasetsvc.car.plugin.DSSContentArchivePlugin",DataSetMetadataManagerGenericPlugin.class),

    METAINF("oracle.bi.bar.shared.MetainfMetadataService",
            "oracle.bi.metainf.bar.plugin.MetainfManagerPluginImpl",
            MetainfMetadataManagerGenericPlugin.class),

    SEARCH("oracle.bi.bar.shared.SearchMetadataService",
        "oracle.bi.search.metadata.lcm.driver.BISearchMetadataPlugin",SearchMetadataManagerGenericPlugin.class),
    
    ACTION("oracle.bi.bar.shared.ActionMetadataService",
       "oracle.bi.action.metadata.lcm.plugin.ActionMetadataV1Plugin",
       ActionMetadataManagerGenericPlugin.class);

    /**
     * These fields are set once by the constructor. The static logger is filled by the static
     * block, which runs after all constants are constructed, so the constructor must not log.
     */
    private String className; private String pluginClassName; private static Logger logger;
    private Class genericPlugin;

    static {
        logger = java.util.logging.Logger.getLogger(MetadataType.class.getName());
    }

    MetadataType(String className, String pluginClassName, Class genericPlugin) {
        this.className = className;
        this.pluginClassName = pluginClassName;
        this.genericPlugin = genericPlugin;
    }

    /**
     * Loads the class named by className with Class.forName and calls its no-argument constructor.
     * A missing class, an abstract class or an inaccessible constructor is logged and null is
     * returned. For RPD the result is a new instance of oracle.bi.bar.shared.RpdMetadataService.
     */
    public static MetadataValidate getMetadataValidateClass(MetadataType type) {
        MetadataValidate metadataValidate = null;
        try {
            Class<? extends MetadataValidate> implementationClass = (Class<? extends MetadataValidate>) Class.forName(type.getClassName());
            if (implementationClass != null) {
                metadataValidate = implementationClass.newInstance();
            }
        }  catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        }
        return metadataValidate;
    }

    /**
     * Search order matters. An instance already found by PluginLoader wins and is returned as is;
     * only otherwise is a new instance made by reflection. Returns null if instantiation fails.
     */
    public static MetadataManagerPlugin<? extends ServiceInstancePluginContext, ? extends MetadataPluginStatus, ? extends ApplicationModulePluginContext> getMetadataManagerPlugin(MetadataType type)  {
        MetadataManagerPlugin<? extends ServiceInstancePluginContext, ? extends MetadataPluginStatus, ? extends ApplicationModulePluginContext> plugin = null;
        try {
            try {
                boolean bPluginServiceFound = false;
                // Compares the plugin's runtime class name, not its declared type, with
                // pluginClassName. The first exact match ends the search.
                List<MetadataManagerPlugin> plugins = PluginLoader.findPlugins();
                for (MetadataManagerPlugin metadataPlugin : plugins) {
                    if (metadataPlugin.getClass().getName().equals(type.getPluginClassName())) {
                        logger.info("Plugin Found in Service Loader: " + metadataPlugin.getClass().getName());
                        plugin = metadataPlugin;
                        bPluginServiceFound = true;
                        break;
                    }
                }

                if (!bPluginServiceFound) {
                    // Class.forName here resolves through the class loader that defined
                    // MetadataType. A ClassNotFoundException jumps to the generic fallback below.
                    Class<? extends MetadataManagerPlugin<? extends ServiceInstancePluginContext, ? extends MetadataPluginStatus, ? extends ApplicationModulePluginContext>> implementationClass = (Class<? extends MetadataManagerPlugin<? extends ServiceInstancePluginContext, ? extends MetadataPluginStatus, ? extends ApplicationModulePluginContext>>) Class.forName(type.getPluginClassName());

                    if (implementationClass != null) {
                        plugin = implementationClass.newInstance();
                        logger.info("Plugin Not Found in Service Loader, so will load plugin through Class Name: " + plugin.getClass().getName());
                    }

                }
                logger.info("Loaded the plugin: " + plugin.getClass().getName());
                return plugin; 
            } catch (ClassNotFoundException e) {
                // no implementation on the classpath, fall back to the generic plugin
                Object object = type.getGenericPlugin().newInstance();
                // The generic plugin class is held only as a raw Class, so its new instance is
                // cast to the plugin interface. For WEBCAT this is a
                // WebcatMetadataManagerGenericPlugin.
                plugin = (MetadataManagerPlugin<ServiceInstancePluginContext, MetadataPluginStatus, ApplicationModulePluginContext>)object;
                logger.info("No plugin Impl found, so loading generic plugin: " + plugin.getClass().getName());
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Covers failures of either the reflective load or the generic fallback. In both cases
            // plugin is still null here and is returned as null.
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        }
        return plugin;
    }

    public String getPluginClassName() {
        return pluginClassName;
    }

    public Class getGenericPlugin(){
        return genericPlugin;
    }
    
    public String getClassName() {
        return className;
    }

    /**
     * Exact-case lookup: "RPD" matches, while "rpd" or null throws.
     */
    public static MetadataType getMetadataType(String metadataTypeName) {
        return MetadataType.valueOf(metadataTypeName);
    }

    /**
     * Reverse lookup from a plugin implementation class name to a fresh generic plugin. For
     * "oracle.bi.migration.webcat.WebcatMetadataManagerGenericPluginImpl" it returns a new
     * WebcatMetadataManagerGenericPlugin. A null or unknown name gives null, and so does any
     * exception while instantiating, which is logged.
     */
    public static MetadataManagerPlugin getGenericPluginImplClass(String remotePluginImplClassName) {
        MetadataManagerPlugin plugin = null;

        MetadataType types[] = MetadataType.values();
        for (MetadataType type : types) {
            if (type.getPluginClassName().equals(remotePluginImplClassName)) {
                try {
                    Object object = type.getGenericPlugin().newInstance();
                    plugin = (MetadataManagerPlugin<ServiceInstancePluginContext, MetadataPluginStatus, ApplicationModulePluginContext>)object;
                }catch (Exception ex){
                    logger.log(ODLLevel.SEVERE, "Error in loading generic local plugin : " + remotePluginImplClassName, ex);
                }
                // Returns at the first matching constant, so each name resolves to at most one
                // generic plugin.
                return plugin;
            }
        }
        return plugin;
    }

    /**
     * get validate class for given remote plugin implementation class name.
     *
     * @param pluginRemoteClassName the actual plugin implementing class name
     * @return the matching validate class
     */
    public static MetadataValidate getMetadataValidateClass(String pluginRemoteClassName) {

        // Linear scan over the constants by plugin class name. The first match delegates to the
        // type-based overload, so its null-on-failure rule applies; no match returns null.
        MetadataType types[] = MetadataType.values();
        for (MetadataType type : types) {
            if (type.getPluginClassName().equals(pluginRemoteClassName)) {
                return getMetadataValidateClass(type);
            }
        }
        return null;
    }

}
