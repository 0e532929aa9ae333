/*
 * start runs the given task only after prepare has set the flag. Nothing here clears the flag, so
 * each later start runs the task again.
 */
package app.chat.main.core.sample;

/**
 * 示例任务：prepare 之后 start 才运行所给的任务；没有任务时什么也不做。
 */
public class SampleTask {
    public final Runnable task;
    public boolean prepared;

    public SampleTask(Runnable task) {
        this.task = task;
    }

    public void prepare() {
        prepared = true;
    }

    public void start() {
        if (prepared && task != null) {
            task.run();
        }
    }
}
