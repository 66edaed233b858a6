/*
 * Each DateSorter runs one query as an AsyncTask. load stores the code and starts the task,
 * doInBackground turns the code into a media store query, and onPostExecute hands the rows to the
 * listener on the UI thread. Codes 11, 15 and 16 read the static searchQuery or bucketName, so
 * callers set those before load. query builds MediaItems from whichever columns the projection
 * holds, and group buckets them by local day for an ExtendedMediaListener.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads media from the media store off the UI thread, newest first, and hands it to the listener;
 * an ExtendedMediaListener also gets it grouped by day. The code given to load picks the media.
 */
public class DateSorter extends AsyncTask<Integer, Void, List<MediaItem>> {
    /**
     * Load codes chosen by the caller; they are not getMediaType's numbers, where video is 2 and
     * audio 3.
     */
    public static final int IMAGES = 1;
    public static final int AUDIO = 2;
    public static final int VIDEOS = 3;
    public static final int ARCHIVES = 6;
    public static final int DOCUMENTS = 7;
    public static final int PDF = 8;
    public static final int TEXT = 10;
    /** Every file whose name holds searchQuery. */
    public static final int SEARCH = 11;
    /** Every file under SendActivity.storageDirectory. */
    public static final int RECEIVED = 12;
    public static final int BUCKET_IMAGES = 15;
    public static final int BUCKET_VIDEOS = 16;

    /** Folder name that codes 15 and 16 load. */
    public static String bucketName;
    /** Text that code 11 looks for. */
    public static String searchQuery;

    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String[] ARCHIVE_TYPES = {"application/zip", "application/x-rar-compressed", "application/vnd.rar",
            "application/x-7z-compressed", "application/x-tar", "application/gzip"};
    private static final String[] DOCUMENT_TYPES = {"application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

    private final Context context;
    private final MediaListener listener;
    private int code;

    public DateSorter(Context context, MediaListener listener) {
        // Only the application context is kept, so a task that outlives its activity does not hold
        // that activity through it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void load(int code) {
        // Stored because onPostExecute gets only the result yet reports the code. An AsyncTask
        // executes once, so each load needs a new DateSorter.
        this.code = code;
        execute(code);
    }

    /**
     * Media type of a MIME type: 1 image, 2 video, 3 audio, 4 APK, 5 anything else.
     */
    public static int getMediaType(String mimeType) {
        if (mimeType == null)
            return 5;
        if (mimeType.startsWith("image/"))
            return 1;
        if (mimeType.startsWith("video/"))
            return 2;
        if (mimeType.startsWith("audio/"))
            return 3;
        // For example, "image/jpeg" gives 1, "video/mp4" 2, "audio/mpeg" 3, the APK type 4, and
        // "application/pdf" or null 5.
        return "application/vnd.android.package-archive".equals(mimeType) ? 4 : 5;
    }

    @Override
    protected List<MediaItem> doInBackground(Integer... codes) {
        switch (codes[0]) {
            case IMAGES:
                // The last argument is the media type stamped on every row; the per-media tables
                // pass a fixed type, so no MIME lookup is needed.
                return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Projections.IMAGE_PROJECTION, null, null, 1);
            case BUCKET_IMAGES:
                return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Projections.IMAGE_PROJECTION,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName}, 1);
            case VIDEOS:
                return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Projections.VIDEO_PROJECTION, null, null, 2);
            case BUCKET_VIDEOS:
                return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Projections.VIDEO_PROJECTION,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName}, 2);
            case AUDIO:
                return query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Projections.AUDIO_PROJECTION, null, null, 3);
            case ARCHIVES:
                // The placeholder count follows the array length, so six archive types give IN (?,
                // ?, ?, ?, ?, ?).
                return queryFiles(mimeTypeIn(ARCHIVE_TYPES.length), ARCHIVE_TYPES);
            case DOCUMENTS:
                return queryFiles(mimeTypeIn(DOCUMENT_TYPES.length), DOCUMENT_TYPES);
            case PDF:
                return queryFiles(mimeTypeIn(1), new String[]{"application/pdf"});
            case TEXT:
                return queryFiles(mimeTypeIn(1), new String[]{"text/plain"});
            // The text is wrapped in % so it matches anywhere in the name. Backslashes are doubled
            // first, so the escapes added for % and _ are not doubled again: 50%_off becomes
            // %50\%\_off%.
            case SEARCH:
                // The text's own wildcards and escape character are matched as they are.
                return queryFiles(MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ? ESCAPE '\\'", new String[]{"%"
                        + searchQuery.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"});
            case RECEIVED:
                // The separator before % keeps out a sibling folder whose name starts the same
                // way, and % also spans slashes, so subfolders are included.
                return queryFiles(MediaStore.Files.FileColumns.DATA + " LIKE ?", new String[]{SendActivity.storageDirectory + File.separator + "%"});
            default:
                // Thrown on the background thread, so an unknown code fails the task instead of
                // giving an empty result.
                throw new IllegalArgumentException("Unknown media code " + codes[0]);
        }
    }

    @Override
    protected void onPostExecute(List<MediaItem> items) {
        // Every listener gets the flat list first; the grouping below is built on the UI thread
        // after that.
        listener.onMediaLoaded(code, items, bucketName, items);
        if (listener instanceof ExtendedMediaListener) {
            List<String> titles = new ArrayList<>();
            List<List<MediaItem>> groups = new ArrayList<>();
            group(items, titles, groups);
            ((ExtendedMediaListener) listener).onMediaGrouped(code, titles, groups);
        }
    }

    /**
     * Fills titles with the days the items were added on, newest first, and groups with each
     * day's items in their order.
     */
    void group(List<MediaItem> items, List<String> titles, List<List<MediaItem>> groups) {
        // Keys are Date values, and Date equality compares milliseconds, so every item from one
        // day lands on the same key.
        Map<Date, List<MediaItem>> byDay = new LinkedHashMap<>();
        for (MediaItem item : items) {
            Date day = startOfDay(item.getDateAdded());
            if (!byDay.containsKey(day))
                byDay.put(day, new ArrayList<MediaItem>());
            byDay.get(day).add(item);
        }
        List<Date> days = new ArrayList<>(byDay.keySet());
        // Days are sorted here, so titles and groups come out in the comparator's order whatever
        // order the items arrived in.
        Collections.sort(days, new DescendingDateComparator(this));
        for (Date day : days) {
            titles.add(FileUtils.formatDate(day.getTime()));
            groups.add(byDay.get(day));
        }
    }

    private static Date startOfDay(long millis) {
        // Calendar.getInstance uses the default time zone, so day breaks fall at local midnight:
        // items added at 00:10 and 23:50 of one local day share a key.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static String mimeTypeIn(int count) {
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE).append(" IN (");
        // Count 3 gives "mime_type IN (?, ?, ?)"; the count must equal the length of the argument
        // array passed with it.
        for (int i = 0; i < count; i++)
            selection.append(i == 0 ? "?" : ", ?");
        return selection.append(")").toString();
    }

    private List<MediaItem> queryFiles(String selection, String[] args) {
        // Type 0 makes query take each row's type from its MIME type, since this table mixes
        // kinds.
        return query(FILES_URI, Projections.FILE_PROJECTION, selection, args, 0);
    }

    /**
     * Rows newest first; type 0 takes each row's type from its MIME type.
     */
    private List<MediaItem> query(Uri uri, String[] projection, String selection, String[] args, int type) {
        List<MediaItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // The resolver can return null; that case becomes an empty list.
        if (cursor == null)
            return items;
        try {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.setPath(getString(cursor, MediaStore.MediaColumns.DATA));
                item.setMediaMimeType(getString(cursor, MediaStore.MediaColumns.MIME_TYPE));
                item.setMediaType(type == 0 ? getMediaType(item.getMediaMimeType()) : type);
                String title = getString(cursor, MediaStore.MediaColumns.TITLE);
                // If the row has no title, or the projection lacks that column, the display name
                // is used instead.
                item.setTitle(title != null ? title : getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME));
                item.setDisplayName(getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME));
                item.setMediaId(getLong(cursor, MediaStore.MediaColumns._ID));
                item.setSize(getLong(cursor, MediaStore.MediaColumns.SIZE));
                // The store keeps these times in seconds; multiplying by 1000 gives the
                // milliseconds that startOfDay and formatDate expect, so a stored 60 becomes
                // 60000.
                item.setDateAdded(getLong(cursor, MediaStore.MediaColumns.DATE_ADDED) * 1000);
                item.setDateModified(getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED) * 1000);
                // A column the projection lacks reads as 0 here, or as null for the string
                // columns.
                item.setDuration(getLong(cursor, MediaStore.Video.Media.DURATION));
                item.setArtistName(getString(cursor, MediaStore.Audio.Media.ARTIST));
                item.setBucketName(getString(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for a column outside the projection, and this turns that into
        // null instead of an exception.
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
