/*
 * Pairs a path text field with a Select button that opens a single JFileChooser built once in
 * init. The text field holds the current value: getPath reads it, the dialog is seeded from it and
 * an approved selection writes its absolute path back into it. The filter, mode and accept-all
 * setters delegate straight to that chooser. Subclasses can adjust the chooser just before it
 * opens by overriding beforeFileChooser.
 */
package cgdp.recog.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * ファイル選択用パネル。
 * 
 * <p>構成<br>
 * ┌───────────┐┌───────┐<br>
 * │JTextField               │└JButton──┘<br>
 * └───────────┘<br>
 * 
 */
public class FileSelectPanel extends JPanel implements ActionListener {
    /** パス用テキストフィールド */
    private FocusTextField pathTextField;

    /** ファイル選択ボタン */
    private JButton fileSelectButton;

    /** ファイル選択用ファイルチューサ */
    private JFileChooser chooser;

    /** ファイルフィルタ */
    private FileFilter fileFilter;

    /**
     * コンストラクタ。
     */
    public FileSelectPanel() {
        // Builds the panel with no filter, leaving the chooser's default filters.
        this(null);
    }

    /**
     * コンストラクタ。<br>
     * @param fileFilter ファイルフィルタ（<code>null</code>許可）
     */
    public FileSelectPanel(FileFilter fileFilter) {
        this.fileFilter = fileFilter;

        // init must run after fileFilter is stored because it reads that field when configuring
        // the chooser.
        this.init();
    }

    /**
     * Creates the components, lays them out and configures the chooser; it is called once, from
     * the constructor.
     */
    private void init() {
        this.pathTextField = new FocusTextField("");
        this.pathTextField.setColumns(30);

        this.fileSelectButton = new JButton("Select...");
        // The panel itself handles the click; actionPerformed checks the source before acting.
        this.fileSelectButton.addActionListener(this);

        this.setLayout(new GridBagLayout());
        // Only the text field gets horizontal weight and fill, so extra width goes to it; the
        // 5-pixel right inset separates it from the button.
        this.add(this.pathTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        this.add(this.fileSelectButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.chooser = new JFileChooser();
        this.chooser.setDialogTitle("Select file");

        // A null filter leaves the chooser's default accept-all filter in place.
        if (this.fileFilter != null) {
            this.chooser.setFileFilter(this.fileFilter);
        }
    }

    /**
     * ファイル選択用ファイルチューサ表示。
     */
    private void showFileChooser() {
        // The hook runs before the selection is seeded, so changes a subclass makes to the chooser
        // apply to this dialog.
        this.beforeFileChooser();

        // The dialog starts at whatever is currently typed, so a path edited by hand is honoured;
        // an empty field gives an empty File.
        this.chooser.setSelectedFile(new File(this.getPath()));

        int value = this.chooser.showOpenDialog(this.getParent());

        // Cancelling leaves the text field unchanged.
        if (value == JFileChooser.APPROVE_OPTION) {
            File file = this.chooser.getSelectedFile();

            this.pathTextField.setText(file.getAbsolutePath());
        }
    }

    /**
     * デフォルトパスをセット。
     * @param path デフォルトパス
     */
    public void setDefaultPath(String path) {
        // A null path is ignored, so neither the chooser nor the text field changes.
        if (path != null) {
            this.chooser.setSelectedFile(new File(path));
            this.pathTextField.setText(path);
        }
    }

    /**
     * ファイル選択モードをセット。<br>
     * <code>{@link JFileChooser#setFileSelectionMode(int)}</code>に処理を委譲。
     * @param mode ファイル選択モード
     */
    public void setFileSelectionMode(int mode) {
        this.chooser.setFileSelectionMode(mode);
    }

    /**
     * ファイルフィルタを追加。<br>
     * <code>{@link JFileChooser#addChoosableFileFilter(FileFilter)}</code>に処理を委譲。
     * @param filter 追加するファイルフィルタ
     */
    public void addChoosableFileFilter(FileFilter filter) {
        this.chooser.addChoosableFileFilter(filter);
    }

    /**
     * ファイルフィルタを削除。<br>
     * <code>{@link JFileChooser#removeChoosableFileFilter(FileFilter)}</code>に処理を委譲。
     * @param filter 削除するファイルフィルタ
     */
    public void removeChoosableFileFilter(FileFilter filter) {
        this.chooser.removeChoosableFileFilter(filter);
    }

    /**
     * 全てのファイルを受け入れるフィルタを使用するかどうかをセット。<br>
     * <code>{@link JFileChooser#setAcceptAllFileFilterUsed(boolean)}</code>に処理を委譲。
     * @param flag 使用する場合はtrue
     */
    public void setAcceptAllFileFilterUsed(boolean flag) {
        this.chooser.setAcceptAllFileFilterUsed(flag);
    }

    /**
     * 文字列パス取得。
     * @return 文字列パス
     */
    public String getPath() {
        return this.pathTextField.getText();
    }

    /**
     * ファイル選択用ファイルチューサ表示前のフックメソッド。<br>
     * サブクラスにて処理を上書きする。
     */
    protected void beforeFileChooser() {
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        // Reacts only to the Select button's events.
        if (e.getSource() == this.fileSelectButton) {
            this.showFileChooser();
        }
    }
}
