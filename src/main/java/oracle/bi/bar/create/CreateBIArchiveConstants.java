/*
 * Constants for building an archive: relative paths inside it, dotted property keys for the build
 * settings, and progress messages for each copy step. The private constructor stops instances.
 */
package oracle.bi.bar.create;

import java.io.File;

public class CreateBIArchiveConstants {

    
    private CreateBIArchiveConstants() {
    }

    // BAR [Tokenizable] path constants
    
    public static final String APPLICATION_MODULE_RPD_DIRECTORY="datamodel";
    /**
     * Nested paths are built from their parent constant, e.g. datamodel/customizations on Unix, so
     * changing a parent constant also moves every path built from it.
     */
    public static final String APPLICATION_MODULE_RPD_CUSTOMIZATIONS= APPLICATION_MODULE_RPD_DIRECTORY + File.separator + "customizations";
    public static final String APPLICATION_MODULE_CONTENT_DIRECTORY="content";
    public static final String APPLICATION_MODULE_WEBCAT_DIRECTROY=APPLICATION_MODULE_CONTENT_DIRECTORY + File.separator + "catalog";
    public static final String APPLICATION_MODULE_WEBCAT_MSGDB=APPLICATION_MODULE_CONTENT_DIRECTORY + File.separator + "msgdb";
    public static final String APPLICATION_AUTH_MODULE_DIRECTORY="authmodel";
    public static final String APPLICATION_MODULE_JAZN_DIRECTORY=APPLICATION_AUTH_MODULE_DIRECTORY + File.separator + "jazn";
    /**
     * This and the next constant differ only in letter case; on a case-insensitive file system
     * they resolve to the same file.
     */
    public static final String APPLICATION_MODULE_MANIFEST_MF="META-INF" + File.separator + "MANIFEST.MF";
    public static final String APPLICATION_MODULE_11G_MANIFEST_MF="META-INF" + File.separator + "manifest.mf";
    public static final String APPLICATION_MODULE_SEED_MANIFEST_MF="META-INF" + File.separator + "description.mf";
    /**
     * Resolves to META-INF/key/bar.key on Unix; the next constant likewise nests under
     * META-INF/data.
     */
    public static final String APPLICATION_MODULE_BAR_KEY="META-INF"+ File.separator + "key" + File.separator + "bar.key";
    public static final String ENCRYPTED_DATAARCHIVE_PATH="META-INF"+ File.separator + "data" + File.separator + "dataarchive.json.encrypted";

    
    /**
     * Each string is the lookup key of a setting, not the setting's value.
     */
    public static final String MANIFEST_VERSION="manifest.version";
    public static final String MODULE_VERSION="module.version";
    public static final String APPLICATION_NAME="application.name";
    public static final String APPLICATION_VENDOR="application.vendor";
    public static final String APPLICATION_DESCRIPTION="application.description";
    public static final String APPLICATION_CREATION_ENVIRONMENT_TYPE="application.creation.environmenttype";
    public static final String APPLICATION_CREATION_PLATFORM_VERSION="application.creation.platform.version";
    public static final String APPLICATION_BAR_CATEGORY="application.bar.category";
    public static final String APPLICATION_COPYRIGHT="application.copyright";
    public static final String REQUIRED_APPLICATION="required.application";
    /**
     * Keys come in pairs: one for whether a part is included, and a location key for where to take
     * it from.
     */
    public static final String RPD_DATAMODEL="rpd.datamodel";
    public static final String RPD_LOCATION="rpd.location";
    public static final String RPD_CUSTOMIZATIONS_LOCATION="rpdCustomizations.location";
    public static final String WEBCAT_CONTENT="webcat.content";
    public static final String WEBCAT_LOCATION="webcat.location";
    public static final String MSGDB_LOCATION="msgdb.location";
    public static final String JAZN_AUTHMODEL="jazn.authmodel";
    public static final String JAZN_LOCATION="jazn.location";
    public static final String WORK_DIR="work.dir";

        
    /**
     * Readable progress text for the copy and zip steps, not paths or keys.
     */
    public static final String COPY_DATA_MODEL="Copying datamodel folder content...";
    public static final String COPY_RPD_TO_DATA_MODEL="Copying rpd to datamodel folder content...";
    public static final String COPY_DATAMODEL_CUSTOMIZATIONS="Copying datamodel/customizations folder content...";
    public static final String COPY_CONTENT="Copying content folder content...";
    public static final String COPY_CONTENT_CATALOG="Copying webcat catalog content...";
    public static final String COPY_CONTENT_MSGDB="Copying webcat msgdb content...";
    public static final String COPY_AUTHMODEL="Copying authmodel folder content...";
    public static final String COPY_AUTHMODEL_JAZN="Copying authmodel/jazn folder content...";
    public static final String ZIP_BAR_FILE="Zipping up of bar file is executing....";
}
