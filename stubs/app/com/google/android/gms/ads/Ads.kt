// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which this machine cannot reach: the
// members HomeView calls. The banner is a plain grey view that loads nothing.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    /** No device is an ad test device here. */
    fun isTestDevice(context: Context) = false

    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    fun setAdSize(size: AdSize) {
        minimumHeight = size.height
    }

    /** Loads nothing: no ad network is reached. */
    fun loadAd(request: AdRequest) {}
}
