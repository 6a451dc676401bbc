// Stand-in for outside code (model): not the vendor's, written from its callers in this project.
package model;

public class BaseClass {
}
