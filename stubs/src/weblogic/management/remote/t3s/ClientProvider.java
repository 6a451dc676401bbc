// Stand-in for outside code (weblogic.management.remote.t3s): not the vendor's, written from its callers in this project.
package weblogic.management.remote.t3s;

/** Connector for service:jmx:t3s://...: served like t3 (see weblogic.management.remote.t3.ClientProvider). */
public class ClientProvider extends weblogic.management.remote.t3.ClientProvider {
}
