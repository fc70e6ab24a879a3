/*
 * Shows a core genome alignment in its own window, with a menu bar and toolbar of command
 * components above a vertical split: an overview panel on top and a vertically scrolled main panel
 * below. The frame owns an observable, hands it to the view model and registers both panels on it,
 * so frame and model share one set of observers. Command components send their clicks back to
 * actionPerformed, which runs them. Resizes, divider moves and model updates all go through
 * setSizeToPanel, which gives each panel its view size.
 */
package cgdp.recog.coregenome;

import cgdp.recog.align.CoreGeneAddPropertyItem;
import cgdp.recog.align.CoreGeneAddSetItem;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.observer.ApplicationObservable;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.JLicenserTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/**
 * Frame of core genome alignment.
 */
public class CoreGenomeFrame extends ApplicationFrame implements ActionListener, ComponentListener, PropertyChangeListener {
    
    /**
     * Initial height in pixels of the overview pane above the divider. setSizeToPanel gives the
     * overview exactly this height until the divider moves.
     */
    private static final int DEFAULT_DIVIDER_LOCATION = 80;

    // About 80% of the total screen.
    private static final double MAX_DIALOG_HEIGHT_RATIO = 0.8;
    
    private static final String TITLE = "Core Genome Alignment";
    
    // Default width.
    static final int WIDTH = 700;

    // Margin of buttom in dialog.  
    private static final int MAIN_PANEL_MARGIN_BOTTOM = 10;

    /**
     * Shared with the view model through setCoreGenomeViewModel. The two panels are added to it in
     * init().
     */
    private ApplicationObservable observable;
    
    // Parent of this dialog.
    private Frame parent;

    // Mediator.
    private MediatorImpl mediator;
    
    // Search panel of core genome alignment results.
    private CoreGenomeSearchPanel coreGenomeSearchPanel;
    
    /**
     * Set only once, from the constructor. Later updates copy state into this same instance, so
     * every panel, menu item and tool built in init() keeps referring to it.
     */
    private CoreGenomeViewModel coreGenomeViewModel;
    
    // Overview of core genome alignment view.
    private CoreGenomeOverviewPanel coreGenomeOverviewPanel;

    // Main view of core genome alignment.
    private CoreGenomeMainPanel coreGenomeMainPanel;

    private JScrollPane mainScrollPane;

    // Pane of this dialog.
    private JSplitPane splitPane;
    
    // Toolbar of the core genome alignment View.
    private JToolBar toolBar; 
    
    // Zoom in tool.
    private CoreGenomeZoominTool coreGenomeZoominTool;
    
    // Zoom out tool.
    private CoreGenomeZoomoutTool coreGenomeZoomoutTool;
    
    // List of zoom menu items.
    private List zoomMenuList = new ArrayList();
    
    // Left shift button.
    private CoreGenomeLeftButton leftButton;
    
    // Right shift button.
    private CoreGenomeRightButton rightButton;

    /**
     * Constructor.
     * 
     * @param parent parent of this frame.
     * @param mediator mediator.
     * @param model view model.
     */
    public CoreGenomeFrame(Frame parent, MediatorImpl mediator, CoreGenomeViewModel model) {
        super(TITLE);
        this.parent = parent;
        this.mediator = mediator;
        this.mediator.register(this);
        this.observable = new ApplicationObservable();
        // Must come before init(), because the panels, menu items and tools created there read
        // this model, which must already carry the frame's observable.
        setCoreGenomeViewModel(model);
        addComponentListener(this);
        
        init();
    }
    
    /**
     * 
     * Initialize this frame.
     *
     */
    private void init() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing is handed to the mediator; this listener does not dispose the frame
                // itself.
                exit();
            }
            
            public void windowActivated(WindowEvent e) {
                // Parameters stored by setCoreParam are applied when the window is activated. The
                // map is redrawn through the mediator only when updateByCoreCommonParamDTO reports
                // a change. Clearing the DTO afterwards stops the same change from being applied
                // again on the next activation.
                CoreGenomeAlignmentCondition cga = coreGenomeViewModel.createCoreGenomeAlignmentCondition();
                if (cga.updateByCoreCommonParamDTO(coreGenomeViewModel.getCoreCommonParamDTO())) {
                    mediator.updateCoreGenomeMap(coreGenomeViewModel, cga, false);
                    // After updating view, need to clear dto.
                    coreGenomeViewModel.clearCoreCommonParamDTO();
                }
            }
        });

        setJMenuBar(createMenuBar());
        
        toolBar = createToolBar();
        getContentPane().add(toolBar, BorderLayout.NORTH); 
        
        coreGenomeOverviewPanel = new CoreGenomeOverviewPanel(coreGenomeViewModel);

        coreGenomeMainPanel = new CoreGenomeMainPanel(mediator, coreGenomeViewModel);
        mainScrollPane = new JScrollPane(coreGenomeMainPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The main panel is given its scroll pane before its preferred size is first computed.
        coreGenomeMainPanel.setMainScrollPane(mainScrollPane);
        coreGenomeMainPanel.updatePreferredSize();
        
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, coreGenomeOverviewPanel, mainScrollPane);
        // The listener is attached before the divider is first placed, so propertyChange also
        // receives the events fired when the divider is set to 80.
        splitPane.addPropertyChangeListener(this);
        splitPane.setDividerLocation(DEFAULT_DIVIDER_LOCATION);

        addObserver(coreGenomeMainPanel);
        addObserver(coreGenomeOverviewPanel);
        
        getContentPane().add(splitPane, BorderLayout.CENTER);
        // pack() lays out the window first, so the menu bar, toolbar and insets have real sizes by
        // the time calcSize() and setSizeToPanel() read them.
        pack();
        
        Dimension size = calcSize();
        setSize(size);
        setSizeToPanel(size);
        
        // Read only after the panels have their view sizes, then stored on the model;
        // updateComponentSize repeats this on later resizes.
        int groupCount = coreGenomeMainPanel.getViewOrthologGroupCount();
        coreGenomeViewModel.setViewOrthologGroupCountOnMain(groupCount);
       
        setLocationRelativeTo(parent);
    }
    
    /**
     * 
     * Create menu bar. 
     *
     * @return menu bar.
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        menuBar.add(fileMenu);
        fileMenu.add(new CoreGenomeSaveItem(this, mediator, coreGenomeViewModel));
        fileMenu.add(new CoreGenomeSaveServerItem(this, mediator, this, coreGenomeViewModel));
        fileMenu.addSeparator();
        fileMenu.add(new CoreGenomePreviewItem(this, mediator, this, coreGenomeViewModel));
        fileMenu.add(new CoreGenomePrintItem(this, mediator, coreGenomeViewModel));

        JMenu viewMenu = new JMenu("View");
        menuBar.add(viewMenu);
        viewMenu.add(new CoreGenomeViewUpdateItem(this, mediator, this, coreGenomeViewModel));
        
        JMenu zoomMenu = new JMenu("Zoom");
        try {
            // If the icon cannot be loaded, the error is ignored and the Zoom menu simply has no
            // icon.
            zoomMenu.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/zoomIn.png")));
        } catch(Exception e) { }
        viewMenu.add(zoomMenu);
        ButtonGroup zoomScaleButtonGroup = new ButtonGroup();
        Iterator iterator = coreGenomeViewModel.getZoomScaleList().iterator();
        while(iterator.hasNext()) {
            double zoomScale = ((Double)iterator.next()).doubleValue();

            // Labels are truncated toward zero: a scale of 0.5 gives "50%", 1.5 gives "150%" and
            // 0.333 gives "33%".
            String zoomPercent = String.valueOf((int)(zoomScale * 100));
            CoreGenomeZoomItem zoomItem = new CoreGenomeZoomItem(this, mediator, zoomPercent + "%", coreGenomeViewModel, zoomScale);
            zoomMenuList.add(zoomItem);
            zoomMenu.add(zoomItem);
            // The button group keeps at most one zoom item selected. The item whose scale is
            // exactly 1.0 starts out selected.
            zoomScaleButtonGroup.add(zoomItem);
            if (zoomScale == 1.0) {
                zoomItem.setSelected(true);
            }
        }
        viewMenu.addSeparator();
        viewMenu.add(new GlobalAlignShowItem(this, mediator, coreGenomeViewModel));
        
        JMenu propMenu = new JMenu("Property");
        menuBar.add(propMenu);
        propMenu.add(new CoreGeneAddPropertyItem(this, this, mediator, coreGenomeViewModel.getGenomeAlign().getOrganismList(),
                coreGenomeViewModel.getGenomeAlign()));
        propMenu.add(new CoreGeneAddSetItem(this, this, mediator, coreGenomeViewModel.getGenomeAlign().getOrganismList(),
                coreGenomeViewModel.getGenomeAlign()));
        
        return menuBar;
    }

    /**
     * 
     * Create tool bar. 
     *
     * @return tool bar.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();

        // The zoom tools are kept in fields so that setEnabledZoomTool can enable or disable them
        // after each zoom.
        coreGenomeZoominTool = new CoreGenomeZoominTool(this, mediator, coreGenomeViewModel);
        coreGenomeZoomoutTool = new CoreGenomeZoomoutTool(this, mediator, coreGenomeViewModel);
        leftButton = new CoreGenomeLeftButton(this, coreGenomeViewModel); 
        rightButton = new CoreGenomeRightButton(this, coreGenomeViewModel);
        coreGenomeSearchPanel = new CoreGenomeSearchPanel(coreGenomeViewModel);

        toolBar.add(new CoreGenomeSaveTool(this, mediator, coreGenomeViewModel));
        toolBar.addSeparator();
        toolBar.add(leftButton);
        toolBar.add(rightButton);
        toolBar.addSeparator();
        toolBar.add(coreGenomeZoominTool);
        toolBar.add(coreGenomeZoomoutTool);
        toolBar.addSeparator();
        toolBar.add(coreGenomeSearchPanel);

        return toolBar;
    }

    /**
     * 
     * Calculate size of dialog.
     *
     * @return size of dialog.
     */
    private Dimension calcSize() {
        // The height adds up the overview height (the divider location), the main panel's computed
        // height, the divider, the top and bottom insets, the menu bar, the toolbar and a 10-pixel
        // bottom margin.
        int h = (int)(splitPane.getDividerLocation() + coreGenomeMainPanel.calcHeight()) +
                splitPane.getDividerSize() + getInsets().bottom + getInsets().top + getJMenuBar().getSize().height +
                toolBar.getHeight() + MAIN_PANEL_MARGIN_BOTTOM;
        // More than about 80% of the total screen.
        if (h > getToolkit().getScreenSize().height * MAX_DIALOG_HEIGHT_RATIO) {
            // On a screen 1000 pixels high, any total above 800 is cut to 800.
            h = (int)(getToolkit().getScreenSize().height * MAX_DIALOG_HEIGHT_RATIO);
        }
        
        // The width does not depend on content: it is always 700 plus the left and right insets.
        int w = WIDTH +  getInsets().left + getInsets().right;
        
        return new Dimension(w, h); 
    }
    
    public CoreGenomeViewModel getCoreGenomeViewModel() {
        return coreGenomeViewModel;
    }
    
    private void setCoreGenomeViewModel(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
        // Gives the model the frame's observable; init() registers the panels on this same
        // observable.
        this.coreGenomeViewModel.setObservable(this.observable);
    }
    
    public void fireUpadteCoreGenomeViewModel(CoreGenomeViewModel model) {
        // Copies the given model's state into the existing model instead of replacing the field,
        // so everything built around that instance stays attached to it.
        coreGenomeViewModel.copy(model);
        fireUpadteCoreGenomeViewModel();
    }
    
    public void fireUpadteCoreGenomeViewModel() {
        // Panel sizes, the visible group count and the main panel's preferred size are refreshed
        // before the update event goes to the observers.
        updateComponentSize();
        coreGenomeMainPanel.updatePreferredSize();
        coreGenomeMainPanel.revalidate();
        CoreGenomeViewModelUpdateEvent evt = new CoreGenomeViewModelUpdateEvent(this);
        nodifyObservers(evt);
    }

    private void updateComponentSize() {
        setSizeToPanel(getSize());

        int groupCount = coreGenomeMainPanel.getViewOrthologGroupCount();
        coreGenomeViewModel.setViewOrthologGroupCountOnMain(groupCount);
    }
    
    /**
     * 
     * Fire zoom in action.
     *
     * @param zoomScale zoom scale.
     */
    public void zoom(double zoomScale) {
        // The scale is stored on the model first, so both the size recalculation and the zoom
        // event see the new scale.
        coreGenomeViewModel.setZoomScale(zoomScale);
        updateComponentSize();
        CoreGenomeZoomEvent evt = new CoreGenomeZoomEvent(this, zoomScale);
        coreGenomeViewModel.nodifyObservers(evt);
        // Repaint after changing the scale.
        repaint();
        // Brings the Zoom menu selection and the enabled state of both zoom tools in line with the
        // new scale.
        setSelectedZoomMenu(zoomScale);
        setEnabledZoomTool(zoomScale);
    }
    
    /**
     * 
     * Select the specific group. 
     *
     * @param orthologGroupId selection group id.
     */
    public void selectOrthologGroup(String orthologGroupId) {
        coreGenomeMainPanel.selectOrthologGroup(orthologGroupId);
    }
    
    /**
     * 
     * Select the specific group. 
     *
     * @param orthologGroupIdS set of selection group id.
     */
    public void selectOrthologGroupSet(Set orthologGroupIdS) {
        coreGenomeMainPanel.selectOrthologGroup(orthologGroupIdS);
    }

    /**
     * 
     * Select the specific group. 
     *
     * @param orthologGroupIdList list of selection group id.
     */
    public void selectOrthologGroup(List orthologGroupIdList) {
        coreGenomeMainPanel.selectOrthologGroup(orthologGroupIdList);
    }
    
    /**
     * 
     * 引数のセル始め位置を中央に持ってくる。 
     *
     * @param columnStartId セルの始め位置。
     */
    public void changeCentralPosition(String columnStartId) {
        coreGenomeMainPanel.changeCentralPosition(columnStartId);
    }

    /**
     * 
     * @param coreCommonParamDTO
     */
    public void setCoreParam(CoreCommonParamDTO coreCommonParamDTO) {
        // Only stored on the model here; it is applied the next time the window is activated.
        coreGenomeViewModel.setCoreCommonParamDTO(coreCommonParamDTO);
    }
    
    /**
     * 
     * ラベルを変更する。 
     *
     * @param index 変更するラベルのインデックス。
     */
    public void changeOrthologGroupLabel(int index) {
        coreGenomeMainPanel.changeOrthologGroupLabel(index);
    }
        
    /**
     * 
     * zoom in/out条件 
     *
     * @param zoomScale scale
     */
    private void setEnabledZoomTool(double zoomScale) {
        // Both states are taken from the model's checks, after the model's scale has already been
        // updated.
        coreGenomeZoominTool.setEnabled(coreGenomeViewModel.canZoomin());
        coreGenomeZoomoutTool.setEnabled(coreGenomeViewModel.canZoomout());
    }
    
    /**
     * Select the zoom menu item matching the scale.
     * 
     * @param zoomScale scale
     */
    private void setSelectedZoomMenu(double zoomScale) {
        Iterator zoomMenuIte = zoomMenuList.iterator();
        while(zoomMenuIte.hasNext()) {
            CoreGenomeZoomItem zoomItem = (CoreGenomeZoomItem)zoomMenuIte.next();
            // If no item matches the scale, the current selection is left as it is.
            if (zoomItem.equalsScale(zoomScale)) {
                zoomItem.setSelected(true);
            }
        }
    }
    
    /**
     * Close.
     */
    private void exit() {
        mediator.closeCoreGenomeFrame();
    }
    
    public void actionPerformed(ActionEvent evt) {
        // The event source must implement CommandImpl; any other source fails this cast with a
        // ClassCastException.
        CommandImpl command = (CommandImpl)evt.getSource();
        command.execute();
    }
    
    public void componentResized(ComponentEvent e) {
        // The panel sizes and visible group count are recomputed from the new frame size before
        // the repaint.
        updateComponentSize();
        repaint();
    }
    
    private void setSizeToPanel(Dimension size) {
        // Splits the frame's inner area between the panels. The overview gets the divider location
        // as its height, and the main panel gets the whole height below the menu bar and toolbar.
        // For example, a 716×600 frame with 8-pixel insets, a 20-pixel menu bar, a 30-pixel
        // toolbar and the divider at 80 gives the overview 700×80 and the main panel 700×534.
        int w = size.width - getInsets().left - getInsets().right;
        int h = size.height - getInsets().top - getInsets().bottom
            - getJMenuBar().getSize().height - toolBar.getHeight();

        int dividerLocation = splitPane.getDividerLocation();
        int h1 = dividerLocation;
        int h2 = h;

        Dimension size1 = new Dimension(w, h1);
        Dimension size2 = new Dimension(w, h2);
        coreGenomeOverviewPanel.setViewSize(size1);
        coreGenomeMainPanel.setViewSize(size2);
    }
    
    /**
     * Only resize events are acted on; moves, shows and hides are ignored.
     */
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}
    
    public void addObserver(ApplicationObserver obs) {
        // These four methods delegate to the observable shared with the view model.
        observable.addObserver(obs);
    }
    
    public void deleteObserver(ApplicationObserver obs) {
        observable.deleteObserver(obs);
    }
    
    public void  deleteObservers() {
        observable.deleteObservers();
    }
    
    public void nodifyObservers(ApplicationObserverEvent evt) {
        observable.notifyObservers(evt);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // divider location以外の場合
        if (!evt.getPropertyName().equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY) || 
                ((Integer)evt.getNewValue()).intValue() != splitPane.getDividerLocation()) {
            return;
        }

        // Gives the overview its height from the current divider location and refits the main
        // panel.
        setSizeToPanel(getSize());
        repaint();
    }
}
