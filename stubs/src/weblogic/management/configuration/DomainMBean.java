// Stand-in for outside code (weblogic.management.configuration): not the vendor's, written from its callers in this project.
package weblogic.management.configuration;

public interface DomainMBean {
    String getName();
}
