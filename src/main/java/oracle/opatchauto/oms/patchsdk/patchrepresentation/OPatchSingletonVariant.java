package oracle.opatchauto.oms.patchsdk.patchrepresentation;

public class OPatchSingletonVariant extends PatchVariant {
}
