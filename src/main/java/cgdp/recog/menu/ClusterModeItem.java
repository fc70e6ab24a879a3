/*
 * Menu item that toggles the shared cluster-mode option. It starts disabled and registers with the
 * mediator. execute sends the mediator the opposite of the current option value. changeMode
 * rebuilds the label and icon from OptionTbl each time it is called.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * アミノ酸ファミリーのBest Clusterモードを切り替えるファミリー集計表示メニュー項目クラス。
 */
public class ClusterModeItem extends JMenuItem implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * ClusterModeItemクラスのインスタンスを構築する。
    */
   public ClusterModeItem(ActionListener l, MediatorImpl m) {
      // changeMode depends only on OptionTbl, so it can run before the mediator is assigned.
      changeMode();

      // The item starts disabled, and this class never re-enables it.
      setEnabled(false);

      addActionListener(l);
      mediator = m;
      mediator.register(this);
   }

   /**
    * メニュー項目を実行する。
    */
   public void execute() {
      // While isClusterMode is true this calls setClusterMode(false).
      mediator.setClusterMode(!isClusterMode());
   }

   /**
    * アミノ酸ファミリーのBest Clusterモードを切り替える。
    */
   public void changeMode() {
      setText(getLabelText());
      changeIcon();
   }

   /**
    * Unlike the aggregate items, this label names the current mode: "Cluster Mode" while cluster
    * mode is on.
    */
   private String getLabelText() {
      return(isClusterMode()
         ? "Cluster Mode"
         : "Sub Cluster Mode");
   }

   private void changeIcon() {
      // If the icon fails to load, the error is swallowed and the text label remains.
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
      }
   }

   /**
    * The option is read on every call, so the label, icon and execute stay consistent.
    */
   private boolean isClusterMode() {
      return(OptionTbl.getInstance().getOptionValues().isClusterMode());
   }
}
