// Stand-in for LitePal (org.litepal, 3.x API), written for this app: a small ORM over the platform SQLite.
package org.litepal;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataHandler;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static SQLiteOpenHelper helper;

    /**
     * Reads assets/litepal.xml (dbname, version, list of mapped classes) and prepares the
     * database; it is opened and its tables created or extended on first use.
     */
    public static synchronized void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        final List<Class<?>> tables = new ArrayList<>();
        // The file is parsed now, so a missing or bad litepal.xml throws here; LitePal's
        // initialize only keeps the context and reads the file on first database use.
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(parser.getName())) {
                    tables.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml can not be read", e);
        }
        if (!name.endsWith(".db")) {
            name += ".db";
        }
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> table : tables) {
                    DataHandler.createOrExtendTable(db, table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade here only creates missing tables and adds missing columns, while
                // LitePal also drops the tables and columns that are no longer mapped.
                onCreate(db);
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        SQLiteOpenHelper h = helper;
        if (h == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return h.getWritableDatabase();
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), DataHandler.tableName(modelClass));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static FluentQuery offset(int value) {
        return new FluentQuery().offset(value);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }
}
