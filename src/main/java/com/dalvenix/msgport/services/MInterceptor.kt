/*
 * Stops outgoing HTTP requests while the device reports no connected active network, throwing an
 * IOException instead of reaching the server.
 */
package com.dalvenix.msgport.services

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * This interceptor will check network availability on intercept each request before send it.
 */
class MInterceptor(val mContext: Context?): Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isConnected()) {
            Log.i("CONTACT", "connection error")
            // The exception carries no message, and suspend Retrofit calls rethrow it to their
            // caller.
            throw IOException()
        } else {
            return chain.proceed(chain.request())
        }
    }

    fun isConnected(): Boolean {
        // The context must not be null, or the first request throws a NullPointerException.
        val cm = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }
}
