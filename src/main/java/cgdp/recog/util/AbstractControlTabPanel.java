/*
 * A tab panel base that builds a row of Add, Edit, Delete, Download and Upload buttons in its
 * constructor. Subclasses place that row through getControlButtonPanel(). Button clicks go through
 * actionPerformed to the matching abstract method. setEnabledButton enables or disables the four
 * selection-dependent buttons from a selected index. Add is never disabled by that method; only
 * setShowAddButton hides it.
 */
package cgdp.recog.util;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 追加・編集・削除・ダウンロード・アップロードのボタンを持つタブパネルの抽象クラスです。
 */
public abstract class AbstractControlTabPanel extends TabPanel implements ActionListener {
    
	/**
	 * Built once in the constructor and returned as-is by getControlButtonPanel().
	 */
	private JPanel controlButtonPanel; //ボタンパネル
    
    protected JButton addButton;    //追加ボタン
    protected JButton editButton;    //編集ボタン
    protected JButton deleteButton;
    protected JButton downloadButton;
    protected JButton uploadButton;
    
    private boolean showAddButton = true;
    
    public AbstractControlTabPanel(Dialog parent) {
        super(parent);
        
        // All five button fields are created by this call, so setEnabledButton, setShowAddButton
        // and setDownloadButtonLabel can only be used once it has run.
        controlButtonPanel = createControlButtonPanel();
    }
    
    /**
     * リンクIDの選択に対して、ボタンを enabled にします
     * リンクIDが未選択の場合は disabled にします
     * @param id_no 選択されたインデクス。未選択の場合は-1
     */
    protected void setEnabledButton(int id_no) {
    	// Only the exact value -1 disables the buttons. Any other index, such as 0 or even -2,
    	// enables Delete, Edit, Download and Upload.
    	if (id_no == -1) {
    		deleteButton.setEnabled(false);
    		editButton.setEnabled(false);
    		
    		downloadButton.setEnabled(false);
    		uploadButton.setEnabled(false);
    		
    	} else {
    		deleteButton.setEnabled(true);
    		editButton.setEnabled(true);
    		
    		downloadButton.setEnabled(true);
    		uploadButton.setEnabled(true);
    	}
    }
    
    
    public JPanel getControlButtonPanel() {
    	return controlButtonPanel;
    }
    
    /**
     * ボタンを前面にもつパネルを生成して返します<br>
     * @return ボタンパネル
     */
    private JPanel createControlButtonPanel() {
    	
    	// Each button registers this panel as its listener, so every click reaches actionPerformed
    	// below.
    	addButton = new JButton("Add...");
    	addButton.addActionListener(this);
        
    	editButton = new JButton("Edit...");
    	editButton.addActionListener(this);
        
        deleteButton = new JButton("Delete...");
        deleteButton.addActionListener(this);
        
        downloadButton = new JButton("Download...");
        downloadButton.addActionListener(this);
        
        uploadButton = new JButton("Upload");
        uploadButton.addActionListener(this);
        
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // The buttons take grid columns 0 to 4, each with weightx 1.0. Add and Edit lean EAST and
        // the other three lean WEST. A 5-pixel right inset separates each button from the next;
        // Upload's 20-pixel inset pads the end of the row.
        panel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(editButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        panel.add(deleteButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        panel.add(downloadButton, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        panel.add(uploadButton, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        
        return panel;
    }

    
    
    /**
     * @param label ダウンロードボタンのラベル
     */
    protected void setDownloadButtonLabel(String label) {
        downloadButton.setText(label);
    }
    
    /**
     * The flag is stored and the button's visibility changes at once. A hidden button keeps its
     * listener.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        addButton.setVisible(showAddButton);
    }
    
    private boolean isShowAddButton() {
        return showAddButton;
    }
    
    /**
     * 追加ボタン押下時の処理です。
     * このメソッドは{@link #actionPerformed(ActionEvent)}内部から呼びだされます。
     */
    protected abstract void add();
    
    /**
     * 編集ボタン押下時の処理です。
     * このメソッドは{@link #actionPerformed(ActionEvent)}内部から呼びだされます。
     */
	protected abstract void edit();
	
    /**
     * 削除ボタン押下時の処理.
     * このメソッドは{@link #actionPerformed(ActionEvent)}内部から呼びだされます。
     */
	protected abstract void delete();
	protected abstract void download();
	protected abstract void upload();
	
	
	
    /**
     * デフォルトへ変更します.
     * 「Default」ボタンが押下された時に呼び出されます。<br>
     */
	protected void changeDefault() {
	}
	/**
     * {@inheritDoc}
     *
     * 常にfalseを返します。
     */
	public boolean check() {
		// Validation here always fails; a subclass that needs a passing check must override this.
		return false;
	}
	/**
     * 現在の入力値をこのインスタンスのプロパティとして適用します。
     * <code>check</code>は呼び出し前に必ず呼び出されます。
     * よって、このメソッド内では入力値の変換のみ行えばよいです。<br>
     */
	protected void updateParameters() {
		
	}
    
	/**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
		// Sources are matched by identity, and an event from any other component falls through
		// with no effect.
		if (e.getSource() == addButton) {
			add();
		} else if (e.getSource() == editButton) {
			edit();
		} else if (e.getSource() == deleteButton) {
			delete();
		} else if (e.getSource() == downloadButton) {
			download();
		} else if (e.getSource() == uploadButton) {
			upload();
		}
	}
}
