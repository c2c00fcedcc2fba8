package unnamed;

/** The image table: it holds no art, so an image draws nothing. */
public final class Sprite {
	/**
	 * Every call draws nothing, whatever imageId is.
	 */
	public static void drawImage(Graphics g, int imageId, int x, int y, int transform, int anchor) {
	}
}
