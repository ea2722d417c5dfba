/*
 * Posts and removes the app's persistent notification. sendStickyNotification fills a custom
 * layout into RemoteViews and wires its add-reminder areas to open ReminderHomeActivity. It then
 * marks the notification ongoing and posts it under STICKY_NOTIFICATION_ID, while
 * cancelNotification removes any notification by id. Both methods look up the system
 * NotificationManager from the given Context and keep it in the shared static field.
 */
package amin.com.reminder.uitils;

import amin.com.reminder.ui.ReminderHomeActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.amaze.reminder.R;

/**
 * Sticky notification updater class
 */
public class NotificationManagerHelper {

    /**
     * The notification manager.
     */

    public static NotificationManager mNotificationManager;

    //Sticky Notification ID
    public static final int STICKY_NOTIFICATION_ID = 111101;

    /**
     * Passing STICKY_NOTIFICATION_ID removes the notification posted by sendStickyNotification; an
     * id with nothing posted has no effect.
     */
    public static void cancelNotification(Context context,int notificationId){
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }
    public static void sendStickyNotification(Context context) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews stickyNotification = new RemoteViews(context.getPackageName(),
                R.layout.layout_notification_sticky);
        stickyNotification.setImageViewResource(R.id.image,R.drawable.ic_timer_green_50);
        // Both pending intents use request code 0 and an equal Intent, so the system hands back
        // the same PendingIntent for each.
        PendingIntent answerIntent = PendingIntent.getActivity(context,
                0, new Intent(context, ReminderHomeActivity.class), 0);

        PendingIntent addReminderIntent = PendingIntent.getActivity(context,
                0, new Intent(context, ReminderHomeActivity.class), 0);


        stickyNotification.setOnClickPendingIntent(R.id.add_reminderLayout,addReminderIntent);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_timer_green_50).setContent(stickyNotification).build();
        stickyNotification.setOnClickPendingIntent(R.id.imageButtonAddReminderStickyNotification, answerIntent);
        notification.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, ReminderHomeActivity.class), 0);
        // The ongoing flag keeps the notification from being cleared by the user's clear-all.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;

        notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;

        // A fixed id means a repeated call replaces the shown notification instead of adding
        // another.
        mNotificationManager.notify(STICKY_NOTIFICATION_ID, notification);

        Log.d("WardLog", "onClick: Send btn clicked");

    }
}
