package cgdp.recog.bean;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.data.DataFileDownloader;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustFileOpenHelper;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.hcluster.tree.ClusterTreeScrollBar;
import cgdp.recog.hcluster.tree.ClusterTreeScrollPane;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.mapping.MapFacade;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerComparator;
import cgdp.recog.server.ServerEditDialog;
import cgdp.recog.server.ServerListDialog;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.update.SysInfo;
import cgdp.recog.update.UpdateCheckExecuter;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JColorChooser;

public class Mediator
    implements MediatorImpl,
               RecogQueryImpl
{
    private static final ApplicationLogger logger =
        new ApplicationLogger(Mediator.class);

    ClusterTbl  m_clusterTbl;
    OuterTbl    m_outerTbl;
    InnerTbl    m_innerTbl;
    PublicSpecTbl m_publicSpecTbl;
    ColorTbl    m_colorTbl;

    MainWindow  m_mainWindow;
    DomClustAnalysis m_baseCluster = null;
    HeaderMap   m_headerMap;
    CategoryMap m_categoryMap;
    ClusterScrollPane   m_clusterScrollPane;
    PtreeMainWindow m_pTreeMainWindow;

    ClusterTreeMap m_clusterTreeMap;
    ClusterTreeScrollPane m_clusterTreeScrollPane;
    ClusterTreeScrollBar m_clusterTreeScrollBar;

    Cursor m_defaultCursor;
    Cursor m_waitCursor;

    private PageFormat m_pageFormat;
    private SpGroupTbl spGroupTbl;

    
    public Server showNewServerDialog()
    {
        ServerEditDialog serverEdit = null;
        try
        {
            serverEdit = new ServerEditDialog(m_mainWindow);
            serverEdit.setVisible(true);
            Server server = null;
            if (!serverEdit.isCanceled())
            {
                server = serverEdit.getModifiedServer();
                ServerTbl serverTbl = ServerTbl.getInstance();
                serverTbl.add(server);
                Collections.sort(serverTbl, new ServerComparator());
                
                // A failed save is reported, but the server stays in the in-memory table and is
                // still returned.
                try {
                    serverTbl.writeServer();
                } catch (IOException ex) {
                    String msg = "Fail to save server.";
                    MessageManager.showErrorMessage(m_mainWindow, msg);
                    logger.warn(msg, ex);
                }
            }
            // Null when the dialog was canceled.
            return server;
        }
        finally
        {
            // The dialog is disposed whether it was confirmed or canceled.
            serverEdit.dispose();
        }
    }
    
    public void registerServerUrl(String url)
        throws Exception
    {
        ServerTbl serverTbl = ServerTbl.getInstance();

        // The URL is added and the file rewritten only for a new URL, so repeated registration
        // adds no duplicates.
        if (!serverTbl.containsServer(url))
        {
            serverTbl.addServer(url);
            serverTbl.writeServer();
        }
        
        DataFileDownloader fileDownloader = DataFileDownloader.getInstance();
        // The data directory must exist before any download. Taxonomy data is always fetched;
        // genome files only when missing.
        DataManager.createDataDirectory();
        fileDownloader.downloadTaxonomyData(false);
        if (!new File(DataManager.getGenomeDat()).isFile())
        {
            fileDownloader.downloadGenomeData();
        }
        if (!new File(DataManager.getGenomeParamDat()).isFile())
        {
            fileDownloader.downloadGenomeParamData();
        }
        FuncCatTbl.getInstance().restoreAll(false);
        
        if (DataManager.isDataversionFilepath())
        {
            AbstractDataUpdater.updateDataVersion();
        }
        // Only IOException from re-initialising is logged here. Download and update failures
        // propagate to the caller.
        try
        {
            m_innerTbl.initInner();
            m_outerTbl.initOuter();
            this.spGroupTbl.init();
            m_publicSpecTbl.clear();
            // The public species table and base cluster are dropped after the groups are reloaded
            // for the new server.
            m_baseCluster = null;
        }
        catch (IOException ex)
        {
            logger.warn("Fail to init Ingroup, Outgroup, SpGroup", ex);
        }
    }
    
    public void showServerListDialog()
    {
        ServerTbl serverTbl = ServerTbl.getInstance();
        serverTbl.updateSelectState(AccessServer.getInstance().getServerUrl());
        
        ServerListDialog serverListDialog =
            new ServerListDialog(m_mainWindow, this, new ArrayList(serverTbl));
        serverListDialog.setVisible(true);
        if (!serverListDialog.isCanceled())
        {
            List newList = serverListDialog.getServerList();
            Collections.sort(newList, new ServerComparator());
            // Clearing and re-adding replaces the whole table with the sorted edited list.
            serverTbl.clear();
            serverTbl.addAll(newList);

            try {
                serverTbl.writeServer();
            } catch (IOException ex) {
                String msg = "Fail to save server.";
                MessageManager.showErrorMessage(m_mainWindow, msg);
                logger.warn(msg, ex);
            }
            
            // The selected server is switched even if saving the list failed.
            changeSelectServer(serverListDialog.getTargetServer());
        }
        serverListDialog.dispose();
    }
    
    public void changeSelectServer(final Server server)
    {
        try {
            AccessServer accessServer = AccessServer.getInstance();
            String orgServerUrl = accessServer.getServerUrl();
            // Computed before the URL is set below; afterwards the two URLs would always match.
            boolean fChange = !accessServer.equalsServerUrl(server.getUrl());

            // The new URL is set before registration. If registration fails, the previous URL is
            // restored and nothing else is changed.
            accessServer.setServerUrl(server.getUrl());

            //Register the server and download its data; restore the old URL on failure
            try
            {
                this.registerServerUrl(server.getUrl());
            }
            catch (Exception ex)
            {
                String msg = "Fail to change server. " + server.getUrl();
                logger.warn(msg, ex);
                accessServer.setServerUrl(orgServerUrl);
                MessageManager.showErrorMessage(m_mainWindow, msg);
                return;
            }

            HashSet<String> dataUpdateCodeSet = new HashSet<String>();
            if (m_clusterTbl != null)
            {
                // Runs on the ThreadManager. It rewrites host and port in the domclust file and
                // updates the table's URL only if that write succeeded.
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try {
                            DomClustFileOpenHelper.changeServerUrl(
                                m_clusterTbl.getFilepath(),
                                server.getHost(),
                                server.getPort());
                            m_clusterTbl.setServerUrl(server.getUrl());
                        } catch (IOException ex) {
                            logger.warn(
                                "Fail to save server url to domclust file. " +
                                m_clusterTbl.getFilepath(), ex);
                        }
                    }
                };
                ThreadManager.getInstance().execute(runnable);
                
                // Read on the calling thread and independent of the background rewrite. If no
                // cluster table is loaded, the set stays empty.
                dataUpdateCodeSet = new HashSet<String>(m_clusterTbl.getOrganismCodeList());
            }

            // Views and data are refreshed only when the URL really changed. Reselecting the same
            // server only re-registers it.
            if (fChange)
            {
                updateTaxonomyTree();
                updateDataForDomClustOpen(dataUpdateCodeSet);
                MapFacade.saveDefaultMap(dataUpdateCodeSet);
                checkVersionUp();
            }
        } catch (Exception ex) {
            String msg = "Fail to save server information.";
            logger.warn(msg, ex);
            MessageManager.showErrorMessage(m_mainWindow, msg);
        }        
    }

    public void updateDataForDomClustOpen(Set subjectSpeciesSet)
        throws Exception
    {
        Set notExistSet = 
            DataManager.getOrganismCodeSetNotExistGeneChromosomeFile(subjectSpeciesSet);
        // Nothing to do when every organism already has its gene/chromosome file.
        if (notExistSet.isEmpty())
        {
            return;
        }
        
        if (MessageManager.showConfirmMessage(
                m_mainWindow, "Download gene/chromosome data?") == false)
        {
            return;
        }
        
        // The updater receives the full set, not only the organisms missing files.
        AbstractDataUpdater updater =
            AbstractDataUpdater.createDomClustGeneInfoDataUpdater(
                m_mainWindow, this, subjectSpeciesSet);
        
        //update the gene data from the RECOG server.
        new ProgressDialog(m_mainWindow, this, 1,
                           updater.getProgressMessages(),
                           true, updater);        
    }

    public void checkVersionUp()
    {
        // Runs on the ThreadManager, so the caller does not wait for the version check. Only
        // IOException is logged.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    SysInfo.getInstance().clearFinishServerDataInfo();
                    UpdateCheckExecuter executer =
                        UpdateCheckExecuter.createSimpleUpdateCheckExecuter(
                            m_mainWindow, Mediator.this);
                    executer.execute();
                }
                catch (IOException ex)
                {
                    logger.warn("Fail to get new versions from global server.", ex);
                }
            }
        };

        ThreadManager.getInstance().execute(runnable);            
    }
    
    public void setOrganismColor(Set organismCodeSet)
    {
        //Input a color
        String subjectSpeciesCode = (String) organismCodeSet.iterator().next();
        String colorStr = (String) m_colorTbl.get(subjectSpeciesCode);
        Color defaultColor_atom = StringTool.isNull(colorStr)
            ? Color.black
            : ColorUtil.str2Color(colorStr);
        
        Color color = JColorChooser.showDialog(m_mainWindow, "Color palette", defaultColor_atom);
        // Null means the chooser was canceled; no color is changed.
        if (color == null)
        {
            return;
        }

        String colorString = ColorUtil.color2Str(color);
        Iterator it = organismCodeSet.iterator();
        while (it.hasNext())
        {
            String organismCode = (String)it.next();
            // Every organism in the set gets the same color.
            m_colorTbl.put(organismCode, colorString);
        }
        m_headerMap.repaint();
        // The tree window is refreshed only while it is displayable.
        if (m_pTreeMainWindow != null
            && m_pTreeMainWindow.isDisplayable())
        {
            m_pTreeMainWindow.updateView();
        }
    }
    
    public void clearOrganismColor(Set organismCodeSet)
    {
        boolean fChange = false;
        Iterator it = organismCodeSet.iterator();
        while (it.hasNext())
        {
            String organismCode = (String)it.next();
            // Removal counts as a change only if a color was stored, so views repaint only when
            // something was removed.
            fChange |= (m_colorTbl.remove(organismCode) != null);
        }
        if (fChange)
        {
            m_headerMap.repaint();
            if (m_pTreeMainWindow != null
                && m_pTreeMainWindow.isDisplayable())
            {
                m_pTreeMainWindow.updateView();
            }
        }
    }

    public void resizeClusterTreeMap()
    {
        Dimension dim = m_clusterTreeScrollPane.getSize();
        // Skipped while the tree pane has no area. The wait cursor is restored in finally even if
        // resizing throws.
        if (dim.width > 0 && dim.height > 0)
        {
            m_mainWindow.setCursor(m_waitCursor);
            try
            {
                Dimension hdim = m_clusterScrollPane.getSize();
                // Width comes from the tree pane, but height comes from the cluster scroll pane.
                m_clusterTreeMap.resizeClusterTreeMap(
                    new Dimension(dim.width, hdim.height));
                updateMemory();
            }
            finally
            {
                m_mainWindow.setCursor(m_defaultCursor);
            }
        }
    }

    public void setClusterTreeScrollBar(
        boolean visible, int value, int extent, int max)
    {
        // A hidden bar keeps its previous values.
        if (visible)
        {
            m_clusterTreeScrollBar.setValues(value, extent, max);
        }
        m_clusterTreeScrollBar.setVisible(visible);
    }

    public void setClusterTreeScrollBarValue(int value)
    {
        m_clusterTreeScrollBar.setValue(value);
    }

    public void setClusterTreeRow(int row)
    {
        // The row is pushed to the cluster and category scroll bars as well, keeping all three on
        // the same row.
        m_clusterTreeMap.setRow(row);
        setClusterVScrollBarValue(row);
        setCategoryScrollBarValue(row);
    }

    public boolean isClusterTreeScrollBarVisible()
    {
        return m_clusterTreeScrollBar.isVisible();
    }

    public Object getClusterTreeScrollBarModel()
    {
        return m_clusterTreeScrollBar.getModel();
    }

    public void scrollClusterTreeMap(int sign)
    {
        if (isClusterTreeScrollBarVisible())
        {
            // Sign 1 scrolls one unit forward and -1 one unit back; for example, value 10, unit 3,
            // sign -1 gives 7. Does nothing while the bar is hidden.
            setClusterTreeScrollBarValue(
                m_clusterTreeScrollBar.getValue()
                + sign * m_clusterTreeScrollBar.getUnitIncrement());
        }
    }

    public ClusterTreeMap getClusterTreeMap()
    {
        return m_clusterTreeMap;
    }

    public CategoryMap getCategoryMap()
    {
        return m_categoryMap;
    }

    public void pageSetup()
    {
        // Ensures a page format exists before the dialog. pageDialog returns the format passed in
        // when the user cancels.
        initPage();
        m_pageFormat = PrinterJob.getPrinterJob().pageDialog(m_pageFormat);
    }

    public PageFormat getPageFormat()
    {
        initPage();
        return m_pageFormat;
    }

    public Dimension getHeaderMapSize()
    {
        return m_headerMap.getSize();
    }
}
