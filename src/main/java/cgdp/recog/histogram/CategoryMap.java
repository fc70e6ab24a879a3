/*
 * Paints the category column of a histogram into an offscreen image and copies that image to the
 * screen in paintComponent. resizeCategoryMap and createCategoryMap work out how many rows fit and
 * the first row shown, then sync the category scroll bar through the mediator. Both redraw only
 * when the scroll bar's visibility stayed the same during the call. Drawing hands the shared
 * HistogramContext to a renderer chosen by the intensive option and the context's display mode.
 * Mouse handling maps a y position to a row index, tracks an anchor and a lead row for range
 * selection, opens popup menus with sort items, and opens a cluster info URL on double click.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.sort.SortMenuFactory;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * ヒストグラムの機能カテゴリ表示パネル
 *
 */
public class CategoryMap extends JPanel implements MouseListener, ActionListener {
    /**
     * Receives this panel through register in the constructor and carries all scroll bar,
     * selection, scrolling and URL requests.
     */
    private MediatorImpl mediator;
    /**
     * Offscreen buffer created by resizeCategoryMap. draw() and createCategoryMap use it without a
     * null check, so a resize must have happened before a table is drawn.
     */
    private BufferedImage image;

    /**
     * Holds the cluster table, the view lists, the visible row window and the offsets, and is
     * passed as-is to every renderer this class creates.
     */
    private HistogramContext context;

    /**
     * Row where a range selection starts; -1 means not set yet. It stays fixed while leadRow
     * follows extend-select clicks.
     */
    private int anchorRow = -1;
    private int leadRow = -1;

    /*-------------*/
    /*コンストラクタ*/
    /*-------------*/
    public CategoryMap(MediatorImpl mediator) {
        this.mediator = mediator;
        this.mediator.register(this);

        // レイアウトマネージャは使用しない
        setLayout(null);

        // マウスイベントリスナ追加
        addMouseListener(this);

        context = new HistogramContext();
    }

    /**
     * 上マージンを設定する
     *
     * @param marginTop 上マージン
     */
    public void setMarginTop(double marginTop) {
        context.setOffsetTop((int)marginTop);
    }

    /**
     * カテゴリマップのリサイズ
     *
     * @param size リサイズサイズ
     */
    public void resizeCategoryMap(Dimension size) {
        OptionTbl optionTbl = OptionTbl.getInstance();

        // Whole rows only, since this is integer division: a height of 505 with a minimum cluster
        // height of 10 gives 50 rows, and the partial row is dropped.
        int rowCount = size.height / optionTbl.getOptionValues().getMinClusterH();
        // The image is taller than the visible area by the top margin, so rows can start below it.
        int height = size.height + context.getOffsetTop();

        // イメージがnull、またはリサイズの場合、イメージインスタンスを生成とclear
        if (image == null
            || size.width != image.getWidth()
            || height != image.getHeight()) {

            // Releases the old image's resources before it is replaced by one of the new size.
            if (image != null) {
                image.flush();
                image = null;
            }

            // TYPE_INT_RGB has no alpha, so the new image is filled white explicitly just below.
            image = new BufferedImage(size.width, height,
                                      BufferedImage.TYPE_INT_RGB);

            // フィールをclear
            Graphics2D g = (Graphics2D)image.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();

            // The context size is updated only when the image is reallocated, so it always matches
            // the image.
            context.setWidth(size.width);
            context.setHeight(height);
        }

        // テーブル存在時
        if (context.isExistClusterTbl()) {
            // Scroll bar visibility before this call's setCategoryScrollBar, compared with the new
            // state further down.
            boolean visible = mediator.isCategoryScrollBarVisible();
            boolean isVisible = false;

            int startRow = 0;
            // インテンシブ時の処理
            if (optionTbl.getOptionValues().isIntensive()) {
                List viewOrderList = context.getViewOrderList();

                if (viewOrderList != null && viewOrderList.size() > 0) {
                    // Clamps the start so the last page is full. With 120 entries, 50 rows and a
                    // model value of 90, 90+50 > 120 gives startRow 70. If the bar was hidden,
                    // startRow stays 0.
                    if (viewOrderList.size() > rowCount) {
                        if (mediator.isCategoryScrollBarVisible()) {
                            BoundedRangeModel model = (BoundedRangeModel)
                                mediator.getCategoryScrollBarModel();
                            if (model.getValue() + rowCount > viewOrderList.size()) {
                                startRow = viewOrderList.size() - rowCount;
                            }
                            else {
                                startRow = model.getValue();
                            }
                        }
                        isVisible = true;
                    }
                }
                // Scroll bar gets visibility, value, extent (visible rows) and maximum (number of
                // pattern entries).
                mediator.setCategoryScrollBar(isVisible, startRow, rowCount,
                                              viewOrderList.size());
            }
            // ディスアグリゲート時の処理
            else {
                // In disaggregate mode each row is one view cluster; the clamping is the same as
                // in the intensive branch.
                List viewClusterList = context.getViewClusterList();
                if (viewClusterList.size() > 0) {
                    if (viewClusterList.size() > rowCount) {
                        if (mediator.isCategoryScrollBarVisible() == true) {
                            BoundedRangeModel model = (BoundedRangeModel)
                                mediator.getCategoryScrollBarModel();
                            if (model.getValue() + rowCount > viewClusterList.size()) {
                                startRow = viewClusterList.size() - rowCount;
                            }
                            else {
                                startRow = model.getValue();
                            }
                        }
                        isVisible = true;
                    }
                }

                mediator.setCategoryScrollBar(isVisible, startRow, rowCount,
                                              viewClusterList.size());
            }

            // If visibility flipped, the context keeps its old row count and start row and nothing
            // is drawn in this call.
            if (visible == isVisible) {
                context.setRowCount(rowCount);
                context.setStartRow(startRow);

                draw();
                repaint();
            }
        } else {
            // フィールをclear
            Graphics2D g = (Graphics2D)image.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();

            repaint();
        }
    }

    /**
     * クラスタテーブルを設定する
     *
     * @param clusterTbl クラスタテーブル
     */
    public void setClusterTbl(ClusterTbl clusterTbl) {
        // Only stores the table; nothing is redrawn until a resize or createCategoryMap call.
        context.setClusterTbl(clusterTbl);
    }

    public void createCategoryMap() {
        // Redraws starting from the row already in the context.
        createCategoryMap(context.getStartRow());
    }

    /**
     * カテゴリマップを作成し、指定の行から描画する
     *
     * @param startRow 描画開始行
     */
    public void createCategoryMap(int startRow) {
        // The start row is stored even when there is no table and the method returns early.
        context.setStartRow(startRow);

        // キャッシュクラスタテーブルフラグチェック
        if (context.isExistClusterTbl() == false) {
            return;
        }

        // ベースイメージに書く
        Graphics2D g = (Graphics2D)image.getGraphics();
        FontMetrics fm = g.getFontMetrics();

        boolean visible = mediator.isCategoryScrollBarVisible();
        boolean isVisible = false;
        int offsetX = 0;

        OptionTbl optionTbl = OptionTbl.getInstance();
        // インテンシブ時の処理
        if (optionTbl.getOptionValues().isIntensive()) {
            List viewOrderList = context.getViewOrderList();

            if (viewOrderList.size() > 0) {
                // The bar is shown only when there are more entries than visible rows; otherwise
                // it is hidden but still gets the current sizes.
                if (viewOrderList.size() > context.getRowCount()) {
                    mediator.setCategoryScrollBar(true, startRow,
                            context.getRowCount(),
                            viewOrderList.size());
                    isVisible = true;
                }
                else {
                    mediator.setCategoryScrollBar(false, startRow,
                            context.getRowCount(),
                            viewOrderList.size());
                }
            }
            else {
                mediator.setCategoryScrollBar(false, startRow,
                        context.getRowCount(),
                        viewOrderList.size());
            }

            // Largest number of clusters in any pattern. Its printed width sizes the left offset
            // for the count labels.
            int maxClusterSize = 0;
            Map viewOrderMap;
            List clusterList;

            for (int i = 0; i < viewOrderList.size(); i++) {
                viewOrderMap = (Map)viewOrderList.get(i);
                clusterList = context.getClusterList(viewOrderMap);
                if (maxClusterSize < clusterList.size()) {
                    maxClusterSize = clusterList.size();
                }
            }

            // 横文字列のオフセットサイズ
            offsetX =
                (int) fm.stringWidth(String.valueOf(maxClusterSize)) + 10;
        }
        //ディスアグリゲート時の処理
        else {
            List viewClusterList = context.getViewClusterList();

            if (viewClusterList.size() > 0) {
                if (viewClusterList.size() > context.getRowCount()) {
                    mediator.setCategoryScrollBar(true, startRow,
                                                          context.getRowCount(),
                                                          viewClusterList.size());
                    isVisible = true;
                }
                else {
                    mediator.setCategoryScrollBar(false, startRow,
                                                          context.getRowCount(),
                                                          viewClusterList.size());
                }
            }
            else {
                mediator.setCategoryScrollBar(false, startRow,
                                                      context.getRowCount(),
                                                      viewClusterList.size());
            }
        }

                // マージ結果あるかをチェックし、マージ後の機能数の分の横線のオフセットを再計算する
                if (context.isExistHClustMergedResult()) {
                    offsetX = (int) fm.stringWidth(String.valueOf(context.
                            getMaxSubClusterCount()))
                            + 10;
                }

        // スクロールバーの表示状態が変わらない場合のみ描画する
        if (visible == isVisible) {
            // The offset is stored only on this drawing path, so a skipped draw leaves the
            // previous offset in place.
            context.setOffsetX(offsetX);
            draw();
            repaint();
        }

        g.dispose();
    }

    /**
     * クラスタPDFを書く
     *
     * @param g2 PDFグラフィック
     */
    public void drawPdf(Graphics2D g2) {
        // Draws every view cluster from row 0 onto the given graphics. It uses a copy of the
        // context, so the on-screen window and top margin are not changed.
        int clusterSize =
            context.getViewClusterList().size();
        List layoutInfoList =
            (List)mediator.getClusterMapDrawInfo();
        // Element 3 of the cluster map layout info is the per-row height. The PDF height is rows
        // times this height: 40 clusters at 12.5 gives 500.
        double clusterHeight =
            ( (Double)layoutInfoList.get(3)).doubleValue();

        HistogramContext pdfContext = new HistogramContext();
        pdfContext.copyHistogramContext(context);
        pdfContext.setStartRow(0);
        pdfContext.setOffsetTop(0);
        pdfContext.setHeight((int)(clusterSize * clusterHeight));
        pdfContext.setRowCount(clusterSize);
        draw(g2, pdfContext);

        g2.dispose();
    }

    /**
     * 指定レコードまで移動する
     *
     * @param startRow 描画開始レコード
     */
    public void setRow(int startRow) {
        // Moves the window and redraws with no clamping and no visibility check; the caller
        // supplies a valid start row.
        context.setStartRow(startRow);

        draw();
        repaint();
    }

    /**
     * 選択状態を更新する
     */
    public void updateSelection() {
        // If the selected clusters fall outside the visible row range, the cluster scroll bar is
        // moved to the selected base row, so the selection comes into view.
        if (context.isExistSelected()) {
            // 選択中のクラスタが範囲内にいるかどうか確認する
            int startRow = context.getStartRow();
            int endRow = context.getEndRow();

            if (context.getClusterTbl().getPpmSelectionManager()
                    .containsSelctedRange(startRow, endRow) == false) {
                // 選択なし（-1）の場合は、0に設定する
                int index = context.getSelectedBaseRowIndex();
                // An index of -1 (no selection) becomes 0.
                mediator.setClusterVScrollBarValue( (index < 0) ? 0 : index);
            }
        }

        draw();
        repaint();
    }

    /**
     * イメージを書く
     */
    public void draw() {
        // キャッシュクラスタテーブルフラグチェック
        if (context.isExistClusterTbl() == false) {
            // No table means nothing to draw; the current image is left as it is.
            return;
        }

        draw( (Graphics2D)image.getGraphics());
    }

    /**
     * イメージを書く
     * そのグラフィックに
     */
    private void draw(Graphics2D g2) {
        draw(g2, context);
    }

    /**
     * イメージを書く
     * @param g2 グラフィック・コンテキスト
     */
    private void draw(Graphics2D g2, HistogramContext context) {
        // Renderer precedence matters. Intensive mode always uses the frequency renderer.
        // Otherwise a merged result wins over the description, name, value and diff modes, and
        // description is also the fallback.
        OptionTbl optionTbl = OptionTbl.getInstance();

        if (optionTbl.getOptionValues().isIntensive()) {
            FuncFrequencyRenderer renderer = new FuncFrequencyRenderer();
            renderer.setContext(context);
            renderer.draw(g2);
        }
        else {
            // マージ結果あるかをチェックし、マージ後の機能カテゴリー名を表示する
            if (context.isExistHClustMergedResult()) {
                MergedFuncFrequencyRenderer renderer = new
                    MergedFuncFrequencyRenderer();
                renderer.setContext(context);
                renderer.draw(g2);
            }
            else if (context.isDescriptionFunc()) {
                // 機能説明文のモード
                DescriptionFuncRenderer renderer = new DescriptionFuncRenderer();
                renderer.setContext(context);
                renderer.draw(g2);
            }
            else if (context.isFuncName()) {
                // 機能カテゴリ名のモード
                FunctionCategoryNameRenderer renderer =
                        new FunctionCategoryNameRenderer();
                renderer.setContext(context);
                renderer.draw(g2);
            }
            else if (context.isValue()) {
                // 定量値Modeの場合
                GeneValueHistogramContext histogramContext =
                        GeneValueHistogramContext.createCondition(
                        context.getHistogramCondition(), context);

                AbstractValueRenderer renderer = createValueRenderer();
                renderer.setContext(histogramContext);
                renderer.draw(g2);
            }
            else if (context.isDiff()) {
                // 差分Modeの場合
                GeneValueHistogramContext histogramContext =
                        GeneValueHistogramContext.createCondition(
                        context.getHistogramCondition(), context);
                AbstractValueRenderer renderer = createValueRenderer();
                renderer.setContext(histogramContext);
                renderer.draw(g2);
            }
            // デフォルト 代表機能名の表示
            else {
                // 代表機能名のモード
                DescriptionFuncRenderer renderer = new DescriptionFuncRenderer();
                renderer.setContext(context);
                renderer.draw(g2);
            }
        }

        // The graphics passed in is disposed here, so callers must not draw with it after this
        // call.
        g2.dispose();
    }

    /**
     *
     * @return AbstractValueRenderer
     */
    private AbstractValueRenderer createValueRenderer() {
        // Line with multiple organisms gives MultiLineRenderer, line alone gives
        // ValueLineRenderer, multiple organisms alone gives StackBarRenderer, and anything else
        // gives GeneValueRenderer.
        AbstractValueRenderer renderer;

        if (context.isLine()) {
            if(context.isMultiOrganism()) {
                renderer = new MultiLineRenderer();
            } else {
                renderer = new ValueLineRenderer();
            }
        } else if (context.isMultiOrganism()) {
            renderer = new StackBarRenderer();
        }
        else {
            renderer = new GeneValueRenderer();
        }

        return renderer;
    }

    /**
     * ポップアップを表示する
     */
    private void showPopup(Point location) {
        // キャッシュクラスタテーブルフラグチェック
        if (context.isExistClusterTbl() == false) {
            return;
        }

        // マージ結果がある場合はメニューを表示しない
        if (context.isExistHClustMergedResult()) {
            // Merged results get no popup at all, not even the sort menu.
            return;
        }

        // クリック先 Cluster取得
        int rowIndex = context.calcRowIndex(
                OptionTbl.getInstance().getOptionValues().isIntensive()
                ? context.getViewOrderListSize()
                : context.getViewClusterListSize(),
                                          location.y);
        String representativeOrganismCode =
            context.getRepresentativeOrganismCode();
        JPopupMenu menu = new JPopupMenu();

        OptionTbl optionTbl = OptionTbl.getInstance();
        if (optionTbl.getOptionValues().isIntensive()) {
            // Intensive mode shows only a sort menu, built from all clusters in the clicked
            // pattern row wrapped as one SuperCluster.
            List viewClusterList = context.getViewClusterListInPattern(rowIndex);
            SuperCluster aggregateCluster = new SuperCluster(viewClusterList);
            menu.add(SortMenuFactory.createSortMenuForAggregate(this,
                    mediator,
                    aggregateCluster, context.getViewOrganismCodeList()));
        }
        else {

            // In disaggregate mode the cluster at the clicked row is handed to the sort menu.
            Cluster cluster = context.getViewCluster(rowIndex);

            menu.add(new HistogramPopupItem(this, mediator, null,
                                            context.getHistogramCondition()));

            // 定量値表示または差分表示の場合、ラベルメニューを表示する
            if (context.isValue() || context.isDiff()) {
                // The label item is offered only in value and diff modes.
                menu.add(new HistogramLabelItem(this, mediator,
                                                context.getHistogramCondition()));
            }
            // Separatorを追加
            menu.addSeparator();

            // Sorting Menu
            menu.add(SortMenuFactory.createSortMenuForDisaggregate(this,
                    mediator, context.getClusterTbl(), cluster,
                    representativeOrganismCode));
        }

        menu.show(this, location.x, location.y);
    }

    /**
     * paintComponent
     */
    public void paintComponent(Graphics graphpanel) {
        super.paintComponent(graphpanel);

        // Clears the whole panel first, so any area beyond the image shows white.
        graphpanel.setColor(Color.white);
        graphpanel.fillRect(0, 0, getWidth(), getHeight()); //ここで塗りつぶし

        if (image != null) {
            graphpanel.drawImage(image, 0, 0, null);
        }
    }

    /**
     */
    public void mouseClicked(MouseEvent me) {
        // 左ボタンダブルクリック
        if (me.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(me)) {
            int index;
            if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
                // Double click resolves the row in the same mode-dependent way as single clicks.
                index = context.calcRowIndex(context.getViewOrderListSize(), me.getPoint().y);
            }
            else {
                index = context.calcRowIndex(context.getViewClusterListSize(), me.getPoint().y);
            }

            Cluster cluster = context.getViewCluster(index);
            // No cluster at that row, for example below the last one, so no URL is opened.
            if (cluster == null) {
                return;
            }

            // The URL is built from the table's cluster id and the cluster's display id, then
            // handed to the mediator to show.
            String url = GeneUrlFacade.getClusterInfoUrl(context.getClusterTbl().getClusterId(), cluster.
                                        getDisplayClusterId());

            mediator.viewUrl(url);
        }
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        // AWT reports the popup trigger on press on most platforms but on release on Windows, so
        // each platform handles the click on exactly one of the two events.
        if (OS.isWindows() == false) {
            afterMouseAction(me);
        }
    }

    public void mouseReleased(MouseEvent me) {
        if (OS.isWindows()) {
            afterMouseAction(me);
        }
    }

    private void afterMouseAction(MouseEvent me) {
        // Popup handling comes before the table check; showPopup checks for a table itself.
        if (me.isPopupTrigger()) {
            showPopup(me.getPoint());

            return;
        }

        // キャッシュクラスタテーブルフラグチェック
        if (context.isExistClusterTbl() == false) {
            return;
        }

        // ctrlDown is also passed to the mediator, which receives it with every selection update
        // below.
        boolean ctrlDown = (me.getModifiers() & me.CTRL_MASK) != 0;
        boolean isClickForExtendSelect = KeyBindUtil.
                isClickForExtendSelect(me);
        // ポイントした Rowインデックス取得
        int index = -1;
        if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
            index = context.calcRowIndex(context.getViewOrderListSize(), me.getPoint().y);
        }
        else {
            index = context.calcRowIndex(context.getViewClusterListSize(), me.getPoint().y);
        }

        // A negative index means the click missed every row, and the selection and anchor are left
        // unchanged.
        if (index >= 0) {
            if (ctrlDown && isClickForExtendSelect) {
                // Ctrl+拡張選択キー+Mouse左ボタン
                if (anchorRow > 0) {
                    List list = getSelectedClusters(me, anchorRow, leadRow);
                    mediator.updateSelectedCluster(null, list, ctrlDown);
                }

                if (anchorRow < 0) {
                    anchorRow = index;
                }
                leadRow = index;

                List list = getSelectedClusters(me, anchorRow, leadRow);
                mediator.updateSelectedCluster(null, list, ctrlDown);
            }
            else if (ctrlDown && isClickForExtendSelect == false) {
                // Ctrl+Mouse左ボタン
                anchorRow = index;
                leadRow = index;
                List list = getSelectedClusters(me, anchorRow, leadRow);
                mediator.updateSelectedCluster(null, list, ctrlDown);
            }
            else if (ctrlDown == false && isClickForExtendSelect) {
                // 拡張選択キー+Mouse左ボタン、もし anchorが設定されないと、anchorとする
                if (anchorRow < 0) {
                    anchorRow = index;
                }
                leadRow = index;

                // anchorから新しい leadまで
                List list = getSelectedClusters(me, anchorRow, leadRow);
                mediator.updateSelectedCluster(null, list, ctrlDown);
            }
            else {
                // Mouse左ボタン
                anchorRow = index;
                leadRow = index;
                List list = getSelectedClusters(me, anchorRow, leadRow);
                mediator.updateSelectedCluster(null, list, ctrlDown);
            }
        }
    }

    /**
     * 指定範囲の行のクラスタ集合体を取得する
     *
     * @param me
     * @return SelectedCluster
     */
    public List getSelectedClusters(MouseEvent me, int anchorRow, int leadRow) {
        List list = new ArrayList();
        List viewClusterList;
        Cluster cluster;

        // The bounds are ordered, then a negative bound is replaced by the other one. Anchor -1
        // with lead 4 gives the range 4..4.
        int startRow = Math.min(anchorRow, leadRow);
        int endRow = Math.max(anchorRow, leadRow);

        if (startRow < 0) {
            startRow = endRow;
        }

        if (endRow < 0) {
            endRow = startRow;
        }

        for (int i = startRow; i <= endRow; i++) {

            // Intensive rows expand to every cluster in the pattern. Disaggregate rows give at
            // most one cluster, and empty rows add nothing.
            if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
                viewClusterList = context.getViewClusterListInPattern(i);
            }
            else {
                cluster = context.getViewCluster(i);
                viewClusterList = new ArrayList();
                if (cluster != null) {
                    viewClusterList.add(cluster);
                }
            }

            for (Iterator it = viewClusterList.iterator(); it.hasNext(); ) {
                cluster = (Cluster)it.next();
                // Duplicates are dropped while keeping first-seen order, because patterns can
                // share clusters.
                if (list.contains(cluster) == false) {
                    list.add(cluster);
                }
            }
        }

        return list;
    }

    /**
     * SelectedClusterを作成する
     *
     * @param index 行インデックス
     * @return 作成したSelectedCluster
     */
    private Set createSelectedClusterSetFromPattern(int index) {
        // Returns the clusters of one pattern row as a set, or an empty set when
        // CollectionUtil.isNull reports the list.
        List clusterList = context.getViewClusterListInPattern(index);

        Set clusterSet = new HashSet();
        if (CollectionUtil.isNull(clusterList)) {
            return clusterSet;
        }
        clusterSet.addAll(clusterList);

        return clusterSet;
    }

    /**
     * 指定行の代表クラスタを取得する
     *
     * @param index 行インデックス
     * @return SelectedCluster
     */
    private Set createSelectedClusterSet(int index) {
        // Returns a set holding the row's view cluster, or an empty set when that row has none.
        Cluster cluster = context.getViewCluster(index);

        Set clusterSet = new HashSet();
        if (cluster == null) {
            return clusterSet;
        }
        clusterSet.add(cluster);

        return clusterSet;
    }

    /**
     * Popup items are created with this panel as listener; the event source is cast to CommandImpl
     * and executed, so any other source type would throw ClassCastException.
     */
    public void actionPerformed(ActionEvent ae) {
        ((CommandImpl)ae.getSource()).execute();
    }

} /* end of CategoryMap */
