/*
 * Stand-in for org.litepal.LitePal of the LitePal ORM (org.litepal:core), which no registry serves.
 * Written from this project's calls: a small ORM over Android's SQLite (android.database.sqlite).
 * Each model class gets a table named after it, made from its fields on first use (see
 * org.litepal.crud.Mapper). The database named in assets/litepal.xml is used until use(LitePalDB)
 * switches to another one; useDefault() switches back.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Mapper;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LitePal {

    private static Context context;
    private static LitePalDB defaultDb;
    /**
     * Null while the default database is in use.
     */
    private static LitePalDB currentDb;
    /**
     * One open helper per database file. Switching databases keeps the others open, so work still
     * running on another thread against the previous database is not cut off.
     */
    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();

    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        LitePalApplication.setContext(context);
        for (SQLiteOpenHelper helper : helpers.values()) {
            helper.close();
        }
        helpers.clear();
        defaultDb = null;
        currentDb = null;
        Mapper.forgetTables();
    }

    public static synchronized void use(LitePalDB litePalDB) {
        currentDb = litePalDB;
    }

    public static synchronized void useDefault() {
        currentDb = null;
    }

    static synchronized LitePalDB defaultDb() {
        if (defaultDb == null) {
            defaultDb = LitePalDB.readConfig(context());
        }
        return defaultDb;
    }

    private static Context context() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }

    /**
     * The database in use, opened (and created) on first access, with the tables of the mapped
     * classes made.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        LitePalDB db = currentDb != null ? currentDb : defaultDb();
        String file = db.getDbName().endsWith(".db") ? db.getDbName() : db.getDbName() + ".db";
        SQLiteOpenHelper helper = helpers.get(file);
        if (helper == null) {
            helper = new Helper(context(), file, db.getVersion());
            helpers.put(file, helper);
            SQLiteDatabase database = helper.getWritableDatabase();
            for (String className : db.getClassNames()) {
                try {
                    Mapper.of(Class.forName(className)).ensureTable(database);
                } catch (ClassNotFoundException e) {
                    // a mapping without its class: its table is made when the class is first used
                }
            }
            return database;
        }
        return helper.getWritableDatabase();
    }

    public static LitePalQuery where(String... conditions) {
        return new LitePalQuery().where(conditions);
    }

    public static LitePalQuery select(String... columns) {
        return new LitePalQuery().select(columns);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new LitePalQuery().find(modelClass);
    }

    /**
     * Saves every model in one transaction: all are stored or, when one fails, none.
     */
    public static <T extends LitePalSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) {
                Mapper mapper = Mapper.of(model.getClass());
                mapper.ensureTable(db);
                mapper.save(db, model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * conditions: a where clause with ? placeholders, then one value per placeholder. None deletes
     * every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        Mapper mapper = Mapper.of(modelClass);
        mapper.ensureTable(db);
        return db.delete(mapper.table(), clause(conditions), args(conditions));
    }

    /**
     * deleteAll on a background thread; the call returns at once.
     */
    public static void deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteAll(modelClass, conditions);
            }
        }, "LitePal-delete").start();
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Tables are made and widened by Mapper on use, so a new version needs no step here.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
