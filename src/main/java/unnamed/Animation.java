/*
 * Declares how an animation is started, paused, cleared and queried for its state.
 */
package unnamed;

public interface Animation
{
	void start();


	boolean isCompatibleWith(Animation animation);


	void clear();


	boolean isFinished();


	void pause();


	boolean isPaused();


	boolean isRunning();


	boolean isEnded();
}
