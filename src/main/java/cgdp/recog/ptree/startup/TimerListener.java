/*
 * On each timer event this flips the reverse flag on the held Test object, then asks the main
 * window to refresh so the display follows the new flag.
 */
package cgdp.recog.ptree.startup;

import cgdp.recog.ptree.bean.PtreeMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles reverse color status.
 */
class TimerListener implements ActionListener{
	Test m_test;
	PtreeMainWindow m_mainWindow;
	
	/**
	 * コンストラクタ
	 * 
	 * @param test Test
	 * @param window PtreeMainWindow
	 */
	public TimerListener(Test test, PtreeMainWindow window){
		m_test = test;
		m_mainWindow = window;
	}

	public void actionPerformed(ActionEvent e){
		System.out.println("DEBUG");
		m_test.setReverse(!m_test.isReverse());
		m_mainWindow.updateView();
	}
}
