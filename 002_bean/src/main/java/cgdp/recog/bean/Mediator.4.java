package cgdp.recog.bean;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.domclust.DomClust;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustDialog;
import cgdp.recog.domclust.DomClustExecuteValidator;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.gmap.GenomeScrollPane;
import cgdp.recog.hcluster.HClustCondition;
import cgdp.recog.hcluster.HClustDialog;
import cgdp.recog.hcluster.HClustExecuter;
import cgdp.recog.info.gene.GeneFrame;
import cgdp.recog.info.gene.GeneInfoListCreater;
import cgdp.recog.menu.ColorDialog2;
import cgdp.recog.mgmap.RGMCondition;
import cgdp.recog.multiplealign.MultipleAlignment;
import cgdp.recog.multiplealign.MultipleAlignmentExecuter;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.multiplealign.TreeCreater;
import cgdp.recog.neighbor.NeighboringClustExecuter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.ptree.bean.Tree;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ResourceBandleWrapper;
import cgdp.recog.util.StringTool;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Connects the main window, tables and secondary frames. Long actions pass through confirmation
 * and dialogs, then a ProgressDialog runs the work, and the numbered methods carry out the later
 * stages of the same action.
 */
public class Mediator
    implements MediatorImpl, RecogQueryImpl
{
    private static final ApplicationLogger logger = new ApplicationLogger( Mediator.class );

    OptionTbl m_optionTbl;

    FuncCatTbl m_funcCatTbl;

    ClusterIdTbl m_clusterIdTbl;

    ClusterTbl m_clusterTbl;

    AminoCodeTbl m_aminoCodeTbl;

    PatternTbl m_patternTbl;

    MainWindow m_mainWindow;

    InfoTabbedPane m_infoTabbedPane;

    TreeTabbedPane m_treeTabbedPane;

    TaxonomyTree m_taxonomyTree;

    TaxonomyTreeEx m_taxonomyTreeEx;

    DomClustAnalysis m_baseCluster = null;

    ClusterMap m_clusterMap;

    private StatusBar statusBar;

    MultipleAlignmentFrame m_multipleAlignmentFrame;

    PtreeMainWindow m_pTreeMainWindow;

    ColorDialog2 m_colorDialog2;
    
    private GenomeMapFrame genomeMapFrame;

    GenomeScrollPane m_genomeScrollPane;

    private GeneFrame geneFrame;

    Cursor m_defaultCursor;

    Cursor m_waitCursor;

    boolean m_stat;



    @Override
    public void multipleAlignment( Collection geneInfoC )
    {
        // Repeats the server check until the server is reachable or the user declines to retry.
        // Declining returns without aligning.
        if ( !AccessServer.getInstance().isEnableAccess() )
        {
            do
            {
                if ( !AccessServer.showAccessErrorMessageRetry( m_mainWindow ) )
                {
                    return;
                }

                ServerAccessCheckTask.getInstance().checkAccessServer( AccessServer.getInstance().getServerUrl() );
            }
            while ( !AccessServer.getInstance().isEnableAccess() );
        }

        if ( !MessageManager.showConfirmMessage( m_mainWindow, "Multiple Alignment?" ) )
        {
            return;
        }

        String clustalW = m_optionTbl.getOptionValues().getClustalW();
        // The stored ClustalW path must name an existing file. Otherwise the user picks one, and
        // it is stored in the options so later calls skip the chooser.
        if ( StringTool.isNull( clustalW ) || !new File( clustalW ).exists() )
        {
            JFileChooser fc = new JFileChooser( System.getProperty( "user.dir" ) );
            fc.setDialogTitle( "Select ClustalW Command" );
            if ( fc.showDialog( m_mainWindow, "OK" ) != JFileChooser.APPROVE_OPTION )
            {
                return;
            }
            clustalW = fc.getSelectedFile().getAbsolutePath();
            m_optionTbl.getOptionValues().setClustalW( clustalW );
        }

        // m_stat records whether the last alignment produced a result. It is cleared before the
        // progress dialog starts and set only in multipleAlignment2 when an .aln file exists, so
        // multipleAlignment3 shows the frame only after a successful run.
        m_stat = false;

        String[] title = new String[]{ "Get Amino Acid Sequence...", "Multiple Alignment..." };
        // The progress total is the number of genes passed in, shown under two stage titles.
        new ProgressDialog( m_mainWindow, this, geneInfoC.size(), title, true,
                            new MultipleAlignment( this, geneInfoC ) );
    }

    @Override
    public void multipleAlignment2( Collection geneInfoC, ProgressImpl prog )
    {
        try
        {
            MultipleAlignmentExecuter executer = new MultipleAlignmentExecuter( this, m_clusterTbl, m_mainWindow );
            executer.setGeneInfoC( geneInfoC );
            int cnt = executer.executeMultipleAlignment( prog );
            // Fewer than two sequences cannot be aligned, so this is checked before the .aln file
            // is looked for.
            if ( cnt < 2 )
            {
                MessageManager.showErrorMessage( m_mainWindow,
                                                 "Two amino acid sequences or more are necessary to execute this processing." );
            }
            else if ( !executer.isExistAlnFile() )
            {
                MessageManager.showErrorMessage( m_mainWindow, "Fail to execute multiple alignment." );
            }
            else
            {
                m_multipleAlignmentFrame.setFiles( executer.getAlnFilepath() );
                m_stat = true;
            }
        }
        catch ( ConnectException e )
        {
            String errorMes = ResourceBandleWrapper.getMessage( "error.access.server" );
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to execute multiple alignment.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to execute multiple alignment.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }

        
        updateMemory();
    }

    @Override
    public void multipleAlignment3()
    {
        // Shows the alignment frame only when the preceding multipleAlignment2 call succeeded;
        // after a failure or too few sequences nothing opens.
        if ( m_stat )
        {
            m_multipleAlignmentFrame.setVisible( true );
        }
    }

    @Override
    public void closeMultipleAlignmentFrame()
    {
        m_multipleAlignmentFrame.setVisible( false );

        // done is called only on a window that is still displayable. The reference is cleared
        // either way, so the next tree request builds a fresh window.
        if ( m_pTreeMainWindow != null )
        {
            if ( m_pTreeMainWindow.isDisplayable() )
            {
                m_pTreeMainWindow.done();
            }
        }

        m_pTreeMainWindow = null;
        
        updateMemory();
    }

    @Override
    public void clustalTree()
    {
        // The path must name an existing regular file; otherwise an error is shown and no progress
        // dialog starts.
        File treeFile = new File( m_multipleAlignmentFrame.getAlnFile() );
        if ( !treeFile.isFile() )
        {
            MessageManager.showErrorMessage(m_multipleAlignmentFrame, "ClustalW tree file(ph or phb) is not found." );
            return;
        }

        String[] title;
        title = new String[]
                {
                        "Create Tree...", "Load Tree File..",
                };
        // The total of 100 matches the counts 49 and 99 set in clustalTree2, so each of the two
        // stages fills about half the bar.
        new ProgressDialog( m_multipleAlignmentFrame, this, 100, title, true, new TreeCreater( this ) );
    }

    @Override
    public void clustalTree2( final ProgressImpl progressImpl )
    {
        try
        {
            final MultipleAlignmentExecuter executer = new MultipleAlignmentExecuter( this, m_clusterTbl, m_mainWindow );

            executer.createTreeFile( progressImpl, m_multipleAlignmentFrame.getAlnFile() );

            // The tree file exists at this point, so the bar moves to the second stage at about
            // the halfway mark.
            progressImpl.nextProc();
            progressImpl.setCount( 49 );
            progressImpl.increment();

            // Cancellation is checked between stages; returning here leaves the tree window
            // unchanged.
            if ( progressImpl.isCanceled() )
            {
                logger.info( "Cancel to create tree." );
                return;
            }

            final cgdp.recog.ptree.bean.interfaces.MediatorImpl mediator =
                cgdp.recog.ptree.bean.Mediator.createInstance( null, this );
            final Tree tree = mediator.createTreeFromFile( executer.getTreeFilepath() );

            progressImpl.setCount( 99 );
            progressImpl.increment();

            if ( progressImpl.isCanceled() )
            {
                logger.info( "Cancel to create tree." );
                return;
            }

            // Swing components are touched only on the event dispatch thread, so hiding the dialog
            // and showing the tree window are posted there instead of running in this method. The
            // cast assumes progressImpl is a ProgressDialog; any other implementation throws here,
            // and the inner catch only logs it.
            SwingUtilities.invokeLater( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ( (ProgressDialog)progressImpl ).setVisible( false );
                        // An existing tree window is reused while it is still displayable; once
                        // disposed, a new one is built around this mediator.
                        if ( m_pTreeMainWindow == null || !m_pTreeMainWindow.isDisplayable() )
                        {
                            m_pTreeMainWindow = new PtreeMainWindow( mediator, Mediator.this );
                            m_pTreeMainWindow.setExitAction( 1 );
                        }

                        m_pTreeMainWindow.updateTreeArea( tree );
                    }
                    catch ( Exception e )
                    {
                        logger.warn( "Fail to update tree view.", e );
                    }

                    updateMemory();
                }
            } );
        }
        catch ( Exception e )
        {
            logger.warn( "Fail to create tree.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to create tree." );
        }
        catch ( Error e )
        {
            logger.warn( "Fail to create tree.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to create tree." );
        }
    }

    @Override
    public void colorDialog2()
    {
        new ColorDialog2( m_multipleAlignmentFrame, this );
    }

    @Override
    public void applyColor2()
    {
        // The dialog's colors are stored before it is disposed; the alignment frame then picks up
        // the new colors.
        m_colorDialog2.setAminoCodeColor();
        m_colorDialog2.dispose();

        m_multipleAlignmentFrame.setAminoCodeColor();

        updateMemory();
    }

    @Override
    public void updateForTaxonomySetting(boolean updateTax)
    {
        if ( updateTax )
        {
            m_taxonomyTree.createTaxonomyTree();
            m_taxonomyTreeEx.createTaxonomyTree();
        }

        m_taxonomyTree.repaint();
        m_taxonomyTreeEx.repaint();
        
        updateMemory();
    }

    @Override
    public void updateFromPPMSetting()
    {
        try
        {
            resizeClusterMap();
            repaintFromColorChange();
        }
        catch ( Exception e )
        {
            logger.warn( "Fail to register PPM Options.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to register PPM Options." );
        }
        catch ( Error e )
        {
            logger.warn( "Fail to register PPM Options.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to register PPM Options." );
        }
        
        updateMemory();
    }

    @Override
    public void applyAlignmentListColor( RGMCondition rgmCondition, String functionCategoryFilepath, List funcCatList,
                                         List clusterIdColorList, List patternList )
    {
        m_mainWindow.setCursor( m_waitCursor );

        try
        {
            // The settings are saved under the DomClust id before the category file is rewritten.
            // Only IOException is handled; other exceptions propagate, but the finally block still
            // restores the cursor.
            ApplicationPropertyFacade.saveProperty( rgmCondition.getDomClustId(), rgmCondition );

            m_funcCatTbl.readFuncCat( functionCategoryFilepath );
            for ( Iterator it = funcCatList.iterator(); it.hasNext(); )
            {
                FuncCat funcCat = (FuncCat)it.next();
                // Every category number in funcCatList must exist in the table just read from
                // functionCategoryFilepath; only the color is copied across.
                FuncCat funcCat2 = (FuncCat)m_funcCatTbl.get( funcCat.getFunctionCategoryNo() );
                funcCat2.setColor( funcCat.getColor() );
            }
            
            m_funcCatTbl.writeFuncCat( functionCategoryFilepath );

            m_optionTbl.getOptionValues().setFunctionCategoryType( functionCategoryFilepath );
            m_clusterIdTbl.setClusterIdColor( clusterIdColorList );
            // The pattern table is replaced, not merged with the earlier patterns.
            m_patternTbl.clear();
            m_patternTbl.addAll( patternList );

            updateForFunctionCategoryColor();
        }
        catch ( IOException e )
        {
            String errorMes = "Fail to save function category file.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        finally
        {
            m_mainWindow.setCursor( m_defaultCursor );
        }
    }

    @Override
    public void showGenomeMap( int genomeMapNo, String genomeName, boolean isCircular, int genomeLen )
    {
        try
        {
            genomeMapFrame.updateValue( m_clusterTbl.getClusterId());
            genomeMapFrame.setChromosomeData( genomeMapNo, genomeName, isCircular, genomeLen, m_clusterTbl );
            // The first view starts at 1 and spans at most 10000. A genome of 4600000 gives 1 to
            // 10000; one of 5000 gives 1 to 5000.
            genomeMapFrame.setRange( 1, ( genomeLen > 10000 ? 10000 : genomeLen ) );
            genomeMapFrame.showRange();
            genomeMapFrame.setHighlightCluster( m_clusterMap.getSelectedClusterList() );
            genomeMapFrame.setVisible( true );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
    }

    @Override
    public boolean isVisibleGenomeMap()
    {
        return genomeMapFrame.isVisible();
    }

    @Override
    public void updateGenomeMap( int genomeMapNo, String genomeName, boolean isCircular, int genomeLen )
    {
        try
        {
            genomeMapFrame.setChromosomeData( genomeMapNo, genomeName, isCircular, genomeLen, m_clusterTbl );
            // Unlike showGenomeMap, the range is not reset to the start; updateRange is called
            // instead.
            genomeMapFrame.updateRange();
            genomeMapFrame.showRange();
            genomeMapFrame.setHighlightCluster( m_clusterMap.getSelectedClusterList() );
            genomeMapFrame.setVisible( true );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
    }

    @Override
    public void closeGenomeMapFrame()
    {
        genomeMapFrame.setVisible( false );
        
        updateMemory();
    }

    @Override
    public void resizeGenomeMap()
    {
        Dimension size = m_genomeScrollPane.getSize();
        // A pane with zero width or height is skipped, so resizeGenomeMap never receives an empty
        // size.
        if ( size.width == 0 || size.height == 0 )
        {
            return;
        }

        // The wait cursor is restored in finally even when resizing throws.
        genomeMapFrame.setCursor( m_waitCursor );
        try
        {
            genomeMapFrame.resizeGenomeMap( size );
            updateMemory();
        }
        finally
        {
            genomeMapFrame.setCursor( m_defaultCursor );
        }
    }

    @Override
    public void domClust()
    {
        Set ingroupSet = m_taxonomyTree.getInnerSpSet();
        Set outgroupSet = m_taxonomyTree.getOuterSpSet();

        domClust( ingroupSet, outgroupSet, null );
    }

    @Override
    public void domClust( DomClustCondition condition )
    {
        Set ingroupSet = condition.getIngroupOrganismCodeSet();
        Set outgroupSet = condition.getOutgroupOrganismCodeSet();

        domClust( ingroupSet, outgroupSet, condition );
    }

    /**
     * Shared by both public entry points. condition is null when the organism sets come from the
     * taxonomy tree selection.
     */
    private void domClust( Set ingroupSet, Set outgroupSet, DomClustCondition condition )
    {
        DomClustExecuteValidator validator = new DomClustExecuteValidator( m_mainWindow );
        boolean isExecute = validator.isEnableDomClust( ingroupSet.size(), outgroupSet.size() );
        if ( !isExecute )
        {
            return;
        }

        Set enableBestHitCriterion = validator.getEnableBestHitCriterion();

        DomClustDialog domClustDialog;
        // With a base clustering, the dialog is preloaded from that clustering's command, and the
        // best-hit criterion limits from the validator are applied only in the other branch.
        if ( m_baseCluster != null )
        {
            DomClustCondition domClustCondition = DomClustQuery.createDomClustCondition( m_baseCluster.getCommand() );
            domClustCondition.setBaseDomClustId( m_baseCluster.getDomClustId() );
            domClustDialog = new DomClustDialog( m_mainWindow, domClustCondition );
            domClustDialog.setDefaultDomClustCondition( domClustCondition );
        }
        else
        {
            domClustDialog = new DomClustDialog( m_mainWindow );
            domClustDialog.setDefaultDomClustCondition( condition );
            domClustDialog.setEnableBestHitCriterion( enableBestHitCriterion );
        }

        domClustDialog.setVisible( true );

        if ( domClustDialog.isCanceled() )
        {
            domClustDialog.dispose();
            return;
        }

        DomClustCondition domClustCondition = domClustDialog.getDomClustCondition();
        // The caller's organism sets replace whatever the dialog returned.
        domClustCondition.setIngroupOrganismCodeSet( ingroupSet );
        domClustCondition.setOutgroupOrganismCodeSet( outgroupSet );
        if( condition != null )
        {
            domClustCondition.setDomClustViewId( condition.getDomClustViewId() );
        }

        domClustCondition.setTaxMapOrganismCodeSet( domClustDialog.getTaxMapOrganismCodeSet() );

        // The base id is set again after the dialog, so the executed condition refers to the base
        // clustering whatever the dialog returned.
        if ( m_baseCluster != null )
        {
            domClustCondition.setBaseDomClustId( m_baseCluster.getDomClustId() );
        }

        domClustDialog.dispose();

        String domClustOption = DomClustQuery.getQueryOption( domClustCondition );
        logger.info( domClustOption );

        m_stat = false;
        String[] title;

        title = new String[]
                {
                        "Update data...",
                        "Ortholog Clustering (DomClust): Reading...",
                        "Ortholog Clustering (DomClust): Sorting...",
                        "Ortholog Clustering (DomClust): Indexing...",
                        "Ortholog Clustering (DomClust): Clustering...",
                        "Ortholog Clustering (DomClust): Create Result Table...",
                        "Reading Cluster File...",
                };

        // Seven stage titles, one per phase of the run, over a total of 100.
        new ProgressDialog( m_mainWindow, this, 100, title, true, true,
                            new DomClust( m_mainWindow, statusBar, this, domClustCondition ) );
    }

    @Override
    public boolean isExecuteUpgma()
    {
        return isExistDomClustResult();
    }

    @Override
    public boolean isExistDomClustResult()
    {
        return m_clusterTbl != null;
    }

    @Override
    public void upgma(int taxonomyType)
    {
        HClustDialog dialog = HClustDialog.getInstance();
        // The view organism list is copied into a new HashSet before being handed to the dialog.
        dialog.updateValue( new HashSet( m_clusterTbl.getViewOrganismCodeList() ), m_clusterTbl.isOutgroup(),
                            m_clusterTbl.getHClustCondition() );
        dialog.setVisible( true );
        if ( dialog.isCanceled() )
        {
            return;
        }

        HClustCondition condition = dialog.createHClustCondition();
        condition.setDomClustId( m_clusterTbl.getClusterId() );
        condition.setDomClustName( m_clusterTbl.getDomClustName() );
        condition.setRestruct( true );
        // The server check applies only to a server-side run; a local run goes ahead without it.
        if ( condition.isServer() )
        {
            if ( !AccessServer.getInstance().isEnableAccess() )
            {
                do
                {
                    if ( !AccessServer.showAccessErrorMessageRetry( m_mainWindow ) )
                    {
                        return;
                    }

                    ServerAccessCheckTask.getInstance()
                        .checkAccessServer( AccessServer.getInstance().getServerUrl() );
                }
                while ( !AccessServer.getInstance().isEnableAccess() );
            }
        }

        final HClustExecuter executer =
            new HClustExecuter( m_mainWindow, this, m_clusterTbl, condition );
        String[] title;
        if ( condition.isServer() )
        {
            title = new String[]
                    {
                            "Phylogenetic Pattern Clustering (PhyloPatClust)...",
                            "Loading Phylogenetic Pattern Clustering Result...",
                    };
        }
        else
        {
            title = new String[]
                    {
                            "Loading Property Data...",
                            "Phylogenetic Pattern Clustering (PhyloPatClust)...",
                            "Loading Phylogenetic Pattern Clustering Result...",
                    };
        }
        // The progress total is the view order list size minus one; a list of 10 entries gives 9
        // steps.
        new ProgressDialog( m_mainWindow, this, m_clusterTbl.getViewOrderList().size() - 1, title,
                            true, executer );

        try
        {
            // The condition is saved after the progress dialog is launched. A save failure is only
            // logged and does not affect the clustering.
            ApplicationPropertyFacade.saveProperty( condition.getDomClustId(), condition );
        }
        catch ( IOException e )
        {
            logger.warn( "Fail to save phylopat clustering condition.", e );
        }

        dialog.dispose();
    }

    @Override
    public void updateForPhylopat()
    {
        // The main window is reset and the tree map resized before neighboring clustering is
        // re-run on the new result.
        resetMainWindow();
        resizeClusterTreeMap();
        m_mainWindow.setSelectClusteringTab();
        updateSortTree();

        NeighboringClustExecuter.reexecuteNeighborClustering( m_mainWindow,
                                                              m_clusterTbl.isExistNeighboringCluster(), 
                                                              m_clusterTbl.getNeighboringClustCondition(), 
                                                              this );
    }


    @Override
    public int getViewCount()
    {
        // Before any clustering result exists, the count is 0.
        if ( m_clusterTbl == null )
        {
            return 0;
        }

        // The intensive option counts view order entries; otherwise view clusters are counted.
        return ( m_optionTbl.getOptionValues().isIntensive() ? m_clusterTbl.getViewOrderList().size() : m_clusterTbl.getViewClusterList().size() );
    }
    
    
    @Override
    public int getTaxonomyCount()
    {
        return m_clusterTbl == null ? 0 : m_clusterTbl.getViewOrganismCount();
    }

    @Override
    public int getTabIndex( String mode )
    {
        return ( mode == "Info" ? m_infoTabbedPane.getSelectedIndex() : m_treeTabbedPane.getSelectedIndex() );
    }

    @Override
    public ClusterTbl getCurrentClusterTbl()
    {
        return m_clusterTbl;
    }
    
    @Override
    public void restoreColor2()
    {
        if ( !MessageManager.showConfirmMessage( m_colorDialog2, "Restore Default Color?" ) )
        {
            return;
        }

        // The amino-acid table is restored first, so the dialog and frame both show the defaults.
        m_aminoCodeTbl.restore();
        m_colorDialog2.restoreAminoCodeColor();

        m_multipleAlignmentFrame.setAminoCodeColor();

        updateMemory();
    }

    @Override
    public void openGeneFrame( String clusterName )
    {
        new ProgressDialog( m_mainWindow, this, 100, "Create Gene List...", true,
                            new GeneInfoListCreater( this, clusterName, m_clusterTbl.getClusterList() ) );
    }

    @Override
    public void showGeneListFrame( String warningMessage, List geneNameList, List geneTypeList )
    {
        try
        {
            geneFrame.createGeneList( warningMessage, geneNameList, geneTypeList );
            geneFrame.setVisible( true );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to show gene list.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to show gene list.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }

        System.gc();
        
        updateMemory();
    } 

    @Override
    public void closeGeneFrame()
    {
        geneFrame.setVisible( false );
        geneFrame.clearTable();
        
        System.gc();
        
        updateMemory();
    }

    @Override
    public void saveGeneList()
    {
        // Nothing is saved while no gene table is shown.
        if ( !geneFrame.isShowTable() )
        {
            return;
        }

        // The default file name is the DomClust name with a .txt suffix.
        String defaultFileName = m_clusterTbl.getDomClustName() + ".txt";

        JFileChooser fc = new JFileChooser( getUserSaveDir() );
        fc.setDialogTitle( "Save gene list" );
        fc.setSelectedFile( new File( defaultFileName ) );
        if ( fc.showSaveDialog( geneFrame ) != JFileChooser.APPROVE_OPTION )
        {
            return;
        }

        File selectedFile = fc.getSelectedFile();
        // An existing file is overwritten only after the user confirms.
        if ( selectedFile.exists() )
        {
            if ( !MessageManager.showConfirmOverwriteMessage( geneFrame, selectedFile.getName() ) )
            {
                return;
            }
        }

        try
        {
            geneFrame.saveGeneList( selectedFile );
            // The export directory is remembered only after a successful save.
            OptionTbl.getInstance().getOptionValues().setUserExportDir( selectedFile.getParent() );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to save gene list.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
    }

}
