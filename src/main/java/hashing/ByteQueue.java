package hashing;

/**
 * Bytes held in a circular list of segments: tail is the last segment (tail.next the first), size
 * the number of readable bytes in all of them.
 */
public final class ByteQueue {
  public long size;
  public BufferSegment tail;
}
