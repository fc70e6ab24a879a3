/*
 * Toolbar button version of the aggregate-mode toggle. The mode name goes into the tooltip rather
 * than the button text. The button starts disabled and registers with the mediator. execute asks
 * the mediator to set the opposite of the current option value, and changeMode refreshes the
 * tooltip and icon from OptionTbl.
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
 * アミノ酸ファミリーの集計モードを切り替えるツール項目クラス。
 */
public class AggregateModeTool extends JButton implements CommandImpl {
   private MediatorImpl mediator;

   /**
    * AggregateModeToolクラスのインスタンスを構築する。
    */
   public AggregateModeTool(ActionListener l, MediatorImpl m) {
      // changeMode sets only the tooltip and icon, and it depends only on OptionTbl, so it can run
      // first.
      changeMode();

      // A 2-pixel margin on every side keeps the icon tight inside the button.
      setMargin(new Insets(2, 2, 2, 2));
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
      // This passes the negation of isIntensive to the mediator.
      mediator.changeAggregateMode(!isAggregateMode());
   }

   /**
    * アミノ酸ファミリーの集計モードを切り替える。
    */
   public void changeMode() {
      // A tooltip is used instead of text, so the button normally shows only its icon.
      setToolTipText(getLabelText());
      changeIcon();
   }
   private String getLabelText() {
      return(isAggregateMode()
         ? "Disaggregate Mode"
         : "Aggregate Mode");
   }

   private void changeIcon() {
      try {
         if (isAggregateMode()) {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
               "images/intensive.png")));
         }
         else {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
               "images/dispersion.png")));
         }
      }
      catch (Exception e) {
         // If the icon fails to load, the text "0" gives the button something visible to click.
         setText("0");
      }
   }

   private boolean isAggregateMode() {
      return(OptionTbl.getInstance().getOptionValues().isIntensive());
   }

   /**
    * The tooltip is placed just below the button, at the pointer's x position.
    */
   public Point getToolTipLocation(MouseEvent e) {
      return(new Point(e.getX(), getSize().height));
   }
}
