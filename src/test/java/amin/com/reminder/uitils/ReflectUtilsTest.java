/*
 * Checks that ReflectUtils calls a public method by name with the given arguments and returns its
 * result, and throws NoSuchMethodException for a name the class does not have.
 */
package amin.com.reminder.uitils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReflectUtilsTest {

    @Test
    public void callsPublicMethodByNameWithItsArguments() throws Exception {
        Reminder reminder = new Reminder();
        ReflectUtils.invokeMethod(reminder, "setReminderTitle", "Call");
        assertEquals("Call", ReflectUtils.invokeMethod(reminder, "getReminderTitle"));
    }

    @Test(expected = NoSuchMethodException.class)
    public void unknownNameThrows() throws Exception {
        ReflectUtils.invokeMethod(new Reminder(), "setReminderColour", "red");
    }
}
