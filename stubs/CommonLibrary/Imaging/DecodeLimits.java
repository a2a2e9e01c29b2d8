// Stand-in for the maker's imaging library: the limits an image decode must stay within.
package CommonLibrary.Imaging;

public final class DecodeLimits {

    private final int maxDataBytes;
    private final int maxWidth;
    private final int maxHeight;
    private final long maxPixels;
    private final long maxBitmapBytes;

    public DecodeLimits(int maxDataBytes, int maxWidth, int maxHeight, long maxPixels, long maxBitmapBytes) {
        this.maxDataBytes = maxDataBytes;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxPixels = maxPixels;
        this.maxBitmapBytes = maxBitmapBytes;
    }

    public int getMaxDataBytes() { return maxDataBytes; }

    public int getMaxWidth() { return maxWidth; }

    public int getMaxHeight() { return maxHeight; }

    public long getMaxPixels() { return maxPixels; }

    /** The most bytes any bitmap of the decode may take, at four bytes a pixel. */
    public long getMaxBitmapBytes() { return maxBitmapBytes; }
}
