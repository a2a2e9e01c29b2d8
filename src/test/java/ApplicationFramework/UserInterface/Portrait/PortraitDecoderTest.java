/*
 * Tests loadPortrait, which decodes an image from a byte range of a channel and scales it to
 * bounds. fileWith places the PNG after OFFSET zero bytes and before 50 more, so reading outside
 * the range would take in stray bytes; png draws a solid red image so any pixel can be checked.
 */
package ApplicationFramework.UserInterface.Portrait;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import static ApplicationFramework.UserInterface.Portrait.PortraitDecoder.loadPortrait;
import static org.junit.jupiter.api.Assertions.*;

class PortraitDecoderTest {

    private static final int OFFSET = 100;

    @TempDir
    Path directory;

    private static byte[] png(int width, int height) throws IOException {
        var image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        var graphics = image.createGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        var bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** A file holding the data between other bytes, as a profile file holds its portrait. */
    private SeekableByteChannel fileWith(byte[] data) throws IOException {
        var content = new ByteArrayOutputStream();
        content.write(new byte[OFFSET]);
        content.write(data);
        content.write(new byte[50]);
        // The channel stays open for the caller's try-with-resources; the file lives in the
        // per-test temporary directory.
        return Files.newByteChannel(Files.write(Files.createTempFile(directory, "profile", ".data"), content.toByteArray()));
    }

    @Test
    void aPortraitIsDecodedFromItsByteRangeAndScaledToTheBounds() throws IOException {
        byte[] portrait = png(2000, 1000);
        try (var channel = fileWith(portrait)) {
            // With no bounds given, 2000×1000 becomes 512×256: the scale 512/2000 keeps the 2:1
            // ratio, and the centre pixel stays red.
            BufferedImage image = loadPortrait(channel, OFFSET, portrait.length);
            assertEquals(512, image.getWidth());
            assertEquals(256, image.getHeight());
            assertEquals(Color.RED.getRGB(), image.getRGB(256, 128));

            // Within 64×64 the wider side sets the scale, so 2000×1000 becomes 64×32.
            BufferedImage small = loadPortrait(channel, OFFSET, portrait.length, 64, 64);
            assertEquals(64, small.getWidth());
            assertEquals(32, small.getHeight());
        }
    }

    @Test
    void badRangesGiveNoPortraitAndBadBoundsAreRefused() throws IOException {
        byte[] portrait = png(8, 8);
        try (var channel = fileWith(portrait)) {
            // A negative offset, a zero length, a length over MAX_DATA_BYTES, and a range ending
            // one byte past the channel's end each give null rather than an exception.
            assertNull(loadPortrait(channel, -1, portrait.length));
            assertNull(loadPortrait(channel, OFFSET, 0));
            assertNull(loadPortrait(channel, 0, PortraitDecoder.MAX_DATA_BYTES + 1));
            assertNull(loadPortrait(channel, channel.size() - 10, 11));
            // A zero bound is an argument error, while bounds of 1000 are refused with an
            // IOException.
            assertThrows(IllegalArgumentException.class, () -> loadPortrait(channel, OFFSET, portrait.length, 0, 512));
            assertThrows(IOException.class, () -> loadPortrait(channel, OFFSET, portrait.length, 1000, 1000));
        }
    }

    @Test
    void imagesPastTheLimitsAreRefused() throws IOException {
        // One image a pixel wider than MAX_WIDTH and one 2048×2048 image must both fail to load.
        for (byte[] data : new byte[][] {png(PortraitDecoder.MAX_WIDTH + 1, 1), png(2048, 2048)}) {
            try (var channel = fileWith(data)) {
                assertThrows(IOException.class, () -> loadPortrait(channel, OFFSET, data.length));
            }
        }
    }
}
