package app.updater;

import java.util.Calendar;
import java.util.Vector;

public final class Geo {
	static {
		Static.regClass(38);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	/**
	 * Splits from index from onward. A trailing separator gives an empty last part, and "a,,b"
	 * split on "," gives a, "", b.
	 */
	public static String[] split(String text, String sep, int from) {
		Vector parts = new Vector();
		int at;
		while ((at = text.indexOf(sep, from)) >= 0) {
			parts.addElement(text.substring(from, at));
			from = at + sep.length();
		}
		parts.addElement(text.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static Calendar now() {
		return Calendar.getInstance();
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		// The squares are summed in double and the root is truncated toward zero.
		return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
	}
}
