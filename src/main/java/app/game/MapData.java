/*
 * Holds one map's tile bytes, size, raw bytes, lookup table and tile images, plus a loaded flag
 * that starts false.
 */
package app.game;

public final class MapData {
    public byte[] tileData;
    public byte[][] tileData2 = new byte[4][];
    public int width;
    public int height;
    public byte[] rawData;

    public LookupTable lookup = new LookupTable();
    public GameImage[] tiles;
    public boolean loaded;

    public MapData() {
        loaded = false;
    }
}
