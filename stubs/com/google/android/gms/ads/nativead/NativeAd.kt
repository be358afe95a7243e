// Stand-in for the Google Mobile Ads SDK's native ads (see ../Ads.kt).
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String?)
