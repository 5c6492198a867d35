package hashing;

/**
 * A piece of a ByteQueue: the readable bytes are data[pos..limit). Segments link in a circle
 * through prev and next; a new one links to itself.
 */
public final class BufferSegment {
  public final byte[] data;
  public int pos;
  public int limit;
  public BufferSegment prev;
  public BufferSegment next;

  public BufferSegment(byte[] data, int pos, int limit) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.prev = this;
    this.next = this;
  }
}
