// Stand-in for outside code (model.common): not the vendor's, written from its callers in this project.
package model.common;

import model.BaseClass;

public abstract class AbstractBaseTarget extends BaseClass {
}
