package vendor.star.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Star command library's command builder (the library is not to be had here).
 * It turns each command into Star line-mode bytes, the same for every emulation: initialize
 * ESC @, drawer pulses BEL (drawer 1) and SUB (drawer 2), emphasis ESC E / ESC F, character size
 * ESC i, text as UTF-8, images as one-bit raster ESC GS S, and a partial cut after feed ESC d 3.
 */
public class CommandBuilder {
    public enum Channel {
        No1, No2
    }

    private static final int ESC = 0x1b;
    /**
     * Kept but ignored: every emulation gets the same bytes in this stub, unlike the Star library,
     * which builds for each emulation.
     */
    public final CommandFactory.Emulation emulation;
    private final ByteArrayOutputStream commands = new ByteArrayOutputStream();

    CommandBuilder(CommandFactory.Emulation emulation) {
        this.emulation = emulation;
    }

    public void begin() {
        write(ESC, '@');
    }

    // Line mode has no closing sequence.
    public void end() {
    }

    public void addPeripheral(Channel channel) {
        write(channel == Channel.No1 ? 0x07 : 0x1a);
    }

    public void addEmphasis(boolean on) {
        write(ESC, on ? 'E' : 'F');
    }

    // Width and height as multiples of the normal size, 1 to 6.
    public void addSize(int width, int height) {
        write(ESC, 'i', clamp(height) - 1, clamp(width) - 1);
    }

    public void addText(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        commands.write(bytes, 0, bytes.length);
    }

    // Scaled to the given width in dots; a pixel darker than mid grey prints.
    public void addBitmap(Bitmap bitmap, int width) {
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        int rowBytes = (width + 7) / 8;
        write(ESC, 0x1d, 'S', 1, rowBytes & 0xff, rowBytes >> 8, height & 0xff, height >> 8, 0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < rowBytes * 8; x += 8) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int pixel = x + bit < width ? scaled.getPixel(x + bit, y) : Color.WHITE;
                    int grey = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                    if (Color.alpha(pixel) > 127 && grey < 128) {
                        bits |= 0x80 >> bit;
                    }
                }
                write(bits);
            }
        }
    }

    public void addCut() {
        write(ESC, 'd', 3);
    }

    public byte[] getCommands() {
        return commands.toByteArray();
    }

    private static int clamp(int multiple) {
        return Math.max(1, Math.min(6, multiple));
    }

    private void write(int... bytes) {
        for (int b : bytes) {
            commands.write(b);
        }
    }
}
