/*
 * Exercises the home screen end to end under Robolectric. setUp stores one reminder with id 1, so
 * the launched home shows one row and a newly added reminder gets id 2. launch starts whatever the
 * manifest names as launcher and casts it to the home activity; rows reads the visible list rows
 * as "title | time | message". The tests drive the time picker, add button, row switch, long
 * press, menu and sticky notification, then check the database, the scheduled alarms and the
 * started activities.
 */
package amin.com.reminder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amin.com.reminder.uitils.DatabaseHelper;
import amin.com.reminder.uitils.NotificationManagerHelper;
import amin.com.reminder.uitils.Reminder;
import amin.com.reminder.uitils.SharedPrefsUtils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amaze.reminder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderHomeActivityTest {

    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
        // Repeat 1 means the row's switch starts on, so the first click in the switch tests turns
        // it off.
        db.addReminder(new Reminder(1, "06:15", "Gym", "Bring shoes", 1));
    }

    /**
     * Starts the app as its host does: resolves the manifest's launcher activity, launches it and
     * prints what the home shows. The README's start command runs this test.
     */
    static ReminderHomeActivity launch(Application app) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // Loads the class by the name the package manager resolved, so the test follows the
        // manifest instead of naming the activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Lets posted work such as the list layout finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.activityInfo.name + ": " + activity.getTitle());
        for (String row : rows(activity))
            System.out.println("  " + row);
        return (ReminderHomeActivity) activity;
    }

    /**
     * Reads the row views the ListView has laid out, not the adapter, so it reflects the screen;
     * an empty list gives an empty result.
     */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.lvRemindersHomeActivity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The setUp reminder gives "Gym | 06:15 | Bring shoes".
            rows.add(text(row, R.id.tvTitleItemReminder) + " | " + text(row, R.id.tvTimeItemReminder) + " | " + text(row, R.id.tvMessageItemReminder));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void launcherOpensHomeWithStoredReminders() throws Exception {
        ReminderHomeActivity home = launch(app);
        assertEquals(Collections.singletonList("Gym | 06:15 | Bring shoes"), rows(home));
    }

    @Test
    public void addStoresReminderAndItsAlarmOpensLockScreen() throws Exception {
        ReminderHomeActivity home = launch(app);
        ((EditText) home.findViewById(R.id.etTitleHomeActivity)).setText("Call");
        ((EditText) home.findViewById(R.id.etMessageHomeActivity)).setText("Call mom");
        home.findViewById(R.id.btnTimeHomeActivity).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime then the positive button delivers 7 and 5 through onTimeSet, so reminderTime
        // becomes "07:05".
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home.findViewById(R.id.btnAddReminderHomeActivity).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Id 2 is the stored id 1 plus one.
        Reminder stored = db.getReminder(2);
        assertEquals("07:05", stored.getReminderTime());
        assertEquals("Call mom", stored.getReminderMessage());
        assertEquals(1, stored.getReminderRepeat());
        assertTrue(rows(home).contains("Call | 07:05 | Call mom"));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // The alarm must lie in the future and at most a day ahead, whatever the time of day the
        // test runs.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        // The request code equals the reminder id, which deleteReminder relies on to cancel it.
        assertEquals(2, shadowOf(alarm.operation).getRequestCode());

        // Sending the PendingIntent plays the part of the alarm firing; after idling, the receiver
        // has started LockScreen.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreen.class.getName(), lock.getComponent().getClassName());
        assertEquals("Call mom", lock.getStringExtra("alarmMessage"));
        assertEquals(2, lock.getIntExtra("alarmKey", 0));
    }

    @Test
    public void switchSavesRepeatOffAndOn() throws Exception {
        ReminderHomeActivity home = launch(app);
        View toggle = ((ListView) home.findViewById(R.id.lvRemindersHomeActivity)).getChildAt(0)
                .findViewById(R.id.switchRepeatItemReminder);
        // Flips the switch from on to off, storing 0 and setting no alarm.
        toggle.performClick();
        assertEquals(0, db.getReminder(1).getReminderRepeat());
        assertNull(alarms().peekNextScheduledAlarm());
        toggle.performClick();
        assertEquals(1, db.getReminder(1).getReminderRepeat());
        // Turning it back on stores 1 and schedules an alarm keyed by id 1.
        assertEquals(1, shadowOf(alarms().peekNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void longPressDeletesReminderAndCancelsItsAlarm() throws Exception {
        ReminderHomeActivity home = launch(app);
        ListView list = home.findViewById(R.id.lvRemindersHomeActivity);
        // Two clicks turn repeat off and on again, the way an alarm for the seeded reminder gets
        // scheduled before the delete.
        list.getChildAt(0).findViewById(R.id.switchRepeatItemReminder).performClick();
        list.getChildAt(0).findViewById(R.id.switchRepeatItemReminder).performClick();
        assertNotNull(alarms().peekNextScheduledAlarm());

        // Goes through the list's item long-click listener.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getRemindersCount());
        // Deleting must cancel the alarm scheduled above, leaving none.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(rows(home).isEmpty());
    }

    @Test
    public void menuOpensSettingsAndAbout() throws Exception {
        ReminderHomeActivity home = launch(app);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(ReminderSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_about_us);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickyNotificationPostedAtStartOnlyWhenOn() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        launch(app);
        assertNotNull(shadowOf(notifications).getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID));
        // The sticky notification's content intent must open the home screen.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID).contentIntent).getSavedIntent();
        assertEquals(ReminderHomeActivity.class.getName(), tap.getComponent().getClassName());

        // Clears the first notification so the null check below proves the second launch posted
        // none.
        notifications.cancelAll();
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.STICKY_NOTIFICAION_ADD_REMINDER, false);
        launch(app);
        assertNull(shadowOf(notifications).getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID));
    }
}
