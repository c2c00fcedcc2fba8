package app.game;

/** The image table: it holds no art, so an image draws nothing. */
public final class GameImage {
	/**
	 * Draws nothing for any id.
	 */
	public static void drawById(GraphicsContext g, int imageId, int x, int y, int transform, int anchor) {
	}
}
