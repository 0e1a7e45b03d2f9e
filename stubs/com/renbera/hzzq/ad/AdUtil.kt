// Stand-in for the app's ad network, which is not rebuilt here: the reward ad completes at once and
// calls onSuccess, and the feed ad puts a plain placeholder view in its container.
package com.renbera.hzzq.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

object AdUtil {

    interface AdListener {
        fun onSuccess()
        fun onFailure()
    }

    fun requestRewardAd(activity: Activity, listener: AdListener) {
        listener.onSuccess()
    }

    fun requestFeedsAd(activity: Activity, container: ViewGroup) {
        container.addView(TextView(activity).apply { text = "Ad" })
    }
}
