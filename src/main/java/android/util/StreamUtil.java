package android.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the project (not part of the Android framework).
 */
public class StreamUtil {

    /**
     * Closes each non-null stream, ignoring close errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
