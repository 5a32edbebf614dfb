package com.fast.library.tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer thread for delayed tasks; tasks run off the main thread.
 */
public class TaskEngine {
    private static final TaskEngine INSTANCE = new TaskEngine();
    private final Timer timer = new Timer("TaskEngine", true);

    public static TaskEngine getInstance() {
        return INSTANCE;
    }

    public void schedule(TimerTask task, long delayMs) {
        timer.schedule(task, delayMs);
    }
}
