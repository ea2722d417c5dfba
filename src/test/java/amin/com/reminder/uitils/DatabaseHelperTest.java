/*
 * Checks with Robolectric that the reminder database adds reminders under their own ids, reads
 * them back field by field, counts, lists, updates and deletes them, and keeps the first row when
 * an id is added twice. JUnit builds a new test instance for each test, so each test gets its own
 * helper on the application context.
 */
package amin.com.reminder.uitils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void addGetListCountUpdateAndDelete() {
        db.addReminder(new Reminder(1, "07:30", "Run", "Morning run", 1));
        db.addReminder(new Reminder(2, "21:00", "Read", "Read a book", 0));
        assertEquals(2, db.getRemindersCount());

        Reminder got = db.getReminder(2);
        assertEquals("21:00", got.getReminderTime());
        assertEquals("Read", got.getReminderTitle());
        assertEquals("Read a book", got.getReminderMessage());
        assertEquals(0, got.getReminderRepeat());

        List<Reminder> all = db.getAllReminders();
        // The list is expected to start with id 1, the reminder added first.
        assertEquals(1, all.get(0).get_id());
        assertEquals("07:30", all.get(0).getReminderTime());
        assertEquals("Run", all.get(0).getReminderTitle());
        assertEquals("Morning run", all.get(0).getReminderMessage());
        assertEquals(1, all.get(0).getReminderRepeat());

        got.setReminderRepeat(1);
        // The update result is the count of changed rows: 1 for stored id 2, and 0 below for id 9,
        // which was never added.
        assertEquals(1, db.updateReminder(got));
        assertEquals(1, db.getReminder(2).getReminderRepeat());
        assertEquals(0, db.updateReminder(new Reminder(9, "01:00", "None", "None", 1)));

        // Deleting the listed reminder with id 1 leaves one row, so the list then starts with id
        // 2.
        db.deleteReminder(all.get(0));
        assertEquals(1, db.getRemindersCount());
        assertEquals(2, db.getAllReminders().get(0).get_id());
    }

    @Test
    public void storedIdIsNotAddedTwice() {
        db.addReminder(new Reminder(1, "07:30", "Run", "Morning run", 1));
        // A second add with stored id 1 changes nothing: the count stays 1 and the title is still
        // the first one.
        db.addReminder(new Reminder(1, "08:00", "Swim", "Pool", 1));
        assertEquals(1, db.getRemindersCount());
        assertEquals("Run", db.getReminder(1).getReminderTitle());
    }
}
