/*
 * Entry point: if -v appears anywhere in the arguments, it prints the version and exits. Otherwise
 * it builds the main window on the Swing event thread, using the system look and feel.
 */
package cgdp.recog.ptree.startup;

import cgdp.recog.ptree.bean.CommonProcess;
import cgdp.recog.ptree.bean.PtreeMainWindow;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class StartupPtree {
	public StartupPtree(){
	}
	public static void main(String[] args){
	int flag = 0;
	if(args != null && 1 <= args.length){
		for(int i=0; i < args.length; i++){
			if(args[i].equals("-v")) flag = 1;
		}
	}

	if(flag != 0){
		System.out.println("version=" + CommonProcess.getVersion());
		System.exit(0);
	}
	SwingUtilities.invokeLater(new Runnable(){
		public void run() {
			try {
				// A look-and-feel failure is only printed, so the window still opens with the
				// default look.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			new PtreeMainWindow();
		}
	});
	}
}
