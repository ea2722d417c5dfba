/*
 * Shows the reminder as a full-screen overlay while playing the alarm tone and vibrating, and lets
 * the user snooze or stop it. onCreate does all setup in order. It works out the snooze target
 * from the stored choice and builds a snooze broadcast back to AlarmRemiderReceiver from the
 * incoming alarmKey, alarmID and alarmMessage. It then starts a 7-second vibration timer and the
 * tone, and adds the inflated lock_screen layout to WindowManager as its own window. count,
 * vibrator and mediaPlayer are shared by the timer thread, both button handlers and onDestroy.
 */
package amin.com.reminder.ui;

import amin.com.reminder.receiver.AlarmRemiderReceiver;
import amin.com.reminder.uitils.SharedPrefsUtils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amaze.reminder.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreen extends Activity {
    private static final String TAG = "alarmScreenView";
    private TextView mTextViewTime;
    /**
     * Root of the overlay window. There is no setContentView, so every view lookup, the ad
     * container included, goes through this wrapper.
     */
    private RelativeLayout mWrapperView;
    private WindowManager mWinManager;
    private TextView mTextViewReminderMessage;
    private Button mButtonStopReminder;

    Button snoozeButton;
    private String mAlarmID;
    private String mAlarmMessage;

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Shared by both buttons. The first tap on either only arms it, so a stop tap followed by a
     * snooze tap snoozes at once, and the reverse order stops.
     */
    Boolean alreadyClicked = false;
    private long snoozeTime = 0;
    /**
     * Timer tick counter; at 10 or more, each tick stops vibration and sound.
     */
    private int count;
    Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private Timer timer;
    private AdView mAdView;

    /**
     * Adds a LARGE_BANNER ad to the container found in the overlay wrapper; a failed load toasts
     * the error code.
     */
    private void initBannerAd() {
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        LinearLayout banner_container = mWrapperView.findViewById(R.id.banner_container);
        banner_container.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Toast.makeText(LockScreen.this, i + "", Toast.LENGTH_SHORT).show();
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Only logs; the default handling finishes the activity, and onDestroy then ends the sound and
     * the overlay.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams localLayoutParams;
        // The flags are the same on both paths; only the window type changes, since
        // TYPE_APPLICATION_OVERLAY exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }


        snoozeTime = 0;
        // Kept as the opening time; the snooze handler subtracts it from the tap time.
        final Calendar cal = Calendar.getInstance();
        // 60000 ms. The largest step, 60 * 60000 = 3600000, fits in an int before it is added to
        // the long time.
        long one_min = 1000 * 60;
        // The snooze target is set here, when the screen opens, and moved on by the time that has
        // passed when snooze is tapped. Index 2, the default here, gives now + 15 * 60000 = now +
        // 900000 ms. An index outside 0–5 leaves snoozeTime at 0.
        int snoz = SharedPrefsUtils.getIntegerPreference(LockScreen.this, "alarm_snooz_time", 2);

        // positions match the snooze choices 5, 10, 15, 20, 30 and 60 minutes in the settings
        if (snoz == 0) {
            snoozeTime = cal.getTimeInMillis() + 5 * one_min;
        }
        if (snoz == 1) {
            snoozeTime = cal.getTimeInMillis() + 10 * one_min;
        }
        if (snoz == 2) {
            snoozeTime = cal.getTimeInMillis() + 15 * one_min;
        }
        if (snoz == 3) {
            snoozeTime = cal.getTimeInMillis() + 20 * one_min;
        }
        if (snoz == 4) {
            snoozeTime = cal.getTimeInMillis() + 30 * one_min;
        }
        if (snoz == 5) {
            snoozeTime = cal.getTimeInMillis() + 60 * one_min;
        }

        Log.d(TAG, "onClick: snooz" + "-------------------------" + snoz + "-------" + snoozeTime);


        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // alarmKey, 0 if absent, is the request code for both PendingIntents here. Extras take no
        // part in PendingIntent matching, so the stop button's intent, with the same receiver and
        // key, matches this snooze intent.
        final int alarmKey = getIntent().getIntExtra("alarmKey", 0);
        mAlarmID = getIntent().getStringExtra("alarmID");
        mAlarmMessage = getIntent().getStringExtra("alarmMessage");


        Intent snoozeIntent = new Intent(LockScreen.this, AlarmRemiderReceiver.class);
        snoozeIntent.putExtra("alarmID", mAlarmID);

        Log.d(TAG, "onCreate: alarm message: " + mAlarmMessage);
        snoozeIntent.putExtra("alarmMessage", mAlarmMessage);
        snoozeIntent.putExtra("alarmSnooz", true);
        snoozeIntent.putExtra("alarmKey", alarmKey);


        // With flags 0, if a matching PendingIntent already exists it is returned with its old
        // extras instead of these.
        pendingIntent = PendingIntent.getBroadcast(LockScreen.this, alarmKey, snoozeIntent, 0);


        count = 0;
        // Runs on the Timer thread every 7 s, starting at once. While count < 10 (about 70 s) it
        // re-triggers vibration if enabled, and after that it stops vibration and sound. Setting
        // count to 10 elsewhere makes the next tick stop them. onDestroy cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + count);
                if (count < 10) {
                    // Fetched inside the tick, so vibrator stays null until the first run; the
                    // handlers check for null before cancelling.
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (SharedPrefsUtils.getBooleanPreference(LockScreen.this, "alarm_vibration", true)) {
                        // From API 26 each 7 s tick asks for a 120000 ms one-shot, so vibration
                        // runs without pause until cancelled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //deprecated in API 26
                            vibrator.vibrate(VibrationEffect.createOneShot(2 * 60 * 1000, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            // 4000 ms every 7000 ms: a 4 s buzz followed by a 3 s gap.
                            vibrator.vibrate(2 * 2000);
                        }
                    }
                } else {
                    if (vibrator != null)
                        vibrator.cancel();
                    // Pins count so that after the increment it is 11, and every later tick
                    // repeats the stop.
                    count = 10;
                    if (mediaPlayer != null)
                        mediaPlayer.stop();
                }
                count++;
            }
        }, 0, 7000);

        // The default alarm tone is the fallback whenever no tone is stored or loading the stored
        // one throws or fails. Each player that is replaced is released first.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), notification);


        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
            if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.ALARM_TONE) != null) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.ALARM_TONE)));
                Log.d(TAG, "onCreate: 1");

            } else {

                mediaPlayer = MediaPlayer.create(getApplicationContext(), notification);
                Log.d(TAG, "onCreate: 2");

            }


        } catch (Exception e) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), notification);
            Log.d(TAG, "onCreate: " + e);

        }
        // MediaPlayer.create returns null rather than throwing when a URI cannot be played. If the
        // default tone also fails, sound is skipped, and the later stop and release calls see
        // null.
        if (mediaPlayer == null)
            mediaPlayer = MediaPlayer.create(getApplicationContext(), notification);
        // The player is prepared even with sound off, so the stop and release paths treat it the
        // same way either way.
        if (mediaPlayer != null && SharedPrefsUtils.getBooleanPreference(this, "alarm_sound", true)) {

            mediaPlayer.start();
        }
        mWinManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        mWrapperView = new RelativeLayout(getBaseContext());

        // The activity's own window gets the same attributes as the overlay window added just
        // after.
        getWindow().setAttributes(localLayoutParams);
        View.inflate(LockScreen.this, R.layout.lock_screen, mWrapperView);
        mWinManager.addView(mWrapperView, localLayoutParams);


        snoozeButton = mWrapperView.findViewById(R.id.button);
        // The first tap only relabels the button and shows a toast. The next tap stops sound and
        // vibration, schedules the snooze broadcast at snoozeTime plus the time since the screen
        // opened, and finishes.
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relabels on every tap, including the one that snoozes.
                snoozeButton.setText(getString(R.string.snooz));

                if (alreadyClicked) {
                    Log.d(TAG, "onClick: snooz");

                    if (vibrator != null)
                        vibrator.cancel();
                    count = 10;

                    if (mediaPlayer != null)
                        mediaPlayer.stop();
                    // Sets an RTC_WAKEUP wall-clock trigger. Example: opened at T with index 2,
                    // snoozeTime is T + 900000; a tap at T + 120000 sets T + 1020000, 15 minutes
                    // after the tap.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, snoozeTime + Calendar.getInstance().getTimeInMillis() - cal.getTimeInMillis(), pendingIntent);
                    finish();
                }

                // finish does not return from onClick, so these lines also run after the snooze
                // tap.
                alreadyClicked = true;
                Toast.makeText(LockScreen.this, getString(R.string.alarm_is_on_snooz), Toast.LENGTH_SHORT).show();

            }
        });
        mButtonStopReminder = mWrapperView.findViewById(R.id.stopReminderLockScreenView);
        mButtonStopReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: dismiss --------------------------------");
                mButtonStopReminder.setText(getString(R.string.trun_off_alarm));
                Intent intent = new Intent(LockScreen.this, AlarmRemiderReceiver.class);
                // Built anew in this listener, shadowing the fields, and with no extras; matching
                // uses only the receiver class and alarmKey.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(LockScreen.this, alarmKey, intent, PendingIntent.FLAG_UPDATE_CURRENT | 2);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Runs on every stop tap, even the first, and removes any pending alarm for this
                // key, including one set by an earlier snooze.
                alarmManager.cancel(pendingIntent);

                if (alreadyClicked) {
                    Log.d(TAG, "onClick: exit reminder");

                    count = 10;
                    if (vibrator != null)
                        vibrator.cancel();


                    if (mediaPlayer != null)
                        mediaPlayer.stop();

                    finish();
                }

                alreadyClicked = true;

            }
        });

        // Shows the clock time when the screen opened, in 12-hour hh:mm with no AM/PM marker, not
        // the reminder's stored time.
        CharSequence s = DateFormat.format("hh:mm", new Date().getTime());
        mTextViewTime = mWrapperView.findViewById(R.id.tvAlarmTimeLockScreenActivity);
        mTextViewTime.setText(s);
        Log.d(TAG, "onCreate: inLockScreen " + mAlarmID);

        mTextViewReminderMessage = mWrapperView.findViewById(R.id.tvReminderMessageLockScreenActivity);
        mTextViewReminderMessage.setText(mAlarmMessage);
        // Must follow the inflate, since the ad container is looked up in mWrapperView.
        initBannerAd();


    }



    /**
     * The wrapper was added to WindowManager directly, so it must be removed here or it stays on
     * screen after the activity ends. The timer, vibration and player end with the screen.
     */
    @Override
    public void onDestroy() {
        // The timer goes first, so no later tick can restart vibration after the cancel below.
        timer.cancel();
        if (vibrator != null)
            vibrator.cancel();
        if (mediaPlayer != null)
            mediaPlayer.release();
        mWinManager.removeView(mWrapperView);
        mWrapperView.removeAllViews();
        super.onDestroy();
    }


    /**
     * Only logs; leaving by Home does not stop the alarm or remove the overlay.
     */
    @Override
    protected void onUserLeaveHint() {
        Log.d(TAG, "Home mButtonSnooz pressed");
        super.onUserLeaveHint();
    }


}
