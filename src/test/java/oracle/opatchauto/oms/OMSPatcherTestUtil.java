package oracle.opatchauto.oms;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

/**
 * Starts OMSPatcher the way users do: a child JVM running
 * oracle.opatchauto.oms.OPatchAuto as the non-root user 65534 (setpriv),
 * on a copy of a sample Oracle home from stubs/home that this user owns.
 */
public class OMSPatcherTestUtil {

    public static final String NON_ROOT_ID = "65534";

    private static String classPath;

    /** What a run printed (stdout and stderr together) and its exit code. */
    public static class Result {
        public final int exitCode;
        public final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }

        public String toString() {
            return "exit " + exitCode + "\n" + output;
        }
    }

    /** A fresh copy of stubs/home/<sampleName>, owned by the non-root user. */
    public static File newHome(String sampleName) throws Exception {
        File dir = newDir();
        File home = new File(dir, sampleName);
        copy(Paths.get("stubs", "home", sampleName), home.toPath());
        giveToNonRoot(dir);
        return home;
    }

    /** A fresh directory that the non-root user may write. */
    public static File newDir() throws Exception {
        File dir = Files.createTempDirectory("omsp-test-").toFile();
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
        return dir;
    }

    /** Copies a tree (e.g. a patch fixture from src/test/resources) to dest. */
    public static void copy(Path src, Path dest) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = dest.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    /** Hands a tree to the non-root user (a no-op when not run as root). */
    public static void giveToNonRoot(File f) throws Exception {
        if (isRoot()) {
            new ProcessBuilder("chown", "-R", NON_ROOT_ID + ":" + NON_ROOT_ID, f.getPath()).inheritIO().start().waitFor();
        }
    }

    /** Runs OPatchAuto on the home with the given arguments. */
    public static Result run(File home, String... args) throws Exception {
        return run(home, Collections.<String, String>emptyMap(), null, args);
    }

    /** Runs OPatchAuto with extra -D system properties and text on its standard input. */
    public static Result run(File home, Map<String, String> sysProps, String input, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        if (isRoot()) {
            cmd.addAll(Arrays.asList("setpriv", "--reuid=" + NON_ROOT_ID, "--regid=" + NON_ROOT_ID, "--clear-groups"));
        }
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-cp");
        cmd.add(classPath());
        if (home != null) {
            cmd.add("-DOMSPatcher.ORACLE_HOME=" + home.getPath());
            cmd.add("-DOMSPatcher.MW_HOME=" + home.getPath());
        }
        for (Map.Entry<String, String> e : sysProps.entrySet()) {
            cmd.add("-D" + e.getKey() + "=" + e.getValue());
        }
        cmd.add("oracle.opatchauto.oms.OPatchAuto");
        cmd.addAll(Arrays.asList(args));
        return exec(cmd, input);
    }

    /** Runs a command as it is (e.g. the same start as root) and collects its output. */
    public static Result exec(List<String> cmd, String input) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        pb.environment().remove("ORACLE_HOME");
        pb.environment().remove("MW_HOME");
        pb.environment().put("HOME", "/tmp");
        File out = File.createTempFile("omsp-out-", ".txt");
        pb.redirectOutput(out);
        Process p = pb.start();
        try (OutputStream os = p.getOutputStream()) {
            if (input != null) {
                os.write(input.getBytes());
            }
        }
        if (!p.waitFor(300, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String text = new String(Files.readAllBytes(out.toPath()));
        out.delete();
        return new Result(p.exitValue(), text);
    }

    /** The program's class path, copied where the non-root user can read it. */
    public static synchronized String classPath() throws Exception {
        if (classPath == null) {
            File dir = newDir();
            StringBuilder sb = new StringBuilder();
            Class<?>[] parts = {OPatchAuto.class, oracle.jdbc.driver.OracleDriver.class, org.h2.Driver.class};
            Set<String> seen = new HashSet<>();
            for (Class<?> c : parts) {
                Path src = Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI());
                if (!seen.add(src.toString())) {
                    continue;
                }
                Path dest = dir.toPath().resolve("cp" + seen.size() + (Files.isDirectory(src) ? "" : ".jar"));
                copy(src, dest);
                sb.append(sb.length() > 0 ? File.pathSeparator : "").append(dest);
            }
            Process p = new ProcessBuilder("chmod", "-R", "a+rX", dir.getPath()).inheritIO().start();
            p.waitFor();
            classPath = sb.toString();
        }
        return classPath;
    }

    /** The root program's own start, without setpriv. */
    public static List<String> rootCommand(File home, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath(), "-DOMSPatcher.ORACLE_HOME=" + home.getPath(), "-DOMSPatcher.MW_HOME=" + home.getPath(),
                "oracle.opatchauto.oms.OPatchAuto"));
        cmd.addAll(Arrays.asList(args));
        return cmd;
    }

    public static boolean isRoot() {
        return "root".equals(System.getProperty("user.name"));
    }
}
