/*
 * Builds the SQLite schema from entity classes. For each class in TABLES it asks PersistenceHelper
 * for the table name and the annotated fields, then runs one CREATE TABLE IF NOT EXISTS statement.
 * onUpgrade reruns the same step, so an upgrade adds missing tables but leaves existing tables and
 * their columns as they are. isTableExist checks sqlite_master for a table name.
 */
package com.belroria.irestarea.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belroria.irestarea.db.entity.CityEntity;
import com.belroria.irestarea.db.entity.DictData;
import com.belroria.irestarea.db.entity.EntityVersion;
import com.belroria.irestarea.db.entity.HistoryEntity;
import com.belroria.irestarea.db.entity.IMessageEntity;
import com.belroria.irestarea.nav.entity.NavAddressEntity;
import com.belroria.irestarea.nav.entity.PoiCollectionEntity;
import com.belroria.irestarea.nav.entity.PoiHistoryEvent;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 为每个 @Table 实体建表；版本号为 versionCode，升级时补建缺少的表
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * A class added here is created on a fresh install, or after the next version bump, because
     * onUpgrade reruns onCreate.
     */
    public static final Class<?>[] TABLES = {CityEntity.class, DictData.class, HistoryEntity.class,
            IMessageEntity.class, PoiCollectionEntity.class, PoiHistoryEvent.class,
            NavAddressEntity.class, EntityVersion.class};

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> cls : TABLES) {
            // IF NOT EXISTS lets the same loop run again on upgrade without failing on tables that
            // already exist.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(PersistenceHelper.getTableName(cls)).append(" (");
            List<Field> fields = PersistenceHelper.getColumnFields(cls);
            for (int i = 0; i < fields.size(); i++) {
                String name = PersistenceHelper.toColumnName(fields.get(i).getName());
                // A long field createDate becomes "create_date INTEGER", and a field named
                // identity becomes "identity INTEGER PRIMARY KEY AUTOINCREMENT". A comma goes
                // before every column except the first.
                sql.append(i == 0 ? "" : ", ").append(name).append(' ')
                        .append(PersistenceHelper.IDENTITY.equals(name) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                                : PersistenceHelper.getColumnType(fields.get(i).getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // New columns on an existing table are not added, because CREATE TABLE IF NOT EXISTS skips
        // tables that already exist.
        onCreate(db);
    }

    public static boolean isTableExist(SQLiteDatabase db, String table) {
        // The name is bound as a parameter, and count(*) always returns exactly one row.
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            // Closed in finally so the cursor is released even if reading it throws.
            c.close();
        }
    }
}
