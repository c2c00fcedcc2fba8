package app.sched;

/** The image table: it holds no art, so an image draws nothing. */
public final class Icons {
	/**
	 * Draws nothing for any id, so callers may pass any image id.
	 */
	public static void draw(Surface g, int imageId, int x, int y, int transform, int anchor) {
	}
}
