package app.update;

/** The image table: it holds no art, so an image draws nothing. */
public final class Sprite {
	/**
	 * Every argument is ignored, so a call never draws and never fails.
	 */
	public static void drawImage(Painter g, int imageId, int x, int y, int transform, int anchor) {
	}
}
