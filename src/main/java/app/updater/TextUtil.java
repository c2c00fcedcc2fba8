package app.updater;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The fonts the client draws text with. */
public final class TextUtil {
	/**
	 * bubbleFont is the same object as smallFont.
	 */
	public static TextUtil smallFont = new TextUtil(Font.SIZE_SMALL), bubbleFont = smallFont;

	static {
		Static.regClass(51);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	final Font font;

	TextUtil(int size) {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
	}

	/** Breaks text at spaces into lines no wider than maxWidth. */
	public final String[] wrapText(String text, int maxWidth) {
		Vector lines = new Vector();
		String line = "";
		String[] words = Geo.split(text, " ", 0);
		for (int i = 0; i < words.length; i++) {
			String next = line.length() == 0 ? words[i] : line + " " + words[i];
			// The width check applies only once the line has text, so a single word wider than
			// maxWidth still gets a line of its own.
			if (line.length() > 0 && font.stringWidth(next) > maxWidth) {
				lines.addElement(line);
				next = words[i];
			}
			line = next;
		}
		// The last line is always added, so empty text gives one empty line.
		lines.addElement(line);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Draws s at x,y: align 0 from the left, 1 up to the right, 2 centred. */
	public final void drawString(Painter g, String s, int x, int y, int align) {
		int anchor = align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT;
		g.g.setFont(font);
		g.g.drawString(s, x, y, anchor | Graphics.TOP);
	}
}
