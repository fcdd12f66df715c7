// Stand-in for Oracle Diagnostic Logging (oracle.core.ojdl.logging.HandlerFactoryException).
package oracle.core.ojdl.logging;

public class HandlerFactoryException extends Exception {

    public HandlerFactoryException(String message) {
        super(message);
    }
}
