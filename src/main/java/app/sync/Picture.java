package app.sync;

/** The image table: it holds no art, so an image draws nothing. */
public final class Picture {
	/**
	 * Draws nothing for any imageId and raises no error.
	 */
	public static void draw(Painter g, int imageId, int x, int y, int transform, int anchor) {
	}
}
