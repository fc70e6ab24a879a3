package cgdp.recog.bean;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.CategoryScrollBar;
import cgdp.recog.menu.ClusterModeItem;
import cgdp.recog.menu.ClusterModeTool;
import cgdp.recog.menu.FunctionItem;
import cgdp.recog.menu.TaxonomyItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.search.ClusterSearchResultDialog;
import cgdp.recog.search.GeneSearchResultDialog;
import cgdp.recog.search.KeywordSearch;
import cgdp.recog.search.KeywordSearchDialog;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.search.SearchResultGroup;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.sort.SortException;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.update.DataUpdateDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central hub that routes changes between the tables, views, menus and dialogs, so components
 * never call each other directly.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {

	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);

	OptionTbl m_optionTbl;
	ClusterTbl m_clusterTbl;
	OuterTbl m_outerTbl;
	InnerTbl m_innerTbl;

	MainWindow m_mainWindow;
	TreeTabbedPane m_treeTabbedPane;
	TaxonomyTree m_taxonomyTree;
	TaxonomyTreeEx m_taxonomyTreeEx;
	private ControlTree controlTree;
	HeaderMap m_headerMap;
	ClusterMap m_clusterMap;
	CategoryMap m_categoryMap;
	HeaderScrollPane m_headerScrollPane;
	CategoryScrollBar m_categoryScrollBar;
	private ClusterModeItem clusterModeItem;
	private ClusterModeTool clusterModeTool;
	ClusterVScrollBar m_clusterVScrollBar;
	ClusterHScrollBar m_clusterHScrollBar;

	TaxonomyItem m_taxonomyItem;
	FunctionItem m_functionItem;

	ClusterArea m_clusterArea;

	ClusterTreeMap m_clusterTreeMap;

	Cursor m_defaultCursor;
	Cursor m_waitCursor;

	private ModePanel modePanel;

	@Override
	public void setLimitNoList(List list) {
		// The finally block restores the default cursor even when an unchecked exception escapes.
		m_mainWindow.setCursor(m_waitCursor);
		try {
			if (m_optionTbl.getOptionValues().isIntensive()) {
				// 集約型
				m_clusterTbl.setLimitNoListForAggregate(list);
			} else {
				// 分散型
				m_clusterTbl.setLimitNoListForDisaggregate(list);
			}

			int startRow = m_clusterTreeMap.getOffsetStartRow();
			// Requires a non-empty list whose first element is an Integer. That number shifts the
			// tree's start row, for example an offset of 10 and a first number of 5 give 15. An
			// empty list throws here after the table has already been limited, and the
			// SortException handler does not catch it.
			startRow += ((Integer)list.get(0)).intValue(); // リストの先頭番号を開始行オフセットに加算
			m_clusterTreeMap.setOffsetStartRow(startRow);

			resetMainWindow();
			updateMemory();
		} catch (SortException e) {
			String message = "Fail to update main frame by limit.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public boolean isLimitNoListForAggregate() {
		return m_clusterTbl.isLimitNoListForAggregate();
	}

	@Override
	public boolean isLimitNoListForDisaggregate() {
		return m_clusterTbl.isLimitNoListForDisaggregate();
	}

	@Override
	public void limitRelease() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			if (m_optionTbl.getOptionValues().isIntensive()) {
				// 集約型
				m_clusterTbl.limitReleaseForAggregate();
			} else {
				// 分散型
				m_clusterTbl.limitReleaseForDisaggregate();
			}

			// Release sets the offset back to 0 rather than subtracting, so any number of earlier
			// limits are all undone at once.
			m_clusterTreeMap.setOffsetStartRow(0);

			resetMainWindow();
		} catch (SortException e) {
			String message = "Fail to update main frame by limit.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void setSelectedOrganism(Set set, Object source) {
		if (m_clusterTbl == null)
			return;
		if (set == null)
			return;

		// Each view is skipped when it is the source, so the component that raised the selection
		// is not told about it again.
		if (source != m_clusterMap)
			m_clusterMap.setSelectedOrganism(set);

		if (source != m_taxonomyTree)
			m_taxonomyTree.setSelectGenomeNode(set);

		if (source != m_taxonomyTreeEx)
			m_taxonomyTreeEx.setSelectGenomeNode(set);

		// Only the control tree depends on the sync setting. The other views were updated above
		// regardless.
		if (!m_clusterTbl.isSyncOrganismSelect())
			return;

		controlTree.setSelectOrganismColumn(set);
	}

	@Override
	public void expandTaxonomyTree() {
		m_taxonomyTree.expandByOneStep();
		m_taxonomyTreeEx.expandByOneStep();
	}

	@Override
	public void collapseTaxonomyTree() {
		m_taxonomyTree.collapseByOneStep();
		m_taxonomyTreeEx.collapseByOneStep();
	}

	@Override
	public void setClusterMode(boolean clusterMode) {
		boolean existClusterTbl = (m_clusterTbl != null);

		// Without a loaded table this is false, so cluster mode is forced on.
		boolean isOutgroup = (m_clusterTbl != null && m_clusterTbl.isOutgroup());

		if (isOutgroup) {
			m_optionTbl.getOptionValues().setClusterMode(clusterMode); // ClusterModeを選択可能
		} else {
			// Without an outgroup the requested mode is ignored and cluster mode stays on.
			m_optionTbl.getOptionValues().setClusterMode(true); // 常にClusterModeを選択
		}

		// The mode controls are usable only while a cluster table is loaded.
		clusterModeItem.setEnabled(existClusterTbl);
		clusterModeTool.setEnabled(existClusterTbl);

		clusterModeItem.changeMode();
		clusterModeTool.changeMode();
		m_clusterTbl.updatePatternClusterMap();
	}

	@Override
	public void showKeywordSearchDialog() {
		KeywordSearchDialog dialog = KeywordSearchDialog.getInstance();
		dialog.updateValue(m_clusterTbl, null, m_clusterTbl.getViewOrganismCodeList());
		dialog.setVisible(true);
	}

	/**
	 * Hides the search dialog and both result dialogs together.
	 */
	private void closeKeywordSearchDialog() {
		KeywordSearchDialog.getInstance().setVisible(false);
		GeneSearchResultDialog.getInstance().setVisible(false);
		ClusterSearchResultDialog.getInstance().setVisible(false);
	}

	@Override
	public void executeKeywordSearch(KeywordSearch keywordSearch) {
		keywordSearch.setMediator(this);
		keywordSearch.setClusterTbl(m_clusterTbl);
		keywordSearch.setParent(m_mainWindow);

		try {
			// Catching Error as well means failures inside the search are shown to the user
			// instead of propagating.
			new ProgressDialog(m_mainWindow, (MediatorImpl)this, getViewCount(), "Keyword Search...", true, keywordSearch);
		} catch (Exception e) {
			logger.warn("Fail to execute keyword search.", e);
			MessageManager.showErrorMessage(m_mainWindow, "Fail to execute keyword search.");
		} catch (Error e) {
			logger.warn("Fail to execute keyword search.", e);
			MessageManager.showErrorMessage(m_mainWindow, "Fail to execute keyword search.");
		}
	}

	@Override
	public void setSearchResult(SearchCondition condition, List searchResultList) {
		m_clusterTbl.setSearchResultList(condition, searchResultList);

		// The search results must be stored before the color drawable and trees are refreshed from
		// them.
		ColorFacade.getInstance().addSearchColorDrawable();

		updateColorTree();

		updateFilterTree();
	}

	@Override
	public void showSearchResult() {
		SearchResultGroup searchResultGroup = m_clusterTbl.getSearchResultGroup();
		// Both a missing group and an empty group show a message instead of a dialog.
		if (searchResultGroup == null || !searchResultGroup.isExistSearchResult()) {
			MessageManager.showMessage(m_mainWindow, "There is no search result.");
			return;
		}

		if (searchResultGroup.isCluster()) {
			// ClusterSearch
			ClusterSearchResultDialog dialog = ClusterSearchResultDialog.getInstance();
			dialog.updateValue(m_clusterTbl.isOutgroup(), searchResultGroup);
			dialog.setVisible(true);
		} else {
			// GeneSearch
			GeneSearchResultDialog dialog = GeneSearchResultDialog.getInstance();
			dialog.updateValue(m_clusterTbl.isOutgroup(), searchResultGroup);
			dialog.setVisible(true);
		}
	}

	@Override
	public void showHighlightFilterSearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.filterHighlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			// Only dialogs already on screen are told about the new state.
			if (gsrd.isVisible())
				gsrd.setFilterHighlightSearchResult(true, true);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterHighlightSearchResult(true, true);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void clearHighlightFilterSearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.clearFilterHighlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterHighlightSearchResult(false, false);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterHighlightSearchResult(false, false);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void highlightBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.highlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setHighlightSearchResult(true);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setHighlightSearchResult(true);

			// ControlTree
			repaintControlTree();

			// Highlighting keeps the visible rows, so the view is redrawn without clearing.
			resetMainWindowNotClearView(); // 領域のクリアは不要

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void clearHighlightBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.clearHighlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setHighlightSearchResult(false);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setHighlightSearchResult(false);

			// ControlTree
			repaintControlTree();

			resetMainWindowNotClearView(); // 領域のクリアは不要

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void filterBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.filterBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterSearchResult(true);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterSearchResult(true);

			// ControlTree
			repaintControlTree();

			// Filtering changes which rows exist, so the view is fully reset.
			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void clearFilterBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.clearFilterBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterSearchResult(false);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterSearchResult(false);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void setClusterVScrollBar(boolean enable, int value, int extent, int max) {
		// When disabled the old range is kept and the bar is only hidden.
		if (enable) {
			m_clusterVScrollBar.setValues(value, extent, max);
		}
		m_clusterVScrollBar.setVisible(enable);
	}

	@Override
	public void setClusterVScrollBarValue(int param) {
        m_clusterVScrollBar.setValue(param);
	}

	@Override
	public void setClusterHScrollBar(boolean enable, int value, int extent, int max) {
		if (enable) {
			m_clusterHScrollBar.setValues(value, extent, max);

			// The horizontal bar reserves space only when the vertical bar is already visible, so
			// the vertical bar must be set first.
			m_clusterArea.setSpace(m_clusterVScrollBar.isVisible());
		} else {
			m_clusterArea.setSpace(false);
		}
		m_clusterHScrollBar.setVisible(enable);
	}

	@Override
	public void grabFocusOnClusterArea() {
		m_clusterArea.requestFocus();
	}

	@Override
	public void setClusterRow(int i) {
		m_clusterMap.setStartRow(i);

        // Keeps the category bar and the cluster tree on the same first row as the map.
        setCategoryScrollBarValue(i);

        setClusterTreeScrollBarValue(i);
	}

	@Override
	public void setClusterColumn(int i) {
		m_clusterMap.setColumn(i);

		m_headerMap.repaint();
	}

	@Override
	public boolean isClusterVScrollBarVisible() {
		return m_clusterVScrollBar.isVisible();
	}

	@Override
	public boolean isClusterHScrollBarVisible() {
		return m_clusterHScrollBar.isVisible();
	}

	@Override
	public Object getClusterVScrollBarModel() {
		return m_clusterVScrollBar.getModel();
	}

	@Override
	public Object getClusterHScrollBarModel() {
		return m_clusterHScrollBar.getModel();
	}

	@Override
	public void scrollClusterMap(int i) {
		if (isClusterVScrollBarVisible()) {
			// The step count is multiplied by the unit increment, for example value 20, i = -3 and
			// increment 4 give 8. Nothing moves while the bar is hidden.
			m_clusterVScrollBar.setValue (m_clusterVScrollBar.getValue() + i * ((Integer)m_clusterVScrollBar.getUnitIncrement()).intValue());
		}
	}

	@Override
	public void scrollHClusterMap(int i) {
		if (isClusterHScrollBarVisible()) {
			m_clusterHScrollBar.setValue (m_clusterHScrollBar.getValue() + i * ((Integer)m_clusterHScrollBar.getUnitIncrement()).intValue());
        }
	}

	@Override
	public void pageUpClusterMap() {
		scrollClusterMap(-m_optionTbl.getOptionValues().getClusterMapVPageStepSize());
	}

	@Override
	public void pageDownClusterMap() {
		scrollClusterMap(m_optionTbl.getOptionValues().getClusterMapVPageStepSize());
	}

	@Override
	public void halfPageUpClusterMap() {
		// Integer division, so 7 rows scroll 3 steps and a single row does not move at all.
		scrollClusterMap(-m_clusterMap.getRows() / 2);
	}

	@Override
	public void halfPageDownClusterMap() {
		scrollClusterMap(m_clusterMap.getRows() / 2);
	}

	@Override
	public void scrollUpClusterMap() {
		scrollClusterMap(-m_optionTbl.getOptionValues().getClusterMapVScrollStepSize());
	}

	@Override
	public void scrollDownClusterMap() {
		scrollClusterMap(m_optionTbl.getOptionValues().getClusterMapVScrollStepSize());
	}

	@Override
	public void scrollLeftClusterMap() {
		scrollHClusterMap(-m_optionTbl.getOptionValues().getClusterMapHScrollStepSize());
	}

	@Override
	public void scrollRightClusterMap() {
		scrollHClusterMap(m_optionTbl.getOptionValues().getClusterMapHScrollStepSize());
	}

	@Override
	public void moveToHomeClusterMap() {
		if (isClusterVScrollBarVisible()) {
			m_clusterVScrollBar.setValue(0);
        }
	}

	@Override
	public void moveToEndClusterMap() {
		if (isClusterVScrollBarVisible()) {
			// Jumps to the bar's maximum, and only while the bar is visible.
			m_clusterVScrollBar.setValue(m_clusterVScrollBar.getMaximum());
        }
	}

	@Override
	public void verticalZoomClusterMap(int d) {
		// Relative zoom that adds d to the current minimum height, for example 12 and -2 give 10.
		setVerticalZoomClusterMap(m_optionTbl.getOptionValues().getMinClusterH() + d);
	}

	@Override
	public void setVerticalZoomClusterMap(int d) {
		setMinClusterH(d);
		m_mainWindow.getVZoomSlider().setValue(d);
		// The resize can change the start row, so the category bar is synced again afterwards.
		m_categoryScrollBar.setValue(m_clusterMap.getStartRow());
	}

	@Override
	public void horizontalZoomClusterMap(int d) {
		int val = m_optionTbl.getOptionValues().getMinClusterW();
		int newVal = val + d;
		setMinClusterW(newVal);
		m_mainWindow.getHZoomSlider().setValue(newVal);
	}

	@Override
	public void updateDatasWithConfirm() {
		if (!AccessServer.getInstance().isEnableAccess()) {
			// Rechecks the server each time the user asks to retry. The loop ends on success or
			// when the user gives up.
			while (AccessServer.showAccessErrorMessageRetry(m_mainWindow)) {
				ServerAccessCheckTask.getInstance().checkAccessServer(AccessServer.getInstance().getServerUrl());
				if (AccessServer.getInstance().isEnableAccess()) {
					break;
				}
			}
			// Still no access after the retries, so no update is offered.
			if (!AccessServer.getInstance().isEnableAccess()) {
				return;
			}
		}

		DataUpdateDialog dialog = DataUpdateDialog.getInstance();
		dialog.setVisible(true);
		// The update type is read only when the dialog was not cancelled.
		if (!dialog.isCanceled()) {
			updateDatas(dialog.getUpdateType());
		}
	}

	@Override
	public void updateDatas(int updateType) {

		AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(updateType, m_mainWindow, this);
		// The progress dialog counts a single step for the whole update.
		new ProgressDialog(m_mainWindow, (MediatorImpl)this, 1, updater.getProgressMessages(), true, updater);
	}

	@Override
	public void updateTaxonomyTreeAfterInitMainWindow() {
		try {
			// The main window is initialised before the taxonomy data is read.
			initMainWindow();

			// Both trees read their data, but only the first tree is rebuilt here.
			m_taxonomyTree.readTaxonomyDat();
			m_taxonomyTreeEx.readTaxonomyDat();

			m_taxonomyTree.createTaxonomyTree();
		} catch (Exception e) {
			String message = "Fail to update taxonomy tree.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	@Override
	public void updateTaxonomyTree() {
		try {
			m_taxonomyTree.readTaxonomyDat();

			m_taxonomyTree.createTaxonomyTree();

			m_taxonomyTreeEx.readTaxonomyDat();

			m_taxonomyTreeEx.createTaxonomyTree();

			// The inner and outer tables are cleared only after both trees rebuilt without an
			// exception.
			m_innerTbl.clear();
			m_outerTbl.clear();
		} catch (Exception e) {
			String message = "Fail to update taxonomy tree.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	@Override
	public void selectClusterOnPPM(String spCode, String pCode) {
		// Looks up the cluster currently shown for this pair and selects it alone.
		selectClusterOnPPM(spCode, pCode, m_clusterTbl.getViewCluster(spCode, pCode));
	}

	@Override
	public void selectClusterOnPPM(String spCode, String pCode, Cluster cluster) {
		Set clusters = new HashSet();
		clusters.add(cluster);

		updateSelectedCluster(spCode, pCode, clusters, false);
	}

	@Override
	public void setMinClusterH(int i) {
		// An unchanged value returns early and skips the resize and memory update. Without a table
		// the option is still stored and only the resize is skipped.
		if (m_optionTbl.getOptionValues().getMinClusterH() == i)
			return;

		m_optionTbl.getOptionValues().setMinClusterH(i);

		if (m_clusterTbl == null)
			return;

		resizeClusterMap();
		updateMemory();
	}

	@Override
	public void setMinClusterW(int i) {
		if (m_optionTbl.getOptionValues().getMinClusterW() == i)
			return;

		m_optionTbl.getOptionValues().setMinClusterW(i);

		if (m_clusterTbl == null)
			return;

		resizeClusterMap();
		updateMemory();
	}

	@Override
	public Object getClusterMapDrawInfo() {
		return m_clusterMap.getClusterMapDrawInfo();
	}

	@Override
	public void removeFilterConditions(Collection keyList) {
		boolean isChanged = false;

		// Starts from false, so the flag is just the facade's result. updateForFilter runs either
		// way.
		isChanged |= FilterFacade.getInstance().removeFilterConditions(keyList);

		updateForFilter(isChanged);
	}

	@Override
	public void removeSpFromCondition(Map conditionMap) {
		boolean isChanged = false;

		for (Iterator ite = conditionMap.keySet().iterator(); ite.hasNext();) {
			// Keys must be Long filter ids. The right side of |= is always evaluated, so every
			// filter is processed, and any single change makes isChanged true.
			long filterId = (Long) ite.next();
			Set spCodeSet = (Set) conditionMap.get(filterId);

			isChanged |= FilterFacade.getInstance().removeSpFromCondition(filterId, spCodeSet);
		}

		updateForFilter(isChanged);
	}

	@Override
	public boolean isViewUpper() {
		// True while the select panel is chosen in the mode panel.
		return modePanel.isSelectedSelectPanel();
	}

	@Override
	public void taxonomyView() {
		m_mainWindow.setTaxonomyView(m_taxonomyItem.getState(), true);
	}

	@Override
	public void functionView() {
		m_mainWindow.setFunctionView(m_functionItem.getState(), true);
	}

	@Override
	public void setPPMHeaderHeight(int pphHeight, int ptcHeight) {
		Dimension dim;

		dim = m_headerScrollPane.getPreferredSize();
		// The width is kept and the height becomes the sum of both header parts.
		m_headerScrollPane.setMinimumSize(new Dimension(dim.width, pphHeight + ptcHeight));
		m_headerScrollPane.setPreferredSize(new Dimension(dim.width, pphHeight + ptcHeight));

		// Needs at least three tabs. Both maps sit ptcHeight below the header, corrected by how
		// far tab 2 starts below pphHeight. For example pph 40, ptc 60 and tab 2 at y 50 give an
		// adjust of 10 and a margin of 50.
		int categoryMapMarginTopAdjust = m_treeTabbedPane.getComponentAt(2).getY() - pphHeight;
		m_clusterTreeMap.setMarginTop(ptcHeight - categoryMapMarginTopAdjust);
		m_categoryMap.setMarginTop(ptcHeight - categoryMapMarginTopAdjust);
	}
}
