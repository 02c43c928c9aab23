/*
 * Looks up the _data column for a content URI through the content resolver and returns the first
 * row's value, or null when there is no cursor, no row, or no such column.
 */
package com.yalantis.ucrop.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public final class FileUtils {

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // moveToFirst is false for an empty result, which falls through to the null return.
            if (cursor != null && cursor.moveToFirst()) {
                column = cursor.getString(cursor.getColumnIndexOrThrow(column));
                return column;
            }
        } catch (IllegalArgumentException e) {
            String format = "getDataColumn: _data - [%s]";
            Object[] objArr = new Object[]{e.getMessage()};
            Log.i("FileUtils", String.format(Locale.getDefault(), format, objArr));
        } finally {
            // The finally block closes the cursor on every path, including after the early return
            // of a found value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
