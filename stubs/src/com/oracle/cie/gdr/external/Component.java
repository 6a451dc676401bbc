// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

public class Component {
    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
