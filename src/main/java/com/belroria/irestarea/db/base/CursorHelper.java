/*
 * Reads an int column by name; if the column is missing, it returns 0 instead of throwing.
 */
package com.belroria.irestarea.db.base;

import android.database.Cursor;

public class CursorHelper {

    public static int getInt(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getInt(i);
    }
}
