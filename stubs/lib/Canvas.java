/* Stand-in for the runtime layer's canvas: a plain MIDP canvas. */
package lib;

public abstract class Canvas extends javax.microedition.lcdui.Canvas {
}
