/*
 * Loads pictures from the classpath into BufferedImage wrappers and reports their size.
 */
package app.teleport;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

/**
 * A picture loaded from the program's resources.
 */
public class Image {
    public final BufferedImage nativeImage;

    public Image(BufferedImage nativeImage) {
        this.nativeImage = nativeImage;
    }

    public static Image load(String path) {
        // Try-with-resources closes the stream whether reading succeeds or not.
        try (InputStream in = Image.class.getResourceAsStream(path)) {
            if (in == null) {
                // A missing resource comes back as null rather than as an exception, so it is
                // turned into one here.
                throw new IOException("missing image " + path);
            }
            return new Image(ImageIO.read(in));
        } catch (IOException e) {
            // Rethrown unchecked, so callers such as the art loading need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    public final int getWidth() {
        return widthOf(nativeImage);
    }

    public final int getHeight() {
        return heightOf(nativeImage);
    }

    public static int widthOf(BufferedImage image) {
        return image.getWidth();
    }

    public static int heightOf(BufferedImage image) {
        return image.getHeight();
    }
}
