package amin.com.reminder.uitils;

/**
 * <p>The type Reminder.</p>
 */
public class Reminder {

  /**
   * The id.
   */
  int id;
  /**
   * The reminder time.
   */
  String reminderTime;
  /**
   * The reminder message.
   */
  String reminderMessage;
  /**
   * The reminder repeat.
   */
  int reminderRepeat;
  /**
   * The reminder title.
   */
  String reminderTitle;

  /**
   * Instantiates a new Reminder.
   */
  public Reminder() {

  }

  /**
   * Instantiates a new Reminder.
   *
   * @param id              the id
   * @param reminderTime    the reminder time
   * @param reminderTitle   the reminder title
   * @param reminderMessage the reminder message
   * @param reminderRepeat  the reminder repeat
   */
  public Reminder(int id, String reminderTime, String reminderTitle, String reminderMessage,
                  int reminderRepeat) {
    // Argument order is time then title then message, not the column order used in DatabaseHelper.
    this.id = id;
    this.reminderTime = reminderTime;
    this.reminderTitle = reminderTitle;
    this.reminderMessage = reminderMessage;
    this.reminderRepeat = reminderRepeat;
  }

  /**
   * Instantiates a new Reminder.
   *
   * @param reminderTime    the reminder time
   * @param reminderTitle   the reminder title
   * @param reminderMessage the reminder message
   * @param reminderRepeat  the reminder repeat
   */
  public Reminder(String reminderTime, String reminderTitle, String reminderMessage,
                  int reminderRepeat) {
    // Leaves id at 0; DatabaseHelper.addReminder stores whatever id is set, so set one before
    // adding.
    this.reminderTime = reminderTime;
    this.reminderTitle = reminderTitle;
    this.reminderMessage = reminderMessage;
    this.reminderRepeat = reminderRepeat;
  }

  /**
   * Gets reminder message.
   *
   * @return the reminder message
   */
  public String getReminderMessage() {
    return reminderMessage;
  }

  /**
   * Gets reminder repeat.
   *
   * @return the reminder repeat
   */
  public int getReminderRepeat() {
    return reminderRepeat;
  }

  /**
   * Gets reminder time.
   *
   * @return the reminder time
   */
  public String getReminderTime() {
    return reminderTime;
  }

  /**
   * Gets reminder title.
   *
   * @return the reminder title
   */
  public String getReminderTitle() {
    return reminderTitle;
  }

  /**
   * Get id int.
   *
   * @return the int
   */
  public int get_id() {
    return id;
  }

  /**
   * Sets reminder message.
   *
   * @param reminderMessage the reminder message
   */
  public void setReminderMessage(String reminderMessage) {
    this.reminderMessage = reminderMessage;
  }

  /**
   * Sets reminder repeat.
   *
   * @param reminderRepeat the reminder repeat
   */
  public void setReminderRepeat(int reminderRepeat) {
    this.reminderRepeat = reminderRepeat;
  }

  /**
   * Sets reminder time.
   *
   * @param reminderTime the reminder time
   */
  public void setReminderTime(String reminderTime) {
    this.reminderTime = reminderTime;
  }

  /**
   * Sets reminder title.
   *
   * @param reminderTitle the reminder title
   */
  public void setReminderTitle(String reminderTitle) {
    this.reminderTitle = reminderTitle;
  }

  /**
   * Sets id.
   *
   * @param id the id
   */
  public void set_id(int id) {
    this.id = id;
  }
}
