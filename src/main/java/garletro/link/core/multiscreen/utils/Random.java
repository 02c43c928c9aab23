package garletro.link.core.multiscreen.utils;

/**
 * Shared random source for RTP sequence numbers, timestamps and SSRCs.
 */
public class Random {
    private static final java.util.Random random = new java.util.Random();

    public static int nextInt() {
        return random.nextInt();
    }

    public static long nextLong() {
        return random.nextLong();
    }
}
