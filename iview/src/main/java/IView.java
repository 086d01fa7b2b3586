/*
 * Loads a picture from the classpath into an ARGB buffer and shows it in an image canvas beside a
 * data canvas, under a toolbar of five load buttons and two 3x3 convolution filters. Every handler
 * works on the shared bImage field. loadImage or a filter method replaces that buffer, then the
 * handler passes it to imageCanvas with setImage and repaints, because the canvas keeps its own
 * reference to the old buffer. Filters work on whatever bImage currently holds, so repeated clicks
 * compound.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

//=================
//=================
public class IView extends JApplet {

  int width, height;
  ZImageCanvas imageCanvas;
  ZDataCanvas dataCanvas;
  private BufferedImage bImage;

  public double[] scaling;

//----------------------------------------------------------------------------
    //MAIN - esecuzione come applicazione: inserisce l'applet in un frame
    //e chiama esplicitamente init() e start()
    public static void main(String s[]) {
        JApplet a=new IView();
        JFrame f=new JFrame();
        f.setSize(625, 350);
        f.getContentPane().add("Center", a);
        a.init();
        a.start();
    	f.setVisible(true);
    }
 //----------------------------------------------------------------------------
 public void init() {
        // Set before the panel is built, so the check below paints the panel yellow.
        ZCons.DEBUG = true;

        // Fills bImage first, because ZImageCanvas receives the buffer in its constructor.
        loadImage("Atest.gif"); //debug

        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout()); //center by default
        if (ZCons.DEBUG) {
            p1.setBackground(Color.yellow);
        }

        // Created before imageCanvas, whose constructor calls setArrayParams on it.
        dataCanvas = new ZDataCanvas();
        imageCanvas = new ZImageCanvas(bImage, dataCanvas);

        p1.add(imageCanvas);
        p1.add(dataCanvas);

        JToolBar tb = new JToolBar();

        ImageIcon reload=new ImageIcon(getClass().getResource("ImIcon1.gif"));
        JButton reloadB=new JButton(reload);
        tb.add(reloadB);
        reloadB.setToolTipText("Load Image 1");

        ImageIcon reload1=new ImageIcon(getClass().getResource("ImIcon2.gif"));
        JButton reloadB1=new JButton(reload1);
        reloadB1.setToolTipText("Load Image 2");
        tb.add(reloadB1);

        ImageIcon reload2=new ImageIcon(getClass().getResource("ImIcon3.gif"));
        JButton reloadB2=new JButton(reload2);
        reloadB2.setToolTipText("Load Image 3");
        tb.add(reloadB2);

        ImageIcon reload3=new ImageIcon(getClass().getResource("ImIcon4.gif"));
        JButton reloadB3=new JButton(reload3);
        tb.add(reloadB3);
        reloadB3.setToolTipText("Load Image 4");

        ImageIcon reload4=new ImageIcon(getClass().getResource("ImIcon5.gif"));
        JButton reloadB4=new JButton(reload4);
        tb.add(reloadB4);
        reloadB4.setToolTipText("Load Image 5");

        tb.addSeparator();
        tb.addSeparator();

        JButton LapB=new JButton("Sharp");
        tb.add(LapB);
        LapB.setToolTipText("Sharpening");

        JButton BlurrB=new JButton("Blur");
        tb.add(BlurrB);
        BlurrB.setToolTipText("Smoothing");

        // The first two handlers clear the zoom flag before loading and the other three after;
        // both finish before setImage and repaint, so the result is the same.
        reloadB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides the enlarged view, so the zoom built from the previous picture is not
                // drawn until the next mouse press.
                imageCanvas.resetDrawZoom();
                loadImage("Im1.gif");
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });

        reloadB1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                imageCanvas.resetDrawZoom();
                loadImage("Im2.gif");
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });

        reloadB2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadImage("Im3.gif");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
       });

        reloadB3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadImage("Im4.gif");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
       });

        reloadB4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadImage("Im5.jpg");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
       });

        LapB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The zoom flag is left set, so the enlarged view keeps showing the unfiltered
                // pixels until the mouse is pressed or dragged again.
                filterLaplacian();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
       });

        BlurrB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filterBlurr();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
       });

    //=================DISPOSIZIONE COMPONENTI
    Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(p1, BorderLayout.CENTER);
        cp.add(tb, BorderLayout.NORTH);
    //cp dimension: come stanno i due componenti
        System.out.println("Cont Dim = " + cp.getPreferredSize());

        // Both canvases report fixed preferred sizes, 400x300 and 210x300, so this size follows
        // from them and the toolbar.
        setSize(cp.getPreferredSize());

        imageCanvas.repaint();

}

/**
 * ImageIcon waits until the picture is loaded, so the width and height read below are the real
 * ones; drawing into an ARGB buffer gives the filters and getRGB a known int pixel layout.
 */
private void loadImage(String name) {
        //load an image from the classpath
        ImageIcon iconImage = new ImageIcon(getClass().getResource(name));
        Image image = iconImage.getImage();

        //image size
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        System.out.println("Loading " + name);

        // create an image buffered to manipulate its pixels
        bImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D big = bImage.createGraphics();
        big.drawImage(image, 0, 0, null);
    }

    //------------------------------------------------------------------------
    private void filterLaplacian() {

        // Centre weight 5 minus four neighbours sums to 1, so flat areas keep their value while
        // differences grow: a centre of 120 among neighbours of 100 gives 600 - 400 = 200.
        final float[] laplacian_data = {
            0.f, -1.f, 0.f,
            -1.f, 5.f, -1.f,
            0.f, -1.f, 0.f
        };
        Kernel kernel = new Kernel(3, 3, laplacian_data);

        // With the default edge condition, destination pixels within one pixel of the border are
        // set to zero, that is, transparent black in ARGB.
        ConvolveOp co = new ConvolveOp(kernel);

        // ConvolveOp cannot write into its own source, so the result goes to a new buffer of the
        // same size and type.
        BufferedImage flip = new BufferedImage(
                bImage.getWidth(), bImage.getHeight(),
                bImage.getType());

        co.filter(bImage, flip);

        // scambia i riferimenti
        bImage = flip;
    }

  private void filterBlurr() {
        // Nine equal weights that sum to 1 give the 3x3 mean: a single 255 pixel among zeros
        // becomes about 28 on each of the nine pixels around it.
        float[] blurr_data = new float[9];
        for (int k = 0; k < 9; k++) {
            blurr_data[k] = 1.f / 9.f;
        }
        Kernel kernel = new Kernel(3, 3, blurr_data);

        ConvolveOp co = new ConvolveOp(kernel);

        // A separate destination is needed here too, and the border pixels again come out as zero.
        BufferedImage flip = new BufferedImage(
                bImage.getWidth(), bImage.getHeight(),
                bImage.getType());

        co.filter(bImage, flip);

        // scambia i riferimenti
        bImage = flip;
    }

}
