/*
 * Stand-in for the query builder of the LitePal ORM (org.litepal:core), which no registry serves:
 * what LitePal.where(..) and LitePal.select(..) return. Values in where clauses are bound as
 * parameters.
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalQuery {

    private String[] columns;
    private String[] conditions;
    private String orderBy;

    /**
     * Columns to read; "*" or none reads all. The id is always read.
     */
    public LitePalQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /**
     * A where clause with ? placeholders, then one value per placeholder.
     */
    public LitePalQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /**
     * An ORDER BY term, e.g. "stuId desc".
     */
    public LitePalQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /**
     * Only plain columns are mapped, so there are no associated models to load eagerly.
     */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return query(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        SQLiteDatabase db = LitePal.getDatabase();
        Mapper mapper = Mapper.of(modelClass);
        mapper.ensureTable(db);
        String[] cols = null;
        if (columns != null && columns.length > 0 && !Arrays.asList(columns).contains("*")) {
            List<String> list = new ArrayList<>(Arrays.asList(columns));
            if (!list.contains("id")) {
                list.add("id");
            }
            cols = list.toArray(new String[0]);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(mapper.table(), cols, LitePal.clause(conditions), LitePal.args(conditions),
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(modelClass.cast(mapper.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
