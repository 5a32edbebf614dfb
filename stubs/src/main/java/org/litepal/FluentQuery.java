// Stand-in for LitePal (org.litepal, 3.x API), written for this app: a query built by chained calls.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.DataHandler;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {

    private String selection;
    private String[] selectionArgs;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    /**
     * conditions[0] is the where clause with ? placeholders, the rest are its values.
     */
    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            selectionArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(modelClass);
            }
        });
    }

    private <T> List<T> query(Class<T> modelClass, int max) {
        // An offset only counts together with a limit, as "offset,limit".
        String limitClause = null;
        if (max >= 0) {
            limitClause = offset > 0 ? offset + "," + max : String.valueOf(max);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(DataHandler.tableName(modelClass), null,
                selection, selectionArgs, null, null, orderBy, limitClause)) {
            while (cursor.moveToNext()) {
                list.add(DataHandler.fromCursor(modelClass, cursor));
            }
        }
        return list;
    }
}
