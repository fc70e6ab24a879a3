package cgdp.recog.util;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Base of the program's secondary windows: a JFrame with the program icon.
 */
public class ApplicationFrame extends JFrame {

    public ApplicationFrame() {
        this("");
    }

    public ApplicationFrame(String title) {
        super(title);
        // The icon is found through the startup class's loader. When it is missing, the frame
        // keeps no set icon.
        URL icon = JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/frameicon.png");
        if (icon != null) {
            setIconImage(new ImageIcon(icon).getImage());
        }
    }
}
