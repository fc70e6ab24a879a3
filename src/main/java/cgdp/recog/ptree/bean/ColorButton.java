/*
 * Square color swatch button whose starting background is parsed from a "#rrggbb" string and
 * which, when executed, passes itself to the mediator's color chooser; the static helpers check
 * such strings and convert between them and Color.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ColorButton extends JButton implements CommandImpl {
    public ColorButton(ActionListener listener, MediatorImpl mediatorImpl, String sColor) {
        m_mediatorImpl = mediatorImpl;
        setPreferredSize(new Dimension(40, 40));
        setBackground(str2Color(sColor));
        addActionListener(listener);
    }
    /**
     * Accepts exactly seven characters: a leading # and six that Integer.parseInt reads in base
     * 16.
     */
    public static boolean isColor(String sColor) {
    	if (sColor.length() != 7)
    		return false;
    	if (!sColor.startsWith("#"))
    		return false;
    	
    	try {
    		Integer.parseInt(sColor.substring(1), 16);
    	} catch (Exception e) {
    		return false;
    	}
    	
    	return true;
    }
    /**
     * Does no checking, so malformed input throws; "#1A2B3C" gives red 26, green 43, blue 60.
     */
    public static Color str2Color(String sColor) {
    	int icolor = Integer.parseInt(sColor.substring(1), 16);
    	
    	return new Color((icolor >> 16) & 0xff,
    					 (icolor >>  8) & 0xff,
    					 icolor         & 0xff);

    }
    /**
     * Pads each component to two lowercase hex digits, so Color(10, 0, 255) gives "#0a00ff".
     */
    public static String color2Str(Color color) {
    	String s;
    	
    	s = Integer.toString(color.getRed(), 16);
    	if (s.length() == 1)
    		s = "0" + s;
    	String sColor = s;
    	s = Integer.toString(color.getGreen(), 16);
    	if (s.length() == 1)
    		s = "0" + s;
    	sColor += s;
    	s = Integer.toString(color.getBlue(), 16);
    	if (s.length() == 1)
    		s = "0" + s;
    	sColor += s;
    	
    	sColor = "#" + sColor;
    	return sColor;
    }
    
    public void execute() {
        m_mediatorImpl.chooseColor(this);
    }

    MediatorImpl m_mediatorImpl;
}
