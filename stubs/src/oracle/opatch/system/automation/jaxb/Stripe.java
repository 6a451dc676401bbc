// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

/** The kind of home (core, plugin) an action works on. */
public class Stripe {
    private final String homeType;

    public Stripe(String homeType) {
        this.homeType = homeType;
    }

    public String getHomeType() {
        return homeType;
    }
}
