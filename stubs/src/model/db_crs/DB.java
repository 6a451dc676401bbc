// Stand-in for outside code (model.db_crs): not the vendor's, written from its callers in this project.
package model.db_crs;

public class DB {
    private String connectionString;

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }
}
