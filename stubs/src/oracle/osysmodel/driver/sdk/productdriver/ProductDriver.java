// Stand-in for outside code (oracle.osysmodel.driver.sdk.productdriver): not the vendor's, written from its callers in this project.
package oracle.osysmodel.driver.sdk.productdriver;

public abstract class ProductDriver {
    public ProductDriver() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
