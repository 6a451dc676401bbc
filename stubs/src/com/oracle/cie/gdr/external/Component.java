// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

public class Component {
    private final String name;
    private final String version;

    Component(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
