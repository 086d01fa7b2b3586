/*
 * Builds a Swing applet, also runnable as a desktop window through main, that loads one of several
 * bundled GIF images and transforms it with a user-entered 3x3 convolution or a brightness
 * rescale. The current picture lives in the field bImage: loadImage creates it, and filter and
 * rescale1 each replace it with a newly allocated result. Every button handler then hands the new
 * object to imageCanvas through setImage and repaints, because the canvas keeps its own reference.
 * init places the two canvases side by side with a tabbed control panel on the right, and
 * ZImageCanvas reports the pixels under the mouse to ZDataCanvas.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.RescaleOp;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class IProc extends JApplet
{

    int width;
    int height;
    /**
     * Scratch buffer for getMax, sized for a 256 by 256 block of packed RGB ints, which getRGB
     * fills in place.
     */
    private int[] src = new int[256 * 256];
    /**
     * Largest channel value found by the last getMax call; rescale1 calls getMax immediately
     * before reading it.
     */
    private float fmax;
    ZImageCanvas imageCanvas;
    ZDataCanvas dataCanvas;
    BufferedImage bImage;
    public double[] scaling;
    /**
     * Coefficients shared by the Go 3x3 handler and filter; only the first nine entries, in row
     * order t11 to t33, form the 3x3 Kernel.
     */
    private float[] kern = new float[25];



    public void init()
    {

        for (int i = 0; i < kern.length; i++) {
            kern[i] = 0.0f;
        }
        ZCons.DEBUG = true;
        // The first image must be loaded before the canvas is built, because ZImageCanvas receives
        // bImage in its constructor.
        loadImage("lena.gif");

        Container cH = Box.createHorizontalBox();
        if (ZCons.DEBUG) {
            cH.setBackground(Color.yellow);
        }
        // canvas 1
        dataCanvas = new ZDataCanvas();
        // dataCanvas is created first because the ZImageCanvas constructor immediately calls its
        // setArrayParams.
        imageCanvas = new ZImageCanvas(bImage, dataCanvas);
        cH.add(imageCanvas);
        cH.add(Box.createHorizontalStrut(10));
        // canvas 2
        cH.add(dataCanvas);
        cH.add(Box.createHorizontalStrut(10));

// menu build up
        JTabbedPane tab = new JTabbedPane();
//input from files
        JPanel fromFilePane= new JPanel();
        fromFilePane.setLayout(new GridLayout(3, 2));
        ImageIcon icon = new ImageIcon(getClass().getResource("lenaIcon.gif"));
        JButton b1 = new JButton(icon);
        fromFilePane.add(b1);
        b1.setToolTipText("Load Image 1");
        ImageIcon icon1 = new ImageIcon(getClass().getResource("baboonIcon.gif"));
        JButton b2 = new JButton(icon1);
        b2.setToolTipText("Load Image 2");
        fromFilePane.add(b2);
        ImageIcon icon2 = new ImageIcon(getClass().getResource("cameraIcon.gif"));
        JButton b3 = new JButton(icon2);
        b3.setToolTipText("Load Image 3");
        fromFilePane.add(b3);
        ImageIcon icon3 = new ImageIcon(getClass().getResource("embryosIcon.gif"));
        JButton b4 = new JButton(icon3);
        fromFilePane.add(b4);
        b4.setToolTipText("Load Image 4");
        ImageIcon icon4 = new ImageIcon(getClass().getResource("PetScanIcon.gif"));
        JButton b5 = new JButton(icon4);
        fromFilePane.add(b5);
        b5.setToolTipText("Load Image 5");
        JButton b6 = new JButton("Test");
        fromFilePane.add(b6);
        b6.setToolTipText("Load Image 6");
// Convolutions with 3*3 mask
        Container c33mask = Box.createVerticalBox();
        JPanel p33mask = new JPanel();
        p33mask.setLayout(new GridLayout(3, 3));
        JTextField t11 = new JTextField("0");
        p33mask.add(t11);
        JTextField t12 = new JTextField("0");
        p33mask.add(t12);
        JTextField t13 = new JTextField("0");
        p33mask.add(t13);
        JTextField t21 = new JTextField("0");
        p33mask.add(t21);
        // The fields start as the identity kernel: only the centre is 1, so with divisor 1 each
        // pixel comes back unchanged apart from the zeroed border.
        JTextField t22 = new JTextField("1");
        p33mask.add(t22);
        JTextField t23 = new JTextField("0");
        p33mask.add(t23);
        JTextField t31 = new JTextField("0");
        p33mask.add(t31);
        JTextField t32 = new JTextField("0");
        p33mask.add(t32);
        JTextField t33 = new JTextField("0");
        p33mask.add(t33);
        final JTextField n33 = new JTextField("1", 5);
        JButton go33 = new JButton("Go 3x3");
        go33.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // All nine cells are re-read on every click, so the in-place division done by
                // filter on an earlier click never carries over. Non-numeric text makes parseFloat
                // throw NumberFormatException before filter runs, so the image stays as it was.
                kern[0] = Float.parseFloat(t11.getText());
                kern[1] = Float.parseFloat(t12.getText());
                kern[2] = Float.parseFloat(t13.getText());
                kern[3] = Float.parseFloat(t21.getText());
                kern[4] = Float.parseFloat(t22.getText());
                kern[5] = Float.parseFloat(t23.getText());
                kern[6] = Float.parseFloat(t31.getText());
                kern[7] = Float.parseFloat(t32.getText());
                kern[8] = Float.parseFloat(t33.getText());

                // The divisor normalises the mask: with all nine cells set to 1 and 9 entered
                // here, each weight becomes 1/9 and a flat area of 90 stays 90.
                float div33 = Float.parseFloat(n33.getText());
                filter(kern, div33);
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        JLabel lDivdby = new JLabel("Divide by ");
        JPanel pGO = new JPanel();
        pGO.add(lDivdby);
        pGO.add(n33);
        c33mask.add(p33mask);
        c33mask.add(pGO);
        c33mask.add(go33);
// pointwise processing
        Container cPoint = Box.createVerticalBox();
        JPanel pR = new JPanel();
        pR.add(new JLabel("New Max"));
        final JTextField res1 = new JTextField("0", 5);
        pR.add(res1);
        cPoint.add(pR);
        JButton dR = new JButton("Rescale");

        dR.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                float nmax = Float.parseFloat(res1.getText());
                // If the brightest channel is 200 and 255 is entered, the factor is 1.275, so a
                // channel of 100 becomes about 127.
                rescale1(nmax);
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        cPoint.add(dR);
// global menu

        tab.addTab("Input", fromFilePane);
        tab.addTab("Conv", c33mask);
        tab.addTab("Point", cPoint);

// Actionlisterners
        b1.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The overlay is turned off so the enlargement built from the old image's pixels
                // is not painted over the new one.
                imageCanvas.resetDrawZoom();
                loadImage("lena.gif");
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        b2.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                imageCanvas.resetDrawZoom();
                loadImage("baboon.gif");
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        b3.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                loadImage("camera.gif");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        b4.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                loadImage("embryos.gif");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        b5.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                loadImage("PetScan.gif");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
        b6.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                loadImage("test1.gif");
                imageCanvas.resetDrawZoom();
                imageCanvas.setImage(bImage);
                imageCanvas.repaint();
            }
        });
// layout
        Container pane = getContentPane();
        // The canvas row fills the centre and the tabs sit to the east; setSize then takes the
        // combined preferred size, which is fixed for both canvases.
        pane.setLayout(new BorderLayout());
        pane.add(cH, BorderLayout.CENTER);
        pane.add(tab, BorderLayout.EAST);
        setSize(pane.getPreferredSize());
        imageCanvas.repaint();

    }

    final void loadImage(String fileName)
    {

        // ImageIcon loads the resource synchronously, so the width and height below are known; the
        // name is resolved relative to this class on the classpath.
        Image image = (new ImageIcon(getClass().getResource(fileName))).getImage();
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // Copying into a TYPE_INT_RGB buffer gives the filters and getRGB one packed-int layout
        // with no alpha, whatever the GIF's own format.
        bImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        bImage.createGraphics().drawImage(image, 0, 0, null);

    }
// Invokes java.awt.image.Kernel

    private void filterLaplacian()
    {

        // The weights sum to 1, so flat regions keep their value while differences are amplified:
        // a pixel of 100 among four neighbours of 90 becomes 5*100 - 4*90 = 140.
        float[] sharpen = {
            0.0f, -1.0f, 0.0f,
            -1.0f, 5.0f, -1.0f,
            0.0f, -1.0f, 0.0f
        };

        Kernel sharpenKernel =
                new Kernel(3, 3, sharpen);
        ConvolveOp sharpenOp =
                new ConvolveOp(sharpenKernel);
        // ConvolveOp cannot write into its own source, so a fresh destination of the same size and
        // type is allocated and then replaces bImage.
        BufferedImage buffImage = new BufferedImage(bImage.getWidth(), bImage.getHeight(), bImage.getType());
        // The default ConvolveOp edge mode is EDGE_ZERO_FILL, so the one-pixel border of the
        // result is black.
        sharpenOp.filter(bImage, buffImage);
        bImage = buffImage;
    }

    private void filter(float[] kernel, float div)
    {
// devide by div value first
        for (int i = 0; i < kernel.length; i++) {
            // The array is changed in place, so callers must refill it before filtering again;
            // with div 2 a centre weight of 1 becomes 0.5.
            kernel[i] /= div;
        }

        Kernel smoothKernel =
                new Kernel(3, 3, kernel);
        ConvolveOp smoothOp =
                new ConvolveOp(smoothKernel);
        BufferedImage buffImage = new BufferedImage(bImage.getWidth(), bImage.getHeight(), bImage.getType());
        smoothOp.filter(bImage, buffImage);
        bImage = buffImage;
    }

    private void rescale1(float nmax)
    {

        getMax();
        RescaleOp rescaleOp =
                new RescaleOp(nmax / fmax, 0.0f, null);
        BufferedImage buffImage = new BufferedImage(bImage.getWidth(), bImage.getHeight(), bImage.getType());
        rescaleOp.filter(bImage, buffImage);
        bImage = buffImage;
    }

    private void filterBlurr()
    {
        // Equal weights average the 3 by 3 neighbourhood: one row of 0 and two rows of 90 give 540
        // / 9 = 60.
        float s = 1.0f / 9;
        float[] blurKernel = new float[9];
        for (int i = 0; i < 9; i++) {
            blurKernel[i] = s;
        }
        Kernel blurKernel1 =
                new Kernel(3, 3, blurKernel);
        ConvolveOp blurOp =
                new ConvolveOp(blurKernel1);
        BufferedImage buffImage = new BufferedImage(bImage.getWidth(), bImage.getHeight(), bImage.getType());
        blurOp.filter(bImage, buffImage);
        bImage = buffImage;
    }

    void getMax()
    {
        int r = 0, g = 0, b = 0;

        // Only the top-left 256 by 256 block is read, so the image must be at least that large.
        src = bImage.getRGB(0, 0, 256, 256, src, 0, 256);
        ColorModel cm = bImage.getColorModel();
        int max = 0;
        // The maximum spans all three channels: pixels (10,200,30) and (250,0,0) give 250.
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                r = cm.getRed(src[y * 256 + x]);
                b = cm.getBlue(src[y * 256 + x]);
                g = cm.getGreen(src[y * 256 + x]);
                if (g > max) {
                    max = g;
                }
                if (b > max) {
                    max = b;
                }
                if (r > max) {
                    max = r;
                }
            }
        }
        fmax = max;
    }

    public static void main(String args[])
    {
// replace J-applets as main programs
        JApplet iProc = new IProc();

        JFrame iProcFrame = new JFrame();
        iProcFrame.setSize(627, 266);
        Container pane = iProcFrame.getContentPane();
        pane.add("Center", iProc);
        iProc.init();
        iProc.start();
        iProcFrame.setVisible(true);
    }
}
