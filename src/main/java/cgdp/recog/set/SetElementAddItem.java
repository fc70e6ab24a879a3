/*
 * A menu item bound to one set, whose label names that set and whose execute asks the mediator to
 * add the currently selected genes or clusters to it, choosing the type code from whether the set
 * is a gene set.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * セットへの要素追加メニュー構成クラス
 * 
 * 選択した遺伝子またはクラスタをセットに追加するアイテムクラス。
 * 
 */
public class SetElementAddItem extends JMenuItem implements CommandImpl {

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
  public SetElementAddItem(final ActionListener listener, final MediatorImpl mediator,
      final AbstractElementSet elementSet) {
    super();
    addActionListener(listener);
    this.mediator = mediator;
    this.elementSet = elementSet;
    // The label is fixed at construction from the set's name and kind, so renaming the set later
    // does not change the text.
    setText(getLabelText());
  }

  /**
   * ラベルに表示する文字列を返す。
   * @return ラベルに表示する文字列
   */
  private String getLabelText() {
    StringBuffer labelText = new StringBuffer();
    if (elementSet.isGeneSet()) {
      labelText.append("Add selected genes to [");
      labelText.append(elementSet.getName());
      labelText.append("]");
    } else {
      labelText.append("Add selected clusters to [");
      labelText.append(elementSet.getName());
      labelText.append("]");
    }
    return labelText.toString();
  }

  /** 実行 */
  public void execute() {
    int type = 0;
    if (elementSet.isGeneSet()) {
      // 選択遺伝子を遺伝子セットに追加する
      type = 12;
    } else {
      // 選択クラスタをクラスタセットに追加する
      type = 13;
    }
    // The chosen type code and the set go to the mediator, which does the actual adding.
    mediator.addElementByClusterList(type, elementSet);
  }

}
