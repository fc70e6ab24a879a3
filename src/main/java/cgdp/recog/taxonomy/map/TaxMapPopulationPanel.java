/*
 * Shows gene counts per taxon from a TaxMapModel as a pie chart, with a title and a top-N rank
 * panel above it. After setTaxMapModel, updateValue rebuilds the dataset, chart and popup menu
 * from the model and syncs the popup check items with model flags. As an observer it rebuilds only
 * on RankChangeEvent from other sources. Clicking a pie slice turns the slice name into an
 * organism code and passes it to TaxMapGraphHelper. The popup can open a copy of the panel in a
 * separate TaxMapViewDialog, which is created on first use and kept until disposeView.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;

/**
 * 遺伝子数をPie Graphの形で表示する。
 * 
 */
class TaxMapPopulationPanel extends JPanel implements  ActionListener,  ApplicationObserver, ChartMouseListener, TaxMapViewHandler
{

    
    /**
     * Action command of the "Show in another window" item, checked in actionPerformed.
     */
    private static final String VIEW_COMMAND = "VIEW";
    
    /**
     * Action command of the "Show Label" item, checked in actionPerformed.
     */
    private static final String SHOW_LABEL_COMMAND = "SHOWLABEL";

    private static final String TITLE = "Gene Population";
    

    private Frame parent;
    
    private MediatorImpl mediator;
    
    private TaxMapModel taxMapModel;
    
    /**
     * グラフのタイトル
     */
    private JLabel titleLabel;
    
    /**
     * チャートパネル
     */
    private ChartPanel chartPanel;

    /**
     * ChartPanelのLabel表示を制御するPopupメニューアイテム。
     */
    private JCheckBoxMenuItem showLabelItem;    
    
    /**
     * UnassignedGeneを表示するかどうかを指定するメニュー。
     */
    private TaxMapShowUnassignedGeneItem showUnassignedItem;

    /**
     * 上位のRankを表示するかどうかを指定するメニュー。
     */
    private TaxMapShowHigherRankItem showHigherRankItem;

    /**
     * ランクが表示される順番とそのときのgene数を表示するpanel。
     */
    private TopNRankDisplayPanel topNRankDisplayPanel;
    

    
    /**
     * True for the panel inside the main window and false for the copy made by createView, so the
     * copy offers no further "Show in another window" item.
     */
    private boolean showView = true;

    /**
     * タキソノミーマップ参照ビュー
     */
    private TaxMapViewDialog view;
    
    /**
     * RankのDisplayModeを変更するメニュー。
     */
    private TaxMapDisplayRankModeMenu taxMapDisplayRankModeMenu;
    
    /**
     * データセーブ用のメニュー。
     */
    private TaxMapPopulationDataExportItem taxMapPopulationDataExportItem;
    
    
    /**
     * @param parent 親Frame。
     * @param mediator Mediator。
     */
    TaxMapPopulationPanel(Frame parent, MediatorImpl mediator)
    {
        this(parent, mediator, true);
    }
    
    /**
     * @param parent 親Frame。
     * @param mediator Mediator。
     * @param showView Viewを表示するかどうか。
     */
    private TaxMapPopulationPanel(Frame parent, MediatorImpl mediator, boolean showView)
    {
        this.parent = parent;
        this.mediator = mediator;
        this.showView = showView;

        createComponents();
    }
    
    /**
     * コンポーネントの生成。
     */
    private void createComponents()
    {       
        titleLabel = new JLabel();
        titleLabel.setFont(TaxMapModel.TITLE_FONT);
        
        // The panel starts with no chart. getPiePlot and the label toggle need updateValue to have
        // run and set one.
        chartPanel = new ChartPanel(null);
        chartPanel.addChartMouseListener(this);
        chartPanel.setPreferredSize(new Dimension(250, 170));
        
        
        topNRankDisplayPanel = new TopNRankDisplayPanel();
        

        setLayout(new GridBagLayout());
        
        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

        add(topNRankDisplayPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        
        // The chart spans both columns under the title and the rank panel, and takes all spare
        // space.
        add(chartPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    
    /**
     * Called on every updateValue. It makes fresh menu items and replaces the fields that point to
     * them, so the field values always refer to the current popup.
     */
    private JPopupMenu createPopupMenu(ChartPanel chartPanel)
    {
        JPopupMenu p = new JPopupMenu("Chart:");

        showLabelItem = new JCheckBoxMenuItem("Show Label");
        showLabelItem.setActionCommand(SHOW_LABEL_COMMAND);
        showLabelItem.addActionListener(this);
        // These starting selections are replaced by model flags at the end of updateValue.
        showLabelItem.setSelected(true);
        
        p.add(showLabelItem);
        
        showUnassignedItem = new TaxMapShowUnassignedGeneItem(this);
        showUnassignedItem.setSelected(true);
        p.add(showUnassignedItem);
        

        showHigherRankItem = new TaxMapShowHigherRankItem(this);
        showHigherRankItem.setSelected(true);
        p.add(showHigherRankItem);
        
        this.taxMapDisplayRankModeMenu = new TaxMapDisplayRankModeMenu();
        p.add(taxMapDisplayRankModeMenu);
        
        p.addSeparator();
        

        {
            // The data list item gets the dataset built at this moment; it reflects model changes
            // only after the next updateValue rebuilds the popup.
            Dataset dataset = TaxMapFacade.createGenePopulationDataset(taxMapModel);    
            p.add(new TaxMapShowGraphDataListItem(this, taxMapModel, dataset, "Gene population graph data list"));
        }
        
        
        p.addSeparator();
        

        // This panel is the listener; since the item implements CommandImpl, a click reaches
        // actionPerformed and runs the export.
        taxMapPopulationDataExportItem = new TaxMapPopulationDataExportItem(this, parent);
        p.add(taxMapPopulationDataExportItem);
        
        JMenuItem save = new JMenuItem("Save Image...");
        save.setActionCommand("SAVE");
        // ChartPanel acts on the "SAVE" and "PRINT" commands itself, opening its own save and
        // print dialogs.
        save.addActionListener(chartPanel);
        p.add(save);
        
        JMenuItem print = new JMenuItem("Print...");
        print.setActionCommand("PRINT");
        print.addActionListener(chartPanel);
        p.add(print);
        
        if (isShowView())
        {
            p.addSeparator();
            
            JMenuItem view = new JMenuItem("Show in another window...");
            view.setActionCommand(VIEW_COMMAND);
            view.addActionListener(this);
            p.add(view);
        }
        
        // Each item gets the model after the menu is built, so each acts on the model current at
        // this update.
        taxMapDisplayRankModeMenu.setTaxMapModel(taxMapModel);
        taxMapPopulationDataExportItem.setTaxMapModel(taxMapModel);
        showUnassignedItem.setTaxMapModel(taxMapModel);
        showHigherRankItem.setTaxMapModel(taxMapModel);
        
        return p;
    }
    
    void setTaxMapModel(TaxMapModel taxMapModel)
    {
        this.taxMapModel = taxMapModel;
    }
    
    private PiePlot getPiePlot()
    {
        // Cast holds because createChart always builds a pie chart.
        return (PiePlot)chartPanel.getChart().getPlot();
    }
    
    /**
     * チャートの値を更新する。
     */
    public void updateValue()
    {
        titleLabel.setText(taxMapModel.getGraphTitle());

        // グラフDataSetの作成
        TaxMapPopulationDataCreater taxMapPiePlotDataCreater = new TaxMapPopulationDataCreater(taxMapModel);
        // The dataset is rebuilt from the model on each call, so any rank or display change in the
        // model shows after updateValue.
        PieDataset dataset = taxMapPiePlotDataCreater.createPieDataset();

        JFreeChart chart = createChart(dataset);
        chartPanel.setChart(chart);

        
        topNRankDisplayPanel.updateValue(taxMapModel);
        // The popup is rebuilt here because some of its items carry the current model and dataset.
        chartPanel.setPopupMenu(createPopupMenu(chartPanel));
        
        // Check items are set from the model so the menu shows the model's current state.
        this.showLabelItem.setSelected(taxMapModel.isShowLabelPopulation());
        this.showUnassignedItem.setSelected(taxMapModel.isShowUnassigned());
        this.showHigherRankItem.setSelected(taxMapModel.isShowHigherRank());
    }


    /**
     * チャートを作成し、部品を設定する。
     * 
     */
    private JFreeChart createChart(PieDataset dataset)
    {
        // No title (the title sits in a separate label), no legend, tooltips on, no URLs.
        JFreeChart chart = ChartFactory.createPieChart(null, dataset, false, true, false);

        PiePlot plot = (PiePlot)chart.getPlot();
        plot.setBackgroundPaint(Color.white);

        plot.setSimpleLabels(true);

        updateLabel(plot);
        
        return chart;
    }
    
    private void updateLabel(PiePlot plot)
    {
        // With no label generator set, slices are drawn without labels.
        if (taxMapModel.isShowLabelPopulation())
        {
            plot.setLabelGenerator(new StandardPieSectionLabelGenerator());
        }
        else
        {
            plot.setLabelGenerator(null);
        }
    }
    
    /**
     * オブザーバーからのイベント。
     */
    public void update(Observable arg0, Object arg)
    {
        // The observable must send an ApplicationObserverEvent, or the cast throws
        // ClassCastException.
        ApplicationObserverEvent event = (ApplicationObserverEvent)arg;
        // Events raised by this panel are ignored so it does not redraw in reply to itself.
        if (event.getSource() == this) return;
        
        // Only a rank change triggers a rebuild; other events are ignored.
        if (event instanceof RankChangeEvent)
        {
            updateValue();
        }
    }

    
    public void chartMouseClicked(ChartMouseEvent event)
    {
        // Clicks outside any slice, such as on the background, do nothing.
        if (!(event.getEntity() instanceof PieSectionEntity))
        {
            return;
        }

        // The slice key is the display name, so the model maps it back to an organism code before
        // the helper is called.
        String rankName = (String)((PieSectionEntity)event.getEntity()).getSectionKey();
        String organismCode = taxMapModel.getOrganismCodeByName(rankName);

        TaxMapGraphHelper taxMapGraphHelper = new TaxMapGraphHelper(this, mediator);
        taxMapGraphHelper.setTaxMapModel(taxMapModel);
        
        taxMapGraphHelper.clickRankName(organismCode);
    }


    public void chartMouseMoved(ChartMouseEvent event)
    {}



    /**
     * 各MenuItemの実行を行う。
     */
    public void actionPerformed(ActionEvent e)
    {
        // Menu items that implement CommandImpl and use this panel as listener, such as the export
        // item, run their own execute.
        if (e.getSource() instanceof CommandImpl)
        {
            ((CommandImpl)e.getSource()).execute();
        }
        else if(e.getActionCommand().equals(VIEW_COMMAND))
        {
            // The detached view is built only on first request and reused after that, until
            // disposeView clears it.
            TaxMapViewDialog view = getView();
            if (view == null)
            {
                setView(createView());
                view = getView();
            }
            view.setVisible(true);
            
        }
        else if (e.getActionCommand().equals(SHOW_LABEL_COMMAND))
        {
            // The new state is the negation of the model flag, not read from the menu item, so the
            // model stays the source of truth.
            boolean isShowLabel = !taxMapModel.isShowLabelPopulation();
            
            taxMapModel.setShowLabelPopulation(isShowLabel);
            // Only the label generator of the current plot changes; the dataset and chart are not
            // rebuilt.
            updateLabel(getPiePlot());

            repaint();
        }
    }


    /**
     * 親Windowから分離するViewを作成する。
     */
    public TaxMapViewDialog createView()
    {
        // 遺伝子数をPie Graphの形で表示するパネルを作成
        TaxMapPopulationPanel taxMapPopulationPanel = new TaxMapPopulationPanel(parent, mediator, false);
        // The copy shares this panel's model and is built right away so it opens with data.
        taxMapPopulationPanel.setTaxMapModel(taxMapModel);
        taxMapPopulationPanel.updateValue();
        taxMapPopulationPanel.setPreferredSize(new Dimension(400, 450));
        
        return new TaxMapViewDialog(parent, TITLE, taxMapPopulationPanel, taxMapModel, this);
    }


    public void disposeView()
    {
        // Does nothing when no view was created.
        if (view == null) return;
        
        view.dispose();
        view.setVisible(false);
        // Clearing the field makes the next "Show in another window" build a new view.
        view = null;
    }


    public TaxMapViewDialog getView()
    {
        return view;
    }

    public boolean isShowView()
    {
        return showView;
    }

    public void setView(TaxMapViewDialog view)
    {
        this.view = view;
    }

}
