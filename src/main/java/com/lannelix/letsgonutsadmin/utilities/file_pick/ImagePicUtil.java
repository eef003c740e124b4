/*
 * Runs the pick as a short exchange with the host activity. A dialog chooses the source, pick
 * checks that source's runtime permission, and it either asks for the permission or starts the
 * matching system activity for a result. The host has to pass its permission and activity results
 * on to this object, and the shared request codes tie each result back to the choice made. A
 * granted permission restarts pick, and a returned image goes to the listener set beforehand.
 */
package com.lannelix.letsgonutsadmin.utilities.file_pick;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or choose an image from the gallery, asking first for the permission
 * that the choice needs. The image reaches the listener with a Uri of its file.
 */
public class ImagePicUtil {
    /**
     * Each code serves twice, as the permission request code and as the activity request code, so
     * either kind of result can be traced back to camera or gallery.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;

    private final Activity activity;
    /**
     * Must be set before a result comes back; with no listener, onActivityResult drops the image.
     */
    private OnImagePicListener imagePicListener;

    public ImagePicUtil(Activity activity) {
        this.activity = activity;
    }

    public void setImageListener(OnImagePicListener imagePicListener) {
        this.imagePicListener = imagePicListener;
    }

    public void selectImageType() {
        new AlertDialog.Builder(activity)
                .setTitle("Attach image")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Item 0 is Camera; any other item picks the gallery.
                        pick(i == 0 ? REQUEST_CAMERA : REQUEST_GALLERY);
                    }
                })
                .show();
    }

    private void pick(int requestCode) {
        String permission = requestCode == REQUEST_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Without the permission only the request is made; the picker starts later, when the grant
        // comes back through onRequestPermissionsResult and that method calls pick again.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else if (requestCode == REQUEST_CAMERA) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, because pick asks for one permission at a time;
        // a denial or an unknown code does nothing.
        if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pick(requestCode);
        }
    }

    /**
     * A photo is saved to a file of the cache folder; a gallery image keeps the Uri it came with.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a missing intent or a missing listener ends here without a callback.
        if (resultCode != Activity.RESULT_OK || data == null || imagePicListener == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                // A capture intent with no output Uri makes the camera return only a small bitmap
                // in the data extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The current time in the name gives each photo its own file in the cache folder.
                File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                // The stream is closed before the listener gets the Uri, so the file is completely
                // written when the listener reads it.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                imagePicListener.onGetImage(bitmap, Uri.fromFile(file));
            } else if (requestCode == REQUEST_GALLERY) {
                Uri uri = data.getData();
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    // decodeStream reads the whole image before the listener runs, and it gives
                    // null for data it cannot decode.
                    imagePicListener.onGetImage(BitmapFactory.decodeStream(in), uri);
                }
            }
        } catch (IOException e) {
            // A failed read or write is only logged, and the listener is not called.
            e.printStackTrace();
        }
    }
}
