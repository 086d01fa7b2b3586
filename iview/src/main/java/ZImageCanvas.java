import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

//=================
//=================
public class ZImageCanvas
        extends JComponent {

    //src e dst: 2 matrici
    //"src" contiene il vettore di partenza (selezionato)
    //"dst" contiene il vettore di arrivo (vettore "zoomedImage")

    private static final int WIDTH = 400;
    private static final int HEIGHT = 300;

    /**
     * An 8 x 6 pixel selection, each pixel enlarged 15 times, gives a 120 x 90 zoomed image.
     */
    private static final int W_SELIM = 8;
    private static final int H_SELIM = 6;
    private static final int ZOOM = 15;
    private static final int W_ZOOMD = W_SELIM * ZOOM;
    private static final int H_ZOOMD = H_SELIM * ZOOM;

    //coordinate pixel in alto a sx davanti al quale mouse
    //mouse ha coordinate in input ma lo vedi come coordinate immagine
    int xC, yC;

    private BufferedImage image;
    private BufferedImage selectedImage;
    private BufferedImage zoomedImage;

    private int[] temp = new int[ZOOM * ZOOM];
    int[] src = new int[W_SELIM * H_SELIM];
    private int[] dst = new int[W_ZOOMD * H_ZOOMD];

    ZDataCanvas dC;

    private boolean drawZoom = false;

    //==========================
    //costruttore
    public ZImageCanvas(BufferedImage image, ZDataCanvas dC) {

        this.image = image;
        this.dC = dC;

        selectedImage = new BufferedImage(W_SELIM, H_SELIM, BufferedImage.TYPE_INT_ARGB);

        zoomedImage = new BufferedImage(W_ZOOMD, H_ZOOMD, BufferedImage.TYPE_INT_ARGB);

        //passo al dataCanvas il numero di blocchi orizzontale, il numero di blocchi
        //verticale e il colore
        this.dC.setArrayParams(W_SELIM, H_SELIM, selectedImage.getColorModel());

        addMouseMotionListener(new MouseMotionAdapter() {

            //sarebbe bello mettere drag -> crea un rettangolo, rilascio -> toglie quella visualizzazione
            //ingrandita!
            //chi mi dice a quale oggetto appartengano questi eventi?
            //come devo agganciare il listener?
            //prima ho capito che occore agganciarlo all'oggetto che fa emergere l'evento
            //quindi toglierei sicuramente "this" e metterei un altro oggetto???
            public void mouseDragged(MouseEvent e) {

                // Mouse coordinates are used directly as image coordinates because the image is
                // drawn at (0,0).
                xC = e.getX();
                yC = e.getY();

                makeMagnifiedImage();
                dC.setRGBNumeric(src);

                repaint();

            }
        });

        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {

                xC = e.getX();
                yC = e.getY();

                // Only a press turns the overlay on; dragging just moves it.
                setDrawZoom();
                makeMagnifiedImage();
                dC.setRGBNumeric(src);

                repaint();

            }
        });

    }//costruttore
    //--------------------------

    public void setImage(BufferedImage image) {

        this.image = image;

    }

    public void setDrawZoom() {

        drawZoom = true;
    }

    public void resetDrawZoom() {

        drawZoom = false;
    }

    //==========================

    final void makeMagnifiedImage() {

        // Reads the 8 x 6 block whose top-left is the mouse point. Near the right and bottom edges
        // or outside the image, the block is moved inside it, as getRGB needs.
        xC = Math.max(0, Math.min(xC, image.getWidth() - W_SELIM));
        yC = Math.max(0, Math.min(yC, image.getHeight() - H_SELIM));
        src = image.getRGB(xC, yC, W_SELIM, H_SELIM, src, 0, W_SELIM);

    int argb;

        //ogni pixel selezionato diventa un blocco ZOOM x ZOOM in "dst"
        for (int i = 0; i < W_SELIM; i++) {
            for (int j = 0; j < H_SELIM; j++) {

                argb = src[j * W_SELIM + i];

                // Pixel (i,j) fills a 15 x 15 block in dst; for i=2, j=1 that is columns 30 to 44
                // and rows 15 to 29.
                for (int k = i * ZOOM; k < (i + 1) * ZOOM; k++) {
                    for (int g = j * ZOOM; g < (j + 1) * ZOOM; g++) {

                        dst[g * W_ZOOMD + k] = argb;
                    }
                }

                zoomedImage.setRGB(0, 0, W_ZOOMD, H_ZOOMD, dst, 0, W_ZOOMD);

            }
        }
        

    }

    //==========================
    //metodi eseguiti
    @Override
    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(Color.yellow);
        // Fills the full 400 x 300 area, so a smaller image shows yellow around it.
        g2d.fillRect(0, 0, WIDTH, HEIGHT);

        g2d.drawImage(image, 0, 0, null);

        g2d.setColor(Color.black);

        if (drawZoom) {
            // The enlarged view is drawn with its top-left at the selected block's, covering the
            // selected pixels.
            g2d.drawImage(zoomedImage, xC, yC, null);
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

}//ZImageCanvas
