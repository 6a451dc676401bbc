// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import model.fafmw.J2EEApplication;

/** The EM console application (emgc) of an OMS. */
public class EMConsole extends J2EEApplication {
}
