/*
 * Checks that DigestSink hashes exactly the bytes it pulls from an upstream ByteSink into a
 * ByteQueue, for MD5, SHA-1, SHA-256, HmacSHA1 and HmacSHA256. Source appends a running byte
 * sequence into small segments, records each byte it adds, and returns -1 once it is marked
 * exhausted. The expected value comes from the JDK's MessageDigest or Mac over the recorded bytes.
 * It is compared with the sink's hash() after a write has returned -1.
 */
package com.alrovio.news.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import hashing.BufferSegment;
import hashing.ByteData;
import hashing.ByteQueue;
import hashing.ByteSink;
import hashing.DigestSink;

/**
 * hashing.DigestSink: the hash of every byte moved through it, whatever segments they land in.
 */
public class DigestSinkTest {

    private static final byte[] KEY = "secret-key".getBytes(StandardCharsets.UTF_8);

    @Test
    public void hashesEveryByteMovedAcrossSegments() throws Exception {
        // A non-null second entry marks an HMAC case; the key used is always KEY.
        String[][] cases = {{"MD5", null}, {"SHA-1", null}, {"SHA-256", null}, {"HmacSHA1", "k"}, {"HmacSHA256", "k"}};
        for (String[] c : cases) {
            Source source = new Source();
            ByteQueue queue = new ByteQueue();
            // These 5 bytes are queued before the sink exists, and resetting written keeps them
            // out of the expected hash.
            source.append(queue, 5); // already in the queue: not part of the hash
            source.written.reset();
            DigestSink sink = sink(c[0], source);
            assertEquals(7, sink.write(queue, 7));      // fills the tail segment, then a new one
            assertEquals(20, sink.write(queue, 20));    // spans three segments
            assertEquals(1, sink.write(queue, 1));
            source.exhausted = true;
            // Once the source is exhausted, write returns -1, so the hash covers 7 + 20 + 1 = 28
            // bytes.
            assertEquals(-1, sink.write(queue, 10));

            byte[] expected;
            if (c[1] == null) {
                expected = MessageDigest.getInstance(c[0]).digest(source.written.toByteArray());
            } else {
                Mac mac = Mac.getInstance(c[0]);
                mac.init(new SecretKeySpec(KEY, c[0]));
                expected = mac.doFinal(source.written.toByteArray());
            }
            assertArrayEquals(c[0], expected, sink.hash().toByteArray());
        }
    }

    private static DigestSink sink(String algorithm, ByteSink source) {
        switch (algorithm) {
            case "MD5":
                return DigestSink.md5(source);
            case "SHA-1":
                return DigestSink.sha1(source);
            case "SHA-256":
                return DigestSink.sha256(source);
            case "HmacSHA1":
                return DigestSink.hmacSha1(source, ByteData.of(KEY));
            default:
                return DigestSink.hmacSha256(source, ByteData.of(KEY));
        }
    }

    /** Appends counting bytes to the queue in segments of at most 8 bytes, the last one filled first. */
    private static final class Source implements ByteSink {
        /**
         * Every byte appended, in order: the input the expected hash is computed over.
         */
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        boolean exhausted;
        private int next = 1;

        @Override
        public long write(ByteQueue queue, long byteCount) throws IOException {
            if (exhausted) {
                return -1;
            }
            append(queue, (int) byteCount);
            return byteCount;
        }

        void append(ByteQueue queue, int count) {
            for (int i = 0; i < count; i++) {
                BufferSegment tail = queue.tail;
                if (tail == null || tail.limit == tail.data.length) {
                    // A missing or full tail gets a new 8-byte segment; the links below assume a
                    // circular list in which tail.next is never null.
                    BufferSegment s = new BufferSegment(new byte[8], 2, 2);
                    if (tail != null) {
                        s.prev = tail;
                        s.next = tail.next;
                        tail.next.prev = s;
                        tail.next = s;
                    }
                    queue.tail = tail = s;
                }
                // The segment and written both keep the low 8 bits of next, which then grows as
                // next * 31 + 7: 1, 38, then 1185, stored as 0xA1.
                tail.data[tail.limit++] = (byte) next;
                written.write(next);
                next = next * 31 + 7;
                // The queue's size is raised by hand for each byte, to match what the segments
                // hold.
                queue.size++;
            }
        }
    }
}
