// Stand-in for Minecraft 1.20.1: an image in memory (NativeImage); reads PNG only.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Keeps a Java BufferedImage and has no close. Minecraft's NativeImage holds its pixels in native
 * memory and must be closed to free them.
 */
public class class_1011 {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        BufferedImage image = null;
        if (data.length >= 8 && Arrays.equals(Arrays.copyOf(data, 8), PNG_SIGNATURE)) {
            image = ImageIO.read(new ByteArrayInputStream(data));
        }
        if (image == null) {
            throw new IOException("Bad image format: not a PNG");
        }
        return new class_1011(image);
    }

    public int method_4307() {
        return image.getWidth();
    }

    public int method_4323() {
        return image.getHeight();
    }
}
