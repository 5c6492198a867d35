/*
 * A RequestBody whose factories mirror OkHttp's create methods and, for byte-based bodies, also
 * keep the text being sent. Only createFromByteRange records that text through setContent;
 * createFromString and createFromBytes reach it. SignatureInterceptor reads the text with
 * getContent to sign POST bodies. Bodies from createFromSource and createFromFile carry no
 * recorded text.
 */
package com.alrovio.news.net.api;

import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

/**
 * 可记录文本内容的请求体，签名计算时读取其中的内容
 */
public abstract class TextRequestBody extends RequestBody {

    /**
     * Null unless the byte-range factory or a caller sets it.
     */
    private String content;
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return content;
    }

    /** Returns a new request body that transmits {@code content}. */
    public static TextRequestBody createFromString(@Nullable MediaType contentType, String content) {
        // With a null media type, the text is encoded as UTF-8 and sent with no type. A type that
        // lacks a charset gets UTF-8, and "; charset=utf-8" is appended, so "application/json"
        // becomes "application/json; charset=utf-8".
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // A type that names a charset keeps it, and the text is encoded in that charset.
        return createFromBytes(contentType, content.getBytes(charset));
    }
    /** Returns a new request body that transmits {@code content}. */
    public static TextRequestBody createFromSource(
            @Nullable final MediaType contentType, final ByteString source) {
        // getContent() stays null for this body. StringBuffer.append of a null String writes
        // "null", so that is what the signer would add.
        return new TextRequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() throws IOException {
                return source.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(source);
            }
        };
    }

    /** Returns a new request body that transmits {@code content}. */
    public static TextRequestBody createFromBytes(@Nullable MediaType contentType, byte[] content) {
        return createFromByteRange(contentType, content, 0, content.length);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static TextRequestBody createFromByteRange(@Nullable final MediaType contentType,
                                                      final byte[] content, final int offset, final int byteCount) {
        // Rejects a null array; checkOffsetAndCount then rejects any offset or count outside the
        // array before a body is built.
        if (content == null) throw new NullPointerException("content == null");
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        TextRequestBody textRequestBody = new TextRequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
        // Decodes the sent bytes back with the platform default charset to record the text.
        textRequestBody.setContent(new String(content, offset, byteCount));
        return textRequestBody;
    }

    /** Returns a new request body that transmits the content of {@code file}. */
    public static TextRequestBody createFromFile(@Nullable final MediaType contentType, final File file) {
        if (file == null) throw new NullPointerException("content == null");

        return new TextRequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // The file's length is read when asked for, not when the body is created.
                return file.length();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                Source fileSink = null;
                try {
                    // The file is opened afresh on each writeTo, so the body can be written more
                    // than once, and it is closed even if writing fails.
                    fileSink = Okio.source(file);
                    sink.writeAll(fileSink);
                } finally {
                    Util.closeQuietly(fileSink);
                }
            }
        };
    }

    @Override
    @Nullable
    public abstract MediaType contentType();

    @Override
    public abstract void writeTo(BufferedSink sink) throws IOException;

    @Override
    public long contentLength() throws IOException {
        // -1 means unknown length; every factory here overrides it with a real size.
        return -1L;
    }
}
