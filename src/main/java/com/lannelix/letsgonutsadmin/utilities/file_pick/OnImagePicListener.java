/*
 * Gets an image picked through ImagePicUtil, as a bitmap plus a Uri for it.
 */
package com.lannelix.letsgonutsadmin.utilities.file_pick;

import android.graphics.Bitmap;
import android.net.Uri;

public interface OnImagePicListener {
    void onGetImage(Bitmap bitmap, Uri uri);
}
