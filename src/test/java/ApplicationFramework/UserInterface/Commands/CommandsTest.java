/*
 * Tests Command and SettingCommand through a TestHost whose TestTaskQueue runs tasks on one worker
 * thread. Toggle logs each execution as shown or silent and whether the queue was idle at that
 * moment, tells its listeners the value changed, and returns succeeds. history lists the names
 * recorded in the host's PendingCommands.
 */
package ApplicationFramework.UserInterface.Commands;

import ApplicationFramework.ApplicationSettings;
import ApplicationFramework.TestHost;
import ApplicationFramework.TestTaskQueue;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CommandsTest {

    static final class Toggle extends Command<TestHost> {
        boolean enabled = true;
        boolean succeeds = true;
        final List<String> runs = new ArrayList<>();

        Toggle(TestHost host) { super(host); }

        @Override protected boolean execute(boolean silent) {
            // A queued task counts as outstanding while it runs, so an execution on the worker
            // sees a busy queue and logs "on the queue", while a direct call on an idle queue logs
            // "at once".
            runs.add((silent ? "silent" : "shown") + (application.getTasks().isIdle() ? " at once" : " on the queue"));
            notifyValueChanged(true);
            return succeeds;
        }

        @Override public boolean isEnabled() { return enabled; }
    }

    private static List<String> history(TestHost host) {
        return host.getCommands().getEntries().stream().map(entry -> entry.name).toList();
    }

    @Test
    void aScheduledCommandRunsOnTheTaskQueueTellsItsListenersAndIsRecorded() {
        try (var tasks = new TestTaskQueue()) {
            var host = new TestHost(tasks);
            var command = new Toggle(host);
            var heard = new ArrayList<String>();
            CommandListener listener = new CommandListener() {
                @Override public void onEnabledChanged(boolean enabled) { heard.add("enabled " + enabled); }
                @Override public void onValueChanged(boolean modified) { heard.add("value " + modified); }
                @Override public void onCommitted(boolean applied) { heard.add("committed " + applied); }
            };
            command.addListener(listener);
            // The same listener is added twice and both registrations are expected to fire: two
            // runs times two registrations give the four "value true" entries below, with no
            // enabled or committed events.
            command.addListener(listener);

            command.scheduleQueue();
            tasks.drain();
            // After enable on the command history, the test expects tryQueue to run the command at
            // once and silently.
            host.getCommands().enable();
            command.tryQueue();

            assertEquals(List.of("shown on the queue", "silent at once"), command.runs);
            assertEquals(List.of("value true", "value true", "value true", "value true"), heard);
            // Entries carry the class's binary name, once per successful run.
            assertEquals(List.of("CommandsTest$Toggle", "CommandsTest$Toggle"), history(host));
        }
    }

    @Test
    void disabledCommandsDoNotRunAndFailedOnesAreNotRecorded() {
        try (var tasks = new TestTaskQueue()) {
            var host = new TestHost(tasks);
            var command = new Toggle(host);
            command.enabled = false;
            command.scheduleQueue();
            tasks.drain();
            // Neither path runs a disabled command.
            command.tryQueue();
            assertEquals(List.of(), command.runs);

            command.enabled = true;
            command.succeeds = false;
            // A failing command still runs, directly since the queue is idle, but is not recorded.
            command.tryQueue();
            assertEquals(List.of("shown at once"), command.runs);
            assertEquals(List.of(), history(host));
        }
    }

    @Test
    void aSettingCommandAppliesItsValueToTheSetting() {
        try (var tasks = new TestTaskQueue()) {
            var host = new TestHost(tasks);
            // The anonymous subclass keeps the inherited APPEARANCE setting, whose starting value
            // the test expects to be "Dark", as replaced shows.
            var settings = new ApplicationSettings() {};
            var replaced = new ArrayList<String>();
            class Appearance extends SettingCommand<TestHost, String> {
                Appearance(String setting) { super(host, setting); }

                @Override protected String getSetting() { return settings.APPEARANCE.get(); }

                @Override protected void applySetting(String stored, String current) {
                    replaced.add(current);
                    settings.APPEARANCE.set(stored);
                }
            }
            var command = new Appearance("Light");
            // Modified while the command's value, "Light", differs from the setting.
            assertTrue(command.isModified());

            command.tryQueue();
            assertEquals("Light", settings.APPEARANCE.get());
            assertFalse(command.isModified());

            command.setSetting("Contrast");
            command.scheduleQueue();
            tasks.drain();
            assertEquals("Contrast", settings.APPEARANCE.get());
            // Each apply is passed the value it replaces: "Dark" on the first run, then "Light"
            // when "Contrast" is applied.
            assertEquals(List.of("Dark", "Light"), replaced);
            // A local class's binary name gets a numbered suffix, hence CommandsTest$1Appearance.
            assertEquals(List.of("CommandsTest$1Appearance", "CommandsTest$1Appearance"), history(host));
        }
    }
}
