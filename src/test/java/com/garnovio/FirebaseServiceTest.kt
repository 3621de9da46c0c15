/*
 * Robolectric tests of FirebaseService. The post helper hands the service a RemoteMessage built
 * from a Bundle and returns what the notification manager then holds. The tests check which
 * channel each sender gets, the title, text and action of a shown message, and that each content
 * intent starts MainActivity. They also check that a message without a message key posts nothing,
 * and that a new token is saved in shared preferences.
 */
package com.garnovio

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import com.garnovio.data.firebase.FirebaseService
import com.garnovio.ui.MainActivity
import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseServiceTest {
    private val service = Robolectric.setupService(FirebaseService::class.java)

    /** The notifications that a message from the sender with the data posts. */
    private fun post(from: String, vararg data: Pair<String, String>): List<Notification> {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears the previous call's notifications, so the returned list holds only this
        // message's.
        manager.cancelAll()
        // RemoteMessage.getFrom reads the sender from the "from" key.
        val bundle = Bundle().apply { putString("from", from) }
        data.forEach { (key, value) -> bundle.putString(key, value) }
        service.onMessageReceived(RemoteMessage(bundle))
        return shadowOf(manager).allNotifications
    }

    private val offer = arrayOf("title" to "Offer", "message" to "New prices", "url" to "https://localhost/offer")

    @Test
    fun aTopicMessageIsShownWithItsUrlActionAndEachOneOpensTheApp() {
        val shown = post("/topics/news", *offer).single()
        assertEquals("notification_channel", shown.channelId)
        assertEquals("Offer", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("New prices", shown.extras.getString(Notification.EXTRA_TEXT))
        // Without urlLabel, the action is titled with the url's host, localhost. The next
        // assertion shows that urlLabel replaces it.
        assertEquals("localhost", shown.actions.single().title)
        assertEquals("Open", post("/topics/news", *offer, "urlLabel" to "Open").single().actions.single().title)
        // A later identical post; sending both its content intent and the first one's starts
        // MainActivity twice, so an earlier notification's intent still works after a newer one is
        // posted.
        val again = post("/topics/news", *offer).single()
        shown.contentIntent.send()
        again.contentIntent.send()
        repeat(2) { assertEquals(MainActivity::class.java.name, shadowOf(service.application).nextStartedActivity.component?.className) }
    }

    @Test
    fun aDirectMessageGoesToTheMessagesChannelAndOneWithNoBodyIsNotShown() {
        // A sender that is not a /topics/ path gets the messages channel.
        assertEquals("msg_notification_channel", post("123456789012", *offer).single().channelId)
        assertTrue(post("/topics/news", "title" to "Offer").isEmpty())
        // A title under the gcm.n keys counts as no body as well, so nothing is posted.
        assertTrue(post("/topics/news", "gcm.n.e" to "1", "gcm.n.title" to "Offer").isEmpty())
    }

    @Test
    fun aNewTokenIsStored() {
        service.onNewToken("tok")
        // The token lands in the preferences file "_" under the key "fbt".
        assertEquals("tok", service.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fbt", null))
    }
}
