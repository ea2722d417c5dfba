/*
 * Stores reminders in one SQLite table and maps rows to and from Reminder objects.
 * SQLiteOpenHelper calls onCreate the first time the database is opened, and onUpgrade when the
 * version given to the constructor is higher than the stored one. Every other method opens the
 * database through getWritableDatabase or getReadableDatabase, which runs those callbacks when
 * needed. getReminder, updateReminder and deleteReminder all find their row by the id the caller
 * supplies.
 */
package amin.com.reminder.uitils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "reminderManager";

    // Reminders table name
    private static final String TABLE_REMINDERS = "reminderDetails";

    // Reminders Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_MESSAGE = "reminder_message";
    private static final String KEY_TITLE = "reminder_title";
    private static final String KEY_REPEAT = "reminder_repeat";
    private static final String KEY_TIME = "reminder_time";

    /**
     * Uses the fixed name and version, so every instance built this way opens the same database
     * file.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets the caller choose another name or version; onCreate still builds the same table layout.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of the declared type names contains INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or
        // DOUB, so under SQLite's affinity rules the four non-key columns get NUMERIC affinity;
        // id, being INTEGER PRIMARY KEY, aliases the rowid.
        String CREATE_REMINDERS_TABLE = "CREATE TABLE " + TABLE_REMINDERS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TITLE," + KEY_TIME + " TIME,"
                + KEY_MESSAGE + " REMINDER_MESSAGE," + KEY_REPEAT + " REPEAT" + ")";
        db.execSQL(CREATE_REMINDERS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);

        // Create tables again
        onCreate(db);
    }

    // Adding new reminder
    public void addReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is written explicitly; a Reminder built without an id carries 0, so a second such
        // insert collides with the existing row 0 and is not stored.
        values.put(KEY_ID, reminder.get_id()); // Reminder row id
        values.put(KEY_TITLE, reminder.getReminderTitle()); // Reminder Title
        values.put(KEY_MESSAGE, reminder.getReminderMessage()); // Reminder Message
        values.put(KEY_REPEAT, reminder.getReminderRepeat()); // Reminder Repeat
        values.put(KEY_TIME, reminder.getReminderTime()); // Reminder Time

        // Inserting Row
        db.insert(TABLE_REMINDERS, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    // Getting single reminder
    public Reminder getReminder(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection order fixes the indexes read below: 0 id, 1 time, 2 message, 3 title, 4
        // repeat.
        Cursor cursor = db.query(TABLE_REMINDERS, new String[]{KEY_ID,
                        KEY_TIME, KEY_MESSAGE, KEY_TITLE, KEY_REPEAT}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // With no matching row the cursor is empty and getString throws; a null stored repeat
        // makes parseInt throw.
        Reminder reminder = new Reminder(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                cursor.getString(3), cursor.getString(2), Integer.parseInt(cursor.getString(4)));
        cursor.close();
        return reminder;
    }

    // Getting All Reminders
    public List<Reminder> getAllReminders() {
        List<Reminder> reminderList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDERS;

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table-creation order (0 id, 1 title, 2 time, 3 message, 4
        // repeat), which is why these indexes differ from getReminder's.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                reminder.set_id(Integer.parseInt(cursor.getString(0)));
                reminder.setReminderTime(cursor.getString(2));
                reminder.setReminderMessage(cursor.getString(3));
                reminder.setReminderTitle(cursor.getString(1));
                // Repeat is read as text and parsed, so a null repeat in any row throws and no
                // list is returned.
                reminder.setReminderRepeat(Integer.parseInt(cursor.getString(4)));
                // Adding reminder to list
                reminderList.add(reminder);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return reminder list
        return reminderList;
    }

    // Getting reminders Count
    public int getRemindersCount() {
        String countQuery = "SELECT  * FROM " + TABLE_REMINDERS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts by loading every row into the cursor and taking its size; an empty table gives 0.
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    // Updating single reminder
    public int updateReminder(Reminder reminder) {
        // Returns the number of rows changed: 1 when a row has the reminder's id, 0 when none
        // does.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is not written, so the key stays fixed and only the other four columns change.
        values.put(KEY_TITLE, reminder.getReminderTitle());
        values.put(KEY_TIME, reminder.getReminderTime());
        values.put(KEY_REPEAT, reminder.getReminderRepeat());
        values.put(KEY_MESSAGE, reminder.getReminderMessage());

        // updating row
        return db.update(TABLE_REMINDERS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(reminder.get_id())});
    }

    // Deleting single reminder
    public void deleteReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the reminder's id is used; an id with no row deletes nothing and raises no error.
        db.delete(TABLE_REMINDERS, KEY_ID + " = ?",
                new String[]{String.valueOf(reminder.get_id())});
        db.close();
    }

}
