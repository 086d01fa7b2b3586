/*
 * Draws the red, green and blue values of a small block of pixels as a grid of numbers, each cell
 * a stack of three coloured lines. ZImageCanvas sets the grid shape and colour model once through
 * setArrayParams in its constructor, then pushes new packed RGB values through setRGBNumeric on
 * every mouse move, which triggers a repaint. paintComponent reads cmd, so setArrayParams has to
 * run before the first paint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

import javax.swing.JComponent;

public class ZDataCanvas extends JComponent
{

    private static final int WIDTH = 210;
    private static final int HEIGHT = 256;
    private int nrCols;
    private int nrRows;
    /**
     * Holds up to 1000 packed pixels; paintComponent reads the first nrCols*nrRows of them, so
     * setRGBNumeric input must fit in this array.
     */
    private int[] rgb = new int[1000];
    private ColorModel cmd;

    public ZDataCanvas()
    {

        nrCols = 5;
        nrRows = 5;
        for (int i = 0; i < nrCols * nrRows; i++) {
            rgb[i] = 0;
        }
    }
    public void setArrayParams(int nC, int nR,
            ColorModel cm)
    {

        nrRows = nR;
        nrCols = nC;
        cmd = cm;
    }// called from MouseMotionListener

    public void setRGBNumeric(int rgb1[])
    {

        for (int i = 0; i < rgb1.length; i++) {
            rgb[i] = rgb1[i];
        }
        repaint();
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.lightGray);
        g2.fillRect(0, 0, WIDTH, HEIGHT);

        int ir = 0;
        int ig = 0;
        int ib = 0;
        Font font = new Font("Monospaced", Font.PLAIN, 11);
        g2.setFont(font);
        FontRenderContext frc = g2.getFontRenderContext();
        Rectangle2D stringBounds =
                g2.getFont().getStringBounds("255", frc);
        LineMetrics lineMetrics =
                g2.getFont().getLineMetrics("255", frc);
        float stringHeight =
                lineMetrics.getAscent() - lineMetrics.getDescent();
        float stringwidth =
                (float) (stringBounds.getWidth());

        float x0 = stringwidth / 4.f;
        float y0 = 1.5f * stringHeight;
        float y1 = stringHeight * 1.f;
        float yd = 3.0f * y0 + y1;
        float xd = stringwidth + x0;

        // ipos is row-major with stride nrCols.
        for (int irow = 0; irow < nrRows; irow++) {
            for (int jcol = 0; jcol < nrCols; jcol++) {
                int ipos = irow * nrCols + jcol;
                int cc = rgb[ipos];
                ir = cmd.getRed(cc);
                ib = cmd.getBlue(cc);
                ig = cmd.getGreen(cc);
                float boxStartX = xd * jcol;
                float boxStartY = yd * irow;
                g2.setColor(Color.red);
                g2.drawString(String.valueOf(ir), boxStartX, y0 + boxStartY);
                g2.setColor(Color.green);
                g2.drawString(String.valueOf(ig), boxStartX, 2 * y0 + boxStartY);
                g2.setColor(Color.blue);
                g2.drawString(String.valueOf(ib), boxStartX, 3 * y0 + boxStartY);
            }
        }


    }

    public Dimension getPreferredSize()
    {
        return new Dimension(WIDTH, HEIGHT);
    }

    public Dimension getMinimumSize()
    {
        // Minimum and maximum equal the preferred size, so the horizontal Box keeps this panel
        // fixed at 210 by 256.
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }
}
