/*
 * Sets up and tears down per-run file logging for the BAR framework on the shared "oracle.bi.bar"
 * logger. An integrate method first appends a run header to a history file. It then builds an ODL
 * file handler, taking its level and size limits from the domain config properties or from fixed
 * defaults, and attaches it to the logger. A matching remove method later finds that handler by
 * its log file name prefix ("si" for service instances, "bar" for application modules), then
 * detaches and closes it. The static logger field is shared state, so remove and lookup calls only
 * see the run's handler after an integrate call has repointed it.
 */
package oracle.bi.bar.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.app.ApplicationModuleContext;
import oracle.bi.bar.framework.ConfigFileUtility;
import oracle.bi.bar.util.FeatureFlagUtil;
import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.HandlerFactoryException;
import oracle.core.ojdl.logging.ODLHandler;
import oracle.core.ojdl.logging.ODLHandlerFactory;
import oracle.core.ojdl.logging.ODLLevel;

public class LogUtils {
    /**
     * Written as the Framework Version line of every history entry and of the server-log header.
     */
    private static final String VERSION = "1.0";

    /**
     * Starts as this class's own logger. Both integrate methods replace it with the
     * "oracle.bi.bar" logger backed by BarLogResourceBundle, and every other method reads
     * whichever logger is current.
     */
    private static Logger logger = Logger.getLogger(LogUtils.class.getName());

    /**
     * Maps level names from the config file to ODL levels; the constant names are the accepted
     * spellings, matched after upper-casing.
     */
    private enum LogLevelEnum {

        ALL(ODLLevel.ALL), INFO(ODLLevel.INFO), ERROR(ODLLevel.ERROR), INCIDENT_ERROR(ODLLevel.INCIDENT_ERROR),
        NOTIFICATION(ODLLevel.NOTIFICATION), TRACE(ODLLevel.TRACE), WARNING(ODLLevel.WARNING),
        SEVERE(ODLLevel.SEVERE), OFF(ODLLevel.OFF), FINEST(ODLLevel.FINEST), FINER(ODLLevel.FINER),
        FINE(ODLLevel.FINE), CONFIG(ODLLevel.CONFIG);

        private Level level;

        LogLevelEnum(Level level) {
            this.level = level;
        }

        /**
         * Upper-cases the name and looks up the constant, so "warning" gives WARNING. A null,
         * empty or unknown name such as "verbose" gives ALL, so the result is never null.
         */
        static public LogLevelEnum getLevel(String level) {
            LogLevelEnum result = null;
            if (level != null && !level.isEmpty()) {
                level = level.toUpperCase();
                try {
                    result = LogLevelEnum.valueOf(level);
                } catch (IllegalArgumentException e) {
                    // not a level's name: the default Level
                    result = LogLevelEnum.ALL;
                }
            } else {
                // choose ALL as the default Level
                result = LogLevelEnum.valueOf("ALL");
            }
            return result;
        }

        public Level getLevel() {
            return this.level;
        }

    }

    /**
     * Method to create ODL Handler
     * 
     * @param logFile
     * @param maxFileSize
     * @param maxLogSize
     * @param logLevel
     * @return
     */
    public static Handler createODLHandler(File logFile, String maxFileSize, String maxLogSize, Level logLevel) {
        Handler odlHandler = null;
        ODLHandlerFactory factory = new ODLHandlerFactory();
        Properties properties = new Properties();
        // ODLHandlerFactory reads the target file path and both size limits from these properties;
        // the sizes are passed on as the given strings.
        properties.put("path", logFile.getAbsolutePath());
        properties.put("maxFileSize", maxFileSize);
        properties.put("maxLogSize", maxLogSize);
        try {

            odlHandler = factory.create(properties);
            // This handler level filters records at the handler; callers set the logger level
            // separately.
            odlHandler.setLevel(logLevel);

        } catch (HandlerFactoryException e) {
            logger.severe("Error during creation of logger." + e);
            // A factory failure is logged and rethrown unchecked, so a normal return always
            // carries a handler.
            throw new RuntimeException("Error during creation of logger." + e);
        }
        return odlHandler;
    }

    /**
     * Method to Remove Service Instance ODL Handler
     * 
     * @return
     */
    public static boolean removeServiceInstanceODLHandler() {
        boolean result = false;
        // Scans the current logger's handlers and removes only the first ODL handler whose file
        // name starts with "si" and ends with ".log", the pattern integrateServiceInstanceLogging
        // gives its run file. It returns false when nothing matches, for example when the run used
        // server logs and added no handler.
        Handler[] handlers = logger.getHandlers();
        for (Handler handler : handlers) {
            if (handler instanceof ODLHandler) {
                ODLHandler odlHandler = (ODLHandler) handler;
                logger.log(ODLLevel.TRACE, "Path from ODL Handler: " + odlHandler.getPath());
                File logFile = new File(odlHandler.getPath());
                if (logFile != null && logFile.getName().startsWith("si") && logFile.getName().endsWith(".log")) {
                    logger.log(ODLLevel.TRACE,
                            "Removing odl handler after completion of the run for log file " + odlHandler.getPath());
                    logger.removeHandler(handler);
                    // Closing after removal releases the handler's file; without it the handler
                    // stays open though no records reach it.
                    handler.close();
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Common method which can be called by services to create a new log file and its respective handler
     * 
     * @param serviceInstanceKey
     * @param operation
     * @param domainHome
     * @param productHome
     * @return
     */
    public static boolean integrateServiceInstanceLogging(String serviceInstanceKey, String operation, File domainHome,
            File productHome) {
        // Repointed first, so the messages below and later remove calls all use the shared
        // bundle-backed logger.
        logger = Logger.getLogger("oracle.bi.bar", BarLogResourceBundle.class.getName());

        Date date = new Date(System.currentTimeMillis());

        // Human-readable stamp for history entries, using a 12-hour clock with an AM/PM marker and
        // the time zone; a run at 14:05:09 shows 02-05-09 PM here.
        SimpleDateFormat dateEntryFormat = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss a z");
        String dateSimple = dateEntryFormat.format(date);

        // A 24-hour stamp for the log file name, giving si<yyyyMMdd>_<HHmmss>.log; the same run
        // ends in _140509.log. Two runs in the same second share one file name.
        SimpleDateFormat dateFileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        logger.info("Product home in integrateServiceInstanceLogging:"+productHome);
        // When the feature flag is present, only the header goes to the server logs and the method
        // returns true. It writes no history file and adds no handler. A null productHome is
        // passed as a null path.
        if (FeatureFlagUtil.isUseServerLogsForMetadataFlagPresent(productHome == null ? null : productHome.toPath(),
                domainHome.toPath())) {
            StringBuilder message = getHistoryMessage(VERSION, dateSimple, operation);
            logger.info(message.toString());
            logger.info("Service instance logging using server logs");
            return true;
        }

        boolean result = false;
        // Per-instance directory from getLogHomeDir; the history file and this run's log file both
        // live there.
        File logHomeLocation = getLogHomeDir(domainHome, serviceInstanceKey);
        File historyFile = new File(logHomeLocation, "si_history.log");
        String dateLogFile = dateFileNameFormat.format(date);
        File logFile = new File(logHomeLocation, "si" + dateLogFile + ".log");

        // Appended before the handler exists, so the history records the run even if handler
        // creation later throws.
        createEntryInHistoryLog(historyFile, VERSION, dateSimple, operation, logFile);

        // Defaults, kept when the domain home is null or missing: level ALL, 100000 for the file
        // size and 500000 for the log size.
        Level logLevel = LogLevelEnum.getLevel(LogLevelEnum.ALL.toString()).getLevel();
        String maxFileSize = "100000";
        String maxLogSize = "500000";
        if (domainHome != null && domainHome.exists()) {

            // Log file level from config file
            String barLCMLogLevel = ConfigFileUtility.getConfigProperty(domainHome, "BarLCMLogLevel");

            // An unset or unknown config level falls back to ALL through getLevel.
            logLevel = LogLevelEnum.getLevel(barLCMLogLevel).getLevel();

            // maxFileSize and maxLogSize
            String barLCMMaxFileSize =
                ConfigFileUtility.getConfigProperty(domainHome, "BarLCMMaxFileSize");
            String barLCMMaxLogSize =
                ConfigFileUtility.getConfigProperty(domainHome, "BarLCMMaxLogSize");

            // Config sizes replace the defaults only as a pair, and only when the file size is
            // below the total log size. For example, 200000 and 1000000 are taken, while 200000
            // and 100000 leave both defaults. A non-numeric value makes parseInt throw
            // NumberFormatException out of this method.
            if (barLCMMaxFileSize != null && !barLCMMaxFileSize.isEmpty() && barLCMMaxLogSize != null &&
                !barLCMMaxLogSize.isEmpty()) {
                Integer intBarLCMMaxFileSize = Integer.parseInt(barLCMMaxFileSize);
                Integer intBarLCMMaxLogSize = Integer.parseInt(barLCMMaxLogSize);

                if (intBarLCMMaxFileSize < intBarLCMMaxLogSize) {
                    maxFileSize = barLCMMaxFileSize;
                    maxLogSize = barLCMMaxLogSize;
                }
            }
        }

        Handler odlHandler = LogUtils.createODLHandler(logFile, maxFileSize, maxLogSize, logLevel);
        logger.addHandler(odlHandler);
        // The logger and the handler get the same level, so records below it are dropped at the
        // logger before reaching any handler.
        logger.setLevel(logLevel);
        result = true;

        return result;
    }

    /**
     * Method to Remove App Module ODL Handler
     * 
     * @return
     */
    public static boolean removeAppModuleODLHandler() {
        boolean result = false;
        // Same scan as removeServiceInstanceODLHandler, but for the "bar" prefix that
        // integrateAppModuleLogging gives its log files; only the first match is detached and
        // closed.
        Handler[] handlers = logger.getHandlers();
        for (Handler handler : handlers) {
            if (handler instanceof ODLHandler) {
                ODLHandler odlHandler = (ODLHandler) handler;
                logger.log(ODLLevel.TRACE, "Path from ODL Handler: " + odlHandler.getPath());
                File logFile = new File(odlHandler.getPath());
                if (logFile != null && logFile.getName().startsWith("bar") && logFile.getName().endsWith(".log")) {
                    logger.log(ODLLevel.TRACE,
                            "Removing odl handler after completion of the run for log file " + odlHandler.getPath());
                    logger.removeHandler(handler);
                    handler.close();
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Common method which can be called by Application Module to create a new log file and its respective handler
     * 
     * @param operation
     * @param domainHome
     * @return
     */
    public static boolean integrateAppModuleLogging(String operation, File domainHome) {
        // Log files go under bilogs/<ApplicationModuleContext.DOMAIN_MODULES_GLOBAL_FOLDER_PATH>
        // in the domain home rather than a per-instance folder. A null domainHome makes that path
        // relative to the working directory.
        boolean result = false;

        // log home location
        File logHomeLocation =
            new File(domainHome, "bilogs" + File.separator + ApplicationModuleContext.DOMAIN_MODULES_GLOBAL_FOLDER_PATH);

        // created log file
        File historyFile = new File(logHomeLocation, "bar_history.log");
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat dateEntryFormat = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss a z");
        String dateSimple = dateEntryFormat.format(date);

        SimpleDateFormat dateFileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateLogFile = dateFileNameFormat.format(date);
        File logFile = new File(logHomeLocation, "bar" + dateLogFile + ".log");

        // Unlike the service-instance path, the history entry here is written before the logger is
        // repointed, and there is no feature-flag branch.
        createEntryInHistoryLog(historyFile, VERSION, dateSimple, operation, logFile);

        logger = Logger.getLogger("oracle.bi.bar", BarLogResourceBundle.class.getName());

        // Same defaults as for service instances: level ALL with limits 100000 and 500000 unless
        // the config overrides them.
        Level logLevel = LogLevelEnum.getLevel(LogLevelEnum.ALL.toString()).getLevel();

        String maxFileSize = "100000";
        String maxLogSize = "500000";

        if (domainHome != null && domainHome.exists()) {

            // Log file level from config file
            String barLCMLogLevel = ConfigFileUtility.getConfigProperty(domainHome, "BarLCMLogLevel");
            logLevel = LogLevelEnum.getLevel(barLCMLogLevel).getLevel();

            // maxFileSize and maxLogSize
            String barLCMMaxFileSize =
                ConfigFileUtility.getConfigProperty(domainHome, "BarLCMMaxFileSize");
            String barLCMMaxLogSize =
                ConfigFileUtility.getConfigProperty(domainHome, "BarLCMMaxLogSize");

            if (barLCMMaxFileSize != null && !barLCMMaxFileSize.isEmpty() && barLCMMaxLogSize != null &&
                !barLCMMaxLogSize.isEmpty()) {
                Integer intBarLCMMaxFileSize = Integer.parseInt(barLCMMaxFileSize);
                Integer intBarLCMMaxLogSize = Integer.parseInt(barLCMMaxLogSize);

                // Same pair rule as for service instances: both sizes must be set and numeric, and
                // the file size must be below the log size.
                if (intBarLCMMaxFileSize < intBarLCMMaxLogSize) {
                    maxFileSize = barLCMMaxFileSize;
                    maxLogSize = barLCMMaxLogSize;
                }
            }
        }

        Handler odlHandler = LogUtils.createODLHandler(logFile, maxFileSize, maxLogSize, logLevel);
        // Only the handler level is set here. The logger keeps its existing or inherited level,
        // which can still drop records before they reach this handler.
        logger.addHandler(odlHandler);

        result = true;
        return result;
    }

    /**
     * Method to create an entry in the History log.
     * 
     * @param historyFile
     * @param version
     * @param date
     * @param command
     * @param logFile
     */
    public static void createEntryInHistoryLog(File historyFile, String version, String date, String command,
            File logFile) {
        // The parent directory and the file are ensured first, so the append below has a target.
        FileUtils.ensureDir(historyFile.getParentFile());
        FileUtils.ensureFile(historyFile);

        StringBuilder builder = getHistoryMessage(version, date, command);

        builder.append("Log File    : ");
        builder.append(logFile.getAbsolutePath() + "\n\n\n");

        // Opens in append mode, so entries accumulate. Each entry ends with the log file path and
        // three newlines, leaving two blank lines between entries. A write failure is rethrown
        // unchecked, which ends the integrate call before any handler is added.
        try (FileWriter writer = new FileWriter(historyFile, true)) {
            writer.write(builder.toString());
        } catch (IOException e) {
            logger.severe("Error during writing to history file." + e);
            throw new RuntimeException("Error during writing to history file." + e);
        }
    }

    /**
     * Method to get the text needed to be added in a History log entry.
     * 
     * @param version
     * @param date
     * @param command
     * @return
     */
    public static StringBuilder getHistoryMessage(String version, String date, String command) {
        // Returns a builder rather than a string, so createEntryInHistoryLog can append the log
        // file line. Each field ends in a newline.
        StringBuilder builder = new StringBuilder();
        builder.append("Date & Time : ");
        builder.append(date + "\n");
        builder.append("Framework Version : ");
        builder.append(version + "\n");
        builder.append("Command     : ");
        builder.append(command + "\n");
        return builder;
    }

    /**
     * Method to test if Log Handler exists or not for the give log file name prefix and suffix.
     * 
     * @param prefix
     * @param suffix
     * @return
     */
    public static boolean doesLogHandlerExist(String prefix, String suffix) {
        boolean result = false;
        // Reads the current logger, so before any integrate call it scans this class's own logger.
        // Each ODL handler path is logged at INFO, and the first file name matching both prefix
        // and suffix, for example "si" and ".log", returns true.
        Handler[] handlers = logger.getHandlers();
        for (Handler handler : handlers) {
            if (handler instanceof ODLHandler) {
                ODLHandler odlHandler = (ODLHandler) handler;
                logger.info("Path from ODL Handler: " + odlHandler.getPath());
                File logFile = new File(odlHandler.getPath());
                if (logFile != null && logFile.getName().startsWith(prefix) && logFile.getName().endsWith(suffix)) {
                    logger.log(ODLLevel.TRACE, "Found odl handler logging to log file " + odlHandler.getPath());
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The method provides the directory where metadata logging of a service instance has to be done. If the system
     * property oracle.bi.metadata.logdir is set, it is used as the base directory; otherwise the bilogs folder under
     * the domain home is used.
     * 
     * @param domainHome
     * @param serviceInstanceKey
     * @return
     */
    public static File getLogHomeDir(File domainHome, String serviceInstanceKey) {
        // The system property replaces the domain home as the base. With it set to /tmp/m and key
        // k1 the path is /tmp/m/service_instances/k1/metadata; otherwise it is
        // <domainHome>/bilogs/service_instances/k1/metadata. Either path goes through
        // FileUtils.ensureDir, and its result is returned.
        String metadataLogDir = System.getProperty("oracle.bi.metadata.logdir");
        if(metadataLogDir == null) {
            return FileUtils.ensureDir(new File(domainHome, "bilogs" + File.separator + "service_instances" +
                File.separator + serviceInstanceKey + File.separator + "metadata"));
        }else {
            return FileUtils.ensureDir(new File(new StringBuffer(metadataLogDir).append(File.separator).append("service_instances").append(File.separator).append(serviceInstanceKey).append(File.separator).append("metadata").toString()));
        }
    }
}
