/*
 * Stores fastings and name/value config entries in a local SQLite database and computes the
 * statistics the app reads. SQLiteOpenHelper creates both tables the first time a database handle
 * is requested. A fast begins as a createFasting row whose stop_at is empty, which
 * getUnfinishedFasting finds. saveItem later fills stop_at and duration, and the row then counts
 * in getNoFastings, getAverageFastingHours and getWeekFastings. Queries close their cursors in
 * finally blocks or before the cursor variable is reused.
 */
package com.quaveren.fasting.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaveren.fasting.dagger.ApplicationContext;
import com.quaveren.fasting.dagger.DatabaseInfo;
import com.quaveren.fasting.data.model.Fasting;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbHelper extends SQLiteOpenHelper {

    /**
     * One row per fast: duration holds minutes, and start and stop times are text.
     */
    public static final String FASTING_TABLE_NAME = "fastings";
    public static final String FAST_COLUMN_ID = "id";
    public static final String FAST_COLUMN_START_TIME = "start_at";
    public static final String FAST_COLUMN_END_TIME = "stop_at";
    public static final String FAST_COLUMN_DURATION = "duration";

    /**
     * The config table has no key constraint, so one name can sit on many rows; getConfigParam
     * reads the newest.
     */
    public static final String CONF_TABLE_NAME = "conf";
    public static final String CONF_COLUMN_NAME = "name";
    public static final String CONF_COLUMN_VALUE = "value";

    @Inject
    public DbHelper(@ApplicationContext Context context, @DatabaseInfo String dbName, @DatabaseInfo Integer version) {
        super(context, dbName, null, version);
    }

    /**
     * Runs once, when the database file is first created through getReadableDatabase or
     * getWritableDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DB", "Creating and Checking DB tables");
        tableCreateStatements(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the fastings table is dropped, so every stored fast is lost. The conf rows survive
        // because the CREATE statement uses IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS fastings");
        onCreate(db);
    }

    /**
     * An SQLException is printed, not rethrown. If the fastings statement fails, the conf
     * statement is skipped and opening still goes on.
     */
    private void tableCreateStatements(SQLiteDatabase db) {
        try {
            db.execSQL(createFastingTableStatement());
            db.execSQL(createConfTableStatement());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
     */
    private String createFastingTableStatement() {
        return "CREATE TABLE IF NOT EXISTS "
                + FASTING_TABLE_NAME
                + "("
                + FAST_COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FAST_COLUMN_DURATION
                + " INTEGER, "
                + FAST_COLUMN_START_TIME
                + " TEXT, "
                + FAST_COLUMN_END_TIME
                + " TEXT)";
    }

    private String createConfTableStatement() {
        return "CREATE TABLE IF NOT EXISTS "
                + CONF_TABLE_NAME
                + "("
                + CONF_COLUMN_NAME
                + " TEXT, "
                + CONF_COLUMN_VALUE
                + " TEXT)";
    }

    /**
     * Always inserts and never updates, so saving one name again adds another row. It returns the
     * new rowid, or -1 when SQLite reports a failed insert. Other exceptions are printed and
     * rethrown.
     */
    protected Long saveConfigParam(String name, String value) throws Exception {
        Long returnCode;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(CONF_COLUMN_NAME, name);
            contentValues.put(CONF_COLUMN_VALUE, value);
            returnCode = db.insert(CONF_TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return returnCode;
    }

    /**
     * The value saved last under this name; throws NotFoundException when none is saved.
     */
    protected String getConfigParam(String paramName) throws Resources.NotFoundException, NullPointerException {
        String returnValue;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT " + CONF_COLUMN_VALUE + " FROM " + CONF_TABLE_NAME + " WHERE " +
                    CONF_COLUMN_NAME + " = ? ORDER BY rowid DESC LIMIT 1", new String[]{paramName});
            // An unknown name gives an empty cursor, which becomes NotFoundException; the finally
            // block still closes the cursor.
            if (!cursor.moveToFirst())
                throw new Resources.NotFoundException("Config param " + paramName + " does not exists");
            returnValue = cursor.getString(0);
        } finally {
            if (cursor != null) cursor.close();
        }
        return returnValue;
    }

    /**
     * Writes a complete fast in one step, duration included. Unlike createFasting it does not
     * force stop_at to empty, so a null endTime stores NULL. Neither the unfinished test (= '')
     * nor the finished test (!= '') matches NULL.
     */
    protected Long insertFasting(Fasting fasting) throws Exception {

        Long rowId;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(FAST_COLUMN_DURATION, fasting.durationMinutes);
            contentValues.put(FAST_COLUMN_START_TIME, fasting.startTime);
            contentValues.put(FAST_COLUMN_END_TIME, fasting.endTime);
            rowId = db.insert(FASTING_TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return rowId;
    }

    /**
     * Opens a fast: only start_at is set, and stop_at is the empty string that
     * getUnfinishedFasting looks for. Duration stays NULL until saveItem fills it, and SUM and AVG
     * skip NULL values.
     */
    protected Long createFasting(Fasting item) throws Exception {
        Long rowId;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(FAST_COLUMN_START_TIME, item.startTime);
            contentValues.put(FAST_COLUMN_END_TIME, "");
            rowId = db.insert(DbHelper.FASTING_TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return rowId;
    }

    /**
     * Completes a fast by id by writing stop_at and duration, along with the same id. It returns
     * true when at least one row matched. An unknown id, or an exception that is only logged,
     * gives false.
     */
    protected boolean saveItem(Fasting item) {
        long numberOfRowsUpdated = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(FAST_COLUMN_ID, item.id);
            contentValues.put(FAST_COLUMN_END_TIME, item.endTime);
            contentValues.put(FAST_COLUMN_DURATION, item.durationMinutes);
            numberOfRowsUpdated = db.update(FASTING_TABLE_NAME, contentValues, FAST_COLUMN_ID + "=" + item.id, null);
            Log.d("DB", "Updating item " + item.id + "in db." + numberOfRowsUpdated);
            // Its only effect here is logging every row after the update.
            getAllFastings();
        } catch (Exception e) {
            Log.e("DB", "Could not save the item.");
            e.printStackTrace();
        }

        return numberOfRowsUpdated > 0;
    }

    /**
     * Errors are logged and swallowed; an id with no row deletes nothing.
     */
    protected void deleteItem(Long fastId) {
        try {
            Log.d("DB", "Deleting item id = " + fastId + "from db.");
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(FASTING_TABLE_NAME, FAST_COLUMN_ID + "=" + fastId, null);
        } catch (Exception e) {
            Log.e("DB", "Could not delete the item.");
            e.printStackTrace();
        }
    }

    /**
     * Returns all four columns of the row with this id, or throws NotFoundException when no row
     * has that id.
     */
    protected Fasting getFasting(Long fastId) throws Resources.NotFoundException, NullPointerException {

        Fasting fasting;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + FASTING_TABLE_NAME + " WHERE " +
                            FAST_COLUMN_ID + " = ? "
                    , new String[]{fastId + ""});
            if (cursor.getCount() <= 0)
                throw new Resources.NotFoundException("Fasting with id " + fastId + " does not exists");
            cursor.moveToFirst();
            fasting = new Fasting();
            fasting.id = cursor.getLong(cursor.getColumnIndex(FAST_COLUMN_ID));
            fasting.durationMinutes = cursor.getInt(cursor.getColumnIndex(FAST_COLUMN_DURATION));
            fasting.startTime = cursor.getString(cursor.getColumnIndex(FAST_COLUMN_START_TIME));
            fasting.endTime = cursor.getString(cursor.getColumnIndex(FAST_COLUMN_END_TIME));

        } catch (NullPointerException npe) {
            npe.printStackTrace();
            throw npe;
        } finally {
            if (cursor != null) cursor.close();
        }
        return fasting;
    }

    /**
     * Returns the first row whose stop_at is empty, with only id and startTime filled, or null
     * when there is none. With several open rows the query sets no order, so which one comes first
     * is not fixed.
     */
    protected Fasting getUnfinishedFasting() throws Resources.NotFoundException, NullPointerException {

        Fasting fasting = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT " + FAST_COLUMN_ID + "," + FAST_COLUMN_START_TIME + " FROM " + FASTING_TABLE_NAME + " WHERE " +
                    FAST_COLUMN_END_TIME + "= '' ", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                fasting = new Fasting();
                fasting.id = cursor.getLong(cursor.getColumnIndex(FAST_COLUMN_ID));
                fasting.startTime = cursor.getString(cursor.getColumnIndex(FAST_COLUMN_START_TIME));
            } else {
                Log.d("SQL", "No unfinished fasting found in DB.");
                return fasting;
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            throw npe;
        } finally {
            if (cursor != null) cursor.close();
        }
        return fasting;
    }

    /**
     * Reads every row into a throwaway Fasting and logs it. saveItem and getWeekFastings call it,
     * and nothing is returned to them.
     */
    protected void getAllFastings() throws Resources.NotFoundException, NullPointerException {

        Fasting fasting;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + FASTING_TABLE_NAME, null);
            Log.d("DB All", "Count = " + cursor.getCount());
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    fasting = new Fasting();
                    fasting.id = cursor.getLong(cursor.getColumnIndex(FAST_COLUMN_ID));
                    fasting.durationMinutes = cursor.getInt(cursor.getColumnIndex(FAST_COLUMN_DURATION));
                    fasting.startTime = cursor.getString(cursor.getColumnIndex(FAST_COLUMN_START_TIME));
                    fasting.endTime = cursor.getString(cursor.getColumnIndex(FAST_COLUMN_END_TIME));
                    // Advancing before the log call is harmless because fasting already holds this
                    // row; the loop ends once the cursor passes the last row.
                    cursor.moveToNext();
                    Log.d("DB Fast", fasting.toString());
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            throw npe;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns seven flags, one per calendar day ending today. A flag is set when some stop_at
     * falls on that day; index 6 is today and index 0 is six days ago. SQLite's DATE() compares
     * against 'now', which SQLite takes in UTC.
     */
    protected boolean[] getWeekFastings() throws Resources.NotFoundException, NullPointerException {

        Cursor cursor = null;
        boolean[] ret = new boolean[7];
        String sqlRequest;
        getAllFastings();
        SQLiteDatabase db = this.getReadableDatabase();
        for (int i = 0; i < 7; i++) {
            try {
                // Closes the previous day's cursor before the variable is reused.
                if (cursor != null) cursor.close();
                if (i == 0) {
                    // Day 0 matches stop dates after yesterday and no later than today, which is
                    // today. DATE('') is NULL, so open fasts never match.
                    sqlRequest = "SELECT " + FAST_COLUMN_END_TIME +
                            " FROM " + FASTING_TABLE_NAME +
                            " WHERE (DATE(" + FAST_COLUMN_END_TIME + ") > DATE('now', '-" + (i + 1) + " days'))" +
                            " AND ( DATE(" + FAST_COLUMN_END_TIME + ") <= DATE('now'))";
                    cursor = db.rawQuery(sqlRequest, null);
                } else {
                    // For example, i = 2 matches stop dates after now minus 3 days and up to now
                    // minus 2 days, which is the day two days ago, and the flag goes into ret[4].
                    sqlRequest = "SELECT " + FAST_COLUMN_END_TIME +
                            " FROM " + FASTING_TABLE_NAME +
                            " WHERE (DATE(" + FAST_COLUMN_END_TIME + ") > DATE('now', '-" + (i + 1) + " days'))" +
                            " AND ( DATE(" + FAST_COLUMN_END_TIME + ") <= DATE('now', '-" + i + " days'))";
                    cursor = db.rawQuery(sqlRequest, null);
                }
                Log.d("DB", "Number of fast in INTERVAL = " + cursor.getCount());
                // A day with no matching rows keeps the default false.
                if (cursor.moveToFirst()) {
                    ret[6 - i] = cursor.getCount() > 0;
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                throw npe;
            }
        }
        // Closes the last day's cursor; the earlier ones were closed at the top of the next loop
        // pass.
        cursor.close();
        return ret;
    }

    /**
     * Sums the duration minutes of all rows and turns them into whole hours by integer division,
     * so 150 minutes gives 2. Open fasts add nothing because their duration is NULL.
     */
    protected int getNoHours() {
        int result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT SUM(" + FAST_COLUMN_DURATION + ") FROM " + FASTING_TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) / 60;
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            throw npe;
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Counts finished fasts, meaning rows whose stop_at is non-empty; rows with a NULL stop_at are
     * not counted either.
     */
    protected int getNoFastings() throws Resources.NotFoundException, NullPointerException {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT " + FAST_COLUMN_ID +
                    " FROM " + FASTING_TABLE_NAME +
                    " WHERE " + FAST_COLUMN_END_TIME + "!= '' ", null);
            return cursor.getCount();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            throw npe;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Averages the duration minutes of finished fasts and divides by 60 as a double. For example,
     * durations of 60 and 120 average 90 minutes, which gives 1.5 hours.
     */
    protected double getAverageFastingHours() {

        double result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT AVG(" + FAST_COLUMN_DURATION + ") " +
                    "FROM " + FASTING_TABLE_NAME +
                    " WHERE " + FAST_COLUMN_END_TIME + "!= '' ", null);
            if (cursor.moveToFirst()) {
                result = cursor.getDouble(0) / 60;
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            throw npe;
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Removes the whole database file with the given name through the context, not just its rows.
     */
    protected void clearDb(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

}
