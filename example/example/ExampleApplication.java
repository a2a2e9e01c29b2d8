/*
 * main requires exactly one argument, builds the application and its inner Console, then calls
 * startup, beginAccessPreparation and signIn in that order on the main thread, printing progress
 * on standard output. Console is the ClientInterface the framework calls back through: it prints
 * what it is shown and reads answers through ask, which uses the one UTF-8 reader over standard
 * input. The normal paths end in System.exit: 0 after sign-in, 1 on a StartupRefusedException, 2
 * on wrong usage.
 */
package example;

import ApplicationFramework.ApplicationBase;
import ApplicationFramework.ApplicationMessages;
import ApplicationFramework.ApplicationPaths;
import ApplicationFramework.ApplicationSettings;
import ApplicationFramework.AssistanceConnector;
import ApplicationFramework.ClientInterface;
import ApplicationFramework.DisplaySettings;
import ApplicationFramework.KeyVault;
import ApplicationFramework.PlatformInfo;
import ApplicationFramework.StartupRefusedException;
import ApplicationFramework.TaskQueue;
import ApplicationFramework.UserInterface.Commands.PendingCommands;
import ApplicationFramework.contentsync.SyncListener;
import CommonLibrary.Serialization.Message;
import CommonLibrary.Serialization.Serializable;
import CommonLibrary.network.ServerAddress;
import assistance.protocol.responses.UpdateNotice;
import shared.data.responses.ServerMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * A short console program on the framework: it starts up in the installation root named on its
 * command line (language, appearance, settings, keys), connects to Application Assistance and
 * signs in. Without a licence (an access token only the vendor's server grants) sign-in refuses
 * startup: the refusal is printed and the program exits with status 1.
 */
public final class ExampleApplication extends ApplicationBase<ApplicationPaths, ApplicationSettings,
        ApplicationMessages, DisplaySettings, PendingCommands, KeyVault> {

    /**
     * One reader for the whole run: a BufferedReader reads ahead, so a second one over System.in
     * could swallow lines meant for the next question.
     */
    private final BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

    private ExampleApplication(String[] arguments) {
        super(arguments);
    }

    public static void main(String[] arguments) {
        // Without this check, arguments[0] below would throw when no argument is given; status 2
        // keeps wrong usage apart from a refused startup (1).
        if (arguments.length != 1) {
            System.err.println("Usage: ExampleApplication <installation root>");
            System.exit(2);
        }
        ExampleApplication application = new ExampleApplication(arguments);
        // Console is an inner class, so it needs the enclosing application; it uses the inherited
        // paths field and the ask helper.
        Console console = application.new Console();
        try {
            // Each {} makes an anonymous subclass that overrides nothing; the platform user id is
            // 1 and the installation root is the single argument.
            application.startup(new PlatformInfo(1), new ApplicationPaths("Program", Path.of(arguments[0])) {},
                    new ApplicationSettings() {}, new ApplicationMessages(), new DisplaySettings() {},
                    new PendingCommands() {}, new KeyVault(), console);
            ServerAddress server = AssistanceConnector.serverAddress();
            System.out.println("Connecting to Application Assistance at " + server.host() + ":" + server.port());
            application.beginAccessPreparation();
            application.signIn();
            System.out.println("Signed in.");
            // System.exit ends the JVM even while other non-daemon threads are still running.
            console.exit(0);
        } catch (StartupRefusedException refusal) {
            // The message already joins the localized title and the detail with ": ", so it is
            // printed after the prefix as it stands, on standard error.
            console.showError("Startup refused: " + refusal.getMessage());
            console.exit(1);
        }
    }

    @Override
    public void initializeUi() {
        // Prints one line in place of a window, built from the inherited localization, settings
        // and appearance values.
        System.out.println(localization.FRAME_TITLE.get() + " started (language " + settings.LANGUAGE.get()
                + ", theme " + appearance.THEME.get() + ")");
    }

    @Override
    protected String getAppTitle() {
        return "Example program";
    }

    @Override
    public TaskQueue getTasks() {
        return null;
    }

    /** Reads one line of standard input; null at its end. */
    private String ask(String question) {
        // print adds no line break, so nothing flushes the prompt on its own; the explicit flush
        // shows it before readLine blocks.
        System.out.print(question);
        System.out.flush();
        try {
            return input.readLine();
        } catch (IOException e) {
            // Rethrown unchecked because the ClientInterface overrides that call ask declare no
            // checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    /** The user interface on the console: messages are printed, questions answered on standard input. */
    private final class Console implements ClientInterface {

        @Override public void showMessage(String message) { System.out.println(message); }
        /**
         * Errors go to standard error; every other message here goes to standard output.
         */
        @Override public void showError(String message) { System.err.println(message); }
        @Override public void showProblem(String title, String detail) { System.out.println(title + ": " + detail); }
        @Override public void showNotice(String title, String message) { System.out.println(title + ": " + message); }
        @Override public void showUpdateNotice(UpdateNotice notice) { System.out.println("Update: " + notice); }
        @Override public void acknowledgeVersion(int latestVersion) { System.out.println("The latest version is " + latestVersion); }
        @Override public void notifyTokenInstalled(boolean tokenOnDisk) {
            System.out.println(tokenOnDisk ? "An access token is installed." : "No access token is installed.");
        }
        @Override public void accept(Message response) { System.out.println("Server: " + response); }
        @Override public void onMessage(ServerMessage message) { System.out.println("Server: " + message); }
        @Override public void exit(int status) { System.exit(status); }

        /** Lists the installed languages and reads a number; an empty line or the end of input dismisses the choice. */
        @Override
        public String selectLanguage(boolean changing) {
            List<String> languages;
            // try-with-resources closes the directory stream, which Files.list keeps open until it
            // is closed.
            try (Stream<Path> files = Files.list(paths.languagesDirectory)) {
                // Keeps names ending in .language, strips that suffix and sorts them: de.language
                // and en.language give [de, en].
                languages = files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".language"))
                        .map(name -> name.substring(0, name.length() - ".language".length())).sorted().toList();
            } catch (IOException e) {
                // A missing or unreadable directory gives an empty list; then every number is out
                // of range, and only a blank answer or end of input leaves the loop.
                languages = List.of();
            }
            for (int i = 0; i < languages.size(); i++) System.out.println((i + 1) + ". " + languages.get(i));
            while (true) {
                String answer = ask("Language (number, empty to cancel): ");
                if (answer == null || answer.isBlank()) return null;
                try {
                    // With [de, en], answer 2 gives index 1, en; 0, 3 or a negative number throws
                    // IndexOutOfBoundsException and the question is asked again.
                    return languages.get(Integer.parseInt(answer.trim()) - 1);
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    System.out.println("Type a number from 1 to " + languages.size() + ".");
                }
            }
        }

        @Override
        public boolean askRestart(String body, String title, String restartOption, String cancelOption) {
            String answer = ask(title + ": " + body + " [" + restartOption + " = y, " + cancelOption + " = n] ");
            // Only an answer starting with y or Y means restart; end of input, a blank line or
            // anything else means cancel.
            return answer != null && answer.trim().toLowerCase().startsWith("y");
        }

        /**
         * These members all do nothing or return null, false or an empty string.
         */
        @Override public void setStatusHandler(Serializable statusHandler) {}
        @Override public SyncListener currentListener() { return null; }
        @Override public void releaseListener() {}
        @Override public void endSession() {}
        @Override public SyncListener getHandle() { return null; }
        @Override public void start() {}
        @Override public void stop() {}
        @Override public void setEnabled(boolean isActive) {}
        @Override public void onStatusCode(int statusCode) {}
        @Override public void delete(String storeKey) {}
        @Override public void put(String storeKey, String value) {}
        @Override public void setIfAbsent(String storeKey, String defaultValue) {}
        @Override public String export(boolean sendPrivateInfo) { return ""; }
        @Override public boolean validate(String userName, String lock, String input, String account) { return false; }
        @Override public void setStatus(int status) {}
    }
}
