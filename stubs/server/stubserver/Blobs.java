/*
 * Part of the stand-in backend (StubServer) for tests and local runs: makes the files it serves
 * (placeholder PNG, short silent WAV for every media URL, small zip for the APK and the patch),
 * parses multipart uploads and computes MD5 signatures.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each builder writes its bytes into an in-memory stream and returns them. png deflates 32 rows of
 * RGB pixels, each row led by a zero filter byte, then wraps them in IHDR, IDAT and IEND chunks,
 * each chunk carrying a CRC over its type and data. wav writes little-endian header fields by
 * reversing DataOutputStream's big-endian order. multipart finds each part between CRLF-- boundary
 * lines, stops at the closing "--", and gives an empty string for a missing name or filename.
 */
final class Blobs {

    private Blobs() {
    }

    /** A 32x32 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int w = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < w; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(w);
        h.writeInt(w);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** Half a second of silence, 8 kHz 8-bit mono WAV. */
    static byte[] wav() throws IOException {
        int n = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + n));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(8000));
        d.writeInt(Integer.reverseBytes(8000));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 8));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(n));
        byte[] silence = new byte[n];
        Arrays.fill(silence, (byte) 128);
        d.write(silence);
        return out.toByteArray();
    }

    /** A small zip standing in for an APK or a patch file. */
    static byte[] zip(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("stub.txt"));
            z.write(("stand-in file " + name + " from the stub backend\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parts of a multipart/form-data body, each as {field name, file name, bytes}. */
    static List<Object[]> multipart(byte[] b, String contentType) {
        List<Object[]> parts = new ArrayList<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!m.find()) {
            return parts;
        }
        byte[] sep = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, Arrays.copyOfRange(sep, 2, sep.length), 0);
        while (pos >= 0) {
            int start = pos + sep.length - 2;
            if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(b, sep, head + 4);
            if (next < 0) {
                break;
            }
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            parts.add(new Object[]{attr(h, "name"), attr(h, "filename"), Arrays.copyOfRange(b, head + 4, next)});
            pos = next + 2;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (b[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
