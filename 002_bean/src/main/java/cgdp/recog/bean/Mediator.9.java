package cgdp.recog.bean;
import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.align.GlobalAlignFrame;
import cgdp.recog.calc.CoefCalcExecuter;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.calc.CoefDialog;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.filter.CountFilterCondition;
import cgdp.recog.filter.CountFilterDialog;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.filter.GeneCountFilterCondition;
import cgdp.recog.filter.OrganismCountFilterCondition;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternEditDialog;
import cgdp.recog.pattern.PatternUtil;
import cgdp.recog.ppm.OrganismColumnDialog;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.seq.SeqDownloadCondition;
import cgdp.recog.seq.SeqDownloadDialog;
import cgdp.recog.seq.SeqDownloadExecuter;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetCombinationDialog;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionUtil;
import cgdp.recog.set.SetFilterColorDialog;
import cgdp.recog.set.SetListDialog;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractFileFilter;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JFileChooser;

public class Mediator implements MediatorImpl, RecogQueryImpl{

    private static final ApplicationLogger logger =  new ApplicationLogger(Mediator.class);

    // mainWindow
    MainWindow m_mainWindow;
    private ControlTree controlTree;
	private SetTree setTree;
	ClusterMap m_clusterMap;
	AlignmentFrame m_alignmentFrame;
	private GenomeMapFrame genomeMapFrame;
	private GlobalAlignFrame globalAlignFrame;

    // data
    ClusterTbl m_clusterTbl;

    
    public void showSetListDialog(int setElementType) {
        SetListDialog dlg = new SetListDialog(m_mainWindow,this);
        dlg.updateValue(setElementType, m_clusterTbl);
        dlg.setVisible(true);

        if (dlg.isCanceled()) {
            return;
        } 
    }
    
    public void removeGeneSet(Collection geneSet) {
        try {
            if(CollectionUtil.isNull(geneSet)) {
                return;
            }
            String message[] = { "Delete the following gene sets?",
                    AbstractElementSetFacade.getElementSetNameString(geneSet)};

            if (MessageManager.showConfirmMessage(m_mainWindow, message) == false) {
                return;
            }

            // 消す前に影響を調査
            Set invalidSetCondition = new HashSet();
            if (m_clusterTbl != null) {
                invalidSetCondition = AbstractElementSetFacade
                        .removeElementSetFromSetCondition(m_clusterTbl.getSetConditionGroup(), geneSet);
                m_clusterTbl.saveSetCondition();
            }
            updateColorTree();
            updateFilterTree();
            // If no condition was invalidated, resizing the map is enough. Otherwise the main
            // window is reset, because conditions that were in use have changed.
            if (CollectionUtil.isNull(invalidSetCondition) == true ) {
                resizeClusterMap();
            } else {
                resetMainWindow();
            }
            // The set is deleted only after the condition group, the color tree and the filter
            // tree have dropped their references to it. Any exception along the way leaves the set
            // in place and shows the error message below.
            GeneSetFacade.getInstance().deleteElementSet(geneSet);
            updateGeneSetTree();
        } catch (Exception e) {
            String message = "Fail to delete gene set.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
    }    
    
    public void removeClusterSet(Collection clusterSet) {
        try {
            if(CollectionUtil.isNull(clusterSet)) {
                return;
            }
            String message[] = { "Delete the following cluster sets?",
                    AbstractElementSetFacade.getElementSetNameString(clusterSet)};

            if (MessageManager.showConfirmMessage(m_mainWindow, message) == false) {
                return;
            }

            // 消す前に影響を調査
            Set invalidSetCondition = new HashSet();
            if (m_clusterTbl != null) {
                invalidSetCondition = AbstractElementSetFacade
                        .removeElementSetFromSetCondition(m_clusterTbl.getSetConditionGroup(), clusterSet);
                m_clusterTbl.saveSetCondition();
            }
            updateColorTree();
            updateFilterTree();

            if (CollectionUtil.isNull(invalidSetCondition) == true) {
                resizeClusterMap();
            } else {
                resetMainWindow();
            }

            ClusterSetFacade.getInstance().deleteElementSet(clusterSet);
            updateClusterSetTree();
        } catch (Exception e) {
            String message = "Fail to delete cluster set.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
    }
    

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeColor(cgdp.recog.active.ColorActivation)
     */
    public void activeColor(ColorActivation colorActivation) {
        try{
            // A single activation is toggled. The list overload below sets one explicit state for
            // every entry instead.
            colorActivation.flipColorActive();
            
            updateForActiveColor();
            if (colorActivation.isSyncEnable()) {
                updateForActiveFilter();
            }
            
        }catch(Exception e){
            logger.warn("Fail to enable/disable color.",e);
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeColor(java.util.List, boolean)
     */
    public void activeColor(List colorActivationList, boolean isActive) {
        try{
            boolean isSync = false;
            for(Iterator ite= colorActivationList.iterator();ite.hasNext();){
                ColorActivation colorActivation = (ColorActivation)ite.next();
                
                colorActivation.setColorActive(isActive);
                // Sync is ORed over the whole list, so a single sync-enabled entry triggers one
                // filter refresh after the loop, not one refresh per entry.
                isSync |= colorActivation.isSyncEnable();
            }
            
            updateForActiveColor();
            if (isSync) {
                updateForActiveFilter();
            }
            
            
        }catch(Exception e){
            logger.warn("Fail to enable/disable color.",e);
        }
        
    }
    
    /**
     * The views are refreshed before the color state is saved. A failure in any refresh means the
     * save is skipped, and the callers only log the failure.
     */
    private void updateForActiveColor() throws Exception {
        controlTree.repaint();
        resizeClusterMap();
        repaintFromColorChange();
        // save
        ColorFacade.getInstance().saveColor();
    }
    
	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#repaintControlTree()
     */
    public void repaintControlTree() {
        controlTree.repaint();
    }

    public void updateFilterTree() {
        controlTree.updateFilterTree();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateOrganismColumnTree()
     */
    public void updateOrganismColumnTree() {
        controlTree.updateOrganismColumnTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateSortTree()
     */
    public void updateSortTree() {
        controlTree.updateSortTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateColorTree()
     */
    public void updateColorTree() {
        controlTree.updateColorTree();
        repaintFromColorChange();
    }
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateGeneSetCombinationTree()
     */
    public void updateGeneSetCombinationTree() {
        setTree.updateGeneSetCombinationTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateClusterSetCombinationTree()
     */
    public void updateClusterSetCombinationTree() {
        setTree.updateClusterSetCombinationTree();
    }

    /**
     * The alignment frame and the global alignment frame are redrawn only while they are shown.
     * The color order is updated between those two redraws.
     */
    private void repaintFromColorChange() {
        genomeMapFrame.repaintFromColorTree();
        if (m_alignmentFrame != null && m_alignmentFrame.isVisible()) {
            // redraw
            drawFeatureMap2();
        }
        ColorFacade.getInstance().updateOrder();
        if ((globalAlignFrame != null) && globalAlignFrame.isVisible()) {
            // redraw
        	this.updateGlobalAlignMap(true);
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateGeneSetTree()
     */
    public void updateGeneSetTree() {
        setTree.updateGeneSetTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateClusterSetTree()
     */
    public void updateClusterSetTree() {
        setTree.updateClusterSetTree();
    }
	
	public void showCountFilterDialog() {
        try {
		    int organismCount = m_clusterTbl.getOrganismCount();
		    int maxGeneCount = m_clusterTbl.getMaxGeneCount();
		    
		    GeneCountFilterCondition condition1 = new GeneCountFilterCondition();
		    OrganismCountFilterCondition condition2 = new OrganismCountFilterCondition();
		    
		    List filterConditionList = new ArrayList();
		    filterConditionList.add(condition1);
		    filterConditionList.add(condition2);
		    // Both conditions are built before the dialog opens, so the accessibility update can
		    // adjust them for the current cluster id first.
		    ApplicationPropertyFacade.updateDomClustAccessable(
                    m_clusterTbl.getClusterId(), filterConditionList);        
		    
		    
		    
		    CountFilterDialog countFilterDialog = CountFilterDialog.getInstance();
		    // The dialog receives the largest gene count and the organism count of the current
		    // table to set its ranges.
		    countFilterDialog.updateValue(maxGeneCount,organismCount,condition1,condition2);
		    countFilterDialog.setVisible(true);
		    if (!countFilterDialog.isCanceled()) {
		        // プロパティファイルに保存
		        CountFilterCondition organismCountFilterCondition = countFilterDialog.createOrganismCondition();
		        CountFilterCondition geneCountFilterCondition = countFilterDialog.createGeneCondition();
		        FilterFacade facade = FilterFacade.getInstance();
		        facade.setOrganismCountFilterCondition(organismCountFilterCondition);
		        facade.setGeneCountFilterCondition(geneCountFilterCondition);
		        // The filter is applied first and the new conditions are saved to the property
		        // file afterwards. If the update throws, nothing is saved.
		        updateForFilter(true);
		        facade.saveOrganismGeneFilterCondition();
		    }
        } catch (Exception e) {
            String message = "Fail to filter by gene/organism count.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
	    
	}

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeFilter(cgdp.recog.active.FilterActivation)
     */
    public void activeFilter(FilterActivation filterActivation) {
        List filterActivationList = new ArrayList();
        filterActivationList.add(filterActivation);
        
        // The single-item form turns into the list form with the inverse of the current state, so
        // every call toggles the filter.
        activeFilter(filterActivationList,!filterActivation.isFilterActive());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeFilter(java.util.List, boolean)
     */
    public void activeFilter(List filterActivationList, boolean isActive) {
        try {
            boolean isSync = false;
            for (Iterator ite = filterActivationList.iterator(); ite.hasNext();) {
                FilterActivation filterActivation = (FilterActivation) ite.next();
                filterActivation.setFilterActive(isActive);
                isSync |= filterActivation.isSyncEnable();
            }
            
            updateForActiveFilter();
            if (isSync) {
                // updateForActiveFilter never calls the color update, so filter and color updates
                // cannot call each other in a loop. At most one of each runs per call.
                updateForActiveColor();                
            }
        } catch (Exception e) {
            logger.warn("Fail to enable/disable filter.", e);
        }
    }
    
    /**
     * Filter conditions are saved before the redraw, which is the reverse of the color path.
     */
    private void updateForActiveFilter() {
        // save
        FilterFacade.getInstance().saveFilterCondition();
        // 再描画
        controlTree.repaint();
        updateForFilter(true);
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeOrganismColumn(cgdp.recog.active.OrganismColumnActivation)
     */
    public void activeOrganismColumn(OrganismColumnActivation organismColumnActivation) {
        List organismColumnActivationLsit = new ArrayList();
        organismColumnActivationLsit.add(organismColumnActivation);
        activeOrganismColumn(organismColumnActivationLsit,!organismColumnActivation.isOrganismColumnActive());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeOrganismColumn(java.util.List, boolean)
     */
    public void activeOrganismColumn(List organismColumnActivationLsit, boolean isActivation) {
        // This method has no try block, so exceptions from here or from the refresh reach the
        // caller.
        for(Iterator ite= organismColumnActivationLsit.iterator();ite.hasNext();) {
            OrganismColumnActivation organismColumnActivation = (OrganismColumnActivation)ite.next();
            organismColumnActivation.setOrganismColumnActive(isActivation);
        }
        // organism列の更新
        m_clusterTbl.updateViewOrganismList();
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#chnageOrderOrganismColumn(java.util.List)
     */
    public void chnageOrderOrganismColumn(List organismCodeList) {
        // 1.propertyの変更
        m_clusterTbl.changeOrderOrganismList(organismCodeList);
        // 2.update
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#addOrganismColumn(java.util.Set)
     */
    public void addOrganismColumn(Set organismCodeSet) {
        // 1.propertyの修正
        m_clusterTbl.addOrganismColumn(organismCodeSet);
        // 2.updateOrganimList
        m_clusterTbl.updateViewOrganismList();
        // 3.update
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeOrganismColumn(java.util.Set)
     */
    public void removeOrganismColumn(Set organismCodeSet) {
        // 1.propertyの修正
        m_clusterTbl.removeOrganismColumn(organismCodeSet);
        // 2.updateOrganimList
        m_clusterTbl.updateViewOrganismList();
        // 3.update
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showOrganismColumnDialog()
     */
    public void showOrganismColumnDialog() {
        OrganismColumnDialog organismColumnDialog = OrganismColumnDialog.getInstance();
        organismColumnDialog.updateValue(m_clusterTbl.getOrganismList(),m_clusterTbl.getViewOrganismList());
        organismColumnDialog.setVisible(true);
        // Removed columns are handled first, then added ones, then the order. The resulting order
        // puts the selected codes first and appends the removed codes, e.g. selected [A, C] and
        // removed [B] give [A, C, B].
        if(!organismColumnDialog.isCanceled()){            
            // 削除
            m_clusterTbl.removeOrganismColumn(organismColumnDialog.getRemoveOrganismCodeList());
            // 追加
            m_clusterTbl.addOrganismColumn(organismColumnDialog.getSelectedOrganismCodeList());
            // 順序
            List sortOrganismCodeList = new ArrayList(organismColumnDialog.getSelectedOrganismCodeList());
            sortOrganismCodeList.addAll(organismColumnDialog.getRemoveOrganismCodeList());
            m_clusterTbl.changeOrderOrganismList(sortOrganismCodeList);
            updateForOrganismColumn();
        }
    }
    
    /**
     * The cluster file is read again with only its parameters, to get the original organism order.
     * The codes are mapped through the modified-organism manager before the order is applied.
     */
    public void restoreOrganismColumn() {
        try {
            AbstractDomClustImporter importer = AbstractDomClustImporter
                    .createDomClustImporter(m_clusterTbl.getFilepath());
            importer.setParameterOnly(true);
            importer.execute();
            List organismCodeList = importer.getOrganismCodeList();
            // 順序の変更
            chnageOrderOrganismColumn(ModifiedOrganismManager.getInstance().convertModifiedOrganismCodeList(organismCodeList));            
        } catch (IOException e) {
            String message = "Fail to resotr default organism order.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
        
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#setSyncOrganismSelect(boolean)
     */
    public void setSyncOrganismSelect(boolean isSelected) {
        // 1.organism選択の同期を設定
        m_clusterTbl.setSyncOrganismSelect(isSelected);
        // 2.保存
        m_clusterTbl.saveOrganismColumn();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateForOrganismColumn()
     */
    public void updateForOrganismColumn() {
        // The column state is saved first. After that the histogram, the map size, the tree and
        // the memory display are refreshed in this order.
        m_clusterTbl.saveOrganismColumn();
        updateForHistogram();
        resizeClusterMap();
        updateOrganismColumnTree();
        updateMemory();
    }
    
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSeqDownloadDialog(java.util.Collection)
     */
    public void showSeqDownloadDialog(Collection clusterC) {
        showSeqDownloadDialog(clusterC,null);
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSeqDownloadDialog(java.util.Collection, java.util.Collection)
     */
    public void showSeqDownloadDialog(Collection clusterC, Collection geneInfoC) {
        if (m_clusterTbl == null) {
            return;
        }
        SeqDownloadDialog dlg = SeqDownloadDialog.getInstance();
        // The dialog is told whether gene info was passed. The one-argument overload always passes
        // null.
        dlg.updateValue(CollectionUtil.isNull(geneInfoC));
        dlg.setVisible(true);
        if (dlg.isCanceled()) {
            return;
        }


        JFileChooser chooser = SeqDownloadDialog.getChooser();
        chooser.setCurrentDirectory(new File(OptionTbl.getInstance().getOptionValues().getUserExportDir()));
        int ret = chooser.showSaveDialog(m_mainWindow);
        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File outfile = chooser.getSelectedFile();
        AbstractFileFilter af = (AbstractFileFilter) chooser.getFileFilter();
        // The file filter may change the extension of the chosen file. The overwrite check and the
        // output path both use this adjusted path, not the raw selection.
        String outFilepath = af.modifiedExtension(outfile);
        File file = new File(outFilepath);
        // A confirmation is asked only when the adjusted path is an existing file. Declining ends
        // the download without a change.
        if (file.isFile()) {
            if (!MessageManager.showConfirmOverwriteMessage(m_mainWindow, file.getName())) {
                return;
            }
        }

        // 条件の取得
        SeqDownloadCondition condition = dlg.createCondition();
        condition.setOutputFilepath(outFilepath);
        condition.setDomClustId(m_clusterTbl.getClusterId());
        // A PPM target downloads every cluster in the current view and ignores the clusterC
        // argument.
        if (condition.isTargetPPM()) {
            condition.setClusterC(m_clusterTbl.getViewClusterList());
        } else {
            condition.setClusterC(clusterC);
        }
        condition.setGeneInfoC(geneInfoC);

        SeqDownloadExecuter seqDownloadExecuter = new SeqDownloadExecuter(condition);

        int total = 2;
        new ProgressDialog(m_mainWindow, this, total, "Download Sequence File...",
                false, seqDownloadExecuter);
        // The export directory is remembered as the parent of the adjusted path. This happens only
        // after the progress dialog has been created.
        OptionTbl.getInstance().getOptionValues().setUserExportDir(file.getParent());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#setShowHomClustLabel(boolean)
     */
    public void setShowHomClustLabel(boolean isChecked) {
        m_clusterMap.setShowHomClustLabel(isChecked);
        resizeClusterMap();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#isShowHomClustLabel()
     */
    public boolean isShowHomClustLabel() {
        return m_clusterMap.isShowHomClustLabel();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSetFilterColorDialog(int, java.util.List)
     */
    public void showSetFilterColorDialog(int setElementType, List targetSetList) {        
        if (m_clusterTbl == null) {
            return;
        }
        SetCombinationDialog setCombinationDlg = SetCombinationDialog.getInstance(m_mainWindow,this);
        setCombinationDlg.updateValue(targetSetList,m_clusterTbl.getSetConditionGroup(),m_clusterTbl);
        setCombinationDlg.setVisible(true);
        if(!setCombinationDlg.isCanceled()){
            // The new condition is added to filter, color or both, depending on the dialog's check
            // boxes.
            SetCondition setCondition = setCombinationDlg.createSetCondition();
            // filter/colorに追加
            updateNewSetCondition(setCondition,setCombinationDlg.isAddFilter(),setCombinationDlg.isAddColor());
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSetFilterColorDialog(cgdp.recog.set.SetCondition)
     */
    public void showSetFilterColorDialog(SetCondition edittingSetCondition) {
        SetCombinationDialog setCombinationDlg = SetCombinationDialog.getInstance(m_mainWindow,this);
        setCombinationDlg.updateValue(edittingSetCondition,m_clusterTbl.getSetConditionGroup(),m_clusterTbl);
        setCombinationDlg.setVisible(true);
        if(!setCombinationDlg.isCanceled()){
            SetCondition setCondition = setCombinationDlg.createSetCondition();
            // filter/colorに追加
            updateEditSetCondition(edittingSetCondition, setCondition,setCombinationDlg.isAddFilter(),setCombinationDlg.isAddColor());
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSetFilterColorDialog(cgdp.recog.set.AbstractElementSet, int)
     */
    public void showSetFilterColorDialog(AbstractElementSet elementSet, int elementSetRule) {
        SetFilterColorDialog dlg = SetFilterColorDialog.getInstance();
        dlg.updateValue(elementSet,m_clusterTbl.getSetConditionGroup(),elementSetRule);
        dlg.setVisible(true);
        
        if(!dlg.isCanceled()){
            
            SetCondition setCondition = dlg.createSetCondition();
            // filter/colorに追加
            updateNewSetCondition(setCondition, dlg.isAddFilter(), dlg.isAddColor());
        }
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateNewSetCondition(cgdp.recog.set.SetCondition, boolean, boolean)
     */
    public void updateNewSetCondition(SetCondition setCondition,boolean addFilter,boolean addColor){
        // Every change to a set condition follows one order: change the group, save it, reapply
        // the filter, then rebuild the color, filter and both combination trees.
        AbstractElementSetFacade.addSetCondition(
                m_clusterTbl.getSetConditionGroup(), setCondition,
                addFilter, addColor);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateColorTree();
        updateFilterTree();
        updateGeneSetCombinationTree();
        updateClusterSetCombinationTree();        
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateEditSetCondition(cgdp.recog.set.SetCondition, cgdp.recog.set.SetCondition, boolean, boolean)
     */
    public void updateEditSetCondition(SetCondition edittingSetCondition, SetCondition editedSetCondition,boolean addFilter,boolean addColor){
        AbstractElementSetFacade.editSetCondition(
                m_clusterTbl.getSetConditionGroup(),edittingSetCondition,editedSetCondition,
                addFilter, addColor);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateColorTree();
        updateFilterTree();
        updateGeneSetCombinationTree();
        updateClusterSetCombinationTree();        
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#addColorSetCondition(java.util.Collection)
     */
    public void addColorSetCondition(Collection setConditionCollection) {
        // Adding colors does not change which clusters are shown, so the map is only resized and
        // the filter is not reapplied.
        ColorFacade.getInstance().addSetColorDrawable(setConditionCollection);
        m_clusterTbl.saveSetCondition();
        resizeClusterMap();
        updateColorTree();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeColorSetCondition(cgdp.recog.set.SetCondition)
     */
    public void removeColorSetCondition(SetCondition setCondition) {
        String message = "Delete ["+setCondition.getDisplayName()+"]?";
        if (MessageManager.showConfirmMessage(m_mainWindow, message)==false){
            return;
        }
        ColorFacade.getInstance().removeSetColorDrawable(setCondition);
        // filterでも使われていない単一集合の条件を削除
        if (setCondition.isCombination() == false) {
            if (FilterFacade.getInstance().containsSetCondition(setCondition) == false) {                
                m_clusterTbl.getSetConditionGroup().removeSetCondition(setCondition);
                updateGeneSetCombinationTree();
                updateClusterSetCombinationTree();
            }
        }
        m_clusterTbl.saveSetCondition();
        resizeClusterMap();
        updateColorTree();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#addFilterSetCondition(java.util.Collection)
     */
    public void addFilterSetCondition(Collection setConditionCollection) {
        FilterFacade.getInstance().addSetCondition(setConditionCollection);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateFilterTree();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeFilterSetCondition(cgdp.recog.set.SetCondition)
     */
    public void removeFilterSetCondition(SetCondition setCondition) {
        String message = "Delete ["+setCondition.getDisplayName()+"]?";
        if (MessageManager.showConfirmMessage(m_mainWindow, message)==false){
            return;
        }
        FilterFacade.getInstance().removeSetCondition(setCondition);
        // colorでも使われていない単一集合の条件を削除
        if (setCondition.isCombination() == false) {
            if (ColorFacade.getInstance().containsSetCondition(setCondition) == false) {                
                m_clusterTbl.getSetConditionGroup().removeSetCondition(setCondition);
                updateGeneSetCombinationTree();
                updateClusterSetCombinationTree();                
            }
        }

        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateFilterTree();
    }

    
    public void removeSetCondition(Collection setConditionCollection){
        String message[] = { "Delete set combinations?",
                SetConditionUtil.createSetNameString(setConditionCollection)};
        
        // Nothing is removed or saved unless the user confirms.
        if(MessageManager.showConfirmMessage(m_mainWindow,message)){
            AbstractElementSetFacade.removeSetCondition(m_clusterTbl.getSetConditionGroup(), setConditionCollection);
            m_clusterTbl.saveSetCondition();
            updateForFilter(true);
            updateColorTree();
            updateFilterTree();
            updateGeneSetCombinationTree();
            updateClusterSetCombinationTree();
        }
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeElementGroupFromSetCondition(cgdp.recog.set.SetCondition, java.util.List)
     */
    public void removeElementGroupFromSetCondition(SetCondition setCondition,List pathElemGroupList) {
        String message = "Delete condition?";
        
        if(MessageManager.showConfirmMessage(m_mainWindow,message)==false) {
            return;
        }
        // Only the chosen element groups are taken out of the condition. The refresh order is the
        // same as for a whole condition.
        AbstractElementSetFacade.removeElementSetGroup(m_clusterTbl.getSetConditionGroup(),setCondition,pathElemGroupList);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateColorTree();
        updateFilterTree();
        updateGeneSetCombinationTree();
        updateClusterSetCombinationTree();
    }

    public void updateSelectedAllCluster(){
        // All clusters in the current view are passed as selected, with null for the first two
        // arguments and false for the flag.
        updateSelectedCluster(null, null, m_clusterTbl.getViewClusterList(),false);
    }
    
    public void showPatternRegisterDialog(Pattern pattern) {
        PatternEditDialog patternEditDlg = PatternEditDialog.getInstance();
        patternEditDlg.updateValue(pattern, m_clusterTbl.getOrganismList(), m_clusterTbl
                .getClusterId());
        patternEditDlg.setVisible(true);
        if (!patternEditDlg.isCanceled()) {
            Pattern newPattern = patternEditDlg.getPattern();
            // Registering adds the pattern from the dialog as a new one. The edit dialog below
            // replaces the old pattern instead.
            m_clusterTbl.addPatern(newPattern);
            m_clusterTbl.savePattern();
            updatePatternTree();
        }
    }
    
    public void removePattern(Set patternNameSet) {
        String message[] = { "Delete the patterns?",
                PatternUtil.getPatternNames(patternNameSet)};
        if (MessageManager.showConfirmMessage(m_mainWindow, message) == false) {
            return;
        }
        m_clusterTbl.removePattern(patternNameSet);
        m_clusterTbl.savePattern();
        updatePatternTree();
    }
    
    public void updatePatternTree() {
        controlTree.updatePatternTree();
    }

    public void showCoefCalcDialog(Pattern pattern) {
        CoefDialog coefDialog = CoefDialog.getInstance();
        // The organism codes are passed to the dialog as a new HashSet, so duplicates are dropped
        // and the order is not kept.
        coefDialog.updateValue(pattern.getName(), new HashSet(m_clusterTbl.getOrganismCodeList()));
        coefDialog.setVisible(true);
        if (coefDialog.isCanceled()) {
            return;
        }
        CoefCondition coefCondition = coefDialog.createCoefCondition();
        coefCondition.addInfo(m_clusterTbl, pattern,null);        
        // The calculation runs over the full cluster list of the table, not only the clusters in
        // the current view. The progress total comes from the executer.
        CoefCalcExecuter coefCalcExecuter = new CoefCalcExecuter(m_mainWindow, this,
                m_clusterTbl.getClusterList(), coefCondition);
        new ProgressDialog(m_mainWindow, this, coefCalcExecuter.getPrograssTotal(),
                "Calculate " + coefCondition.getDistName() + "...", false, coefCalcExecuter);
    }
    
    public void showPatternEditDialog(Pattern pattern) {
        PatternEditDialog patternEditDlg = PatternEditDialog.getInstance();
        patternEditDlg.updateValue(pattern, m_clusterTbl.getOrganismList(), m_clusterTbl.getClusterId());
        patternEditDlg.setVisible(true);
        if (!patternEditDlg.isCanceled()) {
            Pattern newPattern = patternEditDlg.getPattern();
            m_clusterTbl.replacePattern(pattern,newPattern);
            m_clusterTbl.savePattern();
            updatePatternTree();
        }
    }

}
