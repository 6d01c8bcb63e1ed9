package unnamed;

import java.util.concurrent.Executor;
import com.bumptech.glide.util.Util;

public abstract class ExecutorHolder {
	/**
	 * Posts each runnable to the main thread instead of running it here.
	 */
	public static final Executor mainExecutor = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			Util.postOnUiThread(runnable);
		}
	};
	public static Executor getMainExecutor() {
		return mainExecutor;
	}
	/**
	 * Runs the task at once on the calling thread, with no queueing.
	 */
	public static final Executor directExecutor = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			runnable.run();
		}
	};
	public static Executor getDirectExecutor() {
		return directExecutor;
	}
}
