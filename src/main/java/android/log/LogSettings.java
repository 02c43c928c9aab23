package android.log;

/**
 * Where the SDK log is written: a folder under the public external storage and the file name in
 * it.
 */
public class LogSettings {

    private static final String FOLDER_NAME = "nemo/log";
    private static final String FILE_NAME = "nemo_sdk.log";

    public static String getFolderName() {
        return FOLDER_NAME;
    }

    public static String getFileName() {
        return FILE_NAME;
    }
}
