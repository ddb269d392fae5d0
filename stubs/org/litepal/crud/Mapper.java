/*
 * Part of the stand-in for the LitePal ORM (org.litepal:core), which no registry serves. Maps a
 * model class to its SQLite table: one column per instance field of type String, int/Integer,
 * long/Long, double/Double, float/Float or boolean/Boolean (static, transient and
 * @Column(ignore = true) fields and fields of other types are left out), plus an "id" primary key.
 * A model's own field named id (int/long) holds that key.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Mapper {

    private static final Map<Class<?>, Mapper> MAPPERS = new ConcurrentHashMap<>();
    /**
     * "database path|table" of the tables already made or widened.
     */
    private static final Set<String> READY = new HashSet<>();
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class,
            int.class, Integer.class, long.class, Long.class, double.class, Double.class,
            float.class, Float.class, boolean.class, Boolean.class);

    private final Class<?> type;
    private final String table;
    private final Field idField;
    private final List<Field> columns = new ArrayList<>();
    private final Map<String, Field> byName = new HashMap<>();

    public static Mapper of(Class<?> type) {
        Mapper mapper = MAPPERS.get(type);
        if (mapper == null) {
            mapper = new Mapper(type);
            MAPPERS.put(type, mapper);
        }
        return mapper;
    }

    public static void forgetTables() {
        synchronized (READY) {
            READY.clear();
        }
    }

    private Mapper(Class<?> type) {
        this.type = type;
        this.table = type.getSimpleName();
        Field id = null;
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                String key = f.getName().toLowerCase(Locale.ROOT);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || (column != null && column.ignore()) || !TYPES.contains(f.getType())
                        || byName.containsKey(key)) {
                    continue;
                }
                f.setAccessible(true);
                byName.put(key, f);
                if (key.equals("id")) {
                    Class<?> t = box(f.getType());
                    if (t == Integer.class || t == Long.class) {
                        id = f;
                    }
                } else {
                    columns.add(f);
                }
            }
        }
        this.idField = id;
    }

    public String table() {
        return table;
    }

    /**
     * Creates the table if missing and adds the columns of fields it lacks.
     */
    public void ensureTable(SQLiteDatabase db) {
        String key = db.getPath() + "|" + table;
        synchronized (READY) {
            if (READY.contains(key)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns) {
                sql.append(", ").append(definition(f));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> present = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            } finally {
                cursor.close();
            }
            for (Field f : columns) {
                if (!present.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + definition(f));
                }
            }
            READY.add(key);
        }
    }

    private static String definition(Field f) {
        Class<?> t = box(f.getType());
        String sqlType = t == String.class ? "TEXT" : (t == Double.class || t == Float.class) ? "REAL" : "INTEGER";
        String def = f.getName() + " " + sqlType;
        Column column = f.getAnnotation(Column.class);
        if (column != null && !column.defaultValue().isEmpty()) {
            // quoted literal; SQLite converts it to the column's type when a row takes it
            def += " DEFAULT '" + column.defaultValue().replace("'", "''") + "'";
        }
        return def;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        return Array.get(Array.newInstance(t, 1), 0).getClass();
    }

    /**
     * Updates the model's row when it has one, else inserts a row and gives the model its id.
     * Null fields are left out of an insert, so their column defaults apply.
     */
    public void save(SQLiteDatabase db, Object model) {
        long key = key(model);
        if (key > 0 && db.update(table, values(model, true), "id = ?", new String[]{String.valueOf(key)}) > 0) {
            return;
        }
        setKey(model, db.insertOrThrow(table, "id", values(model, false)));
    }

    /**
     * Writes the model's values into the rows matching the where clause; returns their number.
     */
    public int update(SQLiteDatabase db, Object model, String where, String[] args) {
        return db.update(table, values(model, true), where, args);
    }

    /**
     * Deletes the model's row; returns the number of rows deleted (0 for an unsaved model).
     */
    public int delete(SQLiteDatabase db, Object model) {
        long key = key(model);
        if (key <= 0) {
            return 0;
        }
        int count = db.delete(table, "id = ?", new String[]{String.valueOf(key)});
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = 0;
        }
        return count;
    }

    long key(Object model) {
        try {
            if (idField != null) {
                Object v = idField.get(model);
                return v == null ? 0 : ((Number) v).longValue();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model instanceof LitePalSupport ? ((LitePalSupport) model).baseObjId : 0;
    }

    private void setKey(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        if (idField != null) {
            Class<?> t = box(idField.getType());
            set(idField, model, t == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    private ContentValues values(Object model, boolean withNulls) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) {
                    if (withNulls) {
                        values.putNull(name);
                    }
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Integer) {
                    values.put(name, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Float) {
                    values.put(name, (Float) v);
                } else {
                    values.put(name, (Double) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * A new model filled from the cursor's current row; columns without a field are skipped.
     */
    public Object read(Cursor cursor) {
        Object model = newInstance();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i).toLowerCase(Locale.ROOT);
            if (name.equals("id")) {
                setKey(model, cursor.getLong(i));
                continue;
            }
            Field f = byName.get(name);
            if (f == null) {
                continue;
            }
            Class<?> t = box(f.getType());
            // As LitePal reads with cursor.getInt/getLong/...: a NULL column gives 0 (false) in a number (boolean) field.
            if (t == String.class) {
                set(f, model, cursor.getString(i));
            } else if (t == Integer.class) {
                set(f, model, cursor.getInt(i));
            } else if (t == Long.class) {
                set(f, model, cursor.getLong(i));
            } else if (t == Double.class) {
                set(f, model, cursor.getDouble(i));
            } else if (t == Float.class) {
                set(f, model, cursor.getFloat(i));
            } else {
                set(f, model, cursor.getInt(i) != 0);
            }
        }
        return model;
    }

    private static void set(Field f, Object model, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the constructor with the fewest parameters, given null/zero/false arguments, since some
     * models have no no-argument constructor. The row's values are set afterwards.
     */
    private Object newInstance() {
        Constructor<?> best = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        try {
            Class<?>[] params = best.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : null;
            }
            best.setAccessible(true);
            return best.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
