package android.log;

/**
 * Log levels of the SDK log. The value is the number the native log takes in front of each
 * "uilog" line.
 */
public enum LogLevel {
    LogLevel_Debug(1),
    LogLevel_Info(2),
    LogLevel_Warning(3),
    LogLevel_Error(4);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
