/*
 * Provides a minimal application that tests build on a temporary install root and start with fresh
 * paths, settings, messages, display settings, commands and an optional KeyVault. Overrides let a
 * test supply the access token, switch the language check off and count UI starts. Recorder
 * implements ClientInterface by logging each user-facing call as a string and answering every
 * question with a fixed value. unsignedToken builds a token straight from its byte form, so a test
 * gets a token with no signing key.
 */
package ApplicationFramework;

import ApplicationFramework.UserInterface.Commands.PendingCommands;
import ApplicationFramework.contentsync.SyncListener;
import CommonLibrary.Serialization.Message;
import CommonLibrary.Serialization.Serializable;
import assistance.protocol.AccessToken;
import assistance.protocol.responses.UpdateNotice;
import shared.data.responses.ServerMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small application as a program writes one, with a ClientInterface that records what the
 * framework asks of it. No token here is signed: a test that needs one begins behind the licence
 * check with {@link #unsignedToken}.
 */
public class TestApplication extends ApplicationBase<ApplicationPaths, ApplicationSettings, ApplicationMessages,
        DisplaySettings, PendingCommands, KeyVault> {

    /**
     * Written into unsignedToken and passed to PlatformInfo, so bundles addressed to any other
     * user are refused.
     */
    static final int USER_ID = 42;

    final Recorder ui = new Recorder();
    private final Path root;
    /** The token this launch starts with, in place of the stored one; null reads the store. */
    AccessToken preparedToken;
    /**
     * True by default; a test sets it to false to skip the language check.
     */
    boolean languageCheck = true;
    /**
     * Counts initializeUi calls, so a test can tell whether and how often the UI was started.
     */
    int uiStarts;

    TestApplication(Path root) {
        // Starts with an empty argument list.
        super(new String[0]);
        this.root = root;
    }

    /** The files a fresh installation needs: an English language file and the Dark appearance. */
    static void install(Path root) throws IOException {
        Files.createDirectories(root.resolve("Languages"));
        Files.writeString(root.resolve("Languages/English.language"), "FRAME_TITLE=Test program\n");
        Files.createDirectories(root.resolve("Appearance"));
        Files.writeString(root.resolve("Appearance/Dark.appearance"), "THEME=ContourDark\n");
    }

    /** Starts up; {@code withKeys} hands in a key vault, which needs the server's keys. */
    TestApplication start(boolean withKeys) {
        // The paths are named "Program" on the test root; without a KeyVault, nothing needs the
        // server's keys.
        startup(new PlatformInfo(USER_ID), new ApplicationPaths("Program", root) {}, new ApplicationSettings() {},
                new ApplicationMessages(), new DisplaySettings() {}, new PendingCommands() {},
                withKeys ? new KeyVault() : null, ui);
        return this;
    }

    /** A token in the stored byte form for this user and version, with a signature no key verifies. */
    public static AccessToken unsignedToken(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Byte form: the user id, the int 7, the version as modified UTF-8, Long.MAX_VALUE,
            // then 64 zero bytes as the signature.
            out.writeInt(USER_ID);
            out.writeInt(7);
            out.writeUTF(version);
            out.writeLong(Long.MAX_VALUE);
            out.write(new byte[64]);
            return AccessToken.decode(bytes.toByteArray());
        } catch (IOException e) {
            // Turns a checked failure from writeUTF or decode into an unchecked one, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public AccessToken loadAccessToken() {
        // A null preparedToken falls back to the stored token.
        return preparedToken != null ? preparedToken : super.loadAccessToken();
    }

    @Override
    protected boolean shouldRunLanguageCheck() {
        return languageCheck;
    }

    @Override
    public void initializeUi() {
        uiStarts++;
    }

    @Override
    protected String getAppTitle() {
        return "Test program";
    }

    @Override
    public TaskQueue getTasks() {
        return null;
    }

    /** Records each call as "name:arguments"; answers the language question with {@link #language}. */
    static final class Recorder implements ClientInterface {

        /**
         * Wrapped in synchronizedList, so records added from several threads do not corrupt it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        String language = "English";

        private void record(String call) {
            calls.add(call);
        }

        @Override public void showMessage(String message) { record("showMessage:" + message); }
        @Override public void setStatusHandler(Serializable statusHandler) { record("setStatusHandler:" + statusHandler); }
        @Override public void showError(String message) { record("showError:" + message); }
        @Override public void notifyTokenInstalled(boolean tokenOnDisk) { record("notifyTokenInstalled:" + tokenOnDisk); }
        @Override public SyncListener currentListener() { record("currentListener"); return null; }
        @Override public void releaseListener() { record("releaseListener"); }
        @Override public void endSession() { record("endSession"); }
        @Override public void showProblem(String title, String detail) { record("showProblem:" + title + ":" + detail); }
        /**
         * Answers with language, "English" by default, which matches the language file that
         * install writes.
         */
        @Override public String selectLanguage(boolean changing) { record("selectLanguage:" + changing); return language; }
        @Override public void showUpdateNotice(UpdateNotice notice) { record("showUpdateNotice:" + notice); }
        @Override public void acknowledgeVersion(int latestVersion) { record("acknowledgeVersion:" + latestVersion); }
        @Override public void showNotice(String title, String message) { record("showNotice:" + title + ":" + message); }
        /**
         * Always declines, so a test sees "askRestart" recorded and the update stays pending.
         */
        @Override public boolean askRestart(String body, String title, String restartOption, String cancelOption) { record("askRestart"); return false; }
        @Override public void exit(int status) { record("exit:" + status); }
        @Override public void accept(Message response) { record("presented:" + response); }
        /**
         * The remaining methods do nothing and record nothing.
         */
        @Override public SyncListener getHandle() { return null; }
        @Override public void start() {}
        @Override public void stop() {}
        @Override public void setEnabled(boolean isActive) {}
        @Override public void onMessage(ServerMessage message) {}
        @Override public void onStatusCode(int statusCode) {}
        @Override public void delete(String storeKey) {}
        @Override public void put(String storeKey, String value) {}
        @Override public void setIfAbsent(String storeKey, String defaultValue) {}
        @Override public String export(boolean sendPrivateInfo) { return ""; }
        @Override public boolean validate(String userName, String lock, String input, String account) { return false; }
        @Override public void setStatus(int status) {}
    }
}
