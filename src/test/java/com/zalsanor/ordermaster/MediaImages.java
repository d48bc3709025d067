package com.zalsanor.ordermaster;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's gallery for tests and tries: puts a picture into the MediaStore as a camera or gallery app would
 * (ContentResolver insert, then its bytes), so the app's picker (MediaStoreHelper) lists it. Robolectric's
 * FakeMediaProvider answers for the MediaStore, registered on first use.
 */
public final class MediaImages {

    /** The picture every added image holds (a PNG the stub also serves). */
    public static final String SAMPLE = "stubs/files/avatars/zhangwei.png";

    private MediaImages() {
    }

    /** Adds a PNG named name (e.g. "IMG_1.png") to Pictures/ and returns its path on the device. */
    public static String add(String name) {
        if (ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == null) {
            Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (android.database.Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The bytes go into the file the provider named, as a camera app writing its own file would.
        try {
            Files.createDirectories(Paths.get(path).getParent());
            Files.write(Paths.get(path), Files.readAllBytes(Paths.get(SAMPLE)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return path;
    }
}
