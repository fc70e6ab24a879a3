/*
 * Horizontal zoom slider over the range 2 to 100, starting at the saved minimum cluster width. It
 * forwards each settled value to the mediator's setMinClusterW.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 水平ズームスライダークラス。
 */
public class HZoomSlider extends JSlider implements ChangeListener {
   MediatorImpl m_mediatorImpl;

   /**
    * HZoomSliderクラスのインスタンスを構築する。
    * @param mediatorImpl
    */
   public HZoomSlider(MediatorImpl mediatorImpl) {
      // JSlider rejects a start value outside the range, so the saved width must lie between 2 and
      // 100.
      super(2, 100, OptionTbl.getInstance().getOptionValues().getMinClusterW());
      addChangeListener(this);
      m_mediatorImpl = mediatorImpl;
   }

   @Override
   public void stateChanged(ChangeEvent e) {
      // Intermediate drag events are skipped, so dragging from 10 to 40 sends only 40.
      if (!((JSlider)e.getSource()).getValueIsAdjusting()) {
         int minClusterW = ((JSlider)e.getSource()).getValue();
         m_mediatorImpl.setMinClusterW(minClusterW);
      }
   }
}
