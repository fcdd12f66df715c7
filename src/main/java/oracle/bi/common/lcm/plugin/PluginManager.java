package oracle.bi.common.lcm.plugin;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.logging.Logger;

import oracle.bi.metadata.lcm.plugin.Plugin;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * This class looks for available Plugins in provided JAR files.
 * 
 */
public class PluginManager {
    private static Logger logger = Logger.getLogger(PluginManager.class.getName());
	
	private File jarDir;
	private URLClassLoader loader;

    public PluginManager(File pluginJarDir) {
        this.jarDir = pluginJarDir;
		this.loader = createLoader(jarDir);
	}
	
	/**
	 * Builds one loader over the .jar files present now; jars added later are not seen by this
	 * manager. The suffix test ignores case, so ".JAR" also matches.
	 */
	private URLClassLoader createLoader(File dir) {
		URLClassLoader ucl;
		try {
			File[] flist = dir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.getPath().toLowerCase().endsWith(".jar");
				}
			});
			// listFiles returns null when dir is missing or not a directory. The empty URL list
			// then gives a loader that finds no plugins from jars.
			if (flist == null) {
				logger.log(ODLLevel.TRACE, "No plugin directory at " + dir);
				flist = new File[0];
			}
			URL[] urls = new URL[flist.length];
			for (int i = 0; i < flist.length; i++) {
				urls[i] = flist[i].toURI().toURL();
			}
			// The parent is this class's loader, so plugin classes share the Plugin type with the
			// caller and can be returned as it.
			ucl = new URLClassLoader(urls, PluginManager.class.getClassLoader());
		} catch (MalformedURLException e) {
			throw new RuntimeException(e); // should not happen
		}
		return ucl;
	}


	/**
	 * Finds all available Plugins with the jar files in the directory supplied in the constructor.
	 * (Using java.util.ServiceLoader behind the curtains)
	 * Plugins implement the Plugin interface. 
	 * 
	 * @return the loaded Plugins
	 */
	public ArrayList<Plugin> findPlugins() {
		return findPlugins(Plugin.class);
	}

	/**
	 * Finds all available plugins of the given service type in the jar files of the directory.
	 */
	public <T> ArrayList<T> findPlugins(Class<T> type) {
		ArrayList<T> result = new ArrayList<T>();
		
		// Each call creates fresh plugin instances, and providers visible to the parent loader are
		// found too. A provider that cannot be loaded makes the iterator throw
		// ServiceConfigurationError, which ends the whole search.
		ServiceLoader<T> sl = ServiceLoader.load(type, loader);
		Iterator<T> apit = sl.iterator();
		StringBuffer pluginsLoaded = new StringBuffer("Loaded Data LCM Plugin: ");
		while (apit.hasNext()) {
			T plugin = apit.next();
			String name = plugin.getClass().getName();
			pluginsLoaded.append("\n").append(name);
			result.add(plugin);
		}
		logger.log(ODLLevel.TRACE, pluginsLoaded.toString());
		return result;
	}

	public static void main(String[] args) {
		PluginManager mgr = new PluginManager(new File("D:\\SPI\\plugin"));
		mgr.findPlugins();
	}
}
