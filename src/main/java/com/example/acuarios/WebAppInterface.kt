/*
 * Exposes transmitData to JavaScript in a WebView. It passes the JSON string to TransmitActivity
 * as the formJson extra and starts that activity.
 */
package com.example.acuarios

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat

class WebAppInterface(private val mContext: Context) {
    @JavascriptInterface
    fun transmitData(json: String) {
        val intent = Intent(mContext, TransmitActivity::class.java).apply {
            putExtra("formJson", json)
        }
        ContextCompat.startActivity(mContext, intent, null)
    }
}
