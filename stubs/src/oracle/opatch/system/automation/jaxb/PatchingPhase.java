// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;
import org.w3c.dom.Element;

/** The actions of one phase, in file order. */
public class PatchingPhase {
    private static final Map<String, Class<? extends ActionType>> KINDS = new HashMap<String, Class<? extends ActionType>>();

    static {
        KINDS.put("oms_lifecycle_action", OmsLifecycleAction.class);
        KINDS.put("oms_register", OmsRegister.class);
        KINDS.put("oms_deregister", OmsDeregister.class);
        KINDS.put("oms_rep_manager", OmsRepManager.class);
        KINDS.put("rcu_apply", RcuApply.class);
        KINDS.put("rcu_rollback", RcuRollback.class);
        KINDS.put("command_action", CommandAction.class);
    }

    private final List<ActionType> actions = new ArrayList<ActionType>();

    void read(Element phase) {
        for (Element el : Automation.children(phase, null)) {
            Class<? extends ActionType> kind = KINDS.get(el.getTagName());
            if (kind == null) {
                throw new RuntimeException("Unknown automation action <" + el.getTagName() + ">");
            }
            try {
                ActionType action = kind.getDeclaredConstructor().newInstance();
                action.read(el);
                actions.add(action);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public List<ActionType> getActions() {
        return actions;
    }
}
