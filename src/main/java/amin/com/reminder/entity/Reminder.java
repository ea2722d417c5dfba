/*
 * A plain mutable record of one reminder's time, title, message, repeat value and id, with a
 * getter and setter for each field. The two filled constructors differ only in whether the id is
 * given. Without it, and with the empty constructor, reminderId keeps Java's default of 0 until
 * set_id is called.
 */
package amin.com.reminder.entity;

public class Reminder {

    String reminderMessage;
    int reminderRepeat;
    int reminderId;
    String reminderTime;
    String reminderTitle;





    public Reminder() {
    }


    /**
     * Leaves reminderId at 0; set_id can fill it in afterwards.
     */
    public Reminder(String reminderTime,
                    String reminderTitle,
                    String reminderMessage,
                    int reminderRepeat
    ) {
        this.reminderTime = reminderTime;
        this.reminderTitle = reminderTitle;
        this.reminderMessage = reminderMessage;
        this.reminderRepeat = reminderRepeat;
    }

    public Reminder(int id,
                    String reminderTime,
                    String reminderTitle,
                    String reminderMessage,
                    int reminderRepeat) {
        this.reminderId = id;
        this.reminderTime = reminderTime;
        this.reminderTitle = reminderTitle;
        this.reminderMessage = reminderMessage;
        this.reminderRepeat = reminderRepeat;
    }

    public String getReminderMessage() {
        return reminderMessage;
    }

    public int getReminderRepeat() {

        return reminderRepeat;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public String getReminderTitle() {
        return reminderTitle;
    }

    /**
     * Returns reminderId; get_id and set_id are the only accessors for that field.
     */
    public int get_id() {
        return reminderId;
    }


    public void setReminderMessage(String reminderMessage) {
        this.reminderMessage = reminderMessage;
    }

    public void setReminderRepeat(int reminderRepeat) {
        this.reminderRepeat = reminderRepeat;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setReminderTitle(String reminderTitle) {
        this.reminderTitle = reminderTitle;
    }

    public void set_id(int id) {
        this.reminderId = id;
    }
}
