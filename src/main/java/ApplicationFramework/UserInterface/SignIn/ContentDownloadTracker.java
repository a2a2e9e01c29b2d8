package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.ApplicationMessages;
import protocol.model.ContentEntry;
import protocol.model.ContentManifest;
import ApplicationFramework.contentsync.DownloadSource;
import ApplicationFramework.contentsync.SyncListener;

import java.util.List;
import java.util.Objects;

/**
 * Connects content-download events reported through {@link SyncListener} to the login window's
 * narrow {@link ContentSink}. No Swing type appears here.
 *
 * <p>A manifest read reports the manifest-only state, each progress event reports done and total
 * segments, and a terminal callback ends the download. {@link #cancel()} ends it for a wait that
 * reports no event. Because events can arrive before a sink is attached, the tracker retains the
 * latest state and replays it when {@link #attach(ContentSink)} provides a sink.
 * {@link #percent} is the floor of done/total so it reaches 100 only when all segments are done.</p>
 */
public final class ContentDownloadTracker implements SyncListener
{
    /** Serializes sink replacement with event delivery. */
    private final Object lock;

    /** Destination for content-download failures. */
    private final ErrorLogger reporter;

    /** Window sink currently attached by {@link #attach(ContentSink)}, if any. */
    private ContentSink sink;

    /** Whether no progress event has been reported yet. */
    private boolean awaitingProgress;

    /** Latest progress notified. */
    private int progress;

    /** Latest total notified. */
    private int total;

    /** Whether the manifest has been read or progress reported. */
    private boolean manifestRead;

    /** Whether a terminal callback has arrived. */
    private boolean finished;

    /**
     * Create a tracker bound to its reporting target.
     *
     * @param reporter destination for content-download failures
     * @exception NullPointerException if {@code reporter} is null
     */
    public ContentDownloadTracker(final ErrorLogger reporter)
    {
        this.lock = new Object();
        this.awaitingProgress = true;
        this.reporter = Objects.requireNonNull(reporter, "reporter");
    }

    /**
     * Create a tracker bound to its reporting target. The messages table is not used.
     *
     * @param unusedMessages the message table; not used
     * @param reporter destination for content-download failures
     * @exception NullPointerException if {@code reporter} is null
     */
    public ContentDownloadTracker(final ApplicationMessages unusedMessages,
                                  final ErrorLogger reporter)
    {
        this(reporter);
    }

    /**
     * Attach the window sink and replay the latest known state to it.
     *
     * @param value the sink to attach
     * @exception NullPointerException if {@code value} is null
     */
    public void attach(final ContentSink value)
    {
        Objects.requireNonNull(value, "value");
        final boolean awaiting;
        final int currentProgress;
        final int currentTotal;
        final boolean isFinished;
        // State is copied under the lock and the sink is called outside it, so a slow or reentrant
        // sink cannot block event delivery.
        synchronized (lock)
        {
            sink = value;
            awaiting = awaitingProgress;
            currentProgress = progress;
            currentTotal = total;
            isFinished = finished;
        }
        try
        {
            // Replays the held flag as given: true when no progress event has arrived yet, even if
            // no manifest was read either.
            replay(value, awaiting, currentProgress, currentTotal);
            if (isFinished)
            {
                // A finished download is replayed as progress followed by finish, matching the
                // order live events use.
                value.onFinish();
            }
        }
        catch (final RuntimeException exception)
        {
            reporter.onFailure("Content download could not replay its state", exception);
        }
    }

    /**
     * whether a manifest read or a progress event has arrived
     *
     * @return whether a manifest read or a progress event has arrived
     */
    public boolean isManifestRead()
    {
        synchronized (lock)
        {
            return manifestRead;
        }
    }

    /**
     * whether a download has started and has not yet reached a terminal callback; this remains
     * true for an empty manifest
     *
     * @return whether a download has started and has not yet reached a terminal callback
     */
    public boolean isDownloading()
    {
        synchronized (lock)
        {
            return manifestRead && !finished;
        }
    }

    /**
     * whether the transfer has ended
     *
     * @return whether the transfer has ended
     */
    public boolean isFinished()
    {
        synchronized (lock)
        {
            return finished;
        }
    }

    @Override
    public void onLeaseBegin(final ContentManifest manifest, final String holderId)
    {
        try
        {
            final int entries = countEntries(manifest);
            final int currentProgress;
            final ContentSink currentSink;
            synchronized (lock)
            {
                // After a terminal callback, late manifest and progress events are ignored so the
                // sink never sees progress after finish.
                if (finished)
                {
                    return;
                }
                manifestRead = true;
                // Progress is left as it was; a manifest arriving after progress events does not
                // reset it, though the count may then exceed the new total.
                total = entries;
                currentProgress = progress;
                currentSink = sink;
            }
            if (currentSink == null)
            {
                return;
            }
            // Always reports the manifest-only flag, even if progress events arrived earlier.
            replay(currentSink, true, currentProgress, entries);
        }
        catch (final RuntimeException exception)
        {
            reporter.onFailure("Content download could not read its manifest", exception);
        }
    }

    @Override
    public void onProgress(final int done, final int totalCount)
    {
        try
        {
            final int currentProgress;
            final int currentTotal;
            final ContentSink currentSink;
            synchronized (lock)
            {
                if (finished)
                {
                    return;
                }
                manifestRead = true;
                awaitingProgress = false;
                // Negative totals become 0 and done is clamped into 0..total, so the sink never
                // sees done above total.
                total = Math.max(0, totalCount);
                progress = Math.min(Math.max(0, done), total);
                currentProgress = progress;
                currentTotal = total;
                currentSink = sink;
            }
            if (currentSink == null)
            {
                return;
            }
            replay(currentSink, false, currentProgress, currentTotal);
        }
        catch (final RuntimeException exception)
        {
            reporter.onFailure("Content download could not publish its progress", exception);
        }
    }

    @Override
    public void onLeaseEnd(final ContentManifest installed, final String holderId)
    {
        finish();
    }

    @Override
    public void onMessage(final String message)
    {
        finish();
    }

    @Override
    public void onFailure(final DownloadSource source, final Throwable cause)
    {
        finish();
    }

    /**
     * End the download for a wait that reports no event, such as a user cancellation
     */
    public void cancel()
    {
        finish();
    }

    /**
     * Publish the terminal callback.
     */
    private void finish()
    {
        try
        {
            final ContentSink currentSink;
            synchronized (lock)
            {
                // Only the first terminal callback or cancel reaches the sink; later ones return
                // here.
                if (finished)
                {
                    return;
                }
                finished = true;
                currentSink = sink;
            }
            if (currentSink == null)
            {
                return;
            }
            currentSink.onFinish();
        }
        catch (final RuntimeException exception)
        {
            reporter.onFailure("Content download could not publish its ending", exception);
        }
    }

    /**
     * Deliver a state to a sink.
     */
    private void replay(final ContentSink currentSink, final boolean visible,
                        final int currentProgress, final int currentTotal)
    {
        currentSink.onContent(visible, currentProgress, currentTotal);
    }

    /**
     * the integer percentage for a progress ratio, floored so an unfinished transfer never rounds
     * up to 100
     *
     * @param done segments installed so far
     * @param totalCount total segments to download
     * @return the integer percentage, floored so an unfinished transfer never reaches 100
     */
    public static int percent(final int done, final int totalCount)
    {
        // A total of 0 or less is treated as 1, so an empty manifest reports 0 or 100 instead of
        // dividing by zero.
        final int denominator = Math.max(1, totalCount);
        // The long product avoids overflow; example: 2 of 3 gives 200/3 = 66, and 99 of 100 gives
        // 99, never 100.
        return (int) ((long) Math.min(Math.max(0, done), denominator) * 100L / denominator);
    }

    /**
     * Count all segments referenced by the manifest. A null manifest has no segments. Values at or
     * above {@link Integer#MAX_VALUE} are clamped to it.
     *
     * @param manifest the manifest, or null
     * @return saturating segment count
     */
    static int countEntries(final ContentManifest manifest)
    {
        if (manifest == null)
        {
            return 0;
        }
        long count = 0L;
        for (final ContentEntry entry : manifest.entries())
        {
            count += entry.segments().size();
            // Summing in a long and stopping at the cap avoids int overflow on huge manifests.
            if (count >= Integer.MAX_VALUE)
            {
                return Integer.MAX_VALUE;
            }
        }
        return (int) count;
    }
}
