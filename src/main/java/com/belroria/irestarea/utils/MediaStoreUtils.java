/*
 * Resolves a Uri to a file system path and returns null rather than throwing on any failure.
 */
package com.belroria.irestarea.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreUtils {

    /**
     * content:// 查询 DATA 列，file:// 直接取路径；取不到为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any other scheme, including a null scheme, falls through to the content resolver query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row is read; an empty or null cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the result lacks the DATA column; the catch
                // below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtils.e("MediaStoreUtils", "getPath", e);
        } finally {
            // The cursor is closed on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
