// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

enum class BackoffPolicy { EXPONENTIAL, LINEAR }

enum class ExistingWorkPolicy { REPLACE, KEEP }

enum class ExistingPeriodicWorkPolicy { REPLACE, KEEP, UPDATE }
