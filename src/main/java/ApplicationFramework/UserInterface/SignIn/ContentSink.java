package ApplicationFramework.UserInterface.SignIn;

/**
 * The login window's narrow view of a content download: progress plus completion, as reported by
 * {@link ContentDownloadTracker}.
 */
public interface ContentSink
{
    /**
     * Report content-download progress. {@link ContentDownloadTracker#percent(int, int)} turns the
     * counts into a percentage.
     *
     * @param visible true while only the manifest has been read and no progress has been reported
     * @param downloaded segments downloaded so far (0..total)
     * @param total total segments to download
     */
    void onContent(boolean visible, int downloaded, int total);

    /**
     * Report the end of the content download.
     */
    void onFinish();
}
