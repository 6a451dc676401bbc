/*
 * Maps each sub-patch to the Oracle homes it applies to, in insertion order. The queries by home
 * scan every entry, so they take time linear in the number of sub-patches.
 */
package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.opatch.opatchsdk.OPatchPatch;

/**
 * Which Oracle homes each sub-patch applies to (OracleHomePatchMapUtil.getApplyPatchOHMap).
 */
public class OracleHomePatchMap {
    private final Map<OPatchPatch, List<String>> patchHomes = new LinkedHashMap<OPatchPatch, List<String>>();

    public Iterator<OPatchPatch> getListOfOPatchPatches() {
        // Copies the keys first, so remove() during the iteration raises no
        // ConcurrentModificationException.
        return new ArrayList<OPatchPatch>(patchHomes.keySet()).iterator();
    }

    public Iterator<String> getListOfHomes(OPatchPatch po) {
        List<String> homes = patchHomes.get(po);
        // A sub-patch never added gives null, not an empty iterator.
        return homes == null ? null : homes.iterator();
    }

    /** Removes the sub-patches of the Oracle home and returns them. */
    public OPatchPatch[] remove(String oracleHomePath) {
        // Collected before removing, so the map is not changed while it is being scanned.
        OPatchPatch[] patches = getOPatchPatches(oracleHomePath);
        for (OPatchPatch po : patches) {
            patchHomes.remove(po);
        }
        return patches;
    }

    public void add(OPatchPatch oPatchPatch, String[] oracleHomes) {
        // Adding a sub-patch again replaces its homes; the copy keeps later changes to the array
        // out of the map.
        patchHomes.put(oPatchPatch, new ArrayList<String>(Arrays.asList(oracleHomes)));
    }

    public String[] getAllHomes() {
        // A home shared by several sub-patches appears once, at its first position.
        Set<String> homes = new LinkedHashSet<String>();
        for (List<String> l : patchHomes.values()) {
            homes.addAll(l);
        }
        return homes.toArray(new String[homes.size()]);
    }

    public OPatchPatch[] getOPatchPatches(String ohPath) {
        List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
        for (Map.Entry<OPatchPatch, List<String>> e : patchHomes.entrySet()) {
            if (e.getValue().contains(ohPath)) {
                patches.add(e.getKey());
            }
        }
        return patches.toArray(new OPatchPatch[patches.size()]);
    }
}
