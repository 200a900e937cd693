/*
 * Runs background tasks on one shared scheduled pool of three threads, which is created lazily on
 * first use. getInstance hands out a single TaskScheduler, whose methods submit one-shot, delayed
 * or fixed-rate work to that pool. The delayed and repeated variants take the future from an
 * earlier submission and cancel it if it is still pending, so a caller replaces a task by passing
 * back the future it holds.
 */
package com.elravo.external.utdid.ta.audid.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {
    private static ScheduledExecutorService executor;
    /**
     * Static, so thread numbers keep rising across every factory: the first thread is named
     * utdid:0, the next utdid:1.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger();
    private static TaskScheduler instance;

    /**
     * 获取ScheduledExecutorService
     * @return a ScheduledExecutorService
     */
    private static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(3,
                    new NamedThreadFactory(1));
        }
        return executor;
    }

    /**
     * 获取一个实例
     * @return a TaskScheduler
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * 延迟调度执行任务
     *
     * @param scheduledFuture 已提交任务的未来结果
     * @param task 执行的任务
     * @param delay 延迟时间(in milliseconds)
     * @return a ScheduledFuture
     */
    public final ScheduledFuture scheduleDelayed(
            ScheduledFuture scheduledFuture, Runnable task, long delay) {
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            // Cancels with interruption, so a run of the previous task that is in progress is
            // interrupted as well.
            scheduledFuture.cancel(true);
        }
        return getExecutor().schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 定时定频执行任务
     *
     * @param scheduledFuture 已提交任务的未来结果
     * @param task 执行的任务
     * @param initDelay 初始延迟时间(in milliseconds)
     * @param delay 执行间隔(in milliseconds)
     * @return a ScheduledFuture
     */
    public final ScheduledFuture scheduleRepeated(
            ScheduledFuture scheduledFuture, Runnable task, long initDelay,
            long delay) {
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            // Cancels without interruption: a run already in progress finishes, but no further
            // runs are scheduled.
            scheduledFuture.cancel(false);
        }
        // The delay argument is the fixed period between start times; a non-positive period makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        return getExecutor().scheduleAtFixedRate(task, initDelay, delay,
                TimeUnit.MILLISECONDS);
    }

    public void execute(Runnable task) {
        try {
            // Errors from submission itself, such as a rejected task, are logged rather than
            // thrown. An exception inside the task is kept by the discarded Future and is not
            // logged here.
            getExecutor().submit(task);
        } catch (Throwable e) {
            LogUtils.error("", e);
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        private int priority;

        public NamedThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            int number = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "utdid:" + number);
            // Priority 1 is the lowest Java thread priority.
            thread.setPriority(priority);
            return thread;
        }
    }
}
