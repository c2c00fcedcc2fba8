/*
 * Holds the data of one map: tile pictures, byte layers, flags, size and a dirty marker.
 */
package app.sync;

public final class MapData
{
    public DataBlock buffer = new DataBlock();
    public Picture[] tiles;
    public byte[][] layers;
    public byte[] data;
    public int width;
    public int height;
    public byte[] flags;
    public boolean dirty = false;

    public MapData()
    {
        // Only the four row slots are made; each layer array stays null until it is filled
        // elsewhere.
        this.layers = new byte[4][];
    }
}
