/*
 * Reads one named setting from the BI metadata config.xml under a domain home. getConfigProperty
 * finds the file, has getElement parse it into a JAXB tree, then walks BARLifecycleManagement, its
 * properties and their property entries to find a matching name. A missing file or an absent
 * property gives null with logged messages. A file that cannot be read or parsed raises an
 * unchecked exception instead.
 */
package oracle.bi.bar.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import oracle.bi.bar.framework.gen.BIMetadataConfigType;
import oracle.bi.bar.framework.gen.PropertiesParentType;
import oracle.bi.bar.framework.gen.PropertiesType;
import oracle.bi.bar.framework.gen.PropertyType;

public class ConfigFileUtility {
    
    
    // Location of the config file relative to the domain home
    public static String CONFIG_FILE_PATH = "config"+File.separator+"fmwconfig"+File.separator+"biconfig"+File.separator+"metadata"+File.separator+"config.xml";

    /**
     * Name of a property that can be passed as the property argument of getConfigProperty.
     */
    public static String ENGINE_VERSION_PROPERTY = "EngineVersion";

    private static Logger logger = Logger.getLogger(ConfigFileUtility.class.getName());
    
    /**
     * Returns the value of the first property whose name equals the argument, or null if the file,
     * any level of the tree, or the name is absent; property must be non-null once a property
     * entry is compared.
     */
    public static String getConfigProperty(File domainHome, String property) {
        String value = null;
        File configFile = new File(domainHome, CONFIG_FILE_PATH);
        if (configFile.exists()) {
            JAXBElement<BIMetadataConfigType> parent = getElement(configFile);
            if (parent != null && parent.getValue() != null) { 
                PropertiesParentType props = parent.getValue().getBARLifecycleManagement();
                if (props != null) {
                    PropertiesType propTypes = props.getProperties();
                    if (propTypes != null) {
                        List<PropertyType> propList = propTypes.getProperty();
                        // Only the first match counts: with entries (EngineVersion, a) then
                        // (EngineVersion, b), the result is a.
                        for (PropertyType type : propList) {
                            if (property.equals(type.getName())) {
                                value = type.getValue();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            logger.severe("Config file does not exists. Expected at : "+configFile.getAbsolutePath());
        }
        // A missing file also reaches this check with value still null, so that case logs both the
        // severe and the warning message.
        if (value == null) logger.warning("Unable to retrieve property from config file. Expected property: "+property);
        
        return value;
    }
    
    /**
     * Opens and unmarshals the file into a BIMetadataConfigType element; parse and I/O failures
     * are rethrown unchecked, so a null return is not used to signal them.
     */
    private static JAXBElement<BIMetadataConfigType> getElement(File configFile) {
        FileInputStream inputStream = null;
        JAXBElement<BIMetadataConfigType> parent = null;
        
        try {
            inputStream = new FileInputStream(configFile);
            if (inputStream != null) {
                //Unmarshall the obejct
                JAXBContext context = JAXBContext.newInstance(BIMetadataConfigType.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // reader without DTD or external entity resolution
                XMLInputFactory inputFactory = XMLInputFactory.newInstance();
                // DTD and external-entity support are disabled before the reader is created, so
                // the parser handles only the file's own content.
                inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                parent = unmarshaller.unmarshal(inputFactory.createXMLStreamReader(inputStream), BIMetadataConfigType.class);  
                
            }
        } catch (JAXBException | XMLStreamException e) {
            String msg = "Unable to parse file - file . "+e.getMessage();
            logger.severe(msg);
            throw new RuntimeException(msg, e);
        } catch (IOException ioe) {
            logger.severe("Error on reading file: " + ioe);
            throw new RuntimeException("Error on reading ile: "+ioe);
        } finally {
         // close the input streams
            if (inputStream != null) {
                // Closing happens in finally on both success and failure; a close error is only
                // logged, so it neither hides the parsed result nor replaces an earlier exception.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.warning("Error on closing the input Stream: "+e.getMessage());
                }   
            }
        }       
        return parent;
    }
}
