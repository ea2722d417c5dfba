/*
 * Checks with Robolectric that SharedPrefsUtils writes boolean, int, long, float and string
 * preferences and reads each back unchanged. It also checks that getters return the caller's
 * default when a key is absent, that an empty key is refused, and that a null string removes its
 * key.
 */
package amin.com.reminder.uitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeIsReadBackAsWrittenAndDefaultsWhenAbsent() {
        // Before any write, each getter returns the default passed in.
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, "b", true));
        assertEquals(7, SharedPrefsUtils.getIntegerPreference(app, "i", 7));
        // The string getter takes no default and gives null for an absent key.
        assertNull(SharedPrefsUtils.getStringPreference(app, "s"));

        // Each setter returns true when the write is accepted.
        assertTrue(SharedPrefsUtils.setBooleanPreference(app, "b", false));
        assertTrue(SharedPrefsUtils.setIntegerPreference(app, "i", 3));
        // 1L << 40 is 1099511627776, above the int range, so reading it back shows the long is
        // kept at full width.
        assertTrue(SharedPrefsUtils.setLongPreference(app, "l", 1L << 40));
        assertTrue(SharedPrefsUtils.setFloatPreference(app, "f", 2.5f));
        assertTrue(SharedPrefsUtils.setStringPreference(app, "s", "tone"));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, "b", true));
        assertEquals(3, SharedPrefsUtils.getIntegerPreference(app, "i", 7));
        assertEquals(1L << 40, SharedPrefsUtils.getLongPreference(app, "l", 0));
        // A delta of 0 demands an exact match, which holds because 2.5 is exact in binary.
        assertEquals(2.5f, SharedPrefsUtils.getFloatPreference(app, "f", 0), 0);
        assertEquals("tone", SharedPrefsUtils.getStringPreference(app, "s"));
    }

    @Test
    public void stringWithoutKeyIsRefusedAndNullValueRemovesIt() {
        assertFalse(SharedPrefsUtils.setStringPreference(app, "", "tone"));
        SharedPrefsUtils.setStringPreference(app, "s", "tone");
        // Writing null counts as success and removes the key, so the next read gives null as if it
        // was never set.
        assertTrue(SharedPrefsUtils.setStringPreference(app, "s", null));
        assertNull(SharedPrefsUtils.getStringPreference(app, "s"));
    }
}
