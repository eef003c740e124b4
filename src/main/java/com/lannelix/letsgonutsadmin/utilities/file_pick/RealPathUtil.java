/*
 * Turns an image Uri into a file system path. A file: Uri gives its own path, and a content: Uri
 * is looked up in the MediaStore data column of its provider. Any other scheme, including none, is
 * refused with a URISyntaxException.
 */
package com.lannelix.letsgonutsadmin.utilities.file_pick;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class RealPathUtil {

    /**
     * The file path behind a file: Uri, or behind a MediaStore content: Uri.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                // A null cursor or one with no rows falls through to the exception below, and the
                // cursor is closed either way.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
        }
        throw new URISyntaxException(uri.toString(), "No file behind this Uri");
    }
}
