/*
 * Shows the current image and follows the mouse: each move picks the 8 by 6 pixel block around the
 * cursor, sends its values to the ZDataCanvas and builds a 15 times enlarged 120 by 90 copy in
 * zoomedImage. A click sets drawZoom so that paintComponent overlays that copy at the block's
 * corner, and a release clears the flag. IProc swaps the image through setImage and clears the
 * flag through resetDrawZoom when it loads a file.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class ZImageCanvas extends JComponent
{


    private static final int WIDTH = 256;
    private static final int HEIGHT = 256;
    private static final int W_SELIM = 8;
    private static final int H_SELIM = 6;
    private static final int ZOOM = 15;
    private static final int W_ZOOMD = 120;
    private static final int H_ZOOMD = 90;
    /**
     * Top-left corner of the selected block, written by mouseMoved and read by makeMagnifiedImage
     * and paintComponent.
     */
    int xC;
    int yC;

    private BufferedImage image;
    private BufferedImage selectedImage,
            zoomedImage;
    private int[] temp = new int[ZOOM * ZOOM];
    int[] src = new int[W_SELIM * H_SELIM];
    private int[] dst = new int[W_ZOOMD * H_ZOOMD];
    ZDataCanvas dC;
    private boolean drawZoom = false;

    public ZImageCanvas(BufferedImage im, ZDataCanvas tc)
    {
        image = im;
        dC = tc;
        selectedImage = new BufferedImage(W_SELIM, H_SELIM, BufferedImage.TYPE_INT_RGB);
        zoomedImage = new BufferedImage(W_ZOOMD, H_ZOOMD, BufferedImage.TYPE_INT_RGB);
        dC.setArrayParams(W_SELIM, H_SELIM, selectedImage.getColorModel());

        addMouseMotionListener(new MouseMotionListener()
        {

            //Invoked when a mouse button is pressed on a component and then dragged.

            public void mouseDragged(MouseEvent e)
            {
            }

            // Invoked when the mouse button has been moved on a component (with no buttons no down).

            public void mouseMoved(MouseEvent e)
            {
                xC = e.getX();
                yC = e.getY();
                // Shifts by half the block (8/2, 6/2) so the cursor sits at its centre. Near the
                // edges the block is kept inside the image, as getSubimage needs.
                xC = Math.max(0, Math.min(xC - 4, image.getWidth() - W_SELIM));
                // Example on a 256-wide image: cursor x 254 gives 250, capped to 248; cursor x 2
                // gives -2, raised to 0.
                yC = Math.max(0, Math.min(yC - 3, image.getHeight() - H_SELIM));
                selectedImage = image.getSubimage(xC, yC, W_SELIM, H_SELIM);
                // Passing null makes getRGB allocate a fresh 48-entry row-ordered array, the
                // layout ZDataCanvas indexes.
                dC.setRGBNumeric(selectedImage.getRGB(0, 0, W_SELIM, H_SELIM, null, 0, W_SELIM));
                makeMagnifiedImage();
                repaint();
            }
        });

        addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Java delivers mouseClicked after mouseReleased, so a click leaves drawZoom true;
                // a release with no click, as after a drag, turns it off.
                setDrawZoom();
                repaint();
            }

            public void mousePressed(MouseEvent e)
            {
            }

            public void mouseReleased(MouseEvent e)
            {
                resetDrawZoom();
                repaint();
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }
        });
    }

    public void setImage(BufferedImage bI)
    {
        image = bI;
    }

    public void setDrawZoom()
    {
        drawZoom = true;
    }

    public void resetDrawZoom()
    {
        drawZoom = false;
    }

    final void makeMagnifiedImage()
    {
        // src holds exactly the 48 entries this 8 by 6 request needs, so getRGB refills it in
        // place.
        src = image.getRGB(xC, yC, W_SELIM, H_SELIM, src, 0, W_SELIM);

        for (int x = 0; x < W_SELIM; x++) {
            for (int y = 0; y < H_SELIM; y++) {
                int rgbN = src[y * W_SELIM + x];
                // Each source pixel fills a 15 by 15 square of dst: pixel (2,1) covers columns 30
                // to 44 and rows 15 to 29, and 8 by 6 pixels fill 120 by 90 exactly.
                for (int ix = ZOOM * x; ix < ZOOM * (x + 1); ix++) {
                    for (int iy = ZOOM * y; iy < ZOOM * (y + 1); iy++) {
                        dst[iy * W_ZOOMD + ix] = rgbN;
                    }
                }
                zoomedImage.setRGB(0, 0, W_ZOOMD, H_ZOOMD, dst, 0, W_ZOOMD);
            }
        }
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.green);
        // Green is painted first, so any part of the 256 square not covered by a smaller image
        // shows green.
        g2.fillRect(0, 0, WIDTH, HEIGHT);

        g2.drawImage(image, 0, 0, null);
        g2.setColor(Color.black);
        if (drawZoom) {
            g2.drawImage(zoomedImage, xC, yC, null);
        }
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(WIDTH, HEIGHT);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }
}
