/* Stand-in for the runtime layer's display access: hands out the MIDlet's own MIDP display. */
package lib;

import javax.microedition.midlet.MIDlet;

public final class Display {
	private Display() {
	}

	public static javax.microedition.lcdui.Display getDisplay(MIDlet midlet) {
		return javax.microedition.lcdui.Display.getDisplay(midlet);
	}
}
