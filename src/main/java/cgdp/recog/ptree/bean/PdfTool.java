/*
 * Toolbar button for writing a PDF. It starts disabled, registers itself with the mediator, and
 * execute forwards to writePdf.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class PdfTool
	extends JButton implements CommandImpl
{

	MediatorImpl m_mediatorImpl;

	public PdfTool( ActionListener listener, MediatorImpl mediator) {
		setToolTipText("PDF");
		setMargin(new Insets(0,0,0,0));
		setEnabled(false);
		try {
			// The icon is loaded through Utils.getResource relative to the named startup class. If
			// any exception occurs, the button shows the text "0" instead of an icon.
			setIcon( new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup"
					, "images/pdf.png")));
		}
		catch(Exception e){
			setText("0");
		}
		addActionListener( listener );
		m_mediatorImpl = mediator;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		m_mediatorImpl.writePdf();
	}

	/**
	 * Places the tooltip directly below the button, at the mouse's x position.
	 */
	public Point getToolTipLocation( MouseEvent e ) {
		return new Point( e.getX(), getSize().height );
	}
}
