package vulture.module.call;

/**
 * Tells whether the current thread is the wrong one for call processing.
 */
public interface ThreadValidator {
    /**
     * @return true when the caller is not on the expected thread
     */
    boolean invalidate();
}
