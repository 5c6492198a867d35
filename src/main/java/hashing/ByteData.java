/*
 * Copies the array in of() and again out in toByteArray(), so callers never hold the stored array.
 */
package hashing;

/**
 * An immutable byte string.
 */
public final class ByteData {
  private final byte[] data;

  private ByteData(byte[] data) {
    this.data = data;
  }

  public static ByteData of(byte[] data) {
    return new ByteData(data.clone());
  }

  public byte[] toByteArray() {
    return data.clone();
  }
}
