// Stand-in for outside code (OPatch's command line, <OH>/OPatch/opatch): not the vendor's, written from the commands
// this project writes for it. Runs napply and nrollback through the OPatch SDK stand-in of this package.
package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.*;

/**
 * <pre>
 * opatch napply &lt;patch location&gt; [-oh &lt;OH&gt;] [-invPtrLoc &lt;file&gt;] [-silent]   every patch directory in the location
 * opatch nrollback -id &lt;id&gt;[,&lt;id&gt;...] [-oh &lt;OH&gt;] [-invPtrLoc &lt;file&gt;] [-silent]
 * </pre>
 * The first argument is the Oracle home of the opatch script, used when -oh is not given. Exit code 0 on success,
 * 1 with a message on standard error otherwise.
 */
public class OPatchCommandLine {

    public static void main(String[] args) {
        try {
            run(args);
            System.out.println("OPatch succeeded.");
        } catch (Exception e) {
            System.err.println("OPatch failed: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void run(String[] args) throws Exception {
        if (args.length < 2) {
            throw new Exception("usage: opatch napply <patch location> | nrollback -id <ids> [-oh <OH>] [-invPtrLoc <file>] [-silent]");
        }
        String oh = args[0];
        String verb = args[1];
        String location = null;
        String ids = null;
        String invPtrLoc = null;
        for (int i = 2; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-silent")) {
                continue;
            }
            if (a.equals("-oh") || a.equals("-invPtrLoc") || a.equals("-id")) {
                if (i + 1 >= args.length) {
                    throw new Exception("option " + a + " needs a value");
                }
                String value = args[++i];
                if (a.equals("-oh")) {
                    oh = value;
                } else if (a.equals("-invPtrLoc")) {
                    invPtrLoc = value;
                } else {
                    ids = value;
                }
            } else if (location == null && !a.startsWith("-") && verb.equals("napply")) {
                location = a;
            } else {
                throw new Exception("unknown argument \"" + a + "\"");
            }
        }
        if (invPtrLoc != null && !(new File(invPtrLoc).isFile() && new File(invPtrLoc).canRead())) {
            throw new Exception("the inventory pointer file \"" + invPtrLoc + "\" is not readable");
        }
        OPatchContext oc = OPatchContext.getInstance(oh, invPtrLoc);
        OPatchTarget target = new OPatchTarget(oc);
        if (verb.equals("napply") && location != null && ids == null) {
            List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
            File[] dirs = new File(location).listFiles();
            if (dirs == null) {
                throw new Exception("the patch location \"" + location + "\" is not a directory");
            }
            Arrays.sort(dirs);
            for (File d : dirs) {
                if (new File(d, "etc" + File.separator + "config" + File.separator + "inventory.xml").isFile()) {
                    patches.add(new OPatchPatch(d.getPath()));
                }
            }
            List<OPatchPatch> applyList = target.NApplyReport(patches.toArray(new OPatchPatch[0]), new OPatchNApplyOptions()).getNApplyPatches();
            target.NApply(applyList.toArray(new OPatchPatch[0]), new OPatchNApplyOptions());
            for (OPatchPatch p : applyList) {
                System.out.println("Patch " + p.getPatchId() + " successfully applied.");
            }
        } else if (verb.equals("nrollback") && ids != null && location == null) {
            List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
            for (String id : ids.split(",")) {
                patches.add(oc.getInstalledActivePatch(id.trim()));
            }
            target.NRollback(patches.toArray(new OPatchPatch[0]));
            System.out.println("Patch(es) " + ids + " successfully rolled back.");
        } else {
            throw new Exception("unsupported command \"" + verb + "\" (napply <patch location> or nrollback -id <ids>)");
        }
        System.out.println("Log file location: " + target.getLastSessionLogFile());
    }
}
