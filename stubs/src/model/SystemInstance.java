// Stand-in for outside code (model): not the vendor's, written from its callers in this project.
package model;

import java.util.*;
import java.io.*;

public class SystemInstance {
    public SystemInstance(List<BaseClass> entities, Object relations) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<BaseClass> getEntities() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void writeFile(File file) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
