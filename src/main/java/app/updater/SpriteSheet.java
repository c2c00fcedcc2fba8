/*
 * Holds a sprite sheet's raw bytes, four chunk slots, decoded sprites and frame counters; starts
 * not dirty.
 */
package app.updater;

public final class SpriteSheet {
   public ByteStore dataBuffer = new ByteStore();
   public Sprite[] sprites;
   public byte[][] chunks;
   public byte[] rawData;
   public int frameCount;
   public int currentFrame;
   public byte[] payload;
   public boolean dirty;

   public SpriteSheet() {
      this.chunks = new byte[4][];
      this.dirty = false;
   }

}
