/*
 * A one-row Swing panel where the user types a keyword, chooses whether it is matched against gene
 * names, locus tags or both, and runs a search on the core genome view model. The Search button
 * and the Enter key in the text field both end in search(): Enter fires a programmatic click on
 * the button, so there is one search path. search() fills the model's search object, executes it,
 * recentres the view on the ortholog group it found, and notifies observers with the new start
 * index. The panel keeps no search state of its own; keyword and type are read from the widgets on
 * every search.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.FocusTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * クロージャーゲノム用のサーチパネルクラス
 * 
 */
class CoreGenomeSearchPanel extends JPanel implements ActionListener {

    /**
     * 幅
     */
    private static final int WIDTH = 400;

    /**
     * 種類名:Gene Name
     */
    private static final String SEARCH_TYPE_STR_GENE_NAME = "Gene Name";

    /**
     * 種類名:Locus Tag
     */
    private static final String SEARCH_TYPE_STR_LOCUS_TAG = "Locus Tag";

    /**
     * 種類名:Both
     */
    private static final String SEARCH_TYPE_STR_BOTH = "Both";

    /**
     * 種類名の配列
     */
    private static final String[] SEARCH_TYPE_STRINGS = new String[] {
            SEARCH_TYPE_STR_BOTH, SEARCH_TYPE_STR_GENE_NAME,
            SEARCH_TYPE_STR_LOCUS_TAG };

    /**
     * クロージャーゲノムのViewModel
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * 検索のキーワードを指定するテキストフィールド
     */
    private FocusTextField keywordTextField;

    /**
     * 検索の種類を選択するコンボボックス
     */
    private JComboBox typeComboBox;

    /**
     * 検索ボタン
     */
    private JButton searchButton;


    /**
     * コンストラクタ<br>
     * 各コンポーネントを生成する
     * 
     * @param coreGenomeViewModel ViewModel
     */
    CoreGenomeSearchPanel(CoreGenomeViewModel coreGenomeViewModel) {
        // The model is kept for search(), and all components are built here, so the panel is
        // complete once constructed.
        this.coreGenomeViewModel = coreGenomeViewModel;
        init();
    }

    /**
     * Swingコンポーネントを初期化する
     */
    private void init() {
        // 生成
        keywordTextField = new FocusTextField();
        // Registering the panel on the text field makes Enter fire actionPerformed with the field
        // as the event source.
        keywordTextField.addActionListener(this);
        // "Both" is first in the array, so it is the combo box's initial selection.
        typeComboBox = new JComboBox(SEARCH_TYPE_STRINGS);
        searchButton = new JButton("Search");
        searchButton.addActionListener(this);

        // レイアウト
        this.setLayout(new GridBagLayout());
        Insets insets;
        insets = new Insets(0, 0, 0, 0);
        // Only the text field has horizontal weight (1.0) and fill, so it takes all spare width;
        // the combo box and the button keep their preferred sizes.
        this.add(keywordTextField, new GridBagConstraints(0, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                insets, 0, 0));
        // 5-pixel gaps on both sides of the combo box separate it from the field and the button.
        insets = new Insets(0, 5, 0, 5);
        this.add(typeComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(0, 0, 0, 0);
        this.add(searchButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        // The preferred height can only be read after the components have been added. Width is
        // fixed at 400, and setting the maximum to the same size keeps layouts that honour it from
        // stretching the panel.
        Dimension dimension = new Dimension(WIDTH, getPreferredSize().height);
        this.setPreferredSize(dimension);
        this.setMaximumSize(dimension);
    }

    /**
     * 入力チェック<br>
     * 現在は常に成功とする
     * 
     * @return 入力が正しいか否か
     */
    private boolean check() {
        
        // This guard always passes, so search() never stops here.
        return true;
    }
    
    /**
     * 種類文字列から番号を取得する
     * 
     * @return 種類番号
     */
    private int getSearchType() {

        String typeString = (String) typeComboBox.getSelectedItem();
        // Maps by string, not by combo index, because the display order (Both, Gene Name, Locus
        // Tag) differs from the codes: Gene Name→1, Locus Tag→2, Both→3. A selection matching none
        // of the three keeps the default of 1.
        int type = 1;
        if (typeString.equals(SEARCH_TYPE_STR_GENE_NAME)) {
            type = 1;
        } else if (typeString.equals(SEARCH_TYPE_STR_LOCUS_TAG)) {
            type = 2;
        } else if (typeString.equals(SEARCH_TYPE_STR_BOTH)) {
            type = 3;
        }

        return type;
    }

    /**
     * 検索を行う
     */
    private void search() {

        if (!check()) {
            return;
        }

        // サーチ実行
        CoreGenomeSearch coreGenomeSearch = coreGenomeViewModel
                .getCoreGenomeSearch();
        // The keyword is passed exactly as typed, with no trimming or emptiness check in this
        // class.
        coreGenomeSearch.setKeyword(keywordTextField.getText());
        coreGenomeSearch.setSearchType(getSearchType());
        // Both setters must run before execute(), and the found ortholog group index is read only
        // after it.
        coreGenomeSearch.execute();

        // センターを移動
        coreGenomeViewModel
                .moveViewOrthologGroupStartIndexForCenter(coreGenomeSearch
                        .getOrthologGroupIndex());

        // The event carries the start index read after the move, so observers receive the
        // recentred position.
        CoreGenomeChangeStartIndexEvent command = new CoreGenomeChangeStartIndexEvent(
                this, coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
        coreGenomeViewModel.nodifyObservers(command);
    }

    /**
     * イベント処理
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // Searchボタン
        if (e.getSource() == searchButton) {
            // Reached both from a real button press and from the doClick() below.
            search();
        }
        // テキストフィールドのエンターキー
        else if (e.getSource() == keywordTextField) {
            // doClick() fires the button's listeners, this panel among them, so Enter runs
            // search() through the button branch and also shows the button being pressed.
            searchButton.doClick();
        }
    }
}
