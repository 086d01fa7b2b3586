/*
 * Tests run an IView app through its toolbar buttons and image canvas, checking layout, loaded
 * images, the sharpen and blur filters and the magnifier. Each test starts a fresh app. The helper
 * give swaps in a synthetic image through reflection, and shown paints the canvas off-screen at
 * its 400x300 size. Mouse events go straight to the canvas, and the data canvas's rgb array is
 * read by reflection.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives IView as its main does: new IView(), init(), then its own toolbar and canvas. Needs a
 * display (Xvfb).
 */
class IViewTest
{

    private IView app;

    @BeforeEach
    void start()
    {
        app = new IView();
        app.init();
    }

    @Test
    void initShowsAtestBesideTheDataCanvasUnderTheToolbar()
    {
        assertEquals(0xff787878, shown().getRGB(128, 128));
        assertSame(app.imageCanvas.getParent(), app.dataCanvas.getParent());
        // The content pane uses a BorderLayout: the canvases' shared parent is in the centre and
        // the toolbar is in the north.
        BorderLayout layout = (BorderLayout) app.getContentPane().getLayout();
        assertSame(app.imageCanvas.getParent(), layout.getLayoutComponent(BorderLayout.CENTER));
        assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof JToolBar);
    }

    @Test
    void eachLoadButtonLoadsItsOwnImage()
    {
        int[] greys = {88, 100, 152, 184, 200};
        for (int i = 1; i <= 5; i++) {
            button("Load Image " + i).doClick();
            // Im5 is a JPEG, which may be off by a little
            int grey = shown().getRGB(200, 100) & 255;
            assertEquals(greys[i - 1], grey, i == 5 ? 2 : 0);
        }
    }

    @Test
    void sharpGivesFiveTimesCentreLessFourNeighboursWithAZeroBorder() throws Exception
    {
        BufferedImage in = give(pattern());
        button("Sharp").doClick();
        // Read by reflection, so the stored result is checked, not only the painted one.
        BufferedImage out = (BufferedImage) field(app, "bImage");
        BufferedImage seen = shown();
        for (int y = 1; y < 255; y += 3) {
            for (int x = 1; x < 255; x += 2) {
                for (int s = 0; s < 24; s += 8) {
                    // Worked case: a centre of 100 with neighbours 90, 90, 110 and 110 gives 500 -
                    // 400 = 100.
                    int v = 5 * channel(in, x, y, s) - channel(in, x - 1, y, s)
                            - channel(in, x + 1, y, s) - channel(in, x, y - 1, s)
                            - channel(in, x, y + 1, s);
                    assertEquals(Math.max(0, Math.min(255, v)), channel(seen, x, y, s));
                }
            }
        }
        for (int i = 0; i < 256; i += 5) {
            // The OR of the four pixels is 0 only if each of them is 0, alpha included.
            assertEquals(0, out.getRGB(i, 0) | out.getRGB(0, i) | out.getRGB(i, 255) | out.getRGB(255, i));
        }
    }

    @Test
    void blurAveragesTheNeighbourhood() throws Exception
    {
        BufferedImage in = give(pattern());
        button("Blur").doClick();
        BufferedImage seen = shown();
        for (int y = 1; y < 255; y += 3) {
            for (int x = 1; x < 255; x += 2) {
                for (int s = 0; s < 24; s += 8) {
                    int sum = 0;
                    for (int j = -1; j <= 1; j++) {
                        for (int i = -1; i <= 1; i++) {
                            sum += channel(in, x + i, y + j, s);
                        }
                    }
                    // The tolerance of 1.0 allows for rounding of the nine-value average.
                    assertEquals(sum / 9.0, channel(seen, x, y, s), 1.0);
                }
            }
        }
    }

    @Test
    void pressShowsTheBlockAtThePointDragMovesItAndLoadingHidesIt() throws Exception
    {
        BufferedImage in = give(pattern());
        mouse(MouseEvent.MOUSE_PRESSED, 100, 50);
        // Unlike IProc, the block's top-left is the pressed point itself.
        assertMagnified(in, 100, 50);

        mouse(MouseEvent.MOUSE_DRAGGED, 150, 120);
        assertMagnified(in, 150, 120);
        // After the drag, the overlay covers 150..269 by 120..209, so (110,60) still shows the
        // plain image.
        assertEquals(in.getRGB(110, 60), shown().getRGB(110, 60));
        // beyond the right edge and above the image, the block is moved inside it
        mouse(MouseEvent.MOUSE_DRAGGED, 300, -5);
        // Clamping gives x = min(300, 248) = 248 and y = max(0, -5) = 0.
        assertMagnified(in, 248, 0);

        button("Load Image 1").doClick();
        int[] im1 = new int[256 * 256];
        Arrays.fill(im1, 0xff585858);
        // Only the 256x256 corner of the 400x300 paint is compared.
        assertArrayEquals(im1, shown().getRGB(0, 0, 256, 256, null, 0, 256));
    }

    /** The data canvas holds the 8x6 block from (x,y), and the canvas shows it 15 times larger there. */
    private void assertMagnified(BufferedImage in, int x, int y) throws Exception
    {
        int[] block = in.getRGB(x, y, 8, 6, null, 0, 8);
        assertArrayEquals(block, Arrays.copyOf((int[]) field(app.dataCanvas, "rgb"), 48));
        BufferedImage seen = shown();
        for (int j = 0; j < 6; j++) {
            for (int i = 0; i < 8; i++) {
                // Offset 14 is the last column of each 15-pixel square.
                assertEquals(block[j * 8 + i], seen.getRGB(x + 15 * i + 14, y + 15 * j));
            }
        }
    }

    /** Opaque, with channels that vary differently in x and y, some steeply. */
    private static BufferedImage pattern()
    {
        BufferedImage im = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // The alpha byte 0xff keeps the image opaque. Red steps by 7 per column and green
                // by 37 per row, so neighbouring pixels differ sharply.
                im.setRGB(x, y, 0xff000000 | (x * 7 + y) % 256 << 16 | (y * 37 + x * 3) % 256 << 8
                        | (x * y) % 200);
            }
        }
        return im;
    }

    private static int channel(BufferedImage im, int x, int y, int shift)
    {
        return im.getRGB(x, y) >> shift & 255;
    }

    private BufferedImage give(BufferedImage im) throws Exception
    {
        // The app's image field is private, so it is set by reflection, and the canvas is given
        // the same image.
        Field f = IView.class.getDeclaredField("bImage");
        f.setAccessible(true);
        f.set(app, im);
        app.imageCanvas.setImage(im);
        return im;
    }

    /** What the image canvas paints. */
    private BufferedImage shown()
    {
        BufferedImage out = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        app.imageCanvas.paintComponent(out.createGraphics());
        return out;
    }

    private void mouse(int id, int x, int y)
    {
        // Every event, drags included, carries button 1 as pressed.
        app.imageCanvas.dispatchEvent(new MouseEvent(app.imageCanvas, id, 0L,
                MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private AbstractButton button(String name)
    {
        return find(app.getContentPane(), name);
    }

    private static AbstractButton find(Container c, String name)
    {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton b
                    && (name.equals(b.getText()) || name.equals(b.getToolTipText()))) {
                return b;
            }
            // Depth-first, children before later siblings; returns null when nothing matches.
            AbstractButton found = child instanceof Container sub ? find(sub, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
