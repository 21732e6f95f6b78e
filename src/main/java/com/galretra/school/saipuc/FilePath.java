/*
 * getPath checks the scheme first. For a content Uri it queries the resolver once for the _data
 * and display-name columns. Only when no readable path turns up does it stream the content into
 * the cache folder, named after the display name. A failed query is logged and falls through to
 * the copy, and a failed copy gives null.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Maps a picked document Uri to a readable file path: a file Uri gives its own path, a content Uri
 * its readable _data path, or else a copy in the cache folder. Null when there is none.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        String name = "document";
        // try-with-resources closes the cursor. The query may return null, which skips straight to
        // the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A _data value can be present yet not readable by the app, so the path is
                // returned only if the file can be read.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName >= 0 && cursor.getString(displayName) != null) {
                    // getName keeps only the last segment, so "a/b.pdf" becomes "b.pdf" and the
                    // copy stays directly in the cache folder.
                    name = new File(cursor.getString(displayName)).getName();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            // A copy with the same name replaces the earlier one, since FileOutputStream
            // truncates. Without a display name the file is called "document".
            File copy = new File(context.getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
