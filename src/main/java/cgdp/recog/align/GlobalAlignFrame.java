/*
 * Builds the genome comparison window: a toolbar and a menu bar above a vertically scrolling
 * panel, all sharing one view model and one mediator. Each toolbar button and menu item is handed
 * this frame, and those that register it as their ActionListener reach actionPerformed, which runs
 * the source's execute. Those commands call back into frame methods such as zoom, moveLeft or
 * changeMoveMode, which forward to the panel. Core parameters passed to setCoreParam wait in the
 * view model until the window is next activated. Closing hides and disposes the shared print
 * dialog and tells the mediator.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The frame to display global alignment data.
 *
 */
public class GlobalAlignFrame extends ApplicationFrame
             implements ActionListener, ComponentListener {

    /**
     * Applied by setSize after pack, so the window always opens at 700 by 500 whatever the panel's
     * preferred size.
     */
    private static final int WIDTH = 700;
    private static final int HEIGHT = 500;
    private static final String TITLE="Genome Comparison Viewer";

    /**
     * Used only to place the window relative to its owner when it is opened.
     */
    private Frame parent;
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    /**
     * Shared with the panel, the print dialog and every toolbar and menu command; holds zoom, move
     * mode, click mode and any pending core parameters.
     */
    private GlobalAlignViewModel globalAlignViewModel;
    private GlobalAlignPanel  globalAlignPanel;
    private JToolBar toolBar;

    /**
     * Construct.
     * @param parent
     * @param mediator
     * @param clusterTbl
     */
    public GlobalAlignFrame(Frame parent,MediatorImpl mediator,ClusterTbl clusterTbl,
                             GlobalAlignViewModel globalAlignViewModel) {
        super(TITLE);

        this.parent=parent;
        this.mediator=mediator;
        this.clusterTbl=clusterTbl;
        this.globalAlignViewModel = globalAlignViewModel;

        // The print dialog is created here so that exit can later fetch it through getInstance and
        // dispose of it.
        GlobalAlignPrintDialog.createInstance(this,mediator,globalAlignViewModel);

        init();
    }//end of constructor

    /**
     * Initialize frame.
     */
    private void init() {

        addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            exit();
          }
          public void windowActivated(WindowEvent e) {
              // Apply core parameters that were changed while the frame was inactive.
              boolean isChangeParam = globalAlignViewModel.updateByCoreCommonParamDTO();
              // The mediator rebuilds the map only when the model reports a change, and the
              // pending parameters are then cleared so the next activation does not apply them
              // again.
              if(isChangeParam) {
                  mediator.updateGlobalAlignMap(false);
                  globalAlignViewModel.clearCoreCommonParamDTO();
              }
          }
        });

        // The frame listens to its own resizes so componentResized can redraw the panel at the new
        // width.
        addComponentListener(this);

        //-----------------------
        //Create toolbar.
        //-----------------------
        toolBar = createToolBar();
        getContentPane().add(toolBar, BorderLayout.NORTH);

        //-----------------------
        //Create panel.
        //-----------------------
        globalAlignPanel = new GlobalAlignPanel(mediator,clusterTbl,
                                        globalAlignViewModel);

        // No horizontal scrollbar: the panel width follows the frame through updateDrawWidth on
        // resize, and only vertical overflow scrolls.
        JScrollPane scrollPane = new JScrollPane(globalAlignPanel,
                                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        getContentPane().add(scrollPane, BorderLayout.CENTER);

        setJMenuBar(createMenuBar());


        // Runs after both the toolbar and the menu bar are built, so all four zoom buttons and
        // items are already registered as zoom listeners and pick up the initial zoom state.
        globalAlignViewModel.notifyZoom();

        //-----------------------
        //Show global align.
        //-----------------------
        pack();

        setSize(new Dimension(WIDTH,HEIGHT));


        // Done after setSize so the centring uses the final 700 by 500 size.
        setLocationRelativeTo(parent);

    }//end of init()

    /**
     * Builds the File, View and Property menus; the View zoom items are registered on the model
     * the same way as the toolbar zoom buttons.
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu menu=new JMenu("File");
        menuBar.add(menu);

        menu.add(new GlobalAlignPreviewItem(this,mediator,globalAlignViewModel));
        menu.add(new GlobalAlignPrintItem(this,mediator,globalAlignViewModel));

        JMenu menuZoom = new JMenu("View");
        GlobalAlignZoominItem zoominItem=
                             new GlobalAlignZoominItem(this,mediator,globalAlignViewModel);
        GlobalAlignZoomoutItem zoomoutItem=
                             new GlobalAlignZoomoutItem(this,mediator,globalAlignViewModel);

        globalAlignViewModel.addZoomListener(zoominItem);
        globalAlignViewModel.addZoomListener(zoomoutItem);

        menuBar.add(menuZoom);
        menuZoom.add(new GlobalAlignViewUpdateItem(this,mediator,this,globalAlignViewModel));
        menuZoom.addSeparator();
        menuZoom.add(zoominItem);
        menuZoom.add(zoomoutItem);
        menuZoom.addSeparator();
        // Save Origin goes straight to the view model, while Recover Origin goes through this
        // frame to the panel.
        menuZoom.add(new GlobalAlignOriginSaveItem(this,globalAlignViewModel));
        menuZoom.add(new GlobalAlignOriginRecoverItem(this,this));

        JMenu menuProperty = new JMenu("Property");
        menuBar.add(menuProperty);


        // Both property items receive the organism list and group list taken from the model's
        // current global alignment.
        menuProperty.add(new CoreGeneAddPropertyItem(this,this,
                                       mediator,globalAlignViewModel.getGlobalAlign().getOrganismList(),
                                       globalAlignViewModel.getGlobalAlign().getGlobalAlignGroupList()));
        menuProperty.add(new CoreGeneAddSetItem(this,this,
                                       mediator,globalAlignViewModel.getGlobalAlign().getOrganismList(),
                                       globalAlignViewModel.getGlobalAlign().getGlobalAlignGroupList()));

        return menuBar;
    }//end of createMenuBar()

    /**
     * Builds the toolbar in four groups: move and origin buttons, zoom, move mode, and click
     * behaviour.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();

        GlobalAlignZoominTool buttonZoomin = new GlobalAlignZoominTool(this,mediator,globalAlignViewModel);
        GlobalAlignZoomoutTool buttonZoomout = new GlobalAlignZoomoutTool(this,mediator,globalAlignViewModel);

        globalAlignViewModel.addZoomListener(buttonZoomin);
        globalAlignViewModel.addZoomListener(buttonZoomout);

        GlobalAlignLeftTool moveLeftButton = new GlobalAlignLeftTool(this,this);
        GlobalAlignRightTool moveRightButton = new GlobalAlignRightTool(this,this);
        GlobalAlignOriginRecoverTool originRecoverButton = new GlobalAlignOriginRecoverTool(this,this);

        GlobalAlignMoveNormalTool adjustArrangeNormal = new GlobalAlignMoveNormalTool(this,this);
        GlobalAlignMoveArrangementTool adjustArrangeArrangement = new GlobalAlignMoveArrangementTool(this,this);
        // The two move-mode toggles share a button group, so selecting one deselects the other;
        // their initial states are complementary and mirror isAdjustMode.
        ButtonGroup groupAdjustArrange = new ButtonGroup();
        groupAdjustArrange.add(adjustArrangeNormal);
        groupAdjustArrange.add(adjustArrangeArrangement);
        adjustArrangeNormal.setSelected(!globalAlignViewModel.isAdjustMode());
        adjustArrangeArrangement.setSelected(globalAlignViewModel.isAdjustMode());

        // The click-behaviour toggles are grouped the same way: gene info is selected when the
        // model shows gene info on the browser, arrange otherwise.
        GlobalAlignClickShowGeneInfoButton geneInfoButton = new GlobalAlignClickShowGeneInfoButton(this,globalAlignViewModel);
        geneInfoButton.setSelected(globalAlignViewModel.isShowGeneInfoOnBrowser());
        GlobalAlignClickArrangeButton arrangeButton = new GlobalAlignClickArrangeButton(this,globalAlignViewModel);
        arrangeButton.setSelected(!globalAlignViewModel.isShowGeneInfoOnBrowser());
        ButtonGroup groupClick = new ButtonGroup();
        groupClick.add(arrangeButton);
        groupClick.add(geneInfoButton);

        toolBar.add(moveLeftButton);
        toolBar.add(moveRightButton);
        toolBar.add(originRecoverButton);
        toolBar.add(new GlobalAlignOriginSaveTool(this,globalAlignViewModel));

        toolBar.addSeparator();
        toolBar.add(buttonZoomin);
        toolBar.add(buttonZoomout);
        toolBar.addSeparator();

        toolBar.add(adjustArrangeNormal);
        toolBar.add(adjustArrangeArrangement);
        toolBar.addSeparator();
        toolBar.add(arrangeButton);
        toolBar.add(geneInfoButton);

        return toolBar;
    }

    /**
     * The panel applies the magnification first, then notifyZoom lets every registered zoom button
     * and item see the new state.
     */
    public void zoom(double magnification) {
        globalAlignPanel.zoom(magnification);

        globalAlignViewModel.notifyZoom();
    }//end of zoom()

    public void moveLeft() {
        globalAlignPanel.moveLeft();
    }

    public void moveRight() {
        globalAlignPanel.moveRight();
    }

    void recoverCentralPosition() {
        globalAlignPanel.recoverCentralPosition();
    }

    /*
     * Update global align.
     */
    public void updateGlobalAlign(boolean isUpdateCoreParam) {

        // Positions are recomputed for the reference genome before the panel redraws, so the
        // redraw uses the updated positions.
        globalAlignViewModel.updatePositionForChangeReferenceGenome();

        globalAlignPanel.updateGlobalAlign();

        // Only when the flag is true are the model's current parameters packed into a DTO and sent
        // through the mediator to the core genome.
        if(isUpdateCoreParam)
            mediator.setCoreParamToCoreGenome(
                 globalAlignViewModel.createCoreCommonParamDTO());
    }//end of updateGlobalAlign();

    public void selectOrthologGroup(String orthologGroupName) {
        globalAlignPanel.selectOrthologGroup(orthologGroupName);
    }

    public void selectOrthologGroup(List orthologGroupNameList) {
        globalAlignPanel.selectOrthologGroup(orthologGroupNameList);
    }

    public void changeCentralPosition(String geneName) {
        globalAlignPanel.changeCentralPosition(geneName);
    }

    public void setCoreParam(CoreCommonParamDTO coreCommonParamDTO) {
        // Only stores the parameters; they take effect on the next window activation, where the
        // mediator updates the map and the DTO is cleared.
        globalAlignViewModel.setCoreCommonParamDTO(coreCommonParamDTO);
    }

    void changeMoveMode(boolean isAdjustMode) {

        System.err.println(">>>AdjustMode:"+isAdjustMode);
        // Clicking the toggle that is already selected passes the current mode back in, so nothing
        // is recomputed or redrawn.
        if(globalAlignViewModel.isAdjustMode()==isAdjustMode) {
            return;
        }

        // Order matters: the mode is set, gene positions are converted for the new mode, then the
        // panel redraws from the converted positions.
        globalAlignViewModel.setAdjustMode(isAdjustMode);

        globalAlignViewModel.changeCoordinateGenePositionByChangeAdjustMode(
                          isAdjustMode);

        globalAlignPanel.updateGlobalAlign();

    }

    private void exit() {

        GlobalAlignPrintDialog globalAlignPrintDialog = GlobalAlignPrintDialog.getInstance();
        // The instance may be null, so the dialog is hidden and disposed only when one exists.
        if(globalAlignPrintDialog != null) {
            globalAlignPrintDialog.setVisible(false);
            globalAlignPrintDialog.dispose();
        }

        mediator.closeGlobalAlignFrame();
    }//end of exit()

    public void actionPerformed(ActionEvent e) {
        // The cast assumes every event source implements CommandImpl; any other source registered
        // with this listener would raise ClassCastException.
        CommandImpl commandImpl=(CommandImpl)e.getSource();

        commandImpl.execute(); 
    }//end of actionPerformed()

    //-----------------------------------------------------------------------------
    //Component listener
    //-----------------------------------------------------------------------------
    public void componentResized(ComponentEvent e) {
        // The panel decides whether a resize needs a redraw; the draw width is updated before
        // redrawing so the alignment fits the new frame width.
        if(globalAlignPanel.isNeedUpdateByResize()) {
            globalAlignPanel.updateDrawWidth();
            globalAlignPanel.updateGlobalAlign();
        }
    }//end of componentResized()

    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}

}//end of class GlobalAlignFrame
