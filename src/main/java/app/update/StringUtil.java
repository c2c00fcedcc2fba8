package app.update;

import java.util.Vector;

public final class StringUtil {
	/**
	 * sep must not be empty: indexOf finds an empty sep at from every time and the loop never
	 * ends. Example: split("a  b", " ", 0) gives "a", "", "b".
	 */
	public static String[] split(String text, String sep, int from) {
		Vector parts = new Vector();
		int at;
		while ((at = text.indexOf(sep, from)) >= 0) {
			parts.addElement(text.substring(from, at));
			from = at + sep.length();
		}
		// The text after the last separator is always added, so a trailing separator yields an
		// empty last element.
		parts.addElement(text.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
