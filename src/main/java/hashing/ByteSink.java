package hashing;

import java.io.IOException;

/**
 * Moves up to byteCount bytes into the queue, appending them at its tail. Returns the number of
 * bytes appended, or -1 when there are no more.
 */
public interface ByteSink {
  long write(ByteQueue sink, long byteCount) throws IOException;
}
