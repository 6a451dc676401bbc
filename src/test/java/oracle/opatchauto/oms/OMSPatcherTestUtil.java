package oracle.opatchauto.oms;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

/**
 * Starts OMSPatcher the way users do: its launcher <OH>/OMSPatcher/omspatcher (src/main/sh/omspatcher), as the
 * non-root user 65534 (setpriv), on a copy of a sample Oracle home from stubs/home that this user owns and in
 * which OMSPatcher is installed as the README says.
 */
public class OMSPatcherTestUtil {

    /**
     * The same id serves as uid and gid for chown and setpriv, so the launched process owns the
     * copies it writes to.
     */
    public static final String NON_ROOT_ID = "65534";

    /**
     * Built once per JVM and shared by every home through a symbolic link; see jlib().
     */
    private static File jlib;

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

    /**
     * A fresh copy of stubs/home/<sampleName>, owned by the non-root user, with OMSPatcher installed in
     * OMSPatcher/: the launcher, jlib/ (the build's classes and jars, shared by the homes) and the perl scripts in oms/.
     */
    public static File newHome(String sampleName) throws Exception {
        File dir = newDir();
        File home = new File(dir, sampleName);
        copy(Paths.get("stubs", "home", sampleName), home.toPath());
        File runningDir = new File(home, "OMSPatcher");
        copy(Paths.get("src", "main", "perl", "oms"), new File(runningDir, "oms").toPath());
        copy(Paths.get("src", "main", "sh", "omspatcher"), new File(runningDir, "omspatcher").toPath());
        // A link, not a copy, so all homes share one build; the target must stay readable by the
        // non-root user, which is why jlib() runs chmod.
        Files.createSymbolicLink(new File(runningDir, "jlib").toPath(), jlib().toPath());
        // The whole temporary directory is given away, not only the home inside it.
        giveToNonRoot(dir);
        return home;
    }

    /** A fresh directory that the non-root user may write. */
    public static File newDir() throws Exception {
        File dir = Files.createTempDirectory("omsp-test-").toFile();
        // Readable, writable and searchable by everyone, so the non-root user can use it even when
        // it is not chowned.
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
        return dir;
    }

    /** Copies a tree (e.g. a patch fixture from src/test/resources) to dest. */
    public static void copy(Path src, Path dest) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // The relative part goes through toString so that src and dest may be on different
                // file systems, for example a resource path inside a jar.
                Path t = dest.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    // COPY_ATTRIBUTES keeps the permissions, so the copied launcher and perl
                    // scripts stay executable.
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

    /** Runs the home's launcher with the given arguments. */
    public static Result run(File home, String... args) throws Exception {
        return run(home, Collections.<String, String>emptyMap(), null, args);
    }

    /** Runs the home's launcher with extra environment variables and text on its standard input. */
    public static Result run(File home, Map<String, String> env, String input, String... args) throws Exception {
        List<String> cmd = asNonRoot(new File(home, "OMSPatcher/omspatcher").getPath());
        cmd.addAll(Arrays.asList(args));
        return exec(cmd, env, input);
    }

    /** The command run as the non-root user (through setpriv when this is root). */
    public static List<String> asNonRoot(String... command) {
        List<String> cmd = new ArrayList<>();
        if (isRoot()) {
            // setpriv switches uid and gid and drops root's supplementary groups before running
            // the command.
            cmd.addAll(Arrays.asList("setpriv", "--reuid=" + NON_ROOT_ID, "--regid=" + NON_ROOT_ID, "--clear-groups"));
        }
        cmd.addAll(Arrays.asList(command));
        return cmd;
    }

    /** Runs a command as it is (e.g. a generated script, or the launcher as root) and collects its output. */
    public static Result exec(List<String> cmd, Map<String, String> env, String input) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        // The caller's ORACLE_HOME and MW_HOME must not reach the run.
        pb.environment().remove("ORACLE_HOME");
        pb.environment().remove("MW_HOME");
        // HOME points to a directory any user can write; env is applied last, so it can override
        // these defaults.
        pb.environment().put("HOME", "/tmp");
        pb.environment().put("JAVA_HOME", System.getProperty("java.home"));
        pb.environment().putAll(env);
        // Output goes to a file, not a pipe, so a process that prints a lot cannot block on a full
        // pipe before waitFor returns.
        File out = File.createTempFile("omsp-out-", ".txt");
        pb.redirectOutput(out);
        Process p = pb.start();
        // Standard input is always closed, so a prompt that reads it gets end of input instead of
        // waiting.
        try (OutputStream os = p.getOutputStream()) {
            if (input != null) {
                os.write(input.getBytes());
            }
        }
        // A run gets 300 seconds before it is killed.
        if (!p.waitFor(300, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String text = new String(Files.readAllBytes(out.toPath()));
        out.delete();
        return new Result(p.exitValue(), text);
    }

    /** The installed jlib/ of OMSPatcher: the build's classes as classes/ and its jars, where any user can read them. */
    private static synchronized File jlib() throws Exception {
        if (jlib == null) {
            File dir = new File(newDir(), "jlib");
            // A directory of classes is copied as classes/, and a jar keeps its file name.
            for (Class<?> c : new Class<?>[] {OPatchAuto.class, org.h2.Driver.class}) {
                Path src = Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI());
                copy(src, dir.toPath().resolve(Files.isDirectory(src) ? "classes" : src.getFileName().toString()));
            }
            // a+rX gives read access to all users and search access on directories, without making
            // plain files executable.
            new ProcessBuilder("chmod", "-R", "a+rX", dir.getPath()).inheritIO().start().waitFor();
            jlib = dir;
        }
        return jlib;
    }

    public static boolean isRoot() {
        // Decided by user.name alone: as root, work is handed to NON_ROOT_ID; otherwise everything
        // runs as the current user.
        return "root".equals(System.getProperty("user.name"));
    }
}
