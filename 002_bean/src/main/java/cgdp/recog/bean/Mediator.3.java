package cgdp.recog.bean;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorDialog;
import cgdp.recog.color.geneinfo.GeneColorExecuter;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterId;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.funccat.FunctionCategoryDialog;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.CategoryScrollBar;
import cgdp.recog.histogram.CategoryScrollPane;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.mgmap.DrawFeatureMap;
import cgdp.recog.mgmap.RGMCondition;
import cgdp.recog.neighbor.NeighboringClustExecuter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.sort.ClusterListSorter;
import cgdp.recog.sort.GeneInfoSortDialog;
import cgdp.recog.sort.SortException;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.taxonomy.map.TaxMapFrame;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.url.GeneUrlListDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ResourceBandleWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * メインウィンドウから参照するクラス.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl
{
    /** ロガー */
    private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);

    /** オプションテーブル */
    OptionTbl m_optionTbl;

    /** CAPRIのファンクションカテゴリテーブル */
    FuncCatTbl m_funcCatTbl;

    /** DomClustIdテーブル */
    ClusterIdTbl m_clusterIdTbl;

    /** クラスタテーブル */
    ClusterTbl m_clusterTbl;

    /** 外群テーブル */
    OuterTbl m_outerTbl;

    /** 内群テーブル */
    InnerTbl m_innerTbl;

    /** Public spec.DB テーブル */
    PublicSpecTbl m_publicSpecTbl;

    /** メインウィンドウ */
    MainWindow m_mainWindow;

    /** 系統樹 */
    TaxonomyTree m_taxonomyTree;

    /** 系統樹拡張による分類群(属など)を反映した系統樹 */
    TaxonomyTreeEx m_taxonomyTreeEx;

    /** ヘッダーマップ */
    HeaderMap m_headerMap;

    /** クラスタマップ */
    ClusterMap m_clusterMap;

    /** カテゴリマップ */
    CategoryMap m_categoryMap;

    /** クラスタリスト */
    ClusterList m_clusterList;

    /** 遺伝子のIDのリスト(corresponding id list) */
    GeneNameList m_geneNameList;

    /** 遺伝子のタイトルおよび情報のリスト(表形式) */
    GeneInfoList m_geneInfoList;

    /** ヘッダースクロールペイン(NorthにHeaderMapが配置され、CategoryScrollPaneとClusterScrollPaneを同期するあわせる) */
    HeaderScrollPane m_headerScrollPane;

    /** クラスタタイトル, リージョン, シンテニーを表示するスクロールペイン */
    ClusterScrollPane m_clusterScrollPane;

    /** カテゴリースクロールペイン(Eastに配置されたカテゴリマップを描画する) */
    CategoryScrollPane m_categoryScrollPane;

    /** スクロールバー(カテゴリマップのスクロールと連動) */
    CategoryScrollBar m_categoryScrollBar;

    /** マルチプルアラインメントマップ */
    AlignmentFrame m_alignmentFrame;

    /** ステータスバー */
    private StatusBar statusBar;

    /** ゲノムマップ(染色体上の位置表示) */
    private GenomeMapFrame genomeMapFrame;

    /** デフォルトカーソル */
    Cursor m_defaultCursor;

    /** 待機用カーソル */
    Cursor m_waitCursor;

    /** 処理中のステータス */
    boolean m_stat;

    private RankSelectPanel rankSelectPanel;

    private Set taxMapFrameSet = new HashSet();

    /** {@inheritDoc} */
    public void drawFeatureMap(Collection autoAddHomologGeneList)
    {
        // A null collection signals that the add-homolog step was cancelled, so both alignment
        // views are closed and nothing is drawn.
        if (autoAddHomologGeneList == null) {
            // キャンセルされたのでAllignmentViewを閉じる
            closeAlignmentFrame();
            closeMultipleAlignmentFrame();
            return;
        }

        // m_stat stays false until drawFeatureMap2 finishes, and drawFeatureMap3 shows the
        // alignment frame only when m_stat is true.
        m_stat = false;

        // When the frame is already showing, the progress total is the current view count and a
        // single message is used.
        if (m_alignmentFrame.isVisible()) {
            // リージョナルゲノムマップ表示済
            new ProgressDialog(m_alignmentFrame, this, m_alignmentFrame.getViewCount(), "Draw Regional Genome Map...", false, 
                    new DrawFeatureMap(this, autoAddHomologGeneList));
        } else {
            // はじめてのAdd 相同遺伝子のとき、もしくはResetで初期化したとき
            // リージョナルゲノムマップ初回起動
            String[] message = { "Create Alignment Data...", "Draw Regional Genome Map..." };
            // On first display, or after a reset, there are two progress steps, matching the
            // nextProc call in drawFeatureMap2. The total starts at the cluster count and is later
            // replaced by the view count.
            new ProgressDialog(m_mainWindow, this, m_clusterTbl.getClusterList().size(), message, true, 
                    new DrawFeatureMap(this, autoAddHomologGeneList));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void drawFeatureMap2()
    {
        drawFeatureMap2(null, new DummyProgressComponent());
    }

    /**
     * GeneInfoをセットして、アラインメントマップを作成するメソッド
     * @param geneInfoList セットするGeneInfoのリスト
     * @param impl　進捗状況用通知
     */
    public void drawFeatureMap2(Collection geneInfoList, ProgressImpl impl)
    {
        // With no alignment frame this returns without setting m_stat, so drawFeatureMap3 shows
        // nothing.
        if (m_alignmentFrame == null) {
            return;
        }

        m_alignmentFrame.setCursor(m_waitCursor);
        try {
            m_alignmentFrame.setProgressImpl(impl);

            m_alignmentFrame.updateValue(m_clusterTbl.getClusterId());
            if (m_alignmentFrame.isVisible() == false) {
                m_alignmentFrame.createGeneClassMap();
                // A cancel during class map creation returns here, but the finally block still
                // runs, so m_stat still becomes true.
                if (impl.isCanceled()) {
                    return;
                }

                // This advances to the second message. Cancel is disabled once the class map has
                // been built.
                impl.nextProc();
                impl.setEnabledCancelButton(false);
            }
            
            // A null list keeps the gene info already held by the frame.
            if (geneInfoList != null) {
                m_alignmentFrame.setGeneInfoList(geneInfoList);
            }
            // The total is reset to the view count before drawing, whatever total the dialog was
            // opened with.
            impl.setTotal(m_alignmentFrame.getViewCount());
            m_alignmentFrame.createAlignmentMap();
        } finally {
            // The finally block restores the cursor, detaches the progress component and sets
            // m_stat to true on every exit: normal completion, cancel, or exception.
            m_alignmentFrame.setCursor(m_defaultCursor);
            m_alignmentFrame.setProgressImpl(null);
            m_stat = true;
            updateMemory();
        }
    }

    /** {@inheritDoc} */
    public void drawFeatureMap3()
    {
        if (m_stat) {
            m_alignmentFrame.setVisible(true);
        }
    }

    /** {@inheritDoc} */
    public Object getClusterIdColor(int clusterId)
    {
        // The map is keyed by Integer, so the id is boxed. An unknown id yields white.
        ClusterId obj = (ClusterId) m_clusterIdTbl.getClusterIdMap().get(new Integer(clusterId));
        Color color = Color.white;
        if (obj != null) {
            color = ColorUtil.str2Color(obj.getColor());
        }
        return color;
    }

    /** {@inheritDoc} */
    public void changeViewRange(int zoomRange, RGMCondition condition, List geneInfoList)
    {
        // An unchanged zoom range neither saves nor redraws.
        if (condition.getZoomRange() == zoomRange) {
            return;
        }
        try {
            condition.setZoomRange(zoomRange);
            // The new zoom range is set before saving, so a save failure is only logged and the
            // map is still redrawn with the new range.
            ApplicationPropertyFacade.saveProperty(condition.getDomClustId(), condition);
        } catch (IOException e) {
            String message = "Fail to save regional genome map information.";
            message += " DomClust ID" + condition.getDomClustId();
            message += " zoomRange = " + zoomRange;
            logger.warn(message, e);
        }

        drawFeatureMap2(geneInfoList, new DummyProgressComponent());
    }

    /** {@inheritDoc} */
    public void setSelectClusterOnGenomeMap(Cluster cluster)
    {
        if (isExistDomClustResult() == false) {
            return;
        }

        // A null cluster does nothing rather than clearing the highlight.
        if (cluster == null) {
            return;
        }

        Set clusterSet = new HashSet();
        clusterSet.add(cluster);
        setHighlightClusterOnGenomeMap(clusterSet);
    }

    /** {@inheritDoc} */
    public void setHighlightClusterOnGenomeMap(Collection clusterList)
    {
        if (isExistDomClustResult() == false) {
            return;
        }
        // 条件の変更はゲノムマップ表示済でOK
        if (genomeMapFrame.isVisible() == false) {
            return;
        }

        genomeMapFrame.setHighlightCluster(clusterList);
    }

    /** {@inheritDoc} */
    public void setHighlightLocusTagOnGenomeMap(String organism, String locusTag)
    {
        if (isExistDomClustResult() == false) {
            return;
        }

        Set locusTagSet = new HashSet();
        locusTagSet.add(locusTag);
        genomeMapFrame.setHighlightLocusTag(organism, locusTagSet);
    }

    /** {@inheritDoc} */
    public void sortClusterList(BasicSortCondition condition)
    {
        // The progress total is fixed at 100 here.
        new ProgressDialog(m_mainWindow, this, 100, "Sort Phylogenetic Pattern Map...", false, new ClusterListSorter(
                this, condition));
    }

    /** {@inheritDoc} */
    public void sortClusterList2(BasicSortCondition condition, ProgressImpl impl)
    {
        try {
            m_clusterTbl.sortClusterList(condition, impl);
            resetMainWindow();
            updateSortTree(); // MainWindow.reset後に実行すべし
            updateMemory();

            // Execute neighboring clustering when this process is original neighboring clustering.
            NeighboringClustExecuter.reexecuteNeighborClustering(m_mainWindow, 
                    m_clusterTbl.isExistNeighboringCluster(), m_clusterTbl.getNeighboringClustCondition(), this);
        } catch (SortException e) {
            // ソート処理で例外発生
            logger.warn(e.getMessage(), e);
            // A SortException message is shown as is. Other exceptions and Errors get a fixed
            // message, so failures such as running out of memory are reported instead of
            // propagating.
            MessageManager.showErrorMessage(m_mainWindow, e.getMessage());
        } catch (Exception e) {
            logger.warn("Fail to sort PPM. " + condition.toString(), e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to sort PPM");
        } catch (Error e) {
            logger.warn("Fail to sort PPM. " + condition.toString(), e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to sort PPM");
        }
    }

    /** {@inheritDoc} */
    public void showGeneInfoSortDialog(String selectedGeneInfoTitle, int row)
    {
        GeneInfoSortDialog dialog = GeneInfoSortDialog.getInstance();
        dialog.updateValue(selectedGeneInfoTitle, m_clusterTbl.getViewOrganismCodeList(), m_clusterTbl);
        dialog.setVisible(true);

        // The sort runs only when the dialog was closed without cancelling, checked after
        // setVisible returns.
        if (dialog.isCanceled() == false) {
            sortClusterList(dialog.createGeneInfoSortConditionGroup());
        }
    }

    /** {@inheritDoc} */
    public void showGeneInfoColorDialog(Set destTagSet)
    {
        GeneColorCondition defaultCondition = m_clusterTbl.getGeneColorCommonCondition(destTagSet);
        showGeneInfoColorDialog(m_mainWindow, destTagSet, defaultCondition);
    }

    /** {@inheritDoc} */
    public void showGeneInfoColorDialog(Component parent, Set tags, GeneColorCondition defaultCondition)
    {
        // Default condition of Gene info title "Comment" is null.
        // The dialog should be shown null.
        GeneColorDialog dialog = GeneColorDialog.getInstance(parent, this);
        dialog.updateValue(m_clusterTbl, tags, m_clusterTbl.getViewOrganismList(), m_clusterTbl.getClusterList(),
                defaultCondition);

        dialog.setVisible(true);

        if (dialog.isCanceled() == false) {
            executeGeneInfoColor(dialog.createGeneColorCondition(), dialog.getCalcMethodType());
        }
    }

    /** {@inheritDoc} */
    public void executeGeneInfoColor(GeneColorCondition condition, int calcMethodType)
    {
        GeneColorExecuter processor = new GeneColorExecuter(m_mainWindow, this, m_clusterTbl, m_clusterTbl
                .getClusterList(), condition, null, calcMethodType);

        // Color setting is reported as a single progress step.
        new ProgressDialog(m_mainWindow, this, 1, "Color setting...", true, processor);
    }

    /** 
     * {@inheritDoc}
     */
    public void cancelGeneInfoColor(Set destTagSet)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // Only the conditions for the given tags are removed, then the window is redrawn.
            m_clusterTbl.removeGeneColorCondition(destTagSet);
            resetMainWindow();
            updateMemory();
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    public void updateForGeneColor(GeneColorCondition condition, int calcMethodType)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // 色計算の条件を設定する
            m_clusterTbl.setGeneColorConditionInfo(calcMethodType);
            m_clusterTbl.addGeneColorCondition(condition);
            m_clusterTbl.setShowGeneColor(true);
            ColorFacade.getInstance().addGeneInfoColorDrawable();
            updateColorTree();

            resetMainWindow();
            updateMemory();
            // Saving comes after the redraw, so a save failure still leaves the new colors on
            // screen. Any exception in the block is reported as a save failure.
            m_clusterTbl.saveGeneColorConditionGroup();
        } catch (Exception e) {
            String message = "Fail to save color condition by properties.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** {@inheritDoc} */
    public void updateForGeneColor(boolean isShowGeneInfoColor)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            m_clusterTbl.setShowGeneColor(isShowGeneInfoColor);
            repaintControlTree(); // これは単に色分け有効無効チェックボックスをrepaintするだけ。resetMainWindowで一応行うが。
            resetMainWindow();
            updateMemory();
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** {@inheritDoc} */
    public void removeGeneColor()
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // The conditions are cleared before the drawable is removed and the color tree
            // updated. The window is reset last.
            m_clusterTbl.clearGeneColorCondition();
            ColorFacade.getInstance().removeGeneInfoColorDrawable();
            updateColorTree();
            resetMainWindow();
            updateMemory();
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** {@inheritDoc} */
    public void showGeneUrlListDialog()
    {
        try {
            List geneUrlList = GeneUrlFacade.getGeneUrlList();
            GeneUrlListDialog dialog = GeneUrlListDialog.getInstance();
            dialog.updateValue(geneUrlList);

            dialog.setVisible(true);
            // The list is saved only on OK. A failure while loading or saving is reported with the
            // same message.
            if (dialog.isCanceled() == false) {
                geneUrlList = dialog.getGeneUrlList();
                GeneUrlFacade.saveGeneUrlList(geneUrlList);
            }
        } catch (Exception e) {
            String message = "Fail to create url defined file.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
    }

    /** {@inheritDoc} */
    public void showFunctionCategoryDialog()
    {
        FunctionCategoryDialog dialog = FunctionCategoryDialog.createFunctionCategoryDialog(m_mainWindow, this);
        dialog.setVisible(true);
    }

    /** {@inheritDoc} */
    public void applyFunctionCategoryColor(String basePath, List funcCatList)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // The table is emptied first, so the result holds only the categories in funcCatList.
            m_funcCatTbl.clear();
            for (Iterator itr = funcCatList.iterator(); itr.hasNext();) {
                FuncCat funcCat = (FuncCat) itr.next();
                m_funcCatTbl.put(funcCat.getFunctionCategoryNo(), funcCat);
            }

            m_funcCatTbl.setFunctionCategoryType(basePath);
            // If writing fails, the table already holds the new categories and type, but the
            // option value and the views are left unchanged.
            m_funcCatTbl.writeFuncCat(basePath);

            m_funcCatTbl.updateDefaultFuncCat();

            m_optionTbl.getOptionValues().setFunctionCategoryType(basePath);

            // ファンクションカテゴリーに依存する設定のみ変更する
            updateForFunctionCategoryColor();

            // Open taxonomy map frames are refreshed as well, so they pick up the new category
            // colors.
            for (Iterator itr = taxMapFrameSet.iterator(); itr.hasNext();) {
                ((TaxMapFrame) itr.next()).updateGUI();
            }
        } catch (IOException e) {
            String message = "Fail to save function category file.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** 
     * {@inheritDoc}
     */
    public void restoreFunctionCategoryColor(String functionCategoryType)
    {
        // サーバにアクセスできるかどうかのチェック
        if (AccessServer.getInstance().isEnableAccess() == false) {
            // リトライのメッセージを表示する
            do {
                if (AccessServer.showAccessErrorMessageRetry(m_mainWindow) == false) {
                    return;
                }
                //サーバーアクセスチェック
                ServerAccessCheckTask.getInstance().checkAccessServer(AccessServer.getInstance().getServerUrl());
            } while (AccessServer.getInstance().isEnableAccess() == false);
        }

        // The confirmation is asked only after server access has been established.
        if (MessageManager.showConfirmMessage(m_mainWindow, "Restore Default Color?") == false) {
            return;
        }

        m_mainWindow.setCursor(m_waitCursor);

        try {
            m_funcCatTbl.restore(functionCategoryType);
            updateForFunctionCategoryColor();
        } catch (ConnectException e) {
            String message = ResourceBandleWrapper.getMessage("error.access.server");
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        } catch (Exception e) {
            logger.warn("Fail to restore color.", e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to restore color.");
        } catch (Error e) {
            logger.warn("Fail to restore color.", e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to restore color.");
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /**
     * ファンクションカテゴリーに依存する設定のみ変更する
     *
     */
    private void updateForFunctionCategoryColor()
    {
        // Without a cluster table only the cluster list is repainted.
        if (m_clusterTbl != null) {
            // The label area is redrawn only when the intensive option is off.
            if (m_optionTbl.getOptionValues().isIntensive() == false) {
                m_clusterMap.drawLabelArea();
            }
            m_categoryMap.draw();
            m_categoryMap.repaint();
        }
        m_clusterList.repaint();

        // The alignment map is redrawn without a progress dialog, and only when it is showing.
        if (m_alignmentFrame.isVisible()) {
            drawFeatureMap2(null, new DummyProgressComponent());
        }

        updateMemory();
    }

    /** {@inheritDoc} */
    public void resizeHeaderMap()
    {
        Dimension viewportSize = m_headerScrollPane.getSize();
        // Before layout the pane can report zero size, and resizing is then skipped.
        if (viewportSize.width > 0 && viewportSize.height > 0) {
            m_mainWindow.setCursor(m_waitCursor);
            m_headerMap.resizeHeaderMap(viewportSize);
            m_mainWindow.setCursor(m_defaultCursor);

            updateMemory();
        }
    }

    /** {@inheritDoc} */
    public void resizeClusterMap()
    {
        Dimension viewportSize = m_clusterScrollPane.getSize();

        // A zero width or height skips all resizing, including the header, category and tree maps.
        if (viewportSize.width > 0 && viewportSize.height > 0) {
            // クラスタ数によって処理時間が多く時間がかかるため待機カーソルを表示する
            m_mainWindow.setCursor(m_waitCursor);
            try {
                //クラスタマップのサイズを変更時にする
                m_clusterMap.resizeClusterMap(viewportSize);

                //ヘッダーマップとカテゴリマップをクラスタのサイズにあわせる
                m_headerMap.repaint();
                // This must follow the cluster map resize because the category map takes its
                // height from the cluster pane.
                resizeCategoryMap();

                //クラスタツリーマップも同時にサイズ変更する
                resizeClusterTreeMap();
                updateMemory();
            } finally {
                m_mainWindow.setCursor(m_defaultCursor);
            }
        }
    }

    /** {@inheritDoc} */
    public void resizeCategoryMap()
    {
        Dimension viewportSize = m_categoryScrollPane.getSize();

        if (viewportSize.width > 0 && viewportSize.height > 0) {
            // カテゴリ数によって処理時間が多く時間がかかるため待機カーソルを表示する
            m_mainWindow.setCursor(m_waitCursor);
            // The width comes from the category pane and the height from the cluster pane, so rows
            // line up. For example, a 120x400 category pane next to a 600-high cluster pane gives
            // a 120x600 map.
            Dimension categoryMapSize = new Dimension(viewportSize.width, m_clusterScrollPane.getSize().height);
            m_categoryMap.resizeCategoryMap(categoryMapSize);
            m_mainWindow.setCursor(m_defaultCursor);

            updateMemory();
        }
    }

    /** {@inheritDoc} */
    public void setCategoryScrollBar(boolean stat, int value, int visible, int max)
    {
        // Values are applied only when the bar is shown. Hiding it keeps the old values.
        if (stat) {
            m_categoryScrollBar.setValues(value, visible, max);
        }
        m_categoryScrollBar.setVisible(stat);
    }

    /** {@inheritDoc} */
    public void setCategoryScrollBarValue(int row)
    {
        m_categoryScrollBar.setValue(row);
    }

    /** {@inheritDoc} */
    public void setCategoryRow(int row)
    {
        // One row value keeps the category map, the cluster vertical scroll and the cluster tree
        // in step.
        m_categoryMap.setRow(row);
        setClusterVScrollBarValue(row);
        setClusterTreeScrollBarValue(row);
    }

    /** {@inheritDoc} */
    public boolean isCategoryScrollBarVisible()
    {
        return m_categoryScrollBar.isVisible();
    }

    /** {@inheritDoc} */
    public Object getCategoryScrollBarModel()
    {
        return m_categoryScrollBar.getModel();
    }

    /** {@inheritDoc} */
    public void closeAlignmentFrame()
    {
        // The frame data is cleared before hiding, and the memory display is then refreshed.
        m_alignmentFrame.clear();
        m_alignmentFrame.setVisible(false);

        updateMemory();
    }

    /** {@inheritDoc} */
    public void updateMemory()
    {
        statusBar.updateMemory();
    }

    /** {@inheritDoc} */
    public void registerNewSystemInfo(Runnable runnable)
    {
        statusBar.addInfoRunTask(runnable);
    }

    /** {@inheritDoc} */
    public void setGroup(Map destGauge, int type)
    {
        // The tables are updated before nodeChanged so the trees repaint with the new groups.
        updateGroup(type, destGauge.values());

        m_taxonomyTree.nodeChanged(destGauge.values());
        m_taxonomyTreeEx.nodeChanged(destGauge.values());

        updateMemory();
    }

    /** {@inheritDoc} */
    public void setAutoGroup(Map destGauge, int type)
    {
        // The selected nodes are first reset to type 0, then the type is applied to the nodes
        // picked by rank. The groups therefore move from the selected nodes to the picked ones.
        final String rank = rankSelectPanel.getSelectedRank();
        final Set rootTaxIdSet = destGauge.keySet();

        // The keys of destGauge are used as root taxonomy IDs and its values as tree nodes. For
        // the selected rank, this picks the node with the largest spec weight under each root.
        List taxNodeList = m_taxonomyTree.getTaxonomyTreeNodeListByMaxSpecweight(rank, rootTaxIdSet);

        // 元となる選択されたTaxonomy NodeS(アウトグループを取得した種に対応したTaxonomy Node)のgroupTypeをreset.
        updateGroup(0, destGauge.values());

        // 各スペックの重みが最大のTaxonomy NodeS に対してgroup type を更新する
        updateGroup(type, taxNodeList);

        m_taxonomyTree.nodeChanged(destGauge.values());
        m_taxonomyTreeEx.nodeChanged(destGauge.values());

        updateMemory();
    }

    /**
     * Group管理から削除されたPublic Spec.DBにあるAbbreviation code を削除する
     * @param destGauge
     * @return 削除された後のGauge Map
     */
    private Map removePublicOrganism(Map destGauge)
    {
        // The map passed in is modified and returned. Every public spec abbreviation present in it
        // is removed.
        if (m_publicSpecTbl.size() > 0) {
            for (Iterator itr = m_publicSpecTbl.keySet().iterator(); itr.hasNext();) {
                String abbr = (String) itr.next();
                if (destGauge.containsKey(abbr)) {
                    destGauge.remove(abbr);
                }
            }
        }
        return destGauge;
    }

    /**
     * OuterTbl, InnerTblを更新する.
     * @param type 0: 解除, 1: 外群, それ以外: 内群
     * @param itr
     */
    private void updateGroup(int type, Collection itr)
    {
        // 選択されたTaxonomy node をまとめてOutgroup,Ingroupを編集する
        for (Iterator iter = itr.iterator(); iter.hasNext();) {
            TaxonomyTreeNode taxonomyTreeNode = (TaxonomyTreeNode) iter.next();
            // Type 0 removes the abbreviation from both tables, type 1 puts it only in the outer
            // table, and any other value puts it only in the inner table. An abbreviation
            // therefore never ends up in both tables.
            if (type == 0) {
                m_outerTbl.remove(taxonomyTreeNode.getAbbreviation());
                m_innerTbl.remove(taxonomyTreeNode.getAbbreviation());
            } else if (type == 1) {
                //外群として追加
                m_outerTbl.put(taxonomyTreeNode.getAbbreviation(), "OK");
                m_innerTbl.remove(taxonomyTreeNode.getAbbreviation());
                //内群
            } else {
                m_outerTbl.remove(taxonomyTreeNode.getAbbreviation());
                m_innerTbl.put(taxonomyTreeNode.getAbbreviation(), "OK");
            }
        }

    }

    /**
     * 種名の取得
     * @param organismCode 種略号
     * @return 種名
     */
    public String getOrganismName(String organismCode)
    {
        return m_taxonomyTreeEx.getOrganismName(organismCode);
    }

    /** 
     * {@inheritDoc}
     */
    public void createGeneNameList(String clusterInfo_GENE, Set organismCodeSet, boolean isTargetSearch)
    {
        // A null locus tag is passed to the four-argument form.
        createGeneNameList(clusterInfo_GENE, null, organismCodeSet, isTargetSearch);
    }

    /** 
     * {@inheritDoc}
     */
    public void createGeneNameList(String organismCode, String locusTag, Set organismCodeSet, boolean isExistOnTarget)
    {
        m_geneNameList.createGeneNameList(organismCode, locusTag, organismCodeSet);
        Gene gene = m_geneNameList.getSelectedGene();

        // With no selected gene the info list is cleared so it does not show stale data.
        if (gene != null) {
            // Gene選択
            createGeneInfoList(gene.getOrganism(), gene.getLocusTag());
        } else {
            //Gene未選択の場合は、遺伝子情報リストをクリアする
            m_geneInfoList.clearGeneInfoList();
        }
    }

    /**
     * 遺伝子名リストで選択された遺伝子情報のリストを取得する.
     * @return 選択された遺伝子情報のリスト
     */
    public List getSelectGeneInfoOnGeneNameList()
    {
        return m_geneNameList.getSelectedGeneInfoList();
    }

    /**
     * クラスタリストで選択されたクラスタのリストを取得する.
     * @return 選択されたクラスタのリスト
     */
    public List getSelectClusterOnClusterList()
    {
        return m_clusterList.getSelectedClusterList();
    }

    /** 
     * {@inheritDoc}
     */
    public void createGeneInfoList(String organismCode, String locusTag)
    {
        try {
            List selectedTitleList = GeneInfoFacade.createSelectableGeneInfoTitleList(organismCode);
            // The organism code title is inserted first, so it becomes the first column. The
            // returned list must accept additions.
            selectedTitleList.add(0, GeneInfoTitle.TITLE_ORGANISM_CODE);
            GeneInfo geneInfo = GeneInfoFacade.createGeneInfo(organismCode, locusTag, selectedTitleList);
            m_geneInfoList.createGeneInfoList(selectedTitleList, geneInfo);
        } catch (Exception ex) {
            // Any failure while building clears the list, and the error is only logged.
            m_geneInfoList.clearGeneInfoList();
            logger.warn("Fail to read gene or chromosome info file.", ex);
        }
    }

}
