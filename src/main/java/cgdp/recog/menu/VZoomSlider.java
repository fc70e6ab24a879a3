/*
 * Vertical slider whose settled value is sent to the mediator as the cluster map's vertical zoom;
 * the slider listens to its own changes.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is vertical zoom slider
 * 
 */
public class VZoomSlider extends JSlider implements ChangeListener {

	MediatorImpl m_mediatorImpl;
	
	/**
	 * Constructor
	 * @param m_mediatorImpl MediatorImpl
	 */
	public VZoomSlider(MediatorImpl m_mediatorImpl) {
		// Range is 2 to 100, starting at the saved minimum cluster height; JSlider throws
		// IllegalArgumentException if that saved value lies outside the range.
		super(2, 100,OptionTbl.getInstance().getOptionValues().getMinClusterH());
		addChangeListener(this);
		this.m_mediatorImpl = m_mediatorImpl;
	}

	public void stateChanged(ChangeEvent e){
		JSlider source = (JSlider)e.getSource();
		// Intermediate values while dragging are skipped, so the map is redrawn once when the
		// thumb is released.
		if (!source.getValueIsAdjusting()) {
			m_mediatorImpl.setVerticalZoomClusterMap(source.getValue());
		}
	}
}
