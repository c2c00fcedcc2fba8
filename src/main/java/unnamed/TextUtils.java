package unnamed;

import java.util.Vector;

/** The fonts the client draws text with. */
public final class TextUtils {
	/**
	 * bubbleFont is the same object as wrapFont, not a copy.
	 */
	public static Font wrapFont = new Font(), bubbleFont = wrapFont;

	public static final class Font {
		final javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(
				javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN,
				javax.microedition.lcdui.Font.SIZE_SMALL);

		/** Breaks text at spaces into lines no wider than maxWidth. */
		public final String[] wrap(String text, int maxWidth) {
			Vector lines = new Vector();
			String line = "";
			String[] words = StringUtils.split(text, " ", 0);
			for (int i = 0; i < words.length; i++) {
				String next = line.length() == 0 ? words[i] : line + " " + words[i];
				// Only a non-empty line is broken, so a word wider than maxWidth still gets a line
				// of its own.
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
		public final void drawString(Graphics g, String s, int x, int y, int align) {
			// Any other align value draws from the left.
			int anchor = align == 2 ? javax.microedition.lcdui.Graphics.HCENTER
					: align == 1 ? javax.microedition.lcdui.Graphics.RIGHT : javax.microedition.lcdui.Graphics.LEFT;
			g.g.setFont(font);
			g.g.drawString(s, x, y, anchor | javax.microedition.lcdui.Graphics.TOP);
		}
	}
}
