package app.sync;

/** The user-interface strings. */
public final class Texts {
	/**
	 * This is a public static field, so callers may replace the label at run time.
	 */
	public static String next = "Next";
}
