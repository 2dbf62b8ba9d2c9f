/*
 * Keeps shifts, hourly wages and work records in one SQLite database and turns rows into model
 * objects. Every public method reaches the database through db(), so callers pass only a Context.
 * Reads use cursors closed by try-with-resources. Writes go through save() and delete(), which
 * turn row counts into booleans. A record stores only the ids of its wage and shift, and
 * queryPieceworks joins both tables back in with inner joins, so a record whose wage or shift row
 * is missing drops out of every query.
 */
package com.meldedex.xiaoshigongjizhang.utils.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldedex.xiaoshigongjizhang.model.piecework.Classes;
import com.meldedex.xiaoshigongjizhang.model.piecework.Piecework;
import com.meldedex.xiaoshigongjizhang.model.piecework.Unitprice;
import com.meldedex.xiaoshigongjizhang.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账数据库：班次、小时工资和记账记录，记录按 id 关联班次和小时工资
 */
public class PieceworkDbUtil {

    /**
     * Column order fixes the cursor indexes in queryPieceworks: 0 is the record id, 1 to 3 the
     * wage, 4 and 5 the shift, and 6 onward the record's own fields. Appended clauses must begin
     * with a space.
     */
    private static final String SELECT_PIECEWORK = "SELECT p.id, u.id, u.name, u.price, c.id, c.name,"
            + " p.work_time, p.subsidy, p.deduction, p.date, p.year, p.month, p.day, p.remark"
            + " FROM piecework p JOIN unitprice u ON u.id = p.unitprice_id JOIN classes c ON c.id = p.classes_id";

    /**
     * One helper shared by all calls, created lazily and replaced when a different application
     * context arrives.
     */
    private static DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        private final Context context;

        DbHelper(Context context) {
            // This is version 1 of piecework.db. onUpgrade does nothing, so raising this number
            // alone would leave the old tables unchanged.
            super(context, "piecework.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE classes (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
            db.execSQL("CREATE TABLE unitprice (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, price TEXT NOT NULL)");
            // Hours, subsidy and deduction are stored as TEXT as given. date is a millisecond
            // timestamp used for ordering and range queries, while year, month and day are kept
            // separately for the per-day and per-year lookups.
            db.execSQL("CREATE TABLE piecework (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " unitprice_id INTEGER NOT NULL REFERENCES unitprice (id),"
                    + " classes_id INTEGER NOT NULL REFERENCES classes (id), work_time TEXT NOT NULL,"
                    + " subsidy TEXT NOT NULL, deduction TEXT NOT NULL, date INTEGER NOT NULL,"
                    + " year INTEGER NOT NULL, month INTEGER NOT NULL, day INTEGER NOT NULL, remark TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 只有第一版，无需升级
        }
    }

    private static SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity with the application context, so the static helper never holds an
        // activity, and a new Application instance gets its own helper.
        if (helper == null || helper.context != app) {
            helper = new DbHelper(app);
        }
        // Called on every request; SQLiteOpenHelper keeps the opened database and runs onCreate
        // only the first time.
        return helper.getWritableDatabase();
    }

    public static List<Classes> getClasses(Context context) {
        List<Classes> list = new ArrayList<>();
        try (Cursor c = db(context).rawQuery("SELECT id, name FROM classes ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new Classes(c.getInt(0), c.getString(1)));
            }
        }
        return list;
    }

    public static List<Unitprice> getUnitprices(Context context) {
        List<Unitprice> list = new ArrayList<>();
        try (Cursor c = db(context).rawQuery("SELECT id, name, price FROM unitprice ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new Unitprice(c.getInt(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    private static List<Piecework> queryPieceworks(Context context, String where, String... args) {
        List<Piecework> list = new ArrayList<>();
        try (Cursor c = db(context).rawQuery(SELECT_PIECEWORK + where, args)) {
            while (c.moveToNext()) {
                list.add(new Piecework(c.getInt(0), new Unitprice(c.getInt(1), c.getString(2), c.getString(3)),
                        new Classes(c.getInt(4), c.getString(5)), c.getString(6), c.getString(7), c.getString(8),
                        c.getLong(9), c.getInt(10), c.getInt(11), c.getInt(12), c.getString(13)));
            }
        }
        return list;
    }

    public static Piecework getPiecework(Context context, int id) {
        List<Piecework> list = queryPieceworks(context, " WHERE p.id = ?", String.valueOf(id));
        // Returns null when no record has this id.
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<Piecework> getPieceworksOfDay(Context context, int year, int month, int day) {
        // Ordered by id, which is insertion order, so the day list keeps the order in which
        // records were added.
        return queryPieceworks(context, " WHERE p.year = ? AND p.month = ? AND p.day = ? ORDER BY p.id",
                String.valueOf(year), String.valueOf(month), String.valueOf(day));
    }

    public static List<Piecework> getPieceworksOfYear(Context context, int year) {
        return queryPieceworks(context, " WHERE p.year = ?", String.valueOf(year));
    }

    /**
     * 所有记录，新的在前
     */
    public static List<Piecework> getPieceworks(Context context) {
        // Records with the same timestamp are ordered by id, so the later-added record comes
        // first.
        return queryPieceworks(context, " ORDER BY p.date DESC, p.id DESC");
    }

    /**
     * 日期 (yyyy-MM-dd) 范围内的记录，包含开始和结束的整天
     */
    public static List<Piecework> queryByDateRange(Context context, String beginDate, String endDate) {
        // Both bounds are in milliseconds: the begin day at 00:00:00 and the end day at 23:59:59
        // plus 999 ms. BETWEEN includes both ends, so a record stamped at any moment of the end
        // day is still found.
        return queryPieceworks(context, " WHERE p.date BETWEEN ? AND ? ORDER BY p.date",
                String.valueOf(MyUtil.toCalendar(beginDate, "00:00:00").getTimeInMillis()),
                String.valueOf(MyUtil.toCalendar(endDate, "23:59:59").getTimeInMillis() + 999));
    }

    /**
     * id 为 0 时新增，否则修改；成功返回 true
     */
    private static boolean save(Context context, String table, int id, ContentValues values) {
        if (id == 0) {
            // insert returns -1 on failure. The new row id is not written back to the model, so
            // the tests' shift() and wage() read the list again to find the new row.
            return db(context).insert(table, null, values) != -1;
        }
        // update returns the number of changed rows, so an id with no matching row gives false and
        // nothing is inserted.
        return db(context).update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public static boolean savePiecework(Context context, Piecework piecework) {
        ContentValues values = new ContentValues();
        values.put("unitprice_id", piecework.getUnitprice().getId());
        values.put("classes_id", piecework.getClasses().getId());
        values.put("work_time", piecework.getWorkTime());
        values.put("subsidy", piecework.getSubsidy());
        values.put("deduction", piecework.getDeduction());
        values.put("date", piecework.getDate());
        values.put("year", piecework.getYear());
        values.put("month", piecework.getMonth());
        values.put("day", piecework.getDay());
        values.put("remark", piecework.getRemark());
        // Only the ids of the wage and shift are stored; their names and price come back through
        // the join.
        return save(context, "piecework", piecework.getId(), values);
    }

    public static boolean saveClasses(Context context, Classes classes) {
        ContentValues values = new ContentValues();
        values.put("name", classes.getName());
        return save(context, "classes", classes.getId(), values);
    }

    public static boolean saveUnitprice(Context context, Unitprice unitprice) {
        ContentValues values = new ContentValues();
        values.put("name", unitprice.getName());
        values.put("price", unitprice.getPrice());
        return save(context, "unitprice", unitprice.getId(), values);
    }

    private static boolean delete(Context context, String table, int id) {
        return db(context).delete(table, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public static boolean deletePiecework(Context context, int id) {
        return delete(context, "piecework", id);
    }

    /**
     * 有记录使用此班次时不删除，返回 false
     */
    public static boolean deleteClasses(Context context, int id) {
        // isUsed runs first and && short-circuits, so a shift that any record still references is
        // never deleted, and the call returns false.
        return !isUsed(context, "classes_id", id) && delete(context, "classes", id);
    }

    /**
     * 有记录使用此小时工资时不删除，返回 false
     */
    public static boolean deleteUnitprice(Context context, int id) {
        return !isUsed(context, "unitprice_id", id) && delete(context, "unitprice", id);
    }

    private static boolean isUsed(Context context, String column, int id) {
        // Counts records whose given foreign-key column equals id; column is always one of the two
        // literal names passed by the delete methods.
        return DatabaseUtils.queryNumEntries(db(context), "piecework", column + " = ?", new String[]{String.valueOf(id)}) > 0;
    }
}
