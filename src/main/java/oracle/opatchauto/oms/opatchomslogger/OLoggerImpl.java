package oracle.opatchauto.oms.opatchomslogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatchauto.oms.OPatchOMSACL;
import oracle.opatchauto.oms.OPatchOMSEnv;

/**
 * This class actually implements the functionalities of Logger.
 */
public class OLoggerImpl
{

    /**
     * Boolean to indicate whether to enable console output later.
     */
    private boolean enableConsoleLater                        = false;

    /**
     * an int which indicate log file id in log file location
     */
    private int     extendLogID                               = 0;

    private ArrayList<Object>  warningList                    = new ArrayList<Object>();

    StringBuffer buff = new StringBuffer();

    private ArrayList<Object> incompatibleList                = new ArrayList<Object>();

    FileWriter logFile                                        = null;

    /**
     * System.out print stream before modification
     */
    private PrintStream originalOutStream                     = null;

    /**
     * System.err print stream before modification
     */
    private PrintStream originalErrStream                     = null;

    /**
     * Boolean to indicate whether System print streams were backed up.
     */
    private boolean streamBackup                              = false;

    private Date                date = new Date();

    private CmdLinePrintStream  cmdLineStream                 = null;

    private SDKPrintStream sdkStream                          = null;

    /**
     * to indicate there is a file handler is closed.
     */
    private boolean            logFileClosed                  = false;

    /**
     * The actual location to which this logger is currently logging
     */
    private String             logFileLocation                = "";

    private String             debugLogFileLocation            = "";

    private FileHandler        debugFH = null;

    /**
     * logger object
     */
    private Logger logger                                     = Logger.getLogger(OLoggerImpl.class.getName().toString() + "_" + Thread.currentThread().getName());

    private Logger rootLogger = Logger.getLogger("");

    /**
     * Current FileHandler
     */
    private FileHandler        fh                                 = null;

    /**
     * Current Consolehandler
     */
    private ConsoleHandler     ch                                 = null;

    protected FileHandler        lsinvFH = null;

    /**
     * return the date time information
     */
    protected String getTimeString() {
        // Returns the stored date, fixed at construction or by setTimeString. getCurrentTimeString
        // gives the time of the call.
        return date.toString();
    }

    protected void setTimeString() {
        Date myDate = new Date();
        date = myDate;
    }

    /**
     * function to return current time
     * @return
     */
    protected String getCurrentTimeString(){
    	Date date = new Date();
    	return date.toString();
    }

    /**
     * This method returns the console handler instance of Logger
     *
     * @return ConsoleHandler
     */
    ConsoleHandler getConsoleHandler()
    {
        return ch;
    }

    /**
     * This method returns the ID of extend logger file
     *
     * @return ID of extend logger file
     */
    int getExtendLogID(){
        return extendLogID;
    }

    /**
     * This method sets the ID of extend logger file name
     *
     * @param logID
     */
    void setExtendLogID(int logID){
        extendLogID = logID;
    }

    /**
     * This method returns the current FileHandler instance of Logger
     *
     * @return FileHandler
     */
    FileHandler getCurrentFileHandler()
    {
        return fh;
    }

    /**
     * This method sets the enableConsoleLater boolean to the value passed.
     *
     * @param b
     *            boolean
     */
    protected void setEnableConsoleLater(boolean b)
    {
        enableConsoleLater = b;
    }

    /**
     * This method turns off the console output.
     * @param force : boolean, is force the stream to be bypassed to console. If true
     *                         force the stream to be bypassed.
     */
    protected void disableConsoleOutput(boolean force)
    {
        if (ch != null)
        {
            // The active console level is saved in currentLogLevel so enableConsoleOutput can
            // restore it. A second call before enabling again saves OFF, and the later enable then
            // keeps the console off.
            int tmpLogLevel = logLevel;
            currentLogLevel = tmpLogLevel;
            logLevel = OLogger.OFF;
            ch.setLevel(Level.OFF);
        }

        // In command-line mode, or when forced, both console targets are cleared while
        // cmdLineStream stays installed as System.out and System.err.
        if ((OLogger.isOPatchCmdLineMode() || force) && null != cmdLineStream)
        {
            cmdLineStream.setConsoleOut(null);
            cmdLineStream.setConsoleErr(null);
            System.setOut(cmdLineStream);
            System.setErr(cmdLineStream);
        }

    }

    /**
     * This method turns on the console output.
     * @param force : boolean, is force the stream to be bypassed to console. If true
     *                         force the stream to be bypassed.
     */
    protected void enableConsoleOutput(boolean force)
    {
        // Does nothing before initLogger has created the console handler.
        if (ch != null)
        {
            OLogger.setLogLevel(currentLogLevel);
            ch.setLevel(levelStrMap.get(currentLogLevel));

            // After closeLogFile, unless console output was deferred with setEnableConsoleLater,
            // the redirecting streams are bypassed and the saved originals go back in place.
            if (logFileClosed && !enableConsoleLater)
            {
                System.setOut(originalOutStream);
                System.setErr(originalErrStream);
            }

            else if ((OLogger.isOPatchCmdLineMode() || force) && null != cmdLineStream)
            {
                // Reattaching the saved console streams lets cmdLineStream reach the console
                // again.
                cmdLineStream.setConsoleOut(originalOutStream);
                cmdLineStream.setConsoleErr(originalErrStream);
                System.setOut(cmdLineStream);
                System.setErr(cmdLineStream);
            }
        }

    }

    /**
     * This method turn off file handlers output
     *
     * @return HashMap
     */
    protected HashMap disableLogOutput()
    {
        // Maps each FileHandler to its level before muting, so enableLogOutput can restore it.
        HashMap handlerMap = new HashMap();
        Handler[] handlers = logger.getHandlers();

        for (int index = 0; index < handlers.length; index++)
        {
            Handler temp = handlers[index];
            if (temp instanceof FileHandler)
            {
                handlerMap.put(temp, temp.getLevel());
                temp.setLevel(Level.OFF);
            }
        }

        return handlerMap;
    }

    /**
     * This method turn on file handlers output
     *
     * @param handlerMap
     */
    protected void enableLogOutput(HashMap handlerMap)
    {
        Handler[] handlers = logger.getHandlers();

        for (int index = 0; index < handlers.length; index++)
        {
            Handler temp = handlers[index];
            if (temp instanceof FileHandler)
            {
                // Pass the map from disableLogOutput. A FileHandler added since then is absent
                // from it, so get returns null and setLevel throws NullPointerException.
                temp.setLevel((Level) handlerMap.get(temp));
            }
        }
    }

    void printincompatibleList() {
        int len = incompatibleList.size();
          String[] list = new String[len];
          StringBuffer buff = null;

          if (len > 0) {

            OLogger.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            OLogger.println("The following patches could not be applied during OPatch execution:");
            OLogger.println(
                "**********************************************************************************");
            OLogger.println("  Patch               Reason");
            OLogger.println("*********           *********");

            for (int i = 0; i < len; i++) {

              Object obj = incompatibleList.get(i);
              if (obj instanceof String) {
                buff = new StringBuffer((String) obj);
                String msg = buff.toString();
                // replaceAll removes every "INFO:" in the entry, including any inside the message
                // text. Entries that are not Strings are skipped without output.
                msg = msg.replaceAll("INFO:", "");
                OLogger.println(msg);
              }
            }
            OLogger.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
          }
    }

     void printWarningList() {
          int len = warningList.size();
          String[] list = new String[len];
          StringBuffer buff = null;

          if (len > 0) {

            OLogger.println("--------------------------------------------------------------------------------");
            OLogger.println("The following warnings have occurred during OPatch execution:");

            for (int i = 0; i < len; i++) {

              Object obj = warningList.get(i);

              if (obj instanceof String) {
                // Numbering is 1-based over the whole list, so skipped non-String entries leave
                // gaps. For example, "WARNING:disk low" at index 0 prints "1) disk low".
                buff = new StringBuffer(String.valueOf(i + 1));
                buff.append(") ");
                buff.append((String) obj);
                String msg = buff.toString();
                msg = msg.replaceAll("WARNING:", "");
                OLogger.println(msg);
              }
            }
            OLogger.println("--------------------------------------------------------------------------------");
          }
    }

    void printWarningListOnLog() {
        int len = warningList.size();
        String[] list = new String[len];
        StringBuffer buff = null;

        if (len > 0) {

          OLogger.printlnOnLog("--------------------------------------------------------------------------------");
          OLogger.printlnOnLog("The following warnings have occurred during OPatch execution:");

          for (int i = 0; i < len; i++) {

            Object obj = warningList.get(i);

            if (obj instanceof String) {
              buff = new StringBuffer(String.valueOf(i + 1));
              buff.append(") ");
              buff.append((String) obj);
              // The log copy keeps the "WARNING:" prefix; only the console listing strips it.
              OLogger.printlnOnLog(buff.toString());
            }
          }
          OLogger.printlnOnLog("--------------------------------------------------------------------------------");
        }
    }

    /**
     * logger level
     */
    private int    logLevel                                   = OLogger.INFO;

    /**
     * current console's loglevel, OFF if not turned on
     */
    private int    currentLogLevel = OLogger.INFO;

    /**
     * file logger level
     */
    private int    logFileLevel   = OLogger.INFO;

    /**
     * default logger level
     */
    private int    defaultLogLevel = OLogger.INFO;



    /**
     * Translates OLogger level ints to java.util.logging levels. Every level passed to a setLevel
     * call in this class must be a key here.
     */
    static Map<Integer, Level> levelStrMap = new HashMap<Integer, Level>();
    static {
        levelStrMap.put(OLogger.FINEST,  Level.FINEST);
        levelStrMap.put(OLogger.FINER,   Level.FINER);
        levelStrMap.put(OLogger.FINE,    Level.FINE);
        levelStrMap.put(OLogger.CONFIG,  Level.CONFIG);
        levelStrMap.put(OLogger.INFO,    Level.INFO);
        levelStrMap.put(OLogger.WARNING, Level.WARNING);
        levelStrMap.put(OLogger.SEVERE,  Level.SEVERE);
        levelStrMap.put(OLogger.OFF,     Level.OFF);
    }

    /**
     * This method initialize Java Logger
     *
     * @param javaFileName
     * @param consoleLevelStr
     * @param fileLevelStr
     * @throws Exception
     */
    private void initLogger(String javaFileName, String consoleLevelStr, String fileLevelStr) throws Exception
    {
        /**
         * update logFileLocation
         */
        this.logFileLocation = javaFileName;

        int userSpecifiedConsoleLevel = OPatchOMSEnv.getConsoleLogLevel();
        int userSpecifiedFileLevel = OPatchOMSEnv.getFileLogLevel();

        // Level.parse throws IllegalArgumentException for an unknown name. The initJavaLogger
        // callers catch it, print the trace and return with logFileLocation already updated but no
        // new handlers or stream redirection.
        Level consoleLevel = Level.parse(consoleLevelStr);
        Level fileLevel = Level.parse(fileLevelStr);

        // Zero from OPatchOMSEnv means no user override, so the level parsed from the argument
        // string is used. Any nonzero value wins over the string.
        if (userSpecifiedConsoleLevel == 0)
        {
            logLevel = consoleLevel.intValue();
        }
        else
        {
            logLevel = userSpecifiedConsoleLevel;
        }

        if (userSpecifiedFileLevel == 0)
        {
            logFileLevel = fileLevel.intValue();
        }
        else
        {
            logFileLevel = userSpecifiedFileLevel;
        }

        // Records from this logger must not also reach the root handlers, or console text would
        // appear twice. The Logger is looked up by class name plus the constructing thread's name,
        // so instances built on the same thread share it. The loop below therefore also drops
        // handlers left by an earlier instance.
        logger.setUseParentHandlers(false);

        // Clearing the root handlers removes the JVM's default console handler. After that,
        // library logging goes only through the root handler that each initJavaLogger adds once
        // the streams are replaced.
        Handler[] rootHandlers = rootLogger.getHandlers();
        for (int index = 0; index < rootHandlers.length; index++)
        {
            rootLogger.removeHandler(rootHandlers[index]);
        }

        Handler[] handlers = logger.getHandlers();
        for (int index = 0; index < handlers.length; index++)
        {
            logger.removeHandler(handlers[index]);
        }

        logger.setLevel(Level.ALL);
        // Opened in append mode, so reinitialising on the same path continues the existing file.
        fh = new FileHandler(javaFileName, true);
        ch = new MyConsoleHandler();
        // levelStrMap must hold logFileLevel and logLevel. A missing key yields null, and
        // Handler.setLevel(null) throws NullPointerException, which the callers do not catch.
        fh.setLevel(levelStrMap.get(logFileLevel));
        ch.setLevel(levelStrMap.get(logLevel));
        ch.setFormatter(new ConsoleFormatter());
        logger.addHandler(fh);
        logger.addHandler(ch);
    }

    /**
     * This method initialize Java Logger
     *
     * @param javaFileName
     *            JavaLogFileName
     * @param consoleLevelStr
     *            Console level string
     * @param fileLevelStr
     *            File Level String
     */
    protected void initJavaLogger(String oracleHomePath, String javaFileName, String consoleLevelStr,
        String fileLevelStr, boolean plainFileFormat) throws Exception
    {
        /**
         * specifiedLogFile needs to be initialized first here
         */
        OPatchOMSEnv.setLogFileLocationSpecified(true);
        OPatchOMSEnv.setSpecifiedLogFileLocation(javaFileName);

        try
        {
            initLogger(javaFileName, consoleLevelStr, fileLevelStr);

            if (plainFileFormat)
                fh.setFormatter(new PlainFileFormatter());
            else
                fh.setFormatter(new FileFormatter());

            File javaLogFile = new File(javaFileName);

            PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile, true));

            // The originals are captured only once. Later calls run after System.out and
            // System.err already point at sdkStream or cmdLineStream, and capturing then would
            // lose the real console.
            if (!streamBackup)
            {
                originalOutStream = System.out;
                originalErrStream = System.err;
                streamBackup = true;
            }

            // The previous sdkStream is closed because System.out and System.err stop referring to
            // it below.
            if (sdkStream != null)
                sdkStream.close();
            sdkStream = new SDKPrintStream(systemOut);

            System.setOut(sdkStream);
            System.setErr(sdkStream);

            ConsoleHandler rootCH = new MyRootConsoleHandler();
            rootLogger.addHandler(rootCH);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();

        }
    }

    protected void initJavaLogger(String oracleHomePath, String cookedPatchID, String keyword,
        String consoleLevelStr, String fileLevelStr, boolean printLogFile, boolean plainFileFormat)
        throws Exception{

        String javaFileName = OLogger.getSpecifiedLogFileLocation(oracleHomePath, cookedPatchID, keyword);

        /**
         * specifiedLogFile needs to be initialized first here
         */
        OPatchOMSEnv.setLogFileLocationSpecified(true);
        OPatchOMSEnv.setSpecifiedLogFileLocation(javaFileName);

        try
        {
            Level consoleLevel = Level.parse(consoleLevelStr);
            initLogger(javaFileName, consoleLevelStr, fileLevelStr);

            if(consoleLevel.intValue()==OLogger.OFF || OPatchOMSEnv.isOPatchSDKMode()){
                // Printed before System.out is replaced below, so it reaches the stream in place
                // at call time rather than the log file.
                if(printLogFile){
                    System.out.println("Please monitor OPatch log file: " + javaFileName);
                }
            }

            if (plainFileFormat)
                fh.setFormatter(new PlainFileFormatter());
            else
                fh.setFormatter(new FileFormatter());

            File javaLogFile = new File(javaFileName);

            PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile, true));

            if (!streamBackup)
            {
                originalOutStream = System.out;
                originalErrStream = System.err;
                streamBackup = true;
            }

            if (sdkStream != null)
                sdkStream.close();
            sdkStream = new SDKPrintStream(systemOut);

            System.setOut(sdkStream);
            System.setErr(sdkStream);

            ConsoleHandler rootCH = new MyRootConsoleHandler();
            rootLogger.addHandler(rootCH);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();

        }
    }

    protected void initJavaLogger(String oracleHomePath, String consoleLevelStr, String fileLevelStr) throws Exception
    {

         // Starts as not specified. Only the non-command-line branch below sets it back to true
         // with the chosen file, so in command-line mode it stays false.
         OPatchOMSEnv.setLogFileLocationSpecified(false);

        String fileLoc = OPatchOMSACL.getLogFileLocation(this, oracleHomePath);
        File dirPath = new File(fileLoc);
        boolean ok = true;
        // A false return from mkdirs fails the call. A path that already exists is accepted even
        // if it is a regular file.
        if (!dirPath.exists())
        {
            ok = dirPath.mkdirs();
        }
        if (!ok)
        {

            throw new Exception("Unable to create directory for log location.");

        }

        String javaFileName = "";

        javaFileName = OPatchOMSEnv.getLogFileForJavaLog(oracleHomePath);


        try
        {
            Level consoleLevel = Level.parse(consoleLevelStr);
            initLogger(javaFileName, consoleLevelStr, fileLevelStr);

            // Printed before any stream replacement below, so it reaches the stream in place at
            // call time.
            if(consoleLevel.intValue()==OLogger.OFF || OPatchOMSEnv.isOPatchSDKMode()){
                System.out.println("Please monitor OPatch log file: " + javaFileName);
            }

            fh.setFormatter(new FileFormatter());

            File javaLogFile = new File(javaFileName);


            if (OLogger.isOPatchCmdLineMode())
            {

                if (!streamBackup)
                {
                    originalOutStream = System.out;
                    originalErrStream = System.err;
                    streamBackup = true;
                }

                cmdLineStream = new CmdLinePrintStream(originalOutStream, originalErrStream, javaFileName);

                System.setOut(cmdLineStream);
                System.setErr(cmdLineStream);

                // ConsoleHandler binds to System.err when constructed. Creating it after the
                // setErr call makes root log records go into cmdLineStream.
                ConsoleHandler rootCH = new ConsoleHandler();
                rootLogger.addHandler(rootCH);

            }
            else
            {

                PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile, true));

                // specifiedLogFile needs to be initialized first here.
                OPatchOMSEnv.setLogFileLocationSpecified(true);
                OPatchOMSEnv.setSpecifiedLogFileLocation(javaFileName);
                if (!streamBackup)
                {
                    originalOutStream = System.out;
                    originalErrStream = System.err;
                    streamBackup = true;
                }

                if (sdkStream != null)
                    sdkStream.close();
                sdkStream = new SDKPrintStream(systemOut);

                System.setOut(sdkStream);
                System.setErr(sdkStream);

                ConsoleHandler rootCH = new MyRootConsoleHandler();
                rootLogger.addHandler(rootCH);
            }

        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();

        }
    }
    
    protected void reInitJavaLogger(String logFileLocation, String consoleLevelStr, String fileLevelStr, boolean plainFileFormat) throws Exception{
    	File logFile = new File(logFileLocation);
    	// Only an existing regular file is accepted. Unlike the other initializers, this one never
    	// creates a log directory.
    	if(!logFile.exists() || logFile.isDirectory()){
    		throw new Exception("Log file location is invalid.");
    	}
    	
    	String javaFileName = logFileLocation;
        
    	try
        {
            initLogger(javaFileName, consoleLevelStr, fileLevelStr);

            if (plainFileFormat)
                fh.setFormatter(new PlainFileFormatter());
            else
                fh.setFormatter(new FileFormatter());

            File javaLogFile = new File(javaFileName);

            PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile, true));

            OPatchOMSEnv.setLogFileLocationSpecified(true);
            OPatchOMSEnv.setSpecifiedLogFileLocation(javaFileName);
            if (!streamBackup)
            {
                originalOutStream = System.out;
                originalErrStream = System.err;
                streamBackup = true;
            }

            if (sdkStream != null)
                sdkStream.close();
            sdkStream = new SDKPrintStream(systemOut);
            
            System.setOut(sdkStream);
            System.setErr(sdkStream);

            ConsoleHandler rootCH = new MyRootConsoleHandler();
            rootLogger.addHandler(rootCH);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method closes the log file.
     */
    protected void closeLogFile()
    {
        try
        {
            // Handlers are detached before closing so no further records reach a closed handler.
            if (fh != null)
            {
                logger.removeHandler(fh);
                fh.close();
            }
            if(lsinvFH != null)
            {
                logger.removeHandler(lsinvFH);
                lsinvFH.close();
            }
            if( debugFH != null){
                logger.removeHandler(debugFH);
                debugFH.close();
            }
            if (sdkStream != null)
            {
                sdkStream.close();
            }

            // Every root handler is removed, including those added by initJavaLogger and any added
            // elsewhere in the JVM.
            Handler[] rootHandlers = Logger.getLogger("").getHandlers();
            Logger rootLogger = Logger.getLogger("");

            for (int index = 0; index < rootHandlers.length; index++)
            {
                rootLogger.removeHandler(rootHandlers[index]);
            }

            // Set only when every step above succeeded. A Throwable skips the remaining steps and
            // leaves the flag false, which changes what enableConsoleOutput does.
            logFileClosed = true;
        }
        catch (Throwable e)
        {
            // do not print the stack trace if the file handler happens
            // to close already
        }
    }

    /**
     * This method logs the message write to the file only
     */
    protected void justlog(int level, String str)
    {
        // Console handlers are muted only for this one record and then restored from the saved
        // levels. Nothing is logged unless fh or debugFH is set, so a record meant only for
        // lsinvFH is dropped.
        HashMap handlerMap = new HashMap();
        Handler[] handlers = logger.getHandlers();
        Handler hand = null;

        for (int i = 0; i < handlers.length; i++)
        {
            hand = handlers[i];
            if (hand != null && hand instanceof ConsoleHandler)
            {
                handlerMap.put(hand, hand.getLevel());
                hand.setLevel(Level.OFF); // turn off the console handler
            }
        }

        if (fh!=null || debugFH != null)
        {
            logger.log(levelStrMap.get(level), str);
        }

        Iterator itr = handlerMap.entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            hand = (Handler) entry.getKey();
            hand.setLevel((Level) entry.getValue());
        }
    }

    /**
     * This method logs the message write to the file only
     */
    protected void justDebugLog(String str)
    {
        HashMap handlerMap = new HashMap();
        Handler[] handlers = logger.getHandlers();
        Handler hand = null;

        for (int i = 0; i < handlers.length; i++)
        {
            hand = handlers[i];
            if (hand != null && hand instanceof ConsoleHandler)
            {
                handlerMap.put(hand, hand.getLevel());
                hand.setLevel(Level.OFF); // turn off the console handler
            }
            else if (hand instanceof FileHandler && hand.getLevel() != Level.FINEST)
            {
                handlerMap.put(hand, hand.getLevel());
                hand.setLevel(Level.OFF); // turn off the file handler
            }
        }

        if (debugFH!=null)
        {
            logger.log(Level.FINEST, str);
        }

        Iterator itr = handlerMap.entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            hand = (Handler) entry.getKey();
            hand.setLevel((Level) entry.getValue());
        }
    }

    /**
     * This method clears the exsiting warning list
     */
    protected void resetWarningList()
    {
        // Earlier warnings are dropped; the incompatible list is left as it is.
        warningList = new ArrayList();
    }

    /**
     * This method puts out to console string passed
     *
     * @param s
     *            String
     * @param newLine
     *            boolean
     */
    private void outputToConsole(String s, boolean newLine)
    {
        HashMap handlerMap = new HashMap();
        Handler[] handlers = logger.getHandlers();
        Handler hand = null;

        for (int i = 0; i < handlers.length; i++)
        {
            hand = handlers[i];
            if (hand != null && hand instanceof FileHandler)
            {
                handlerMap.put(hand, hand.getLevel());
                hand.setLevel(Level.OFF); // turn off the file handler
            }
        }

        // newLine appends the break to the text itself. printOnConsole passes false so output
        // continues on the same line.
        if (newLine)
            s += "\n";

        // Sent at INFO, so when the console handler is above INFO (for example OFF after
        // disableConsoleOutput) the text is dropped. File handlers are muted for this record only.
        logger.log(Level.INFO, s);

        Iterator itr = handlerMap.entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            hand = (Handler) entry.getKey();
            hand.setLevel((Level) entry.getValue());
        }
    }

    /**
     * This method print the message to console
     */
    protected void printlnOnConsole(String s)
    {
        // Before initLogger creates the console handler, text goes straight to System.out.
        if (ch != null)
            outputToConsole(s, true);
        else
            System.out.println(s);
    }

    /**
     * This method prints the message to console
     */
    protected void printOnConsole(String s)
    {
        if (ch != null)
            outputToConsole(s, false);
        else
            System.out.print(s);
    }

    /**
     * This method prints the message to error console ONLY.
     *
     * @param s
     */
    protected void printlnOnError(String s)
    {

        // Muting fh leaves only the console and any other attached handler for this SEVERE record.
        // Afterwards fh is set to logFileLevel, not its earlier level, so a mute from
        // disableLogOutput is lifted. With no fh, the message is dropped.
        if (null != fh)
        {
            fh.setLevel(Level.OFF);

            logger.log(Level.SEVERE, s + "\n");

            fh.setLevel(levelStrMap.get(logFileLevel));
        }

        return;
    }

    /**
     * This method log the message to file
     */
    protected void printlnOnLog(int level, String s)
    {
        justlog(level, s);
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs under the specified level
     *
     * @param level
     *            Integer
     * @param key
     *            String
     * @return String
     */
    protected String logres(int level, String key)
    {
        StringBuffer str ;
        // Level WARNING with message text m gives "WARNING:m"; any other level gives "key:m".
        // printWarningList strips the "WARNING:" prefix again.
        if (level == OLogger.WARNING)
             str = new StringBuffer("WARNING");

        else
             str = new StringBuffer(key);

        str.append(":");

        // Only IllegalArgumentException is caught here, while the sRes overloads also catch
        // MissingResourceException.
        try
        {
            str.append(OLogger.getString(key));
        }
        catch (IllegalArgumentException e)
        {
            str.append("Matching message not found in the Resource Bundle, logres(level, key): level=");
            str.append(level);
            str.append(", key=");
            str.append(key);
        }

        OLogger.log(level, str.toString());
        return str.toString();
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs under the specified level
     *
     * @param level
     *            Integer
     * @param key
     *            String
     * @param objs
     *            Object[]
     * @return String
     */
    protected String logres(int level, String key, Object[] objs)
    {
        StringBuffer str;
        // INFO entries get the "INFO:" prefix, which printincompatibleList removes for entries
        // added by incompatiblePatch.
        if (level == OLogger.WARNING)
            str = new StringBuffer("WARNING");
        else if(level == OLogger.INFO)
        	str = new StringBuffer("INFO");
        else
            str = new StringBuffer(key);

        str.append(":");

        try
        {
            str.append(OLogger.getString(key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str.append("Matching message not found in the Resource Bundle, logres(level, key, objs): level=");
            str.append(level);
            str.append(", key=");
            str.append(key);
        }

        OLogger.log(level, str.toString());
        return str.toString();
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs under the specified level
     *
     * @param level
     *            Integer
     * @param sRes
     *            String
     * @param key
     *            String
     * @param objs
     *            Object[]
     * @return String
     */
    protected String logres(int level, String sRes, String key, Object[] objs)
    {
        // These overloads always prefix the key, even for WARNING. Warnings added through
        // warn(sRes, ...) therefore keep "key:" in the list, and printWarningList finds no
        // "WARNING:" to strip.
        StringBuffer str = new StringBuffer(key);
        str.append(":");

        try
        {
            str.append(OLogger.getString(sRes, key, objs));
        }
        catch (IllegalArgumentException | MissingResourceException e)
        {
            str.append("Matching message not found in the Resource Bundle, logres(level, sRes, key, objs): level=");
            str.append(level);
            str.append(", sRes=");
            str.append(sRes);
            str.append(", key=");
            str.append(key);
        }

        OLogger.log(level, str.toString());
        return str.toString();
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs under the specified level
     *
     * @param level
     *            Integer
     * @param sRes
     *            String
     * @param key
     *            String
     * @return String
     */
    protected String logres(int level, String sRes, String key)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");

        try
        {
            str.append(OLogger.getString(sRes, key));
        }
        catch (IllegalArgumentException | MissingResourceException e)
        {
            str.append("Matching message not found in the Resource Bundle, logres(level, sRes, key): level=");
            str.append(level);
            str.append(", sRes=");
            str.append(sRes);
            str.append(", key=");
            str.append(key);
        }

        OLogger.log(level, str.toString());
        return str.toString();
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs at the INFO level
     * it is used to pass the incompatibleList at runtime
     * @param key
     *            String
     * @param objs
     *            Object[]
     * @return String
     */
    protected String incompatiblePatch(String key, Object[] objs)
    {
        String str = logres(OLogger.INFO, key, objs);
        // Stored with its "INFO:" prefix, which printincompatibleList strips.
        incompatibleList.add(str);
        return str;
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs at the WARNING level
     * it is used to pass the warningList at runtime
     * @param key
     *            String
     * @return String
     */
    protected String warn(String key)
    {
        String str = logres(OLogger.WARNING, key);
        // Every call adds an entry, so repeated warnings appear repeatedly and each counts in
        // getWarningListLength.
        warningList.add(str);
        return str;
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs at the WARNING level it is used to
     * pass the warningList at runtime
     *
     * @param key
     *            String
     * @param objs
     *            Object[]
     * @return String
     */
    protected String warn(String key, Object[] objs)
    {
        String str = logres(OLogger.WARNING, key, objs);
        warningList.add(str);
        return str;
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs at the WARNING level it is used to
     * pass the warningList at runtime
     *
     * @param sRes
     *            String
     * @param key
     *            String
     * @param objs
     *            Object[]
     * @return String
     */
    protected String warn(String sRes, String key, Object[] objs)
    {
        String str = logres(OLogger.WARNING, sRes, key, objs);
        warningList.add(str);
        return str;
    }

    /**
     * This method returns the corresponding value for the key within the
     * correct resource bundle and logs at the WARNING level it is used to
     * pass the warningList at runtime
     *
     * @param sRes
     *            String
     * @param key
     *            String
     * @return String
     */
    protected String warn(String sRes, String key)
    {
        String str = logres(OLogger.WARNING, sRes, key);
        warningList.add(str);
        return str;
    }

    /**
     * Return a formatted timestamp
     */
    protected String getSafeFormatTimeStamp()
    {
        try
        {
            // Formats the stored date field, not the current time. HH gives a 24-hour hour while
            // "a" still appends the AM/PM marker. Hyphens and an underscore stand where colons and
            // spaces would be.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'_'HH-mm-ssa");
            return dateFormatter.format(date);
        }
        catch (Throwable t)
        {}

        // Any formatting failure yields an empty string.
        return "";
    }

    /**
     * This method is used to set the log level for console
     *
     * @param logLevel
     *            Integer
     */
    public void setLogLevel(int logLevel)
    {
        // Before initLogger only the field changes, and initLogger then overwrites it from its own
        // arguments.
        if (ch != null)
        {
            ch.setLevel(levelStrMap.get(logLevel));
        }

        this.logLevel = logLevel;

    }

    /**
     * This method is used to set the log level for file handler ONLY
     *
     * @param logFileLevel
     */
    public void setLogFileLevel(int logFileLevel)
    {
        // Also applied to lsinvFH. A level missing from levelStrMap makes setLevel throw
        // NullPointerException.
        if (fh != null)
        {
            fh.setLevel(levelStrMap.get(logFileLevel));
        }
        if(lsinvFH != null)
        {
            lsinvFH.setLevel(levelStrMap.get(logFileLevel));
        }

        this.logFileLevel = logFileLevel;
    }

    /**
     * This method returns the logfile level.
     */
    protected int getLogFileLevel()
    {
        return logFileLevel;
    }

    /**
     * This method is used to set the currentlog level for console
     *
     * @param currentLogLevel
     *            Integer
     */
    public void setCurrentLogLevel(int currentLogLevel)
    {
        // The stored level that enableConsoleOutput applies back to the console.
        this.currentLogLevel = currentLogLevel;
    }

    /**
     * This method is used to get the log level for console
     */
    protected int getLogLevel()
    {
        return logLevel;
    }

    /**
     * Stored only. It receives records once attached through addHandler, and setLogFileLevel and
     * closeLogFile also act on it.
     */
    protected void setLsInventoryFileHandler(FileHandler handler){
        lsinvFH = handler;
    }

    /**
     * This method returns the log file location
     *
     * @return String
     */
    protected String getLogFileLocation()
    {
        return this.logFileLocation;
    }

    protected String getDebugLogFileLocation(){
        return this.debugLogFileLocation;
    }

    protected int getWarningListLength(){

        return warningList.size();

    }

    protected int getincompatibleListLength(){

        return incompatibleList.size();

    }

    /**
     * Null is ignored. Adding the same handler twice makes it receive each record twice.
     */
    protected void addHandler(Handler handler){
        if(null != handler){
            logger.addHandler(handler);
        }
    }

    protected void rmHandler(Handler handler){
        if(null != handler){
            logger.removeHandler(handler);
        }
    }

}
