/*
 * Separate window that hosts a map component, optionally inside a scroll pane, with a Close button
 * below it. If the component is an ApplicationObserver, it is registered with the model on
 * construction and unregistered on close, so it only gets model events while the window exists.
 * Closing hands disposal to the TaxMapViewHandler, which owns the window reference. The fields
 * must be assigned before createComponents runs, because the layout reads component and scroll.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.util.ApplicationFrame;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * タクソノミーマップ用ViewコンポーネントDialog
 * アプリケーション本体とは別のウィンドウ内にマップを表示させるためのDialog。
 */
class TaxMapViewDialog extends ApplicationFrame implements ActionListener {

    /**
     * Owner that is called back through disposeView when Close is pressed; it disposes this window
     * and drops its reference.
     */
    private TaxMapViewHandler handler;

    private TaxMapModel taxMapModel;

    private JComponent component;

    private JButton closeButton;

    /**
     * Chosen at construction and read only by createComponents; changing it afterwards has no
     * effect on the layout.
     */
    private boolean scroll = false;

    /**
     * コンストラクタ（スクロールなし）
     */
    TaxMapViewDialog(Component parent, String title, JComponent component,
                     TaxMapModel taxMapModel, TaxMapViewHandler handler) {
        this(parent, title, component, taxMapModel, handler, false);
    }
    
    /**
     * コンストラクタ
     */
    TaxMapViewDialog(Component parent, String title, JComponent component,
    		         TaxMapModel taxMapModel, TaxMapViewHandler handler, boolean scroll) {
        super(title); 
        this.component = component;
        this.taxMapModel = taxMapModel;
        this.handler = handler;
        this.scroll = scroll;
        // Layout is built only after component and scroll are assigned; building it earlier would
        // place a null component.
        createComponents();
        // Registration here is paired with the removal in exit, so the hosted component receives
        // model events only while this window is open.
        if (component instanceof ApplicationObserver) {
            this.taxMapModel.addObserver((ApplicationObserver)component);
        }
    }

    /**
     * 表示コンポーネントの生成および配置
     */
    private void createComponents() {
    	// Resizable
    	setResizable(true);
    	// ボタン
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        // 本パネルのレイアウト
        getContentPane().setLayout(new GridBagLayout());
        // In scroll mode the component sits in a scroll pane whose scrollbars appear only when
        // needed, and each scroll step moves 10 pixels.
        if (scroll) {
  	        JScrollPane scrollPane = new JScrollPane(component, 
		                                      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
		                                      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	        // Row 0 has weights 1.0 and BOTH fill, so the map takes all extra space when the
	        // window is resized. The button row below has zero weight and keeps its natural size.
	        getContentPane().add(scrollPane, 
	        		 		     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 15, 5, 15), 0, 0));
	        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		    scrollPane.getHorizontalScrollBar().setUnitIncrement(10);        	
        } else {
        	getContentPane().add(component, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 15, 5, 15), 0, 0));
        }
        getContentPane().add(closeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 5, 15), 0, 0));

        // pack sizes the window from preferred sizes; for example, the 600x400 preferred size set
        // on a detached tree panel fixes the initial map area.
        pack();
        
        // 親コンポーネントを中心に表示
        setLocationRelativeTo(getParent());
    }

    /**
     * There is nothing to validate, so apply returns true unconditionally.
     */
    protected boolean apply() {
        return true;
    }

    /**
     * The observer is removed before the handler disposes the window, so the model stops pushing
     * events to a component in a closed window.
     */
    protected void exit() {
        if (component instanceof ApplicationObserver) {
            taxMapModel.deleteObserver((ApplicationObserver)component);
        }
        handler.disposeView();
    }

    /**
     * Only the Close button is handled; other action sources are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == closeButton) {
            exit();
        }
    }
}
