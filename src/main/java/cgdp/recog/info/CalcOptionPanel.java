/*
 * A tab panel for editing one property title's calculation options. It has two
 * representative-value panels (property level and element level), two missing-value panels, and a
 * button that copies the same options to every title in the data set. updateValue must be called
 * before anything else, because it builds the sub-panels and loads the title's current settings;
 * setParameter later reads them back into a title. The apply-all button is shown only when a tab
 * panel and a non-empty title list were supplied. When pressed, it writes the settings into each
 * title and reports each one to that tab panel as edited.
 */
package cgdp.recog.info;

import cgdp.recog.calc.NAPanel;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>集計オプション（多価・欠測時の扱い）を設定するパネルです。</p>
 */
class CalcOptionPanel extends TabPanel implements ActionListener {

  /**
   * 集計設定を編集する InfoTitle
   */
  private AbstractInfoTitle infoTitle;

  /**
   * 要素が多価の場合の代表値を設定するパネル
   */
  private AbstractMultiOptionPanel multiElementPanel;

  /**
   * 属性値が多価の場合の代表値を設定するパネル
   */
  private AbstractMultiOptionPanel multiInfoPanel;

  /**
   * 属性値の欠測時の扱いを設定するパネル
   */
  private NAPanel naInfoPanel;

  /**
   * 要素の欠測時の扱いを設定するパネル
   */
  private NAPanel naElementPanel;

  /**
   * All apply ボタン
   */
  private JButton allApplyButton;

  /**
   * データセット内の InfoTitle のリスト
   */
  private List infoTitleList = new ArrayList();

  /**
   * InfoTabPanel の参照
   */
  private AbstractInfoTabPanel infoTabPanel;

  /**
   * コンストラクタです。
   *
   * @param parent 親コンポーネント
   */
  public CalcOptionPanel(Component parent) {
    // No components are built here; the panel stays empty until updateValue calls init. Until then
    // the private getters would hit null sub-panels.
    super(parent);
  }

  /**
   * パネルを初期化します。
   *
   * @param infoTitle パネルを初期化する InfoTitle
   */
  private void init(AbstractInfoTitle infoTitle) {
    // Each call discards the previous sub-panels and creates new ones, so settings not yet saved
    // through setParameter are lost when another title is loaded.
    this.removeAll();
    this.setLayout(new GridBagLayout());

    this.add(
        createMultiPanel(infoTitle),
        new GridBagConstraints(
            0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(10, 10, 10, 10), 0, 0));
  }

  /**
   * 多価・欠測用パネルを作成します。
   *
   * @param infoTitle パネルを作成する InfoTitle
   * @return 作成したパネル
   */
  private JPanel createMultiPanel(AbstractInfoTitle infoTitle) {
    // Numeric titles get MultiNumOptionPanel and all others MultiOptionPanel. The element panel's
    // border text set here is replaced in updateValue by class-specific wording.
    multiInfoPanel = createMultiOptionPanel(infoTitle.getType());
    multiInfoPanel.setBorder(
        BorderFactory.createTitledBorder(
            "Presentative value of multiple property value"));
    multiElementPanel = createMultiOptionPanel(infoTitle.getType());
    multiElementPanel.setBorder(
        BorderFactory.createTitledBorder(
            "Presentative value of multiple gene in one cell"));
    naInfoPanel = new NAPanel();
    naInfoPanel.setBorder(
        BorderFactory.createTitledBorder("Treatment of missing property values"));
    naElementPanel = new NAPanel();
    naElementPanel.setBorder(
        BorderFactory.createTitledBorder("Treatment of missing genes"));

    allApplyButton = new JButton("Apply all properties");
    allApplyButton.addActionListener(this);

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.add(
        multiInfoPanel,
        new GridBagConstraints(
            0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
    panel.add(
        multiElementPanel,
        new GridBagConstraints(
            0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
    panel.add(
        naInfoPanel,
        new GridBagConstraints(
            0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
    panel.add(
        naElementPanel,
        new GridBagConstraints(
            0, 3, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
    panel.add(
        allApplyButton,
        new GridBagConstraints(
            0, 4, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 0), 0, 0));

    return panel;
  }

  /**
   * パネルを初期化します。
   *
   * @param infoTitle 集計オプションを設定したい InfoTitle
   * @param infoTitleList それが属する DataSet の InfoTitle
   * @param infoTabPanel infoTitleList をもっているパネル
   */
  void updateValue(
      AbstractInfoTitle infoTitle, List infoTitleList,
      AbstractInfoTabPanel infoTabPanel) {

    // init must run first, because the following lines write into the sub-panels it creates.
    init(infoTitle);

    this.infoTitle = infoTitle;
    this.infoTitleList = infoTitleList;
    this.infoTabPanel = infoTabPanel;

    // Loads the title's stored options into the freshly built panels, so the panel opens showing
    // the current settings.
    multiElementPanel.setMultiType(this.infoTitle.getMultiElementType());
    multiInfoPanel.setMultiType(this.infoTitle.getMultiInfoType());
    naElementPanel.updateValue(
        this.infoTitle.getNaElementType(),
        this.infoTitle.getNaElementSpecValue());
    naInfoPanel.updateValue(
        this.infoTitle.getNaInfoType(),
        this.infoTitle.getNaInfoSpecValue());

    // border title を変更
    ((TitledBorder) multiElementPanel.getBorder()).setTitle(
        this.getMultiElementBorderTitle(infoTitle.getCls()));

    ((TitledBorder) naElementPanel.getBorder()).setTitle(
        this.getNaElementBorderTitle(infoTitle.getCls()));

    // AllAppy ボタンの状態を制御
    allApplyButton.setVisible(isEnableAllApplyButton());
  }

  /**
   * AllApply ボタンが押下可能かの状態を返します。
   *
   * @return AllApply ボタンが押下可能なら true
   */
  private boolean isEnableAllApplyButton() {
    // Apply-all is possible only when a tab panel was passed and CollectionUtil judges the title
    // list non-empty.
    boolean b = (infoTabPanel != null) && !CollectionUtil.isNull(infoTitleList);
    return b;
  }

  /**
   * 多価オプションのボーダーに表示する文字列を返します。
   *
   * @param infoClass InfoTitle のクラス
   * @return ボーダーに表示する文字列
   */
  private String getMultiElementBorderTitle(int infoClass) {
    // The cell and cluster cases share the same text. A class that is none of gene, cell or
    // cluster leaves the border title empty.
    String title = "";
    if (InfoClass.isGene(infoClass)) {
      title = "Presentative value of multiple gene in one cell";      
    } else if (InfoClass.isCell(infoClass)) {
      title = "Presentative value of multiple cluster";
    } else if (InfoClass.isCluster(infoClass)) {
      title = "Presentative value of multiple cluster";
    }
    return title;
  }

  /**
   * 欠損時オプションのボーダーに表示する文字列を返します。
   *
   * @param infoClass InfoTitle のクラス
   * @return ボーダーに表示する文字列
   */
  private String getNaElementBorderTitle(int infoClass) {
    // Maps the class to gene, cell or cluster wording; an unmatched class leaves the border empty.
    String title = "";
    if (InfoClass.isGene(infoClass)) {
      title = "Treatment of missing genes";
    } else if (InfoClass.isCell(infoClass)) {
      title = "Treatment of missing cells";
    } else if (InfoClass.isCluster(infoClass)) {
      title = "Treatment of missing clusters";
    }
    return title;
  }

  /**
   * 入力値型に応じた多価オプションパネルを作成します。
   *
   * @param infoType タイトルの入力値型
   * @return 対応するオプションパネル
   */
  private AbstractMultiOptionPanel createMultiOptionPanel(int infoType) {
    // The input type alone decides which option set is offered; the chosen code is passed on
    // unchanged to the title.
    if (InfoType.isNumeric(infoType)) {
      return new MultiNumOptionPanel();
    } else {
      return new MultiOptionPanel();
    }
  }


  /**
   * オプション設定値を infoTitle に保持させます。
   *
   * @param infoTitle 設定したい infoTitle, not null.
   */
  public void setParameter(AbstractInfoTitle infoTitle) {
    // Overwrites all six options on the target with the values the panels show now; the panels
    // must already have been built by updateValue.
    infoTitle.setMultiElementType(getCalcMultiElementType());
    infoTitle.setMultiInfoType(getCalcMultiInfoType());
    infoTitle.setNaElementType(getNaElementType());
    infoTitle.setNaElementSpecValue(getNaElementSpecValue());
    infoTitle.setNaInfoType(getNaInfoType());
    infoTitle.setNaInfoSpecValue(getNaInfoSpecValue());
  }

  protected void changeDefault() {
  }

  /**
   * No input here is rejected; check always passes.
   */
  public boolean check() {
    return true;
  }

  private int getCalcMultiInfoType() {
    return multiInfoPanel.getMultiType();
  }

  private int getCalcMultiElementType() {
    return multiElementPanel.getMultiType();
  }

  private int getNaInfoType() {
    return naInfoPanel.getNaType();
  }

  private double getNaInfoSpecValue() {
    return naInfoPanel.getSpecValue();
  }

  private int getNaElementType() {
    return naElementPanel.getNaType();
  }

  private double getNaElementSpecValue() {
    return naElementPanel.getSpecValue();
  }

  protected void updateParameters() {
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == allApplyButton) {
      // Checked again because the button is only hidden, not removed, when apply-all is not
      // possible.
      if (!isEnableAllApplyButton()) {
        return;
      }

      // Each title in the list receives the same six settings and is registered as edited. For
      // example, three titles lead to three setParameter calls and three addEditInfoTitle calls.
      Iterator infoTitleI = infoTitleList.iterator();
      while (infoTitleI.hasNext()) {
        AbstractInfoTitle infoTitle = (AbstractInfoTitle) infoTitleI.next();
        this.setParameter(infoTitle);
        infoTabPanel.addEditInfoTitle(infoTitle);
      }
    }
  }
}
