/*
 * Maps a file's extension to a content type, answers names under media/ with the whole file read
 * through Data, and measures media length in whole seconds, at least 1. A WAV file's length is the
 * bytes after a 44-byte header divided by the byte rate at offset 28; a TS file's is the gap
 * between the first and last PTS found in 188-byte packets, at 90,000 ticks a second. Pictures are
 * 8-bit RGB PNGs with colours taken from the path's hash code.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in server: media files from data/media (served with byte ranges), their duration, and
 * small PNG pictures drawn from the request path (stream icons, covers, TMDb images).
 */
final class Media {

    private Media() {
    }

    static String contentType(String file) {
        String name = file.toLowerCase(Locale.ROOT);
        if (name.endsWith(".ts")) {
            return "video/mp2t";
        }
        if (name.endsWith(".wav")) {
            return "audio/wav";
        }
        if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    static Http.Response serve(Data data, String file) {
        if (file.isEmpty() || !file.startsWith("media/") || !data.exists(file)) {
            return Http.Response.notFound();
        }
        return Http.Response.file(contentType(file), data.bytes(file));
    }

    /** Whole seconds of a media file (at least 1): from the WAV header or the TS time stamps. */
    static long duration(Data data, String file) {
        if (file.isEmpty() || !data.exists(file)) {
            return 1;
        }
        byte[] bytes = data.bytes(file);
        double seconds = 1;
        if (file.endsWith(".wav") && bytes.length > 44) {
            long byteRate = le32(bytes, 28);
            seconds = byteRate > 0 ? (bytes.length - 44) / (double) byteRate : 1;
        } else if (file.endsWith(".ts")) {
            long first = -1;
            long last = -1;
            for (int p = 0; p + 188 <= bytes.length; p += 188) {
                boolean unitStart = (bytes[p + 1] & 0x40) != 0;
                int adaptation = (bytes[p + 3] >> 4) & 3;
                int offset = p + 4 + (adaptation >= 2 ? 1 + (bytes[p + 4] & 0xff) : 0);
                if (unitStart && offset + 14 <= p + 188 && bytes[offset] == 0 && bytes[offset + 1] == 0
                        && bytes[offset + 2] == 1 && (bytes[offset + 7] & 0x80) != 0) {
                    long pts = ((long) (bytes[offset + 9] & 0x0e) << 29) | ((bytes[offset + 10] & 0xff) << 22)
                            | ((bytes[offset + 11] & 0xfe) << 14) | ((bytes[offset + 12] & 0xff) << 7)
                            | ((bytes[offset + 13] & 0xfe) >> 1);
                    if (first < 0) {
                        first = pts;
                    }
                    last = pts;
                }
            }
            seconds = first >= 0 ? (last - first) / 90000.0 : 1;
        }
        return Math.max(1, Math.round(Math.ceil(seconds)));
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }

    /**
     * A PNG for an image path: backdrops are wide, everything else is a poster. Its colours come
     * from the path, so each item has its own picture.
     */
    static Http.Response image(String path) {
        boolean wide = path.contains("backdrop") || path.contains("/w1280") || path.contains("/original");
        int width = wide ? 160 : 60;
        int height = wide ? 90 : 90;
        int hash = path.hashCode();
        int r1 = hash & 0xff;
        int g1 = (hash >> 8) & 0xff;
        int b1 = (hash >> 16) & 0xff;
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (r1 * (height - y) / height);
                raw[i++] = (byte) (g1 * (width - x) / width);
                raw[i++] = (byte) (b1 + (x + y) % 64);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            header.write(be32(width));
            header.write(be32(height));
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
                deflater.write(raw);
            }
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return Http.Response.file("image/png", png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] be32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(be32(content.length));
        png.write(typeBytes);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        png.write(be32((int) crc.getValue()));
    }
}
