/*
 * Tests run an IProc app through its own Swing components and check the pixels that come out. Each
 * test builds a fresh app and finds buttons and text fields by walking the content pane
 * depth-first. The helper give puts a synthetic image in place, and shown reads back what the
 * image canvas paints. Mouse events go straight to the image canvas, and reflection reads the data
 * canvas's private rgb array. Painting goes into an off-screen 256x256 image rather than the
 * screen.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives IProc as its main does: new IProc(), init(), then its own buttons, fields and canvas.
 * Needs a display (Xvfb).
 */
class IProcTest
{

    private IProc app;

    @BeforeEach
    void start()
    {
        // A new app for each test, so an image or text typed in one test does not carry into the
        // next.
        app = new IProc();
        app.init();
    }

    @Test
    void initShowsLenaBesideTheDataCanvasWithThreeTabs()
    {
        assertEquals(0xff808080, shown().getRGB(128, 128));
        assertSame(app.imageCanvas.getParent(), app.dataCanvas.getParent());
        // Takes the first tabbed pane met in depth-first order.
        JTabbedPane tab = all(app.getContentPane(), JTabbedPane.class).get(0);
        assertEquals("Input Conv Point",
                tab.getTitleAt(0) + " " + tab.getTitleAt(1) + " " + tab.getTitleAt(2));
    }

    @Test
    void eachInputButtonLoadsItsOwnImage()
    {
        int[] greys = {128, 112, 144, 96, 160, 176};
        // backwards, so that each click changes the grey
        for (int i = 6; i >= 1; i--) {
            button("Load Image " + i).doClick();
            assertEquals(greys[i - 1] * 0x010101, shown().getRGB(200, 100) & 0xffffff);
        }
    }

    @Test
    void goConvolvesWithTheTypedMaskDividedByTheValue()
    {
        BufferedImage in = give(pattern());
        List<JTextField> fields = all(app.getContentPane(), JTextField.class);
        // t11..t33, then "Divide by": 2 above and 4 to the right, halved
        String[] mask = {"0", "2", "0", "0", "0", "4", "0", "0", "0", "2"};
        // The mask has 2 at index 1 and 4 at index 5 and a divisor of 2, so the weights are 1 and
        // 2.
        for (int i = 0; i < mask.length; i++) {
            fields.get(i).setText(mask[i]);
        }
        button("Go 3x3").doClick();
        BufferedImage out = shown();
        // Starting at 1 and stopping before 255 keeps every neighbour read inside the image.
        for (int y = 1; y < 255; y += 7) {
            for (int x = 1; x < 255; x += 5) {
                for (int s = 0; s < 24; s += 8) {
                    // ConvolveOp turns the kernel round: entry (i,j) weighs pixel (x+1-i, y+1-j)
                    int v = (in.getRGB(x, y + 1) >> s & 255) + 2 * (in.getRGB(x - 1, y) >> s & 255);
                    // The clamp matters here: red reaches 119, so 119 + 2 * 119 = 357 comes out as
                    // 255.
                    assertEquals(Math.min(v, 255), out.getRGB(x, y) >> s & 255);
                }
            }
        }
        // Column 0 is on the edge that the 3x3 kernel cannot cover, and it is expected to be
        // opaque black.
        assertEquals(0xff000000, out.getRGB(0, 40));

        // Index 4 is the centre entry. Text that is not a number makes the click throw, and the
        // shown image must then still be the previous result.
        fields.get(4).setText("one");
        assertThrows(NumberFormatException.class, button("Go 3x3")::doClick);
        assertArrayEquals(pixels(out), pixels(shown()));
    }

    @Test
    void rescaleScalesByNewMaxOverOldMaxClampedAt255()
    {
        BufferedImage in = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // even values up to 200, so 300 / 200 = 1.5 gives whole results
                in.setRGB(x, y, (x % 101 * 2) << 16 | (y % 51 * 4) << 8 | (x + y) % 26 * 8);
            }
        }
        give(in);
        // Index 10 is the field after the nine mask entries and the divisor, and it receives the
        // new maximum.
        all(app.getContentPane(), JTextField.class).get(10).setText("300");
        button("Rescale").doClick();
        BufferedImage out = shown();
        for (int y = 0; y < 256; y += 3) {
            for (int x = 0; x < 256; x += 3) {
                for (int s = 0; s < 24; s += 8) {
                    int v = in.getRGB(x, y) >> s & 255;
                    // Integer maths is exact for even v. For example, 100 becomes 150, while 200
                    // becomes 300 and is clamped to 255.
                    assertEquals(Math.min(v * 3 / 2, 255), out.getRGB(x, y) >> s & 255);
                }
            }
        }
    }

    @Test
    void moveSendsTheCentredBlockAndClickShowsTheMagnifierUntilRelease() throws Exception
    {
        BufferedImage in = give(pattern());
        // A move to (100,50) gives the block top-left (96,47), because the image canvas shifts the
        // point by 4 and 3.
        mouse(MouseEvent.MOUSE_MOVED, 100, 50);
        int[] rgb = (int[]) field(app.dataCanvas, "rgb");
        int[] block = in.getRGB(96, 47, 8, 6, null, 0, 8);
        // Only the first 48 of the data canvas's 1000 slots hold the 8x6 block.
        assertArrayEquals(block, Arrays.copyOf(rgb, 48));
        // Before a click no overlay is drawn, even at (130,80), which lies where it would appear.
        assertEquals(in.getRGB(130, 80), shown().getRGB(130, 80));
        // at the edge the block stays inside the image
        mouse(MouseEvent.MOUSE_MOVED, 255, 1);
        assertArrayEquals(in.getRGB(248, 0, 8, 6, null, 0, 8), Arrays.copyOf(rgb, 48));
        // Moving back puts the block at (96,47) again, so the overlay checked below matches block.
        mouse(MouseEvent.MOUSE_MOVED, 100, 50);

        mouse(MouseEvent.MOUSE_CLICKED, 100, 50);
        BufferedImage zoomed = shown();
        for (int j = 0; j < 6; j++) {
            for (int i = 0; i < 8; i++) {
                // Sampling at offset 14, the last column of each 15-pixel square, shows that each
                // square spans its full width; for i = 2 this is x = 140.
                assertEquals(block[j * 8 + i], zoomed.getRGB(96 + 15 * i + 14, 47 + 15 * j));
            }
        }

        // After the release the overlay is gone, and every painted pixel equals the input.
        mouse(MouseEvent.MOUSE_RELEASED, 100, 50);
        assertArrayEquals(pixels(in), pixels(shown()));
    }

    /** Channels that vary differently in x and y, so a misplaced weight shows. */
    private static BufferedImage pattern()
    {
        BufferedImage im = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // Red, green and blue use different moduli and mixes of x and y, so a weight in
                // the wrong place changes the result.
                im.setRGB(x, y, (x * 7 + y) % 120 << 16 | (y * 11 + x * 3) % 90 << 8 | (x * y) % 77);
            }
        }
        return im;
    }

    private BufferedImage give(BufferedImage im)
    {
        // The image is set both as the app's image and on the canvas, so buttons and painting work
        // on the same pixels.
        app.bImage = im;
        app.imageCanvas.setImage(im);
        return im;
    }

    /** What the image canvas paints. */
    private BufferedImage shown()
    {
        // TYPE_INT_RGB makes getRGB return alpha 0xff for every pixel.
        BufferedImage out = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        app.imageCanvas.paintComponent(out.createGraphics());
        return out;
    }

    private static int[] pixels(BufferedImage im)
    {
        return im.getRGB(0, 0, 256, 256, null, 0, 256);
    }

    private void mouse(int id, int x, int y)
    {
        // A move carries no button mask; every other event id carries button 1 as pressed.
        app.imageCanvas.dispatchEvent(new MouseEvent(app.imageCanvas, id, 0L,
                id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    private AbstractButton button(String name)
    {
        // Matches on text or tooltip and returns the first hit in depth-first order; no match
        // fails the test.
        for (AbstractButton b : all(app.getContentPane(), AbstractButton.class)) {
            if (name.equals(b.getText()) || name.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** Components of a type, in the order they were added, at any depth. */
    private static <T> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static Object field(Object o, String name) throws Exception
    {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
