package org.bridalor.cityfun.ui.activity.v2.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file of a picture the gallery picked.
 */
public class ImageFileHelper {

    /** A file URI's path, or the file the media store keeps for a content URI; null when neither. */
    public static String getPath(Context context, Uri uri) {
        // A file URI already names the path, so no query is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Any other URI is queried for the media store's DATA column. A null cursor, an empty
        // result or a null column value all give null, and the finally block closes the cursor on
        // every return path.
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c == null) return null;
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
