package ApplicationFramework;

import CommonLibrary.Version;
import CommonLibrary.Functions.Platform;
import CommonLibrary.Serialization.Message;
import CommonLibrary.network.ServerAddress;
import CommonLibrary.network.connection.ConnectionOptions;
import CommonLibrary.network.messages.HandshakeRequest;
import CommonLibrary.network.messages.HandshakeResponse;
import CommonLibrary.network.messages.Refusal;

import ApplicationFramework.contentsync.ManifestBlockListener;
import protocol.wire.request.ManifestRequest;
import ApplicationFramework.contentsync.ProgressReporter;
import assistance.SyncStatus;
import assistance.UserEntityStore;
import assistance.client.ApplicationAssistanceClient;
import assistance.client.CommunicationError;
import assistance.client.Diagnostics;
import assistance.client.ServerInformation;
import assistance.protocol.AccessLevel;
import assistance.protocol.AccessToken;
import assistance.protocol.ContentBytes;
import assistance.protocol.PendingUpload;
import assistance.protocol.requests.FeatureRequest;
import assistance.protocol.requests.IdentifyRequest;
import assistance.protocol.requests.UploadReportsRequest;
import assistance.protocol.responses.IdentityResponse;
import assistance.protocol.responses.StatusReply;

import java.io.IOException;
import java.nio.file.Path;
import java.security.PublicKey;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/// Lifecycle wrapper around {@link AssistanceClientImpl}
/// that connects on demand, keeps the connection,
/// and closes on demand.
///
/// A request that fails because the channel was closed triggers one lazy
/// reconnect and a resend; if that fails too, the failure is passed on to
/// the presenter rather than reported as success.
public class AssistanceConnector implements AutoCloseable {

    private final ApplicationContext context;
    /**
     * Volatile so the send paths can read a snapshot without the lock. Changes happen under lock.
     */
    private volatile SecureChannel client;
    /**
     * blocked is sticky: set by a blocked handshake and never cleared here, so it stops every
     * later connect.
     */
    private volatile boolean blocked, resumed, fallbackActive, limited;
    /**
     * Guarded by lock through connect and prepareReconnect. The handshake runs once per connector,
     * even across reconnects.
     */
    private boolean handshakeDone;
    /**
     * The token the server rejected. Matching is by reference, so a new token object for the same
     * session is tried again.
     */
    private volatile AccessToken storedToken;
    private final Object lock = new Object();
    private final ChannelFactory clientFactory;
    private final ResponseCallback presenter;
    // Set once by close(); no client is opened or returned afterwards.
    private volatile boolean closed;
    // Client prepared by prepareReconnect(); adopted by the next connect when
    // the session is still the one it was opened for.
    private SecureChannel pendingClient;
    /**
     * Compared by reference against the session at adoption time; a different session discards the
     * pending client.
     */
    private AccessToken pendingToken;
    /**
     * Null means no identity exchange took place, so activation leaves the running state
     * unchanged.
     */
    private Boolean pendingAuthenticated;

    /// Production server address.
    private static final ServerAddress productionServer = new ServerAddress("server.example", 8080);

    /// Development/local testing address \u2014 loopback.
    private static final ServerAddress localServer = new ServerAddress("localhost", 8080);

    /// Creates a lifecycle wrapper using production defaults.
    public AssistanceConnector(final ApplicationContext context, final ResponseCallback presenter) {
        // Production uses createClient, which picks the server address from the platform.
        this(context, AssistanceConnector::createClient, presenter);
    }

    /// Variant that injects the transport factory.
    AssistanceConnector(final ApplicationContext context, final ChannelFactory factory, final ResponseCallback presenter) {
        this.context = Objects.requireNonNull(context, "context");
        clientFactory = Objects.requireNonNull(factory, "clientFactory");
        this.presenter = Objects.requireNonNull(presenter, "presenter");
    }

    /// Returns whether an active Application Assistance relation exists.
    public boolean isConnected() {
        // Also false once close() has run, since close clears the client.
        return client != null;
    }

    /// Returns the active channel's server public key, or {@code null} when
    /// no connection has been established yet.
    public PublicKey serverPublicKey() {
        final var current = client;
        return (current == null) ? null : current.getPublicKey();
    }

    /// Returns whether the handshake reported this app as blocked. A blocked
    /// connector never reconnects.
    public boolean isBlocked() {
        return blocked;
    }

    /// Returns whether the current session's stored access token was rejected
    /// by Application Assistance; connecting is skipped while that token stays
    /// the same.
    public boolean isResumed() {
        // Updated by every connect attempt through matchesStoredToken, so it reflects only the
        // latest check.
        return resumed;
    }

    /// Returns whether feature requests are answered locally as unavailable.
    public boolean isLimited() {
        // Once set it is never cleared here, so the connector stays limited for the rest of its
        // life.
        return limited;
    }

    /// Re-attempts to establish the connection if it is not already active.
    /// Synchronized so a concurrent caller cannot observe a half-assigned
    /// client.
    public void refresh() {
        synchronized (lock) { connect(); }
    }

    /// Opens a client in advance when none is active or pending; it is
    /// adopted by the next connect if the session has not changed.
    public void prepareReconnect() {
        synchronized (lock) {
            // Skips when a client or pending client already exists, so a prepared channel is never
            // leaked by being replaced.
            if (closed || blocked || client != null || pendingClient != null) return;
            final AccessToken token = context.getSession();
            // A token already rejected is not retried ahead of time.
            if (matchesStoredToken(token)) return;

            final var outcome = openClient(token);
            // A failed open leaves the pending state empty, so the next connect opens its own
            // client.
            if (outcome == null) return;
            pendingClient = outcome.channel();
            pendingToken = token;
            pendingAuthenticated = outcome.authenticated();
        }
    }

    /// Connects using the current session's stored access token (or without
    /// one if no token is stored). Adopts a prepared client when possible and
    /// closes the previous client before opening a new one. Does nothing after
    /// close(), while blocked, or when the session's token was already
    /// rejected.
    private void connect() {
        if (closed) return;
        // Runs before the blocked check, so a client prepared before blocking can still be
        // adopted.
        if (reusePendingClient()) return;
        if (blocked) return;
        final var token = context.getSession();
        if (matchesStoredToken(token)) return;

        // The old client is closed before the new one opens. If the open then fails, the connector
        // is left with no client.
        closeCurrentClient();
        final var outcome = openClient(token);
        if (outcome == null) return;
        activate(outcome.channel(), outcome.authenticated());
    }

    private boolean matchesStoredToken(final AccessToken token) {
        // Reference equality: only the exact rejected token object counts as resumed.
        resumed = token != null && token == storedToken;
        if (resumed) return true;
        // A different session clears the rejection, so its token gets its own attempt.
        if (token != storedToken) storedToken = null;
        return false;
    }

    private boolean reusePendingClient() {
        final var pending = pendingClient;
        if (pending == null) return false;
        final var token = pendingToken;
        final var authenticated = pendingAuthenticated;
        // The pending fields are cleared before the session check, so a stale client is used at
        // most once.
        pendingClient = null;
        pendingToken = null;
        pendingAuthenticated = null;
        // The session changed since preparing, so the channel is discarded rather than carrying
        // the wrong identity.
        if (token != context.getSession()) {
            closeQuietly(pending);
            return false;
        }
        closeCurrentClient();
        activate(pending, authenticated);
        return true;
    }

    private void closeCurrentClient() {
        final var current = client;
        // The field is cleared before closing, so concurrent readers never take a channel that is
        // shutting down.
        client = null;
        if (current != null) {
            try { current.close(); }
            catch (final Exception e) { logFailure("Failed to close previous ApplicationAssistanceClient before reopening", e); }
        }
    }

    private void activate(final SecureChannel connected, final Boolean authenticated) {
        // Only an identity exchange changes the running state; a session without a token keeps the
        // current one.
        if (authenticated != null) context.setRunning(authenticated);
        client = connected;
    }

    private ConnectOutcome openClient(final AccessToken storedTok) {
        SecureChannel opened = null;
        try {
            opened = clientFactory.create(context);
            if (opened == null) return null;

            // handshakeDone is set only after a valid HandshakeResponse, so a failed handshake is
            // repeated on the next open.
            if (!handshakeDone) {
                final int retry = context.getRetryCount();
                final Version version = context.getVersion();
                if (!(opened.sendRequest(new HandshakeRequest(retry, version))
                        instanceof HandshakeResponse handshake)) return null;
                handshakeDone = true;
                // A blocked reply sets blocked and returns null, and the finally block closes the
                // channel.
                if (handshake.isBlocked()) { blocked = true; return null; }
            }
            if (!opened.isConnected()) return null;

            if (storedTok != null) {
                final var response = opened.sendRequest(new IdentifyRequest(storedTok));
                if (response instanceof IdentityResponse identity) {
                    // The rejected token is recorded so later connects skip it. The context is
                    // shut down right away.
                    if (!identity.accepted()) {
                        storedToken = storedTok;
                        resumed = true;
                        context.shutdown();
                        logMessage("Stored access token was rejected by Application Assistance");
                        return null;
                    }
                    final var connected = new ConnectOutcome(opened,
                            identity.accessLevel() >= AccessLevel.PRE_TESTER.rank());
                    // Clearing opened hands ownership to the outcome so finally does not close a
                    // returned channel.
                    opened = null;
                    return connected;
                }
                // The token is not marked rejected here, so the next connect tries it again.
                logMessage("Unable to establish identity; preserving credential for retry; responseType=" + Diagnostics.describeResponse(response));
                return null;
            }
            final var connected = new ConnectOutcome(opened, null);
            opened = null;
            return connected;
        } catch (final Exception e) {
            logFailure(e);
            return null;
        } finally {
            // Closes any channel that was opened but not handed back, on every failure path.
            if (opened != null) closeQuietly(opened);
        }
    }

    private void closeQuietly(final SecureChannel channel) {
        try { channel.close(); }
        catch (final Exception e) { logFailure("Failed to close incomplete ApplicationAssistanceClient", e); }
    }

    private static SecureChannel createClient(final ApplicationContext context) {
        final ServerAddress address = serverAddress();
        final var info = new ServerInformation(context.getPublicKey());
        final var options = new ConnectionOptions();
        // A 3-second connect timeout; a null client from connect becomes a null channel.
        final var timeout = Duration.ofSeconds(3);
        final ApplicationAssistanceClient nativeClient = ApplicationAssistanceClient.connect(
                address, info, context.getErrorLog(), options, timeout);
        return (nativeClient == null) ? null : new AssistanceClientImpl(nativeClient);
    }

    /// Selects the local server in development, the production server
    /// otherwise.
    public static ServerAddress serverAddress() {
        return Platform.isDevelopment() ? localServer : productionServer;
    }

    /// Sends one request and returns its response. Communication failures,
    /// transfer failures and refusals are handed to the presenter instead and
    /// yield {@code null}, as does an unavailable connection.
    public Message send(final Message request) {
        final ResponseWrapper result = exchange(request);
        if (result.isUnavailable()) return null;
        Message response = result.response();
        if (response == null || response instanceof CommunicationError)
            presenter.accept(response);
        else if (StatusReply.TRANSFER_FAILED.equals(response))
            presenter.accept(null);
        else if (response instanceof Refusal)
            presenter.accept(response);
        else
            return response;
        return null;
    }

    /// Sends one request and reports its outcome together with the response.
    public RequestResult sendWithStatus(final Message request) {
        final ResponseWrapper result = exchange(request);
        if (result.isUnavailable()) return new RequestResult(RequestOutcome.ASSISTANCE_UNAVAILABLE, null);
        final Message response = result.response();
        if (response instanceof CommunicationError failure) {
            if (failure.isInterrupted()) {
                // Restores the interrupt flag that the failed request consumed, so callers can
                // still see it.
                Thread.currentThread().interrupt();
                return new RequestResult(RequestOutcome.INTERRUPTED, null);
            }
            return new RequestResult(RequestOutcome.COMMUNICATION_FAILED, null);
        }
        // Checked after the CommunicationError case; both are reported as communication failures.
        if (response == null) return new RequestResult(RequestOutcome.COMMUNICATION_FAILED, null);
        if (StatusReply.TRANSFER_FAILED.equals(response))
            return new RequestResult(RequestOutcome.TRANSFER_FAILED, null);
        if (response instanceof Refusal)
            return new RequestResult(RequestOutcome.REFUSED, response);
        return new RequestResult(RequestOutcome.RESPONSE_RECEIVED, response);
    }

    /// Starts a manifest transfer read through this connector.
    public ProgressReporter sendRequest(final ManifestRequest request) {
        final int attempts = context.getRetryCount();
        // Each transfer gets a new ResponseReader sized by the context's retry count.
        return ManifestBlockListener.assemble(request,
                new ResponseReader(this, attempts, false), AlwaysAccepting.INSTANCE);
    }

    /// Starts a streamed manifest transfer read through this connector.
    public ProgressReporter sendRequestStreamed(final ManifestRequest request) {
        final int attempts = context.getRetryCount();
        return ManifestBlockListener.assemble(request,
                new ResponseReader(this, attempts, true), AlwaysAccepting.INSTANCE);
    }

    /// Starts a manifest transfer from the given content bytes.
    public ProgressReporter sendRequest(final ManifestRequest request,
                                                        final ContentBytes bytes) {
        final int attempts = context.getRetryCount();
        return ManifestBlockListener.assembleWithBytes(request, bytes,
                new ResponseReader(this, attempts, false), AlwaysAccepting.INSTANCE);
    }

    /// Starts a streamed manifest transfer from the given content bytes.
    public ProgressReporter sendRequestStreamed(
            final ManifestRequest request, final ContentBytes bytes) {
        final int attempts = context.getRetryCount();
        return ManifestBlockListener.assembleWithBytes(request, bytes,
                new ResponseReader(this, attempts, true), AlwaysAccepting.INSTANCE);
    }

    /// Synchronizes the user's own content with Application Assistance. A
    /// store that cannot be read, or a missing reply, gives a failed status.
    public SyncStatus sendRequest(final UserEntityStore store) {
        final Message response;
        try { response = send(store.toRequest()); }
        catch (final IOException e) { return new SyncStatus(false, "the user-content store could not be read: " + e); }
        return (response instanceof SyncStatus status) ? status : new SyncStatus(false, "no synchronization reply");
    }

    private ResponseWrapper exchange(final Message request) {
        // A limited connector answers feature requests locally without touching the network.
        if (request instanceof FeatureRequest && limited)
            return ResponseWrapper.unavailable();
        // Snapshot once; close() may null the field concurrently.
        final var channel = this.client;
        if (channel == null) return ResponseWrapper.unavailable();

        Message response = channel.sendRequest(request);
        final boolean limitedFeatureRequest = request instanceof FeatureRequest && limited;
        // A resend is attempted only after a closed-channel failure and only if the reconnect
        // yields a client.
        if (isRetryable(response) && !limitedFeatureRequest
                && reconnectIfInactive(channel)) {
            // Reads the field again because the reconnect may have installed a different channel.
            final var again = client;
            if (again != null)
                response = again.sendRequest(request);
        }
        final boolean unsupported = request instanceof FeatureRequest
                && Refusal.UNSUPPORTED.equals(response);
        // One real answer to a feature request sets fallbackActive for good, so later failures
        // cannot switch on limited.
        if (request instanceof FeatureRequest
                && response != null && !(response instanceof CommunicationError) && !unsupported)
            fallbackActive = true;
        // Only a plain communication failure counts here; closed channels and interruptions do not
        // mark the connector limited.
        final boolean plainFailure = (response instanceof CommunicationError)
                && !((CommunicationError) response).isChannelClosed()
                && !((CommunicationError) response).isInterrupted();
        if (request instanceof FeatureRequest && !fallbackActive
                && (unsupported || plainFailure)) limited = true;
        // Checked after the exchange so a response that arrives after close() is not returned.
        if (closed) return ResponseWrapper.unavailable();
        return ResponseWrapper.of(response);
    }

    /// Only a closed channel is retryable: the channel is reconnected once
    /// and the request resent.
    private boolean isRetryable(final Message response) {
        // Other errors are passed on without a resend.
        return (response instanceof CommunicationError) && ((CommunicationError) response).isChannelClosed();
    }

    /// Re-establishes the channel after a detected closed channel, under the
    /// lifecycle lock so concurrent callers share one reconnect. Returns
    /// whether a client is available afterwards.
    private boolean reconnectIfInactive(final SecureChannel staleClient) {
        synchronized (lock) {
            if (closed) return false;
            // Another caller has already swapped the stale channel out, so the new one is reused
            // without reconnecting.
            if (client != staleClient)
                return client != null;
            logMessage("AA channel inactive — attempting lazy reconnect before surfacing CommunicationError");
            // connect() may return early when blocked or when the token was rejected, leaving no
            // client.
            connect();
            return client != null;
        }
    }

    /// Sends a message with a per-request callback. Communication failures and
    /// refusals are handed to the presenter and yield {@code null}.
    public Message sendWithCallback(
            final Message message, final Consumer<Message> callback) {
        // Snapshot; close() may null the field concurrently.
        final var channel = client;
        if (channel == null) return null;

        Message response = channel.sendRequest(message, callback);
        // Unlike exchange, this path has no limited handling; every closed channel is retried
        // once.
        if (isRetryable(response) && reconnectIfInactive(channel)) {
            final var again = client;
            if (again != null) response = again.sendRequest(message, callback);
        }
        // The presenter is not called once the connector is closed.
        if (closed) return null;
        if (response == null || response instanceof CommunicationError
                || response instanceof Refusal)

        {
            presenter.accept(response);
            return null;
        }
        return response;
    }

    /// Uploads every pending report in batches of at most 100 files and
    /// 8 MB. Invalid reports are deleted unsent. A failed batch stops the
    /// sweep, leaving its files and the remaining ones on disk.
    public void uploadPendingFiles() {
        try {
            final SecureChannel channel = client;
            if (channel == null) return;

            final List<Path> files = PendingUpload.listPending(context.getDataDirectory());
            final List<PendingUpload> batch = new ArrayList<>();
            final List<Path> batchFiles = new ArrayList<>();
            long batchBytes = 0;

            for (final Path file : files) {
                final PendingUpload p = PendingUpload.read(file);
                // Unreadable files are left on disk and skipped, not deleted.
                if (p == null) continue;
                if (!p.isValid()) { PendingUpload.delete(file); continue; }
                final long pSize = p.size();
                // The batch is flushed before adding p, so p opens the next batch. An oversized
                // file still goes alone in its own batch. 8_388_608 is 8 MiB.
                if (!batch.isEmpty() && (batch.size() == 100 || (batchBytes + pSize) > 8_388_608L)) {
                    // Stops the sweep at the first failed batch; its files stay on disk for a
                    // later attempt.
                    if (!uploadBatch(channel, batch, batchFiles)) return;
                    batch.clear();
                    batchFiles.clear();
                    batchBytes = 0;
                }
                batch.add(p);
                batchFiles.add(file);
                batchBytes += pSize;
            }

            // Flushes the remainder; its result does not matter because the sweep ends here
            // anyway.
            if (!batch.isEmpty())
                uploadBatch(channel, batch, batchFiles);
        } catch (final Exception e) {
            logFailure("Unable to upload pending crash reports", e);
        }
    }

    /// Sends one batch and deletes its source files on an OK reply. Returns
    /// false on any other response so the caller stops draining the queue.
    private static boolean uploadBatch(
            final SecureChannel channel, final List<PendingUpload> batch,
            final List<Path> batchFiles) {
        // Sends a snapshot, because the caller clears the batch list after this returns.
        final var copy = List.copyOf(batch);
        final var response = channel.sendRequest(new UploadReportsRequest(copy));
        // Only an exact OK deletes the files, so a lost reply can lead to the same reports being
        // sent again.
        if (!StatusReply.OK.equals(response)) return false;
        for (final Path file : batchFiles)
            PendingUpload.delete(file);
        return true;
    }

    @Override
    public void close() {
        SecureChannel toClose;
        SecureChannel pendingToClose;
        synchronized (lock) {
            // close() is idempotent; only the first call releases the channels.
            if (closed) return;
            closed = true;
            toClose  = client;
            client = null;
            pendingToClose = pendingClient;
            pendingClient = null;
            pendingToken = null;
            pendingAuthenticated = null;
        }
        // Channels are closed outside the lock so a slow close does not hold up other callers.
        if (pendingToClose != null) closeQuietly(pendingToClose);
        // Exceptions from closing the active channel propagate, unlike the pending channel, which
        // is closed quietly.
        if (toClose != null) toClose.close();
    }

    private void logMessage(final String message) {
        final var log = context.getErrorLog();
        // The error log can be null; messages are then dropped.
        if (log != null) log.write(message);
    }

    private void logFailure(final Throwable failure) {
        final var log = context.getErrorLog();
        if (log != null)
            log.write("Application Assistance failure: " + Diagnostics.describeFailure(failure));
    }

    private void logFailure(final String message, final Throwable failure) {
        final var log = context.getErrorLog();
        if (log != null)
            log.write(message + ": " + Diagnostics.describeFailure(failure));
    }
}
