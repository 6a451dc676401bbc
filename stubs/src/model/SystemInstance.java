// Stand-in for outside code (model): not the vendor's, written from its callers in this project.
package model;

import java.beans.XMLEncoder;
import java.io.*;
import java.util.*;

/**
 * The configuration of a system: the entities a product driver found.
 * writeFile stores the entities as a java.beans XML document (XMLEncoder), one
 * object element per bean with its properties.
 */
public class SystemInstance {
    private List<BaseClass> entities;

    public SystemInstance(List<BaseClass> entities, Object relations) {
        this.entities = entities;
    }

    public List<BaseClass> getEntities() {
        return entities;
    }

    public void writeFile(File file) {
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
            encoder.setExceptionListener(e -> {
                throw new RuntimeException(e);
            });
            encoder.writeObject(new ArrayList<BaseClass>(entities));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
