// Stand-in for outside code (oracle.oplan.sdk.readme): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.readme;

import java.io.*;
import oracle.oplan.sdk.exec.api.ExecutionPlan;

public class ReadmeFactory {
    public ReadmeFactory() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void writePlanToHTML(File htmlFile, ExecutionPlan plan) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
