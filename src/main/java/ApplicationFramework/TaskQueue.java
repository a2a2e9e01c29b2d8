/*
 * Accepts Runnable tasks through submit or enqueue and tells whether it is idle.
 */
package ApplicationFramework;

public interface TaskQueue {

    boolean isIdle();
    void submit(Runnable task);
    void enqueue(Runnable task);
}
