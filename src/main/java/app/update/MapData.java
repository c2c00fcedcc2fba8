/*
 * Holds one map's data: a table, sprites, four layer arrays left unallocated, raw bytes, size,
 * flags and a loaded marker.
 */
package app.update;

public final class MapData {
   public DataTable table = new DataTable();
   public Sprite[] sprites;
   public byte[][] layers;
   public byte[] data;
   public int width;
   public int height;
   public byte[] flags;
   public boolean loaded;

   public MapData() {
      this.layers = new byte[4][];
      this.loaded = false;
   }
}
