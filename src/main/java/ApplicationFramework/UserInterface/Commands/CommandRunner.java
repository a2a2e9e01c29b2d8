/*
 * Runnable that Command.scheduleQueue enqueues so that the command's tryQueue runs later as a UI
 * task.
 */
package ApplicationFramework.UserInterface.Commands;

final class CommandRunner implements Runnable {

    final Command command;

    CommandRunner(Command command) {
        this.command = command;
    }

    @Override public void run() {
        this.command.tryQueue();
    }
}
