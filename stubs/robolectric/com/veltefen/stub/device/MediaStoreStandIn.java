package com.veltefen.stub.device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's media store (the system's media provider, authority "media"; built with the tests, where
 * Robolectric is at hand; a start run registers it): the gallery's index of the pictures, videos and sounds on shared
 * storage. Rows live in one table as MediaStore's columns name them, and the queries that pickers make (their
 * selections, sort orders, limits and offsets) run on it as SQL; the images/video/audio collections are that table
 * narrowed to their media type. An insert gives the item a file under shared storage (its relative path, its
 * display name) and its bucket (the folder); opening the item's Uri opens that file, and a query first takes each
 * file's size and picture size as they are now, as the store does when a written file is scanned (Robolectric's own
 * media provider, which this one replaces, leaves them unset, and pickers pass over items without a size).
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {
            "_data TEXT", "_display_name TEXT", "title TEXT", "mime_type TEXT", "media_type INTEGER DEFAULT 0",
            "_size INTEGER DEFAULT 0", "width INTEGER DEFAULT 0", "height INTEGER DEFAULT 0",
            "duration INTEGER DEFAULT 0", "orientation INTEGER DEFAULT 0", "bucket_id INTEGER",
            "bucket_display_name TEXT", "relative_path TEXT", "date_added INTEGER", "date_modified INTEGER",
            "datetaken INTEGER", "is_pending INTEGER DEFAULT 0"};

    /** By media type (none, image, audio, video): the usual file type, and the folder of items with no relative path. */
    private static final String[] DEFAULT_TYPES = {null, "image/jpeg", "audio/mpeg", "video/mp4"};
    private static final String[] FOLDERS = {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_MOVIES};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", COLUMNS) + ")");
        return true;
    }

    /** The media type that the collection in the Uri holds (images 1, audio 2, video 3), or -1 for all files. */
    private static int mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "";
        switch (kind) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            default:
                return -1;
        }
    }

    /** The row id in the Uri (…/media/42, …/file/42), or -1 for a whole collection. */
    private static long itemId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    /** The collection's and the item's conditions before the caller's selection. */
    private static String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder("1");
        if (mediaType(uri) >= 0) where.append(" AND media_type=").append(mediaType(uri));
        if (itemId(uri) >= 0) where.append(" AND _id=").append(itemId(uri));
        if (!TextUtils.isEmpty(selection)) where.append(" AND (").append(selection).append(')');
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        Bundle a = args == null ? Bundle.EMPTY : args;
        String limit = a.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (a.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = a.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + ","
                    + a.getInt(ContentResolver.QUERY_ARG_LIMIT);
        }
        return select(uri, projection, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] args, String sortOrder, String limit) {
        scan();
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder, limit);
    }

    /** Takes each file's size, and a picture's width and height, as they are on storage now. */
    private void scan() {
        try (Cursor rows = db.query("files", new String[]{"_id", "_data", "_size", "media_type"}, null, null, null, null, null)) {
            while (rows.moveToNext()) {
                File file = new File(rows.getString(1));
                if (file.length() == rows.getLong(2)) continue;
                ContentValues now = new ContentValues();
                now.put("_size", file.length());
                if (rows.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), bounds);
                    now.put("width", Math.max(bounds.outWidth, 0));
                    now.put("height", Math.max(bounds.outHeight, 0));
                }
                db.update("files", now, "_id=" + rows.getLong(0), null);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int type = mediaType(uri);
        String name = row.getAsString("_display_name");
        if (name == null) name = "media_" + System.currentTimeMillis();
        // the type comes from the name's extension, else the collection's usual one
        String mime = row.getAsString("mime_type");
        if (mime == null) mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
        if (mime == null && type > 0) mime = DEFAULT_TYPES[type];
        if (type < 0) type = mime == null ? 0 : Math.max(0, Arrays.asList("", "image", "audio", "video").indexOf(mime.split("/")[0]));
        String extension = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (!name.contains(".") && extension != null) name += "." + extension;
        File file;
        if (row.getAsString("_data") != null) {
            file = new File(row.getAsString("_data"));
        } else {
            String folder = row.getAsString("relative_path");
            if (folder == null) folder = FOLDERS[type];
            file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        }
        File dir = file.getParentFile();
        dir.mkdirs();
        long now = System.currentTimeMillis();
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("mime_type", mime);
        row.put("media_type", type);
        row.put("bucket_id", dir.getPath().toLowerCase().hashCode());
        row.put("bucket_display_name", dir.getName());
        if (!row.containsKey("title")) row.put("title", name.replaceFirst("\\.[^.]*$", ""));
        if (!row.containsKey("date_added")) row.put("date_added", now / 1000);
        if (!row.containsKey("date_modified")) row.put("date_modified", now / 1000);
        if (!row.containsKey("datetaken")) row.put("datetaken", now);
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(collection(uri, type), id);
    }

    /** The collection of that media type on the Uri's volume (content://media/external/images/media, …). */
    private static Uri collection(Uri uri, int type) {
        String volume = uri.getPathSegments().isEmpty() ? MediaStore.VOLUME_EXTERNAL : uri.getPathSegments().get(0);
        switch (type) {
            case 1:
                return MediaStore.Images.Media.getContentUri(volume);
            case 2:
                return MediaStore.Audio.Media.getContentUri(volume);
            case 3:
                return MediaStore.Video.Media.getContentUri(volume);
            default:
                return MediaStore.Files.getContentUri(volume);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = db.query("files", new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null)) {
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = db.query("files", new String[]{"mime_type"}, where(uri, null), null, null, null, null)) {
            return itemId(uri) >= 0 && row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = db.query("files", new String[]{"_data"}, where(uri, null), null, null, null, null)) {
            if (itemId(uri) < 0 || !row.moveToFirst()) throw new FileNotFoundException("no media item " + uri);
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
