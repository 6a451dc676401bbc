// Stand-in for outside code (model.fafmw): not the vendor's, written from its callers in this project.
package model.fafmw;

public class WLAdminServer extends WLServer {
    private String protocol;
    private String userName;
    private String password;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
