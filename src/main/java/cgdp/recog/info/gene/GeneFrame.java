/*
 * Shows a gene table window with an export button, and works through a shared mediator. The
 * constructor registers the frame with the mediator, hands window closing to the mediator instead
 * of disposing, and then builds the layout. Creating, querying, saving and clearing the table are
 * all forwarded to the GeneList panel. The export button asks the mediator to save, so the frame
 * itself holds no table data.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GeneFrame extends ApplicationFrame implements ActionListener {
	
	
	/** タイトル */
	private static final String TITLE = "Gene List";
	
	/** 遺伝子一覧パネル */
	private GeneList geneListPanel; 
	
	/** エクスポートボタン*/
	private JButton exportButton;
	
	/** parent */
	private JFrame parent;
	
	/** Mediator */
	private MediatorImpl mediator;
	
	/**
	 * GeneFrame
	 * @param parent parent
	 * @param mediator Mediator
	 */
	public GeneFrame(JFrame parent, MediatorImpl mediator) {
		super(TITLE);
		
		// mediator and parent are assigned before createComponent runs, because the GeneList is
		// built from the mediator and the fallback placement centers on parent.
		this.mediator = mediator;
		this.parent = parent;
		this.mediator.register(this);
		
		// With DO_NOTHING_ON_CLOSE the window stays open until the mediator's closeGeneFrame
		// handles the close.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				GeneFrame.this.mediator.closeGeneFrame();
			}
		});
		
		createComponent();

	}

    /**
     * 画面構成生成
     */
    private void createComponent() {
    	
    	geneListPanel = new GeneList(mediator);
    	getContentPane().add(geneListPanel, BorderLayout.CENTER);
    	
    	exportButton = new JButton("Export...");
    	exportButton.addActionListener(this);
    	
    	JPanel panel = new JPanel(new FlowLayout());
    	panel.add(exportButton);
    	getContentPane().add(panel, BorderLayout.SOUTH);
    	
    	// pack runs first so the frame already has a preferred size when no saved bounds apply.
    	pack();
    	
    	OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		// Saved bounds are used only when both the saved width and the saved height are nonzero;
		// for example, width 600 with height 0 falls back to centering on the parent.
		if (0 != optionValues.getGeneFrameW() && 0 != optionValues.getGeneFrameH()) {
			setBounds(optionValues.getGeneFrameX(), optionValues.getGeneFrameY(), optionValues.getGeneFrameW(), optionValues.getGeneFrameH());
		} else {
			setLocationRelativeTo(parent);
		}
    	
    }

    /**
     * 遺伝子一覧作成
     * 
     * @param organismCode 生物コード 
     * @param geneInfoTitleList 表示出力情報 
     * @param geneInfoList 遺伝子情報リスト 
     * @throws Exception
     */
	public void createGeneList(String organismCode, List geneInfoTitleList, List geneInfoList) throws Exception {
		
		geneListPanel.createGeneList(organismCode, geneInfoTitleList, geneInfoList);
		
	}
    
    /**
     * 遺伝子一覧が表示されているか取得する。
     * @return 遺伝子一覧が表示されている場合<code>true</code>
     */
    public boolean isShowTable() {
    	return geneListPanel.isShowTable();
    }

    /**
     * 遺伝子一覧保存
     * 
     * @param file 保存ファイル 
     * @throws Exception
     */
	public void saveGeneList(File file) throws Exception {
		geneListPanel.saveGeneList(file);
	}

	public void clearTable() {
		geneListPanel.clearTable();
	}


	/**
	 * ActionEvent処理
	 * 
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		
		if (event.getSource() == exportButton) {
			mediator.saveGeneList();
		}
		
	}


}
