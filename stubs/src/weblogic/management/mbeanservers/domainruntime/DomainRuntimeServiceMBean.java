// Stand-in for outside code (weblogic.management.mbeanservers.domainruntime): not the vendor's, written from its callers in this project.
package weblogic.management.mbeanservers.domainruntime;

import weblogic.management.configuration.DomainMBean;

public interface DomainRuntimeServiceMBean {
    String OBJECT_NAME = "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean";

    void getDomainRuntime();

    DomainMBean getDomainConfiguration();
}
