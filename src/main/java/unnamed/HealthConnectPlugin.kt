/*
 * Connects a Flutter method channel to Health Connect, WorkManager and the package manager,
 * dispatching each call by method name in onMethodCall. Engine attachment supplies the application
 * context used by every branch, and activity attachment supplies the activity that requestAccess
 * needs to show the permission prompt. Data queries and permission checks run as coroutines on the
 * main thread through runQuery, which always answers the channel result once. A private
 * shared-preferences flag records that the prompt has been shown, and HealthSyncWorker is
 * scheduled or cancelled as unique periodic work under one fixed name.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.health.connect.client.HealthConnectClient
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.evreno.vvellness_app.HealthSyncWorker
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * backgroundCallback receives the ok flag of each backgroundDone call; when it is null, those
 * calls are only acknowledged.
 */
class HealthConnectPlugin(
    private val backgroundCallback: ((Boolean) -> Unit)?,
) : FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware,
    PluginRegistry.ActivityResultListener {

    private var channel: MethodChannel? = null
    private var context: Context? = null
    private var activity: Activity? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Holds the channel result of the one permission request in flight; non-null means a prompt is
     * already running.
     */
    private var pendingResult: MethodChannel.Result? = null
    private var timestampMs: Long = 0L
    private var cachedPermissions: Set<String> = emptySet()

    /**
     * SupervisorJob keeps one failing query from cancelling the others, and the Main dispatcher
     * makes every channel reply happen on the main thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first use from the context current at that moment, so it must first be touched
     * while the engine is attached.
     */
    internal val repository: HealthDataRepository by lazy { HealthDataRepository(context!!) }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The application context outlives activities, so branches that do not need a window keep
        // working between activity attachments.
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler(this)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing context makes any later onMethodCall answer null instead of touching Android
        // services.
        channel?.setMethodCallHandler(null)
        channel = null
        context = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding
        // Registration is undone in onDetachedFromActivity, so each attachment leaves at most one
        // listener on the binding.
        binding.addActivityResultListener(this)
    }

    /**
     * A configuration change is handled as a full detach followed by a new attach, so the listener
     * moves to the recreated activity's binding.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) =
        onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
        activity = null
    }

    /**
     * Never consumes activity results; the permission prompt's outcome comes back through
     * repository.requestPermissions instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // With no context, every method, including unknown ones, is answered with null.
        val ctx = context ?: return result.success(null)
        when (call.method) {
            "availability" -> result.success(repository.getAvailability())

            "openSettings" -> {
                // When Health Connect reports ready, its settings screen opens; any other
                // availability state sends the user to the store listing to install or update it.
                val intent = if (repository.getAvailability() == "ready") {
                    Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
                } else {
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding"),
                    )
                }
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If the first intent cannot be started, the web store page is tried; a failure
                // there is swallowed too.
                runCatching { ctx.startActivity(intent) }.getOrElse {
                    runCatching {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata"),
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    }
                }
                // Answers null whichever intent, if any, actually opened.
                result.success(null)
            }

            "checkAccess" -> runQuery(
                result,
                mapOf(
                    "state" to "unavailable",
                    "asked" to false,
                ),
            ) { getPermissionState() }

            "requestAccess" -> {
                val act = activity
                val state = repository.getAvailability()
                // Without an activity or a ready client no prompt can be shown, so the current
                // permission state is returned; if that query throws, the fallback map carries the
                // availability state and the stored asked flag.
                if (act == null || state != "ready") {
                    runQuery(
                        result,
                        mapOf(
                            "state" to state,
                            "asked" to wasPermissionAsked(),
                        ),
                    ) { getPermissionState() }
                } else if (pendingResult != null) {
                    // A second request while a prompt is open is answered with null at once and
                    // does not start another prompt.
                    result.success(null)
                } else {
                    // The result is held in a field until it is answered once. It is set before
                    // the launch, so a call arriving meanwhile sees it, and cleared below whether
                    // the request succeeded or failed.
                    pendingResult = result
                    scope.launch {
                        runCatching {
                            val granted =
                                repository.requestPermissions(act, MetricsCatalog.permissions.values.toSet())
                            // The asked flag is written only after requestPermissions returns
                            // without throwing, so a failed prompt does not count as asked.
                            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putBoolean(PREF_ASKED, true).apply()
                            pendingResult?.success(
                                mapOf(
                                    "granted" to granted.toList(),
                                ),
                            )
                        }.onFailure {
                            // Any failure, including one from writing preferences, reaches Dart as
                            // an error with code "hc" and the exception message.
                            pendingResult?.error("hc", it.message, null)
                        }
                        pendingResult = null
                    }
                }
            }

            "debugRunWorker" -> {
                // Только для debug-сборок.
                return if ((ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // Queues a single non-unique run, so repeated calls can queue several runs
                    // next to the periodic schedule.
                    WorkManager.getInstance(ctx).enqueue(
                        OneTimeWorkRequestBuilder<HealthSyncWorker>().build(),
                    )
                    result.success("queued")
                } else {
                    result.notImplemented()
                }
            }

            "backgroundDone" -> {
                // A missing or null ok argument is reported to the callback as false.
                backgroundCallback?.invoke(call.argument<Boolean>("ok") ?: false)
                result.success(null)
            }

            "startBackground" -> {
                // Repeats every 3 hours with a 30-minute flex window, so each run may start
                // between 2 h 30 min and 3 h into its period, only while a network is connected
                // and the battery is not low; retries back off exponentially from 15 minutes.
                val request = PeriodicWorkRequestBuilder<HealthSyncWorker>(
                    3,
                    TimeUnit.HOURS,
                    30,
                    TimeUnit.MINUTES,
                ).setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(
                            true,
                        ).build(),
                ).setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    15,
                    TimeUnit.MINUTES,
                ).build()
                // With the UPDATE policy, calling this again changes the existing schedule's
                // specification instead of enqueuing a second copy.
                WorkManager
                    .getInstance(ctx)
                    .enqueueUniquePeriodicWork(
                        WORK_NAME,
                        ExistingPeriodicWorkPolicy.UPDATE,
                        request,
                    )
                result.success(null)
            }

            "stopBackground" -> {
                // Cancels by the same unique name used when scheduling; answers null even if
                // nothing was scheduled.
                WorkManager.getInstance(ctx).cancelUniqueWork(WORK_NAME)
                result.success(null)
            }

            "sleep" -> runQuery(result, emptyList<Any>()) { MetricsQueryCoroutine(this, call, 0).invokeSuspend() }

            "sum" -> runQuery(result, null) { MetricsQueryCoroutine(this, call, 1).invokeSuspend() }

            "sumx" -> runQuery(result, null) { MetricsQueryCoroutine(this, call, 2).invokeSuspend() }

            "samples" -> runQuery(result, emptyList<Any>()) { MetricsQueryCoroutine(this, call, 3).invokeSuspend() }

            "workouts" -> runQuery(result, emptyList<Any>()) { MetricsQueryCoroutine(this, call, 4).invokeSuspend() }

            "appLabels" -> {
                val pkgs = call.argument<List<String>>("packages") ?: emptyList()
                val pm = ctx.packageManager
                val map = HashMap<String, String>()
                // Only the first 60 package names are resolved; a name that cannot be found is
                // skipped, so the map may have fewer entries than requested.
                for (p in pkgs.take(60)) {
                    runCatching {
                        map[p] = pm
                            .getApplicationLabel(
                                pm.getApplicationInfo(p, 0),
                            ).toString()
                    }
                }
                result.success(map)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Reports availability, whether the prompt was shown, and the SDK level; the permission fields
     * are added only when the client is ready.
     */
    internal suspend fun getPermissionState(): Map<String, Any?> {
        val state = repository.getAvailability()
        if (state != "ready") {
            return mapOf(
                "state" to state,
                "asked" to wasPermissionAsked(),
                "sdk" to Build.VERSION.SDK_INT,
            )
        }
        // If reading grants fails, an empty set is used, so granted is an empty list and every
        // permission flag below is false.
        val granted =
            try {
                repository.client.permissionController.getGrantedPermissions()
            } catch (_: Throwable) {
                emptySet()
            }
        // Example: with a catalog of two metrics, where only one permission string appears in
        // granted, granted is a one-element list and anyGranted is true.
        return mapOf(
            "state" to "ready",
            "asked" to wasPermissionAsked(),
            // Метрики, разрешение которых выдано.
            "granted" to MetricsCatalog.permissions.filterValues { it in granted }.keys.toList(),
            "anyGranted" to MetricsCatalog.permissions.values.toSet().any { it in granted },
            "history" to (READ_HEALTH_DATA_HISTORY in granted),
            "background" to (READ_HEALTH_DATA_IN_BACKGROUND in granted),
            "historySupported" to isSdkFeatureAvailable(SDK_FEATURE_HISTORY),
            "backgroundSupported" to isSdkFeatureAvailable(SDK_FEATURE_BACKGROUND),
            "sdk" to Build.VERSION.SDK_INT,
        )
    }

    /**
     * False when detached or when the flag was never written by a completed requestAccess prompt.
     */
    private fun wasPermissionAsked(): Boolean {
        val ctx =
            context ?: return false
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getBoolean(
            PREF_ASKED,
            false,
        ) == true
    }

    /**
     * Any exception, for example when a client cannot be created, is reported as the feature being
     * unavailable.
     */
    internal fun isSdkFeatureAvailable(feature: Int): Boolean =
        try {
            HealthConnectClient.getOrCreate(context!!).features.getFeatureStatus(feature) ==
                FEATURE_STATUS_AVAILABLE
        } catch (_: Throwable) {
            false
        }

    /**
     * Always replies exactly once. On failure, a non-null fallback is sent as success, so callers
     * with an empty-list fallback see failures as empty results; a null fallback turns the failure
     * into an "hc" error instead.
     */
    private fun runQuery(
        result: MethodChannel.Result,
        fallback: Any?,
        block: suspend () -> Any?,
    ) {
        scope.launch {
            try {
                result.success(block())
            } catch (t: Throwable) {
                if (fallback != null) result.success(fallback) else result.error(
                    "hc",
                    t.message,
                    null,
                )
            }
        }
    }

    /**
     * Expects epoch milliseconds as any Number, so Int and Long channel values both work; 1500
     * becomes 1.5 seconds after the epoch, and a null or non-number argument throws.
     */
    fun toInstant(ms: Any?): Instant = Instant.ofEpochMilli((ms as Number).toLong())

    companion object {
        private const val CHANNEL = "ru.evreno.vvellness/health"
        // Shared by startBackground and stopBackground, so both address the same unique work.
        private const val WORK_NAME = "vv_health_sync"
        // PREFS and PREF_ASKED locate the boolean that wasPermissionAsked reads and requestAccess
        // sets.
        private const val PREFS = "vv_health_bridge"
        private const val PREF_ASKED = "asked"
        internal const val READ_HEALTH_DATA_HISTORY = "android.permission.health.READ_HEALTH_DATA_HISTORY"
        internal const val READ_HEALTH_DATA_IN_BACKGROUND = "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND"
        internal const val SDK_FEATURE_HISTORY = 4
        internal const val SDK_FEATURE_BACKGROUND = 1
        private const val FEATURE_STATUS_AVAILABLE = 2
    }
}
