package unnamed;

/** A growable byte buffer for map data. */
public final class ByteBuffer {
	/**
	 * Starts as an empty array, not null, so reading its length is safe before any data arrives.
	 */
	public byte[] data = new byte[0];
}
