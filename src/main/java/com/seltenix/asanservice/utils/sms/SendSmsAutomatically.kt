/*
 * Sends an SMS to the given number with no user step and reports the outcome through the callback
 * as a localized string.
 */
package com.seltenix.asanservice.utils.sms

import android.content.Context
import android.telephony.SmsManager
import android.util.Log
import com.seltenix.asanservice.R

object SendSmsAutomatically {
    fun sendAutoSms(context: Context?, mobile: String, message: String, callBack:(String)->Unit) {
        if (context == null) {
            callBack("Context is null")
            return
        }

        try {
            // If the system service lookup returns null, the deprecated SmsManager.getDefault() is
            // used instead.
            val smsManager = context.applicationContext.getSystemService(SmsManager::class.java)
            if (smsManager != null) {
                // No sent or delivery intents are passed, so success only means the call did not
                // throw.
                smsManager.sendTextMessage(mobile, null, message, null, null)
                callBack(context.getString(R.string.send_success))
                Log.i("SMSCHECK","1")
            } else {
                SmsManager.getDefault().sendTextMessage(mobile, null, message, null, null)
                callBack(context.getString(R.string.send_success))
                Log.i("SMSCHECK","2")
            }
        } catch (e: Exception) {
            callBack(context.getString(R.string.send_fail))
            Log.i("SMSCHECK","3")
            Log.i("SMSCHECK",e.toString())
        }
    }
}
