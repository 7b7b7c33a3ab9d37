/*
 * Keeps images as files in the app cache directory under pweImages, keyed by the given name.
 * loadImage reads one back and saveImage writes one; both use the same path, so an image saved
 * under a name can be loaded again with it.
 */
package com.mellalix.payment.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageCache {

    public static Bitmap loadImage(Context context, String bank_logo) {
        // Reads from the same folder and name that saveImage writes to.
        String path = context.getCacheDir() + "/" + "pweImages" + "/" + bank_logo;
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            // an unreadable cached image is treated as not cached
        }
        // Null when the file is absent, cannot be read, or does not decode to a bitmap.
        return bitmap;
    }

    protected static void saveImage(Context context, String bank_logo, Bitmap response) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(context.getCacheDir(), "pweImages");
            if (!file.exists()) {
                // The folder is created on the first save; mkdir makes only this one level inside
                // the cache directory.
                file.mkdir();
            }
            File file1 = new File(file, bank_logo);
            if (!file1.exists()) {
                file1.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file1);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            response.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            fileOutputStream.close();
        } catch (Exception e) {
            // Failures are printed and dropped, so callers are not told whether the image was
            // saved.
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
