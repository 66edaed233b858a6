/*
 * Answers media store queries by building a fresh in-memory SQLite table with one row per file
 * under external storage, typed from the platform's MIME table. It then filters the rows by the
 * URI's media kind together with the caller's selection.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the system's media store (authority "media"), for Robolectric, whose own media
 * provider files every row under every media type and leaves bucket ids empty. Each query indexes
 * the files on external storage afresh into an in-memory SQLite table, which applies the
 * selection, its arguments and the sort order. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
            + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER, duration INTEGER, artist TEXT,"
            + " album_id INTEGER";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * content://media/external/images/media, .../video/media, .../audio/media or .../file.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the real media store, which lists only the files it has scanned, every query here
        // sees the files on disk at that moment.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        index(db, Environment.getExternalStorageDirectory());
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        String where = kind.equals("images") ? "media_type = 1" : kind.equals("audio") ? "media_type = 2"
                : kind.equals("video") ? "media_type = 3" : "1";
        if (selection != null)
            where += " AND (" + selection + ")";
        try (Cursor rows = db.query("files", projection, where, selectionArgs, null, null, sortOrder)) {
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
                result.addRow(row);
            }
            return result;
        } finally {
            db.close();
        }
    }

    private static void index(SQLiteDatabase db, File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                index(db, file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            int type = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", dot < 0 ? name : name.substring(0, dot));
            row.put("mime_type", mime);
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            row.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.US).hashCode());
            row.put("bucket_display_name", folder.getName());
            row.put("media_type", type);
            db.insert("files", null, row);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here, while the real media store carries them out.
        throw new UnsupportedOperationException("The media store stand-in only answers queries");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in only answers queries");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in only answers queries");
    }
}
