/*
 * Holds one shared Gson and turns JSON text into gzip bytes and back. It uses UTF-8 in both
 * directions so non-ASCII text survives the round trip.
 */
package app.order.util;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shared Gson and the gzip form in which order models cross a parcel.
 */
public final class JsonCodec {
    /**
     * Gson instances are thread-safe, so this one instance can serve every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    public static byte[] compress(String json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The try closes the gzip stream before toByteArray runs; closing writes the gzip trailer,
        // so reading the buffer earlier would give a truncated stream. An empty string still
        // yields a valid gzip member.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /**
     * Throws IOException when the bytes are not gzip or are cut short; compressed empty text
     * decodes back to the empty string.
     */
    public static String decompress(byte[] compressed) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
