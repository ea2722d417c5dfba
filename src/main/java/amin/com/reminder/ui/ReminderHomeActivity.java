/*
 * Runs the reminder list screen: onCreate wires the views, seeds the picker with the current hour
 * and minute, and fills the list from DatabaseHelper. Adding, switching and deleting each write to
 * the database first, then set or cancel the alarm through alarmIntent. Add and delete then reload
 * the whole list. reminderTime is state shared by the time button, the picker and addReminder, and
 * both the picker and setAlarm parse it back as "HH:mm". The adapter's switch listener calls back
 * into the activity, so row toggles reach the database and the alarm manager.
 */
package amin.com.reminder.ui;

import amin.com.reminder.receiver.AlarmRemiderReceiver;
import amin.com.reminder.uitils.DatabaseHelper;
import amin.com.reminder.uitils.NotificationManagerHelper;
import amin.com.reminder.uitils.Reminder;
import amin.com.reminder.uitils.SharedPrefsUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.amaze.reminder.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Home screen: lists the stored reminders, adds new ones, turns them on or off and deletes them on
 * a long press. Each reminder's alarm is a broadcast to AlarmRemiderReceiver with the reminder's id
 * as request code, so the same id and receiver class cancel it.
 */
public class ReminderHomeActivity extends AppCompatActivity {

    EditText titleEditText;
    EditText messageEditText;
    Button timeButton;
    ListView reminderListView;
    /**
     * The picked time of day as "HH:mm", the text that is stored and sent with the alarm.
     */
    private String reminderTime;
    /**
     * Built in onCreate and used by every load, add, update and delete, so none of these may run
     * before onCreate.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Holds the list rows; loadReminders replaces its whole content rather than patching single
     * items.
     */
    private ReminderAdapter reminderAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_home);

        databaseHelper = new DatabaseHelper(this);
        titleEditText = findViewById(R.id.etTitleHomeActivity);
        messageEditText = findViewById(R.id.etMessageHomeActivity);
        timeButton = findViewById(R.id.btnTimeHomeActivity);
        Calendar now = Calendar.getInstance();
        // Must follow the findViewById for timeButton, because setReminderTime writes the button
        // text; it also gives reminderTime a value before the button can first be tapped.
        setReminderTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialog at the time last chosen: for "07:05" the split gives "07" and
                // "05", parsed to 7 and 5; the final true asks for the 24-hour picker, matching
                // the HH format.
                String[] hourMinute = reminderTime.split(":");
                new TimePickerDialog(ReminderHomeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        setReminderTime(hour, minute);
                    }
                }, Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), true).show();
            }
        });
        reminderListView = findViewById(R.id.lvRemindersHomeActivity);
        reminderAdapter = new ReminderAdapter();
        reminderListView.setAdapter(reminderAdapter);
        reminderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is used directly as an adapter index; returning true marks the
                // long press as handled.
                deleteReminder(reminderAdapter.getItem(i));
                return true;
            }
        });
        findViewById(R.id.btnAddReminderHomeActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReminder();
            }
        });

        // The preference defaults to true, so the sticky notification is posted on each start
        // until the user turns it off.
        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.STICKY_NOTIFICAION_ADD_REMINDER, true))
            NotificationManagerHelper.sendStickyNotification(this);
        // Runs last, so the adapter already exists when it is filled.
        loadReminders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reminder_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true; any other item, such as the up arrow, goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_settings:
                ReminderSettingsActivity.start(this);
                return true;
            case R.id.action_about_us:
                AboutUsActivity.start(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setReminderTime(int hour, int minute) {
        // Locale.US keeps the digits ASCII so Integer.parseInt can read them back; %02d pads, so
        // hour 7 and minute 5 become "07:05".
        reminderTime = String.format(Locale.US, "%02d:%02d", hour, minute);
        timeButton.setText(reminderTime);
    }

    private void loadReminders() {
        // Clearing before addAll keeps a reload from showing rows twice; each ArrayAdapter change
        // also refreshes the list.
        reminderAdapter.clear();
        reminderAdapter.addAll(databaseHelper.getAllReminders());
    }

    /**
     * Stores the reminder under one more than the largest stored id, since addReminder stores the
     * id it is given, and sets its alarm.
     */
    private void addReminder() {
        // Starts at 1, so with no stored reminders the new id is 1; with stored ids 1 and 4 the
        // loop gives max(1, 2) = 2, then max(2, 5) = 5.
        int id = 1;
        for (Reminder reminder : databaseHelper.getAllReminders())
            id = Math.max(id, reminder.get_id() + 1);
        // The new reminder starts with repeat 1, so its switch shows on; title and message are
        // taken as typed, empty text included.
        Reminder reminder = new Reminder(id, reminderTime, titleEditText.getText().toString(),
                messageEditText.getText().toString(), 1);
        databaseHelper.addReminder(reminder);
        // The alarm is set after the insert, with the same id as request code that deleteReminder
        // later uses to cancel it.
        setAlarm(reminder);
        loadReminders();
    }

    /**
     * Off only saves 0, which the receiver reads when the alarm fires; on saves 1 and sets the
     * alarm again.
     */
    private void onSwitchChangedRepeat(Reminder reminder, boolean isChecked) {
        // Changes the same Reminder object the row holds, so the adapter item and the database
        // agree without a reload.
        reminder.setReminderRepeat(isChecked ? 1 : 0);
        databaseHelper.updateReminder(reminder);
        if (isChecked)
            setAlarm(reminder);
    }

    private void deleteReminder(Reminder reminder) {
        // Cancelling needs a PendingIntent equal to the scheduled one: same request code and an
        // intent with the same component, extras not compared, so a freshly built alarmIntent
        // matches it.
        databaseHelper.deleteReminder(reminder);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(reminder));
        loadReminders();
    }

    /**
     * The receiver finds the reminder by the exact time text, so the extra carries the stored text.
     */
    private PendingIntent alarmIntent(Reminder reminder) {
        Intent intent = new Intent(this, AlarmRemiderReceiver.class);
        intent.putExtra("UserReminderTime", reminder.getReminderTime());
        intent.putExtra("alarmKey", reminder.get_id());
        intent.putExtra("alarmMessage", reminder.getReminderMessage());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this id, so
        // switching a reminder on again sends its current time and message.
        return PendingIntent.getBroadcast(this, reminder.get_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fires at the next time of day that the "HH:mm" text names: today if it is still ahead,
     * else tomorrow.
     */
    private void setAlarm(Reminder reminder) {
        String[] hourMinute = reminder.getReminderTime().split(":");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        // Seconds and milliseconds are zeroed so the alarm lands on the start of the minute.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // <= sends an exact match to tomorrow too; at 10:30 the text "07:05" gives today 07:05,
        // already past, so it becomes tomorrow 07:05, while "11:00" stays today.
        if (cal.getTimeInMillis() <= System.currentTimeMillis())
            cal.add(Calendar.DAY_OF_YEAR, 1);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm on wall-clock time that wakes the device; an equal PendingIntent
        // already scheduled is replaced.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent(reminder));
    }

    private class ReminderAdapter extends ArrayAdapter<Reminder> {

        ReminderAdapter() {
            // Resource id 0, because getView below inflates item_reminder itself and the
            // superclass's row layout is never used.
            super(ReminderHomeActivity.this, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list passes one, inflating only new rows.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.item_reminder, parent, false);
            final Reminder reminder = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvTitleItemReminder)).setText(reminder.getReminderTitle());
            ((TextView) convertView.findViewById(R.id.tvTimeItemReminder)).setText(reminder.getReminderTime());
            ((TextView) convertView.findViewById(R.id.tvMessageItemReminder)).setText(reminder.getReminderMessage());
            SwitchCompat repeatSwitch = convertView.findViewById(R.id.switchRepeatItemReminder);
            // A recycled row still holds the listener of the reminder it showed before.
            repeatSwitch.setOnCheckedChangeListener(null);
            // setChecked fires no callback here since the listener was removed just above, so
            // drawing a row never writes to the database.
            repeatSwitch.setChecked(reminder.getReminderRepeat() == 1);
            repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The captured reminder is the one this row shows now, so a recycled row
                    // toggles the right reminder.
                    onSwitchChangedRepeat(reminder, isChecked);
                }
            });
            return convertView;
        }
    }
}
