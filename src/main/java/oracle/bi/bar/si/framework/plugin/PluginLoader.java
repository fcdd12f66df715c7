/*
 * Loads metadata-manager plugins from jar files in one directory through ServiceLoader, keeping
 * the directory, class loader and discovered list in static state shared by all callers.
 * loadPlugins must run first: it records the directory and builds a URLClassLoader over its jars,
 * or an empty loader parented to this class's loader if the directory is missing. findPlugins()
 * then discovers MetadataManagerPlugin implementations through that loader and caches them.
 * findPlugins(artifactType) is independent of that state: it maps the artifact type to a fixed
 * list of metadata types and asks MetadataType for each one's plugin.
 */
package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.logging.Logger;

import oracle.bi.bar.shared.MetadataType;
import oracle.bi.metadata.lcm.common.ApplicationArtifactType;

public class PluginLoader
{

	private static Logger logger = java.util.logging.Logger.getLogger(PluginLoader.class.getName());

	 /**
	  * Set by loadPlugins and null until then, which findPlugins() treats the same as a missing
	  * directory.
	  */
	 private static File jarDir;
	    private static URLClassLoader loader = null;
	    /**
	     * The list is final and shared: it is filled on discovery and returned directly, so every
	     * caller receives the same mutable list.
	     */
	    private static final List<MetadataManagerPlugin> metadataResult = new ArrayList<MetadataManagerPlugin>();
	    public static void loadPlugins(File pluginJarDir)
	    {

	        jarDir = pluginJarDir;
	        if (jarDir == null)
	        {
	            // jarDir is assigned before this check, so a null call clears the recorded
	            // directory but keeps the previous loader.
	            throw new NullPointerException("Jar Dir cannot be null");
	        }
	        if (jarDir.exists())
	        {
	            loader = createLoader(jarDir);
	        } else
	        {
	            logger.warning("No Metadata LCM Plugin Directory at: " + jarDir.getAbsolutePath());
	            // Creating the class loader inside doPrivileged lets it run with this class's own
	            // permissions when a security manager is installed.
	            loader = AccessController.doPrivileged(new PrivilegedAction<URLClassLoader>()
	            {
	                @Override
	                public URLClassLoader run()
	                {
	                    return new URLClassLoader(new URL[0], PluginLoader.class.getClassLoader());
	                }
	            });
	        }

	    }

	    private static URLClassLoader createLoader(File dir)
	    {
	        try
	        {
	            File[] flist = dir.listFiles(new FileFilter()
	            {
	                @Override
	                public boolean accept(File file)
	                {
	                    // Lowercasing the path lets names such as A.JAR match as well; only direct
	                    // children are listed, so jars in subfolders are not found.
	                    return file.getPath().toLowerCase().endsWith(".jar");
	                }
	            });
	            if (flist == null)
	            {
	                // not a folder, or one that cannot be listed: no plugin jars
	                flist = new File[0];
	            }
	            URL[] urls = new URL[flist.length];
	            for (int i = 0; i < flist.length; i++)
	            {
	                logger.info("Found Metadata LCM plugin jar: " + flist[i]);
	                urls[i] = flist[i].toURI().toURL();
	            }
	            // Parenting to this class's loader lets plugin classes resolve the framework types
	            // such as MetadataManagerPlugin.
	            return new URLClassLoader(urls, PluginLoader.class.getClassLoader());
	        } catch (MalformedURLException e)
	        {
	            throw new RuntimeException(e);
	        }
	    }

	    public static List<MetadataManagerPlugin> findPlugins()
	    {
	        // Before loadPlugins, or when the directory is gone, the cached list is returned as is
	        // (empty unless filled earlier), and the log shows null for an unset directory.
	        if (jarDir == null || !jarDir.exists())
	        {
	            logger.info("Metadata LCM Plugin Jar Directory does not exist at: " + jarDir);
	            logger.info("Therefore no extra Metadata LCM plugins which will be loaded...");
	            return metadataResult;
	        }

	        // Discovery runs only while the list is empty: with jars but no plugins it rescans on
	        // every call, and once filled it keeps the old plugins even after loadPlugins points
	        // to a new directory.
	        if (metadataResult == null || metadataResult.isEmpty())
	        {
	            ServiceLoader<MetadataManagerPlugin> sl = ServiceLoader.load(MetadataManagerPlugin.class, loader);
	            Iterator<MetadataManagerPlugin> apit = sl.iterator();

	            while (apit.hasNext())
	            {
	                MetadataManagerPlugin plugin = apit.next();
	                logger.info("Loaded Metadata LCM Plugin: " + plugin.getClass().getName());
	                metadataResult.add(plugin);
	            }
	        }
	        return metadataResult;
	    }
	    
	    public static List<MetadataManagerPlugin> findPlugins(ApplicationArtifactType artifactType) {
	        
	        List<MetadataManagerPlugin> list = new ArrayList<>();
	        List<MetadataType> metadataTypeList = new ArrayList<MetadataType> ();
	        // BAR maps to seven metadata types and DVA to three. Any other type string leaves the
	        // list empty, so an empty plugin list is returned.
	        if ("BAR".equals(artifactType.getApplicationArtifactType())) {
	            metadataTypeList = Arrays.asList(MetadataType.RPD,MetadataType.JAZN,MetadataType.DATASET,MetadataType.WEBCAT,MetadataType.METAINF,MetadataType.SEARCH,MetadataType.ACTION);
	            
	        } else if ("DVA".equals(artifactType.getApplicationArtifactType())) {
	            metadataTypeList = Arrays.asList( MetadataType.DATASET,MetadataType.WEBCAT, MetadataType.METAINF);
	        }
	        for (MetadataType metadataType : metadataTypeList) {
	           list.add(MetadataType.getMetadataManagerPlugin(metadataType)); 
	        }
	        return list;
	    }

	
}
