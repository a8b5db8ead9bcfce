/*
 * Network, number, date and byte buffer helpers layered over BaseEventReporter and ValueUtils.
 */
package app.config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public final class MiscUtils extends BaseEventReporter {
    public static final DecimalFormat scoreFormat = new DecimalFormat("0.00");
    /**
     * The two patterns differ only in the separator between date and time, a space versus an
     * underscore.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yy HH-mm-ss"),
            fileStampFormat = new SimpleDateFormat("dd-MM-yy_HH-mm-ss");

    public static HttpURLConnection openConfiguredConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoOutput(true);
        // One second to connect; the read timeout keeps its default. Redirects are not followed,
        // so a 3xx response reaches the caller as is.
        conn.setConnectTimeout(1000);
        conn.setInstanceFollowRedirects(false);
        conn.setUseCaches(false);

        return conn;
    }

    // Compares all entries but the last; arrays of different length are not compared at all
    public static boolean sameLeadingEntries(String[] array1, String[] array2) {
        if (array1.length != array2.length) return true;

        // The loop condition itself never changes; exit comes from the break at index length - 1
        // or an early false, and one-element arrays skip it. Example: {a, b, x} against {a, b, y}
        // checks indices 0 and 1 only and returns true.
        for (int i = 0; array1.length > 1; i++) {
            if (i < array1.length - 1) {
                if (!array1[i].equals(array2[i]))
                    return false;
            } else
                break;
        }

        return true;
    }

    public static String readUtf8String(ByteBuffer buffer, int length) {
        // Reads exactly length bytes from the buffer's current position and advances it;
        // BufferUnderflowException if fewer remain.
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
