/*
 * Turns the retriever's result broadcast into a new smsMessage value, so the text reaches whatever
 * observes the view model.
 */
package sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import viewmodel.MainViewModel

/** Hands a retrieved SMS to [viewModel]; a timeout or any other status is ignored. */
class SmsBroadcastReceiver(private val viewModel: MainViewModel) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no extras, or whose status is missing or is not a Status, ends here.
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            // Setting value must happen on the main thread, which is where onReceive runs by
            // default. A missing message text sets null.
            viewModel.smsMessage.value = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
        }
    }
}
