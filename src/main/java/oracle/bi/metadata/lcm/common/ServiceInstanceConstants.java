package oracle.bi.metadata.lcm.common;

import java.io.File;

import oracle.bi.bar.deprecated.app.ApplicationModuleContext;

public class ServiceInstanceConstants {

	// Location of the metadata LCM plugin jars relative to the product home
	public static final String BI_METADATA_PLUGIN_DIR = "plugins" + File.separator + "metadatalcm";

	// Options an archive was created with, inside the archive
	public static final String METADATA_CREATION_OPTIONS = "META-INF/creation/options.txt";

	// Webcat content inside an archive, and in archives from 11g
	public static final String SERVICE_INSTANCE_WEBCAT_DIRECTROY = "catalog";
	public static final String SERVICE_INSTANCE_WEBCAT_11G = "content/catalog";

	// Dataset and search content inside archives from 11g
	public static final String SERVICE_INSTANCE_DATASETS_DIRECTORY11G = "content/dss";
	public static final String SERVICE_INSTANCE_SEARCH_DIRECTORY11G = "content/bisearch";

	// Registry of a service instance, in its folder
	public static final String SERVICES_XML = "services.xml";

	// Registry of the installed application modules and their prepare folder, relative to the singleton data directory
	public static final String PATH_MODULES_XML = ApplicationModuleContext.MODULES_XML_PATH;
	public static final String TEMP_PREPARE_FOLDER_PATH = ApplicationModuleContext.MODULE_TEMP_FOLDER_PATH;
}
