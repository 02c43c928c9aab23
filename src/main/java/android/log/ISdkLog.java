package android.log;

/**
 * Receiver of the lines written through {@link L}, besides logcat.
 */
public interface ISdkLog {
    void log(LogLevel level, String log);
}
