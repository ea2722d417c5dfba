/*
 * Edits the preferences LockScreen reads: the snooze index under alarm_snooz_time, the
 * alarm_vibration and alarm_sound switches, and the tone URI under ALARM_TONE, plus a sticky
 * notification switch. onCreate sets each control from its stored value before attaching
 * listeners, and each change is written straight back. Choosing a tone runs a storage permission
 * check, then an audio picker, and onActivityResult stores the picked URI and a display name.
 */
package amin.com.reminder.ui;

import amin.com.reminder.uitils.NotificationManagerHelper;
import amin.com.reminder.uitils.SharedPrefsUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amaze.reminder.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ReminderSettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    AppCompatSpinner snoozeTimeSpinner;
    /**
     * The position in this array is what gets stored, and LockScreen maps indexes 0 to 5 to 5, 10,
     * 15, 20, 30 and 60 minutes, so this order and that mapping must change together.
     */
    private String[] spinnerSnoozTimeArray = {"5", "10", "15", "20", "30", "60"};
    SwitchCompat vibrationSwitch;
    SwitchCompat soundSwitch;
    SwitchCompat stickyNotificationSwitch;
    Button reminderToneButton;
    private String TAG = "settingAct";
    /**
     * Request codes told apart in onActivityResult and onRequestPermissionsResult.
     */
    private static final int REMINDER_TONE_REQUEST = 11;
    private static final int EXTERNAL_STORAGE_CODE = 76;

    /**
     * Resolves the picked content URI to a path through the DATA column, reading the first row. A
     * null cursor, a missing DATA column or no row falls back to the URI's own path. The result is
     * used only for the displayed file name.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
        }
        return result;
    }


    private AdView mAdView;


    private void initBannerAd() {
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        LinearLayout banner_container = findViewById(R.id.banner_container);
        banner_container.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Toast.makeText(ReminderSettingsActivity.this, i + "", Toast.LENGTH_SHORT).show();
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Writes the preference first, then posts the sticky notification or cancels it by
     * STICKY_NOTIFICATION_ID.
     */
    private void onSwitchChangedStickyNotification(CompoundButton buttonView, boolean isChecked) {
        SharedPrefsUtils.setBooleanPreference(ReminderSettingsActivity.this, "sticky_notification_add_reminder", isChecked);
        if (isChecked) {
            NotificationManagerHelper.sendStickyNotification(ReminderSettingsActivity.this);
            Toast.makeText(ReminderSettingsActivity.this, getString(R.string.sticky_notification_enabled), Toast.LENGTH_SHORT).show();

        } else {
            NotificationManagerHelper.cancelNotification(ReminderSettingsActivity.this, NotificationManagerHelper.STICKY_NOTIFICATION_ID);
        }
    }

    /**
     * Launches settings from the caller's context with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ReminderSettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful tone pick is handled; a cancelled picker leaves the stored tone and
        // the label as they were.
        if (resultCode == RESULT_OK && requestCode == REMINDER_TONE_REQUEST) {
            Uri uri = data.getData();
            String uriString = uri.toString();
            File myFile = new File(uriString);
            String path = myFile.getAbsolutePath();
            Log.d(TAG, "onActivityResult:p " + path + myFile.getPath());
            // The display name comes from the resolved path. When resolution falls back to the URI
            // path, the name is its last segment; for example, a path ending /media/42 gives 42.
            File mediaSourceFile = new File(getRealPathFromURI(uri));
            Log.d(TAG, "onActivityResult: www" + mediaSourceFile.getPath());

            // This label reads ": name", unlike the "Change Reminder Tone(name)" form onCreate
            // builds when the screen opens.
            reminderToneButton.setText(": " + mediaSourceFile.getName());
            // Stores the full content URI string, which LockScreen passes to Uri.parse and
            // MediaPlayer.create; the name is kept apart only for labels.
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.ALARM_TONE, data.getData().toString());
            SharedPrefsUtils.setStringPreference(this, "alarm_tone_name", mediaSourceFile.getName());


        }

    }

    @Override
    public void onClick(View view) {

        // Only the tone button is registered with this listener.
        switch (view.getId()) {
            case R.id.btnReminderTone:
                // Without permission this only asks for it; the picker opens only on a tap made
                // while permission is held.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            EXTERNAL_STORAGE_CODE);
                } else {
                    // ACTION_PICK on the external audio collection returns the chosen item's
                    // content URI to onActivityResult.
                    Intent chooseFile = new Intent(Intent.ACTION_PICK,
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(chooseFile, REMINDER_TONE_REQUEST);
                }

                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_settings);


        // Must follow setContentView, since the ad is placed in the layout's banner_container.
        initBannerAd();

        snoozeTimeSpinner = findViewById(R.id.snoozTimeSpinnerActivitySettings);
        snoozeTimeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(ReminderSettingsActivity.this, android.R.layout.simple_spinner_item, spinnerSnoozTimeArray);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        snoozeTimeSpinner.setAdapter(aa);
        snoozeTimeSpinner.setSelected(true);
        // Restores the stored index, or 1 (10 minutes) when none is stored.
        snoozeTimeSpinner.setSelection(SharedPrefsUtils.getIntegerPreference(ReminderSettingsActivity.this, "alarm_snooz_time", 1));
        vibrationSwitch = findViewById(R.id.switchReminderVibration);
        soundSwitch = findViewById(R.id.switchReminderSound);
        stickyNotificationSwitch = findViewById(R.id.switchStickyNotification);
        reminderToneButton = findViewById(R.id.btnReminderTone);
        reminderToneButton.setOnClickListener(this);
        // Any exception while reading the stored tone falls back to the plain label.
        try {
            if (SharedPrefsUtils.getStringPreference(ReminderSettingsActivity.this, SharedPrefsUtils.ALARM_TONE) != null)
                reminderToneButton.setText("Change Reminder Tone(" + SharedPrefsUtils.getStringPreference(ReminderSettingsActivity.this, "alarm_tone_name") + ")");
            else
                reminderToneButton.setText("Change Reminder Tone");


        } catch (Exception e) {
            reminderToneButton.setText("Change Reminder Tone");

        }


        // The switches are set before their listeners are attached, so restoring state writes no
        // preference and posts no notification.
        stickyNotificationSwitch.setChecked(SharedPrefsUtils.getBooleanPreference(ReminderSettingsActivity.this, "sticky_notification_add_reminder", true));

        soundSwitch.setChecked(SharedPrefsUtils.getBooleanPreference(ReminderSettingsActivity.this, "alarm_sound", true));
        // Sound and vibration default to on, matching the defaults LockScreen reads.
        vibrationSwitch.setChecked(SharedPrefsUtils.getBooleanPreference(ReminderSettingsActivity.this, "alarm_vibration", true));

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefsUtils.setBooleanPreference(ReminderSettingsActivity.this, "alarm_vibration", isChecked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefsUtils.setBooleanPreference(ReminderSettingsActivity.this, "alarm_sound", isChecked);
            }
        });
        stickyNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchChangedStickyNotification(buttonView, isChecked);
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d(TAG, "onItemSelected: " + i);
        // The spinner position i is stored as is, so it is the index LockScreen reads.
        SharedPrefsUtils.setIntegerPreference(ReminderSettingsActivity.this, "alarm_snooz_time", i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Any selected menu item goes back, whatever its id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }

        }
    }
}
