/*
 * Registers a media store provider and a gallery activity on the test device, and writes small
 * single-colour JPEGs as a camera or gallery would leave them. installCameraAndGallery must run
 * before a screen starts a camera or gallery intent, so that both resolve. writeJpeg fills the
 * file the test hands back as the result, and shownBitmap waits for the image loader's bitmap.
 */
package com.talderex.hearts9;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device brings for taking pictures: the media store, which Android asks about a camera's
 * file output before the camera starts, and a gallery app; plus the JPEG a camera or gallery hands back.
 */
final class Pictures {

    /** Media store whose scan of a file answers the file's own uri, so a camera writes to that file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Ignores the method name and answers every call with the uri of the file whose path is
         * arg.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries and writes are not served: they return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Pictures() {
    }

    static void installCameraAndGallery() throws Exception {
        // Registered under the media authority, the one MediaStore uris use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ComponentName gallery = new ComponentName("com.android.gallery", "com.android.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // The gallery activity is added first, so that the filter for GET_CONTENT on image types
        // can attach to it; together they let an image-picking intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** Waits for the image that the image loader puts into the view. */
    static Bitmap shownBitmap(ImageView view) throws Exception {
        AppTestSupport.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A small JPEG of one colour, as a camera or a gallery would leave it. */
    static File writeJpeg(File file, int color) throws Exception {
        // Creates the parent directories, since a camera output path may point into a directory
        // that does not exist yet.
        file.getParentFile().mkdirs();
        // A 64 by 48 bitmap filled with the colour, compressed at JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
