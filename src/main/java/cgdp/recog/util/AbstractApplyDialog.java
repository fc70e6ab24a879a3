/*
 * A Swing dialog base class with only Apply and Close buttons. Apply runs check() and then
 * apply(). On success it clears the cancel flag and, when applyClose is true, hides and disposes
 * the dialog. Close, the Escape key and the window's close box all set the cancel flag and then
 * hide and dispose. The buttons are placed in a panel that subclasses fetch through
 * getButtonPanel() and add to their own layout. Callers read isCanceled() afterwards to learn how
 * the dialog was last left.
 */
package cgdp.recog.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <code>AbstractApplyDialog</code>クラスは、参照ディレクトリダイアログなど、OKボタンが未使用で、「Apply」と「Close」だけでよいダイアログ用のテンプレートです。
 */

public abstract class AbstractApplyDialog extends JDialog implements ActionListener {
    
    /** ボタンパネルです */
    private JPanel buttonPanel;
    /** Cancelの押下/非押下状態を保持します */
    private boolean canceled = false;
    
    /** 「Apply」ボタンです */
	protected JButton applyButton;
	/** 「Close」ボタンです */
	protected JButton closeButton; 
    /** 適用ボタン押下後にウィンドウを閉じるかどうかです */
    private boolean applyClose = true;
    
    /**
     * <code>AbstractApplyDialog</code>クラスのインスタンスを生成します。
     *
     */
    public AbstractApplyDialog(Frame frame) {
        super(frame);
        
        // init() runs inside the JDialog-based constructor, so an override executes before the
        // subclass's own field initializers. An override that skips super.init() leaves
        // applyButton and closeButton null, and setApplyButtonName or setCloseButtonName would
        // then throw NullPointerException.
        init();
    }
    
    /**
     * <code>AbstractApplyDialog</code>クラスのインスタンスを生成します。
     *
     */
    public AbstractApplyDialog(Dialog dialog) {
        super(dialog);
        
        init();
    }
    
    /**
     * このインスタンスで共通初期化処理を行います。
     * カスタムしたい場合は本メソッドをオーバライドして下さい。
     */
    protected void init() {
        // Closing the window from its title bar is treated like Close: the cancel flag is set
        // before the dialog goes away.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setCancel();
                
                exit();
            }
        });
        
        applyButton = new JButton("Apply");
        applyButton.addActionListener(this);
		closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        
        // As the default button, Apply is the one fired by Enter.
        getRootPane().setDefaultButton(applyButton);
		
        //Escape Key "cancel"
        AbstractAction closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Escape is routed through closeButton.doClick(), so it takes exactly the Close
                // path in actionPerformed: the cancel flag is set, then the dialog closes.
                closeButton.doClick();
            }
        };
        
        //適用と終了についてはescapeを有効にせず、キャンセルと終了についてのみ有効とする
        closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('\u001b'), "Cancel");
        // The binding is in the WHEN_IN_FOCUSED_WINDOW map, so Escape works whichever component
        // inside the dialog has focus.
        closeButton.getActionMap().put("Cancel", closeAction);
        
        //ボタンパネルを作成します。
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        // The buttons sit in grid columns 0 and 1, each with weightx 1.0, so extra width is split
        // evenly between them. Both are anchored WEST, and a 5-pixel right inset keeps Apply apart
        // from Close.
        buttonPanel.add(applyButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * 「Apply」ボタンの名称を変更します。
     *
     */
	public void setApplyButtonName(String applyButtonName) {
		applyButton.setText(applyButtonName);
	}
    
    /**
     * 「Close」ボタンの名称を変更します。
     *
     */
    public void setCloseButtonName(String closeButtonName) {
        closeButton.setText(closeButtonName);
    }
    
    /**
     * 適用ボタン押下後にウィンドウを隠すかをセットします。
     * trueの場合は隠し、falseの場合は隠しません。
     * デフォルトはtrueです。
     *
     * @param applyClose 適用ボタン押下後にウィンドウを隠す場合はtrue, 隠さない場合はfalse。
     */
    public void setApplyClose(boolean applyClose) {
        this.applyClose = applyClose;
    }
    
    /**
     * 適用ボタン押下後にウィンドウを隠すかを返します。
     * trueの場合は隠し、falseの場合は隠しません。
     * デフォルトはtrueです。
     *
     * @return 適用ボタン押下後にウィンドウを隠す場合はtrue, 隠さない場合はfalse。
     */
    public boolean isApplyClose() {
        return applyClose;
    }
    
    /**
     * このインスタンスのボタンパネルを返します。
     *
     * @return このインスタンスのボタンパネル。
     */
    protected JPanel getButtonPanel() {
        return buttonPanel;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // Buttons are told apart by object identity; events from any other source are ignored.
        if (e.getSource() == applyButton) {
            applyBase();
        } else if (e.getSource() == closeButton) {  
            setCancel();
            
            close();
        }
    }
    
    /**
     * キャンセル状態にします。<br>
     * ダイアログはキャンセル状態で利用された場合と利用されなかった場合で処理を分けることができます。
     * 例えば、Closeボタンを押下すると、ダイアログは隠れますが、利用されなかったことになります。
     * OKボタンを押下すると、ダイアログは隠れ、利用されたことになります。 
     *
     */
    public void setCancel() {
        canceled = true;
    }
    
    /**
     * キャンセル状態を解除します。<br>
     * 通常、このインスタンスが初めて適用ボタンが押された時に内部からこのメソッドが呼び出されます。
     *
     */
    protected void clearCancel() {
        canceled = false;
    }
    
    /**
     * 現在のキャンセル状態を返します。
     *
     * @return キャンセル状態の場合はtrue, 非キャンセル状態の場合はfalse。
     */
    public boolean isCanceled() {
        return canceled;
    }
    
    /**
     * 適用ボタン押下時の処理を行います。
     *
     */
    private void applyBase() {
        // When validation fails, apply() is not called, the dialog stays open and the cancel flag
        // keeps its value.
        if (!check()) return;  //入力チェック
        // A false result from apply() likewise leaves the dialog open and the flag untouched.
        if (!apply()) return; //適用処理
        
        // The flag is cleared only after both steps succeed. Because Close sets it again,
        // isCanceled() reports the last way the dialog was left, even after an earlier successful
        // Apply when applyClose is false.
        clearCancel();
        
        if (isApplyClose()) {
            exit();
        }
    }
    
    /**
     * 適用ボタン押下時に呼び出されます。
     * <code>setVisible(false)</code>と<code>dispose</code>を呼び出して終了するときはtrueを返します。
     * それ以外はfalseを返します。 
     *
     * @return <code>setVisible(false)</code>と<code>dispose</code>を呼び出して終了するときはtrue, それ以外はfalse。
     */
    protected abstract boolean apply();
    
    /**
     * 入力値を検証します。
     * {@link #apply()}メソッドより先に呼び出されます。
     *
     * @return 入力値が正しい場合はtrue, 正しくない場合はfalse。
     */
    protected boolean check() {
        return true;
    }
    
    /**
     * 「Close」ボタン押下時に呼び出されます。
     *
     */
    private void close() {
        exit();
    }
    
    /**
     * 閉じます。
     * 
     */
    protected void exit() {
        // The window is hidden before dispose() releases its native resources.
        setVisible(false);
        dispose();
    }

}
