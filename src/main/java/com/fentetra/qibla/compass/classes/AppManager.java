/*
 * Holds the application context passed to init and one deferred Runnable. A caller sets the task,
 * checks isReady, and execute runs it once.
 */
package com.fentetra.qibla.compass.classes;

import android.content.Context;

/**
 * Set up at start with the application context; holds the task that waits to run once
 * MainActivity has been started.
 */
public class AppManager {
    private Context context;
    private final PendingTask pendingTask = new PendingTask();

    public void init(Context context) {
        this.context = context;
    }

    public PendingTask getPendingTask() {
        return pendingTask;
    }

    /**
     * A task is ready once one is set; executing it runs it once and clears it.
     */
    public static class PendingTask {
        private Runnable task;

        public void set(Runnable task) {
            this.task = task;
        }

        public boolean isReady() {
            return task != null;
        }

        /**
         * Call only while isReady is true, because the field is read once and then cleared.
         */
        public void execute() {
            Runnable toRun = task;
            // The field is cleared before the task runs, so a task that calls set from inside run
            // leaves its new task ready instead of wiped.
            task = null;
            toRun.run();
        }
    }
}
