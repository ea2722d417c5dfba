/*
 * Decides, for each alarm broadcast, whether to open LockScreen and with what message. It compares
 * every stored reminder's time with the intent's UserReminderTime extra. A match copies that
 * reminder's message and repeat value onto the lock screen intent; on a snooze broadcast, a
 * non-matching reminder copies the broadcast's own message and sets 1 instead. The screen starts
 * only when the final value is 1.
 */
package amin.com.reminder.receiver;

import amin.com.reminder.ui.LockScreen;
import amin.com.reminder.uitils.DatabaseHelper;
import amin.com.reminder.uitils.Reminder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import java.util.List;

public class AlarmRemiderReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmRecLog";

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: onBroadcast");
        String time = intent.getStringExtra("UserReminderTime");
        int alarmKey = intent.getIntExtra("alarmKey", 0);

        int repeatOrNot = 0;
        Intent lockScreenIntent = new Intent(context, LockScreen.class);
        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Log.d(TAG, "onReceive: reminder time" + " " + "message: " + intent.getStringExtra("alarmMessage") + "Reminder time" + time);

        DatabaseHelper dataBaseHelper = new DatabaseHelper(context);

        List<Reminder> reminderList = dataBaseHelper.getAllReminders();
        // Each reminder overwrites the result, so the last one in the list decides. An empty list
        // leaves repeatOrNot at 0, so nothing opens, even for a snooze.
        for (Reminder reminder : reminderList) {
            if (reminder.getReminderTime().equals(time)) {
                Log.d(TAG, "onReceive:from db : match found: " + reminder.getReminderMessage().toString());
                repeatOrNot = reminder.getReminderRepeat();
                lockScreenIntent.putExtra("alarmMessage", reminder.getReminderMessage().toString());
            } else {
                boolean isSnooze = intent.getBooleanExtra("alarmSnooz", false);
                if (isSnooze) {
                    lockScreenIntent.putExtra("alarmMessage", intent.getStringExtra("alarmMessage"));
                    repeatOrNot = 1;
                }
            }
        }
        // LockScreen reads alarmID and alarmKey back and builds its snooze broadcast from them.
        lockScreenIntent.putExtra("alarmID", time);
        lockScreenIntent.putExtra("alarmKey", alarmKey);
        lockScreenIntent.addFlags(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);

        if (repeatOrNot == 1)
            context.startActivity(lockScreenIntent);

    }


}
