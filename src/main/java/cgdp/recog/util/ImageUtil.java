/*
 * Renders a taxonomy tree or Venn figure into an off-screen image and saves it as a PNG file. Each
 * public method makes a white image of the requested size, lets the renderer draw on it, releases
 * the graphics, then asks the user where to save. Write failures are logged and shown in a dialog
 * instead of being thrown.
 */
package cgdp.recog.util;

import cgdp.recog.set.venn.VennRenderer;
import cgdp.recog.taxonomy.map.TaxTreeRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Saves figures as PNG images.
 */
public class ImageUtil {

    private static final ApplicationLogger logger = new ApplicationLogger(ImageUtil.class);

    private ImageUtil() {
    }

    public static void doSaveAsPNG(TaxTreeRenderer renderer, int width, int height, Component parent) {
        BufferedImage image = createImage(width, height);
        Graphics2D g2 = image.createGraphics();
        renderer.draw(g2);
        g2.dispose();
        save(image, parent);
    }

    public static void doSaveAsPNG(VennRenderer renderer, int width, int height, Component parent) {
        BufferedImage image = createImage(width, height);
        Graphics2D g2 = image.createGraphics();
        // The Venn renderer gets the image size before drawing. The tree renderer is not resized.
        renderer.setSize(width, height);
        renderer.draw(g2);
        g2.dispose();
        save(image, parent);
    }

    private static BufferedImage createImage(int width, int height) {
        // BufferedImage rejects a width or height of 0 or less, so each is raised to at least 1
        // pixel.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        // A TYPE_INT_RGB image starts black, so it is painted white before the figure is drawn.
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, width, height);
        g2.dispose();
        return image;
    }

    /**
     * Asks for a file (".png" is added) and writes the image to it.
     */
    private static void save(BufferedImage image, Component parent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG image (*.png)", "png"));
        // Cancelling the dialog leaves nothing written.
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return;
        // The extension is matched in any case, e.g. "fig" becomes "fig.png" and "fig.PNG" is
        // kept.
        String path = FileUtil.addExtension(chooser.getSelectedFile().getAbsolutePath(), ".png");
        // If the file exists and the user declines, the method returns without writing.
        if (!FileUtil.validateOverwrite(parent, path)) return;
        try {
            ImageIO.write(image, "png", new File(path));
        } catch (IOException e) {
            String message = "Fail to save the image. " + path;
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }
}
