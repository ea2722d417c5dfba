/*
 * Checks the settings screen under Robolectric: each switch and the snooze spinner save their
 * preference as soon as they change, and the sticky switch cancels or posts the notification. The
 * tone button asks for storage permission before opening a picker, and the picked result is stored
 * as URI and display name. One test carries the stored tone into LockScreen to confirm it is the
 * one played. setUp builds the activity and idles the main looper so start-up callbacks have run.
 */
package amin.com.reminder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amin.com.reminder.uitils.NotificationManagerHelper;
import amin.com.reminder.uitils.SharedPrefsUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.amaze.reminder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsActivityTest {

    private Application app;
    private ReminderSettingsActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAndSnoozeTimeAreSavedAtOnce() {
        // The -1 fallback would come back if nothing were stored, so start-up must already have
        // saved 1.
        assertEquals(1, SharedPrefsUtils.getIntegerPreference(app, SharedPrefsUtils.ALARM_SNOOZ_TIME, -1));
        ((Spinner) settings.findViewById(R.id.snoozTimeSpinnerActivitySettings)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, SharedPrefsUtils.getIntegerPreference(app, SharedPrefsUtils.ALARM_SNOOZ_TIME, -1));

        // One click turns each switch off; the third click below turns sound back on, so a save
        // happens on every change.
        settings.findViewById(R.id.switchReminderVibration).performClick();
        settings.findViewById(R.id.switchReminderSound).performClick();
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ALARM_VIBRATION, true));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ALARM_SOUND, true));
        settings.findViewById(R.id.switchReminderSound).performClick();
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ALARM_SOUND, false));
    }

    @Test
    public void stickySwitchCancelsAndPostsTheNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One click stores false and removes the notification, so the switch starts on.
        settings.findViewById(R.id.switchStickyNotification).performClick();
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.STICKY_NOTIFICAION_ADD_REMINDER, true));
        assertNull(shadowOf(notifications).getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID));
        settings.findViewById(R.id.switchStickyNotification).performClick();
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.STICKY_NOTIFICAION_ADD_REMINDER, false));
        assertNotNull(shadowOf(notifications).getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID));
    }

    @Test
    public void toneButtonAsksForStoragePermissionThenStoresPickedToneThatLockScreenPlays() {
        Button tone = settings.findViewById(R.id.btnReminderTone);
        tone.performClick();
        // Without the permission the click only requests READ_EXTERNAL_STORAGE; Robolectric
        // records that request as a started REQUEST_PERMISSIONS activity, which the next line
        // takes.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(settings).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tone.performClick();
        // With the permission granted, the same button opens an ACTION_PICK intent.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The device's part: a tone in the media store.
        ContentValues bell = new ContentValues();
        bell.put(MediaStore.MediaColumns.DISPLAY_NAME, "bell.mp3");
        bell.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        Uri picked = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, bell);
        // Hands the picked URI to the activity as if the picker had returned it.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.ALARM_TONE));
        // The media store names the file after the display name, with a suffix of its own.
        assertTrue(SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.ALARM_TONE_NAME).matches("bell.*\\.mp3"));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Built with only a message extra, so the tone can come only from the stored preference.
        Robolectric.buildActivity(LockScreen.class, new Intent().putExtra("alarmMessage", "Tea")).setup();
        ShadowMediaPlayer playing = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, picked), playing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
    }

    @Test
    public void pickedToneWithNoMediaRowIsStoredUnderItsOwnName() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btnReminderTone).performClick();
        Uri gone = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "404");
        // A URI in the audio collection that matches no row; the stored name falls back to its
        // last path segment, "404".
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals(gone.toString(), SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.ALARM_TONE));
        assertEquals("404", SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.ALARM_TONE_NAME));
    }

    @Test
    public void upArrowGoesBack() {
        // The up arrow must be shown before clicking it means anything.
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
