// Stand-in for Oracle Diagnostic Logging (oracle.core.ojdl.logging.ODLHandler): writes each record as one line
// to the file at its path.
package oracle.core.ojdl.logging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.time.Instant;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class ODLHandler extends Handler {

    private final String path;
    private final PrintWriter writer;

    ODLHandler(String path) throws IOException {
        this.path = path;
        this.writer = new PrintWriter(new FileWriter(path, true));
        setFormatter(new SimpleFormatter());
    }

    public String getPath() {
        return path;
    }

    @Override
    public synchronized void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        writer.println("[" + Instant.ofEpochMilli(record.getMillis()) + "] [" + record.getLevel().getName() + "] ["
                + record.getLoggerName() + "] " + getFormatter().formatMessage(record));
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(writer);
        }
        writer.flush();
    }

    @Override
    public void flush() {
        writer.flush();
    }

    @Override
    public void close() {
        writer.close();
    }
}
