/*
 * Generic static data-access helpers for the shared SQLite database in
 * RestAreaApplication.database, working on any entity class that PersistenceHelper can map to a
 * table, columns and ContentValues. Nearly every entry point first calls checkTable, which throws
 * if the entity's table is missing, then builds a query, insert, update or delete from
 * PersistenceHelper's table name. Reads turn cursor rows into new instances through buildResult or
 * the getObject variants. Writes key rows by the "identity" column, or by a caller-named column in
 * the ByXxxId variants. The batch methods wrap those single-row calls in one transaction so a
 * failure anywhere rolls back the whole list.
 */
package com.belroria.irestarea.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.CursorHelper;
import com.belroria.irestarea.db.base.DatabaseHelper;
import com.belroria.irestarea.db.base.PersistenceHelper;
import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AbstractDao {

    private static final String TAG = "AbstractDao";

    private static Set<Class> tables = new HashSet<>();

    /**
     * Counts every row of the entity's table. Unlike the other methods it skips checkTable, so a
     * missing table or any other error is logged and 0 is returned rather than thrown.
     */
    public static int getCount(Class clazz) {
        int count = 0;
        Cursor cursor = null;
        try {
            String tn = PersistenceHelper.getTableName(clazz);
            // The count is aliased "ct" so CursorHelper can read it by column name.
            String countSql = "select count(*) ct from " + tn;
            cursor = RestAreaApplication.database.rawQuery(countSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = CursorHelper.getInt(cursor, "ct");
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "Get Cursor Error:", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Loads every row of the entity's table with no filter or ordering. It returns null only if
     * the database hands back no cursor.
     */
    public static <T> List<T> getAll(Class<T> clazz) {
        checkTable(clazz);
        Cursor cursor = RestAreaApplication.database.query(
                PersistenceHelper.getTableName(clazz),
                PersistenceHelper.getColumnNames(clazz),
                null, null, null, null, null);
        return cursor != null ? buildResult(clazz, cursor) : null;
    }

    /**
     * Full-control variant whose arguments go straight to SQLiteDatabase.query. selectionArgs bind
     * to the "?" placeholders in selection in order, and limit is a string such as "10".
     */
    public static <T> List<T> getAll(Class<T> clazz, boolean distinct,
                                     String selection, String[] selectionArgs,
                                     String groupBy, String having, String orderBy, String limit) {
        checkTable(clazz);
        Cursor cursor = RestAreaApplication.database.query(distinct,
                PersistenceHelper.getTableName(clazz),
                PersistenceHelper.getColumnNames(clazz),
                selection, selectionArgs, groupBy, having, orderBy, limit);
        LogUtils.e(TAG, "cursor=" + cursor);
        return cursor != null ? buildResult(clazz, cursor) : null;
    }

    /**
     * Maps every cursor row onto a fresh instance made with clazz.newInstance(), so T needs an
     * accessible no-argument constructor. A row whose instantiation or mapping throws is logged
     * and skipped, so the list can be shorter than the row count. The cursor is closed here, so
     * callers must not reuse it.
     */
    private static <T> List<T> buildResult(Class<T> clazz, Cursor cursor) {
        List<T> result = new ArrayList<>(cursor.getCount());
        if (cursor != null && cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {
                T object;
                try {
                    object = clazz.newInstance();
                    PersistenceHelper.mapping(object, cursor);
                    result.add(object);
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getLocalizedMessage(), e);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Looks up one row by its "identity" primary key. Only the first row is mapped, and null is
     * returned when no row matches or mapping fails.
     */
    public static <T> T getObject(Class<T> clazz, long identity) {
        checkTable(clazz);
        Cursor cursor = RestAreaApplication.database.query(PersistenceHelper.getTableName(clazz),
                PersistenceHelper.getColumnNames(clazz), "identity=?",
                new String[]{String.valueOf(identity)}, null, null, null);
        T object = null;
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            try {
                object = clazz.newInstance();
                PersistenceHelper.mapping(object, cursor);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        cursor.close();
        return object;
    }

    /**
     * Returns the first row matching a caller-supplied WHERE clause, or null. Ordering is left to
     * the database, so the row chosen among several matches is not fixed.
     */
    public static <T> T getObject(Class<T> clazz, String selection, String[] selectionArgs) {
        checkTable(clazz);
        Cursor cursor = RestAreaApplication.database.query(PersistenceHelper.getTableName(clazz),
                PersistenceHelper.getColumnNames(clazz), selection,
                selectionArgs, null, null, null);
        T object = null;
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            try {
                object = clazz.newInstance();
                PersistenceHelper.mapping(object, cursor);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        cursor.close();
        return object;
    }

    /**
     * Same as the selection variant, but orderBy decides which row comes first. For example,
     * "timestamp desc" makes this return the newest match.
     */
    public static <T> T getObject(Class<T> clazz, String selection, String[] selectionArgs, String groupBy, String orderBy) {
        checkTable(clazz);
        Cursor cursor = RestAreaApplication.database.query(PersistenceHelper.getTableName(clazz),
                PersistenceHelper.getColumnNames(clazz), selection,
                selectionArgs, groupBy, null, orderBy);
        T object = null;
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            try {
                object = clazz.newInstance();
                PersistenceHelper.mapping(object, cursor);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        cursor.close();
        return object;
    }

    /**
     * Only new objects are accepted: identity must be 0 or negative. insertOrThrow raises on a
     * database failure, and on success the new row id is written back into object.identity. This
     * is why an object can be inserted only once.
     */
    public static long insert(BaseEntity object) {
        if (object.identity > 0) {
            throw new IllegalArgumentException("object.identity = " + object.identity);
        }
        checkTable(object.getClass());
        ContentValues values = new ContentValues();
        PersistenceHelper.mapping(object, values);
        long identity = RestAreaApplication.database.insertOrThrow(PersistenceHelper.getTableName(object.getClass()), null, values);
        object.identity = identity;
        return identity;
    }

    /**
     * Rewrites every mapped column of the row whose "identity" equals object.identity, which must
     * be positive. Returns the number of rows changed, which is 0 if that row no longer exists.
     */
    public static int update(BaseEntity object) {
        if (object.identity <= 0) {
            throw new IllegalArgumentException("object.identity = " + object.identity);
        }
        checkTable(object.getClass());
        ContentValues values = new ContentValues();
        PersistenceHelper.mapping(object, values);
        int rowNum = RestAreaApplication.database.update(PersistenceHelper.getTableName(object.getClass()), values, "identity=?",
                new String[]{String.valueOf(object.identity)});
        LogUtils.e(TAG, "update(): rowNum = " + rowNum + " | " + object.toString());
        return rowNum;
    }

    /**
     * Updates by a column other than identity, with the column name formatted into the clause and
     * the value bound. For example, xxxIdName "user_id" gives "user_id=?", and every row with that
     * value receives all of the object's mapped columns. A null object or an empty name or value
     * is rejected before any database work.
     */
    public static int updateByXxxId(BaseEntity object, String xxxIdName, String xxxIdValue) {
        if (object == null || StringUtils.isEmpty(xxxIdName) || StringUtils.isEmpty(xxxIdValue)) {
            throw new IllegalArgumentException("updateByXxxId(): " + object + " " + xxxIdName + " " + xxxIdValue);
        }
        String whereClause = String.format("%s=?", xxxIdName);
        checkTable(object.getClass());
        ContentValues values = new ContentValues();
        PersistenceHelper.mapping(object, values);
        int rowNum = RestAreaApplication.database.update(PersistenceHelper.getTableName(object.getClass()), values, whereClause,
                new String[]{xxxIdValue});
        LogUtils.e(TAG, "update(): rowNum = " + rowNum + " | " + object.toString());
        return rowNum;
    }

    /**
     * Here the table check runs before the identity check, so a missing table is reported ahead of
     * an unsaved object.
     */
    public static int delete(BaseEntity object) {
        checkTable(object.getClass());
        if (object.identity <= 0) {
            throw new IllegalArgumentException("object.identity = " + object.identity);
        }
        return RestAreaApplication.database.delete(PersistenceHelper.getTableName(object.getClass()),
                "identity=?", new String[]{String.valueOf(object.identity)});
    }

    public static int delete(Class clazz, long id) {
        checkTable(clazz);
        if (id <= 0) {
            throw new IllegalArgumentException("identity = " + id);
        }
        return RestAreaApplication.database.delete(PersistenceHelper.getTableName(clazz),
                "identity=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every row whose named column equals the given value. The object is used only to find
     * the table, so its own field values play no part.
     */
    public static int deleteByXxxId(BaseEntity object, String XxxIdName, String XxxIdValue) {
        if (object == null || StringUtils.isEmpty(XxxIdName) || StringUtils.isEmpty(XxxIdValue)) {
            throw new IllegalArgumentException("deleteByXxxId(): " + object + " " + XxxIdName + " " + XxxIdValue);
        }
        checkTable(object.getClass());
        String whereClause = String.format("%s=?", XxxIdName);
        int rowNum = RestAreaApplication.database.delete(PersistenceHelper.getTableName(object.getClass()), whereClause, new String[]{XxxIdValue});
        return rowNum;
    }

    /**
     * 检测表是否存在
     *
     * @param clazz
     */
    public static void checkTable(Class clazz) {
        if (!DatabaseHelper.isTableExist(RestAreaApplication.database,
                PersistenceHelper.getTableName(clazz))) {
            String msg = clazz.getSimpleName() + " 对应的表不存在";
            throw new RuntimeException(msg);
        }
    }

    /**
     * Inserts the list all-or-nothing. On any failure the transaction ends without being marked
     * successful, so every insert is rolled back. The exception is logged and not rethrown, and a
     * null or empty list returns at once.
     */
    public static void batchInsertByTransaction(List<BaseEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<BaseEntity> inserted = new ArrayList<>();
        RestAreaApplication.database.beginTransaction();
        try {
            for (BaseEntity object : list) {
                insert(object);
                inserted.add(object);
            }
            RestAreaApplication.database.setTransactionSuccessful();

        } catch (Exception e) {
            // The rolled-back rows no longer exist, so their identities are reset to 0. This keeps
            // the objects consistent with the database and lets insert accept them again, since it
            // rejects identity > 0.
            for (BaseEntity object : inserted) {
                object.identity = 0;
            }
            LogUtils.e(TAG, "batch Insert By Transaction Failed! ", e);
        } finally {
            RestAreaApplication.database.endTransaction();
        }
    }

    /**
     * Updates all entities by identity in one transaction. One failure, such as an entity with
     * identity 0, rolls back the whole batch, and the exception is only logged.
     */
    public static void batchUpdateByTransaction(List<BaseEntity> list) {
        RestAreaApplication.database.beginTransaction();
        try {
            for (BaseEntity object : list) {
                update(object);
            }

            RestAreaApplication.database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, "batchUpdateByTransaction Exception!", e);
        } finally {
            RestAreaApplication.database.endTransaction();
        }
    }

    /**
     * For each entity, reads the named public field's current value and updates the rows whose
     * column of that name holds it. All of this runs in one transaction that rolls back on the
     * first exception.
     */
    public static void batchUpdateByTransactionWithXxxId(List<BaseEntity> list, String XxxIdName) {
        RestAreaApplication.database.beginTransaction();
        try {
            for (BaseEntity object : list) {
                String XxxIdValue = getValueOfXxxId(object, XxxIdName);
                updateByXxxId(object, XxxIdName, XxxIdValue);
            }
            RestAreaApplication.database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, "batchUpdateByTransactionWithXxxId Exception!", e);
        } finally {
            RestAreaApplication.database.endTransaction();
        }
    }

    /**
     * Uses reflection with getField, so only public fields, including inherited ones, are found.
     * An int 42 becomes "42" and a String is returned as is. A missing field or any other type is
     * logged, and null is returned to the caller.
     */
    private static String getValueOfXxxId(BaseEntity object, String XxxIdName) {
        String XxxIdValue = null;
        Class cls = object.getClass();
        try {
            Field idField = cls.getField(XxxIdName);
            Class<?> typeCls = idField.getType();
            if (typeCls.equals(int.class)) {
                int valueOfId = idField.getInt(object);
                XxxIdValue = String.valueOf(valueOfId);
            } else if (typeCls.equals(String.class)) {
                String valueOfId = (String) idField.get(object);
                XxxIdValue = valueOfId;
            } else {
                throw new RuntimeException("getValueOfXxxId() 仅支持 int 与 String 两种类型");
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "getValueOfXxxId Exception!", e);
        }
        return XxxIdValue;
    }
}
