/*
 * Holds sprite sheet data, starting with four empty frame slots and loaded set to false.
 */
package app.sched;

public final class SpriteSheet {

    public Store store = new Store();
    public int count;
    public int index;
    public byte[] bytes;

    public byte[] data;
    public byte[][] frames;
    public Icons[] sprites;
    public boolean loaded;

    public SpriteSheet() {
        frames = new byte[4][];
        loaded = false;
    }
}
