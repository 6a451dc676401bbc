// Stand-in for outside code (oracle.sysman.oii.oiix): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiix;

public class OiixFileOps {
    /** Sets the permission bits (e.g. 0750) of the file. */
    public static void changePermission(String file, int mode) {
        java.util.Set<java.nio.file.attribute.PosixFilePermission> perms = new java.util.HashSet<java.nio.file.attribute.PosixFilePermission>();
        java.nio.file.attribute.PosixFilePermission[] bits = java.nio.file.attribute.PosixFilePermission.values();
        for (int i = 0; i < bits.length; i++) {
            if ((mode & (0400 >> i)) != 0) {
                perms.add(bits[i]);
            }
        }
        try {
            java.nio.file.Files.setPosixFilePermissions(java.nio.file.Paths.get(file), perms);
        } catch (java.io.IOException e) {
            throw new RuntimeException("Not able to change the permissions of " + file + ": " + e.getMessage());
        }
    }
}
