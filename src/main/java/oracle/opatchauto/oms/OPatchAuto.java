/*
 * Launches an OMSPatcher or AgentPatcher session from the command line and ends the JVM with an
 * exit code. main finds the home from the OMSPatcher.ORACLE_HOME property or a -oh argument,
 * applies -agent and OMS user arguments, and answers the "version" command before any OUI checks
 * run. For other commands it checks the OUI directory, sets the installer system properties and
 * merged patcher properties, rejects root, and validates the home path and the OUI/OMSPatcher
 * version pairing. It then hands the arguments to OMSPatchingSession.main. State is shared through
 * System properties and static setters on OPatchOMSEnv, and the final exit code comes from
 * OPatchOMSEnv.
 */
package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import model.BaseClass;

import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchException;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchomslogger.OLoggerACL;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixPathOps;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Entry-point class with only static and private helpers, and a static initializer that probes the
 * runtime when the class loads.
 */
public class OPatchAuto
{
    /**
     * Prefixes printed before the message of the matching exception from the session call; the
     * exception is rethrown afterwards.
     */
    static final String ILLEGAL_ARGUMENT = "Illegal Argument: ";
    static final String ILLEGAL_ACCESS = "Illegal Access: ";
    static final String INVOCATION_EXCEPTION = "Invocation Exception: ";

    /**
     * Process exit codes used by main; failures before the session starts use ERROR, while the
     * root check and unknown session failures use 255.
     */
    static final int ERROR = 0x01;
    static final int OK = 0x00;

    static {
        // A NoClassDefFoundError whose message names CharSequence is treated as a too-old runtime;
        // any other such error prints its trace. Both cases end the JVM with 255 before main runs.
        try {
            // test we're running JRE14
            StringBuffer testJre14 = new StringBuffer("");
            testJre14.append(OMSPatchingSession.getVersion());
            new StringBuffer(testJre14.toString());
        }
        catch (NoClassDefFoundError e) {
            String msg = e.getMessage();
            if (msg.indexOf("CharSequence") != -1) {
                System.out.println("\nPlease make sure you are running OPatch with JRE version 1.4 or later.");
                System.exit(0xFF);
            }
            else { // any testing other error classes
                e.printStackTrace();
                System.exit(0xFF);
            }
        }
    }


    /**
     * Looks up the advice text for an exit code, first in a locale resource bundle keyed by the
     * code as a string, then in a text file beside this class; returns "" when neither has it.
     */
    private String getRecommendAction(int exitCode) {
        String recommendActionStr = "";
        String errorCodeStr = "";

        // A missing bundle or missing key throws, which falls through to the file lookup.
        try {
            ResourceBundle rb = ResourceBundle.getBundle("oracle.opatchauto.oms.OMSErrorCodeRecommendMsgRes", Locale.getDefault());
            recommendActionStr = rb.getString(exitCode + "");
            return recommendActionStr;
        }
        catch(Exception e) {
            recommendActionStr = "";
        }

        // Any failure here, such as an absent file or a non-numeric code field (Integer.parseInt
        // throws), is swallowed and the method returns whatever was found so far, normally "".
        try {

            InputStream is = this.getClass().getResourceAsStream("opatch_recommend_action.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String entry = null;
            // Each line is "code:action". Only the second colon-separated token is kept, so
            // "255:Check the log" yields "Check the log", and text after a further colon is
            // dropped.
            while (( entry = br.readLine() ) != null) {
                StringTokenizer st = new StringTokenizer(entry, ":");
                if (st.hasMoreTokens()){
                    errorCodeStr = st.nextToken();
                    if (exitCode == (Integer.parseInt(errorCodeStr))) {
                        if (st.hasMoreTokens()) {
                            recommendActionStr = st.nextToken();
                            recommendActionStr = recommendActionStr.trim();
                            break;
                        }
                    }
                }
            }

            br.close();

            return recommendActionStr;
        }
        catch (Throwable t) {

            //just don't add anything

        }

        return recommendActionStr;
    }

    /**
     * Rejects a home that does not exist or is not absolute, throwing RuntimeException with a user
     * message that main prints before exiting with ERROR.
     */
    private static void isOHPathOK(String oracleHomePath) throws RuntimeException
    {
        File fp = new File(oracleHomePath);
        // Existence is tested first, so a relative path that does not resolve from the working
        // directory is reported as not found rather than as relative.
        if (fp.exists() == false) {
            StringBuffer buff = new StringBuffer("OMSPatcher cannot find ORACLE_HOME (\"");
            buff.append(oracleHomePath);
            buff.append("\")");
            throw new RuntimeException(buff.toString());
        }
        if (fp.isAbsolute() == false) {
            StringBuffer buff = new StringBuffer("\nOracle Home Path specified is relative path.");
            buff.append("\nOMSPatcher cannot work with relative Oracle Home Paths, please specify the absolute path to Oracle Home.");
            throw new RuntimeException(buff.toString());
        }
    }

    /**
     * Points the installer at its OUI directory and native library directory through System
     * properties, then stores the merged patcher properties in OPatchOMSEnv.
     */
    public static void setupEnvironment(String oracleHomePath)
    {
        System.setProperty("isNextGen", "true");

        StringBuffer ouiLocation = null;
        // A non-blank OPatch.OUI_LOCATION property overrides the default <home>/oui location.
        String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
        if (cmdOuiLocation != null && cmdOuiLocation.trim().length() != 0) {
            ouiLocation = new StringBuffer(cmdOuiLocation);
        }
        else {
            ouiLocation = new StringBuffer(oracleHomePath);
            ouiLocation.append(File.separator);
            ouiLocation.append("oui");
        }

        // The same OUI location is published under both installer property names.
        System.setProperty("oracle.installer.oui_loc", ouiLocation.toString());
        System.setProperty("oracle.installer.startup_location", ouiLocation.toString());

        // Builds <oui>/lib/<platform directory> and converts it to the native path form, as
        // checkJDKCompatibleOUI does.
        String sLibraryLoc = OiixPathOps.concatPath(ouiLocation.toString(),"lib");
        String dirName = OUIReplacer.Platform.getCurrentPlatformDirectoryName();
        sLibraryLoc = OiixPathOps.concatPath(sLibraryLoc,dirName);
        sLibraryLoc = OiixPathOps.getNativeForm(sLibraryLoc); 
        
        System.setProperty("oracle.installer.library_loc", sLibraryLoc);

        // merges OMSPatcher properties and OUI properties
        OPatchOMSProperty dummy = new OPatchOMSProperty();
        // User-supplied properties are merged with the bundled ones, and the result is then merged
        // with any properties already held by OPatchOMSEnv before being stored back.
        Properties userProp = OPatchOMSProperty.getUserProperty(); // user -prop
        Properties bundledProp = dummy.getBundledProperty(); // bundle -prop
        Properties mergedProp = OPatchOMSProperty.mergeProperties(userProp, bundledProp);
        
        // retrieve if there are properties exist in OPatchOMSEnv
        Properties existProp = OPatchOMSEnv.getOPatchProperties();
        mergedProp = OPatchOMSProperty.mergeProperties(existProp, mergedProp);
        
        // set the merged properties to OPatch environment
        OPatchOMSEnv.setOPatchProperties(mergedProp);
    }

    /**
     * In debug mode only, prints the core OPatch version and release date read through an
     * OPatchContext on the home, and the OMS Patcher release date.
     */
    private static void catReleaseDate(String oracleHomePath)
    {
        String debug = System.getProperties().getProperty("OMSPatcher.DEBUG");
        String relDate = "";
        String opatchVersion = "";
        // Debug is on only when OMSPatcher.DEBUG equals "true" in any letter case; otherwise
        // nothing is printed.
        if ((debug != null) && debug.equalsIgnoreCase("true")) {
            
            // retrieve the release date of OPatch
            try {
                // The context is built from the home and the oraInst.loc file directly under it.
                // On OPatchException the release date is blank and the version stays "".
                OPatchContext oc = OPatchContext.getInstance(oracleHomePath,
                                                             oracleHomePath + java.io.File.separator + "oraInst.loc");
                relDate =  oc.getOPatchReleaseDate();
                opatchVersion = oc.getOPatchVersion().getVerString();
            }
            catch (OPatchException e) {
                relDate = "";
            }
            finally {
                // The context reference is released in every case, and any error from releasing it
                // is ignored.
                try {
                    OPatchContext.destroyContextReference();
                }
                catch(Throwable ot) {}
            }
            
            StringBuffer opatchVer = new StringBuffer("Core OPatch Version: ");
            opatchVer.append(opatchVersion);
            System.out.println(opatchVer.toString());
            
            StringBuffer releaseDate = new StringBuffer("OPatch Release Date: ");
            releaseDate.append(relDate);
            System.out.println(releaseDate.toString());
            
            releaseDate = new StringBuffer("OMS Patcher Release Date: ");
            releaseDate.append(Version.getReleaseDate());
            System.out.println(releaseDate.toString());
        }
    }

    /**
     * Requires <home>/oui and its platform library directory to exist, throwing RuntimeException
     * otherwise. It always checks under the home and does not read the OPatch.OUI_LOCATION
     * override that setupEnvironment honors.
     */
    private static void checkJDKCompatibleOUI(String oracleHomePath)
    {
//      /oui/lib/linux/oi.jar
        String ouiLocation = oracleHomePath + java.io.File.separator+ "oui";
        File ouiLoc = new File(ouiLocation.toString());
        if(!ouiLoc.exists()){
          throw new RuntimeException("OMSPatcher was not able to find OUI location \"" + ouiLocation + "\".");
        }
        String sLibraryLoc = OiixPathOps.concatPath(ouiLocation.toString(),"lib");
        String dirName = OUIReplacer.Platform.getCurrentPlatformDirectoryName();
        sLibraryLoc = OiixPathOps.concatPath(sLibraryLoc,dirName);
        sLibraryLoc = OiixPathOps.getNativeForm(sLibraryLoc); 
        File libraryLocation = new File(sLibraryLoc);
        if(!libraryLocation.exists()) 
        {
            // The message comes from the logger's resource text for this key, with the library
            // path filled in.
            StringBuffer failBuff = new StringBuffer(OLogger.getString("OUI-68027", new Object[]{ sLibraryLoc}));
            throw new RuntimeException(failBuff.toString());
        }
    }

    /**
     * Throws RuntimeException unless the OUI version and the given patcher version agree in their
     * first part and the OUI's second part is not lower. The pair must also not conflict with the
     * bundled XML table.
     */
    private static void isOUIVersionApplicableForOPatch(String opatchVersion)
        throws RuntimeException
    {
        String ouiVersion = getOUIVersion();
        // getOUIVersion returns "" on failure, which splits into one element and so fails the
        // two-part check below.
        String[] ouiVerParts = ouiVersion.split("\\.");
        String[] opatchVerParts = opatchVersion.split("\\.");
        StringBuffer buff = null;

        // sanity check
        if ((ouiVerParts.length < 2) || (opatchVerParts.length < 2)) {
            buff = new StringBuffer("\nThe version format of OUI/OMSPatcher is not right. Please check OUI and OPatch versions.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
        
        boolean compatible = true;
        
        // digit 1
        if (!ouiVerParts[0].equals(opatchVerParts[0])) {
            // First parts are compared as strings; for example, "11" against "12" is incompatible.
            compatible = false;
        }
        else {
            // digit 2
            int secOuiDigit = Integer.parseInt(ouiVerParts[1]);
            // Second parts are compared as integers: OUI "11.1.x" with patcher "11.2.x" fails
            // because 1 < 2, while OUI "11.3.x" passes. A non-numeric part throws
            // NumberFormatException to the caller.
            int secOmspDigit = Integer.parseInt(opatchVerParts[1]);
            if (secOuiDigit < secOmspDigit) {
                compatible = false;
            }
        }
        
        // re-create 2 digits version string
        String tempOuiVer = ouiVerParts[0] + "." + ouiVerParts[1];
        // The two-part forms, such as "11.3", are what the XML entries are matched against.
        String tempOPatchVer = opatchVerParts[0] + "." + opatchVerParts[1];
        
        if (!compatible) {
            buff = new StringBuffer("\n");
            buff.append("OMSPatcher Version : " + opatchVersion);
            buff.append("\n  OUI  Version : " + ouiVersion);
            buff.append("\nThe OMSPatcher version is not applicable for current OUI version.");
            throw new RuntimeException(buff.toString());
        }
        else {
            // The resource file is read from the class path; each non-text child of its root is an
            // entry with oui, opatch and rel_ver attributes.
            try {
                String fileName = "/oracle/opatchauto/oms/opatchauto_oms_oui_applicable_version.xml";
                // A throwaway instance is created only to reach getClass() from this static
                // method.
                InputStream istream = (new OPatchAuto()).getClass().getResourceAsStream(fileName);
            
                if (istream == null) {
                    StringBuffer sb = new StringBuffer("Cannot load file\"");
                    sb.append(fileName);
                    sb.append("\".");
                    throw new RuntimeException(sb.toString());
                }
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(istream);
                // get root
                Node root = doc.getDocumentElement();
                // get ouiVerion list
                NodeList versionList = root.getChildNodes();
                
                // Whitespace between elements appears as "#text" nodes, which are skipped. Any
                // other node without attributes aborts the parse.
                for (int i = 0; i < versionList.getLength(); i++) {
                    Node versionNode = versionList.item(i);
                    String name = versionNode.getNodeName();
                    
                    if (name.equals("#text")) {
                        continue;
                    }
                    
                    NamedNodeMap attrs = versionNode.getAttributes();
                    if (attrs == null) {
                        throw new RuntimeException("Unable to parse OMSPatcher/oui compatible version file: " + fileName);
                    }
                    
                    // If an entry lacks one of these attributes, getNamedItem returns null and the
                    // following getNodeValue throws, which the outer catch rewraps.
                    Node ouiVerNode = attrs.getNamedItem("oui");
                    String entryOuiVersion = ouiVerNode.getNodeValue();
                    Node opatchVerNode = attrs.getNamedItem("opatch");
                    String entryOPatchVersion = opatchVerNode.getNodeValue();
                    Node releaseVerNode = attrs.getNamedItem("rel_ver");
                    String release_version = releaseVerNode.getNodeValue();
                    
                    // An entry listing this OUI major.minor with a different patcher major.minor
                    // is a mismatch; for example, OUI "11.3" with entry opatch "11.1" while
                    // running "11.2" throws.
                    if (tempOuiVer.equals(entryOuiVersion) && !entryOPatchVersion.equals(tempOPatchVer)) {
                        StringBuffer buff1 = new StringBuffer("\nSince OUI Version starts with ");
                        buff1.append(entryOuiVersion);
                        buff1.append(", Please go to 'My Oracle Support' and get right OMSPatcher ");
                        buff1.append(entryOPatchVersion);
                        buff1.append(" based on patch 6880880, release version ");
                        buff1.append(release_version);
                        buff1.append(" and appropriate platform.");
                        throw new RuntimeException(buff1.toString());
                    }
                }
            }
            catch (Exception e) {
                // Every exception in this block, including the RuntimeExceptions thrown above, is
                // rewrapped with the same message and stack trace, so main prints the same text.
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
    }

    /**
     * Reads INSTALLER_VERSION from the OUIVersion bundle and normalizes it through OiiiVersion.
     * Any failure prints the trace and returns "".
     */
    protected static String getOUIVersion()
    {
        OiiiVersion ver = null;

        try
        {
            // The bundle is found through the class path, so the jars on it decide which OUI
            // version is reported.
            ResourceBundle oResBundle = ResourceBundle.getBundle("OUIVersion");
            ver = new OiiiVersion(oResBundle.getString("INSTALLER_VERSION"));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            return "";
        }
        return ver.getVerString();
    }

    /**
     * Returns "OPlan Version: " followed by the OPlan version info, or "n/a" if that call throws
     * an Exception.
     */
    private String getOPlanVersion()
    {
        StringBuffer versionsInfo = new StringBuffer("");
        String ver = "n/a";
        versionsInfo.append("OPlan Version: ");
        try
        {
           ver = OPlan.getVersionInfo();
        }
        catch (Exception e) 
        {
            ver = "n/a";
        }
       
        versionsInfo.append(ver);

        return versionsInfo.toString();
    }

    /**
     * Reads the first line of the generated_on resource beside BaseClass. Success returns "\n"
     * plus that trimmed line; failure returns "\nOsysModel build: n/a".
     */
    private String getOSysmodelVersion()
    {
        StringBuffer versionsInfo = new StringBuffer("");
        String ver = "n/a";

        try
        {
            // A missing resource fails in the reader and is logged at debug level only; ver keeps
            // "n/a".
            InputStream is = BaseClass.class.getResourceAsStream("generated_on");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String entry = null;
            while((entry=br.readLine())!=null){
                if(entry !=null) {
                    ver = entry.trim();
                    break;
                }
            }
        
            br.close();
        }
        catch (Throwable t)
        {
            StringBuffer buff = new StringBuffer("Cannot read embed osysmodel build date from the file generated_on");
            OLogger.debug(buff);
        }

        // The label is added only in the fallback case, so the resource line itself is expected to
        // carry any label.
        if (ver.equals("n/a")) {
            versionsInfo.append("\nOsysModel build: "); 
        }
        else {
            versionsInfo.append("\n"); 
        }

        versionsInfo.append(ver);

        return versionsInfo.toString();
    }

    /**
     * Every path through main ends in System.exit, using 0, ERROR, 255 or the session's exit code.
     */
    public static void main(String[] args)
    {
        OPatchAuto opatchAuto = new OPatchAuto();

        OMSPatchingSession session = null;

        String oracleHomePath = null;

        boolean agentFlag = false;

        //Holding the original command given by the user
        String    originalCmd = "";
        String    commandName = "";
        StringBuffer cmdArg;
        

        // Built from the session's version but not read again; version checks use
        // retrieveOPatchVersion instead.
        StringBuffer opatchVersion = new StringBuffer("");
        opatchVersion.append(OMSPatchingSession.getVersion());

        Properties properties = System.getProperties();
        // saves current command name
        if (args!=null && args.length>=1) {
            // The first argument is the command name; originalCmd joins all arguments with a
            // trailing space, such as "apply -oh /h " for three arguments.
            commandName = args[0];
        
            cmdArg = new StringBuffer();
            for(int i=0; i<args.length; i++){
                cmdArg.append(args[i]).append(" ") ;
            }
            originalCmd = cmdArg.toString();
        }
        // retrieves oracle_home from properties
        String OH = properties.getProperty("OMSPatcher.ORACLE_HOME");
        // if the value exists then set default path to it
        if (OH != null) {
            // The OMSPatcher.ORACLE_HOME property is the default; a -oh argument below replaces
            // it.
            oracleHomePath = OH;
        }

        // sets up options
        StringBuffer option = new StringBuffer("-");
        option.append("oh");
        String optionOH = option.toString();
        String optionAgent = "-agent";
        // we iterate over all parameters and try to find [-oh OR -agent] options
        if (args != null) {
            // One pass handles all three argument kinds. When -oh appears more than once the last
            // one wins, and a -oh in the final position has no value and is ignored.
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                if (arg != null) {
                    // check if we have the ORACLE_HOME option
                    if (arg.equals(optionOH)) {
                        if (i + 1 < args.length) {
                            String oh = args[i + 1];
                            if (oh != null) {
                                oracleHomePath = oh;
                                System.setProperty("OMSPatcher.ORACLE_HOME", oh);
                            }
                        }
                    }
                    
                    // -agent switches OPatchOMSEnv to agent mode, which changes the patcher name
                    // printed by the version command and the banner chosen later.
                    if (arg.equals(optionAgent)) {
                        OPatchOMSEnv.setPatcher("AgentPatcher");
                        OPatchOMSEnv.setAgent(true);
                        OPatchOMSEnv.setTopComp("oracle.sysman.top.agent");
                        OPatchOMSEnv.setProd("Agent");
                    }
                    
                    // OMS USER option
                    if (arg.startsWith("OMSPatcher.OMS_USER")) {
                        // Splits "OMSPatcher.OMS_USER=u1" on "=" into key and value, taking only
                        // the first two tokens; "OMSPatcher.OMS_USER=a=b" yields "a".
                        String omsUserStr = arg;
                        int count = 0;
                        String omsUser = "";
                        StringTokenizer st = new StringTokenizer(arg,"=");
                        // Both the key branch and the value branch can run in the same iteration,
                        // so one pass normally reads both tokens.
                        while (st.hasMoreTokens() && count < 2) {
                            if (count == 0) {
                                // key of OMS USER
                                st.nextToken();
                                count++;
                            }
                            if (count == 1 && st.hasMoreTokens()) {
                                // value of OMS USER
                                omsUser = st.nextToken();
                                count++;
                            }
                        }
                        
                        // With no value after the key, omsUser stays "" and the property is left
                        // unchanged.
                        if (omsUser != null && !omsUser.equals("")) {
                            System.setProperty("OMSPatcher.OMS_USER", omsUser);
                        }
                    }
                }
            }
        }
        // check again to see if -oh option exists
        if ((oracleHomePath == null) || (oracleHomePath.equals(""))) {
            // An empty or absent home stops the session with ERROR, even for the version command.
            System.out.println("OPatchAuto cannot obtain the ORACLE_HOME value, Exiting the session.");
            System.out.println("Please set ORACLE_HOME as platform home in the environment or use -oh option");
            System.exit(ERROR);
        }
        else {
            // set the property as system property
            System.setProperty("OMSPatcher.ORACLE_HOME", oracleHomePath);
        }

        // Handled before the OUI and root checks, so "version" in any letter case works without a
        // usable OUI. It prints patcher, debug, OPlan and osysmodel details, then exits with OK.
        if (commandName.equalsIgnoreCase("version")) {
            StringBuffer version = new StringBuffer(OPatchOMSEnv.getPatcher() + " Version: ");
            version.append(opatchAuto.retrieveOPatchVersion());
            System.out.println(version.toString());

            // if debug mode is on, then print the catalog version and release date
            catReleaseDate(oracleHomePath);

            version = new StringBuffer("");
            version.append(opatchAuto.getOPlanVersion());
            version.append(opatchAuto.getOSysmodelVersion());
                
            System.out.println(version.toString());
            System.exit(OK);
        }
        

        //Make sure the jdk used to run OPatch is compatible with the oui version
        try
        {
           // Runs before setupEnvironment, so a missing OUI or library directory ends the session
           // with ERROR before any installer properties are set.
           checkJDKCompatibleOUI(oracleHomePath);
        }
        catch(RuntimeException e)
        {
           System.out.println(e.getMessage());
           System.exit(ERROR);
        }

        //set up the properties for the OUI objects.
        OPatchAuto.setupEnvironment(oracleHomePath);

        // On non-Windows platforms the OMS patch storage is prepared for the home.
        if(!OPatchOMSEnv.isWindows()) 
            OPatchOMSEnv.setupOMSPatchStorage(oracleHomePath);

        // if user is root, we cannot continue
        if (OUIReplacer.isRootAccess(oracleHomePath)) {
            // Exits with 255 when OUIReplacer reports root access for the home.
            System.out.println("The user is root." + OPatchOMSEnv.getPatcher() + " cannot continue if the user is root.");
            System.exit(0xFF);
        }
        
        //sets original command
        OPatchOMSEnv.setOriginalCommand(originalCmd);

        // CHECK 1: is Oracle Home Path valid?
        try {
            // Run after the environment setup, so a home that does not exist is reported here,
            // unless checkJDKCompatibleOUI already failed on its oui directory.
            OPatchAuto.isOHPathOK(oracleHomePath);
        }
        catch (RuntimeException e) {
            System.out.println(e.getMessage());
            System.exit(ERROR);
        }

        // CHECK 2: is current OUI version compatible with OMSPatcher version
        try {
            // A mismatch or an unreadable version table prints the message and exits with ERROR.
            OPatchAuto.isOUIVersionApplicableForOPatch(opatchAuto.retrieveOPatchVersion());
        }
        catch (RuntimeException e) {
            System.out.println(e.getMessage());
            System.exit(ERROR);
        }


        // Stays OK unless the session throws; the success path takes its final code from
        // OPatchOMSEnv below.
        int exitCode = OK;

        try {
            if (session == null) {
                session = new OMSPatchingSession();
            }

            if (!commandName.equals("version"))
            {
                if (OPatchOMSEnv.isAgent()){
                  OLogger.printlnres("OUI-68071", new Object[] {OLogger.getString("OUI-67213", new Object[] {StringConstants.AGENTPATCHER_COPY_RIGHT_YEAR})});
                  }
                else {
                  OLogger.printlnres("OUI-68039", new Object[]{OLogger.getString("OUI-67213",new Object[]{StringConstants.COPY_RIGHT_YEAR})});
                  }
            }

            // invokes main() of OMSPatchingSession
            try {
                // These three exception types are printed with their prefix and rethrown, so the
                // outer catch handles them like any other failure.
                session.main(args);
            }
            catch (InvocationTargetException e) {
                System.out.println(INVOCATION_EXCEPTION + e.getMessage());
                throw e;
            }
            catch (IllegalAccessException e) {
                System.out.println(ILLEGAL_ACCESS + e.getMessage());
                throw e;
            }
            catch (IllegalArgumentException e) {
                System.out.println(ILLEGAL_ARGUMENT + e.getMessage());
                throw e;
            }
        }
        catch (Throwable t) {
            // Falls back to a plain stack trace if the logger itself fails.
            try {
                OLogger.printStackTrace(t);
            }
            catch (Throwable tlog) {
                // if the logging object isn't instantiated
                t.printStackTrace();
            }
        

            // The session sets its exit code in OPatchOMSEnv before failing.
            exitCode = OPatchOMSEnv.getOpatchExitCode();

            // An exception with no code recorded still ends with a nonzero exit, 255.
            if (exitCode == OK) {
                // in case OMSPatcher::main() throws unknown exception which is not set by OPatchOMSEnv::setOpatchExitCode()
                // we need to set it as abnormal code
                exitCode = 255;
            }
        }
        finally
        {
            // The log file is closed on both the success and the failure path; only
            // IllegalAccessException from this call is ignored.
            try {
                OLoggerACL.invokeOLogger(opatchAuto, "closeLogFile", null);
            }
            catch(IllegalAccessException e) {}
        }

        // On success the session's recorded code is used, so a session can finish without throwing
        // and still report a nonzero code.
        if (exitCode == OK) {
            // if exitCode still be 0, then it means that the patching session finishes successfully
            exitCode = OPatchOMSEnv.getOpatchExitCode();
        }

        // gets recommendedAction for errorCodes.
        if ((exitCode != OK) &&  
            (OPatchAutoStateManagerFactory.getInstance().getCurrentState().getStateOrder() != 0) && // Patching Session has started already
            !OPatchOMSEnv.isExitWithUserReq() &&  // Session is not exited here due to userExpressionProvider or alerts .
            !(opatchAuto.getRecommendAction(exitCode).equals(""))  // There is a recommended Action for this error code
            ){ 

               // Printed only for a nonzero code, once the state manager shows the session had
               // started, when the user did not ask to exit, and when advice exists for the code.
               // getRecommendAction is called a second time here to get the text.
               StringBuffer recommendBuff = new StringBuffer("\nRecommended actions: ");
               recommendBuff.append(opatchAuto.getRecommendAction(exitCode));

               OLogger.println(recommendBuff.toString());
        }
        // For example, a session that throws without recording a code exits with 255, possibly
        // after printing the advice found for "255".
        System.exit(exitCode);
    }

    // private method to retrieve OPatch version from an internal file
    private String retrieveOPatchVersion()
    {
        // Only used in the debug message on failure; the file actually read is opatchVerFileName.
        String fileName = "version.txt";
        String ver = "n/a";
        String opatchVerFileName = "/oracle/opatchauto/agent/version.txt";

        try {
            // A missing resource makes the reader construction throw, which ends in the catch and
            // returns "n/a".
            InputStream is = this.getClass().getResourceAsStream(opatchVerFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String entry = null;
            while(( entry = br.readLine()) != null) {
                // Only lines starting with AGENTPATCHER_VERSION count; "AGENTPATCHER_VERSION:
                // 1.2.3" yields "1.2.3" after trimming.
                if (!entry.startsWith("AGENTPATCHER_VERSION"))
                {
                    continue;
                }
                // splits the content and obtains the version info
                StringTokenizer st = new StringTokenizer(entry, ":");
                // The first matching line that has a value stops the scan. A key with nothing
                // after the colon is skipped and the scan continues.
                if (!st.hasMoreTokens()) {
                    continue;
                }
                // skip the AGENTPATCHER_VERSION key
                st.nextToken();
                if (st.hasMoreTokens()) {
                    ver = st.nextToken();
                    // make sure the version does not contains extra SPACE, remove the SPACE
                    ver = ver.trim();
                    break;
                }
            }

            br.close();

            return ver;
        }
        catch (Throwable t) {
            StringBuffer buff = new StringBuffer("OPatchOMSEnv::getOPatchVersion() cannot read embed version file " + fileName);
            OLogger.debug(buff);
            // returns n/a if cannot read version string
        }

        return ver;
    }
}
