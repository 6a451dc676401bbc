/*
 * Turns the OMS patching tool's command-line arguments into an OMSPatchingSession constant.
 * Options, paths and errors are recorded as static settings on OPatchOMSEnv rather than returned.
 * parse registers the known options, checks the first argument against
 * StringConstants.SUPPORTED_SESSIONS and lets OPatchCmdLineParser consume the options, then copies
 * each option it reads into OPatchOMSEnv, checking patch IDs, files and the JDK along the way.
 * processOPatchProperties stores leftover name=value arguments as properties, and the first
 * remaining word becomes the session type. A null result comes either with an error flag set in
 * OPatchOMSEnv or because no session constant applies.
 */
package oracle.opatchauto.oms.cmdlineparser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatchauto.oms.OMSPatchingSession;
import oracle.opatchauto.oms.OPatchOMSACL;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.OPatchOMSProperty;
import oracle.opatchauto.oms.OUIReplacer;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * <p>
 * CmdLineParser is the command line parser class to parse the command line options.
 * It returns OMSPatchingSession object based on the user command line inputs.
 * </p>
 */

public class CmdLineParser {

  public static String getOracleHomePath(String[] args)
  {
    return "";
  }

  /**
   * Works in a fixed order: register options, check the session word, parse, copy option values
   * into OPatchOMSEnv, merge command-line properties, run per-session checks, then map the session
   * type to a constant. Every failure path sets a syntax or argument error and returns null. A
   * RuntimeException is thrown only when changing the log level raises IllegalAccessException.
   */
  public static OMSPatchingSession parse(String[] args)
    throws RuntimeException
  {
    // Builds a debug line quoting each argument, with nulls shown as (null); for {"apply", null}
    // it logs "apply",(null), followed by a newline.
    StringBuffer dbuff = new StringBuffer("OMSPatchingSession::parse() on ");
    if (args != null) {
      int i = 0;
      for (i = 0; i < args.length; i++) {
        if (args[i] != null) {
          dbuff.append("\"").append(args[i]).append("\",");
        } else {
          dbuff.append("(null),");
        }
      }
      dbuff.append("\n");
    }
    OLogger.debug(dbuff);

    boolean fromOpatchAutoScript = false;
    // Clears any syntax error left by an earlier call, so each parse starts without a stale error.
    OPatchOMSEnv.setSyntaxError(false, "");
    // Every option must be registered before parser.parse(args) runs; a parse failure is caught
    // below and reported as an unrecognized command or option.
    OPatchCmdLineParser parser = new OPatchCmdLineParser();
    OPatchCmdLineParser.Option cmdType = parser.addStringOption(
        "cmdType");
    OPatchCmdLineParser.Option help = parser.addBooleanOption("help");
    OPatchCmdLineParser.Option helpShort = parser.addBooleanOption("h");
    OPatchCmdLineParser.Option oracleHome = parser.addStringOption("oh");
    OPatchCmdLineParser.Option jreLoc = parser.addStringOption("jre");
    OPatchCmdLineParser.Option jdkLoc = parser.addStringOption("jdk");
    OPatchCmdLineParser.Option verbose = parser.addBooleanOption("verbose");
    OPatchCmdLineParser.Option silent = parser.addBooleanOption("silent");
    OPatchCmdLineParser.Option skipstartoms = parser.addBooleanOption("skipstartoms");
    OPatchCmdLineParser.Option skipdowntime = parser.addBooleanOption(
        "skipdowntime");
    OPatchCmdLineParser.Option skipautopatch_addoms = parser.addBooleanOption(
        "skipautopatch_addoms");
    // nzdt, ruinstall and sysman_pwd are registered only so that the parser accepts them; this
    // method never reads their values.
    parser.addBooleanOption("nzdt");
    OPatchCmdLineParser.Option skipdbversion = parser.addBooleanOption(
        "skipdbversion");
    OPatchCmdLineParser.Option invPtrLoc = parser.addStringOption("invptrloc");
    OPatchCmdLineParser.Option patchid = parser.addStringOption("id");
    OPatchCmdLineParser.Option patchloc = parser.addStringOption("ph");
    OPatchCmdLineParser.Option cfgFile = parser.addStringOption("configFile");
    OPatchCmdLineParser.Option analyze = parser.addBooleanOption("analyze");
    OPatchCmdLineParser.Option isAuto = parser.addBooleanOption("auto");
    OPatchCmdLineParser.Option propertyFile = parser.addStringOption(
        "property_file");
    OPatchCmdLineParser.Option opatchAutoScript = parser.addBooleanOption(
        "opatchautoscript");
    OPatchCmdLineParser.Option standby = parser.addBooleanOption("standby");
    OPatchCmdLineParser.Option skipPatchIDs = parser.addStringOption(
        "skip_patch_ids");
    OPatchCmdLineParser.Option systemPatchID = parser.addStringOption(
        "system_patch_id");
    OPatchCmdLineParser.Option bit_only = parser.addBooleanOption("bitonly");
    parser.addBooleanOption("ruinstall");
    OPatchCmdLineParser.Option agent = parser.addBooleanOption("agent");
    OPatchCmdLineParser.Option phBaseFile =
      parser.addStringOption("phbasefile");
    OPatchCmdLineParser.Option custCertPath = parser.addStringOption(
        "custCertPath");
    OPatchCmdLineParser.Option patchOHMap = parser.addBooleanOption(
      "patch_oh_map");
    OPatchCmdLineParser.Option systemPatchReln = parser.addBooleanOption(
      "system_patch_reln");
    OPatchCmdLineParser.Option skipstartagent = parser.addBooleanOption(
                "skipstartagent");
    parser.addStringOption("sysman_pwd");


    String ohJavaPropertyOption = "OMSPatcher.ORACLE_HOME";

    Properties sysProps = System.getProperties();
    sysProps.getProperty(ohJavaPropertyOption);

    // With no arguments at all there is no session word to check, so this returns null with a "No
    // command specified." syntax error.
    if ((args == null) || (args.length == 0)) {
      OPatchOMSEnv.setSyntaxError(true, "No command specified.");

      return null;
    }
    String arg = args[0];
    dbuff = new StringBuffer("Argument is \"");
    dbuff.append(arg).append("\"");
    OLogger.debug(dbuff);
    // A leading -help or -h selects the help session. Any other first word is stored as the
    // session type first and then must equal one of the supported sessions, ignoring case. For
    // example, "Apply" passes if "apply" is listed.
    if ((arg.equals("-help")) || (arg.equals("-h"))) {
      OPatchOMSEnv.setSessionType("help");
    } else {
      OPatchOMSEnv.setSessionType(arg);
      boolean isSessionMatch = false;
      // The loop does not stop at the first hit; a single match anywhere in the list is enough.
      for (int i = 0; i < StringConstants.SUPPORTED_SESSIONS.length; i++) {
        if (arg.equalsIgnoreCase(StringConstants.SUPPORTED_SESSIONS[i])) {
          isSessionMatch = true;
        }
      }
      if (isSessionMatch == false) {
        StringBuffer eMsg =
          new StringBuffer("Wrong session type. Please check \'" +
                           OPatchOMSEnv.getPatcher().toLowerCase() +
                           " -help" + "\' for supported commands.");
        OPatchOMSEnv.setSyntaxError(true, eMsg.toString());

        return null;
      }
    }
    try {
      // Parses the full array, session word included; that word is read back from the remaining
      // arguments further down.
      parser.parse(args);
    } catch (OPatchCmdLineParser.OptionException e) {
      StringBuffer errMsg =
        new StringBuffer("Unrecognized Command or Option");
      errMsg.append(": failed to parse arguments \"");
      errMsg.append(e.getMessage());
      errMsg.append("\"");
      OPatchOMSEnv.setSyntaxError(true, errMsg.toString());

      return null;
    }


    // When the OMSPatcher.DEBUG system property equals "true" in any case, neither -verbose nor
    // -auto changes the log levels below.
    String debugStr =
      sysProps.getProperty("OMSPatcher.DEBUG");
    if (parser.getOptionValue(cmdType) != null) {
      String type = (String) parser.
        getOptionValue(cmdType);
      OPatchOMSEnv.setExecCommandType(type);
    }

    if (parser.getOptionValue(opatchAutoScript) != null) {
      fromOpatchAutoScript = true;
      OPatchOMSEnv.setFromOPatchAutoScript(true);
    }

    if (parser.getOptionValue(standby) != null) {
      OPatchOMSEnv.setStandBy(true);
    }

    if (parser.getOptionValue(patchOHMap) != null) {
      OPatchOMSEnv.setPatchOHMap(true);
    }

    if (parser.getOptionValue(systemPatchReln) != null) {
      OPatchOMSEnv.setSystemPatchReln(true);
    }

    if (parser.getOptionValue(help) != null) {
      OPatchOMSEnv.setHelp(true);
    }

    if (parser.getOptionValue(helpShort) != null) {
      OPatchOMSEnv.setHelp(true);
    }


    // -verbose raises both the console and the file log levels to FINE. The change goes through
    // OPatchOMSACL, with a new CmdLineParser passed as the first argument.
    if (((debugStr == null) ||
         (debugStr.compareToIgnoreCase("true") != 0)) &&
        (parser.getOptionValue(verbose) != null)) {
      OPatchOMSEnv.setVerbose(true);
      try {
        OPatchOMSACL.invokeOLogger(new CmdLineParser(), "setLogLevel",
                                   new Object[] { OLogger.FINE });
        OPatchOMSACL.invokeOLogger(new CmdLineParser(),
                                   "setLogFileLevel",
                                   new Object[] { OLogger.FINE });
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e.getMessage());
      }
    }

    // -auto sets both log levels to CONFIG only when verbose is off, so FINE from -verbose is
    // kept. setAutoMode is called even when the debug property blocks the level change.
    if (parser.getOptionValue(isAuto) != null) {
      if (((debugStr == null) ||
           (debugStr.compareToIgnoreCase("true") != 0)) &&
          (!OPatchOMSEnv.isVerbose())) {
        try {
          OPatchOMSACL.invokeOLogger(new CmdLineParser(),
                                     "setLogLevel",
                                     new Object[] { OLogger.CONFIG });
          OPatchOMSACL.invokeOLogger(new CmdLineParser(),
                                     "setLogFileLevel",
                                     new Object[] { OLogger.CONFIG });
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e.getMessage());
        }
      }
      OPatchOMSEnv.setAutoMode();
    }


    if (parser.getOptionValue(custCertPath) != null) {
      // Switch WebLogic SSL handling to JSSE when a custom certificate path is given.
      System.setProperty("weblogic.security.SSL.enableJSSE",
                         "true");
      System.setProperty("weblogic.SSL.JSSEEnabled", "true");
    }

    // The phbasefile path is resolved to its canonical form before it is stored. An empty value
    // returns null at once. A directory, or an IOException during resolution, records an argument
    // error while parsing continues. A successful value also sets the reference flag that the
    // apply checks below treat as exclusive with a positional patch location.
    if (parser.getOptionValue(phBaseFile) != null) {
      String filePath = (String) parser.getOptionValue(phBaseFile);
      if (filePath == null || filePath.equals("")) {
        OPatchOMSEnv.setArgumentError(true,
                                      "The input value for \'phBaseFile\' option is <null> or empty. Please validate input and try again.");
        return null;
      }
      File f = new File(filePath);
      File fCanonical = null;
      if (f == null) {
        OPatchOMSEnv.setArgumentError(true,
                                      "The \'phbaseFile\' option value translated to file object as <null>. Please validate input and try again.");
        return null;
      }
      try {
        fCanonical = f.getCanonicalFile();
        if (fCanonical != null && fCanonical.isDirectory()) {
          OPatchOMSEnv.setArgumentError(true,
                                        "The \'phBaseFile\' option value is <null> or is a directory. Please validate input and try again.");
        } else {
          OPatchOMSEnv.setPhBaseFileReference(true);
          OPatchOMSEnv.setPhBaseFile(fCanonical.getCanonicalPath());
        }
      }
      catch (IOException e) {
        e.printStackTrace();
        OPatchOMSEnv.setArgumentError(true,
                                      "Not able to interpret canonical file object for \'phBaseFile\' option file path. Please validate input and try again.");
      }
    }

    if (parser.getOptionValue(silent) != null) {
      OPatchOMSEnv.setSilent(true);
    }

    if (parser.getOptionValue(analyze) != null) {
      OPatchOMSEnv.setReport(true);
    }

    // -skipstartoms is ignored on Windows, so the skip flag is never set there.
    if ((parser.getOptionValue(skipstartoms) != null) &&
        (!OPatchOMSEnv.isWindows())) {
      OPatchOMSEnv.setSkipStartOms(true);
    }

    if (parser.getOptionValue(skipdowntime) != null) {
      OPatchOMSEnv.setSkipDowntime(true);
    }

    if (parser.getOptionValue(skipstartagent) != null) {
      OPatchOMSEnv.setSkipStartAgent(true);
    }

    if (parser.getOptionValue(skipdbversion) != null) {
      OPatchOMSEnv.setSkipDbVersion(true);
    }

    if (parser.getOptionValue(skipautopatch_addoms) != null) {
      OPatchOMSEnv.setSkipAutoPatchAddOMS(true);
    }

    // -oh takes precedence. The ORACLE_HOME environment variable is read only when -oh is absent,
    // and only a non-null value is stored.
    String oh = null;
    if (parser.getOptionValue(oracleHome) != null) {
      OPatchOMSEnv.setCmdOracleHome((String) parser.
                                    getOptionValue(oracleHome));
    } else {
      oh = OUIReplacer.getEnv("ORACLE_HOME");
      if (oh != null) {
        OPatchOMSEnv.setEnvOracleHome(oh);
      }
    }

    if (parser.getOptionValue(cfgFile) != null) {
      OPatchOMSEnv.setConfigFile((String) parser.
                                 getOptionValue(
                                 cfgFile));
    }

    // The property file path is stored first, because getUserProperty takes no argument. The user
    // and bundled properties are then merged and stored. Any exception becomes an argument error
    // carrying its message, and parse returns null.
    if (parser.getOptionValue(propertyFile) != null) {
      try {
        OPatchOMSEnv.setPropertyFile((String) parser.
                                     getOptionValue(
                                     propertyFile));
        OPatchOMSProperty dummy = new OPatchOMSProperty();
        Properties userProp =
          OPatchOMSProperty.getUserProperty();
        Properties bundledProp =
          dummy.getBundledProperty();
        Properties mergedProp =
          OPatchOMSProperty.mergeProperties(userProp,
                                            bundledProp);
        OPatchOMSEnv.setOPatchProperties(mergedProp);
      } catch (Exception e) {
        OPatchOMSEnv.setArgumentError(true, e.getMessage());
        return null;
      }
    }


    if (parser.getOptionValue(jreLoc) != null) {
      OPatchOMSEnv.setJreLoc((String) parser.
                             getOptionValue(jreLoc));
    }
    // A -jdk location is accepted only if OPatchOMSEnv finds a jar command there; otherwise the
    // OUI-67118 message is reported. Without -jdk, the location is the Oracle home plus the
    // separator plus "jdk", e.g. /u01/oms becomes /u01/oms/jdk. That is why this step must come
    // after the Oracle home is set above.
    if (parser.getOptionValue(jdkLoc) != null) {
      String loc =
        (String) parser.getOptionValue(jdkLoc);
      if (!(OPatchOMSEnv.isJarCommandAvailable(loc))) {
        String msg = OLogger.getString("OUI-67118",
                                       new Object[] { loc });
        OPatchOMSEnv.setArgumentError(true, msg);
        return null;
      }
      OPatchOMSEnv.setJdkLoc(loc);
    } else {
      StringBuffer tmpB = new StringBuffer(OPatchOMSEnv.getOracleHome());
      tmpB.append(File.separator);
      tmpB.append("jdk");
      OPatchOMSEnv.setJdkLoc(tmpB.toString());
    }
    // Besides the path itself, this records that an inventory pointer was given explicitly on the
    // command line.
    if (parser.getOptionValue(invPtrLoc) != null) {
      OPatchOMSEnv.setInvPtrLoc((String) parser.
                                getOptionValue(invPtrLoc));
      OPatchOMSEnv.setInvPtrLocSpecified();
    }

    if (parser.getOptionValue(systemPatchID) != null) {
      OPatchOMSEnv.setESysPatchID((String) parser.
                                  getOptionValue(
                                  systemPatchID));
    }

    // skip_patch_ids is split on spaces and commas. With zero tokens, e.g. an empty value, nothing
    // is stored.
    if (parser.getOptionValue(skipPatchIDs) != null) {
      Pattern pattern = null;
      Matcher matcher = null;
      // Accepts digits, optionally followed by a slash and letter words joined by underscores. For
      // example, "12345" and "12345/abc_def" match, while "12345/" and "abc" do not.
      pattern =  Pattern.compile("[0-9]+(/[a-zA-Z]+(_[a-zA-Z]+)*)?");

      String s = (String) parser.getOptionValue(skipPatchIDs);
      StringTokenizer tk = new StringTokenizer(s,
                                               " ,");

      int manyPatchesGiven = tk.countTokens();
      if (manyPatchesGiven >= 1) {
        // With one token, the raw string rather than the token is matched and stored. So " 123"
        // has one token but fails the match because of its leading space, and any value starting
        // with "-" skips the pattern check.
        if (manyPatchesGiven == 1) {
          matcher = pattern.matcher(s);
          if ((s.startsWith("-") != true) &&
              (!matcher.matches())) {
            OPatchOMSEnv.setArgumentError(true,
                                          "The pattern of the specified patch(es) are not allowed. Please enter valid patch(es).");
            return null;
          }
          String[] pIDs = new String[1];
          pIDs[0] = s;
          OPatchOMSEnv.setSkipPatchIDs(pIDs);
        } else {
          tk.countTokens();
          ArrayList patchIds = new ArrayList();
          int i = 0;
          // Each token is checked against the pattern, with tokens starting with "-" exempt.
          // Duplicates are dropped and the first-seen order is kept, e.g. "123,456 123" gives
          // {123, 456}.
          while (tk.hasMoreTokens()) {
            String pID = tk.nextToken();
            matcher = pattern.matcher(pID);
            if ((pID.startsWith("-") != true) &&
                (!matcher.matches())) {
              OPatchOMSEnv.setArgumentError(true,
                                            "The pattern of the specified Patch(es) are not allowed. Please enter valid patch(es).");
              return null;
            }
            if (!patchIds.contains(pID)) {
              patchIds.add(pID);
            }
            i++;
          }
          String[] pIDs = new String[patchIds.size()];
          patchIds.toArray(pIDs);
          OPatchOMSEnv.setSkipPatchIDs(pIDs);
        }
      }

    }


    // The -id value follows the same splitting and pattern rules as skip_patch_ids. A single ID
    // also becomes the rollback patch ID.
    if (parser.getOptionValue(patchid) != null) {
      Pattern pattern = null;
      Matcher matcher = null;
      pattern = Pattern.compile("[0-9]+(/[a-zA-Z]+(_[a-zA-Z]+)*)?");

      String s = (String)parser.getOptionValue(patchid);
      StringTokenizer tk = new StringTokenizer(s,
                                               " ,");
      
      int manyPatchesGiven = tk.countTokens();
      if (manyPatchesGiven >= 1) {
        if (manyPatchesGiven == 1) {
          matcher = pattern.matcher(s);
          if ((s.startsWith("-") != true) &&
              (!matcher.matches())) {
            OPatchOMSEnv.setArgumentError(true,
                                          "The pattern of the specified patch(es) are not allowed. Please enter valid patch(es).");
            return null;
          }
          OPatchOMSEnv.setRollbackPatchid(s);
          String[] pIDs = new String[1];
          pIDs[0] = s;
          OPatchOMSEnv.setUserSuppliedPatchIDs(pIDs);
        } else {
          tk.countTokens();
          ArrayList patchIds = new ArrayList();
          int i = 0;
          while (tk.hasMoreTokens()) {
            String pID = tk.nextToken();
            matcher = pattern.matcher(pID);
            if ((pID.startsWith("-") != true) &&
                (!matcher.matches())) {
              OPatchOMSEnv.setArgumentError(true,
                                            "The pattern of the specified Patch(es) are not allowed. Please enter valid patch(es).");
              return null;
            }
            if (!patchIds.contains(pID)) {
              patchIds.add(pID);
            }
            i++;
          }
          String[] pIDs = new String[patchIds.size()];
          patchIds.toArray(pIDs);
          OPatchOMSEnv.setUserSuppliedPatchIDs(pIDs);
        }
      } else {
        // Reached when the value yields no tokens, e.g. "" or ","; the raw string is stored as the
        // rollback patch ID.
        OPatchOMSEnv.setRollbackPatchid(s);
      }
    }

    // A -ph location must exist, or parse returns null. It is stored as a canonical path, falling
    // back to the absolute path if canonicalization throws.
    if (parser.getOptionValue(patchloc) != null) {
      try {
        File tmpF = new File((String) parser.
                             getOptionValue(patchloc));
        if (!tmpF.exists()) {
          OPatchOMSEnv.setArgumentError(true,
                                        "Patch Location not valid");
          return null;
        }
        OPatchOMSEnv.setPatchloc(tmpF.getCanonicalPath());
      } catch (IOException e) {
        File tmpF = new File((String) parser.
                             getOptionValue(patchloc));
        OPatchOMSEnv.setPatchloc(tmpF.getAbsolutePath());
      }
    }

    // -bitonly also switches NZDT mode off.
    if (parser.getOptionValue(bit_only) != null) {
      OPatchOMSEnv.setBitOnly(true);
      OPatchOMSEnv.setNZDTMode(false);
    }

    if (parser.getOptionValue(agent) != null) {
      OPatchOMSEnv.setAgent(true);
    }

    // A non-empty MW_HOME environment variable wins. Otherwise the OMSPatcher.MW_HOME system
    // property is stored, even when it is null.
    String mwHome = OUIReplacer.getEnv("MW_HOME");
    if ((mwHome != null) && (!mwHome.equals(""))) {
      OPatchOMSEnv.setMiddlewareHome(mwHome);
    }
    else {
      mwHome = sysProps.getProperty("OMSPatcher.MW_HOME");
      OPatchOMSEnv.setMiddlewareHome(mwHome);
    }

    // If the parser leaves no positional arguments, parse returns null without setting any error.
    String[] otherArgs = parser.getRemainingArgs();
    if (otherArgs.length == 0) {
      return null;
    }

    // This must run after the property_file merge. The command-line name=value pairs are written
    // into the same properties, so they override values of the same name.
    otherArgs = processOPatchProperties(otherArgs);


    arg = otherArgs[0];


    // The first remaining non-property word replaces the session type set from args[0]. For "-help
    // apply", the type changes from help to apply while the help flag stays set.
    OPatchOMSEnv.setSessionType(arg);

    // Rejects combinations that OPatchCmdLineParser itself judges invalid, after all values have
    // been copied into the environment.
    if (!parser.validateTheOptions()) {
      StringBuffer eMsg =
        new StringBuffer("Invalid combination of options specified.\n");
      OPatchOMSEnv.setSyntaxError(true, eMsg.toString());
      return null;
    }

    // The session type is read back from OPatchOMSEnv after the reset above. None of the
    // per-session checks below run when help was requested.
    String sType = OPatchOMSEnv.getSessionType();
    boolean isHelp = OPatchOMSEnv.isHelp();

    /* arrange sub-sub-commands */
    if ((sType.equalsIgnoreCase("lspatches")) && (isHelp == false)) {

      // For lspatches, an explicit inventory pointer is checked through getCentralInvLoc; a result
      // of "n/a" marks it invalid.
      if (null != parser.getOptionValue(invPtrLoc)) {
        String invPtrLocPath =
          (String) parser.getOptionValue(invPtrLoc);
        String centralInvLoc =
          OPatchOMSEnv.getCentralInvLoc(invPtrLocPath);
        boolean badInvPtrFlag = false;
        if (centralInvLoc.equals("n/a")) {
          badInvPtrFlag = true;
        }
        if (badInvPtrFlag) {
          OPatchOMSEnv.setArgumentError(true,
                                        "Oracle Home\'s central inventory pointer Location \"" +
                                        invPtrLocPath + "\" is not valid.");
          return null;
        }
      }
    } else if ((sType.equalsIgnoreCase("apply")) && (isHelp == false)) {
      OPatchOMSEnv.getOracleHome();
      // For apply, a lone "apply" takes the current directory as the patch location, which
      // overwrites any -ph value. A second word names the location, which must exist and cannot be
      // combined with phbasefile. Any further words are a syntax error.
      if (otherArgs.length == 1) {
        File tmpF;
        try {
          tmpF = new File(".");
          String tmpStr = tmpF.getCanonicalPath();
          OPatchOMSEnv.setPatchloc(tmpStr);
        } catch (IOException e) {
          tmpF = new File(".");
          String tmpStr = tmpF.getAbsolutePath();
          OPatchOMSEnv.setPatchloc(tmpStr);
        }
      } else if (otherArgs.length == 2) {
        File tmpF = new File(otherArgs[1]);
        if (!tmpF.exists()) {
          OPatchOMSEnv.setArgumentError(true,
                                        OPatchOMSEnv.getPatcher() +
                                        " finds that patch location is not valid.");
          return null;
        } else {
          if (OPatchOMSEnv.isPhBaseFileReference() == true) {
            OPatchOMSEnv.setArgumentError(true,
                                          "OMSPatcher finds that \'phBaseFile\' option is given along with patch location. \'phBaseFile\' option and patch location as input are mutually exclusive. Please provide only one input.");
            return null;
          } else {
            try {
              tmpF.getCanonicalPath();
              OPatchOMSEnv.setPatchloc(tmpF.getCanonicalPath());
            } catch (IOException e) {
              OPatchOMSEnv.setPatchloc(otherArgs[1]);
            }
          }
        }
      } else {
        OPatchOMSEnv.setSyntaxError(true,
                                    "Unrecognized Option for Apply");
        return null;
      }

    } else if ((OPatchOMSEnv.getSessionType().equalsIgnoreCase("rollback")) &&
               (isHelp == false)) {
      // For rollback, no positional argument is allowed after the session word. The raw -id string
      // is stored as the patch location before the null check.
      if (otherArgs.length > 1) {
        OPatchOMSEnv.setSyntaxError(true,
                                    "Unrecognized Option for Rollback");
        return null;
      }

      String s = (String)parser.getOptionValue(patchid);
      OPatchOMSEnv.setPatchloc(s);
      if (s == null) {
        OPatchOMSEnv.setSyntaxError(true,
                                    "Please provide valid Patch ID for rollback using \'id\' option.");
        return null;
      } else {
        StringTokenizer tk =
          new StringTokenizer(s, " ,");
        int manyPatchesGiven = tk.countTokens();
        // With exactly one ID, the rollback ID stored earlier must be non-empty. Any exception
        // while reading the Oracle home or that ID is reported as the patch not being present.
        if (manyPatchesGiven == 1) {
          try {
            OPatchOMSEnv.getOracleHome();
            String rbPatchID =
              OPatchOMSEnv.getRollbackPatchid();
            if ((rbPatchID == null) ||
                (rbPatchID.equals(""))) {
              OPatchOMSEnv.setSyntaxError(true,
                                          "Please provide valid Patch ID for rollback using \'id\' option.");
              return null;
            }
          } catch (Exception e) {
            OPatchOMSEnv.setArgumentError(true,
                                          "Patch not present in the Oracle Home, Rollback cannot proceed");
            return null;
          }
        }
      }
    }

    // Maps the session type, ignoring case, to its constant; apply and rollback return first.
    if (sType.equalsIgnoreCase("apply")) {
      return OMSPatchingSession.OMS_APPLY;
    }


    if (sType.equalsIgnoreCase("rollback")) {
      return OMSPatchingSession.OMS_ROLLBACK;
    }


    // For checkApplicable, a non-empty patch location, from -ph or stored earlier, selects the
    // apply prerequisite check. Otherwise an -id selects the rollback prerequisite check. With
    // neither, the type is still set to omsapplyprereq, but parse returns null.
    if (sType.equalsIgnoreCase("checkApplicable")) {

      String patchLoc = OPatchOMSEnv.getPatchloc();
      String s = (String) parser.getOptionValue(patchid);
      if ((patchLoc != null) && (!patchLoc.equals(""))) {
        OPatchOMSEnv.setSessionType("omsapplyprereq");
        return OMSPatchingSession.OMS_APPLY_PREREQ;
      } else if (s != null) {
        OPatchOMSEnv.setSessionType("omsrollbackprereq");
        return OMSPatchingSession.OMS_ROLLBACK_PREREQ;
      } else {
        OPatchOMSEnv.setSessionType("omsapplyprereq");
        return null;

      }
    }


    if (sType.equalsIgnoreCase("lspatches")) {

      return OMSPatchingSession.LSPATCHES;
    }


    if (sType.equalsIgnoreCase("commit")) {

      return OMSPatchingSession.COMMIT;
    }


    if (sType.equalsIgnoreCase("saveConfigurationSnapshot")) {

      return OMSPatchingSession.SAVECONFIGURATIONSNAPSHOT;
    }
    if (sType.equalsIgnoreCase("executeCommand")) {
      return OMSPatchingSession.OMS_COMMAND_EXEC;
    }

    // Any other session type, including help, yields null without an error flag.
    return null;
  }

  /**
   * Process the commandline property=value pairs
   *
   * @param otherArgs
   * @return remaining non-property commandline arguments (String array)
   */
  private static String[] processOPatchProperties(String[] otherArgs) {
    OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() begins"));
    // This empty array is what callers get when there is no input or when every argument is a
    // property pair.
    String[] nonPropArgs = new String[0];

    if (otherArgs == null || otherArgs.length == 0) {
      OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() ends"));
      return nonPropArgs;
    }

    ArrayList nonPropList = new ArrayList();

    // Pairs are written into the properties already held by OPatchOMSEnv, e.g. those merged from
    // property_file, so a command-line value replaces a same-named entry.
    Properties cmdProp = OPatchOMSEnv.getOPatchProperties();

    int i, j, size;
    for (i = 0; i < otherArgs.length; i++) {
      String s = otherArgs[i];
      // StringTokenizer skips empty tokens. "a=" or "=b" therefore yields a single token and is
      // kept as an ordinary argument, while "a==b" yields the pair (a, b).
      StringTokenizer tk = new StringTokenizer(s, "=");
      size = tk.countTokens();
      String[] propertyPair = new String[2];
      propertyPair[0] = propertyPair[1] = "";
      j = 0;
      while (tk.hasMoreTokens()) {
        if (j <= 1)
          propertyPair[j] = tk.nextToken();
        else {
          // This is to process the cases like: a="b=c" where tokenizer will return following 3 tokens: (a,b,c).
          // We combine b and c together as their value.
          StringBuffer tempBuff = new StringBuffer(propertyPair[1]);
          tempBuff.append("=");
          tempBuff.append(tk.nextToken());
          propertyPair[1] = tempBuff.toString();
        }
        j++;
      }

      // Two or more tokens make a property; for example, "x=1=2" gives (x, "1=2"). Anything else
      // stays in the returned list, in its original order.
      if (size >= 2) {
        StringBuffer buff = new StringBuffer("CmdLineParser detects (<Property>, <Value>) pair: (\"");
        buff.append(propertyPair[0]).append("\", \"").append(propertyPair[1]).append("\")");
        OLogger.verbose(null, buff);
        cmdProp.setProperty(propertyPair[0], propertyPair[1]);
      } else
        nonPropList.add(otherArgs[i]);
    }

    // The same properties object is stored back, so the pairs set above become part of the
    // environment's properties.
    OPatchOMSEnv.setOPatchProperties(cmdProp);

    if (nonPropList.size() > 0) {
      nonPropArgs = new String[nonPropList.size()];
      nonPropList.toArray(nonPropArgs);
    }

    OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() ends"));
    return nonPropArgs;
  }

  /**
   * Runs parse directly on the process arguments and discards the result. Outcomes are visible
   * only through OPatchOMSEnv and the log.
   */
  public static void main(String[] args) {
    CmdLineParser parser = new CmdLineParser();
    parser.parse(args);
  }
}
