// Stand-in for a server's scheduler: tasks wait for server ticks; synchronous ones run on the
// thread that ticks, asynchronous ones on a thread pool. Not a Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Future<?>> running = new ArrayList<>();
    private long currentTick;

    private static final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private final boolean async;
        private long next;
        private volatile boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long next, long period, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
            this.async = async;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 0), period, async);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, false);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 becomes 1 here, so the task repeats every tick, whereas a Bukkit
        // server turns 0 into 1 but runs a task with a negative period only once.
        return schedule(plugin, task, delay, Math.max(period, 1), false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1), true);
    }

    synchronized long getCurrentTick() {
        return currentTick;
    }

    /** One server tick: runs every task that is due. */
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            for (Task task : tasks) {
                if (task.next <= currentTick) {
                    due.add(task);
                    task.next += task.period;
                }
            }
            tasks.removeIf(task -> task.period < 0 && due.contains(task));
        }
        for (Task task : due) {
            if (task.cancelled) continue;
            if (task.async) {
                synchronized (this) {
                    running.removeIf(Future::isDone);
                    running.add(pool.submit(() -> run(task)));
                }
            } else {
                run(task);
            }
        }
    }

    /** Waits until the asynchronous runs started so far have ended. */
    void awaitAsync() throws InterruptedException {
        List<Future<?>> started;
        synchronized (this) {
            started = new ArrayList<>(running);
        }
        for (Future<?> run : started) {
            try {
                run.get();
            } catch (ExecutionException e) {
                // run has already printed what it threw
            }
        }
    }

    private static void run(Task task) {
        try {
            task.runnable.run();
        } catch (Throwable e) {
            // Here what a task throws is printed as a stack trace, while Bukkit logs it as a
            // warning through the plug-in's logger.
            e.printStackTrace();
        }
    }

    synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> {
            if (task.plugin == plugin) task.cancel();
            return task.plugin == plugin;
        });
    }
}
