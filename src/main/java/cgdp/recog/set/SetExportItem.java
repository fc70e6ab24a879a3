/*
 * A menu item bound to one set whose label names the set and whose execute hands the set to the
 * mediator for export, loading its element list first when needed.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * セットの情報エクスポートアイテムクラス
 * 
 * 選択セットアイテムを構成するクラス。<br>
 * これはメニューアイテムの構成とファイルエクスポート処理を行うクラスである。
 * 
 */
public class SetExportItem extends JMenuItem implements CommandImpl {

  /** メディエータインターフェース */
  private MediatorImpl mediator;

  /** セット */
  private AbstractElementSet elementSet;

  /**
   * コンストラクタ
   * @param listener アクションリスナ
   * @param mediator メディエータ
   * @param elementSet セット
   */
  public SetExportItem(final ActionListener listener, final MediatorImpl mediator,
      final AbstractElementSet elementSet) {
    super();
    this.mediator = mediator;
    this.elementSet = elementSet;
    addActionListener(listener);
    // The label text is built once here, so a later rename of the set is not reflected.
    setText(getLabelText());
  }

  /**
   * アイテムのラベルを返す。
   * @return アイテムのラベル
   */
  private String getLabelText() {
    StringBuffer labelText = new StringBuffer();
    labelText.append("");
    if (elementSet.isGeneSet()) {
      labelText.append("Export gene set [");
      labelText.append(elementSet.getName());
      labelText.append("]");
    } else {
      labelText.append("Export cluster set [");
      labelText.append(elementSet.getName());
      labelText.append("]");
    }
    return labelText.toString();
  }

  /** 実行 */
  public void execute() {
    // Elements are loaded lazily: only a set without elements gets its list fetched through
    // AbstractElementSetFacade and stored on it, so later exports of the same set skip the fetch.
    if (!elementSet.isExistElement()) {
      List elementList = AbstractElementSetFacade.getElementList(elementSet);
      elementSet.setElementList(elementList);
    }
    mediator.export(elementSet);
  }

}
