// Stand-in for outside code (model.patchmodel): not the vendor's, written from its callers in this project.
package model.patchmodel;

public class PatchPackage {
}
