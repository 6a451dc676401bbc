// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

import java.io.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.InventoryFactory;

/**
 * The OPatch operations on one Oracle home (file layout: OPatchContext). Applying a patch (NApply):
 * <pre>
 * &lt;patch&gt;/files/&lt;relpath&gt;  is copied to  &lt;OH&gt;/&lt;relpath&gt;
 * &lt;OH&gt;/inventory/oneoffs/&lt;id&gt;/backup/&lt;relpath&gt;   the file of the home it overwrote
 * &lt;OH&gt;/inventory/oneoffs/&lt;id&gt;/new_files.txt      the relpaths that did not exist before, one a line
 * &lt;OH&gt;/inventory/oneoffs/&lt;id&gt;/etc/...            copy of the patch's etc/ (metadata etc/config/inventory.xml)
 * &lt;OH&gt;/inventory/patches/&lt;id&gt;                     listing entry, one line "&lt;id&gt;:&lt;description&gt;"
 * </pre>
 * NRollback undoes it. The installed components of the home are those of its FMW inventory (InventoryFactory).
 * Every operation writes a session log &lt;OH&gt;/cfgtoollogs/opatch/opatch&lt;timestamp&gt;.log.
 */
public class OPatchTarget {
    final OPatchContext context;

    private String lastSessionLogFile;

    public OPatchTarget(OPatchContext oc) {
        context = oc;
    }

    /** Status 0 when every component of the patches set by OPatchContext.setPrereqPatchesToTest is installed. */
    public StatusCheck checkComponents() {
        StringBuffer log = new StringBuffer("checkComponents\n");
        Set<String> installed = installedComponents();
        int status = 0;
        for (OPatchPatch p : context.getPrereqPatchesToTest()) {
            for (OPatchComponent c : p.getComponentsAffected()) {
                boolean ok = installed.contains(c.getName() + ":" + c.getVersion());
                log.append("Patch ").append(p.getPatchId()).append(": component ").append(c.getName()).append(" ")
                   .append(c.getVersion()).append(ok ? " is installed\n" : " is not installed\n");
                if (!ok) {
                    status = 1;
                }
            }
        }
        writeSessionLog(log.toString());
        return new StatusCheck(status);
    }

    /** Apply list: patches not installed yet whose components are installed and whose prerequisite patches are there. */
    public IAnalysisReport NApplyReport(OPatchPatch[] patchobjects, OPatchNApplyOptions options) {
        StringBuffer log = new StringBuffer("NApplyReport\n");
        Set<String> installed = installedComponents();
        Set<String> incoming = new HashSet<String>();
        for (OPatchPatch p : patchobjects) {
            incoming.add(p.getPatchId());
        }
        final List<OPatchPatch> applyList = new ArrayList<OPatchPatch>();
        for (OPatchPatch p : patchobjects) {
            String reason = null;
            if (entryFile(p.getPatchId()).exists()) {
                reason = "is already installed";
            }
            for (OPatchComponent c : p.getComponentsAffected()) {
                if (reason == null && !installed.contains(c.getName() + ":" + c.getVersion())) {
                    reason = "needs component " + c.getName() + " " + c.getVersion() + ", which is not installed";
                }
            }
            for (String id : p.getPrereqPatchIDs()) {
                if (reason == null && !incoming.contains(id) && !entryFile(id).exists()) {
                    reason = "needs patch " + id + ", which is not installed";
                }
            }
            log.append("Patch ").append(p.getPatchId()).append(reason == null ? " will be applied" : " " + reason).append("\n");
            if (reason == null) {
                applyList.add(p);
            }
        }
        writeSessionLog(log.toString());
        return new IAnalysisReport() {
            public List<OPatchPatch> getNApplyPatches() {
                return applyList;
            }

            public List<OPatchPatch> getNRollbackPatches() {
                return new ArrayList<OPatchPatch>();
            }
        };
    }

    /** Applies the patches in their order; on a failure the patches of this call are taken out again. */
    public void NApply(OPatchPatch[] patchobjects, OPatchNApplyOptions options) throws OPatchException {
        StringBuffer log = new StringBuffer("NApply\n");
        List<OPatchPatch> done = new ArrayList<OPatchPatch>();
        try {
            for (OPatchPatch p : patchobjects) {
                done.add(p);
                apply(p, log);
                log.append("Patch ").append(p.getPatchId()).append(" successfully applied.\n");
            }
            writeSessionLog(log.toString());
        } catch (Exception e) {
            log.append("Apply failed: ").append(e.getMessage()).append("\nRestoring the Oracle home.\n");
            Collections.reverse(done);
            for (OPatchPatch p : done) {
                try {
                    rollback(p.getPatchId(), log);
                } catch (IOException re) {
                    log.append("Restore of patch ").append(p.getPatchId()).append(" failed: ").append(re.getMessage()).append("\n");
                }
            }
            writeSessionLog(log.toString());
            throw new OPatchException("Apply failed: " + e.getMessage() + " (log: " + lastSessionLogFile + ")");
        }
    }

    /** Rolls back installed patches, the last given first. */
    public void NRollback(OPatchPatch[] patchobjects) throws OPatchException {
        StringBuffer log = new StringBuffer("NRollback\n");
        try {
            for (int i = patchobjects.length - 1; i >= 0; i--) {
                String id = patchobjects[i].getPatchId();
                if (!entryFile(id).exists()) {
                    throw new IOException("patch " + id + " is not installed");
                }
                rollback(id, log);
                log.append("Patch ").append(id).append(" successfully rolled back.\n");
            }
            writeSessionLog(log.toString());
        } catch (IOException e) {
            log.append("Rollback failed: ").append(e.getMessage()).append("\n");
            writeSessionLog(log.toString());
            throw new OPatchException("Rollback failed: " + e.getMessage() + " (log: " + lastSessionLogFile + ")");
        }
    }

    public String getLastSessionLogFile() {
        return lastSessionLogFile;
    }

    /** Rollback list: the given patches that are installed. */
    public IAnalysisReport NRollbackReport(OPatchPatch[] autoRbPatches) {
        StringBuffer log = new StringBuffer("NRollbackReport\n");
        final List<OPatchPatch> rollbackList = new ArrayList<OPatchPatch>();
        for (OPatchPatch p : autoRbPatches) {
            boolean installed = entryFile(p.getPatchId()).exists();
            log.append("Patch ").append(p.getPatchId()).append(installed ? " will be rolled back\n" : " is not installed\n");
            if (installed) {
                rollbackList.add(p);
            }
        }
        writeSessionLog(log.toString());
        return new IAnalysisReport() {
            public List<OPatchPatch> getNApplyPatches() {
                return new ArrayList<OPatchPatch>();
            }

            public List<OPatchPatch> getNRollbackPatches() {
                return rollbackList;
            }
        };
    }

    public static class StatusCheck {
        private final int statusCode;

        StatusCheck(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    private void apply(OPatchPatch p, StringBuffer log) throws IOException {
        String id = p.getPatchId();
        if (entryFile(id).exists()) {
            throw new IOException("patch " + id + " is already installed");
        }
        Path home = Paths.get(context.getOracleHome());
        Path store = storeDir(id);
        Path files = Paths.get(p.getPatchLocation(), "files");
        List<String> newFiles = new ArrayList<String>();
        Files.createDirectories(store);
        if (Files.isDirectory(files)) {
            List<Path> payload = new ArrayList<Path>();
            try (java.util.stream.Stream<Path> s = Files.walk(files)) {
                s.filter(Files::isRegularFile).forEach(payload::add);
            }
            for (Path f : payload) {
                String rel = files.relativize(f).toString();
                Path target = home.resolve(rel);
                if (Files.exists(target)) {
                    Path backup = store.resolve("backup").resolve(rel);
                    Files.createDirectories(backup.getParent());
                    Files.copy(target, backup, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                } else {
                    newFiles.add(rel);
                }
                Files.write(store.resolve("new_files.txt"), newFiles);
                Files.createDirectories(target.getParent());
                Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                log.append("Copied ").append(rel).append("\n");
            }
        }
        Files.write(store.resolve("new_files.txt"), newFiles);
        copyTree(Paths.get(p.getPatchLocation(), "etc"), store.resolve("etc"));
        Files.createDirectories(entryFile(id).toPath().getParent());
        Files.write(entryFile(id).toPath(), Collections.singletonList(id + ":" + p.getPatchDescription()));
    }

    private void rollback(String id, StringBuffer log) throws IOException {
        Path home = Paths.get(context.getOracleHome());
        Path store = storeDir(id);
        Path newFiles = store.resolve("new_files.txt");
        if (Files.exists(newFiles)) {
            for (String rel : Files.readAllLines(newFiles)) {
                if (!rel.isEmpty()) {
                    Files.deleteIfExists(home.resolve(rel));
                    log.append("Removed ").append(rel).append("\n");
                }
            }
        }
        Path backup = store.resolve("backup");
        if (Files.isDirectory(backup)) {
            List<Path> saved = new ArrayList<Path>();
            try (java.util.stream.Stream<Path> s = Files.walk(backup)) {
                s.filter(Files::isRegularFile).forEach(saved::add);
            }
            for (Path f : saved) {
                String rel = backup.relativize(f).toString();
                Files.copy(f, home.resolve(rel), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                log.append("Restored ").append(rel).append("\n");
            }
        }
        entryFile(id).delete();
        deleteTree(store);
    }

    private Set<String> installedComponents() {
        Set<String> comps = new HashSet<String>();
        try {
            for (FeatureSet fs : InventoryFactory.getOracleHomeInventory(new File(context.getOracleHome())).getFeatureSets()) {
                for (Component c : fs.getComponents()) {
                    comps.add(c.getName() + ":" + c.getVersion());
                }
            }
        } catch (Exception e) {
            // no readable inventory: nothing is installed
        }
        return comps;
    }

    private File entryFile(String id) {
        return new File(context.getOracleHome(), "inventory" + File.separator + "patches" + File.separator + id);
    }

    private Path storeDir(String id) {
        return Paths.get(context.getOracleHome(), "inventory", "oneoffs", id);
    }

    private static void copyTree(Path src, Path dest) throws IOException {
        if (!Files.isDirectory(src)) {
            return;
        }
        List<Path> all = new ArrayList<Path>();
        try (java.util.stream.Stream<Path> s = Files.walk(src)) {
            s.forEach(all::add);
        }
        for (Path p : all) {
            Path t = dest.resolve(src.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(t);
            } else {
                Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        List<Path> all = new ArrayList<Path>();
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            s.forEach(all::add);
        }
        Collections.reverse(all);
        for (Path p : all) {
            Files.delete(p);
        }
    }

    private void writeSessionLog(String text) {
        File dir = new File(context.getOracleHome(), "cfgtoollogs" + File.separator + "opatch");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File f = new File(dir, "opatch" + stamp + ".log");
        for (int n = 1; f.exists(); n++) {
            f = new File(dir, "opatch" + stamp + "_" + n + ".log");
        }
        try {
            Files.write(f.toPath(), ("Oracle home: " + context.getOracleHome() + "\n" + text).getBytes());
            lastSessionLogFile = f.getPath();
        } catch (IOException e) {
            lastSessionLogFile = null;
        }
    }
}
