// Stand-in for the maker's imaging library: decodes an image (javax.imageio) within limits, scaled to fit bounds.
package CommonLibrary.Imaging;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

public final class ImageDecoder {

    private static final int BYTES_PER_PIXEL = 4;

    private ImageDecoder() {}

    /**
     * Decodes the first image of the data, scaled to the largest size that fits the bounds with
     * its aspect ratio kept. The image's header dimensions are checked against the limits before
     * any pixel is decoded; a large image is subsampled while it is read so no bitmap passes the
     * bitmap-byte limit.
     *
     * @throws IOException when the data is no readable image or is past a limit
     */
    public static BufferedImage decode(byte[] data, DecodeLimits limits, int boundsWidth, int boundsHeight) throws IOException {
        try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext())
                throw new IOException("No image format recognized");
            ImageReader reader = readers.next();
            try {
                reader.setInput(input, true, true);
                int width = reader.getWidth(0);
                int height = reader.getHeight(0);
                if (width > limits.getMaxWidth() || height > limits.getMaxHeight() || (long) width * height > limits.getMaxPixels())
                    throw new IOException("Image of " + width + "x" + height + " is past the decode limits");

                double scale = Math.min((double) boundsWidth / width, (double) boundsHeight / height);
                int targetWidth = Math.max(1, (int) Math.round(width * scale));
                int targetHeight = Math.max(1, (int) Math.round(height * scale));
                if ((long) targetWidth * targetHeight * BYTES_PER_PIXEL > limits.getMaxBitmapBytes())
                    throw new IOException("A " + targetWidth + "x" + targetHeight + " portrait is past the bitmap limit");

                int step = 1;
                while (bitmapBytes(width, height, step) > limits.getMaxBitmapBytes())
                    step++;
                ImageReadParam parameters = reader.getDefaultReadParam();
                parameters.setSourceSubsampling(step, step, 0, 0);
                BufferedImage source = reader.read(0, parameters);

                BufferedImage scaled = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = scaled.createGraphics();
                try {
                    graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    graphics.drawImage(source, 0, 0, targetWidth, targetHeight, null);
                } finally {
                    graphics.dispose();
                }
                return scaled;
            } finally {
                reader.dispose();
            }
        }
    }

    private static long bitmapBytes(int width, int height, int step) {
        return (long) ((width + step - 1) / step) * ((height + step - 1) / step) * BYTES_PER_PIXEL;
    }
}
