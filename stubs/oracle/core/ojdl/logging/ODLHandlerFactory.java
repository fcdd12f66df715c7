// Stand-in for Oracle Diagnostic Logging (oracle.core.ojdl.logging.ODLHandlerFactory): makes an ODLHandler for the
// "path" property (the size properties "maxFileSize" and "maxLogSize" are accepted and not enforced).
package oracle.core.ojdl.logging;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Handler;

public class ODLHandlerFactory {

    public Handler create(Properties properties) throws HandlerFactoryException {
        String path = properties.getProperty("path");
        if (path == null) {
            throw new HandlerFactoryException("No log file path given");
        }
        File parent = new File(path).getAbsoluteFile().getParentFile();
        parent.mkdirs();
        try {
            return new ODLHandler(path);
        } catch (IOException e) {
            throw new HandlerFactoryException("Cannot open log file " + path + ": " + e.getMessage());
        }
    }
}
