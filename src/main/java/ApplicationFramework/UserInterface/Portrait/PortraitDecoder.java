package ApplicationFramework.UserInterface.Portrait;

import CommonLibrary.Imaging.DecodeLimits;
import CommonLibrary.Imaging.ImageDecoder;
import lombok.SneakyThrows;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

/**
 * Reads portrait image data from a byte channel and decodes it under fixed size limits.
 */
public final class PortraitDecoder {

    public static final int MAX_DATA_BYTES = 2 * 1024 * 1024;

    public static final int MAX_WIDTH = 2048;
    public static final int MAX_HEIGHT = 2048;
    /**
     * Total pixel cap checked separately from the per-axis caps; the bitmap-byte cap reuses the 2
     * MiB data limit.
     */
    public static final long MAX_PIXELS = 3473280L;
    public static final long MAX_BITMAP_BYTES = MAX_DATA_BYTES;

    /**
     * Output bound used on both axes by the shorter overload, giving a 512 by 512 request.
     */
    private static final int DEFAULT_SIZE = 512;

    private static final DecodeLimits
            LIMITS = new DecodeLimits(MAX_DATA_BYTES, MAX_WIDTH, MAX_HEIGHT, MAX_PIXELS, MAX_BITMAP_BYTES);

    private PortraitDecoder() { }

    /**
     * Reads dataLength bytes at dataOffset from an already opened stream, rejects the request before allocating portrait
     * data when it is malformed, out of range, or too large, and decodes under the portrait limits with the default bounds.
     */
    public static BufferedImage loadPortrait(SeekableByteChannel stream, long dataOffset, int dataLength) {
        return loadPortrait(stream, dataOffset, dataLength, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * Reads dataLength bytes at dataOffset from an already opened stream, rejects the request before allocating portrait
     * data when it is malformed, out of range, or too large, and decodes under the portrait limits.
     *
     * @param boundsWidth requested width for the decoded portrait
     * @param boundsHeight requested height for the decoded portrait
     */
    @SneakyThrows
    public static BufferedImage loadPortrait(SeekableByteChannel stream, long dataOffset, int dataLength, int boundsWidth, int boundsHeight) {
        // Bad offset or length returns null rather than throwing, and is checked before anything
        // is allocated; dataLength up to 2 MiB is accepted.
        if(dataOffset < 0L || dataLength <= 0 || dataLength > LIMITS.getMaxDataBytes())
            return null;
        // Output bounds are caller mistakes and throw, unlike bad data coordinates which yield
        // null.
        if(boundsWidth <= 0 || boundsHeight <= 0)
            throw new IllegalArgumentException("Portrait output bounds must be positive");

        final long streamSize = stream.size();

        // Widened to long so offset plus length cannot overflow; for example offset 100 and length
        // 50 needs a stream size of at least 150.
        final long expectedEnd = dataOffset + (long) dataLength;
        if(dataOffset > streamSize || expectedEnd > streamSize)
            return null;

        final byte[] portraitBytes = new byte[dataLength];
        final ByteBuffer buffer = ByteBuffer.wrap(portraitBytes);

        // Positioning moves the caller's channel; its prior position is not restored.
        stream.position(dataOffset);

        // A single read may fill only part of the buffer, so reading loops until full; end of
        // stream or a zero-byte read gives null instead of decoding partial data.
        while(buffer.hasRemaining()) {
            final int read = stream.read(buffer);
            if(read <= 0)
                return null;
        }
        return ImageDecoder.decode(portraitBytes, LIMITS, boundsWidth, boundsHeight);
    }
}
