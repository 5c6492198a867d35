package hashing;

import java.io.IOException;

/**
 * A ByteSink that hands every write on to the one it wraps; subclasses add to it.
 */
public abstract class DelegatingSink implements ByteSink {
  private final ByteSink delegate;

  public DelegatingSink(ByteSink delegate) {
    this.delegate = delegate;
  }

  @Override public long write(ByteQueue sink, long byteCount) throws IOException {
    return delegate.write(sink, byteCount);
  }
}
