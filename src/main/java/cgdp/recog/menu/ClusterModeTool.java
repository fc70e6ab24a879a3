/*
 * Toolbar button for the cluster-mode toggle, with its label shown as a tooltip. It starts
 * disabled and registers with the mediator. execute asks the mediator to set the opposite of the
 * current option value, and changeMode refreshes the tooltip and icon from OptionTbl.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * アミノ酸ファミリーのBest Clusterモードを切り替えるファミリー集計表示ツール項目クラス。
 */
public class ClusterModeTool extends JButton implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * ClusterModeToolクラスのインスタンスを構築する。
    */
   public ClusterModeTool(ActionListener l, MediatorImpl m) {
      // A 2-pixel margin on every side keeps the button compact around its icon.
      setMargin(new Insets(2, 2, 2, 2));
      changeMode();

      // The button starts disabled, and this class never re-enables it.
      setEnabled(false);

      addActionListener(l);
      mediator = m;
      mediator.register(this);
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // This passes the negation of the current cluster-mode option.
      mediator.setClusterMode(!isClusterMode());
   }

   /**
    * The tooltip is shown directly below the button, at the pointer's x position.
    */
   public Point getToolTipLocation(MouseEvent e) {
      return(new Point(e.getX(), getSize().height));
   }

   /**
    * アミノ酸ファミリーのBest Clusterモードを切り替える。
    */
   public void changeMode() {
      // A tooltip replaces button text, so normally only the icon is visible.
      setToolTipText(getLabelText());
      changeIcon();
   }

   private String getLabelText() {
      // The tooltip names the current mode, not the one a click switches to.
      return(isClusterMode()
         ? "Cluster Mode"
         : "Sub Cluster Mode");
   }

   private void changeIcon() {
      try {
         if (isClusterMode()) {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
               "images/base_cluster.png")));
         }
         else {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
               "images/base_subcluster.png")));
         }
      }
      catch (Exception e) {
         // If the icon fails to load, the text "0" keeps the button visible.
         setText("0");
      }
   }

   private boolean isClusterMode() {
      return(OptionTbl.getInstance().getOptionValues().isClusterMode());
   }
}
