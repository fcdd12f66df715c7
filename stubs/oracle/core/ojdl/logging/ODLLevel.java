// Stand-in for Oracle Diagnostic Logging (oracle.core.ojdl.logging.ODLLevel): the ODL levels that the code logs at.
package oracle.core.ojdl.logging;

import java.util.logging.Level;

public class ODLLevel extends Level {

    public static final Level INCIDENT_ERROR = new ODLLevel("INCIDENT_ERROR", 1100);
    public static final Level ERROR = new ODLLevel("ERROR", 1000);
    public static final Level NOTIFICATION = new ODLLevel("NOTIFICATION", 800);
    public static final Level TRACE = new ODLLevel("TRACE", 500);

    protected ODLLevel(String name, int value) {
        super(name, value);
    }
}
