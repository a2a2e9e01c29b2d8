/*
 * Gives access to the user interface's pending commands and its task queue.
 */
package ApplicationFramework;

import ApplicationFramework.UserInterface.Commands.PendingCommands;

public interface UserInterfaceHost {

    PendingCommands getCommands();

    TaskQueue getTasks();
}
