/*
 * Shows a ClustalW .aln file as read-only monospaced text, with each residue colored from the
 * amino code table. setFiles copies the file into a text buffer, records in m_posList the document
 * offset of every character that DnaTool.isAmino accepts, and then calls setAminoCodeColor, which
 * resets the document's attributes and colors each recorded offset. The window registers itself
 * with the mediator, hands closing over to it, and sends toolbar clicks through actionPerformed to
 * the clicked button's own execute. Its bounds come from stored options, or from a packed default
 * of 100 characters wide and 60% of the screen high.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.AminoCode;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.menu.ColorTool2;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

//
// マルチプルアライメントウィンドウ
//
public class MultipleAlignmentFrame
    extends ApplicationFrame implements ActionListener {

    // メディエータ実装体
    private MediatorImpl mediator;

    // オプション表アクセス用
    private OptionTbl optionTbl;

    // アミノ酸コード表
    private AminoCodeTbl aminoCodeTbl;

    // テキストペイン
    private JTextPane m_textPane;

    /**
     * Backing document of the text pane; the offsets in m_posList index into its text.
     */
    private DefaultStyledDocument m_doc;

    // アミノ酸位置リスト
    private List m_posList;

    // フォント
    private Font m_font;

    // 幅
    private int m_width;

    // 高さ
    private int m_height;

    // プロテイン表示用
    private String alnFile;

    // コンストラクタ
    public MultipleAlignmentFrame(JFrame mainFrame, MediatorImpl mediator) {

        // メディエータに登録
        this.mediator = mediator;
        this.mediator.register(this);

        // クリアする
        clear();

        //
        // ウィンドウ属性設定
        //
        // タイトル
        setTitle("Multiple Alignment");

        // 終了処理
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE the window stays open when closed by the user; only the
        // mediator's closeMultipleAlignmentFrame acts on the request.
        this.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    // クローズする
                    MultipleAlignmentFrame.this.mediator.closeMultipleAlignmentFrame();
                }
            });

        // ツールバー
        createToolBar();

        // コンポーネント
        createComponent();

        // 一度プロパティをパック
        pack();

        // その後、オプションからフレーム設定
        OptionValues optionValues = optionTbl.getOptionValues();
        // A zero stored width or height means there is no saved layout: the packed size is kept
        // and centered, e.g. stored 800 by 0 still centers; otherwise the stored bounds replace
        // it.
        if (optionValues.getMultiFrameW() == 0
                || optionValues.getMultiFrameH() == 0) {
            // 中央に表示
            setLocationRelativeTo(null);
        }
        else {
            // 格納値の設定
            setBounds(
                optionValues.getMultiFrameX(),
                optionValues.getMultiFrameY(),
                optionValues.getMultiFrameW(),
                optionValues.getMultiFrameH());
        }
    }

    // クリアする
    private void clear() {

        optionTbl = OptionTbl.getInstance();

        aminoCodeTbl = AminoCodeTbl.getInstance();

        // フォントを設定
        m_font = new Font("Monospaced", Font.PLAIN, 12);

        // 塩基長を設定
        int w = getFontMetrics(m_font).stringWidth("A");
        // Sized for 100 columns of the monospaced font; if "A" measures 7 pixels, the preferred
        // width is 700.
        m_width = w * 100; // 100文字分の幅
        // 60% of the screen height, e.g. 600 pixels on a screen 1000 pixels high.
        m_height = (int) (getToolkit().getScreenSize().height * 0.6);

        // ファイル
        alnFile = "";

        // アミノ酸位置リスト
        m_posList = new ArrayList();
    }

    // ツールバーの作成
    private void createToolBar() {

        // ツールバー作成
        JToolBar toolBar = new JToolBar();
        getContentPane().add(toolBar, BorderLayout.NORTH);

        // カラーボタンを配置
        toolBar.add(new ColorTool2(this, mediator));

        toolBar.addSeparator();

        // Clustalツリーボタンを配置
        toolBar.add(new ClustalTreeTool2(this, mediator));
    }

    // コンポーネントの作成
    private void createComponent() {

        // パネルを作成
        JPanel scrollPane = new JPanel(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // テキストペインの属性
        StyleContext styleContext = new StyleContext();
        m_doc = new DefaultStyledDocument(styleContext);
        m_textPane = new JTextPane() {
            // 水平スクロールバーを表示するための設定
            public boolean getScrollableTracksViewportWidth() {
                // Returning false stops the pane from being fitted to the viewport width, so long
                // alignment rows stay on one line and scroll sideways.
                return false;
            }
        };
        m_textPane.setFont(m_font);
        m_textPane.setEditable(false);
        m_textPane.setDocument(m_doc);

        // スクロールパネルの設定
        JScrollPane scroll = new JScrollPane(m_textPane);
        scroll.getViewport().setBackground(Color.white);

        // 推奨サイズの設定
        scroll.setPreferredSize(new Dimension(m_width, m_height));

        scrollPane.add(scroll, BorderLayout.CENTER);
    }

    // ファイルを設定する（設定後、表示）
    public void setFiles(String argAlnFile) throws Exception {

        // ファイル名を設定
        alnFile = argAlnFile;

        // クリアする
        m_posList.clear();

        FileInputStream alnStream = null;
        BufferedReader alnReader = null;

        try {

            alnStream = new FileInputStream(alnFile);
            alnReader = new BufferedReader(new InputStreamReader(alnStream));

            String line;
            StringBuffer sb = new StringBuffer();
            // lastLen tracks the length of the text built so far, which is the document offset
            // where the next line will start.
            int lastLen = 0, pos = 0;
            boolean pars = false;
            int itemLen = -1;

            //
            // ファイルをストリームする。
            // 
            line = alnReader.readLine();
            // The first line is copied as is and is never scanned for residues.
            sb.append(line + "\n");
            lastLen += line.length() + 1;

            while ((line = alnReader.readLine()) != null) {

                // Blank lines before the first sequence row only add a newline.
                if (!pars && StringTool.isNull(line)) {
                    sb.append("\n");
                    lastLen++;
                    continue;
                }

                // The residue column is fixed once, from the first non-blank line after the
                // header, as the index where its second space-separated token begins, e.g. "seqA
                // MKV-L" gives 10.
                if (itemLen == -1) {

                    // アイテム分解
                    StringTokenizer st = new StringTokenizer(line, " ");
                    st.nextToken(); // ProteinID分
                    itemLen = line.indexOf(st.nextToken());
                }

                // 最終行は飛ばす
                if (StringTool.isNull(line) || line.length() < itemLen) {
                    // Blank lines after sequence rows have started, and any line shorter than the
                    // residue column, show as an empty line; lastLen still grows by one so later
                    // offsets stay in step.
                    sb.append("\n");
                    lastLen++;
                }
                else {

                    sb.append(line + "\n");

                    // 始めから
                    pars = true;

                    // 行頭最後に位置
                    String aminoStr = line.substring(itemLen);
                    // Offset of the first residue column in the document, e.g. lastLen 40 and
                    // itemLen 10 give 50, so a residue at j = 2 is recorded as 52.
                    pos = lastLen + itemLen;

                    // シンボルポジション
                    for (int j = 0; j < aminoStr.length(); j++) {
                        if (DnaTool.isAmino(aminoStr.charAt(j))) {
                            m_posList.add(new Integer(pos + j));
                        }
                    }

                    // Advanced only after recording, because the offsets above are measured from
                    // this line's start.
                    lastLen += line.length() + 1;
                }
            }

            // テキストペイン設定            
            m_textPane.setText(sb.toString());
            // Scrolls the view back to the top of the text.
            m_textPane.setCaretPosition(0);

            // アミノ酸コードパラメータに関してカラーリング
            setAminoCodeColor();
        }
        finally {
            if (alnStream != null) {
                alnStream.close();
            }
            if (alnReader != null) {
                alnReader.close();
            }
        }
    }

    // アミノ酸コードパラメータに関してカラーリング
    public void setAminoCodeColor() {

        // 全カラーを変える
        String val = m_textPane.getText();
        SimpleAttributeSet sas = new SimpleAttributeSet();

        try {
            // Rewriting the whole text with an empty attribute set clears any earlier coloring, so
            // repeated calls start from plain text; a BadLocationException is ignored.
            m_doc.replace(0, val.length(), val, sas);
        }
        catch (BadLocationException ble) {
        }

        for (Iterator i = m_posList.iterator(); i.hasNext();) {
            // Each offset's character is looked up as a one-character string; characters missing
            // from the table are drawn black.
            int aminoPos = ((Integer) i.next()).intValue();

            // アミノ酸コード取得
            AminoCode aminoCode = (AminoCode) aminoCodeTbl.get(
                String.valueOf(val.charAt(aminoPos)) );

            // 色
            Color color = (aminoCode != null)
                        ? ColorUtil.str2Color(aminoCode.getColor())
                        : Color.black;

            // カラー設定
            SimpleAttributeSet ssas = new SimpleAttributeSet();
            StyleConstants.setForeground(ssas, color);

            // false merges the attribute, so only the foreground of that one character changes.
            m_doc.setCharacterAttributes(aminoPos, 1, ssas, false);
        }
    }
    
    /**
     * @return Returns the alnFile.
     */
    public String getAlnFile() {
        return alnFile;
    }

    /**
     * Execute the events concerning a menu bar and some buttons.
     */
    public void actionPerformed(ActionEvent event) {
        ((CommandImpl) event.getSource()).execute();
    }
}
