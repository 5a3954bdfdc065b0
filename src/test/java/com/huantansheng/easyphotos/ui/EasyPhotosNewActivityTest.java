/*
 * Runs the photo picker against a ContentProvider registered under the MediaStore authority, which
 * lists two JPEG files written to the cache directory. The test sets the picker's static settings,
 * starts it from a NoPermissionActivity and checks the grid and the empty-preview toast. It then
 * picks a photo, goes through preview and done, and reads the paths the picker returned in its
 * result intent.
 */
package com.huantansheng.easyphotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.testing.AppDriver;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.ixdarex.common.activity.NoPermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo picker: the device's pictures (a MediaStore stand-in), pick, preview, done; the caller gets the picked paths. */
@RunWith(RobolectricTestRunner.class)
public class EasyPhotosNewActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** The device's picture store: two JPEGs in a Camera folder. */
    public static class DeviceGallery extends ContentProvider {
        /**
         * The test fills this array before the provider is set up, and query reads these files on
         * every call.
         */
        static final File[] PICTURES = new File[2];

        public boolean onCreate() { return true; }
        /**
         * Ignores the selection, arguments and order, and returns one row per file, with values
         * placed in the order of the requested columns: path, name, modified time in seconds, 120,
         * 80, size and "image/jpeg".
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            for (File f : PICTURES) rows.addRow(new Object[]{f.getPath(), f.getName(), f.lastModified() / 1000, 120, 80, f.length(), "image/jpeg"});
            return rows;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedPhotoGoesBackThroughPreview() throws Exception {
        for (int i = 0; i < 2; i++) {
            // Each file is a 120 by 80 bitmap compressed as JPEG at quality 90, which matches the
            // width and height the provider reports.
            File f = DeviceGallery.PICTURES[i] = new File(app.app.getCacheDir(), "Camera/IMG_" + i + ".jpg");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registers the provider under the MediaStore authority, so the picker's queries reach it.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image engine only records the path as the view's content description, so no image is
        // loaded.
        Setting.imageEngine = (context, path, view) -> view.setContentDescription(path);
        // A limit of 9 is what shows as "Done (1/9)"; the static results and the album model are
        // cleared so an earlier run leaves nothing behind.
        Setting.count = 9;
        Result.photos.clear();
        AlbumModel.clear();

        // Request code 7; the picker is started from a NoPermissionActivity that the driver
        // launches.
        EasyPhotosNewActivity.start(app.start(NoPermissionActivity.class), 7);
        app.settle(300);
        Activity picker = app.top();
        RecyclerView grid = picker.findViewById(com.huantansheng.easyphotos.R.id.recyclerview);
        // Waits up to five seconds for the grid to hold three children for the two pictures.
        assertTrue(app.waitFor(() -> grid != null && grid.getChildCount() == 3, 5000));
        app.click("preview_tv");
        // Previewing with nothing picked is refused with this toast.
        assertEquals("No photo selected", String.valueOf(app.toast()));

        ((ViewGroup) grid.getChildAt(2)).getChildAt(1).performClick();
        // Clicking the second view of the third grid child picks the file whose path comes back
        // below, PICTURES[1].
        assertTrue(app.texts().toString(), app.has("Done (1/9)"));
        app.click("preview_tv");
        assertEquals(PreviewNewActivity.class, app.top().getClass());
        app.click("complete_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof NoPermissionActivity, 3000));
        // The result is read from the picker's shadow after it closes: RESULT_OK and a single path
        // under keyOfEasyPhotosResultPaths.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(DeviceGallery.PICTURES[1].getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
    }
}
