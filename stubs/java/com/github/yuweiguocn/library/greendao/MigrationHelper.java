// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (no registry serves it), written from what DbHelper calls.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(database, daoClass);
            if (!tableExists(database, config.tablename)) continue;
            String temp = quote(config.tablename + "_TEMP");
            database.execSQL("DROP TABLE IF EXISTS temp." + temp);
            database.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(config.tablename));
            saved.add(config);
        }
        listener.onDropAllTables(database, true);
        listener.onCreateAllTables(database, false);
        for (DaoConfig config : saved) {
            String temp = quote(config.tablename + "_TEMP");
            List<String> oldColumns;
            try (Cursor c = database.rawQuery("SELECT * FROM temp." + temp + " LIMIT 0", null)) {
                oldColumns = Arrays.asList(c.getColumnNames());
            }
            StringBuilder cols = new StringBuilder(), values = new StringBuilder();
            for (Property p : config.properties) {
                boolean had = oldColumns.contains(p.columnName);
                if (!had && !p.type.isPrimitive()) continue;
                if (cols.length() > 0) {
                    cols.append(',');
                    values.append(',');
                }
                cols.append(quote(p.columnName));
                values.append(had ? quote(p.columnName) : "0");
            }
            if (cols.length() > 0) {
                database.execSQL("INSERT INTO " + quote(config.tablename) + " (" + cols + ") SELECT " + values
                        + " FROM temp." + temp);
            }
            database.execSQL("DROP TABLE temp." + temp);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return c.moveToFirst();
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
