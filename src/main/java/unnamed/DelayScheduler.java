/*
 * Scheduling contract: implementers supply delayed resumption, while timeout handling defaults to
 * DelayDefaults.INSTANCE.
 */
package unnamed;

public interface DelayScheduler {
    default Disposable invokeOnTimeout(long timeMill, TimeoutTask block, TaskContext ctx) {
        return DelayDefaults.INSTANCE.invokeOnTimeout(timeMill, block, ctx);
    }

    void scheduleResumeAfterDelay(long delayMillis, Resumable resumable);
}
