/*
 * Sets up per-run file logging for metadata lifecycle operations on one shared static logger.
 * integrateMetadataLCMLogging drives it. First, prepareLogger rebinds the logger to
 * "oracle.bi.metadata" at level ALL. Then, unless the first options map asks for server logging,
 * it resolves a per-run directory, appends an entry to a history file one level above it, reads
 * level and size settings from the domain config, and attaches an ODL file handler.
 * removeMetadataLCMODLHandler detaches and closes that handler, and doesLogHandlerExist finds one
 * by file name; both act on whichever logger prepareLogger last assigned.
 */
package oracle.bi.metadata.lcm.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.bar.framework.ConfigFileUtility;
import oracle.bi.bar.log.BarLogResourceBundle;
import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.HandlerFactoryException;
import oracle.core.ojdl.logging.ODLHandler;
import oracle.core.ojdl.logging.ODLHandlerFactory;
import oracle.core.ojdl.logging.ODLLevel;

public class LogUtils
{
  /**
   * Starts as the class-named logger and is replaced by prepareLogger, so handlers added before
   * and after that call end up on different loggers.
   */
  private static Logger logger = Logger.getLogger(LogUtils.class.getName());
  private static final String METADATA_HISTORY_TAG = "Metadata history"; //$NON-NLS-1$
  private static final String VERSION = "2.0";
  public static final String METADATA_LCM_HISTORY_LOG = "metadatalcm_history.log"; //$NON-NLS-1$
  public static final String METADATA_LCM_OP_RUN_LOG = "metadatalcm_op_run.log"; //$NON-NLS-1$

  /**
   * The sizes reach the ODL factory as strings and must be non-null, since Properties rejects null
   * values. A factory failure is logged and rethrown as RuntimeException, so callers see an
   * exception rather than a null handler.
   */
  public static Handler createODLHandler(File logFile, String barLCMMaxFileSize, String barLCMMaxLogSize, Level logLevel)
  {
    Handler odlHandler = null;
    ODLHandlerFactory factory = new ODLHandlerFactory();
    Properties properties = new Properties();
    // Set path of the log file
    properties.put("path", logFile.getAbsolutePath());
    properties.put("maxFileSize", barLCMMaxFileSize);
    properties.put("maxLogSize", barLCMMaxLogSize);
    try
    {
      odlHandler = factory.create(properties);
      odlHandler.setLevel(logLevel);
    }
    catch (HandlerFactoryException e)
    {
      logger.severe("Error during creation of logger." + e);
      throw new RuntimeException("Error during creation of logger." + e);
    }
    return odlHandler;
  }

  /**
   * Removes and closes only the first ODL handler whose file name starts with "metadatalcm_op_run"
   * and ends with ".log", then returns true; any later matches stay attached. It returns false
   * when nothing matches, so a second call after a removal returns false.
   */
  public static boolean removeMetadataLCMODLHandler()
  {
    boolean result = false;
    Handler[] handlers = logger.getHandlers();
    for (Handler handler : handlers)
    {
      if (handler instanceof ODLHandler)
      {
        ODLHandler localOdlHandler = (ODLHandler) handler;
        logger.log(ODLLevel.TRACE, "Path from ODL Handler: " + localOdlHandler.getPath());
        File logFile = new File(localOdlHandler.getPath());
        if (logFile != null && logFile.getName().startsWith("metadatalcm_op_run") && logFile.getName().endsWith(".log"))
        {
          logger.log(ODLLevel.TRACE, "Removing odl handler after completion of the run for log file " + localOdlHandler.getPath());
          logger.removeHandler(handler);
          handler.close();
          result = true;
          return result;
        }
      }
    }
    return result;
  }

  /**
   * Only options[0] is read. Example: domainHome /d, opRunID R1 and no logdir property give
   * /d/bilogs/metadata/R1/metadatalcm_op_run.log, with history in
   * /d/bilogs/metadata/metadatalcm_history.log. The history entry is written before the handler is
   * built, so it exists even if handler setup throws.
   */
  public static boolean integrateMetadataLCMLogging(String operation, File domainHome, String opRunID, Map<String, Object>... options)
  {
    Level logLevel = prepareLogger();
    Date date = new Date(System.currentTimeMillis());
    /* Prints the hour with AM/PM marker (a) and the time zone (z) */
    SimpleDateFormat dateEntryFormat = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss a z");
    String dateSimple = dateEntryFormat.format(date);
    // The history text is only written through the logger, and its Log File field names jetty.log
    // resolved against the working directory.
    if (isUseServerLogEnabled(options))
    {
      //We don't create anything in this case. We will use server logging and we assume server logging is turned on to capture info
      logger.info("Found dv docker logging. No need for custom ODL handler"); //$NON-NLS-1$
      logger.info(getHistoryMessage(VERSION, dateSimple, operation, new File("jetty.log")).toString());
      return true;
    }
    // Files are created only when server logging is not used.
    boolean result = false;
    // Step1. Create log directory if not exist
    File logRootDir = getLogHomeDir(domainHome, opRunID);
    File historyFile = new File(logRootDir.getParentFile(), METADATA_LCM_HISTORY_LOG);
    File metadataLcmLog = new File(logRootDir, METADATA_LCM_OP_RUN_LOG);
    // Step2. Create history log file if not exist
    createEntryInHistoryLog(historyFile, VERSION, dateSimple, operation, metadataLcmLog);
    // Step3. Read value for BarLCMLogLevel if exist
    String maxFileSize = "100000"; //$NON-NLS-1$
    String maxLogSize = "500000"; //$NON-NLS-1$
    // If domain home flag is passed with valid value
    if (domainHome != null && domainHome.exists())
    {
      String barLCMLogLevel = ConfigFileUtility.getConfigProperty(domainHome, "BarLCMLogLevel");
      // Replaces the ALL level from prepareLogger; an empty or unknown BarLCMLogLevel still yields
      // ALL through LogLevelEnum.
      logLevel = LogLevelEnum.getLevel(barLCMLogLevel).getLevel();
      /* Step3.1 Read value for BarLCMMaxFileSize if exist. */
      String barLCMMaxFileSize = ConfigFileUtility.getConfigProperty(domainHome, "BarLCMMaxFileSize");
      /* Step3.2 Read value for BarLCMMaxLogSize if exist. */
      String barLCMMaxLogSize = ConfigFileUtility.getConfigProperty(domainHome, "BarLCMMaxLogSize");
      if (barLCMMaxFileSize != null && !barLCMMaxFileSize.isEmpty() && barLCMMaxLogSize != null && !barLCMMaxLogSize.isEmpty())
      {
        Integer intBarLCMMaxFileSize = Integer.parseInt(barLCMMaxFileSize);
        Integer intBarLCMMaxLogSize = Integer.parseInt(barLCMMaxLogSize);
        // Configured sizes are used only as a pair and only when the file size is strictly below
        // the log size. For example, 200000 and 1000000 are used, while 500000 and 500000 keep the
        // defaults. A non-numeric value makes parseInt throw NumberFormatException out of this
        // method.
        if (intBarLCMMaxFileSize < intBarLCMMaxLogSize)
        {
          maxFileSize = barLCMMaxFileSize;
          maxLogSize = barLCMMaxLogSize;
        }
      }
    }
    result = addODLHandler(metadataLcmLog, logLevel, maxFileSize, maxLogSize);
    return result;
  }

  /**
   * Reassigns the shared field and opens the logger to every level, leaving filtering to each
   * handler's own level. The returned ALL level is the default handler level in
   * integrateMetadataLCMLogging.
   */
  public static Level prepareLogger()
  {
    logger = Logger.getLogger("oracle.bi.metadata", BarLogResourceBundle.class.getName());
    Level logLevel = LogLevelEnum.getLevel("ALL").getLevel();
    logger.setLevel(Level.ALL);
    return logLevel;
  }

  @SafeVarargs
  public static boolean isUseServerLogEnabled(Map<String, Object>... options)
  {
    // True only when options[0] maps "isuseserverlogs" to the Boolean.TRUE instance, as autoboxed
    // true does; no options, a missing key or the string "true" give false.
    return options.length>0? Boolean.TRUE == options[0].get("isuseserverlogs"):Boolean.FALSE;
  }

  public static boolean addODLHandler(File metadataLcmLog, Level logLevel, String barLCMMaxFileSize, String barLCMMaxLogSize)
  {
    boolean result;
    Handler odlHandler = createODLHandler(metadataLcmLog, barLCMMaxFileSize, barLCMMaxLogSize, logLevel);
    if (odlHandler != null)
    {
      logger.addHandler(odlHandler);
      result = true;
      logger.log(ODLLevel.INFO, "Metadata LCM operation log file: " + metadataLcmLog.getPath());
    }
    else
    {
      logger.log(ODLLevel.SEVERE, "Error creating ODL handler.");
      result = false;
    }
    return result;
  }

  /**
   * Appends rather than truncates, because FileWriter is opened in append mode. The writer is
   * closed by try-with-resources, and an IOException is logged and rethrown as RuntimeException.
   */
  public static void createEntryInHistoryLog(File historyFile, String version, String date, String command, File logFile)
  {
    FileUtils.ensureDir(historyFile.getParentFile());
    FileUtils.ensureFile(historyFile);
    StringBuilder builder = getHistoryMessage(version, date, command, logFile);
    try
    {
      try (FileWriter writer = new FileWriter(historyFile, true);)
      {
        writer.write(builder.toString());
      }
    }
    catch (IOException e)
    {
      logger.severe("Error during writing to history file." + e);
      throw new RuntimeException("Error during writing to history file." + e);
    }
  }

  /**
   * Builds a four-line entry starting "Metadata history:Date & Time : <date>", followed by
   * version, command and absolute log path lines. The three trailing newlines leave two blank
   * lines between entries.
   */
  public static StringBuilder getHistoryMessage(String version, String date, String command, File logFile)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(METADATA_HISTORY_TAG + ":Date & Time : ");
    builder.append(date + "\n");
    builder.append("Framework Version : ");
    builder.append(version + "\n");
    builder.append("Command     : ");
    builder.append(command + "\n");
    builder.append("Log File    : ");
    builder.append(logFile.getAbsolutePath() + "\n\n\n");
    return builder;
  }

  /**
   * Does the same scan as removeMetadataLCMODLHandler with a caller-given prefix and extension,
   * but changes nothing: it logs each ODL path at INFO and returns true on the first match.
   */
  public static boolean doesLogHandlerExist(String logFilePrefix, String extension)
  {
    boolean result = false;
    Handler[] handlers = logger.getHandlers();
    for (Handler handler : handlers)
    {
      if (handler instanceof ODLHandler)
      {
        ODLHandler localOdlHandler = (ODLHandler) handler;
        logger.info("Path from ODL Handler: " + localOdlHandler.getPath());
        File logFile = new File(localOdlHandler.getPath());
        if (logFile != null && logFile.getName().startsWith(logFilePrefix) && logFile.getName().endsWith(extension))
        {
          logger.log(ODLLevel.TRACE, "Found odl handler logging to log file " + localOdlHandler.getPath());
          result = true;
          return result;
        }
      }
    }
    return result;
  }

  /**
   * Maps level names to ODL levels. getLevel upper-cases its input, so "warning" gives WARNING,
   * while null, empty or unknown names such as "verbose" fall back to ALL.
   */
  private static enum LogLevelEnum
  {
    ALL(ODLLevel.ALL), INFO(ODLLevel.INFO), ERROR(ODLLevel.ERROR), INCIDENT_ERROR(ODLLevel.INCIDENT_ERROR), NOTIFICATION(ODLLevel.NOTIFICATION), TRACE(
        ODLLevel.TRACE), WARNING(ODLLevel.WARNING), SEVERE(ODLLevel.SEVERE), OFF(ODLLevel.OFF), FINEST(ODLLevel.FINEST), FINER(ODLLevel.FINER), FINE(
            ODLLevel.FINE), CONFIG(ODLLevel.CONFIG);
    LogLevelEnum(Level level)
    {
      this.level = level;
    }

    private Level level;

    public static LogLevelEnum getLevel(String level)
    {
      LogLevelEnum result = null;
      if (level == null || level.isEmpty())
      {
        result = LogLevelEnum.valueOf("ALL");
      }
      else
      {
        level = level.toUpperCase();
        try
        {
          result = LogLevelEnum.valueOf(level);
        }
        catch (IllegalArgumentException e)
        {
          // not a level's name: the default Level
          result = LogLevelEnum.valueOf("ALL");
        }
      }
      return result;
    }

    public Level getLevel()
    {
      return level;
    }
  }

  public static File getLogHomeDir(File domainHome, String serviceInstanceKey, String opRunID) {
    // serviceInstanceKey is not used; delegates to the two-argument variant
    return getLogHomeDir(domainHome,opRunID);
  }

  /**
   * The system property oracle.bi.metadata.logdir overrides the domain layout: set to /logs with
   * opRunID R1 it gives /logs/R1, otherwise <domainHome>/bilogs/metadata/R1. A null domainHome
   * resolves against the working directory.
   */
  public static File getLogHomeDir(File domainHome, String opRunID)
  {
    String metadataLogDir = System.getProperty("oracle.bi.metadata.logdir");
    if (metadataLogDir == null)
    {
      return FileUtils.ensureDir(new File(domainHome, "bilogs" + File.separator + "metadata" + File.separator + opRunID));
    }
    else
    {
      return FileUtils.ensureDir(new File(new StringBuffer(metadataLogDir).append(File.separator).append(opRunID).toString()));
    }
  }
}
