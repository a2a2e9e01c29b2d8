/*
 * Provides the skeleton of a desktop client. The subclass supplies paths, settings, messages,
 * appearance, commands and a key vault to startup, which loads them in a fixed order and then
 * builds the window placement, the server session and the UI. Access tokens come from a background
 * preparation or the token store into signIn, are renewed or replaced through the server session,
 * and are written back with a read-back check. Content synchronization runs only until
 * endStartupWindow and shares a file lease with the offline content check. Update bundles are
 * verified and settled, and the updater is launched either on an immediate restart or at shutdown,
 * which also closes the store, lease and session.
 */
package ApplicationFramework;

import ApplicationFramework.UserInterface.Commands.PendingCommands;
import ApplicationFramework.contentsync.NettyBlockSource;
import ApplicationFramework.contentsync.CompositeListener;
import ApplicationFramework.contentsync.ContentLock;
import ApplicationFramework.contentsync.ContentMetadataStore;
import ApplicationFramework.contentsync.ContentSyncer;
import ApplicationFramework.contentsync.ResponseFunctionAdapter;
import ApplicationFramework.contentsync.SyncListener;
import ApplicationFramework.contentsync.DownloadSource;
import ApplicationFramework.contentsync.SyncResult;
import ApplicationFramework.fileio.OperationResult;
import ApplicationFramework.fileio.ResultCode;

import CommonLibrary.Functions.DesktopEnvironment;
import CommonLibrary.Properties.PropertyFile;
import CommonLibrary.Properties.PropertyLoadException;
import CommonLibrary.Properties.values.TextValue;
import CommonLibrary.Serialization.Serializable;
import CommonLibrary.Version;
import CommonLibrary.launch.Arguments;
import CommonLibrary.logging.Log;
import CommonLibrary.logging.StartupLog;
import CommonLibrary.network.ServerAddress;
import CommonLibrary.hashing.BlockHasher;
import CommonLibrary.ui.placement.WindowPlacement;
import CommonLibrary.ui.themes.Blueprint;
import CommonLibrary.ui.themes.ClassicTheme;
import CommonLibrary.ui.themes.DarkTheme;
import CommonLibrary.ui.themes.DefaultTheme;
import CommonLibrary.ui.themes.Ember;
import CommonLibrary.ui.themes.Frost;
import CommonLibrary.ui.themes.GlucomaticDark;
import CommonLibrary.ui.themes.GlucomaticLight;
import CommonLibrary.ui.themes.GrayscaleDark;
import CommonLibrary.ui.themes.GtkDark;
import CommonLibrary.ui.themes.GtkLookAndFeel;
import CommonLibrary.ui.themes.HighContrastTheme;
import CommonLibrary.ui.themes.Insignia;
import CommonLibrary.ui.themes.LightHighContrastTheme;
import CommonLibrary.ui.themes.LightTheme;
import CommonLibrary.ui.themes.Slate;
import CommonLibrary.ui.themes.SpectrumLight;
import CommonLibrary.ui.themes.SunlightLight;
import CommonLibrary.ui.themes.SystemDark;
import CommonLibrary.ui.themes.SystemLight;
import CommonLibrary.ui.themes.TerminalDark;
import CommonLibrary.ui.themes.Theme;
import CommonLibrary.ui.themes.TritanopiaLightTheme;
import CommonLibrary.ui.themes.TritanopiaTheme;
import CommonLibrary.ui.themes.VeridianDark;

import assistance.SyncStatus;
import assistance.UserEntityStore;
import assistance.protocol.AccessToken;
import assistance.protocol.RegisteredKey;
import assistance.protocol.ReleasePlatform;
import assistance.protocol.SettledPayload;
import assistance.protocol.UpdateBundle;
import assistance.protocol.UpdateSettlement;
import assistance.protocol.requests.KeyRequest;
import assistance.protocol.requests.RenewRequest;
import assistance.protocol.requests.UpdateCheckRequest;
import assistance.protocol.requests.VersionAcknowledgement;
import assistance.protocol.responses.ErrorResponse;
import assistance.protocol.responses.KeyResponse;
import assistance.protocol.responses.RenewResponse;
import assistance.protocol.responses.UpdateNotice;
import assistance.protocol.responses.UpdateResponse;
import assistance.text.ResponseText;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;

/**
 * The type parameters let a subclass keep its own concrete types for the objects handed to
 * startup. They are stored in public fields, so code elsewhere can reach them without casts. Until
 * startup runs, those fields are null.
 */
public abstract class ApplicationBase<
        PathDiscoveryType extends ApplicationPaths,
        SettingsType extends ApplicationSettings,
        LocalizationType extends ApplicationMessages,
        AppearanceType extends DisplaySettings,
        CommandManagerType extends PendingCommands,
        EncryptionType extends KeyVault
        >
        implements ErrorHandler, ApplicationContext, UserInterfaceHost
        , AsyncConfirmation {
    /**
     * Buffer size passed to UserKeyFileFactory.open each time the token store is opened.
     */
    private static final int bufferSize = 65536;

    /**
     * Timeout handed to EncryptionService for each registered-key lookup: 8000 ms, that is 8
     * seconds.
     */
    private static final long lookupTimeoutMillis = 8000;

    /**
     * Base of the default placement file name: placementFileFor turns it into
     * "MainFrame.placement".
     */
    static final String mainFrameName = "MainFrame";

    public PlatformInfo platform;

    public PathDiscoveryType paths;

    public SettingsType settings;

    public LocalizationType localization;

    public AppearanceType appearance;

    public CommandManagerType commandManager;

    public EncryptionType security;

    public AssistanceConnector serverSession;

    public WindowPlacement windowPlacement;
    /**
     * Volatile because the renewal scheduler thread and the preparation thread read it while the
     * caller's thread replaces it in signIn, saveAccessToken, fetchAccessToken and
     * awaitAccessPreparation.
     */
    public volatile AccessToken accessToken;
    public boolean active;
    public Log logger;


    /**
     * Handed unchanged to CrashReporter.writeReport. Nothing in this class assigns it, so it stays
     * null unless set elsewhere.
     */
    protected BiFunction<
            Integer,
            UnaryOperator<String>,
            String> problemFormatter;

    public static final String argvFlag = "--argv-v3";

    public static final String recoverFlag = "--recover-v1";

    private final String[] launchArguments;
    private final Path workingDirectory;
    private final long processId;
    /**
     * These three fields are filled only after handleUpdate settles a verified bundle, and they
     * are cleared before each new settlement. saveSessionState passes the two hashes to the
     * updater.
     */
    private String pendingUpdateName;
    private String pendingPayloadSha256;
    private String pendingUpdaterSha256;
    /**
     * Set after the restart prompt in queueUpdatePrompt. performShutdown launches the updater only
     * when this is true.
     */
    public boolean updatePending;
    /**
     * Created lazily by synchronizeSession on its first connected run, and closed by
     * performShutdown.
     */
    public volatile UserEntityStore userContentStore;
    /**
     * Changed only through setContentSynced, which calls onContentSyncChanged when the value
     * actually flips.
     */
    private volatile boolean contentSynced;

    /**
     * Set once by endStartupWindow and never cleared. After that, ensureContentSynced returns
     * early and syncContentWith refuses to sync.
     */
    private volatile boolean startupWindowClosed;

    /**
     * The held content lock, or null. Reads and writes go through leaseLock, but opening and
     * closing the lock happen outside it.
     */
    private ContentLock contentLease;
    private final Object leaseLock = new Object();

    @Override
    public PendingCommands getCommands() { return commandManager; }
    /**
     * Receives errors, prompts, notices and the listener used during content sync. Every UI
     * interaction in this class goes through it.
     */
    private ClientInterface uiHost;
    private volatile String accessTokenError;
    /**
     * Startup problems found before localization loads. It becomes null after
     * flushPendingProblems, and null means later problems are shown at once.
     */
    private List<Store> pendingProblems;
    /**
     * At most one pending background preparation, guarded by preparationLock.
     * awaitAccessPreparation takes it and clears it.
     */
    private FutureTask<AccessToken> accessPreparation;
    private final Object preparationLock = new Object();

    static final String preparationThreadName = "Application access preparation";
    /**
     * The arguments are cloned, so a caller changing its array cannot alter the argv later used to
     * relaunch through the updater. The working directory and process id are captured now for the
     * same relaunch.
     */
    protected ApplicationBase(String[] arguments){
        launchArguments = arguments == null ? null : arguments.clone();
        workingDirectory = Path.of(System.getProperty("user.dir")).toAbsolutePath().normalize();
        processId = ProcessHandle.current().pid();
    }
    /**
     * The order matters. The log opens first so every later step can log. Settings load before
     * appearance because the appearance file name comes from settings. Localization loads before
     * the window placement, which reads FRAME_TITLE. The server session exists before
     * initializeUi. An exception from any step aborts the rest.
     */
    protected final void startup(
            PlatformInfo platform,
            PathDiscoveryType paths,
            SettingsType settings,
            LocalizationType localization,
            AppearanceType appearance,
            CommandManagerType commandManager,
            EncryptionType security,
            ClientInterface uiHost
    ){
        this.platform = platform;
        this.paths = paths;
        this.settings = settings;
        this.localization = localization;
        this.appearance = appearance;
        this.commandManager = commandManager;
        this.security = security;
        this.uiHost = uiHost;

        // Needs paths and uiHost already assigned: it opens paths.logFile and reports failure
        // through uiHost.showError.
        initializeLog();

        // The queue exists before anything can produce a notice: a problem found
        // while loading the settings is itself worth showing. It is flushed once,
        // forwards, when the localization that titles the messages has loaded.
        pendingProblems = new ArrayList<>();

        // A problem found here is queued with the fallback title, because the messages have not
        // loaded yet.
        loadSettings();

        loadAppearance();

        onSettingsLoaded();

        initializeSecurity();

        onAppearanceLoaded();

        // Flushes the queued problems on every path out, including a refused language selection.
        loadLocalization();
        createWindowPlacement();
        // Before this assignment serverSession is null. report checks for that, but most other
        // methods assume a session exists.
        serverSession = createServerSession();

        initializeUi();

        onStartupComplete();
    }
    protected void onSettingsLoaded(){} // optional hook
    protected void onAppearanceLoaded(){} // optional hook

    protected void onStartupComplete(){}
    /**
     * Also called by lookupRegisteredKey for a separate short-lived connection on each lookup, so
     * an override changes both the main session and those lookups.
     */
    protected AssistanceConnector createServerSession(){
        return new AssistanceConnector(this,  uiHost);
    }

    protected final ClientInterface getUi(){
        return uiHost;
    }

    public void resetStatusHandler(){
        uiHost.setStatusHandler(null);
    }

    public void setStatusHandler(Serializable statusHandler){
        uiHost.setStatusHandler(statusHandler);
    }

    /**
     * An invalid token throws without touching the field. A valid one is installed and the session
     * is refreshed so it uses the new token.
     */
    public void setAccessToken(AccessToken accessToken) {
        if (!isTokenValid(accessToken)) {
            throw new IllegalArgumentException("Access token authenticity validation failed");
        }
        this.accessToken = accessToken;
        serverSession.refresh();
    }

    /**
     * Returns false before startup has set platform and security. Otherwise it checks the token
     * against the platform user id and the vault's accessTokenKey.
     */
    private boolean isTokenValid(AccessToken accessToken) {
        return accessToken != null && platform != null && security != null
                && accessToken.isAuthentic(platform.getUserId(), security.accessTokenKey);
    }
    /**
     * The StartupLog collects entries until the log file opens. createLogIfPossible may replace
     * whichever log openLogFile left. A path failure is shown, but startup continues.
     */
    private void initializeLog()
    {
        logger = new StartupLog(); // used until the log file is open
        // On success openLogFile replaces logger with the file log itself; on failure the
        // StartupLog stays in place. createLogIfPossible then receives whichever of the two is
        // current.
        OperationResult logResult = openLogFile(paths.logFile);
        logger = createLogIfPossible(logger);
        if (logResult.isSuccess()) return;
        String message = "Unable to create"
                + "\r\n" + logResult.getStatus().getMessage()
                + "\r\n" + logResult.getMessage();
        // The message joins three parts with CRLF: a fixed prefix, the status message and the
        // result's own message. Startup continues after it is shown.
        uiHost.showError(message);
    }

    protected Log createLogIfPossible(Log logger){ return logger; }

    /**
     * Failures are returned as results rather than thrown. The steps run in order: rotation, then
     * file preparation, then log creation, and the first failure stops the sequence. Only the last
     * step touches the logger field.
     */
    private OperationResult openLogFile(Path logFile)
    {
        try
        {
            Exception rotationException = ApplicationLog.rotateLogs(logFile);
            if (rotationException != null) return OperationResult.fromException(rotationException);
            OperationResult result = OperationResult.prepareFile(logFile);
            if (!result.isSuccess()) return result;
            logger = ApplicationLog.createLog(logFile, getVersionText());
            return new OperationResult();
        }
        catch (Exception e)
        {
            return OperationResult.fromException(e);
        }
    }

    // Must not throw: the version only labels the log header.
    private String getVersionText()
    {
        try { return getVersion2().toString(); }
        catch (RuntimeException e)
        {
            System.err.println("Unable to read application version for log header: " + e);
            return "unavailable";
        }
    }

    /**
     * True while settings are still null, so a crash during early startup is still reported. After
     * that it follows SEND_CRASH_REPORTS. synchronizeSession uses the same check to gate uploads.
     */
    @Override
    public boolean isRecoverable(){ return settings == null || settings.SEND_CRASH_REPORTS.get(); }

    /**
     * The field is read once into a local, so a concurrent reassignment cannot cause a null
     * dereference between the check and the call.
     */
    @Override
    public void onError(Throwable e){
        Log logger = this.logger;
        if (logger != null) logger.log(e);
    }



    /**
     * Each stage is wrapped so that reporting never throws. A missing or failing token gives
     * remoteID -1. A failing system-information call still yields a report with a placeholder
     * line. If platform or paths are still null, the exception is caught by the outer handler and
     * only logged.
     */
    @Override
    public void report(Throwable throwable) {
        if (!isRecoverable()) return;

        int remoteID = -1;
        try {
            remoteID = accessToken == null ? -1 : accessToken.getAccountId();
        } catch (Throwable ignored) {}

        try {
            String info;
            try {
                info = getAppTitle() + getSystemInfo();
            }
            catch (Throwable failure) {
                info = "[system information unavailable: " + failure.getClass().getSimpleName() + "]";
            }
            CrashReporter.writeReport(
                    remoteID,
                    platform.getUserId(),
                    getVersion2(),
                    paths.logFile,
                    info, throwable,
                    paths.crashReportsDirectory,
                    logger,
                    problemFormatter
            );
        }
        catch (Throwable e) {
            try {
                if (logger != null) logger.log("Failed to save crash report", e);
            } catch (Throwable alsoFailed) {}
        }

        // The session is read once so the null check and the upload use the same object. Upload
        // failures are swallowed like the others.
        AssistanceConnector session = serverSession;
        // Not created yet early in startup.
        if (session == null) return;
        try
        {
            session.uploadPendingFiles();
        }
        catch (Throwable ignored) {}
    }


    /**
     * Called by startup after the server session exists and before onStartupComplete.
     */
    public abstract void initializeUi();

    /**
     * The shutdown runs on the caller's thread before the stage is built. If performShutdown
     * throws, the exception leaves confirm itself instead of completing the stage exceptionally.
     */
    @Override
    public CompletionStage<Boolean> confirm() {
        return CompletableFuture.completedFuture(shutdown2());
    }

    public boolean shutdown2() { return performShutdown(); }

    protected final boolean shutdownSync() { return performShutdown(); }

    /**
     * Renewal is cancelled first, so no poll runs against a closing session. Each resource is
     * released independently, so one failure does not skip the rest. Saving the window state may
     * throw UncheckedIOException after everything else is closed and a pending update launched.
     */
    private boolean performShutdown() {
        // Also sets renewalStopped, so a later synchronizeSession cannot restart the renewal
        // schedule.
        cancelRenewal();
        if (userContentStore != null){
            try {
                userContentStore.close();
            } catch (IOException e) {
                logger.log("Unable to close the portable user-content store", e);
            }
        }
        if (shouldReleaseLease()) releaseLeaseQuietly();
        if (serverSession != null) {
            try { serverSession.close(); }
            catch (Exception e) { logger.log(e); }
        }
        // Runs before the window state is saved, so a save failure cannot leave the session keys
        // in memory.
        if (security != null) security.wipeSessionKeys();
        // A pending update is launched even when the window state cannot be saved.
        try { saveWindowState(); }
        finally { if (updatePending) saveSessionState(); }
        return true;
    }

    /**
     * Both files are attempted even if the first fails. A settings failure takes precedence: if
     * both fail, the settings exception is thrown with the placement failure suppressed, and the
     * message names the settings path. Settings are written to paths.applicationDirectory, the
     * same path loadSettings reads.
     */
    private void saveWindowState() {
        Path placementFile = getPlacementFile();
        IOException placementFailure = saveWindowPlaces(windowPlacement, placementFile);
        Path settingsFile = paths.applicationDirectory;
        IOException settingsFailure = saveSettingsFile(settings, settingsFile);
        if (placementFailure != null || settingsFailure != null) {
            IOException thrownException = settingsFailure != null ? settingsFailure : placementFailure;
            if (settingsFailure != null && placementFailure != null)
                thrownException.addSuppressed(placementFailure);
            Path failedFile = settingsFailure != null ? settingsFile : placementFile;
            throw new UncheckedIOException("Could not save " + failedFile + ": " + thrownException.getMessage(), thrownException);
        }
    }

    /**
     * Returns the exception instead of throwing, so saveWindowState can still try the settings
     * file.
     */
    private IOException saveWindowPlaces(WindowPlacement windowPlacement, Path file) {
        try {
            windowPlacement.save(file);
            return null;
        } catch (IOException e) {
            logger.log("Unable to save the window places to " + file, e);
            return e;
        }
    }

    /**
     * Same pattern as saveWindowPlaces: the failure is logged and returned, and null means
     * success.
     */
    private IOException saveSettingsFile(PropertyFile settings, Path file) {
        try {
            settings.save(file);
            return null;
        } catch (IOException e) {
            logger.log("Unable to save the settings to " + file, e);
            return e;
        }
    }

    /**
     * Whether the live-content lease is released at shutdown.
     */
    protected boolean shouldReleaseLease() { return true; }

    /**
     * Starts the access preparation on a background daemon thread; {@link #signIn()} waits for it.
     */
    public void beginAccessPreparation() {
        // The task is built before taking the lock, and it is discarded unstarted if a preparation
        // is already pending. So until awaitAccessPreparation clears the slot, only the first call
        // starts a thread. The daemon flag keeps this thread from holding the JVM open.
        PollTask preparationTask = new PollTask(this);
        FutureTask<AccessToken> preparation = new FutureTask<>(preparationTask);
        synchronized (preparationLock) {
            // A preparation is already pending.
            if (accessPreparation != null) return;
            accessPreparation = preparation;
        }
        Thread thread = new Thread(preparation, preparationThreadName);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Waits for the access preparation, then reconnects to the server.
     */
    public void retryAccessPreparation() {
        // Consumes any pending preparation first, so the refresh below uses the token it produced.
        awaitAccessPreparation();
        serverSession.refresh();
    }

    /**
     * Loads the stored token, installs it in the field even if null, and prepares the session to
     * reconnect with it.
     */
    final AccessToken fetchAccessToken() {
        AccessToken token = loadAccessToken();
        this.accessToken = token;
        serverSession.prepareReconnect();
        return token;
    }

    /**
     * The slot is taken and cleared under the lock, so each preparation is awaited at most once
     * and a new one may then begin. If there was none, or it failed or was cancelled, the token is
     * loaded synchronously. A successful preparation returns its result as is, even null, without
     * reloading.
     */
    private AccessToken awaitAccessPreparation() {
        FutureTask<AccessToken> preparation;
        synchronized (preparationLock) {
            preparation = accessPreparation;
            accessPreparation = null;
        }
        if (preparation != null) {
            PreparationResult result = awaitPreparationResult(preparation);
            if (result.isSuccess()) return result.token();
        }
        accessToken = loadAccessToken();
        return accessToken;
    }


    /**
     * get is retried after each interrupt, so an interrupt cannot abandon the wait. The flag is
     * restored in finally. An execution failure or cancellation yields an unsuccessful result
     * instead of an exception.
     */
    private static PreparationResult awaitPreparationResult(FutureTask<AccessToken> preparation) {
        // Keeps waiting through interrupts and restores the interrupt flag afterwards.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return new PreparationResult(true, preparation.get());
                } catch (InterruptedException e) {
                    interrupted = true;
                } catch (ExecutionException | CancellationException e) {
                    return new PreparationResult(false, null);
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    /**
     * Three cases: no token at all, a token not valid for this version, and a usable token. Each
     * one first refreshes the session and refuses startup if the server has retired this version.
     */
    public void signIn() {
        AccessToken preparedToken = awaitAccessPreparation();
        if (preparedToken == null) {
            try
            {
                // No token: the user must install one through the UI. The connection is required,
                // and requireValidToken then checks the field.
                serverSession.refresh();
                checkVersionRetired();
                if (!serverSession.isConnected())
                    throw startupRefusal(describeUnreachable() + ", and " + describeTokenFailure(), null);
                // Passes whether a token file exists to the UI before the final validity check.
                boolean promptedForToken = hasStoredAccessToken();
                uiHost.notifyTokenInstalled(promptedForToken);
                requireValidToken("sign-in ended without installing a valid access token for this version");
            }
            catch (StartupRefusedException starupRefusedException){
                throw starupRefusedException;
            }
            catch (Exception e) {
                logger.log(e);
                throw startupRefusal("sign-in failed with " + e, e);
            }
        }
        else if (!preparedToken.isValidFor(getVersion2())) {
            serverSession.refresh();
            checkVersionRetired();
            if (!serverSession.isConnected())
                throw startupRefusal(describeUnreachable() + ", and the stored access token is not valid for this version", null);
            // Ask the server for a renewed token.
            Version version = getVersion2();
            RenewRequest renewRequest = new RenewRequest(accessToken, version);
            Serializable renewResponse = serverSession.send(renewRequest);
            if (renewResponse instanceof RenewResponse renew) {
                AccessToken renewedAccessToken = renew.getToken();
                // saveAccessToken installs the read-back copy itself. The assignment then sets the
                // renewed object before the final validity check.
                if (saveAccessToken(renewedAccessToken)) {
                    accessToken = renewedAccessToken;
                    requireValidToken("the renewed access token is not valid for this version");
                } else {
                    throw startupRefusal("the renewed access token could not be saved", (Throwable) null);
                }
            } else if (renewResponse instanceof ErrorResponse failure && failure.equals(ErrorResponse.SIGN_IN_REQUIRED)) {
                // Delete the stored token and sign in again.
                shutdown();
                signIn();
            } else {
                throw startupRefusal("the server answered the access-token renewal with " + ResponseText.describe(renewResponse), (Throwable) null);
            }
        } else {
            // A usable token: isResumed is refused, and describeServerFailure reports that state
            // as the server rejecting the stored token at identify.
            serverSession.refresh();
            checkVersionRetired();
            if (serverSession.isResumed()) throw startupRefusal(describeUnreachable(), null);
        }
    }

    /**
     * Uses a localized title, which is available because signIn runs after startup has loaded
     * localization.
     */
    private void checkVersionRetired(){
        if(serverSession.isBlocked()) throw refuseStartup(
                localization.PROTOCOL_OBSOLETE_MANUAL_UPDATE.get(), "the server has retired this client version",null);
    }

    /**
     * If the server stays unreachable after one refresh, startup continues offline only when
     * verified local content exists. Otherwise it is refused. The startup listener stays installed
     * only for the duration of the sync, because releaseListener runs in finally.
     */
    public void ensureContentSynced() {
        if (startupWindowClosed) {
            logger.log("ensureContentSynced called past the startup window — skipping; restart required for content updates");
            return;
        }

        if (!serverSession.isConnected()) serverSession.refresh();
        if (!serverSession.isConnected()) {
            if (hasValidLocalContent()) {
                logger.log("ApplicationAssistance server unreachable — running offline against the verified completed corpus");
                return;
            }
            throw startupRefusal(
                    describeUnreachable() + ", and no verified content corpus is available",
                    null);
        }

        SyncListener currentDialog = uiHost.currentListener();
        // contentCorpus always comes first and the fallback last. The current dialog listener is
        // placed between them only when the UI reports one.
        SyncListener listener = currentDialog == null
                ? new CompositeListener(contentCorpus, getContentFallback())
                : new CompositeListener(contentCorpus, currentDialog, getContentFallback());

        SyncResult result;
        try {
            result = syncContentOnce(listener);
        } finally {
            uiHost.releaseListener();
        }

        // These two outcomes succeed. SKIPPED_CONTENT_IN_USE is accepted only with valid local
        // content. Insufficient disk space gets its own message, and every other outcome is
        // refused with the generic download error.
        if (result.outcome() == DownloadSource.COMPLETED || result.outcome() == DownloadSource.ALREADY_CURRENT) return;
        if (result.outcome() == DownloadSource.SKIPPED_CONTENT_IN_USE && hasValidLocalContent()) {
            logger.log("Content is in use by another application process — skipping the startup update and using the verified completed corpus");
            return;
        }

        String reason = "content sync failed with outcome " + result.outcome();
        if (result.outcome() == DownloadSource.INSUFFICIENT_DISK_SPACE)
            throw refuseStartup(localization.DOWNLOAD_CONTENT_ERROR_DISK_SPACE.get(), reason, null);
        throw refuseStartup(localization.DOWNLOAD_CONTENT_ERROR_DOWNLOADING.get(), reason, null);
    }

    /**
     * On true the content lease stays held, so the verified files stay locked for this process.
     * Each false path releases it, and a failure to release is only logged. Only the first content
     * version is checked.
     */
    private boolean hasValidLocalContent() {
        try {
            acquireContentLease();
            List<Short> versions = getContentVersions();
            if (versions == null || versions.isEmpty()) {
                releaseContentLease();
                return false;
            }
            ContentMetadataStore metadata = new ContentMetadataStore(paths.installationsDirectory, paths.contentCacheDirectory);
            if (ContentSyncer.isSyncable(metadata, platform.getUserId(), versions.getFirst(),
                    getContentProfile(), paths.contentDirectory)) {
                return true;
            }
            releaseContentLease();
            return false;
        } catch (IOException | RuntimeException e) {
            logger.log("Unable to validate the completed portable content corpus", e);
            try { releaseContentLease(); }
            catch (IOException | RuntimeException release) {
                logger.log("Unable to release the rejected content-corpus lease", release);
            }
            return false;
        }
    }

    public void endSession() { uiHost.endSession(); }

    /**
     * Uses the shared empty listener, so no progress is reported anywhere.
     */
    public SyncResult syncDefaultContent() { return syncContent(defaultListener); }

    /**
     * Public callers pass true, which selects syncContentToPath. The startup path in
     * syncContentOnce passes false, which selects syncContentNonBlocking.
     */
    public SyncResult syncContent(SyncListener listener) { return syncContentWith(listener, true); }

    private SyncResult syncContentOnce(SyncListener listener) {
        return syncContentWith(listener, false);
    }

    /**
     * Refusals return a SyncResult with a SKIPPED outcome instead of throwing, so callers branch
     * on the outcome alone. A new ContentSyncer is built on each call: manifests come through
     * serverSession.send, blocks through sendWithCallback for the platform user, and a BlockHasher
     * does the hashing.
     */
    private SyncResult syncContentWith(SyncListener listener, boolean recoverInterrupted) {
        if (startupWindowClosed) {
            logger.log("syncContent called past the startup window — refusing to write into mapped content files");
            return SyncResult.of(DownloadSource.SKIPPED_OUTSIDE_STARTUP_WINDOW);
        }

        if (!isContentSyncAllowed2()) {
            logger.log("syncContent refused by the application - isContentSyncAllowed() returned false");
            return SyncResult.of(DownloadSource.SKIPPED_BLOCKED_BY_HOST);
        }

        ContentMetadataStore metadataStore = new ContentMetadataStore(
                paths.installationsDirectory,
                paths.contentCacheDirectory);
        ResponseFunctionAdapter manifestSource = new ResponseFunctionAdapter(serverSession::send);
        int userID = platform.getUserId();
        NettyBlockSource blockFetcher = new NettyBlockSource(serverSession::sendWithCallback, userID);
        BlockHasher hasher = new BlockHasher();
        ContentSyncer syncer = new ContentSyncer(
                metadataStore,
                manifestSource,
                blockFetcher,
                hasher,
                logger);
        List<Short> contentVersions = getContentVersions();
        String contentProfile = getContentProfile();
        if (recoverInterrupted) return syncer.syncContentToPath(
                platform.getUserId(), contentVersions, contentProfile, listener, paths.contentDirectory);
        return syncer.syncContentNonBlocking(
                platform.getUserId(), contentVersions, contentProfile, listener, paths.contentDirectory);
    }

    /**
     * Opening the lock happens outside leaseLock, so slow file work does not block other lease
     * calls. If two threads race, the first to install wins and the other closes its own lock. A
     * call while a lease is held does nothing.
     */
    public void acquireContentLease() {
        synchronized (leaseLock) {
            if (contentLease != null) return;
        }
        ContentLock lease = ContentLock.openLock(paths.contentCacheDirectory, paths.contentDirectory);
        synchronized (leaseLock) {
            if (contentLease == null) {
                contentLease = lease;
                return;
            }
        }
        // Another thread installed its lease first: close this one.
        try { lease.close(); }
        catch (IOException e) { logger.log("Unable to close a second live-content lease", e); }
    }

    /**
     * The field is cleared under the lock before closing, so a second call is a no-op. Even if
     * close throws, the lease is already forgotten.
     */
    public void releaseContentLease() throws IOException {
        ContentLock leaseToClose;
        synchronized (leaseLock) {
            leaseToClose = contentLease;
            contentLease = null;
        }
        if (leaseToClose != null) leaseToClose.close();
    }

    /**
     * Used at shutdown: a release failure is logged so the remaining shutdown steps still run.
     */
    private void releaseLeaseQuietly() {
        try { releaseContentLease(); }
        catch (IOException | RuntimeException e) {
            logger.log("Unable to release the live-content lease cleanly", e);
        }
    }

    /**
     * Reads only the first content version. It returns an empty set when no versions exist or when
     * reading the ledger fails at runtime.
     */
    public Set<Path> getCompletedContentFiles() {
        List<Short> contentVersions = getContentVersions();
        if (contentVersions == null || contentVersions.isEmpty()) return Set.of();
        try {
            ContentMetadataStore metadataStore = new ContentMetadataStore(
                    paths.installationsDirectory, paths.contentCacheDirectory);
            return ContentSyncer.collectBlockPaths(
                metadataStore, platform.getUserId(), contentVersions.getFirst(), getContentProfile(), paths.contentDirectory);
        } catch (RuntimeException e) {
            logger.log("Unable to read the completed content ledger", e);
            return Set.of();
        }
    }

    /**
     * Needs a non-empty version list: getFirst on an empty list throws NoSuchElementException.
     */
    public void touchContentLedger() {
        ContentMetadataStore metadataStore = new ContentMetadataStore(
                paths.installationsDirectory, paths.contentCacheDirectory);
        metadataStore.invalidateContent(
                platform.getUserId(), getContentVersions().getFirst(), getContentProfile());
    }

    /**
     * Closes the startup window; content sync requests are refused afterwards.
     */
    public void endStartupWindow() { startupWindowClosed = true; }

    /**
     * Default is a single content version, 1, with profile "full". Subclasses may override both.
     */
    protected List<Short> getContentVersions() { return List.of((short) 1); }

    protected String getContentProfile() { return "full"; }

    /**
     * One shared EmptyCommands instance, used by syncDefaultContent and as the default fallback
     * listener.
     */
    private static final SyncListener defaultListener = new EmptyCommands();

    protected SyncListener getContentFallback(){ return defaultListener; }

    public boolean isContentSynced() { return contentSynced; }

    /**
     * When this returns false, every sync request returns SKIPPED_BLOCKED_BY_HOST.
     */
    protected boolean isContentSyncAllowed2() { return true; }

    /**
     * When false, loadLocalization skips the language check and the load, and only flushes the
     * queued problems.
     */
    protected boolean shouldRunLanguageCheck() { return true; }

    /**
     * Always the first listener in the composite built by ensureContentSynced.
     */
    private final SyncListener contentCorpus = new ContentCorpus(this);

    /**
     * The hook fires only on a real change: calling with false while the value is already false
     * does nothing.
     */
    void setContentSynced(boolean synced) {
        if (contentSynced == synced) return;
        contentSynced = synced;
        onContentSyncChanged(synced);
    }

    protected void onContentSyncChanged(boolean synced) { }

    /**
     * Needs localization loaded, because the frame title selects a title-named placement file when
     * no default one exists.
     */
    private void createWindowPlacement() {
        String programName = localization.FRAME_TITLE.get();
        windowPlacement = WindowPlacement.load(resolvePlacementFile(
                paths.placementsDirectory, programName));
    }

    /**
     * Saving always targets MainFrame.placement, whatever file was loaded.
     */
    private Path getPlacementFile() {
        return placementFileFor(paths.placementsDirectory);
    }

    static Path placementFileFor(Path placementDirectory) {
        return placementDirectory.resolve(mainFrameName + ".placement");
    }

    /**
     * The default file wins if it exists. Otherwise a file named after the program title is used
     * if it exists, and the default path is returned in every other case. Example: title "Editor"
     * with only Editor.placement present loads that file; shutdown then saves to
     * MainFrame.placement, which wins on the next start.
     */
    static Path resolvePlacementFile(Path placementDirectory, String programName) {
        Path defaultPlacementFile = placementFileFor(placementDirectory);
        if (Files.isRegularFile(defaultPlacementFile)) return defaultPlacementFile;
        if (programName == null || programName.isBlank()) return defaultPlacementFile;
        Path namedPlacementFile = placementDirectory.resolve(programName + ".placement");
        return Files.isRegularFile(namedPlacementFile) ? namedPlacementFile : defaultPlacementFile;
    }


    /**
     * A missing file is logged and queued as a problem, and the defaults stay in place. A parse
     * error is queued with the exception message as detail. Both are shown later by
     * flushPendingProblems.
     */
    public void loadAppearance(){
        String fileName = settings.APPEARANCE.get();
        // Taken before the try so the catch block has a title even when no localization is set.
        ApplicationMessages safeLocalization = getLocalizationOrDefault();
        try {
            Path appearanceFile = findAppearanceFile(fileName);
            if (!Files.isRegularFile(appearanceFile)) {
                warnNoAppearance(fileName, appearanceFile);
                return;
            }
            appearance.loadFile(appearanceFile, false);
            warnMissingFields("appearance", appearanceFile, appearance);
        } catch (IllegalArgumentException | PropertyLoadException e) {
            queueProblem(safeLocalization.APPEARANCE_PROBLEM_TITLE, null, e.getMessage());
        }
    }

    // Logs the keys the file lacks; they keep their defaults. Skipped while there is no log.
    private void warnMissingFields(String fileKind, Path file, PropertyFile store) {
        // Runs after a successful load. Skipped when there is no logger, since this is only a log
        // entry.
        List<String> missing = store.missingFields();
        if (missing.isEmpty() || logger == null) return;
        logger.log("The " + fileKind + " file " + file + " lacks keys a later version added,"
                + " which keep their defaults: " + String.join(", ", missing));
    }

    /**
     * The log entry names the expected path. The queued problem substitutes only the bare
     * appearance name into the missing-file message.
     */
    private void warnNoAppearance(String fileName, Path expectedFile) {
        if (logger != null)
            logger.log("No appearance file " + expectedFile + "; starting with the default appearance");
        ApplicationMessages safeLoc = getLocalizationOrDefault();
        queueProblem(safeLoc.APPEARANCE_PROBLEM_TITLE, safeLoc.APPEARANCE_MISSING_MESSAGE, fileName);
    }

    /**
     * Delivers a startup problem now, or queues it for {@link #flushPendingProblems()} when it
     * is found before the localized titles exist.
     */
    private void queueProblem(TextValue title,
                              TextValue message,
                              String detail) {
        Store problem = new Store(title, message, detail);
        // A null queue means the flush has happened, so the problem is shown straight away.
        if (pendingProblems != null) pendingProblems.add(problem);
        else showProblem(problem);
    }

    /** Shows the queued problems; problems found later are shown at once. */
    private void flushPendingProblems() {
        // Problems are shown in the order they were found.
        List<Store> queued = pendingProblems;
        pendingProblems = null; // null, not empty: later notices show at once
        if (queued == null) return;
        for (Store problem : queued) showProblem(problem);
    }

    /**
     * When a message is present, each "{0}" in it is replaced by the detail. Example: "File {0} is
     * missing" with detail "Dark" shows "File Dark is missing". Without a message, the detail
     * alone is shown.
     */
    private void showProblem(Store problem) {
        String title = problem.title().get();
        String detail = problem.message() == null ? problem.detail() : problem.message().get().replace("{0}", problem.detail());
        uiHost.showProblem(title, detail);
    }

    /** Falls back to the null localization while none is set. */
    private ApplicationMessages getLocalizationOrDefault(){
        ApplicationMessages localization = this.localization;
        return localization != null ? localization : ApplicationMessages.nullLocalization();
    }

    /**
     * Writes to the file findAppearanceFile resolves. If only a case variant exists, that variant
     * is overwritten instead of a new file being created.
     */
    public void saveAppearance() {
        String fileName = settings.APPEARANCE.get();
        Path target = findAppearanceFile(fileName);
        appearance.save(target);
    }

    /**
     * The expected path is returned even when no file exists, so callers check it themselves. An
     * exact match returns at once. Case-insensitive matches are compared with compareTo:
     * "DARK.appearance" beats "dark.appearance" because 'D' sorts before 'd'. A missing directory
     * or a listing failure also gives the expected path.
     */
    Path findAppearanceFile(String appearanceName) {
        // Prefers an exact match, then the first case-insensitive match in name order.
        Path appearanceDir = paths.appearanceDirectory;
        String targetName = appearanceName + ".appearance";
        Path expectedTarget = appearanceDir.resolve(targetName);
        if (!Files.isDirectory(appearanceDir)) return expectedTarget;
        try (var stream = Files.list(appearanceDir)) {
            Path bestCaseInsensitiveMatch = null;
            String bestCaseInsensitiveMatchName = null;
            for (Path f : stream.toList()) {
                String existingName = f.getFileName().toString();
                if (!existingName.equalsIgnoreCase(targetName)) continue;
                if (!Files.isRegularFile(f)) continue;
                if (existingName.equals(targetName)) return f;
                if (bestCaseInsensitiveMatch == null ||
                    existingName.compareTo(bestCaseInsensitiveMatchName) < 0) {
                    bestCaseInsensitiveMatch = f;
                    bestCaseInsensitiveMatchName = existingName;
                }
            }
            return bestCaseInsensitiveMatch == null ? expectedTarget : bestCaseInsensitiveMatch;
        } catch (IOException | UncheckedIOException e) { return expectedTarget; }
    }

    /**
     * Skipped when no vault was supplied. A runtime failure is logged and rethrown as
     * IllegalStateException, which aborts startup before localization loads.
     */
    private void initializeSecurity(){
        if (security == null) return;

        try {
            security.loadKeys(paths);
        }
        catch (RuntimeException e) {
            logger.log("Unable to initialize application security", e);
            throw new IllegalStateException("Application security initialization failed", e);
        }
    }

    /**
     * A missing or empty settings file, or one whose size cannot be read, leaves the defaults in
     * place silently. Only parse failures become queued problems.
     */
    private void loadSettings(){
        if (!Files.exists(paths.applicationDirectory)) return;
        try { if (Files.size(paths.applicationDirectory) == 0) return; }
        catch (IOException ignored) { return; }
        try {
            settings.loadFile(paths.applicationDirectory, false);
            warnMissingFields("settings", paths.applicationDirectory, settings);
        }
        catch (IllegalArgumentException | PropertyLoadException exception) {
            // Queued rather than shown: the localized title does not exist yet.
            queueProblem(getLocalizationOrDefault().SETTINGS_PROBLEM_TITLE, null, exception.getMessage());
        }
    }

    /**
     * "-" means no language has been chosen yet. The user is asked, and dismissing the choice
     * throws a refusal with a fixed English title, since no localized text exists yet. The load
     * below runs only once a language is set. Load problems are shown directly.
     */
    private void loadLocalization() {
        if (!shouldRunLanguageCheck()) { flushPendingProblems(); return; }
        try {
            if (settings.LANGUAGE.get().equals("-")) {
                String language = uiHost.selectLanguage(false);
                if(language == null) throw refuseStartup("A language must be selected to start the program."
                        , "the language selection was dismissed without a choice",null);
                setLanguage(language);
            }
            if (!settings.LANGUAGE.get().equals("-")) {
                localization.load(paths, settings);
                ResultCode.bindWriteMessages(localization);
            }
        }
        catch (IllegalArgumentException | PropertyLoadException fileProblem) {
            logger.log(fileProblem);
            String message = fileProblem.getMessage();
            String title = getLocalizationOrDefault().LOCALIZATION_PROBLEM_TITLE.get();
            uiHost.showProblem(title, message);
        }
        finally {
            // Whatever was found before the titles existed is shown now, in order,
            // whether or not the selected localization then loaded.
            flushPendingProblems();
        }
    }

    /**
     * Asks the desktop environment which optional themes apply.
     */
    public List<Theme> getThemeChoices(){
        return buildThemeList(DesktopEnvironment.isDarkModeDefault(), DesktopEnvironment.hasLegacyLookAndFeels());
    }

    /**
     * Never includes the legacy native look-and-feel themes.
     */
    public static List<Theme> getThemes(boolean isDarkModeOSDefault) {
        return buildThemeList(isDarkModeOSDefault, false);
    }

    /**
     * Builds fresh theme instances on every call. The 20 base themes are always present in this
     * order; the two system themes follow when the OS defaults to dark mode, and the two native
     * look-and-feel themes when legacy ones exist.
     */
    public static List<Theme> buildThemeList(boolean darkModeOSDefault, boolean legacyNativeLookAndFeels) {
        ArrayList<Theme> list = new ArrayList<>();
        list.add(new DefaultTheme());
        list.add(new LightTheme());
        list.add(new DarkTheme());
        list.add(new HighContrastTheme());
        list.add(new LightHighContrastTheme());
        list.add(new Slate());
        list.add(new Blueprint());
        list.add(new VeridianDark());
        list.add(new SpectrumLight());
        list.add(new Ember());
        list.add(new Insignia());
        list.add(new Frost());
        list.add(new TerminalDark());
        list.add(new SunlightLight());
        list.add(new GrayscaleDark());
        list.add(new GlucomaticDark());
        list.add(new GlucomaticLight());
        list.add(new TritanopiaTheme());
        list.add(new TritanopiaLightTheme());
        list.add(new ClassicTheme());
        if (darkModeOSDefault) {
            list.add(new SystemDark());
            list.add(new SystemLight());
        }
        if (legacyNativeLookAndFeels) {
            list.add(new GtkLookAndFeel());
            list.add(new GtkDark());
        }
        return list;
    }

    // Names that saved appearance files may carry, mapped to the themes that replace them.
    private static final Map<String, String> themeAliases = Map.of(
            "GnomeDark", "ContourDark",
            "GnomeLight", "ContourLight",
            "BreezeDark", "ContourDark",
            "BreezeLight", "ContourLight");

    /**
     * Finds a theme by its stored name, following the aliases of replaced themes.
     */
    public static Theme findTheme(String appearanceName){
        // An alias is looked up first and unknown names pass through unchanged. The list is built
        // with both flags true, so the optional themes are found regardless of the current OS. A
        // name that matches no theme throws.
        String resolvedName = themeAliases.getOrDefault(appearanceName, appearanceName);
        for(Theme theme : buildThemeList(true, true))
            if(theme.getName().equals(resolvedName)) return theme;
        throw new IllegalArgumentException("no theme is saved as " + appearanceName);
    }

    /** The running program's version. */
    public Version getVersion2(){ return VersionLocator.readVersion(getClass()); }

    /**
     * Connects if not connected.
     * @return whether the server is connected
     */
    public boolean ensureSignedIn(){
        // Makes one refresh attempt, then reports the result.
        if(serverSession.isConnected()) return true;
        serverSession.refresh();
        return serverSession.isConnected();
    }

    /**
     * Synchronizes the session with the server, including the update check.
     */
    public void refreshSession(){ synchronizeSession(true); }

    /**
     * The steps run in order: upload pending files when allowed, renew the token, acknowledge the
     * version, sync user content, check for updates, and schedule renewal. Does nothing when
     * disconnected. A renewal answer that is neither a RenewResponse nor an ErrorResponse falls
     * through to the later steps.
     */
    void synchronizeSession(boolean updateContent){
        if(!serverSession.isConnected()) return;
        if(userContentStore == null) userContentStore = new UserEntityStore(
                paths.contentDirectory);

        if(isRecoverable()) serverSession.uploadPendingFiles();

        Version version = getVersion2();
		RenewRequest renewRequest = new RenewRequest(accessToken, version);

        Serializable renewResponse = serverSession.send(renewRequest);
        if (renewResponse instanceof RenewResponse renew) {
            // The boolean result is ignored. A token failing the read-back check leaves the
            // current one installed.
            saveAccessToken(renew.getToken());
        } else if (renewResponse instanceof ErrorResponse missingLicence) {
            // SIGN_IN_REQUIRED deletes the stored token and signs in again. It returns without the
            // remaining steps, so no renewal is scheduled on this path.
            if (missingLicence.equals(ErrorResponse.SIGN_IN_REQUIRED)) {
                // Delete the stored token and sign in again.
                shutdown();
                accessToken = null;
                signIn();
                return;
            } else {
                // Any other error also deletes the stored token and clears the field, then refuses
                // with the missing-licence message.
                shutdown();
                accessToken = null;
                throw refuseStartup(localization.ACTIVATION_FAILED_MISSING_LICENCE.get()
                        , "the server denied the access-token renewal with " + missingLicence, null);
            }
        }

        int remoteID = accessToken.getRemoteId();
        VersionAcknowledgement versionAcknowledgement = new VersionAcknowledgement(remoteID);
        Serializable updateNoticeResponse = serverSession.send(versionAcknowledgement);
        // An update notice is shown only when the acknowledgement is answered with one. Other
        // answers are ignored.
        if (updateNoticeResponse instanceof UpdateNotice updateNotice) uiHost.showUpdateNotice(updateNotice);

        // A failed user-content sync is only logged and does not stop the update check or the
        // renewal schedule.
        SyncStatus synchronization = serverSession.sendRequest(userContentStore);
        if (!synchronization.isSuccess())  logger.log("Unable to complete user-content synchronization: " + synchronization);

        if (updateContent) checkForUpdate();
        scheduleRenewal();
    }

    /**
     * Only an UpdateResponse is handled. Any other answer is ignored silently.
     */
    private void checkForUpdate() {
        ReleasePlatform releasePlatform = ReleasePlatform.current();
        UpdateCheckRequest updateRequest = new UpdateCheckRequest(accessToken, releasePlatform);
        Serializable updateResponse = serverSession.send(updateRequest);
        if (updateResponse instanceof UpdateResponse update) handleUpdate(update);
    }

    /**
     * Runs the update check when signed in and connected.
     */
    boolean tryRefreshUpdate() {
        // Returns false without contacting the server when there is no token or connection.
        if (accessToken == null || !serverSession.isConnected()) return false;
        checkForUpdate();
        return true;
    }

    /**
     * The first renewal runs 90 seconds after scheduling, then every 90 seconds.
     */
    private static final long renewIntervalSeconds = 90L;
    private ScheduledExecutorService renewalScheduler;
    private boolean renewalStopped;

    /**
     * Synchronized with cancelRenewal. At most one scheduler is ever created, and none after
     * cancellation.
     */
    private synchronized void scheduleRenewal() {
        if (renewalStopped || renewalScheduler != null) return;
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new InboxPollThreadFactory(this));
        renewalScheduler = scheduler;
        scheduler.scheduleAtFixedRate(
                this::renewSilently,
                renewIntervalSeconds,
                renewIntervalSeconds,
                TimeUnit.SECONDS);
    }

    /**
     * shutdownNow interrupts any renewal in progress as well as dropping future runs.
     */
    private synchronized void cancelRenewal() {
        renewalStopped = true;
        ScheduledExecutorService scheduler = renewalScheduler;
        renewalScheduler = null;
        if (scheduler != null) scheduler.shutdownNow();
    }

    /**
     * Exceptions are swallowed because scheduleAtFixedRate suppresses all later runs once a task
     * throws.
     */
    private void renewSilently() {
        try {
            renewAccessToken();
        } catch (Exception ignored) {}
    }
    /**
     * Sends only a version acknowledgement and passes the latest version from any notice to the
     * UI. The token is read once, so a concurrent replacement cannot change it between the check
     * and its use.
     */
    public void renewAccessToken(){
        AccessToken token = accessToken;
        if (!serverSession.isConnected() || token == null) return;

        int remoteID = token.getRemoteId();
        VersionAcknowledgement versionAcknowledgement = new VersionAcknowledgement(remoteID);
        Serializable versionAcknowledgementResponse = serverSession.send(versionAcknowledgement);
        if (versionAcknowledgementResponse instanceof UpdateNotice notice) {
            int version = notice.getLatestVersion();
            uiHost.acknowledgeVersion(version);
        }
    }

    /**
     * A bundle is applied only when it verifies against this user, platform, current version and
     * release key. The pending name and keys are cleared before settling, so a failed settlement
     * leaves no update to launch.
     */
    public void handleUpdate(UpdateResponse update){
        UpdateBundle bundle = update.getBundle();

        // An empty payload means there is no update, and nothing is logged or shown.
        if (bundle.getPayload().isEmpty()){
            // No update bundle.
            return;
        }

        var releaseKey = security.updateReleaseKey;
        int userId = platform.getUserId();
        Version currentVersion = getVersion2();
        Optional<String> verifyFailure = bundle.verify(
                userId, ReleasePlatform.current(),
                currentVersion, releaseKey);
        if (verifyFailure.isPresent()) {
            logger.log("Refusing application update: " + verifyFailure.get());
            return;
        }
        
        logger.log("Applying update: \r\n" + bundle);

        // Clearing happens before settle, so a throwing or failing settlement cannot leave a stale
        // update to launch.
        updatePending = false;
        pendingUpdateName = null;
        pendingPayloadSha256 = null;
        pendingUpdaterSha256 = null;
        UpdateSettlement bundleSettlement = bundle.settle(
                paths.updateDirectory,
                paths.binaryDirectory,
                logger
        );

        Optional<String> failure = bundleSettlement.getFailure();
        logger.log("Update result: " + failure);
        // A failed settlement shows a notice and leaves updatePending false.
        if (failure.isPresent()) {
            String title = localization.PROGRAM_UPDATE_UNABLE_TO_APPLY.get();
            String message = localization.PROGRAM_UPDATE_DOWNLOADED.get();
            uiHost.showNotice(title, message);
            return;
        }

        // A settlement without a failure is expected to carry a payload. If it does not,
        // orElseThrow raises NoSuchElementException.
        SettledPayload settledPayload = bundleSettlement.getPayload().orElseThrow();
        pendingUpdateName = settledPayload.getName();
        pendingPayloadSha256 = settledPayload.getExpectedSha256();
        pendingUpdaterSha256 = settledPayload.getUpdaterSha256();
        queueUpdatePrompt(
            localization.PROGRAM_UPDATE_INSTALLED_VERSION.get() + ": " + accessToken.getVersion() + "\r\n"
                    + localization.PROGRAM_UPDATE_UPDATED_VERSION.get() + ": " + update.getVersion() + "\r\n"
                    + "\r\n" + update.getNotes() + "\r\n"
                    + "\r\n" + localization.PROGRAM_UPDATE_RESTART_TO_UPDATE + "\r\n",
        localization.PROGRAM_UPDATE_DOWNLOADED.get(),
        localization.PROGRAM_UPDATE_RESTART.get(),
        localization.PROGRAM_UPDATE_IGNORE.get());
    }

    /**
     * Choosing restart launches the updater and calls uiHost.exit(0). If exit returns, or restart
     * is declined, updatePending is set, so performShutdown launches the updater later.
     */
    private void queueUpdatePrompt(
            String messageBody
            , String messageTitle
            , String optionRestart
            , String optionCancel) {
        if (uiHost.askRestart(messageBody, messageTitle, optionRestart, optionCancel)) {
            saveSessionState();
            uiHost.exit(0);
        }
        updatePending = true;
    }

    /**
     * Relaunches through the updater with the argv, process id and working directory captured by
     * the constructor, and the hashes from handleUpdate. IOException is rethrown unchecked.
     */
    public void saveSessionState()
    {
        List<String> launchArgv = Arguments.toList(launchArguments);
        try
        {
            UpdaterLauncher.launchUpdater(
                    paths.root,
                    paths.updateDirectory,
                    pendingPayloadSha256,
                    pendingUpdaterSha256,
                    processId,
                    workingDirectory,
                    launchArgv);
        }
        catch (IOException ex) { throw new RuntimeException(ex); }
    }

    /**
     * These static methods delegate unchanged to UpdaterLauncher, so code with only a root path
     * can build or check updater and recovery commands.
     */
    public static boolean checkArchive(Path rootPath, String[] argv) { return UpdaterLauncher.launchRecovery(rootPath, argv); }

    public static List<String> listEntries(Path rootPath, long processId, Path restartWorkingDirectory, List<String> argv) {
        return UpdaterLauncher.buildRecoveryCommand(rootPath, processId, restartWorkingDirectory, argv);
    }

    public static List<String> buildArchive(Path rootPath, Path updatePath, String expectedPayloadSha256, String expectedUpdaterSha256, long processId, Path restartWorkingDirectory, List<String> argv) {
        return UpdaterLauncher.buildUpdaterCommand(rootPath, updatePath, expectedPayloadSha256, expectedUpdaterSha256, processId, restartWorkingDirectory, argv);
    }

    public static boolean matchesHash(Path rootPath, String expectedUpdaterSha256) {
        return UpdaterLauncher.isVerifiedUpdater(rootPath, expectedUpdaterSha256);
    }

    /**
     * Validates and stores a token, then installs it only if it reads back valid.
     */
    public boolean saveAccessToken (AccessToken token) {
        // Validates the token, writes it, then reads it back. The read-back must decode, pass
        // authenticity and be valid, or the file is deleted and false returned. On success the
        // read-back copy is installed, not the argument. Any failure returns false after logging.
        if (!isTokenValid(token)) {
            logger.log("Refusing to save an access token that failed authenticity validation");
            return false;
        }
        Path tokenFile = paths.accessTokenFile;
        try
        {
            UserKeyFile file = openTokenStore(tokenFile);
            TokenCodec.write(file, token);
            AccessToken reloaded = readAccessToken(file);
            if (reloaded == null || !reloaded.isValid()) {
                logger.log("The saved access token could not be read back or has expired; discarding it");
                file.delete();
                return false;
            }
            this.accessToken = reloaded;
            return true;
        }
        catch (IOException e)
        {
            logger.log("Unable to save the access token", e);
            return false;
        }
        catch (RuntimeException e) {
            String message = "Failed to save access token: " + e.getMessage();
            logger.log(message);
            return false;
        }
    }


    /**
     * Failures to open the store set accessTokenError, which signIn later uses to explain a
     * refusal.
     */
    public AccessToken loadAccessToken() {
        Path tokenFile = paths.accessTokenFile;
        try { return readAccessToken(openTokenStore(tokenFile)); }
        catch (RuntimeException e) {
            accessTokenError = "the access-token store could not be opened (" + e + ")";
            if (logger != null) logger.log("Unable to open the access-token store", e);
            return null;
        }
    }


    /**
     * The registered public key of an account, looked up through Application Assistance.
     */
    public EncryptionKeyResult fetchEncryptionKey(int userId) {
        // Logs failures with the account id and message, and returns the result either way.
        KeyLookupSource source = new KeyLookupSource(this);
        EncryptionService service = new EncryptionService(source, lookupTimeoutMillis);
        EncryptionKeyResult keyResult = service.lookup(userId);
        if (!keyResult.isSuccess() && logger != null) {
            logger.log("Registered encryption key unavailable for userId " + userId + ": " + keyResult.getMessage());
        }
        return keyResult;
    }

    /**
     * Each call opens its own connection and closes it through try-with-resources. Without a token
     * it fails before connecting. Null keys and keys for other accounts are skipped: asking for 42
     * when keys for 7 and 42 come back returns 42's key.
     */
    EncryptionKeyResult lookupRegisteredKey(int userId) {
        try (AssistanceConnector connection = createServerSession()) {
            // Uses a dedicated connection that is closed afterwards.
            if (accessToken == null) {
                return EncryptionKeyResult.failure("this launch has no access token to identify with");
            }
            connection.refresh();
            if (!connection.isConnected()) return EncryptionKeyResult.failure(describeServerFailure(connection));
            var request = new KeyRequest(new int[]{userId});
            Serializable response = connection.sendWithStatus(request).getResponse();
            if (response instanceof KeyResponse keys && keys.getKeys() != null) {
                for (RegisteredKey key : keys.getKeys())
                    if (key != null && key.getUserId() == userId)
                        return EncryptionKeyResult.success(key.getPublicKey());
                return EncryptionKeyResult.failure("the account has no registered encryption key");
            }
            return EncryptionKeyResult.failure(
                    "the server answered the key request with " + ResponseText.describe(response));
        } catch (Exception e) {
            logger.log("Failed to look up the registered encryption public key", e);
            return EncryptionKeyResult.failure("the registered-key lookup failed: " + e.toString());
        }
    }

    /**
     * Order matters: a retired version is reported before a rejected token, and anything else
     * counts as unreachable.
     */
    private static String describeServerFailure(AssistanceConnector connection) {
        if (connection.isBlocked()) return "the server has retired this client version";
        if (connection.isResumed()) return "the server rejected the stored access token at identify";
        return "Application Assistance is unreachable";
    }

    /**
     * Appends the configured server host and port, as in "… (host:port)".
     */
    private String describeUnreachable() {
        String reason = describeServerFailure(serverSession);
        ServerAddress server = AssistanceConnector.serverAddress();
        return reason + " (" + server.host() + ":" + server.port() + ")";
    }

    /**
     * A null error means no earlier read failed, so the reason given is simply that no token is
     * installed.
     */
    private String describeTokenFailure() {
        String error = accessTokenError;
        return error == null ? "no access token is installed" : error;
    }

    /**
     * Every access refusal shares the localized UNABLE_TO_VALIDATE_ACCESS title and differs only
     * in its English detail.
     */
    private StartupRefusedException startupRefusal(String detail, Throwable cause) {
        return refuseStartup(localization.UNABLE_TO_VALIDATE_ACCESS.get(), detail, cause);
    }

    /**
     * Checks the field, not a local token, so it sees whatever the preceding steps installed.
     */
    private void requireValidToken(String failureDetail) {
        AccessToken token = accessToken;
        if (token == null || !token.isValidFor(getVersion2()))
            throw startupRefusal(failureDetail, null);
    }

    /**
     * Creates the startup refusal with a localized title and an English detail, and logs it.
     */
    private StartupRefusedException refuseStartup(String messageTitle, String detailSummary, Throwable cause) {
        // Returns the exception instead of throwing it, so callers write "throw
        // refuseStartup(...)". The log entry is skipped while there is no logger.
        var refusal = new StartupRefusedException(messageTitle, detailSummary, cause);
        var message = refusal.getMessage();
        if (logger != null) logger.log("Startup refused: " + message);
        return refusal;
    }


    /**
     * accessTokenError is cleared when the file is absent or the token is valid. It is set when
     * authenticity fails or reading throws, so describeTokenFailure reflects the latest read.
     */
    private AccessToken readAccessToken(UserKeyFile tokenFile) {
        try {
            if (!tokenFile.exists()) { accessTokenError = null; return null; }
            AccessToken token = TokenCodec.read(tokenFile, AccessToken::decode);
            if (!isTokenValid(token)) {
                accessTokenError = "the stored access token failed authenticity validation";
                logger.log("Cached access token failed authenticity validation");
                return null;
            }
            accessTokenError = null;
            return token;
        }
        catch (Exception e) {
            accessTokenError = "the stored access token could not be read (" + e + ")";
            if (logger != null) logger.log("Unable to read the stored access token", e);
            return null;
        }
    }

    /**
     * Any failure to open or inspect the store counts as no stored token.
     */
    public boolean hasStoredAccessToken() {
        Path tokenFile = paths.accessTokenFile;
        try { return openTokenStore(tokenFile).exists(); }
        catch (IOException | RuntimeException e) {
            if (logger != null) logger.log("Unable to inspect access-token credential", e);
            return false;
        }
    }

    /**
     * Deletes only the stored token file; sessions, leases and threads are left alone. signIn and
     * synchronizeSession use it before signing in again.
     */
    @Override
    public void shutdown() {
        try {
            openTokenStore(paths.accessTokenFile).delete();
        }
        catch (IOException | RuntimeException e) {
            if (logger != null) logger.log("Unable to delete access token", e);
        }
    }

    /**
     * Every token read, write, check and delete goes through here, so an override redirects all of
     * them.
     */
    protected UserKeyFile openTokenStore(Path tokenFile) {
        return UserKeyFileFactory.open(tokenFile, bufferSize);
    }

    /**
     * Passes true to the UI's language selection, unlike loadLocalization, which passes false.
     */
    public boolean promptLanguage() {
        String languageCode = uiHost.selectLanguage(true);
        return applyLanguage(languageCode);
    }

    /**
     * Applies a chosen language. Returns false only when no language was chosen.
     */
    public boolean applyLanguage(String languageCode) {
        // A failed load is shown as a problem but still returns true, because a language was
        // chosen.
        if (languageCode == null) return false;
        try { setLanguage(languageCode); }
        catch (IllegalArgumentException | PropertyLoadException fileProblem) {
            logger.log(fileProblem);
            String message = fileProblem.getMessage();
            String title = getLocalizationOrDefault().LOCALIZATION_PROBLEM_TITLE.get();
            uiHost.showProblem(title, message);
        }
        return true;
    }

    /**
     * Hands the language directory and the localization to settings, which applies the choice.
     */
    private void setLanguage(String languageCode) {
        settings.setLanguage(languageCode,
                paths.languagesDirectory,
                localization);
    }

	/**
	 * These overrides serve the implemented interfaces from the shared fields, reading them at
	 * call time so values set later in startup are seen.
	 */
	@Override
	public AccessToken getSession() {
		return accessToken;
	}

	@Override
	public int getRetryCount() {
		return platform.getUserId();
	}

	@Override
	public Version getVersion() {
		return getVersion2();
	}

	@Override
	public PublicKey getPublicKey() {
		return security.handshakeKey;
	}

	@Override
	public Log getErrorLog() {
		return logger;
	}

	@Override
	public Path getDataDirectory() {
		return paths.crashReportsDirectory;
	}

	@Override
	public void setRunning(boolean running) {
		this.active = running;
	}

    /**
     * Prefixed to getSystemInfo to form the information text of each crash report.
     */
    protected abstract String getAppTitle();

    /**
     * Empty by default, so a crash report's information is the title alone unless overridden.
     */
    protected String getSystemInfo() { return ""; }
}
