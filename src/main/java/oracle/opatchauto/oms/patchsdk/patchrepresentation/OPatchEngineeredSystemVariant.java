package oracle.opatchauto.oms.patchsdk.patchrepresentation;

public class OPatchEngineeredSystemVariant extends PatchVariant {
}
