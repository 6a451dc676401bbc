package oracle.opatchauto.oms.patchsdk.patchrepresentation;

public abstract class PatchVariant {
}
