// Stand-in for the maker's assistance client library: the local reply that stands for a request that failed.
package assistance.client;

import CommonLibrary.Serialization.Message;

/** Made by the client itself, never sent: the channel closed, the caller was interrupted, or another failure. */
public final class CommunicationError extends Message {

    private final boolean channelClosed;
    private final boolean interrupted;
    private final String detail;

    private CommunicationError(boolean channelClosed, boolean interrupted, String detail) {
        this.channelClosed = channelClosed;
        this.interrupted = interrupted;
        this.detail = detail;
    }

    static CommunicationError channelClosed() {
        return new CommunicationError(true, false, "the channel is closed");
    }

    /** The calling thread was interrupted; its interrupt flag has been consumed. */
    static CommunicationError interrupted() {
        return new CommunicationError(false, true, "the request was interrupted");
    }

    static CommunicationError failed(Exception failure) {
        return new CommunicationError(false, false, Diagnostics.describeFailure(failure));
    }

    public boolean isChannelClosed() {
        return channelClosed;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    @Override
    public String toString() {
        return "CommunicationError: " + detail;
    }
}
