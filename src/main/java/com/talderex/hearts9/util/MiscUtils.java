/*
 * Helpers for image files on external storage, camera and gallery intents, toasts and analytics
 * events. Media files go under a DCIM subfolder and temporary images under the app's external
 * cache, and each getter creates its directory on demand. saveBitmapToCache and createTempImage
 * share the temp directory and a millisecond-based name, and mediaScan can then register a saved
 * file with the media store. The two event methods send the same action and label to three
 * trackers and differ only in the category string.
 */
package com.talderex.hearts9.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talderex.amonsul.MobileStat;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MiscUtils {
    /**
     * Produces a 15-character stamp with one-second resolution, so names created within the same
     * second collide.
     */
    public static final DateFormat IMG_FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    public static final String IMAGE_PREFIX = "IMG_";
    public static final String IMAGE_SUFFIX = ".jpg";
    public static final String DOUBAN_MEDIA = "Douban";
    public static final String NO_MEDIA = ".nomedia";

    public static File createMediaFile() {
        String timeStamp = IMG_FILE_NAME_FORMAT.format(new Date());
        String imageFileName = IMAGE_PREFIX + timeStamp + IMAGE_SUFFIX;
        // Returns a path only; the directory is created, but the file itself is not.
        return new File(getMediaDoubanDir(), imageFileName);
    }

    public static File getMediaDoubanDir() {
        File pictureDir = new File(android.os.Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        File doubanDir = new File(pictureDir, DOUBAN_MEDIA);
        // The path is returned whether or not mkdirs succeeds.
        if (!doubanDir.exists())
            doubanDir.mkdirs();
        return doubanDir;
    }

    public static File getImageTmpDir(Context context) {
        // Shared by createTempImage and saveBitmapToCache.
        File imageTmpDir = new File(context.getExternalCacheDir(), "tmp_img");
        if (!imageTmpDir.exists())
            imageTmpDir.mkdirs();
        return imageTmpDir;
    }

    public static final File createTempImage(Context context) {
        // Names come from currentTimeMillis, so two calls within one millisecond return the same
        // file, which then already exists and is reused.
        File tempFile = new File(getImageTmpDir(context), "tmp_image_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                // A failed create is only logged; the File is still returned and may not exist on
                // disk.
                e.printStackTrace();
            }
        }
        return tempFile;
    }

    public static File getDCIMDir() {
        File pictureDir = new File(new File(android.os.Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), "Hearts9");
        if (!pictureDir.exists())
            pictureDir.mkdirs();
        return pictureDir;
    }


    /**
     * Asks the media scanner, by broadcast, to index the file at contentUri so that it shows up in
     * galleries.
     */
    public static void mediaScan(Context context, Uri contentUri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static File saveBitmapToCache(Context context, Bitmap bitmap) throws FileNotFoundException {
        File saveFile = new File(getImageTmpDir(context), "tmp_image_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Opened before the try, so a FileNotFoundException reaches the caller with no stream left
        // to close.
        FileOutputStream out = new FileOutputStream(saveFile);
        try {
            // The compressed bitmap replaces the local reference and is then written as a JPEG at
            // quality 90.
            bitmap = BitmapUtils.compressBitmap(bitmap, 2048);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            try {
                // Closing in finally runs even when compression throws; a failure to close is only
                // logged.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saveFile;
    }

    /**
     * get the absolute file path of file, media is the only eligible uri.
     *
     * @param context Context
     * @param uri     media intent uri
     * @return absolute file path
     */
    public static String getPath(Context context, Uri uri) {
        String ret = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        if (uri != null) {
            ContentResolver resolver = context.getContentResolver();
            // Queries the MediaStore DATA column. A null cursor falls back to the URI's own path,
            // and a null uri returns null.
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // Only the first row is read.
                    cursor.moveToFirst();
                    ret = cursor.getString(index);
                } finally {
                    cursor.close();
                }
            } else {
                ret = uri.getPath();
            }
        }
        return ret;
    }

    public static Intent getCameraIntent(Context context, Uri outputUri) {
        // outputUri tells the camera where to write the full image; return-data is set as an extra
        // as well.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // setAction replaces ACTION_PICK, so the intent goes out as ACTION_GET_CONTENT for any
        // image type.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static boolean isMotoDefy() {
        // True when the device model string contains MB525.
        return Build.MODEL.contains("MB525");
    }

    /**
     * The four toast helpers differ only in where the text comes from, a resource id or a
     * CharSequence, and in short or long duration.
     */
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void onUIClick(Context context, String action, String label) {
        MobileStat.onEvent(context, action, label);
        MobclickAgent.onEvent(context, action, label);
        // Gets the tracker from the application context and sends category UI_CLICK with no value.
        EasyTracker.getInstance(context.getApplicationContext()).send(MapBuilder.createEvent("UI_CLICK", action, label, null).build());
    }

    public static void onUIEvent(Context context, String action, String label) {
        MobileStat.onEvent(context, action, label);
        MobclickAgent.onEvent(context, action, label);
        // Identical to onUIClick except for the UI_EVENT category.
        EasyTracker.getInstance(context.getApplicationContext()).send(MapBuilder.createEvent("UI_EVENT", action, label, null).build());
    }
}
