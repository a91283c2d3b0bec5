// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client

import android.os.Build

class HealthConnectFeatures {
    /** Background and history reads come with the platform's Health Connect on API 34 and up. */
    fun getFeatureStatus(feature: Int): Int =
        if (Build.VERSION.SDK_INT >= 34 && (feature == FEATURE_READ_HEALTH_DATA_IN_BACKGROUND || feature == FEATURE_READ_HEALTH_DATA_HISTORY)) {
            FEATURE_STATUS_AVAILABLE
        } else {
            FEATURE_STATUS_UNAVAILABLE
        }

    companion object {
        const val FEATURE_STATUS_UNAVAILABLE = 1
        const val FEATURE_STATUS_AVAILABLE = 2
        const val FEATURE_READ_HEALTH_DATA_IN_BACKGROUND = 1
        const val FEATURE_READ_HEALTH_DATA_HISTORY = 4
    }
}
