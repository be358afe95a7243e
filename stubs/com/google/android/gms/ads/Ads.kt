// Stand-in for the Google Mobile Ads SDK (not served; an ad service): a load answers on the main thread after the
// call, failing with no ad unit id, else with an ad.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest {
    class Builder { fun build() = AdRequest() }
}

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

class AdLoader private constructor(private val builder: Builder) {
    class Builder(context: Context, val adUnitId: String) {
        var onNativeAd: (NativeAd) -> Unit = {}
        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { onNativeAd = listener }
        fun build() = AdLoader(this)
    }

    fun loadAd(request: AdRequest) = with(builder) { answer(adUnitId, {}) { onNativeAd(NativeAd("Stand-in ad")) } }
}

internal fun answer(adUnitId: String, fail: (LoadAdError) -> Unit, load: () -> Unit) {
    Handler(Looper.getMainLooper()).post { if (adUnitId.isEmpty()) fail(LoadAdError("No ad unit id")) else load() }
}
