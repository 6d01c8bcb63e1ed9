package unnamed;

/**
 * Runnable that carries a debug message prefix; enqueue() hands it
 * to the shared TaskExecutor.
 */

public abstract class DebugTask implements Runnable {

    public String debugPrefix;

    /**
     * Every task starts with the same fixed prefix. Subclasses may overwrite the public field.
     */
    public DebugTask() {
        debugPrefix = "****MAGNES DEBUGGING MESSAGE****";
    }

    /**
     * Submits this task to the shared executor instead of calling run() directly.
     */
    public void enqueue(){
        TaskExecutor.getInstance().execute(this);
    }
}
