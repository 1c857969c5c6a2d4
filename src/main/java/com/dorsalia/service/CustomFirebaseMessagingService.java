/*
 * Receives push messages and turns any with a title or body into a system notification plus a
 * stored NotificationData row. It then posts EventBus events so open screens can refresh. Data
 * payloads supply title, body, icon URL and link, and can carry a new-event-session-comment key
 * that bumps a per-session comment counter kept through MainApp's preference helpers. A
 * notification payload, when present, supplies the title and body instead. Tapping the
 * notification opens SplashActivity with the message link as an extra.
 */
package com.dorsalia.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.NotificationData;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.NotificationLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "FCMService";

  /**
   * Data-payload field names read in onMessageReceived; a missing key yields null from the map,
   * not an empty string.
   */
  public static final String EXTRA_KEY = "key";

  public static final String EXTRA_TITLE = "title";

  public static final String EXTRA_BODY = "body";

  public static final String EXTRA_ICON_URL = "iconUrl";

  public static final String EXTRA_URL = "url";

  /**
   * Not a payload key: the intent extra under which sendNotification hands the link to
   * SplashActivity.
   */
  public static final String EXTRA_NOTIFICATION_URL = "notificationUrl";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.d(TAG, "From: " + remoteMessage.getFrom());

    String messageTitle = "";
    String messageBody = "";
    String messageIcon = "";
    String messageUrl = "";

    boolean isData = false;

    // Check if message contains a data payload.
    if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
      Log.d(TAG, "Message data payload: " + remoteMessage.getData());
      isData = true;

      messageTitle = remoteMessage.getData().get(EXTRA_TITLE);
      messageBody = remoteMessage.getData().get(EXTRA_BODY);
      messageIcon = remoteMessage.getData().get(EXTRA_ICON_URL);
      messageUrl = remoteMessage.getData().get(EXTRA_URL);
    }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      // Overrides any title and body read from the data map, while the icon and link taken from
      // the data are kept.
      messageTitle = remoteMessage.getNotification().getTitle();
      messageBody = remoteMessage.getNotification().getBody();
      Log.d(TAG, "Message Notification Title: " + messageTitle);
      Log.d(TAG, "Message Notification Body: " + messageBody);
    }

    if (isData) {
      // Put to database
      if ((messageTitle != null && messageTitle.length() > 0)
          || (messageBody != null && messageBody.length() > 0)) {
        // Send notification response
        sendNotification(messageTitle, messageBody, messageUrl);

        NotificationData notificationData = new NotificationData(true, messageTitle, messageBody,
            messageIcon, messageUrl, new Date());
        notificationData.save();

        // Event post back
        EventBus.getDefault().post(new NotificationReadEvent(false));
        EventBus.getDefault().post(new NotificationLoadEvent(true));
      }

      // Listen topic from comment event session
      String key = remoteMessage.getData().get(EXTRA_KEY);
      // Case-insensitive match that runs whether or not a notification was shown above.
      if (key != null && key.length() > 0 && key.equalsIgnoreCase("new-event-session-comment")) {
        String eventSessionId = remoteMessage.getData().get("eventSessionId");
        if (eventSessionId != null) {
          try {
            // A non-numeric id throws NumberFormatException, which is caught below, leaving the
            // stored count unchanged.
            long sessionId = Long.parseLong(eventSessionId);
            // Read-modify-write of the stored count: e.g. a stored 2 for session 42 is saved back
            // as 3 under NEW_SESSION_COMMENT_42.
            long newComment = MainApp.loadSessionNewComment(sessionId);

            Timber.d("SESSION ID " + sessionId);
            Timber.d("NEW COMMENT " + (newComment + 1));

            // Re-save comment event session id & count
            MainApp.saveSessionNewComment(sessionId, (newComment + 1));

            // Event post back
            EventBus.getDefault().post(new ForumCommentEvent(sessionId, true, true));
          } catch (Exception e) {

          }
        }
      }
    } else {
      // Put to database
      if ((messageTitle != null && messageTitle.length() > 0)
          || (messageBody != null && messageBody.length() > 0)) {
        // Send notification response
        sendNotification(messageTitle, messageBody, "");

        // Notification-only messages carry no icon or link, so both are stored as empty strings
        // and a tap opens SplashActivity with an empty link.
        NotificationData notificationData =
            new NotificationData(true, messageTitle, messageBody, "", "", new Date());
        notificationData.save();

        // Event post back
        EventBus.getDefault().post(new NotificationReadEvent(false));
        EventBus.getDefault().post(new NotificationLoadEvent(true));
      }
    }
  }

  /**
   * Create and show a simple notification containing the received FCM message.
   *
   * @param title FCM message title received.
   * @param messageBody FCM message body received.
   * @param url Link from message
   */
  private void sendNotification(String title, String messageBody, String url) {
    Intent intent = new Intent(this, SplashActivity.class);
    // If SplashActivity is already in the task, the activities above it are cleared rather than
    // another copy being stacked on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(EXTRA_NOTIFICATION_URL, url);

    // Request code 0 makes every call resolve to the same PendingIntent, because extras are not
    // compared. FLAG_UPDATE_CURRENT therefore swaps in the newest link, and FLAG_ONE_SHOT lets it
    // fire only once.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_stat_ic_notification)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // With a fixed id of 0, each new message replaces the notification already shown instead of
    // adding another.
    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
  }
}
