/*
 * Building one starts the retriever for the activity at once, and each new instance starts it
 * again.
 */
package helper

import android.app.Activity

import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Starts the SMS retriever, which then delivers one matching SMS as an
 * SmsRetriever.SMS_RETRIEVED_ACTION broadcast (see sms.SmsBroadcastReceiver).
 */
class ClientHelper(activity: Activity) {
    init {
        SmsRetriever.getClient(activity).startSmsRetriever()
    }
}
