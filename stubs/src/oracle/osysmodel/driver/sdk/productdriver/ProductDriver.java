// Stand-in for outside code (oracle.osysmodel.driver.sdk.productdriver): not the vendor's, written from its callers in this project.
package oracle.osysmodel.driver.sdk.productdriver;

/** Base of the product drivers that describe a product's configuration (GCDomainJMXProductDriver). */
public abstract class ProductDriver {
    public ProductDriver() {
    }
}
