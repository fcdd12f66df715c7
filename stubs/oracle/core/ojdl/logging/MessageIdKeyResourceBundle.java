// Stand-in for Oracle Diagnostic Logging (oracle.core.ojdl.logging.MessageIdKeyResourceBundle): a marker for
// resource bundles keyed by message id.
package oracle.core.ojdl.logging;

public interface MessageIdKeyResourceBundle {
}
