package amin.com.reminder.uitils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The type Shared prefs utils.
 */
public final class SharedPrefsUtils {
  /**
   * The constant ALARM_TONE.
   */
  public static String ALARM_TONE = "alarm_tone";
  /**
   * The constant ALARM_SNOOZ_TIME.
   */
  public static final String ALARM_SNOOZ_TIME = "alarm_snooz_time";
  /**
   * The constant ALARM_SOUND.
   */
  public static final String ALARM_SOUND = "alarm_sound";
  /**
   * The constant ALARM_VIBRATION.
   */
  public static final String ALARM_VIBRATION = "alarm_vibration";
  /**
   * The constant ALARM_TONE_NAME.
   */
  public static final String ALARM_TONE_NAME = "alarm_tone_name";
  /**
   * The constant STICKY_NOTIFICAION_ADD_REMINDER.
   */
  public static final String STICKY_NOTIFICAION_ADD_REMINDER = "sticky_notification_add_reminder";

  /**
   * The constant AUTOSTART_PERMISSION_ASK.
   */
  public static final String AUTOSTART_PERMISSION_ASK = "autostart_reminder";

  /**
   * The constant FREEZE_PERMISSION_ASKED.
   */
  public static final String FREEZE_PERMISSION_ASKED = "freeze_reminder";
  
  /**
   * Static helpers only; not meant to be instantiated.
   */
  private SharedPrefsUtils() {
  }

  /**
   * Gets boolean preference.
   *
   * @param context      the context
   * @param preferenceId the preference id
   * @param defaultValue the default value
   * @return the boolean preference
   */
  public static boolean getBooleanPreference(Context context, String preferenceId, boolean defaultValue) {
    // Every helper reads the app's default preferences file, so keys share one namespace across
    // types.
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      // Reading a key stored under another type throws ClassCastException from SharedPreferences.
      defaultValue = settings.getBoolean(preferenceId,
              defaultValue);
    }
    return defaultValue;
  }

  /**
   * Gets float preference.
   *
   * @param context      the context
   * @param preferenceId the preference id
   * @param defaultValue the default value
   * @return the float preference
   */
  public static float getFloatPreference(Context context, String preferenceId, float defaultValue) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      defaultValue = settings
              .getFloat(preferenceId, defaultValue);
    }
    return defaultValue;
  }

  /**
   * Gets integer preference.
   *
   * @param context      the context
   * @param preferenceId the preference id
   * @param defaultValue the default value
   * @return the integer preference
   */
  public static int getIntegerPreference(Context context, String preferenceId, int defaultValue) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      defaultValue = settings
              .getInt(preferenceId, defaultValue);
    }
    return defaultValue;
  }

  /**
   * Gets long preference.
   *
   * @param context      the context
   * @param preferenceId the preference id
   * @param defaultValue the default value
   * @return the long preference
   */
  public static long getLongPreference(Context context, String preferenceId, long defaultValue) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      defaultValue = settings
              .getLong(preferenceId, defaultValue);
    }
    return defaultValue;
  }

  /**
   * Gets string preference.
   *
   * @param context      the context
   * @param preferenceId the preference id
   * @return the string preference
   */
  public static String getStringPreference(Context context, String preferenceId) {
    // Returns null when the key is not set; there is no default parameter.
    String value = null;
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      value = settings.getString(preferenceId, null);
    }
    return value;
  }

  /**
   * Sets boolean preference.
   *
   * @param context    the context
   * @param preference the preference
   * @param value      the value
   * @return whether the value was committed
   */
  public static boolean setBooleanPreference(Context context, String preference, boolean value) {
    boolean done = false;
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      final SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean(preference, value);
      // commit writes synchronously and returns false if the write failed; done stays false when
      // no preferences were obtained.
      done = editor.commit();
    }
    return done;
  }

  /**
   * Sets float preference.
   *
   * @param context    the context
   * @param preference the preference
   * @param value      the value
   * @return whether the value was committed
   */
  public static boolean setFloatPreference(Context context, String preference, float value) {
    boolean done = false;
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      final SharedPreferences.Editor editor = settings.edit();
      editor.putFloat(preference, value);
      done = editor.commit();
    }
    return done;
  }

  /**
   * Sets integer preference.
   *
   * @param context    the context
   * @param preference the preference
   * @param value      the value
   * @return whether the value was committed
   */
  public static boolean setIntegerPreference(Context context, String preference, int value) {
    boolean done = false;
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      final SharedPreferences.Editor editor = settings.edit();
      editor.putInt(preference, value);
      done = editor.commit();
    }
    return done;
  }

  /**
   * Sets long preference.
   *
   * @param context    the context
   * @param preference the preference
   * @param value      the value
   * @return whether the value was committed
   */
  public static boolean setLongPreference(Context context, String preference, long value) {
    boolean done = false;
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (settings != null) {
      final SharedPreferences.Editor editor = settings.edit();
      editor.putLong(preference, value);
      done = editor.commit();
    }
    return done;
  }

  /**
   * Sets string preference.
   *
   * @param context    the context
   * @param preference the preference
   * @param value      the value
   * @return whether the value was committed
   */
  public static boolean setStringPreference(Context context, String preference, String value) {
    boolean done = false;
    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    // An empty or null key is refused and false is returned; a null value removes the key on
    // commit.
    if ((settings != null) && (!TextUtils.isEmpty(preference))) {
      final SharedPreferences.Editor editor = settings.edit();
      editor.putString(preference, value);
      done = editor.commit();
    }
    return done;
  }

}
