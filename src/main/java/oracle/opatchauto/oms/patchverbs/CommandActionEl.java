package oracle.opatchauto.oms.patchverbs;

import java.util.*;

public class CommandActionEl {
    public CommandActionEl(String runAs, String completeScriptPath, List parameters) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPreAction(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
