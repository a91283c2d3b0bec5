/*
 * Runs one of ten suspend routines chosen by kind, treating the four untyped slots as that
 * routine's inputs and casting each one to the type the branch expects. Some branches suspend on
 * WorkManager constraint tracking, a table change emitter, camera opening or a foreground
 * notification future, and return that work's value or Unit. The permission and result branches
 * collect data and post a task to the plugin's main handler, so the Flutter result is answered on
 * the main thread. Only the table flow and locked block branches read the receiver. If a slot does
 * not match its kind, the cast throws ClassCastException.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.workers.ConstraintTrackingWorker
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Several suspend blocks in one class; [kind] selects which one [run] executes.
 * [run] receives the block's receiver, used by the table flow and locked block kinds.
 */
class WorkerSuspendTask(
    private val kind: Int,
    private var first: Any? = null,
    private var second: Any? = null,
    private val third: Any? = null,
    private val fourth: Any? = null,
) {
    /**
     * The result is the chosen branch's value: Unit for most kinds, the awaited value for the
     * camera request, an OpenOutcome for camera opening, the runner's result for constrained work,
     * and the future's outcome for the default branch.
     */
    suspend fun run(receiver: Any?): Any? {
        return when (kind) {
            KIND_CONSTRAINT_WATCH -> {
                // The reason returned by awaitUnmet is stored before the future is cancelled, so
                // it is already set when the cancellation can be observed.
                val reason = ConstraintWaits.awaitUnmet(
                    first as ConstraintTracker,
                    second as WorkSpecEntry,
                )
                (third as AtomicInteger).set(reason)
                (fourth as WorkFuture).cancel(true)
                Unit
            }

            KIND_RUN_CONSTRAINED ->
                ConstraintTrackingWorker.runWorker(
                    third as ConstraintTrackingWorker,
                    fourth as WorkerHandle,
                    first as ConstraintTracker,
                    second as WorkSpecEntry,
                )

            KIND_TABLE_FLOW -> {
                val collector = receiver as FlowSink
                // coroutineScope suspends until the emitter and every child it starts have
                // finished, and the receiver must be a FlowSink.
                coroutineScope(
                    TableChangeEmitter(
                        second as WorkDatabase_Impl,
                        collector,
                        third as Array<String>,
                        fourth as QueryCallable,
                    )
                )
                Unit
            }

            KIND_CAMERA_REQUEST -> {
                // The three lists go to the request control, and the branch suspends until the
                // pending value is ready, then returns it.
                val pending = (first as RequestHost).requestControl.submit(
                    second as List<*>,
                    third as List<*>,
                    fourth as List<*>,
                )
                (pending as PendingValueImpl).awaitValue()
            }

            KIND_REQUEST_PERMISSIONS -> {
                val host = second as HealthConnectPlugin
                // toMutableSet makes a new set, so adding the optional permissions does not change
                // the catalog's values.
                val requested = MetricsCatalog.permissions.values.toMutableSet()
                // The two extra read permissions are added only when their feature is available.
                if (host.isSdkFeatureAvailable(HealthConnectPlugin.SDK_FEATURE_BACKGROUND)) {
                    requested.add(HealthConnectPlugin.READ_HEALTH_DATA_IN_BACKGROUND)
                }
                if (host.isSdkFeatureAvailable(HealthConnectPlugin.SDK_FEATURE_HISTORY)) {
                    requested.add(HealthConnectPlugin.READ_HEALTH_DATA_HISTORY)
                }
                // If reading the grants fails, an empty set is used, and the request goes ahead as
                // if nothing had been granted.
                val granted = runCatching {
                    host.repository.client.permissionController.getGrantedPermissions() as Set<*>
                }.getOrDefault(emptySet<Any?>())
                // The request task needs the Activity, so it is posted to the main handler instead
                // of running on the coroutine's thread.
                host.mainHandler.post(
                    PermissionRequestTask(
                        host,
                        third as MethodChannel.Result,
                        granted,
                        fourth as Activity,
                        requested,
                    )
                )
                Unit
            }

            KIND_DELIVER_RESULT -> {
                // If the supplied suspend function throws, the second slot is used as the fallback
                // value. For example, a failed read still replies, with second as its payload.
                val value = runCatching { (first as suspend () -> Any?).invoke() }
                    .getOrElse { second }
                val host = third as HealthConnectPlugin
                host.mainHandler.post(MainThreadReply(25, fourth as MethodChannel.Result, value))
                Unit
            }

            KIND_LOCKED_BLOCK -> {
                val scope = receiver as CoroutineScope
                // Throws CancellationException if the scope was cancelled before the lock is
                // requested.
                scope.coroutineContext.ensureActive()
                val lock = (third as LockHolder).lock as SharedLock
                val block = fourth as suspend CoroutineScope.() -> Any?
                // Acquire the lock; resume through the interceptor when it was taken at once.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    if (CoroutineStarts.startOrReturn(LockTokens.DEFAULT, lock, continuation) !== COROUTINE_SUSPENDED) {
                        CoroutineStarts.intercept(continuation).resumeWith(Result.success(Unit))
                    }
                    COROUTINE_SUSPENDED
                }
                // The finally block releases the lock even when the block throws or is cancelled,
                // so the lock is held only while the block runs.
                try {
                    coroutineScope(block)
                } finally {
                    LockRelease.release(lock)
                }
                Unit
            }

            KIND_OPEN_CAMERA -> {
                val cameraId = third as String
                val result = (second as CameraOpener).open(cameraId, fourth as OpenConfig, OpenCallback(6))
                val camera = result.camera
                // A null camera means the open call failed, and an OpenOutcome with both values
                // null is returned.
                if (camera == null) {
                    Log.e("CXCP", "Failed to open ${CameraIds.describe(cameraId)}!")
                    OpenOutcome(null, null)
                } else {
                    // Suspends until the first camera state that matches the filter. Only an
                    // OpenedState gives a device, and any other matching state counts as a
                    // failure.
                    val state = StateWaits.firstMatching(camera.states, StateFilter(2, null, 4))
                    when (state) {
                        is OpenedState -> {
                            Log.i("CXCP", "${CameraIds.describe(cameraId)} opened successfully.")
                            OpenOutcome(state.device, camera)
                        }

                        else -> {
                            Log.e("CXCP", "Failed to open ${CameraIds.describe(cameraId)}!")
                            OpenOutcome(null, null)
                        }
                    }
                }
            }

            KIND_APPLY_PARAMETERS -> {
                // Errors thrown by await reach the caller, and success returns Unit.
                val pending = (first as ParameterUpdater).applyParameters(
                    second as RequestTemplate,
                    third as Map<*, *>,
                    fourth as ParameterMode,
                ) as PendingValue
                pending.await()
                Unit
            }

            else -> {
                // Handles every kind outside 0 to 8. It suspends for the worker's foreground info
                // and throws if the worker supplies none.
                val workerClassName = (second as WorkSpecEntry).workerClassName
                val worker = first as WorkerHandle
                val info = WorkerFutures.awaitFor(worker.foregroundInfoAsync(), worker) as ForegroundDetails?
                if (info == null) {
                    throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                }
                WorkLogger.get().debug(ForegroundLog.TAG, "Updating notification for $workerClassName")

                val updater = third as ForegroundNotifier
                val context = fourth as Context
                val id: UUID = worker.params.id
                val executor = updater.taskExecutor.serialExecutor as SerialExecutor
                // The notification update runs on the updater's serial executor, and the future's
                // outcome is this branch's return value.
                val future = FutureTasks.launch(
                    ExecutorTask(3, executor, ForegroundUpdate(updater, id, info, context))
                )

                FutureAwaiter.await(future)
            }
        }
    }

    /**
     * Kinds 0 through 8 name explicit branches, and any other value runs the foreground
     * notification branch.
     */
    companion object {
        private const val KIND_CONSTRAINT_WATCH = 0
        private const val KIND_RUN_CONSTRAINED = 1
        private const val KIND_TABLE_FLOW = 2
        private const val KIND_CAMERA_REQUEST = 3
        private const val KIND_REQUEST_PERMISSIONS = 4
        private const val KIND_DELIVER_RESULT = 5
        private const val KIND_LOCKED_BLOCK = 6
        private const val KIND_OPEN_CAMERA = 7
        private const val KIND_APPLY_PARAMETERS = 8
    }
}
