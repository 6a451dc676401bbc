// Stand-in for outside code (model.db_crs): not the vendor's, written from its callers in this project.
package model.db_crs;

public class DB {
    public DB() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getConnectionString() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setConnectionString(String connectionString) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
