package app.updater;

/** The image table: it holds no art, so an image draws nothing. */
public final class Sprite {
	static {
		Static.regClass(39);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	/**
	 * Left empty: every call draws nothing, whatever the arguments.
	 */
	public static void draw(Painter g, int imageId, int x, int y, int transform, int anchor) {
	}
}
