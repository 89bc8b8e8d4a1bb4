package com.example.acuarios

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

class AcuariosCommon {

    companion object {
        /**
         * Returns true if any network has Wi-Fi, cellular or Ethernet transport. A network with no
         * capabilities is skipped.
         */
        fun isOnline(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networks: Array<Network> = connectivityManager.allNetworks
            var result = false

            for (network in networks) {
                val caps = connectivityManager.getNetworkCapabilities(network) ?: continue
                result = result || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
            return result
        }

        fun transmitEntry(payload: String): TransmissionStatus {
            // This blocks on network I/O, so it must run off the main thread.
            // The system property acuarios.formUrl points the app at another form-sheet endpoint.
            val url = URL(System.getProperty("acuarios.formUrl", "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID/exec"))

            val con = url.openConnection() as? HttpURLConnection

            // A connection that is not HTTP is treated as a failure to open
            if (con != null) {
                con.requestMethod = "POST"
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; utf-8")
                con.setRequestProperty("Accept", "text/html")

                con.doOutput = true
                val os = con.outputStream
                val input = payload.toByteArray(Charsets.UTF_8)
                os.write(input)
                os.close()
                // Reading responseCode sends the request and waits for the reply. Later reads
                // return the same code.
                Log.d("TransmitService", con.responseCode.toString())

                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // returns BAD_STATUS.
                if (con.responseCode == HttpURLConnection.HTTP_OK) {
                    Log.d("TransmitService", "Transmission success")
                    con.disconnect()
                    return TransmissionStatus.SUCCESS
                } else {
                    Log.e("TransmitService", "Failure, bad response code ${con.responseCode}")
                    con.disconnect()
                    return TransmissionStatus.BAD_STATUS
                }

            } else {
                Log.e("TransmitService", "Failed to open connection")
                return TransmissionStatus.OPEN_FAIL
            }
        }
    }
}
