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

//===================
//===================
//PUO' DERIVARE DA PANEL?
public class ZDataCanvas
        extends JComponent {

    /**
     * Fixed size: preferred, minimum and maximum all return these values, so the layout never
     * stretches the panel.
     */
    private static final int WIDTH = 210;
    private static final int HEIGHT = 300;

    //non eviterei di usare altri nomi per le matrici al fine di riutilizzarle???
    //pur se con nomi piu' generali?
    private int nrCols, nrRows;
    /**
     * Must hold nrRows * nrCols values; the 8 x 6 grid from ZImageCanvas uses 48 of the 1000
     * slots.
     */
    private int[] rgb = new int[1000];

    //color map contiene la mappa di colori (dei pixel in zoom)
    private ColorModel cmd;

    //==========================
    //costruttore
    public ZDataCanvas() {

        nrCols = 5;
        nrRows = 5;

        for (int i = 0; i < nrRows * nrCols; i++) {
            rgb[i] = 0;
        }

    }

    //==========================
    //chiamata una volta sola all'inizio
    public void setArrayParams(int nrCols, int nrRows, ColorModel cmd) {

        this.nrRows = nrRows;
        this.nrCols = nrCols;
        this.cmd = cmd;
    }

    //=============
    //riceve numeri RGB e li prepara per la visualizzazione numerica
    //RIPETUTA CHIAMATA!
    public void setRGBNumeric(int[] rgbNum) {

        // Copies exactly rgbNum.length values, row-major with nrCols values per row. Longer than
        // 1000 throws.
        for (int i = 0; i < rgbNum.length; i++) {
            rgb[i] = rgbNum[i];
        }
        repaint();  //richiama paintComponent
    }

    //=============
    //scrive i numeri ottenuti da "setRGBNumeric"
    //Si appoggia alla tabella "rgb[]" di cui deve conoscere il formato:
    //"rgb", "nrRows" e "nrCols" ha significato solo qui
    @Override
    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.lightGray);
        g2d.fillRect(0, 0, WIDTH, HEIGHT);

        //utilizzo font non proporzionale (monospaziato)
        g2d.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));

        FontRenderContext frc = g2d.getFontRenderContext();

        Rectangle2D fontRectangle
                = g2d.getFont().getStringBounds("255", frc);

        LineMetrics lm = g2d.getFont().getLineMetrics("255", frc);
        float heightFont = lm.getAscent() - lm.getDescent();

        float fontWidth = (float) fontRectangle.getWidth();
        // Column gap is a quarter of the width of "255", the widest value printed.
        float nullFontWidth = fontWidth / 4;
        // Each cell holds three lines spaced 1.5 font heights apart, plus one font height before
        // the next row.
        float rgbTripleHeight = 3 * (1.5f * heightFont) + 1 * heightFont;

        float widthSpace = fontWidth + nullFontWidth;
        float dimHShift = 1.5f * heightFont;

        int r, gre, b;
        float xCoor, yCoor;

        for (int indRow = 0; indRow < nrRows; indRow++) {
            for (int indCol = 0; indCol < nrCols; indCol++) {

                // Values are read at row * nrCols + col; with 8 columns, row 1, col 2 is index 10.
                // The color model splits each ARGB int into channels.
                r = cmd.getRed(rgb[indRow * nrCols + indCol]);
                b = cmd.getBlue(rgb[indRow * nrCols + indCol]);
                gre = cmd.getGreen(rgb[indRow * nrCols + indCol]);

                xCoor = indCol * widthSpace;
                yCoor = indRow * rgbTripleHeight;

                g2d.setColor(Color.red);
                g2d.drawString(String.valueOf(r), xCoor, yCoor + dimHShift);

                g2d.setColor(Color.green);
                g2d.drawString(String.valueOf(gre), xCoor, yCoor + 2 * dimHShift);

                g2d.setColor(Color.blue);
                g2d.drawString(String.valueOf(b), xCoor, yCoor + 3 * dimHShift);

            }
        }

    }//paintComponent

    //--------------------------
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

}//ZDataCanvas
