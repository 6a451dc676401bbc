/*
 * Routes the tool's console and log-file messages through one OLoggerImpl per thread, reached
 * through static methods. Most of these methods look up the calling thread's impl and delegate to
 * it. The thread-local builds an impl the first time a thread logs, numbers it from a shared
 * counter, records it in threadMap and may mark that thread as the first. managedByParentThread
 * lets a worker thread reuse its parent's impl, and writeLog borrows another thread's file handler
 * from threadMap. Message text is looked up by key in resource bundles and formatted with
 * MessageFormat arguments, using an optional locale from a system property; helper methods build
 * log and output file paths and create their directories as needed.
 */
package oracle.opatchauto.oms.opatchomslogger;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

import oracle.opatchauto.oms.OPatchAutoStateManagerFactory;
import oracle.opatchauto.oms.OPatchOMSACL;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;

/**
 * The constructor is private; instances are made only here, to pass to
 * OPatchOMSACL.getLogFileLocation and in main.
 */
public class OLogger
{

    /**
     * Per-thread logger implementations, registered in threadMap on first use.
     */
    private static ThreadLocal threadLocal = new ThreadLocal()
    {
        // Runs once per thread on its first threadLocal.get(), unless set() came first. Under the
        // class lock it increments threadCounter, so the first impl gets extend ID 1, the next 2,
        // and so on. It also registers the impl in threadMap for writeLog and
        // managedByParentThread.
        @Override
        protected OLoggerImpl initialValue()
        {
            OLoggerImpl impl = new OLoggerImpl();
            synchronized (OLogger.class)
            {
                OLogger.threadCounter += 1;
                // firstThread is fixed once. In command-line mode it is whichever thread first
                // touches the logger; in API mode a thread named main is skipped, so the first
                // other thread to log becomes it.
                if (firstThread == null)
                {
                    if (isOPatchCmdLineMode())
                    {
                        firstThread = Thread.currentThread();
                    }
                    else
                    {
                        if (!Thread.currentThread().getName().equals("main"))
                        {
                            firstThread = Thread.currentThread();
                        }
                    }
                }
                impl.setExtendLogID(OLogger.threadCounter);
                threadMap.put(Thread.currentThread(), impl);

            }
            return impl;
        }
    };

    /**
     * Constructor.
     */
    private OLogger()
    {
    }

    /**
     * Writes a log entry through the file handler of the given thread.
     */
    public static synchronized void writeLog(final Thread t, final int level,
            final String str)
    {
        // The entry is written through the caller's own impl, but with thread t's current file
        // handler swapped in, so it lands in t's file.
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        FileHandler mainFH = null;
        FileHandler currFH = null;
        // If t never used the logger, or its impl has no current file handler, nothing is written
        // anywhere.
        OLoggerImpl specfiedOLogger = (OLoggerImpl) threadMap.get(t);

        if (specfiedOLogger != null)
        {
            currFH = specfiedOLogger.getCurrentFileHandler();
        }

        if (currFH != null)
        {
            mainFH = currentOLoggerImpl.getCurrentFileHandler();
            // Removing mainFH first keeps the entry out of the caller's own file; the two calls
            // after justlog put it back. This method holds the same class monitor as justlog, so
            // the nested call re-enters without blocking and other synchronized writers cannot log
            // during the swap.
            currentOLoggerImpl.rmHandler(mainFH);
            currentOLoggerImpl.addHandler(currFH);
            justlog(level, str);

            currentOLoggerImpl.rmHandler(currFH);
            currentOLoggerImpl.addHandler(mainFH);
        }

    }

    /**
     * Access method logTime.
     */
    public static void logTime(final StringBuffer entry)
    {
        // Appends the current time to the caller's buffer, which changes that buffer, then writes
        // the result to the log at INFO.
        String timeStamp = getCurrentTimeString();
        entry.append(timeStamp);
        printlnOnLog(INFO, entry.toString());
    }

    /**
     * Access method verbose.
     */
    public static void verbose(final Object caller, final StringBuffer buff)
    {
        log(FINE, buff.toString());
    }

    /**
     * Access method log.
     */
    public static void log(final int level, final String str)
    {
        String msgStr = str;
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        if (level > WARNING)
        {
            String strP = str;
            int opatchExitCode = 0;
            // For levels above WARNING, a tagged message feeds the exit code. substring(4, 9)
            // takes the five characters after "OUI-", so "OUI-67032: text" gives 67032. A number
            // above LOG_TAG_START sets the exit code to that number minus LOG_TAG_START; a slice
            // that is not a number leaves it at 0.
            if (str != null && str.startsWith("OUI-67") && str.length() >= 10)
            {
                strP = str.substring(4, 9);
                try
                {
                    final int i = Integer.parseInt(strP);
                    if (i > StringConstants.LOG_TAG_START)
                    {
                        opatchExitCode = i - StringConstants.LOG_TAG_START;
                    }
                } catch (final Throwable e)
                {
                }

                // The exit code is recorded only while the state manager's current state has order
                // 0.
                if (OPatchAutoStateManagerFactory.getInstance().getCurrentState().getStateOrder() == 0)
                {
                    OPatchOMSEnv.setOpatchExitCode(opatchExitCode);
                }
            }

        }

        // Drops the first ten characters, the tag and its separator, for display: "OUI-67032:
        // text" becomes " text".
        if (str != null && str.startsWith("OUI-67") && str.length() >= 10)
        {
            msgStr = str.substring(10);
        }

        // SEVERE always goes to the error stream, whatever the console level. Other levels reach
        // the console only at or above the thread's log level: with the level at INFO (800), an
        // INFO message shows but a FINE (500) one does not.
        if (level == SEVERE)
        {
            printlnOnError(msgStr);
        }
        else if (level >= currentOLoggerImpl.getLogLevel())
        {
            printlnOnConsole(msgStr);
        }

        // The log file keeps the tag for WARNING and above; lower levels get the stripped text.
        if (level >= WARNING)
        {
            justlog(level, str);
        }
        else
        {
            justlog(level, msgStr);
        }
    }

    /**
     * Method onlylogres.
     */
    private static String onlylogres(final int level, final String key)
    {
        // Writes "key:" plus the resolved text only to the log file, never the console, and
        // returns the same string. On IllegalArgumentException a not-found note takes the place of
        // the message text after "key:".
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(key));
        } catch (final java.lang.IllegalArgumentException e)
        {
            final String s = new String(
                    "Matching message not found in the Resource Bundle, logres(level, key): level="
                            + level + ", key=" + key);
            str.append(s);
        }
        justlog(level, str.toString());
        return str.toString();
    }

    /**
     * Method onlylogres.
     */
    private static String onlylogres(final int level, final String key,
            final Object[] objs)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            // MessageFormat throws IllegalArgumentException for a malformed pattern, which is the
            // case this catch turns into the note.
            str.append(getString(key, objs));
        } catch (final java.lang.IllegalArgumentException e)
        {
            final String s = new String(
                    "Matching message not found in the Resource Bundle, logres(level, key, objs): level="
                            + level + ", key=" + key);
            str.append(s);
        }
        justlog(level, str.toString());
        return str.toString();
    }

    /**
     * Method onlylogres.
     */
    private static String onlylogres(final int level, final String sRes,
            final String key, final Object[] objs)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            // The sRes lookups have no fallback, so a missing bundle or key raises
            // MissingResourceException. These variants also catch that and write a note that names
            // sRes.
            str.append(getString(sRes, key, objs));
        } catch (final java.lang.IllegalArgumentException | MissingResourceException e)
        {
            final String s = new String(
                    "Matching message not found in the Resource Bundle, logres(level, sRes, key, objs): level="
                            + level + ", sRes=" + sRes + ", key=" + key);
            str.append(s);
        }
        justlog(level, str.toString());
        return str.toString();
    }

    /**
     * Method onlylogres.
     */
    private static String onlylogres(final int level, final String sRes,
            final String key)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(sRes, key));
        } catch (final java.lang.IllegalArgumentException | MissingResourceException e)
        {
            final String s = new String(
                    "Matching message not found in the Resource Bundle, logres(level, sRes, key): level="
                            + level + ", sRes=" + sRes + ", key=" + key);
            str.append(s);
        }
        justlog(level, str.toString());
        return str.toString();
    }

    /**
     * Method getSystemLocale.
     */
    private static Locale getSystemLocale()
    {
        // Reads OPatch.LOCALE and splits it on underscores. "fr" gives a language only, "en_US"
        // adds a country, and a third part becomes the variant. An unset or empty value, or four
        // or more parts, falls back to the JVM default.
        String localeStr = System.getProperty("OPatch.LOCALE");

        if (localeStr == null || localeStr.equals(""))
        {
            return Locale.getDefault();
        }
        else
        {
            String[] strs = localeStr.split("_");
            if (strs == null || strs.length == 0)
            {
                return Locale.getDefault();
            }
            else
            {
                if (strs.length == 1)
                {
                    return new Locale(strs[0]);
                }
                else if (strs.length == 2)
                {
                    return new Locale(strs[0], strs[1]);
                }
                else if (strs.length == 3)
                {
                    return new Locale(strs[0], strs[1], strs[2]);
                }
                else
                {
                    return Locale.getDefault();
                }
            }
        }
    }

    /**
     * Method getString.
     */
    protected static String getString(final String sRes, final String key)
    {
        // Throws MissingResourceException when the bundle or the key is missing, and leaves
        // handling it to the caller.
        final ResourceBundle rb = ResourceBundle.getBundle(sRes,
                getSystemLocale());
        return rb.getString(key);
    }

    /**
     * Method getString.
     */
    public static String getString(final String key)
    {
        // Tries each default bundle in order and returns the first match. A key found in none is
        // returned unchanged, so callers get the bare key instead of an exception.
        final String[] defaultBundles = {"oracle.opatchauto.oms.OMSRuntimeRes"};

        for (int i = 0; i < defaultBundles.length; i++)
        {
            try
            {
                return getString(defaultBundles[i], key);
            } catch (MissingResourceException e)
            {
            }
        }
        return key;
    }

    /**
     * Method getString.
     */
    public static String getString(final String key, final Object[] objs)
    {
        // The resolved text is used as a MessageFormat pattern, with {0}, {1}, ... filled from
        // objs in order: "copy {0}" with {"a.txt"} gives "copy a.txt". For an unknown key the key
        // itself becomes the pattern.
        return MessageFormat.format(getString(key), objs);
    }

    /**
     * Method getString.
     */
    protected static String getString(final String sRes, final String key,
            final Object[] objs)
    {
        // Formats the same way over the named bundle, but with no fallback: a missing key throws.
        return MessageFormat.format(getString(sRes, key), objs);
    }

    /**
     * Method printlnres.
     */
    public static void printlnres(final String key)
    {
        // Starts with an empty buffer, so a failed lookup shows only the not-found note. The same
        // text goes to the console and to the log at INFO.
        StringBuffer str = new StringBuffer();
        try
        {
            str = new StringBuffer(getString(key));
        } catch (final java.lang.IllegalArgumentException e)
        {
            str.append("Matching message not found in the Resource Bundle, printlnres(key): key="
                    + key);
        }
        printlnOnConsole(str.toString());
        justlog(INFO, str.toString());
    }

    /**
     * Method printlnres.
     */
    public static void printlnres(final String key, final Object[] objs)
    {
        StringBuffer str = new StringBuffer();
        try
        {
            str = new StringBuffer(getString(key, objs));
        } catch (final java.lang.IllegalArgumentException e)
        {
            str.append("Matching message not found in the Resource Bundle, printlnres(key, objs): key="
                    + key);
        }
        printlnOnConsole(str.toString());
        justlog(INFO, str.toString());
    }

    /**
     * Method println.
     */
    public static void println(final String str)
    {
        printlnOnConsole(str);
        justlog(INFO, str);
    }

    /**
     * Method println.
     */
    public static void println(final String str, final Thread t)
    {
        // Console output uses the calling thread's impl, but the log entry goes to thread t's file
        // through writeLog. The entry is dropped if t has no file handler.
        printlnOnConsole(str);
        writeLog(t, INFO, str);
    }

    /**
     * Method printlnOnLogAndVerbose.
     */
    public static void printlnOnLogAndVerbose(final String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        // In verbose mode (thread log level FINE or lower) the text goes through log(FINE), which
        // also prints it to the console. Otherwise it is written only to the log file, at INFO.
        if (currentOLoggerImpl.getLogLevel() <= FINE)
        {
            log(FINE, s);
        }
        else
        {
            justlog(INFO, s);
        }
    }

    /**
     * Method printlnInNonAPIMode.
     */
    public static void printlnInNonAPIMode(final String s)
    {
        println(s);
    }

    /**
     * Method debug.
     */
    public static void debug(final StringBuffer str)
    {
        debug(str.toString());
    }

    /**
     * Method debug.
     */
    public static void debug(final String str)
    {
        // With debug on (level FINEST or lower) the text goes to console and log at FINEST through
        // log; otherwise it goes only to the impl's debug log.
        if (isDebug())
        {
            log(FINEST, str);
        }
        else
        {
            justDebugLog(str);
        }
    }

    public static void print(final String str)
    {
        printOnConsole(str);
        justlog(INFO, str);
    }

    /**
     * Same split as println(str, t): the console uses this thread, the log file uses t.
     */
    public static void print(final String str, final Thread t)
    {
        printOnConsole(str);
        writeLog(t, INFO, str);
    }

    /**
     * Writes the SEVERE entry only to the log file through onlylogres and returns its text, unlike
     * error(key), which goes through the impl's logres.
     */
    public static String logError(final String key)
    {
        return onlylogres(SEVERE, key);
    }

    public static String logError(final String key, final Object[] objs)
    {
        return onlylogres(SEVERE, key, objs);
    }

    public static String logError(final String sRes, final String key,
            final Object[] objs)
    {
        return onlylogres(SEVERE, sRes, key, objs);
    }

    public static String logError(final String sRes, final String key)
    {
        return onlylogres(SEVERE, sRes, key);
    }

    protected static String getLogFileName()
    {
        // Builds "opatch" + timestamp + "_" + this thread's extend ID + ".log". Threads with
        // separate impls have different IDs, so names made at the same timestamp still differ.
        StringBuffer buff = new StringBuffer("opatch");
        buff.append(getFormatTimeStamp() + "_" + getThreadID());
        buff.append(".log");
        return buff.toString();
    }

    protected static String getOutputFileNameForLsInvAllNodes(
            final String oracleHomePath, final String fileName)
    {
        // Creates the patch storage directory, with any missing parents, when it does not exist,
        // and uses an existing one as is. If creation fails, the method returns an empty string
        // instead of a path.
        String patchStorageLocation = OPatchOMSEnv
                .getPatchStorageDirectoryPath(oracleHomePath);
        String completePath = "";
        boolean dirVal = true;
        File file = new File(patchStorageLocation);

        if (!file.exists())
        {
            dirVal = file.mkdirs();
        }

        if (!dirVal)
        {
            return completePath;
        }

        StringBuffer buff = new StringBuffer(patchStorageLocation);
        buff.append(File.separator);
        buff.append(fileName);
        completePath = buff.toString();

        return completePath;
    }

    protected static String getOutputFileNameForOMS(final String oracleHome,
            final String cookedPatchDir, final String fileName,
            final String keyWord)
    {
        String logFileLoc = "";
        try
        {
            // An IllegalAccessException leaves the location empty, so the built path then starts
            // with the separator.
            logFileLoc = OPatchOMSACL.getLogFileLocation(new OLogger(),
                    oracleHome);
        } catch (java.lang.IllegalAccessException e)
        {
        }

        StringBuffer fileNamePath = new StringBuffer(logFileLoc);
        fileNamePath.append(File.separator);
        fileNamePath.append(cookedPatchDir);
        File tmpFileLoc = new File(fileNamePath.toString());
        // mkdir creates only this last directory, so its parent must already exist; the path is
        // returned whether or not creation succeeded.
        if (!tmpFileLoc.exists())
        {
            tmpFileLoc.mkdir();
        }

        fileNamePath.append(File.separator);
        fileNamePath.append(fileName);
        // keyWord must be non-null. A non-empty one adds a suffix, so fileName "apply" with
        // keyWord "node1" ends in apply_node1.log, while an empty one gives apply.log.
        if (!keyWord.equals(""))
        {
            fileNamePath.append("_").append(keyWord);
        }

        fileNamePath.append(".log");
        return fileNamePath.toString();
    }

    public static String getFormatTimeStamp()
    {
        String s = "";
        try
        {
            // Any Throwable from the impl yields the fixed name default_log, so file names can
            // still be built.
            s = getSafeFormatTimeStamp();
        } catch (Throwable t)
        {
            s = "default_log";
        }
        return s;
    }

    protected static String getOUIInstallTime()
    {
        try
        {
            // Expects the thread's time string to hold six space-separated tokens. The first is
            // dropped; the rest are read as month, day, time, zone and year and reordered to
            // "year.month.day time zone". Fewer tokens throw NoSuchElementException, which the
            // catch turns into an empty string.
            final String fileName = getTimeString();
            final StringTokenizer tokenizer = new StringTokenizer(fileName, " ");
            tokenizer.countTokens();

            tokenizer.nextToken(); // ignored

            final String month = tokenizer.nextToken();
            final String date = tokenizer.nextToken();
            final String time = tokenizer.nextToken();
            final String zone = tokenizer.nextToken();
            final String year = tokenizer.nextToken();

            final StringBuffer buff = new StringBuffer(year);
            buff.append(".");
            buff.append(month);
            buff.append(".");
            buff.append(date);
            buff.append(" ");
            buff.append(time);
            buff.append(" ");
            buff.append(zone);

            return buff.toString();
        } catch (Throwable t)
        {
            return "";
        }
    }

    protected static String getSpecifiedLogFileLocation(
            final String oracleHomePath, final String patchIDTimeStamp,
            final String keyword)
    {
        String logFileLoc = "";
        try
        {
            logFileLoc = OPatchOMSACL.getLogFileLocation(new OLogger(),
                    oracleHomePath);
        } catch (java.lang.IllegalAccessException e)
        {
        }

        // The path is log location / patchIDTimeStamp / keyword + timestamp + "_" + thread ID +
        // ".log". The File is made after the trailing separator is added, and mkdir creates only
        // that one directory.
        StringBuffer fileNamePath = new StringBuffer(logFileLoc);
        fileNamePath.append(File.separator);
        fileNamePath.append(patchIDTimeStamp);
        fileNamePath.append(File.separator);
        File tmpFileLoc = new File(fileNamePath.toString());

        if (!tmpFileLoc.exists())
        {
            tmpFileLoc.mkdir();
        }

        fileNamePath.append(keyword);
        fileNamePath.append(getFormatTimeStamp() + "_" + getThreadID());
        fileNamePath.append(".log");

        return fileNamePath.toString();
    }

    public static void printStackTrace(final Throwable t)
    {
        // Writes the throwable, then one line per stack frame, each formatted through a
        // resource-bundle message. Output goes only to the current thread's log file at INFO;
        // nothing reaches the console.
        final StackTraceElement[] stackTrace = t.getStackTrace();
        String msgStr = null;
        msgStr = getString("OUI-67032", new Object[] {t.toString()});
        justlog(INFO, msgStr);
        for (int i = 0; i < stackTrace.length; ++i)
        {
            msgStr = getString("OUI-67038", new Object[] {stackTrace[i]
                    .toString()});
            justlog(INFO, msgStr);
        }
    }

    @Override
    public String toString()
    {
        // Reports the current thread's impl settings. logLevel here is the file level, and
        // logFileName is a new name built by getLogFileName, not read from an open file.
        final int logLevel = getLogFileLevel();
        final boolean debug = isDebug();
        final String defLogFile = getLogFileName();
        final String ct = getCurrentTimeString();
        final String ft = getFormatTimeStamp();
        StringBuffer buff = new StringBuffer("[OLogger:  debug= ");
        buff.append(debug);
        buff.append(", logLevel= ");
        buff.append(logLevel);
        buff.append(", logFileName= ");
        buff.append(defLogFile);
        buff.append(", current time= ");
        buff.append(ct);
        buff.append(", format time= ");
        buff.append(ft);
        buff.append("]");
        return buff.toString();
    }

    /**
     * Access method flushBufferToStdOutput.
     */
    public static void flushBufferToStdOutput()
    {
        // The console handler is cast to MyConsoleHandler; a thread whose impl has none skips the
        // flush.
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        if (currentOLoggerImpl.getConsoleHandler() != null)
        {
            ((MyConsoleHandler) currentOLoggerImpl.getConsoleHandler())
                    .flushToStdOutput();
        }
    }

    /**
     * Method onlyLogInfo.
     */
    public static void onlyLogInfo(final String key)
    {
        onlylogres(INFO, key);
    }

    /**
     * Method onlyLogInfo.
     */
    public static void onlyLogInfo(final String key, final Object[] objs)
    {
        onlylogres(INFO, key, objs);
    }

    /**
     * Is first thread in opatch.
     * 
     * @return boolean.
     */
    protected static boolean isFirstThread()
    {
        // True either when this thread is the recorded first thread or when managedByParentThread
        // set the per-thread flag; that flag starts out false.
        final boolean isFirst = ((firstThread != null)
                && Thread.currentThread().equals(firstThread));
        return (isFirst || isFirstThread.get());
    }

    /**
     * This method assigns a child thread to the parent check thread, for the OLogger variables.
     * 
     * @param main
     *             parent thread.
     */
    protected static synchronized void managedByParentThread(final Thread main)
    {
        // The child takes the parent's own impl object, so it shares the parent's handlers, levels
        // and extend ID. If the parent never used the logger, nothing changes and the child gets
        // its own impl on first use. threadMap is not updated, so writeLog aimed at the child uses
        // whatever impl was registered for it earlier, if any.
        if (threadMap.get(main) != null)
        {
            threadLocal.set(threadMap.get(main));
            if (firstThread != null)
            {
                isFirstThread.set(firstThread.equals(main));
            }
        }

    }

    public static void setOPatchCmdLineMode(final boolean in)
    {
        // The thread-local initializer reads this flag, so it must be set before the first thread
        // logs to change which thread is recorded as first.
        isCmdLineMode = in;
    }

    public static boolean isOPatchCmdLineMode()
    {
        return isCmdLineMode;
    }

    public static void printlnOnLog(final String s)
    {
        printlnOnLog(INFO, s);
    }

    public static boolean isDebug()
    {
        // Debug means the thread's console log level is FINEST (300) or lower; FINER (400) does
        // not count.
        return (getLogLevel() <= FINEST);
    }

    protected static void setDebug(final boolean debug)
    {
        // Only turning debug on has an effect: both the console and file levels drop to FINEST.
        // Passing false leaves the levels as they are.
        if (debug)
        {
            setLogLevel(FINEST);
            setLogFileLevel(FINEST);
        }
    }

    public static int getThreadID()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        // Returns the extend ID assigned from threadCounter when the impl was created; children
        // attached by managedByParentThread share it.
        return currentOLoggerImpl.getExtendLogID();
    }

    public static String getLogFileLocation()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getLogFileLocation();
    }

    public static String getDebugLogFileLocation()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getDebugLogFileLocation();
    }

    protected static void setEnableConsoleLater(final boolean b)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setEnableConsoleLater(b);
    }

    protected static String getTimeString()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getTimeString();
    }

    protected static void setTimeString()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setTimeString();
    }

    protected static String getCurrentTimeString()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getCurrentTimeString();
    }

    public static boolean isConsoleOutputDisabled()
    {
        return consoleOutputDisabled;
    }

    public static void disableConsoleOutput()
    {
        // The no-argument forms pass force=false to the impl. consoleOutputDisabled is one static
        // flag for all threads, while the impl change affects only this thread's impl and any
        // thread sharing it.
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.disableConsoleOutput(false);
        consoleOutputDisabled = true;
    }

    public static void enableConsoleOutput()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.enableConsoleOutput(false);
        consoleOutputDisabled = false;
    }

    public static void disableConsoleOutput(final boolean force)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.disableConsoleOutput(force);
        consoleOutputDisabled = true;
    }

    public static void enableConsoleOutput(final boolean force)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.enableConsoleOutput(force);
        consoleOutputDisabled = false;
    }

    public static java.util.HashMap disableLogOutput()
    {
        // The returned map is what enableLogOutput takes back to restore output on this thread's
        // impl.
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.disableLogOutput();
    }

    public static void enableLogOutput(final java.util.HashMap handlerMap)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.enableLogOutput(handlerMap);
    }

    static void printWarningList()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printWarningList();
    }

    static void printincompatibleList()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printincompatibleList();
    }

    static void printWarningListOnLog()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printWarningListOnLog();
    }

    public static void initJavaLogger(final String oracleHomePath,
            final String javaFileName, final String consoleLevelStr,
            final String fileLevelStr, final boolean plainFileFormat)
            throws Exception
    {
        // Each initJavaLogger overload sets up only the calling thread's impl; other threads keep
        // their own setup unless they share this impl.
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initJavaLogger(oracleHomePath, javaFileName,
                consoleLevelStr, fileLevelStr, plainFileFormat);
    }

    protected static void initJavaLogger(final String oracleHomePath,
            final String cookedPatchID, final String keyword,
            final String consoleLevelStr, final String fileLevelStr,
            final boolean printLogFile, final boolean plainFileFormat)
            throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initJavaLogger(oracleHomePath, cookedPatchID,
                keyword, consoleLevelStr, fileLevelStr, printLogFile,
                plainFileFormat);
    }

    protected static void initJavaLogger(final String oracleHomePath,
            final String consoleLevelStr, final String fileLevelStr)
            throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initJavaLogger(oracleHomePath, consoleLevelStr,
                fileLevelStr);
    }

    public static void reInitJavaLogger(final String logFileLocation,
            final String consoleLevelStr, final String fileLevelStr,
            final boolean plainFileFormat) throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.reInitJavaLogger(logFileLocation, consoleLevelStr,
                fileLevelStr, plainFileFormat);
    }

    protected static void closeDiskLogFile()
    {
        
    }

    protected static void closeLogFile()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.closeLogFile();
    }

    public static void resetWarningList()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.resetWarningList();
    }

    /**
     * Locks the class monitor that writeLog and justDebugLog also use, so no entry goes through
     * here while writeLog has another thread's handler swapped in.
     */
    public static synchronized void justlog(final int level, final String str)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.justlog(level, str);
    }

    public static synchronized void justDebugLog(final String str)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.justDebugLog(str);
    }

    public static void printlnOnConsole(final String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printlnOnConsole(s);
    }

    public static void printOnConsole(final String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printOnConsole(s);
    }

    public static void printlnOnError(final String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printlnOnError(s);
    }

    public static void printlnOnLog(final int level, final String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printlnOnLog(level, s);
    }

    /**
     * Goes through the impl's logres at SEVERE, whereas logError uses this class's onlylogres.
     */
    public static String error(final String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, key);
    }

    public static String error(final String key, final Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, key, objs);
    }

    public static String error(final String sRes, final String key,
            final Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, sRes, key, objs);
    }

    public static String error(final String sRes, final String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, sRes, key);
    }

    public static String warn(final String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(key);
    }

    public static String warn(final String key, final Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(key, objs);
    }

    public static String warn(final String sRes, final String key,
            final Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(sRes, key, objs);
    }

    public static String warn(final String sRes, final String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(sRes, key);
    }

    /**
     * Routes to the impl's incompatiblePatch method instead of warn.
     */
    public static String warn(final String key, final Object[] objs, final boolean incompatiblePatch)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.incompatiblePatch(key, objs);
    }

    public static void info(final String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        // The text that logres returns is discarded.
        currentOLoggerImpl.logres(INFO, key);
    }

    public static void info(final String key, final Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.logres(INFO, key, objs);
    }

    private static String getSafeFormatTimeStamp()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getSafeFormatTimeStamp();
    }

    protected static void setCurrentLogLevel(final int currentLogLevel)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setCurrentLogLevel(currentLogLevel);
    }

    protected static int getLogLevel()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getLogLevel();
    }

    public static void setLogLevel(final int logLevel)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setLogLevel(logLevel);
    }

    protected static int getLogFileLevel()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getLogFileLevel();
    }

    public static void setLogFileLevel(final int logFileLevel)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setLogFileLevel(logFileLevel);
    }

    protected static void setLsInventoryFileHandler(final FileHandler lsInvFH)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setLsInventoryFileHandler(lsInvFH);
    }

    public static String getOutputFileNameForConfiguration(
            final String oracleHomePath, final String fileName)
    {
        // Follows the same rules as getOutputFileNameForLsInvAllNodes: the storage directory is
        // created with its parents when absent, and an empty string is returned when creation
        // fails.
        String patchStorageLocation = OPatchOMSEnv
                .getPatchStorageDirectoryPath(oracleHomePath);
        String completePath = "";
        boolean dirVal = true;
        File file = new File(patchStorageLocation);

        if (!file.exists())
        {
            dirVal = file.mkdirs();
        }

        if (!dirVal)
        {
            return completePath;
        }

        StringBuffer buff = new StringBuffer(patchStorageLocation);
        buff.append(File.separator);
        buff.append(fileName);
        completePath = buff.toString();

        return completePath;

    }

    protected static int getWarningListLength()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getWarningListLength();
    }

    protected static int getincompatibleListLength()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getincompatibleListLength();
    }

    public static void main(final String[] args)
    {
        System.out.println("OLogger::main()");
        // Constructing and printing creates the main thread's impl; in API mode that does not make
        // main the first thread.
        OLogger olog = new OLogger();

        System.out.println(olog.toString());

    }

    /**
     * Handlers attach only to the current thread's impl; writeLog uses rmHandler and addHandler
     * the same way to redirect one entry.
     */
    protected static void addHandler(Handler handler)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.addHandler(handler);
    }

    protected static void rmHandler(Handler handler)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.rmHandler(handler);
    }

    /**
     * Set at most once, under the class lock, by the thread-local initializer; read by
     * isFirstThread and managedByParentThread.
     */
    static Thread firstThread = null;
    private static ThreadLocal<Boolean> isFirstThread = ThreadLocal.withInitial(() -> false);

    /**
     * Maps each Thread to the impl created for it. Entries are added only in the initializer and
     * read by writeLog and managedByParentThread.
     */
    static HashMap threadMap = new HashMap();
    /**
     * Incremented under the OLogger.class lock; its new value becomes the new impl's extend ID.
     */
    private static Integer threadCounter = 0;

    /**
     * This variable is to indicate whether it's default command line mode or in Java API mode.
     */
    private static boolean isCmdLineMode = true;

    /**
     * These hold the numeric java.util.logging values: SEVERE 1000, WARNING 900, INFO 800, CONFIG
     * 700, FINE 500, FINER 400, FINEST 300, OFF Integer.MAX_VALUE. Comparisons in this class treat
     * a larger number as more severe.
     */
    public static final int SEVERE = Level.SEVERE.intValue();

    public static final String SEVERE_OPTION = "Severe";

    public static final int WARNING = Level.WARNING.intValue();

    public static final String WARNING_OPTION = "Warning";

    public static final int INFO = Level.INFO.intValue();

    public static final String INFO_OPTION = "Info";

    public static final int CONFIG = Level.CONFIG.intValue();

    public static final String CONFIG_OPTION = "Config";

    public static final int FINE = Level.FINE.intValue();

    public static final String FINE_OPTION = "Fine";

    public static final int FINER = Level.FINER.intValue();

    public static final String FINER_OPTION = "Finer";

    public static final int FINEST = Level.FINEST.intValue();

    public static final String FINEST_OPTION = "Finest";

    public static final int OFF = Level.OFF.intValue();

    public static final String OFF_OPTION = "Off";

    /**
     * A single flag shared by all threads, set by the enable and disable methods and returned by
     * isConsoleOutputDisabled.
     */
    private static boolean consoleOutputDisabled = false;

}
