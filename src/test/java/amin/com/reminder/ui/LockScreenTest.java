/*
 * Drives AlarmRemiderReceiver and LockScreen together under Robolectric. setUp stores reminder 4
 * with repeat on and reminder 5 with repeat off, and records each MediaPlayer the code creates.
 * fire broadcasts an alarm shaped like the ones the home screen schedules and returns the activity
 * it starts. The tests build LockScreen with that intent, then inspect the view it adds to the
 * window manager, the newest player, the vibrator and the scheduled alarms. Snooze and stop must
 * both act only on their second tap.
 */
package amin.com.reminder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amin.com.reminder.receiver.AlarmRemiderReceiver;
import amin.com.reminder.uitils.DatabaseHelper;
import amin.com.reminder.uitils.Reminder;
import amin.com.reminder.uitils.SharedPrefsUtils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amaze.reminder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;
    /**
     * Filled by the create listener in setUp; its last entry is the player made by the most recent
     * LockScreen.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device's part: every tone has media info, so MediaPlayer.create gives a player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The two rows differ in time text and repeat flag, so tests can fire an enabled and a
        // disabled reminder by their time strings.
        new DatabaseHelper(app).addReminder(new Reminder(4, "08:00", "Pills", "Take pills", 1));
        new DatabaseHelper(app).addReminder(new Reminder(5, "09:00", "Walk", "Walk the dog", 0));
    }

    private Intent fire(String time, int key) {
        Intent alarm = new Intent(app, AlarmRemiderReceiver.class)
                .putExtra("UserReminderTime", time).putExtra("alarmKey", key);
        // Idling the main looper runs the receiver before the started activity is read; without it
        // the result would be null.
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the receiver started nothing, which the first test relies on for the
        // disabled reminder.
        return shadowOf(app).getNextStartedActivity();
    }

    /** LockScreen adds its layout to the window manager itself, beside the activity's window. */
    private View lockView() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window manager shadow keeps every added view; the lock view is the one holding the
        // snooze button id.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews())
            if (view.findViewById(R.id.button) != null)
                return view;
        return null;
    }

    /** The screen vibrates on its timer's thread, so this waits a little for it. */
    private boolean vibrating() throws InterruptedException {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Up to 100 checks 20 ms apart, so at most about two seconds before returning the last
        // state.
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++)
            Thread.sleep(20);
        return shadowOf(vibrator).isVibrating();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void alarmOpensLockScreenWithMessageToneAndVibrationOnlyWhenOn() throws Exception {
        // Reminder 5 has repeat 0, so its alarm must open nothing.
        assertNull(fire("09:00", 5));

        Intent lock = fire("08:00", 4);
        Robolectric.buildActivity(LockScreen.class, lock).setup();
        assertEquals("Take pills", ((TextView) lockView().findViewById(R.id.tvReminderMessageLockScreenActivity)).getText().toString());
        // The newest player belongs to the lock screen just built.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertTrue(vibrating());
        // One child in banner_container means exactly one banner was added.
        assertEquals(1, ((android.view.ViewGroup) lockView().findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void unreadableStoredTonePlaysTheDefaultTone() {
        Uri gone = Uri.parse("content://media/external/audio/media/404");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.ALARM_TONE, gone.toString());
        // Loading the stored tone throws IOException, so a started player can only come from the
        // fallback default alarm tone.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, gone), new IOException());
        Robolectric.buildActivity(LockScreen.class, fire("08:00", 4)).setup();
        ShadowMediaPlayer playing = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), playing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
    }

    @Test
    public void soundOffPlaysNoTone() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ALARM_SOUND, false);
        Robolectric.buildActivity(LockScreen.class, fire("08:00", 4)).setup();
        for (ShadowMediaPlayer player : players)
            assertFalse(player.getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void secondSnoozeTapSetsAlarmAtChosenMinutesThatOpensLockScreenAgain() {
        // With the stored value 1, the assertions below expect a ten-minute snooze.
        SharedPrefsUtils.setIntegerPreference(app, SharedPrefsUtils.ALARM_SNOOZ_TIME, 1);
        long before = System.currentTimeMillis();
        LockScreen screen = Robolectric.buildActivity(LockScreen.class, fire("08:00", 4)).setup().get();
        View snooze = lockView().findViewById(R.id.button);
        snooze.performClick();
        // The first tap must not schedule anything yet.
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(screen.isFinishing());
        snooze.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(players.size() - 1).getState());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(4, shadowOf(alarm.operation).getRequestCode());
        // Subtracts the start time and ten minutes; the rest must lie in 0 to 5000 ms, the margin
        // covering the test's own running time. A trigger at before + 600300 gives 300.
        long inTen = alarm.triggerAtTime - before - 10 * 60 * 1000;
        assertTrue(inTen >= 0 && inTen < 5000);

        // Replays the snooze alarm's own intent, which must still carry key 4 so the receiver
        // opens the lock screen with that reminder's message.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals("Take pills", lock.getStringExtra("alarmMessage"));
        assertEquals(4, lock.getIntExtra("alarmKey", 0));
    }

    @Test
    public void secondStopTapCancelsTheKeysAlarmAndCloses() throws Exception {
        Intent scheduled = new Intent(app, AlarmRemiderReceiver.class);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Both alarms use the same intent, so only the request codes 4 and 5 tell them apart when
        // the lock screen cancels key 4.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(app, 4, scheduled, 0));
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(app, 5, scheduled, 0));

        LockScreen screen = Robolectric.buildActivity(LockScreen.class, fire("08:00", 4)).setup().get();
        assertTrue(vibrating());
        View stop = lockView().findViewById(R.id.stopReminderLockScreenView);
        stop.performClick();
        assertFalse(screen.isFinishing());
        stop.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(players.size() - 1).getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
        // Alarm 5 survives, so stopping key 4 must not clear other reminders' alarms.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(5, shadowOf(alarms().peekNextScheduledAlarm().operation).getRequestCode());
    }
}
