package ApplicationFramework;

import ApplicationFramework.UserInterface.Commands.PendingCommands;

/** A UI host for tests: the application's command history and its task queue. */
public record TestHost(PendingCommands getCommands, TestTaskQueue getTasks) implements UserInterfaceHost {

    public TestHost(TestTaskQueue tasks) {
        this(new PendingCommands() {}, tasks);
    }
}
