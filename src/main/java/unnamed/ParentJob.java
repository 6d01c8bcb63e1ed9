/*
 * Job that can be asked to handle a child's cancellation and exposes its parent.
 */
package unnamed;

public interface ParentJob extends Job {
    boolean handleChildCancel(Throwable cause);

    TaskJob getParent();
}
