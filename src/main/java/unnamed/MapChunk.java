package unnamed;

public final class MapChunk {

    public byte[] header;
    public boolean loaded;
    public int width, height;

    public MapChunk() {
        // Four tile layers, each null until filled.
        tileData = new byte[4][];
        loaded = false;
    }

    public Sprite[] objects;

    public byte[] flags;
    public ByteBuffer cursor = new ByteBuffer();
    public byte[][] tileData;

}
