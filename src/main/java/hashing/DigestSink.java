/*
 * Wraps a ByteSink so bytes passing through write are also fed to a hash, either a MessageDigest
 * or a keyed Mac chosen by the factory methods. Each write hashes only the bytes it just appended
 * to the queue, and hash returns the result over all bytes seen since the last hash call.
 */
package hashing;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DigestSink extends DelegatingSink {

  public static DigestSink md5(ByteSink source) {
    return new DigestSink(source, "MD5");
  }

  public static DigestSink sha1(ByteSink source) {
    return new DigestSink(source, "SHA-1");
  }

  public static DigestSink sha256(ByteSink source) {
    return new DigestSink(source, "SHA-256");
  }

  public static DigestSink hmacSha1(ByteSink source, ByteData key) {
    return new DigestSink(source, key, "HmacSHA1");
  }

  public static DigestSink hmacSha256(ByteSink source, ByteData key) {
    return new DigestSink(source, key, "HmacSHA256");
  }

  private final MessageDigest digest;
  /**
   * Exactly one of digest and mac is non-null; write and hash choose by testing digest.
   */
  private final Mac mac;

  private DigestSink(ByteSink source, String algorithm) {
    super(source);
    try {
      this.digest = MessageDigest.getInstance(algorithm);
      this.mac = null;
    } catch (NoSuchAlgorithmException e) {
      // shouldn't happen for well-known algorithms
      throw new AssertionError();
    }
  }

  private DigestSink(ByteSink source, ByteData key, String algorithm) {
    super(source);
    try {
      this.mac = Mac.getInstance(algorithm);
      mac.init(new SecretKeySpec(key.toByteArray(), algorithm));
      this.digest = null;
    } catch (NoSuchAlgorithmException e) {
      // shouldn't happen for well-known algorithms
      throw new AssertionError();
    } catch (InvalidKeyException e) {
      // A key the Mac rejects reaches the caller as IllegalArgumentException.
      throw new IllegalArgumentException(e);
    }
  }

  @Override public long write(ByteQueue sink, long byteCount) throws IOException {
    long written = super.write(sink, byteCount);

    if (written != -1) {
      // Walk back to the segment holding the first new byte, then hash the new bytes forward.
      long start = sink.size - written;
      // Example: segments of 7 and 3 bytes, size 10, written 4 gives start 6; pos drops to 7, then
      // 0, stopping in the 7-byte segment.
      long pos = sink.size;

      BufferSegment s = sink.tail.next;
      while (pos > start) {
        s = s.prev;
        pos -= s.limit - s.pos;
      }

      while (pos < sink.size) {
        // There the offset is s.pos + 6, hashing 1 byte; start = pos then makes later offsets
        // s.pos, hashing all 3 bytes.
        int offset = (int) (s.pos + start - pos);
        if (digest != null) {
          digest.update(s.data, offset, s.limit - offset);
        } else {
          mac.update(s.data, offset, s.limit - offset);
        }
        pos += s.limit - s.pos;
        start = pos;
        s = s.next;
      }
    }

    return written;
  }

  public ByteData hash() {
    // digest() and doFinal() reset their engine, so the next call covers only later writes.
    return ByteData.of(digest != null ? digest.digest() : mac.doFinal());
  }
}
