/*
 * Stand-in for org.litepal.crud.LitePalSupport of the LitePal ORM (org.litepal:core), which no
 * registry serves. Models extend it to be stored in the table Mapper makes for their class.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

public class LitePalSupport {

    /**
     * Row id once saved or loaded, 0 before. transient, so Gson leaves it out of model JSON.
     */
    transient long baseObjId;

    /**
     * Inserts the model, or updates its row when it already has one. Returns false if storing
     * failed.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            Mapper mapper = Mapper.of(getClass());
            mapper.ensureTable(db);
            mapper.save(db, this);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * With conditions (a where clause with ? placeholders, then the values), updates the rows that
     * match, or saves the model as a new row when none does. Without conditions, same as save().
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            Mapper mapper = Mapper.of(getClass());
            mapper.ensureTable(db);
            String[] args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
            if (mapper.update(db, this, conditions[0], args) == 0) {
                mapper.save(db, this);
            }
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "saveOrUpdate " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Deletes the model's row. Returns the number of rows deleted.
     */
    public int delete() {
        SQLiteDatabase db = LitePal.getDatabase();
        Mapper mapper = Mapper.of(getClass());
        mapper.ensureTable(db);
        return mapper.delete(db, this);
    }
}
