/*
 * Reflection bridge between entity classes and SQLite. The table name comes from @Table, column
 * fields are gathered from the class and its superclasses, and field names are converted to
 * snake_case column names. Two mapping overloads copy a Cursor row into fields, or copy fields
 * into ContentValues. DatabaseHelper builds tables with the same name and type rules, so schema,
 * reads and writes agree only as long as all of them go through these methods.
 */
package com.belroria.irestarea.db.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射映射：@Table 给表名，@Column 字段（含父类 BaseEntity 的字段）按 snake_case 作列名
 */
public class PersistenceHelper {

    /**
     * This column is the autoincrement key: DatabaseHelper declares it PRIMARY KEY AUTOINCREMENT,
     * and the ContentValues mapping skips it so SQLite assigns it.
     */
    public static final String IDENTITY = "identity";

    public static String getTableName(Class<?> cls) {
        // getAnnotation returns null for a class without @Table, and value() then throws
        // NullPointerException.
        return cls.getAnnotation(Table.class).value();
    }

    public static String[] getColumnNames(Class<?> cls) {
        // Names come back in the order of getColumnFields, superclass columns first.
        List<Field> fields = getColumnFields(cls);
        String[] names = new String[fields.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = toColumnName(fields.get(i).getName());
        }
        return names;
    }

    /**
     * 父类字段在前
     */
    public static List<Field> getColumnFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // The recursion climbs to Object, whose superclass is null, and stops there; Object adds
        // no @Column fields.
        if (cls.getSuperclass() != null) {
            fields.addAll(getColumnFields(cls.getSuperclass()));
        }
        for (Field f : cls.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                // Lets both mapping methods read and write private fields.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * createDate → create_date，fromId → from_id，已是下划线的名字不变
     */
    public static String toColumnName(String fieldName) {
        StringBuilder sb = new StringBuilder();
        for (char c : fieldName.toCharArray()) {
            // Each uppercase letter becomes an underscore plus its lowercase form: createDate →
            // create_date and URL → _u_r_l. A leading capital gives a leading underscore, so Name
            // → _name.
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 当前行 → 实体字段
     */
    public static void mapping(Object entity, Cursor cursor) {
        try {
            for (Field f : getColumnFields(entity.getClass())) {
                int i = cursor.getColumnIndex(toColumnName(f.getName()));
                // Missing columns and SQL NULLs are skipped, so those fields keep their default or
                // earlier values.
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                // Field types not listed in this chain, such as Integer or Date, are left
                // untouched.
                if (t == String.class) {
                    f.set(entity, cursor.getString(i));
                } else if (t == int.class) {
                    f.setInt(entity, cursor.getInt(i));
                } else if (t == long.class) {
                    f.setLong(entity, cursor.getLong(i));
                } else if (t == float.class) {
                    f.setFloat(entity, cursor.getFloat(i));
                } else if (t == double.class) {
                    f.setDouble(entity, cursor.getDouble(i));
                } else if (t == boolean.class) {
                    // Booleans are stored as integers, and any non-zero value reads back as true.
                    f.setBoolean(entity, cursor.getInt(i) != 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 实体字段 → ContentValues；identity 由数据库自增，不写入
     */
    public static void mapping(Object entity, ContentValues values) {
        try {
            for (Field f : getColumnFields(entity.getClass())) {
                String name = toColumnName(f.getName());
                // identity is never written: an insert lets SQLite assign it, and an update
                // through these values leaves it unchanged.
                if (IDENTITY.equals(name)) {
                    continue;
                }
                Object v = f.get(entity);
                // A null field is written as SQL NULL, which the cursor mapping skips on read.
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    // true → 1 and false → 0, matching the read side.
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    // float and double are both stored as double.
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    // Any other Number, including int and long, is stored as long.
                    values.put(name, ((Number) v).longValue());
                } else {
                    // Any other type is stored as its String.valueOf text.
                    values.put(name, String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 建表用的列类型
     */
    public static String getColumnType(Class<?> t) {
        // These type rules must match the two mapping methods; for example, a long field gets
        // INTEGER and is read back with getLong.
        if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
