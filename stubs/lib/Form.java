/* Stand-in for the runtime layer's form: a plain MIDP form. */
package lib;

public class Form extends javax.microedition.lcdui.Form {
	public Form(String title) {
		super(title);
	}
}
