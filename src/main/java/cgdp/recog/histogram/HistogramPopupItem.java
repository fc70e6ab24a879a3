/*
 * A popup menu item that opens the histogram dialog through the mediator. The constructor stores
 * the mediator, an organism code and a condition, and registers the given listener. execute picks
 * which of the mediator's dialog calls to make from the fields it holds.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.StringTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class HistogramPopupItem extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;
  private HistogramCondition condition;
  private String organismCode;

  public HistogramPopupItem(ActionListener listener, MediatorImpl mediator, String organismCode,
      HistogramCondition condition) {
    super("Histogram...");


    // If the icon resource is missing or cannot be read, the item stays text-only instead of
    // failing construction.
    try {
      this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
          "images/histogram.png")));
    } catch (Exception e) {
      // リソースが読み込めなければアイコンを表示させない
    }

    this.mediator = mediator;
    this.organismCode = organismCode;
    this.condition = condition;
    addActionListener(listener);
  }

  public void execute() {
    // A non-null condition takes precedence. The organism code is used only when no condition was
    // given and StringTool does not treat the code as null.
    if (condition != null) {
      mediator.showHistgramDialog();
    } else if (!StringTool.isNull(organismCode)) {
      // 種別コードが指定されていた場合、その種別で表示
      mediator.showHistgramDialog(organismCode);
    } else {
      mediator.showHistgramDialog();
    }
  }

}
