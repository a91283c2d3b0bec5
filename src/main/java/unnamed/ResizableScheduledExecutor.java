/*
 * Wraps a ScheduledThreadPoolExecutor that can be swapped for a fresh one after shutdown, and
 * hands every execution and scheduling call to whichever pool is current. The lock guards the
 * executor field. Submission and state calls run under it, while the blocking invoke and
 * awaitTermination calls copy the reference under the lock and wait outside it. updatePoolSize
 * recreates a shut-down pool and sets its core size from a TaskQueue. close shuts the pool down
 * and waits for termination, escalating once on interrupt.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ResizableScheduledExecutor implements Executor, ScheduledExecutorService, AutoCloseable {
    /**
     * Static, so every instance and every recreated pool shares this one thread factory.
     */
    public static final ExecutorThreadFactory threadFactory = new ExecutorThreadFactory(0);
    /**
     * Guards every read and write of executor, which updatePoolSize may replace.
     */
    public final Object lock = new Object();

    /**
     * Never null; replaced only in updatePoolSize, and only when the previous pool is shut down.
     */
    public ScheduledThreadPoolExecutor executor;

    public ResizableScheduledExecutor() {
        // Core size 1, and rejected tasks go to ExecutorRejectionHandler instead of the default
        // abort policy.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, threadFactory);
        // Zero milliseconds, so idle threads above the core size end at once.
        long keepAlive = TimeUnit.MILLISECONDS.toMillis(0L);
        ScheduledThreadPoolExecutor configured = pool;
        configured.setKeepAliveTime(keepAlive, TimeUnit.MILLISECONDS);
        configured.setRejectedExecutionHandler(new ExecutorRejectionHandler());
        this.executor = pool;
    }

    // Recreates the pool if it was shut down, then sizes it to the queue's task count.
    public final void updatePoolSize(TaskQueue uQueue) {
        ScheduledThreadPoolExecutor current;
        uQueue.getClass();
        synchronized (this.lock) {
            if (this.executor.isShutdown()) {
                // Same setup as the constructor, so a recreated pool behaves like the first one.
                ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, threadFactory);
                long keepAlive = TimeUnit.MILLISECONDS.toMillis(0L);
                ScheduledThreadPoolExecutor configured = pool;
                configured.setKeepAliveTime(keepAlive, TimeUnit.MILLISECONDS);
                configured.setRejectedExecutionHandler(new ExecutorRejectionHandler());
                this.executor = pool;
            }
            current = this.executor;
        }
        // Resized outside the lock on the copied reference. Example: 3 tasks give a core size of
        // 3, and an empty queue still gets 1.
        current.setCorePoolSize(Math.max(1, uQueue.getTasks().size()));
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        ScheduledThreadPoolExecutor current;
        synchronized (this.lock) {
            // Only the field read is locked, so the wait blocks no other call on this wrapper.
            current = this.executor;
        }
        return current.awaitTermination(timeout, unit);
    }

    // Waits until terminated; the first interrupt forces shutdownNow and is restored afterwards.
    @Override
    public final void close() {
        if ((Object) this == ForkJoinPool.commonPool() || isTerminated()) {
            // An executor that has already terminated returns at once and is not shut down again.
            return;
        }
        shutdown();
        boolean interrupted = false;
        boolean terminated = false;
        while (!terminated) {
            try {
                // Waits in one-day slices and loops until termination is reported.
                terminated = awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    // Only the first interrupt escalates to shutdownNow; later ones just resume
                    // waiting.
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt status that the catch consumed, so the caller still sees it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.getClass();
        synchronized (this.lock) {
            // Submitting under the lock orders each task against the swap in updatePoolSize: it
            // reaches either the old pool or, once that has been replaced, the new one.
            this.executor.execute(runnable);
        }
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        ScheduledThreadPoolExecutor current;
        synchronized (this.lock) {
            current = this.executor;
        }
        // Blocks until all tasks finish, outside the lock, on the pool read above even if a new
        // pool replaces it meanwhile.
        return current.invokeAll(collection);
    }

    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        ScheduledThreadPoolExecutor current;
        synchronized (this.lock) {
            current = this.executor;
        }
        return current.invokeAny(collection);
    }

    @Override
    public final boolean isShutdown() {
        boolean shutdown;
        synchronized (this.lock) {
            shutdown = this.executor.isShutdown();
        }
        return shutdown;
    }

    @Override
    public final boolean isTerminated() {
        boolean terminated;
        synchronized (this.lock) {
            terminated = this.executor.isTerminated();
        }
        return terminated;
    }

    @Override
    public final ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit unit) {
        ScheduledFuture future;
        synchronized (this.lock) {
            future = this.executor.schedule(runnable, delay, unit);
        }
        return future;
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        ScheduledFuture future;
        synchronized (this.lock) {
            future = this.executor.scheduleAtFixedRate(runnable, initialDelay, period, unit);
        }
        return future;
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        ScheduledFuture future;
        synchronized (this.lock) {
            future = this.executor.scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
        }
        return future;
    }

    @Override
    public final void shutdown() {
        synchronized (this.lock) {
            this.executor.shutdown();
        }
    }

    @Override
    public final List shutdownNow() {
        List pending;
        synchronized (this.lock) {
            // Returns the tasks that never started, taken from the current pool only.
            pending = this.executor.shutdownNow();
        }
        return pending;
    }

    @Override
    public final Future submit(Callable callable) {
        Future future;
        synchronized (this.lock) {
            future = this.executor.submit(callable);
        }
        return future;
    }

    @Override
    public final List invokeAll(Collection collection, long timeout, TimeUnit unit) throws InterruptedException {
        ScheduledThreadPoolExecutor current;
        synchronized (this.lock) {
            current = this.executor;
        }
        return current.invokeAll(collection, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection collection, long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        ScheduledThreadPoolExecutor current;
        synchronized (this.lock) {
            current = this.executor;
        }
        return current.invokeAny(collection, timeout, unit);
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
        ScheduledFuture future;
        synchronized (this.lock) {
            future = this.executor.schedule(callable, delay, unit);
        }
        return future;
    }

    @Override
    public final Future submit(Runnable runnable, Object value) {
        Future future;
        synchronized (this.lock) {
            future = this.executor.submit(runnable, value);
        }
        return future;
    }

    @Override
    public final Future submit(Runnable runnable) {
        Future future;
        synchronized (this.lock) {
            future = this.executor.submit(runnable);
        }
        return future;
    }
}
