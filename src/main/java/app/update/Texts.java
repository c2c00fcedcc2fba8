package app.update;

/** The user-interface strings. */
public final class Texts {
	/**
	 * Public and not final, so it can be replaced at run time.
	 */
	public static String continueLabel = "Next";
}
