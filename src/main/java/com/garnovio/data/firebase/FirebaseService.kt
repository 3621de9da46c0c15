/*
 * Turns incoming push messages into system notifications and saves each refreshed registration
 * token to private preferences. onMessageReceived takes a title, body, sender and optional url
 * from the data payload, lets a notification payload replace the title and body, and shows a
 * notification only when both end up non-empty. The sender decides the channel, and one with the
 * matching id is created before posting on Android O and later. A url adds a button that opens it
 * in a viewing app.
 */
package com.garnovio.data.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garnovio.R
import com.garnovio.ui.MainActivity

class FirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        var title = ""
        var body = ""
        var from = ""
        var uri: Uri? = null
        var urlLabel: String? = null

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // The data payload counts only when both title and message keys are present; otherwise
            // it is ignored entirely, url included.
            if ( remoteMessage.data.containsKey("title") ){
                if ( remoteMessage.data.containsKey("message") ){
                    Log.d(TAG, "Message data payload: " + remoteMessage.data )
                    // Have to create data paload in FCM portal as keys-values
                    title = "${remoteMessage.data["title"]}"
                    body = "${remoteMessage.data["message"]}"
                    // from is set only here, so a message with just a notification payload keeps
                    // an empty from and goes to the message channel.
                    from = "${remoteMessage.from}"
                    // Optional url from keys-values
                    if ( remoteMessage.data.get("url") != null ){
                        // urlLabel may stay null here; a label is chosen later, when the action is
                        // built.
                        uri = Uri.parse("${remoteMessage.data.get("url")}")
                        urlLabel = remoteMessage.data["urlLabel"]
                    }
                }
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // A notification payload overrides any title and body taken from the data payload,
            // while from, uri and urlLabel are kept. A missing title or body is empty.
            Log.d(TAG, "Message Notification Body: ${it.body}")
            title = it.title ?: ""
            body = it.body ?: ""
        }

        // Both parts are required: a notification payload with a title but no body shows nothing.
        if ( title.length > 0 && body.length > 0 ){
            // A sender such as "/topics/news" marks a topic broadcast and selects
            // notification_channel; any other sender, including an empty one, selects
            // msg_notification_channel.
            val sent_to_group = from.startsWith("/topics/")
            val notifyintent = Intent(this.applicationContext, MainActivity::class.java)
            // Not one-shot: notifications share this intent, and each must still open the app.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT
            notifyintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_IMMUTABLE exists only from API 23, so older devices add no flag.
            val immutableFlag = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
            val pintent = PendingIntent.getActivity(this, 0, notifyintent, flags or immutableFlag)
            val largeicon = BitmapFactory.decodeResource( resources, R.drawable.ic_launcher_background )
            // Assign color
            val typedValue = TypedValue()
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            val color = typedValue.data
            // This channel id must match the id of the channel created below, or the notification
            // has no channel on Android O and later.
            var ibuilder = NotificationCompat.Builder(
                this.applicationContext,
                when( sent_to_group ) {
                    true -> "notification_channel"
                    else -> "msg_notification_channel"
                }
            )
            ibuilder.setSmallIcon(R.drawable.ic_launcher_monochrome)
            ibuilder.setLargeIcon(largeicon)
            ibuilder.setAutoCancel(true)
            ibuilder.setStyle(NotificationCompat.BigTextStyle())
            ibuilder.setContentIntent(pintent)
            ibuilder.setContentTitle(title)
            ibuilder.setContentText(body)
            ibuilder.setShortcutId("browser_shortcut")
            ibuilder.setColor(color)
            // Optional url button from paylod
            if ( uri != null ) {
                val actionIntent = Intent( Intent.ACTION_VIEW, uri)
                val notifypintent = PendingIntent.getActivity(this.applicationContext, 0, actionIntent, flags or immutableFlag)
                // Without a label the button shows the url's host part, which can itself be null
                // for a url with no host.
                if ( urlLabel == null ) urlLabel = uri.host
                var paction : NotificationCompat.Action = NotificationCompat.Action.Builder(
                    R.drawable.ic_launcher_background,
                    urlLabel,
                    notifypintent
                ).build()
                ibuilder.addAction(paction)
            }

            // Manage channels
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Since android Oreo notification channel is needed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // This runs on every message; creating a channel whose id already exists does not
                // reset settings the user has changed.
                val channel = when( sent_to_group ) {
                    true -> NotificationChannel("notification_channel", "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
                    else -> NotificationChannel("msg_notification_channel", "Messages", NotificationManager.IMPORTANCE_DEFAULT)
                }
                // Configure the notification channel.
                channel.setShowBadge(true)
                // Configure vibration
                channel.enableVibration(true)
                notificationManager.createNotificationChannel(channel)
            }

            // The current time cut to an Int gives each notification its own id, so earlier ones
            // stay; two posted in the same millisecond share an id and the second replaces the
            // first.
            notificationManager.notify( System.currentTimeMillis().toInt(), ibuilder.build() )
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")

        // apply() writes in the background, so the token may not be on disk right after this
        // returns.
        val mpref = getSharedPreferences("_", Context.MODE_PRIVATE)
        val meditor = mpref.edit()
        meditor.putString("fbt", token )
        meditor.apply()
    }

    companion object {

        private const val TAG = "SUPERGRUPA"
        const val NONE = 0

    }

}
