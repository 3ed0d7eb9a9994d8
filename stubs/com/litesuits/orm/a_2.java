package com.litesuits.orm;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.d;
import com.litesuits.orm.db.assit.f;
import com.litesuits.orm.db.b_2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for LiteOrm (com.litesuits.orm.LiteOrm, a jar no registry serves), under the obfuscated
 * name the module uses: a small ORM over Android's SQLite. A class is stored in the table its
 * {@link Table} names; each field that is neither static nor {@link Ignore}d (a String or a
 * primitive) is a column, named by its {@link Column} or else by the field, and the {@link PrimaryKey}
 * field is the auto-increment key. A table is made on first use; names are quoted and values bound.
 */
public class a_2 {
    private final f helper;

    private a_2(b_2 config) {
        helper = new f(config.context, config.name, config.d, config.e);
    }

    /**
     * newSingleInstance.
     */
    public static a_2 a(b_2 config) {
        return new a_2(config);
    }

    /**
     * setDebugged: this replacement never logs, so there is nothing to switch.
     */
    public void a(boolean debugged) {
    }

    /**
     * close.
     */
    public void b() {
        helper.close();
    }

    /**
     * save: inserts the row, or replaces the one with its key. A new key is written back to the
     * entity. Returns the row id.
     */
    public long a(Object entity) {
        List<Field> fields = fields(entity.getClass());
        SQLiteStatement statement = db(entity.getClass(), fields).compileStatement("INSERT OR REPLACE INTO "
                + table(entity.getClass()) + " (" + TextUtils.join(",", columns(fields)) + ") VALUES ("
                + TextUtils.join(",", Collections.nCopies(fields.size(), "?")) + ")");
        long id = bind(statement, entity, fields).executeInsert();
        statement.close();
        try {
            key(fields).set(entity, id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return id;
    }

    /**
     * save of a list: returns how many rows were saved.
     */
    public int a(Collection<?> entities) {
        int count = 0;
        for (Object entity : entities) {
            if (a(entity) != -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * update: rewrites the row with the entity's key. Returns the number of rows changed.
     */
    public int b(Object entity) {
        List<Field> fields = fields(entity.getClass());
        Field key = key(fields);
        SQLiteStatement statement = db(entity.getClass(), fields).compileStatement("UPDATE " + table(entity.getClass())
                + " SET " + TextUtils.join("=?,", columns(fields)) + "=? WHERE " + quote(column(key)) + "=?");
        DatabaseUtils.bindObjectToProgram(bind(statement, entity, fields), fields.size() + 1, get(key, entity));
        int count = statement.executeUpdateDelete();
        statement.close();
        return count;
    }

    /**
     * delete: removes the row with the entity's key. Returns the number of rows removed.
     */
    public int c(Object entity) {
        List<Field> fields = fields(entity.getClass());
        Field key = key(fields);
        return db(entity.getClass(), fields).delete(table(entity.getClass()), quote(column(key)) + "=?",
                new String[]{String.valueOf(get(key, entity))});
    }

    /**
     * query: every row of the class's table, in the order they were first saved.
     */
    public <T> ArrayList<T> a(Class<T> claxx) {
        return query(claxx, null, null);
    }

    /**
     * query with a QueryBuilder.
     */
    public <T> ArrayList<T> a(d<T> builder) {
        return query(builder.claxx, builder.where, builder.whereArgs);
    }

    private <T> ArrayList<T> query(Class<T> claxx, String where, String[] whereArgs) {
        List<Field> fields = fields(claxx);
        Cursor cursor = db(claxx, fields).rawQuery("SELECT * FROM " + table(claxx)
                + (where == null ? "" : " WHERE " + where), whereArgs);
        ArrayList<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T entity = claxx.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(column(field));
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(entity, value(cursor, i, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The open database, with the class's table made if it is not there yet.
     */
    private SQLiteDatabase db(Class<?> claxx, List<Field> fields) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> definitions = new ArrayList<>();
        for (Field field : fields) {
            definitions.add(quote(column(field)) + (field.isAnnotationPresent(PrimaryKey.class)
                    ? " INTEGER PRIMARY KEY AUTOINCREMENT" : type(field.getType())));
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(claxx) + " (" + TextUtils.join(",", definitions) + ")");
        return db;
    }

    /**
     * Binds the entity's fields in order; a key still 0 is bound as null, so SQLite assigns one.
     */
    private static SQLiteStatement bind(SQLiteStatement statement, Object entity, List<Field> fields) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = get(fields.get(i), entity);
            boolean newKey = fields.get(i).isAnnotationPresent(PrimaryKey.class) && ((Number) value).longValue() == 0;
            DatabaseUtils.bindObjectToProgram(statement, i + 1, newKey ? null : value);
        }
        return statement;
    }

    private static Object value(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == long.class) {
            return cursor.getLong(i);
        } else if (type == float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class) {
            return cursor.getDouble(i);
        } else if (type == boolean.class) {
            return cursor.getInt(i) != 0;
        }
        return cursor.getInt(i);
    }

    private static String type(Class<?> type) {
        return type == String.class ? " TEXT" : type == float.class || type == double.class ? " REAL" : " INTEGER";
    }

    private static List<Field> fields(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Field field : claxx.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static List<String> columns(List<Field> fields) {
        List<String> columns = new ArrayList<>();
        for (Field field : fields) {
            columns.add(quote(column(field)));
        }
        return columns;
    }

    private static Field key(List<Field> fields) {
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException("no @PrimaryKey field");
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static String table(Class<?> claxx) {
        return quote(claxx.getAnnotation(Table.class).value());
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
