// Stand-in for LitePal (org.litepal, 3.x API), written for this app: the base class of stored models.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class LitePalSupport {

    /**
     * Row id of this object in its table; 0 while unsaved.
     */
    long baseObjId;

    /**
     * Inserts the object, or rewrites its row once saved; false when the database refuses it.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = DataHandler.tableName(getClass());
            ContentValues values = DataHandler.toValues(this, false);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
    }

    /**
     * Deletes this object's row; returns the rows affected (0 when it was never saved).
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(DataHandler.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return delete();
            }
        });
    }

    /**
     * Writes this object's non-default field values into every row matching conditions
     * (conditions[0] the where clause, the rest its values; none means all rows).
     */
    public int updateAll(String... conditions) {
        ContentValues values = DataHandler.toValues(this, true);
        if (values.size() == 0) {
            return 0;
        }
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return LitePal.getDatabase().update(DataHandler.tableName(getClass()), values, where, args);
    }
}
