/*
 * A Swing panel that draws a grid of gene clusters (rows) by organisms (columns) into an offscreen
 * BufferedImage and shows it. The intensive option picks one of two layouts: an aggregate view of
 * organism patterns, or a disaggregate view with one row per cluster plus label columns at the
 * edges. Row counts, column counts, scroll offsets, cell sizes and selected-organism areas live in
 * a shared PPMContext that both renderers also read. resizeClusterMap must create the image before
 * draw does anything, and draw rebuilds organismAreaList, which the mouse handlers use to find the
 * organism under the cursor. paintComponent copies the image and paints drag and selection
 * highlights over it, and writePdf runs the same drawing routine onto PDF graphics with toPdf set.
 */
package cgdp.recog.bean;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorPopupItem;
import cgdp.recog.color.geneinfo.GeneColorShowItem;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.data.ViewData;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.HistogramPopupItem;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.menu.AggregateModePopupItem;
import cgdp.recog.menu.AllClusterSelectPopupItem;
import cgdp.recog.menu.LimitReleaseItem;
import cgdp.recog.menu.TaxonomySelectOrganismItem;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustShowItem;
import cgdp.recog.neighbor.HilightNeighboringGeneItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.pattern.PatternRegisterItem;
import cgdp.recog.pattern.PatternUtil;
import cgdp.recog.ppm.ClusterMergeItem;
import cgdp.recog.ppm.MergeClusterReleaseItem;
import cgdp.recog.ppm.PPMAggregateRenderer;
import cgdp.recog.ppm.PPMContext;
import cgdp.recog.ppm.PPMDisaggregateRenderer;
import cgdp.recog.ppm.PPMLabelPopupMenu;
import cgdp.recog.ppm.PPMRenderer;
import cgdp.recog.ppm.PPMSelectionManager;
import cgdp.recog.ppm.SplitClusterReleaseItem;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.search.SearchResultShowItem;
import cgdp.recog.set.cluster.ClusterSetRegisterItem;
import cgdp.recog.set.gene.GeneSetRegisterItem;
import cgdp.recog.sort.SortMenuFactory;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * PPM のコンポーネントです。
 */
public class ClusterMap extends JPanel implements MouseListener,
                                                 MouseMotionListener,
                                                 ActionListener { 

    private static final ApplicationLogger logger = 
            new ApplicationLogger(ClusterMap.class);

    /**
     * 遺伝子名の文字エリアの幅です。
     */
    public static final int GENE_NAME_CELL_WIDTH = 45;
    /**
     * メディエータです。
     */
    private MediatorImpl mediator;
    /**
     * オプションオブジェクト。
     */
    private OptionTbl optionTbl;
    /**
     * クラスタを抱えるテーブルオブジェクト。
     */
    private ClusterTbl clusterTbl;
    /**
     * 描画用イメージ。
     */
    private BufferedImage ppmImage;

    /**
     * m_y1 holds the y pixel where the mouse was pressed, and m_y2 the current drag position,
     * clamped to the image height. When the two are equal, drawDragArea paints nothing. Both are
     * reset to 0 after a drag ends.
     */
    private int m_y1;
    private int m_y2;

    /**
     * マウスドラッグのモード。1: 通常, 2: ドラッグ中。
     */
    private int selMode;

    /**
     * マウスドラッグのフラグ。
     * true のとき、マウスがドラッグされた。
     * false のとき、マウスがドラッグされていない。
     */
    private boolean dragFlag;
    /**
     * 再描画の際に再利用するために生物エリアを記録したテーブルです。
     * このリストには ViewData オブジェクトが格納されています。
     */
    private List organismAreaList;
    /** マウスイベントハンドラ内でのみ使うフラグです。 */
    private boolean popupFlagForMac = false;

    /**
     * 色の情報を格納するストアです。
     */
    private ColorStore colorStore;
   
    /**
     * PPM の状態を格納します。このオブジェクトで状態を管理し、
     * PPMRendererへ受け渡して描画を行います。
     */
    private PPMContext ppmContext;
    /**
     * 凝集表示用のレンダラです。
     */
    private PPMAggregateRenderer ppmAggregateRenderer;
    /**
     * バラバラ表示用のレンダラです。
     */
    private PPMDisaggregateRenderer ppmDisaggregateRenderer;
    /**
     * 現在動作しているレンダラです。表示モードの切り替えのたびに切り替えられます。
     */
    private PPMRenderer ppmRenderer;

    /**
     * Anchor and lead row indexes for range selection, as returned by getRowIndex. The value -1
     * means no anchor or lead is registered yet. mouseReleased updates them, and
     * getSelectedClusters turns the span between them into a cluster list.
     */
    private int anchorRow = -1;
    private int leadRow = -1;

    /**
     * Registers this panel with the mediator, builds both renderers over the same context, and
     * picks the active renderer from the intensive option. clear() must run before any drawing
     * because it caches the OptionTbl singleton that most methods read through optionTbl.
     */
    public ClusterMap(MediatorImpl newMediator, PPMContext ppmContext) {
        mediator = newMediator;
        mediator.register(this);
        colorStore = new ColorStore();
        this.ppmContext = ppmContext;
        this.ppmContext.setMediator(newMediator);
        ppmAggregateRenderer = new PPMAggregateRenderer(this.ppmContext);
        ppmDisaggregateRenderer = new PPMDisaggregateRenderer(this.ppmContext);
        changePPMRenderer();
        clear();
        setLayout(null);
        // Setting any tooltip text registers the panel with Swing's ToolTipManager, so that
        // getToolTipText(MouseEvent) below is asked for the text on every hover.
        this.setToolTipText("");
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    /**
     * <p>現在の表示モードに応じてレンダラを切り替えます。</p>
     */
    public void changePPMRenderer() {
        // Must be called again whenever the intensive option changes. Otherwise resizeClusterMap
        // and createClusterMap keep asking the old mode's renderer to update start rows and scroll
        // bars.
        if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
            ppmRenderer = ppmAggregateRenderer;
        } else {
            ppmRenderer = ppmDisaggregateRenderer;
        }
    }

    /**
     * Resets drag state to "not dragging" (selMode 1), with zero drag coordinates and an empty
     * organism area list. It does not touch the image or the cluster table.
     */
    private void clear() {
        optionTbl = OptionTbl.getInstance();
        m_y1 = 0;
        m_y2 = 0;
        selMode = 1;
        dragFlag = false;
        organismAreaList = new ArrayList();
    }

    private Font createFont() {
        return new Font("Monospaced", Font.PLAIN, 12);
    }

    /**
     * Recomputes the visible row and column counts from the new size and updates the scale. It
     * recreates the image only when its dimensions change, then either redraws the table or blanks
     * the image. The viewport is updated last in both cases.
     */
    public void resizeClusterMap(Dimension size) {

        // Rows come from integer division, so a 605-pixel height with a 12-pixel minimum cluster
        // height gives 50 rows; the 5 spare pixels stay unused.
        setRows(size.height);
        setColumns(size.width);
        ppmContext.updateScale();

        // イメージを新規生成するか否かを判定し、必要ならば実行。
        boolean isNeedCreate;
        // A new image is needed on first use or when either dimension differs. An equal size
        // reuses the existing buffer and its contents until the next draw.
        if (ppmImage == null
              || size.width != ppmImage.getWidth()
              || size.height != ppmImage.getHeight() ) {
            isNeedCreate = true;
        } else {
            isNeedCreate = false;
        }

        if (isNeedCreate) {
            if (ppmImage != null) {
                ppmImage.flush();
                ppmImage = null;
            }
            ppmImage = new BufferedImage(size.width, size.height,
                            BufferedImage.TYPE_INT_RGB);
            // The context keeps the image size, and draw, drawDragArea and the white fills read it
            // back from there rather than from ppmImage.
            ppmContext.setImageWidth(size.getWidth());
            ppmContext.setImageHeight(size.getHeight());
            Graphics2D g2 = (Graphics2D)ppmImage.getGraphics();
            g2.setFont(new Font("Monospaced", Font.PLAIN, 12));
            g2.setColor(Color.white);
            g2.fillRect(0, 0, (int)ppmContext.getImageWidth(),
                            (int)ppmContext.getImageHeight());
            g2.dispose();
        }

        // The renderer recomputes the start row and start column for the new row and column counts
        // before the scroll bar is updated, so the scroll bar reflects the adjusted position.
        if (clusterTbl != null) {
            ppmRenderer.updateStartRow();
            ppmRenderer.updateStartColumn();
            ppmRenderer.updateScrollBar();

            // The image is redrawn and repainted only when the renderer's wanted scroll-bar
            // visibility matches what the mediator currently shows. On a mismatch this method
            // returns without drawing.
            boolean oldVBarFlag = mediator.isClusterVScrollBarVisible();
            boolean oldHBarFlag = mediator.isClusterHScrollBarVisible();
            boolean newVBarFlag = ppmRenderer.isShowVirticalScrollBar();
            boolean newHBarFlag = ppmRenderer.isShowHorisontalScrollBar();
            if (oldVBarFlag == newVBarFlag && oldHBarFlag == newHBarFlag) {
                draw();
                repaint();
            }
        } else {
            // テーブルが無い場合は白で塗りつぶすだけ。
            Graphics2D g2 = (Graphics2D)ppmImage.getGraphics();
            g2.setColor(Color.white);
            g2.fillRect(0, 0, 
                        (int)ppmContext.getImageWidth(),
                        (int)ppmContext.getImageHeight());
            g2.dispose();
            repaint();
        }

        // Runs after both the table and no-table branches, so the viewport follows the new size
        // even when nothing was drawn.
        ppmContext.updateViewport();

    }

    /**
     * Precondition: the minimum cluster height must be positive, or the integer division throws.
     * Any remainder pixels at the bottom belong to no row.
     */
    public void setRows(int height) {
        int _rows = height / optionTbl.getOptionValues().getMinClusterH(); 
        ppmContext.setRows(_rows);
    }
    public int getRows() {
        return ppmContext.getRows();
    }
    
    /**
     * Same rule as setRows, using the minimum cluster width. For example, an 800-pixel width with
     * a 10-pixel minimum gives 80 columns.
     */
    public void setColumns(int width) {
        int _cols = width / optionTbl.getOptionValues().getMinClusterW();
        ppmContext.setColumns(_cols);
    }
    public int getColumns() {
        return ppmContext.getColumns(); 
    }
    /**
     * clusterTbl をセットします。
     *
     * @param newClusterTbl クラスタを抱えるテーブルオブジェクト。
     */
    public void setClusterTbl(ClusterTbl newClusterTbl) {
        
        // Setting a table clears the selected organism areas and the selected organism set,
        // because they refer to the previous table's columns. Nothing is redrawn here, so callers
        // follow up with createClusterMap or another redraw.
        clusterTbl = newClusterTbl;
        ppmContext.setClusterTbl(clusterTbl);

        ppmContext.clearSelectedOrganismAreaList();
        ppmContext.clearSelectedOrganismSet();
        
    }

    /**
     * ClusterMap のスクロールバーを調整するのに必要なデータを返します。
     */
    public List getClusterMapDrawInfo() {
        // Consumers read this list by position: index 0 is the first visible column (Integer), 1
        // is the column count (Integer), 2 is the cell width (Double) and 3 is the cell height
        // (Double).
        List drawInfo = new ArrayList();
        drawInfo.add(new Integer(ppmContext.getColumn()));
        drawInfo.add(new Integer(ppmContext.getColumns()));

        double w = ppmContext.getCellWidth();
        double h = ppmContext.getCellHeight();
        drawInfo.add(new Double(w));
        drawInfo.add(new Double(h));

        return drawInfo;
    }

    /**
     * Redraws at the current start row and column, for example after data changes that keep the
     * scroll position.
     */
    public void createClusterMap() {
        int currentRow = ppmContext.getStartRow();
        int currentColumn = ppmContext.getColumn();
        createClusterMap(currentRow, currentColumn);
    }

    /**
     * Jumps to the given row and always resets the horizontal position to the first organism
     * column.
     */
    public void createClusterMap(int nStartRow) {

        createClusterMap(nStartRow, 0);

    }

    /**
     * Order matters: the position is stored before the scroll bar is updated, the image is redrawn
     * before repaint so the new content appears, and the viewport and scale centre follow the new
     * position.
     */
    private void createClusterMap(int nStartRow, int nColumn) {

        ppmContext.setStartRow(nStartRow);
        ppmContext.setColumn(nColumn);

        ppmRenderer.updateScrollBar();
        draw();
        repaint();
        ppmContext.updateViewport();
        updateScaleCenter();
    }

    /**
     * <p>選択行が表示範囲に含まれていない場合、選択行までスクロールします。</p>
     */
    public void updateSelection() {

        // Scrolls only when some cluster is selected and none of the selection lies within the
        // visible start-to-end rows. A negative base row index is clamped to 0. This path needs a
        // table, because clusterTbl is dereferenced directly.
        if (clusterTbl.isExistSelectedCluster()
                    && !getPpmSelectionManager().containsSelctedRange(
                        ppmContext.getStartRow(),
                        ppmContext.getEndRow()
                        )
        ) {
            
            // The scroll target is the selection's base row, so it becomes the first visible row
            // once the scroll bar listener moves the view.
            int baseRow = getPpmSelectionManager().getBaseRowIndex();
            mediator.setClusterVScrollBarValue(baseRow < 0 ? 0 : baseRow);

        }

        // The image is redrawn whether or not a scroll happened, so row highlights and labels
        // match the current selection.
        draw();
        repaint();
        updateScaleCenter();
    }

    /**
     * Returns null while no table is set. drawSelectRawArea checks for that, but getSelectedRow,
     * getSelectedClusterList, mouseReleased and updateScaleCenter call through it directly and so
     * require a table.
     */
    private PPMSelectionManager getPpmSelectionManager() {
        if (clusterTbl == null) return null;
        return clusterTbl.getPpmSelectionManager();
    }
    /**
     * 被選択生物を更新します。
     */
    public void setSelectedOrganism(Set organismSet) {
        
        // 生物エリアがまだ未描画の可能性があるので、
        // リストをクリアする。
        ppmContext.clearSelectedOrganismAreaList();
        // The old set is cleared before the new one is stored. Then the column rectangles are
        // rebuilt from the columns currently visible.
        ppmContext.clearSelectedOrganismSet();
        ppmContext.setSelectedOrganismSet(organismSet);
        updateSelectedOrganismAreaList();

        // Only a repaint is needed, not draw(), because selected organism columns are painted as
        // an overlay in paintComponent and are not part of ppmImage.
        repaint();
        updateScaleCenter();
    }

    public Set getSelectedOrganismSet() {
        return ppmContext.getSelectedOrganismSet();
    }

    public int getStartRow() {
        return ppmContext.getStartRow();
    }

    /**
     * The viewport and scale centre are updated before the image is redrawn at the new first row.
     */
    public void setStartRow(int row) {
        ppmContext.setStartRow(row);
        ppmContext.updateViewport();
        updateScaleCenter();
        
        draw();
        repaint();
    }

    /**
     * Horizontal counterpart of setStartRow, with the same order of steps.
     */
    public void setColumn(int column) {
        ppmContext.setColumn(column);
        ppmContext.updateViewport();
        updateScaleCenter();

        draw();
        repaint();
    }

    public int getSelectedRow() {
        return getPpmSelectionManager().getSelectedRow();
    }

    /**
     * Precondition: a table is set. The selection manager resolves its selected indexes against
     * clusterTbl.
     */
    public List getSelectedClusterList() {
        return getPpmSelectionManager().getSelectedClusterList(clusterTbl);
    }

    /**
     * 指定パターンのクラスタに検索結果クラスタが含まれるかどうかを判定します。
     * @param computedOrganismCode 判定対象の生物コード。
     */
    private boolean isSearchResultCluster(Map idOrganismCodeMap,
                                          String computedOrganismCode) {
        // When search-result highlighting is disabled this returns false without looking up the
        // pattern's clusters. Otherwise it returns true as soon as any cluster with the pattern is
        // a search result for the organism.
        if (!isEnableHighlightSearchResult()) {
            return false;
        }
        List clusterList = clusterTbl.getViewClusterList(idOrganismCodeMap);
        for (Iterator i=clusterList.iterator(); i.hasNext(); ) {
            Cluster cluster = (Cluster)i.next();
            if (isSearchResultCluster(cluster, computedOrganismCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定クラスタが検索結果クラスタかどうかを判定します。
     * @param computedOrganismCode 判定対象の生物コード。
     */
    private boolean isSearchResultCluster(Cluster cluster,
                                          String computedOrganismCode) {
        // The check is delegated to the table, which holds the search results per cluster and
        // organism code.
        return clusterTbl.isSearchResultCluster(cluster, computedOrganismCode);
    }

    private boolean isEnableHighlightSearchResult() {
        return clusterTbl.isEnableHighlightSearchResult();
    }

    /**
     * ClusterMap を描画します。 
     */
    protected void draw() {

        // The method does nothing until resizeClusterMap has created the image, so calls made
        // before the first layout are harmless.
        if (ppmImage == null) {
            return;
        }

        Graphics2D g2 = (Graphics2D)ppmImage.getGraphics();

        g2.setFont(createFont());

        // The whole image is painted white first, because draw(...) paints only cells that hold
        // data. Empty cells and the area below the last row stay white.
        g2.setColor(Color.white);
        g2.fillRect(0, 0,
                    (int)ppmContext.getImageWidth(),
                    (int)ppmContext.getImageHeight());

        // Both hit-test lists are emptied here because draw(...) rebuilds them from the columns it
        // actually renders. This keeps them from holding stale rectangles after scrolling.
        ppmContext.clearSelectedOrganismAreaList();
        organismAreaList.clear();
        
        // Screen drawing passes toPdf = false. That draws the left label column at full width and
        // records the organism areas used by the mouse handlers.
        draw(g2,
             ppmContext.getImageWidth(),
             ppmContext.getImageHeight(),
             ppmContext.getRows(),
             ppmContext.getColumns(),
             ppmContext.getStartRow(),
             ppmContext.getColumn(),
             false);
        
        g2.dispose();
    }

    /**
     * Shared by screen and PDF output. It draws at most `rows` rows from startRow and `columns`
     * columns from startColumn, in either the aggregate or the disaggregate layout. With toPdf
     * set, the left label column is drawn only on pages that begin at column 0, and no hit-test
     * areas are recorded.
     */
    private void draw(
        Graphics2D g2,
        double imageWidth, double imageHeight,
        int rows, int columns,
        int startRow, int startColumn,
        boolean toPdf) {

        OptionValues optionValues = optionTbl.getOptionValues();
        ColorFacade colorFacade = ColorFacade.getInstance();

        // オプションの現在の色を反映するため、描画のたびに生成する。
        colorStore = new ColorStore();

        List organismList = clusterTbl.getViewOrganismList();

        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();

        // Aggregate layout: each row is one entry of the view order list, a map keyed by organism
        // code, and cells are flat fills with no labels.
        if (optionValues.isIntensive()) {

            //ここで集約表示の描画

            List orderList = clusterTbl.getViewOrderList();

            double drawWidth = 0;
            double drawHeight = 0;
            double offsetTop = 0;

            // There are three bounds: the list size, the visible row count, and the list end after
            // the offset. For example, 100 patterns, 50 rows and startRow 70 draw 30 rows.
            for (int row=0; row<orderList.size() && row<rows && row+startRow < orderList.size(); row++) {

                // A missing organism code in the map means that pattern has no cluster for that
                // organism, so the cell is skipped and stays white.
                Map orderMap = (Map)orderList.get(row+startRow);
                
                drawWidth = 0;
                
                for (int column=0; 
                     column<organismList.size() && column<columns
                         && column+startColumn < organismList.size();
                     column++) {

                    Organism currentOrganism 
                        = (Organism)organismList.get(column+startColumn);
                    String currentOrganismCode = currentOrganism.getOrganismCode();
                    
                    // drawWidth still grows for skipped cells, so after the loop it equals the
                    // visible column count times the cell width. The border lines below use that
                    // value as their length.
                    if(orderMap.get(currentOrganismCode) == null) {
                        drawWidth += cellWidth;
                        continue; // 指定生物が存在していない。
                    }
                    
                    // The aggregate layout has no gene-name column, so cells start at x = 0.
                    double offsetLeft = column * cellWidth;
                    
                    // Search-result colour takes precedence over the ingroup and outgroup
                    // background colours.
                    if (isSearchResultCluster(orderMap, currentOrganismCode)) {
                        g2.setColor(colorStore.searchResultColor);
                    } else {
                        g2.setColor(colorStore.getBackgroundCellColor(
                                                        currentOrganism));
                    }
                    g2.fill(new Rectangle2D.Double(offsetLeft, offsetTop,
                            cellWidth, cellHeight));
                    drawWidth += cellWidth;
                
                }
                
                offsetTop += cellHeight;
                drawHeight += cellHeight;
            }
            
            // draw white line.
            g2.setColor(Color.white);
            // White separators go at every column boundary up to the visible column count. They
            // cut one-pixel gaps between cells over the drawn height.
            for (int column=1; column<columns; column++) {
                double lineXPos = column * cellWidth;
                g2.draw(new Line2D.Double(lineXPos, 0, 
                                         lineXPos, drawHeight));
            }
            
            // draw border line.
            g2.setColor(colorStore.borderLineColor);
            // The border colour is set before this check, so the outgroup boundary line below uses
            // it even when row border lines are turned off.
            if (optionValues.isBorderLineView()) {

                offsetTop = 0;
                for (int row=0; 
                     row<orderList.size() && row<rows
                         && row+startRow < orderList.size();
                     row++) {

                    // Each row's border sits on its own bottom pixel row (top + cellHeight - 1),
                    // so it never overlaps the next row's fill.
                    g2.draw(new Line2D.Double(
                            0, offsetTop + cellHeight - 1,
                            drawWidth, offsetTop + cellHeight - 1));

                    offsetTop += cellHeight;
                }
            }

            // draw Outgroup's border line.
            if (mediator.isViewUpper()) {
                // Without an outgroup, the boundary goes after the last organism: with 20
                // organisms, startColumn 5 and cellWidth 10, it is at (20 - 5) * 10 = 150, moved
                // to 149. With an outgroup, it goes at the left edge of the first outgroup column
                // only, because the loop breaks after the first match.
                if (!clusterTbl.isOutgroup()) {
                    double lineXPos
                        = (organismList.size() - startColumn) * cellWidth;
                    if (lineXPos >= 0 && lineXPos <= imageWidth) {
                        if (lineXPos != 0 ) {
                            // 左端以外では境界線を1ピクセル左に寄せる。
                            lineXPos -= 1;
                        }
                        g2.draw(new Line2D.Double(lineXPos, 0, 
                                                  lineXPos, drawHeight));
                    }
                } else {
                    for (int column=0; column<organismList.size(); column++) {
                        Organism tmpOrganism= (Organism) organismList.get(column);
                        if (clusterTbl.isOutgroup(tmpOrganism)) {
                            double lineXPos = (column - startColumn) * cellWidth;
                            if (lineXPos >= 0 && lineXPos <= imageWidth) {
                                if (lineXPos != 0) {
                                    // 左端以外では境界線を1ピクセル左に寄せる。
                                    lineXPos -= 1;
                                }
                                g2.draw(new Line2D.Double(lineXPos, 0, lineXPos, drawHeight));
                            }
                            break;
                        }
                    }
                }
            }

            // Organism hit areas are recorded only for screen drawing. Each area is a full-height
            // column rectangle, so a click at any y finds its organism.
            if (!toPdf) {
                updateSelectedOrganismAreaList();
                for (int column=0; 
                     column<organismList.size()
                         && column<columns
                         && column+startColumn < organismList.size();
                     column++) {

                    double offsetLeft = column * cellWidth; 
                    Organism currentOrganism 
                        = (Organism)organismList.get(column+startColumn);
                    ViewData viewData = new ViewData();
                    viewData.setObject(currentOrganism);
                    viewData.setDataRect2D(new Rectangle2D.Double(offsetLeft, 0,
                                                                  cellWidth, imageHeight));
                    organismAreaList.add(viewData);
                    
                    
                }
            }

        } else {
            //ここでバラバラ表示の描画

            // サブクラスタラベルの描画
            drawSubClusterLabel(g2, toPdf, startRow, rows, startColumn);

            // クラスタラベルの描画
            drawClusterLabel(g2, toPdf,
                             startRow, rows, startColumn, columns, imageWidth);

            // ホモロジークラスタラベルの描画
            drawHomClusterLabel(g2, toPdf,
                             startRow, rows, startColumn, columns, imageWidth);
            
            FontMetrics fuontMetrics = g2.getFontMetrics();
            List clusterList = clusterTbl.getViewClusterList();
            List superClusterList = clusterTbl.getViewSuperClusterList();
            // Text inside cells is considered only when one line of the font fits in the cell
            // height minus one pixel and gene names are enabled. drawLabel then applies finer
            // width and height checks per cell.
            boolean isDrawText 
                = isDrawLabel(cellHeight,
                              fuontMetrics.getAscent()
                                  + fuontMetrics.getDescent())
                && optionValues.isGeneNameView();

            double drawWidth = 0;
            double drawHeight = 0;

            // These two variables remember the last outgroup cell drawn, so a run of consecutive
            // rows with the same cluster id draws one tall merged cell instead of one per row.
            int currentClusterId = Integer.MAX_VALUE;
            String _outgroupCode = "";

            double offsetTop = 0;

            // The same three-part bound as the aggregate loop, here over the view cluster list.
            for (int row=0; row<clusterList.size() && row<rows && row+startRow < clusterList.size(); row++) {

                Cluster currentCluster = (Cluster)clusterList.get(row+startRow);
                int drawHeightPx = (int)(offsetTop + cellHeight - 1) - (int)offsetTop;
                drawHeightPx = drawHeightPx <= 0 ? 1 : drawHeightPx;
                // 超クラスタが複数行にまたがる場合のTotal Cell の開始位置を取得
                // 単独クラスターの場合は、offsetTopと同期

                
                double totalCellOffsetTop
                    = getTotalCellStartY(row+startRow,
                                         currentCluster, clusterList,
                                         cellHeight, offsetTop);
                
                // Height of the whole run of equal cluster ids, counted above and below this row
                // across the entire list. A run of three rows gives 3 * cellHeight.
                double totalCellHeight
                    = getTotalCellHeight(row+startRow, currentCluster, 
                                         clusterList, cellHeight);
                
                Cluster superCluster
                    = ClusterTbl.createSuperCluster(currentCluster, clusterList,
                                                    row, startRow);
                int superClusterListIndex
                    = clusterTbl.indexOfClusterListByCluster(
                        superClusterList, superCluster);

                List superClusterNbrList = null;
                List individualClusterNbrList = null;
                // Neighbour lists are built only while neighbouring clusters are shown. Otherwise
                // orgNbrMap stays null for the cell drawers.
                if (clusterTbl.isShowNeighboringCluster()) {
                    superClusterNbrList
                        = ClusterTbl.createNbrClusterList(superClusterList,
                                                          superClusterListIndex,
                                                          0, -1, 1);
                    individualClusterNbrList
                        = ClusterTbl.createNbrClusterList(clusterList,
                                                          row, startRow, -1, 1);
                }
                
                for (int column=0; 
                     column<organismList.size()
                         && column<columns
                         && column+startColumn < organismList.size();
                     column++) {

                    // The x position adds the 45-pixel label column except on PDF pages that do
                    // not begin at column 0, where getOffsetLeft returns 0.
                    double offsetLeft 
                        = column * cellWidth + getOffsetLeft(toPdf, startColumn); 
                    Organism currentOrganism 
                        = (Organism)organismList.get(column+startColumn);
                    String currentOrganismCode 
                        = currentOrganism.getOrganismCode();
                    boolean isExistOrganism 
                        = currentCluster.isExistOrganism(currentOrganismCode);
                    
                    // Organisms absent from this cluster get no cell, which leaves the white
                    // background and the gap visible.
                    if(!isExistOrganism) {
                        continue; // 指定生物が存在していない。
                    }

                    Color clusterCellColor = null;
                    // The cell width is cut at the next column boundary minus one pixel for the
                    // separator. With cellWidth 12.5, offset 45 and column 1: (int)(70) -
                    // (int)(57.5) - 1 = 12.
                    int drawWidthPx 
                            = (int)((column + 1) * cellWidth
                                    + getOffsetLeft(toPdf, startColumn))
                            - (int)offsetLeft
                            - 1;
                    // An outgroup cell is drawn as one merged cell over the whole run, using the
                    // super cluster, the run top and the run height. It is drawn when the cluster
                    // id changes or the organism differs from the one last drawn. Later rows of
                    // the same run fall through both branches, leaving the merged cell in place.
                    if (clusterTbl.isOutgroup(currentOrganismCode)
                        && (!currentCluster.equalsClusterId(currentClusterId)
                            || !_outgroupCode.equals(currentOrganismCode))) {

                        Map orgNbrMap = null;
                        if (clusterTbl.isShowNeighboringCluster()) {
                            orgNbrMap = ClusterTbl
                                .createLocusTagMap(superClusterNbrList,
                                                   currentOrganismCode);
                        }
                        
                        // The drawable returns the fill colour it used. That colour feeds
                        // drawLabel so the text colour contrasts with the cell.
                        clusterCellColor = colorFacade.getPrimaryColorDrawable(
                                    superCluster, currentOrganism)
                                .drawPPMCell(g2,
                                offsetLeft + 1,
                                totalCellOffsetTop,
                                drawWidthPx,
                                totalCellHeight,
                                superCluster,
                                currentOrganism,
                                orgNbrMap);

                        // 超クラスタ描画時の補助変数。
                        currentClusterId = currentCluster.getClusterId();
                        _outgroupCode = currentOrganismCode;

                    } else if (!clusterTbl.isOutgroup(currentOrganismCode)) {

                        // Ingroup cells are drawn per row at row * cellHeight. Their neighbour map
                        // comes from the individual cluster list, not the super cluster list.
                        Map orgNbrMap = null;
                        if (clusterTbl.isShowNeighboringCluster()) {
                            orgNbrMap = ClusterTbl
                                .createLocusTagMap(individualClusterNbrList,
                                                   currentOrganismCode);
                        }

                        clusterCellColor
                            = colorFacade.getPrimaryColorDrawable(
                                currentCluster, currentOrganism)
                            .drawPPMCell(
                                g2,
                                offsetLeft + 1,
                                (row * cellHeight),
                                drawWidthPx,
                                cellHeight,
                                currentCluster,
                                currentOrganism,
                                orgNbrMap);
                    }

                    // When the drawable reports no colour, the colour left on g2 is used as the
                    // background for label contrast.
                    if (clusterCellColor == null) {
                        clusterCellColor = g2.getColor();
                    }

                    // draw text.
                    // (gene symbol (or count of genes))
                    if(isDrawText) {
                        // The width passed is one pixel less again, so the text centring and fit
                        // checks work inside the visible fill.
                        drawLabel(g2, 
                                  currentCluster,
                                  currentOrganism,
                                  drawWidthPx - 1,
                                  cellHeight,
                                  totalCellHeight,
                                  offsetLeft + 1,
                                  offsetTop, totalCellOffsetTop,
                                  row, startRow,
                                  clusterCellColor);
                    }

                    drawWidth += cellWidth;
                
                }
                offsetTop += cellHeight;
                drawHeight += cellHeight;
            }

            // draw white line.
            g2.setColor(Color.white);
            // Separators stop at the last organism as well as the last visible column, and are
            // shifted by the gene-name column offset.
            for (int column=1; column<organismList.size() && column<columns; column++) {

                
                double lineXPos = column * cellWidth
                                  + getOffsetLeft(toPdf, startColumn);
                g2.draw(new Line2D.Double(lineXPos, 0, lineXPos, drawHeight));
                
            }
            
            // draw border line.
            g2.setColor(colorStore.borderLineColor);
            if (optionValues.isBorderLineView()) {

                offsetTop = 0;

                // Border lines are drawn per cell. An empty cell always gets one. An occupied cell
                // skips it only when the next list row has the same cluster id and the organism is
                // an outgroup, so merged outgroup cells have no inner lines. The last row of the
                // list always gets one.
                for (int row=0; 
                     row<clusterList.size() && row<rows
                         && row+startRow < clusterList.size();
                     row++) {

                    Cluster currentCluster = (Cluster)clusterList.get(
                            row + startRow);

                    for (int column=0;
                         column < organismList.size()
                             && column < columns
                             && column + startColumn < organismList.size();
                         column++) {

                        double offsetLeft = column * cellWidth
                                            + getOffsetLeft(toPdf, startColumn);

                        String currentOrganismCode 
                        = ((Organism)organismList.get(column + startColumn))
                            .getOrganismCode();
                        if (currentCluster.getLocusTagList(currentOrganismCode)
                                == null) {
                            g2.draw(new Line2D.Double(offsetLeft,
                                                      offsetTop + cellHeight - 1,
                                                      offsetLeft + cellWidth,
                                                      offsetTop + cellHeight - 1));
                        } else {
                            if (row+startRow != clusterList.size() - 1) {
                                Cluster neighberCluster
                                    = (Cluster)clusterList.get(row+startRow+1);
                                if (!(currentCluster.equalsClusterId(neighberCluster)
                                        && clusterTbl.isOutgroup(
                                                currentOrganismCode))
                                ) {
                                    g2.draw(new Line2D.Double(
                                            offsetLeft,
                                            offsetTop + cellHeight - 1,
                                            offsetLeft + cellWidth,
                                            offsetTop + cellHeight - 1));
                                }
                            } else {
                                g2.draw(new Line2D.Double(
                                                offsetLeft,
                                                offsetTop + cellHeight - 1,
                                                offsetLeft + cellWidth,
                                                offsetTop + cellHeight - 1));
                            }
                        }
                    }
                    offsetTop += cellHeight;
                }
            }
            
            // draw Outgroup's border line.
            if (mediator.isViewUpper()) {
                // The same boundary rule as the aggregate layout, shifted by the 45-pixel label
                // column. On PDF pages the shift applies only when the page starts at column 0. A
                // line exactly at x = 45 is not moved left, so it stays beside the label column.
                if (!clusterTbl.isOutgroup()) {
                    double lineXPos
                        = (organismList.size() - startColumn) * cellWidth;
                    if (!toPdf) {
                        lineXPos += GENE_NAME_CELL_WIDTH;
                    } else {
                        lineXPos += (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0);
                    }
                    if (lineXPos >= GENE_NAME_CELL_WIDTH 
                            && lineXPos <= imageWidth) {
                        if (lineXPos != GENE_NAME_CELL_WIDTH) {
                            // 左端以外では境界線を1ピクセル左に寄せる。
                            lineXPos -= 1;
                        }
                        g2.draw(new Line2D.Double(lineXPos, 0, 
                                                  lineXPos, drawHeight));
                    }
                } else {
                    for (int column=0; column<organismList.size(); column++) {
                        Organism tmpOrganism= (Organism) organismList.get(column);
                        if (clusterTbl.isOutgroup(tmpOrganism)) {
                            double lineXPos = (column - startColumn) * cellWidth;
                            if (!toPdf) {
                                lineXPos += GENE_NAME_CELL_WIDTH;
                            } else {
                                lineXPos += (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0);
                            }
                            // In the outgroup case the upper limit excludes the right-hand cluster
                            // label column, so the line is not drawn across the labels.
                            if (lineXPos >= GENE_NAME_CELL_WIDTH
                                    && lineXPos <= imageWidth - GENE_NAME_CELL_WIDTH) {
                                if (lineXPos != GENE_NAME_CELL_WIDTH) {
                                    // 左端以外では境界線を1ピクセル左に寄せる。
                                    lineXPos -= 1;
                                }
                                g2.draw(new Line2D.Double(lineXPos, 0, lineXPos, drawHeight));
                            }
                            break;
                        }
                    }
                }
            }

            // Hit areas start after the gene-name column. Clicks on the label columns therefore
            // find no organism here, and getOrganism falls back to the first or last organism.
            if (!toPdf) {
                updateSelectedOrganismAreaList();
                for (int column=0; 
                     column<organismList.size()
                         && column<columns
                         && column+startColumn < organismList.size();
                     column++) {

                    double offsetLeft = column * cellWidth
                                         + GENE_NAME_CELL_WIDTH;
                    Organism currentOrganism 
                        = (Organism)organismList.get(column+startColumn);
                    ViewData viewData = new ViewData();
                    viewData.setObject(currentOrganism);
                    viewData.setDataRect2D(
                            new Rectangle2D.Double(offsetLeft,
                                                   0,
                                                   cellWidth,
                                                   imageHeight));
                    organismAreaList.add(viewData);
                }
            }
        }
    }

    /**
    * 指定クラスタと連続して同じIDを持つすべてのクラスタをまとめた超クラスタを生成します。
    */
    private Cluster createCompleteSuperCluster(
            Cluster baseCluster, List clusterList, int row, int startRow) {
        // Walks upward from the base cluster, adding each cluster while the id matches and
        // stopping at list index 0. It then walks downward from the next index. For ids
        // [5,7,7,7,9] with the base at index 2, it adds indexes 2 and 1, stops at 0, adds 3, and
        // stops at 4. The scan uses the whole list, so the label describes the full run even when
        // part of it is scrolled off.
        int i = 0;
        int baseId = baseCluster.getClusterId();
        SuperCluster superCluster = new SuperCluster();
        Cluster currentCluster = baseCluster;
        while(true) {
            if (currentCluster.getClusterId() != baseId) {
                break;
            }
            superCluster.addSubCluster(currentCluster);
            i--;
            if (row + startRow + i < 0) {
                break;
            }
            currentCluster 
                = (Cluster) clusterList.get(row + startRow + i);
        }
        // The downward walk starts one past the base row and runs only when that index exists, so
        // a base in the last row adds nothing more.
        i = 1;
        if (row + startRow + i < clusterList.size()) {
            currentCluster = (Cluster) clusterList.get(row + startRow + i);
            while(true) {
                if (currentCluster.getClusterId() != baseId) {
                    break;
                }
                superCluster.addSubCluster(currentCluster);
                i++;
                if (row + startRow + i >= clusterList.size()) {
                    break;
                }
                currentCluster 
                    = (Cluster)clusterList.get(row + startRow + i);
            }
        }
        return superCluster;
    }

    /**
     * クラスタラベルを描画するか否かを返します。
     *
     * @return セルの高さに文字が収まり、遺伝子名表示が有効な場合 true。
     */
    private boolean isDrawClusterLabel(Graphics g2) {
        // The metrics come from g2's current font, so callers set the font first (draw and
        // drawLabelArea use createFont).
        FontMetrics fuontMetrics = g2.getFontMetrics();
        double cellHeight = ppmContext.getCellHeight();
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        return isDrawLabel(cellHeight, fuontMetrics.getAscent() + fuontMetrics.getDescent())
                && optionValues.isGeneNameView();
    }


    /**
     * 左端のサブクラスタラベルを機能カテゴリ色で描画します。
     */
    private void drawSubClusterLabel(Graphics2D g2, boolean toPdf,
    int startRow, int rows, int startColumn) {

        // PDF pages that do not begin at column 0 have no left label column, so nothing is drawn
        // there.
        if (toPdf && startColumn != 0) {
            return;
        }
        FontMetrics fontMetrics = g2.getFontMetrics();
        // The character budget assumes a monospaced font: 45 pixels divided by the width of "A".
        int maxLengthOfString = GENE_NAME_CELL_WIDTH / fontMetrics.stringWidth("A");
        double cellHeight = ppmContext.getCellHeight();
        List clusterList = clusterTbl.getViewClusterList();
        double currentStartY = 0;
        // The extra row + startRow >= 0 check stops a negative start row from indexing before the
        // list.
        for (int row=0; 
            row<clusterList.size() 
            && row < rows 
            && row + startRow >= 0
            && row + startRow < clusterList.size(); row++) {

            Cluster currentCluster 
                = (Cluster)clusterList.get(row + startRow);

            // 機能カテゴリ色の塗りつぶし
            g2.setColor(
                FunctionColorUtil.getFuncCatColor(
                    ClusterUtil.getFunctionCategoryNo(
                        currentCluster,
                        clusterTbl.isOutgroup())));
            // The category colour box is 40 pixels wide, leaving the rest of the 45-pixel column
            // as the gap next to the first organism cell.
            g2.fill( new Rectangle2D.Double(0, currentStartY, 40, cellHeight));

            // 変化クラスタの場合はマークの描画
            if (currentCluster.isTypeMergeCluster()
                || currentCluster.isTypeSplitCluster()) {
                // Merge and split clusters get a context-supplied mark drawn over the category box
                // at this row's y.
                Shape mark = ppmContext.createModifiedClusterMark((float)currentStartY);
                g2.setColor(ppmContext.getModifiedClusterMarkColor(
                        currentCluster));
                g2.fill(mark);
            }


            // The label text comes from the label condition currently selected on the table. A
            // null or empty result draws no text.
            String subClusterLabel 
                = clusterTbl.getSelectedPpmLabelCondition()
                    .getSubClusterLabel(
                            currentCluster, clusterTbl.getClusterId());
            if (!StringTool.isNull(subClusterLabel)) {

                if (isDrawClusterLabel(g2)) {

                    if (subClusterLabel.length() > maxLengthOfString) {
                        subClusterLabel = subClusterLabel.substring(0, maxLengthOfString);
                    }

                    // The baseline is placed at the cell's vertical middle plus half the ascent,
                    // which centres capitals. For a top of 40, a height of 20 and an ascent of 10,
                    // the baseline is 50 + 5 = 55.
                    int drawTextAreaStartY
                        = (int)(currentStartY + cellHeight / 2.0) 
                            + (int)fontMetrics.getAscent() / 2;

                    // Text colour is chosen against g2's current colour, which is the mark colour
                    // when a mark was drawn and otherwise the category colour.
                    g2.setColor(getLabelColor(g2.getColor()));

                    g2.drawString(subClusterLabel,
                            (int)getClusterLabelStartX(g2,
                                    subClusterLabel,
                                    0,
                                    ppmContext.getClusterLabelWidth(),
                                    clusterTbl.getSelectedPpmLabelCondition()
                                    .getSubClusterInfoTitle()),
                            drawTextAreaStartY);
                }
            }

            // Each row's bottom border spans the full 45-pixel column, on the same pixel row as
            // the cell borders in draw.
            g2.setColor(colorStore.borderLineColor);
            g2.draw(new Line2D.Double(
                    0,
                    currentStartY + cellHeight - 1,
                    GENE_NAME_CELL_WIDTH,
                    currentStartY + cellHeight - 1));
            currentStartY += cellHeight;
        }
    }
    /**
     * 右側のクラスタラベルを描画します。アウトグループ選択時のみ描画します。
     */
    private void drawClusterLabel(Graphics2D g2, boolean toPdf,
    int startRow, int rows, int startColumn, int dispColumns, double imageWidth) {

        // Right-hand cluster labels are drawn only when the table has an outgroup, because they
        // label merged runs of equal cluster ids.
        if (!clusterTbl.isOutgroup()) {
            // OutGroupが選択されていない場合は表示しない
            return;
        }
        List organismList = clusterTbl.getViewOrganismList();
        // On PDF output the label column appears only on the page that holds the last organism
        // column, right after that column.
        if (toPdf
                && startColumn + dispColumns < organismList.size()) {
            // PDF出力の場合、最終列を含むページのみ描画。
            return;
        }
        FontMetrics fontMetrics = g2.getFontMetrics();
        int maxLengthOfString = GENE_NAME_CELL_WIDTH / fontMetrics.stringWidth("A");
        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();
        List clusterList = clusterTbl.getViewClusterList();
        double currentStartY = 0;
        // The x of this column comes from getStartClusterLabelAreaX, which allows for the homology
        // column on screen and the page layout on PDF.
        double startX = getStartClusterLabelAreaX(toPdf,
                                       imageWidth,
                                       startColumn,
                                       cellWidth,
                                       organismList.size());
        for (int row=0; 
               row < clusterList.size() 
            && row < rows 
            && row + startRow < clusterList.size(); row++) {

            Cluster currentCluster
                = (Cluster)clusterList.get(row + startRow);
            // The label is built from every consecutive cluster sharing this id, not just the
            // visible part of the run.
            Cluster completeSuperCluster
                = createCompleteSuperCluster(currentCluster, 
                                             clusterList, row, startRow);

            // The text is centred on the whole run. Because the run top may lie above the view, a
            // label for a partly hidden run is centred off screen and clipped.
            double startY 
                = getTotalCellStartY(row+startRow,
                                    currentCluster, clusterList,
                                    cellHeight, currentStartY);

            // The category box is filled for every row, so a run shows one stacked box with the
            // text drawn over it.
            g2.setColor(FunctionColorUtil
                .getFuncCatColor(currentCluster.getFunctionCategory()));
            g2.fill( new Rectangle2D.Double(
                    startX, currentStartY, 40, cellHeight));

            // Every row of a run yields the same label at the same centre, so the text is drawn
            // repeatedly in one place.
            String clusterLabel 
                = clusterTbl.getSelectedPpmLabelCondition()
                    .getClusterLabel(
                            completeSuperCluster, clusterTbl.getClusterId());
            if (!StringTool.isNull(clusterLabel)) {

                if (isDrawClusterLabel(g2)) {

                    if (clusterLabel.length() > maxLengthOfString) {
                        clusterLabel 
                        = clusterLabel.substring(0, maxLengthOfString);
                    }

                    double totalCellHeight 
                        = getTotalCellHeight(row+startRow,
                                            currentCluster, clusterList,
                                            cellHeight);
                    
                    int drawTextAreaStartY 
                        = (int)(startY
                                + totalCellHeight / 2.0)
                          + fontMetrics.getAscent() / 2;

                    g2.setColor(getLabelColor(g2.getColor()));

                    // The text is drawn only when the run height minus one pixel holds at least
                    // the font ascent.
                    if (totalCellHeight 
                          - 1 >= fontMetrics.getAscent()) {
                        g2.drawString(clusterLabel, 
                                (int)getClusterLabelStartX(g2,
                                        clusterLabel,
                                        startX,
                                        ppmContext.getClusterLabelWidth(),
                                        clusterTbl.getSelectedPpmLabelCondition()
                                        .getClusterInfoTitle()),
                                drawTextAreaStartY);
                    }
                }
            }

            g2.setColor(colorStore.borderLineColor);
            // The separator is drawn just above the top of the run, starting 5 pixels left of the
            // column. Rows inside a run therefore get no line between them.
            g2.draw(new Line2D.Double(
                startX-5,
                startY - 1,
                startX+GENE_NAME_CELL_WIDTH,
                startY - 1));
            currentStartY += cellHeight;
        }
        // A closing line runs under the last visible row, since the per-row lines mark only the
        // tops of runs.
        g2.setColor(colorStore.borderLineColor);
        g2.draw(new Line2D.Double(
                startX-5,
                currentStartY - 1,
                startX + GENE_NAME_CELL_WIDTH,
                currentStartY - 1));
    }

    /**
     * On PDF output, the column starts 5 pixels after the last organism column, plus 45 when the
     * page begins at column 0. For example, 20 organisms, startColumn 0 and cellWidth 10 give 45 +
     * 200 + 5 = 250. On screen it sits in the last 45 pixels, or the 45 before them when the
     * homology column is shown.
     */
    private double getStartClusterLabelAreaX(
            boolean toPdf, double imageWidth, int startColumn,
            double cellWidth, int orgCount) {

        double resultStartX = 0;
        if (toPdf) {
            resultStartX
                = (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0)
                    +  (orgCount - startColumn) * cellWidth
                    + 5;
        } else {
            resultStartX = imageWidth
                    - GENE_NAME_CELL_WIDTH
                + 5;
            if (clusterTbl.isExistHomCluster()
                    && ppmContext.isShowHomClustLabel()) {
                resultStartX -= GENE_NAME_CELL_WIDTH;
            }
        }
        return resultStartX;
    }

    /**
     * Numeric labels are right-aligned within the label width, and all others start at the
     * column's x. For example, width 40 and a 21-pixel string give an offset of 19. An over-wide
     * string gets offset 0 and simply starts at the left.
     */
    private double getClusterLabelStartX(Graphics g2, String labelText,
        double startClusterLabelAreaX, double clusterLabelWidth,
        AbstractInfoTitle infoTitle) {

        double offsetRight = 0.0;
        if (infoTitle != null && infoTitle.isNumeric()) {
            // 数値は右寄せ
            offsetRight = clusterLabelWidth 
                    - g2.getFontMetrics().stringWidth(labelText);
            if (offsetRight < 0.0) {
                offsetRight = 0.0;
            }
        }
        return startClusterLabelAreaX + offsetRight;
    }

    /**
     * Draws the homology cluster label column. It requires homology clusters to exist and the show
     * flag to be set, and it follows the same row and run logic as drawClusterLabel, keyed by
     * homology cluster id.
     */
    private void drawHomClusterLabel(Graphics2D g2, boolean toPdf,
    int startRow, int rows, int startColumn, int dispColumns, double imageWidth) {

        if (!clusterTbl.isExistHomCluster()) {
            // ホモロジーが無い場合は表示しない
            return;
        }
        if (!ppmContext.isShowHomClustLabel()) {
            // 現在、ホモロジーを表示させないように指定されている場合は表示しない
            return;
        }
        List organismList = clusterTbl.getViewOrganismList();
        if (toPdf 
                && startColumn + dispColumns < organismList.size()) {
            // PDF出力の場合、最終列を含むページのみ描画。
            return;
        }
        FontMetrics fontMetrics = g2.getFontMetrics();
        int maxLengthOfString = GENE_NAME_CELL_WIDTH / fontMetrics.stringWidth("A");
        double cellWidth = ppmContext.getCellWidth();
        double cellHeight = ppmContext.getCellHeight();
        List clusterList = clusterTbl.getViewClusterList();
        double currentStartY = 0;
        // The PDF position accounts for an outgroup label column placed before this one.
        double startX = getStartHomClusterLabelAreaX(
                                        toPdf,
                                        imageWidth,
                                        startColumn,
                                        cellWidth,
                                        organismList.size());
        for (int row=0; 
               row < clusterList.size() 
            && row < rows 
            && row + startRow < clusterList.size(); row++) {
            Cluster currentCluster 
                                = (Cluster)clusterList.get(row + startRow);

            // This is the top of the run of equal homology ids reaching up from this row, and it
            // is used both for text centring and for the separator line.
            double totalHomClusterCellOffsetTop
                                = getTotalHomClusterCellStartY(
                                        row+startRow,
                                        currentCluster,
                                        clusterList,
                                        cellHeight,
                                        currentStartY);

            // Each homology id maps to its own fill colour from the context, so neighbouring runs
            // are told apart by colour.
            g2.setColor(ppmContext.getHomClusterLabelColor(
                                        currentCluster.getHomClusterId()));
            g2.fill( new Rectangle2D.Double(
                                        startX,
                                        currentStartY,
                                        40,
                                        cellHeight));

            String homClusterId 
                = clusterTbl.getSelectedPpmLabelCondition()
                            .getHomClusterLabel(
                                        currentCluster,
                                        clusterTbl.getClusterId());
            if (!StringTool.isNull(homClusterId)) {

                if (isDrawClusterLabel(g2)) {
                                                
                    if (homClusterId.length() > maxLengthOfString) {
                        homClusterId 
                            = homClusterId.substring(0, maxLengthOfString);
                    }
                    double totalHomClusterCellHeight 
                                        = getTotalHomClusterCellHeight(
                                        row+startRow,
                                        currentCluster,
                                        clusterList,
                                        cellHeight);
                    
                    int startY 
                        = (int)(totalHomClusterCellOffsetTop
                                + totalHomClusterCellHeight / 2.0)
                            + fontMetrics.getAscent() / 2;

                    g2.setColor(getLabelColor(g2.getColor()));
                    
                    if (totalHomClusterCellHeight 
                                        - 1 >= fontMetrics.getAscent()) {

                        g2.drawString(homClusterId,
                                    (int)getClusterLabelStartX(
                                        g2,
                                        homClusterId,
                                        startX,
                                        ppmContext.getClusterLabelWidth(),
                                        clusterTbl.getSelectedPpmLabelCondition()
                                            .getHomClusterInfoTitle()),
                                startY);
                    }
                }
            }

            g2.setColor(colorStore.borderLineColor);
            // The separator is drawn above each homology run's top, so rows inside a run are not
            // split.
            g2.draw(new Line2D.Double(
                        startX-5,
                        totalHomClusterCellOffsetTop - 1,
                        startX + GENE_NAME_CELL_WIDTH,
                        totalHomClusterCellOffsetTop - 1));
            currentStartY += cellHeight;
        }
        g2.setColor(colorStore.borderLineColor);
        g2.draw(new Line2D.Double(
                startX-5,
                currentStartY - 1,
                startX + GENE_NAME_CELL_WIDTH,
                currentStartY - 1));
    }

    /**
     * On PDF output, the column comes after the organisms, plus a 45 + 5 pixel cluster label
     * column when there is an outgroup. On screen it is always the last 45 pixels of the image,
     * with a 5-pixel inset.
     */
    private double getStartHomClusterLabelAreaX(
            boolean toPdf, double imageWidth, int startColumn,
            double cellWidth, int orgCount) {

        double resultStartX = 0;
        if (toPdf) {
            resultStartX
                = (startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0)
                    +  (orgCount - startColumn) * cellWidth
                    + 5;
            if (clusterTbl.isOutgroup()) {
                // outgroup分を加算。
                resultStartX += GENE_NAME_CELL_WIDTH + 5;
            }
        } else {
            resultStartX = imageWidth
                    - GENE_NAME_CELL_WIDTH
                + 5;
        }
        return resultStartX;
    }

    /**
     * Returns 0 in the aggregate layout and on PDF pages that do not begin at column 0. Otherwise
     * it returns 45, the width of the left gene-name column.
     */
    private double getOffsetLeft(boolean toPdf, int startColumn) {
        if (toPdf && startColumn != 0) {
            return 0;
        }

        return optionTbl.getOptionValues().isIntensive() 
            ? 0 : GENE_NAME_CELL_WIDTH;
    }

    /**
     * 被選択生物リストを更新します。
     */
    private void updateSelectedOrganismAreaList() {
        
        // Selected columns are highlighted over the full image height, not just the drawn rows.
        int imageHeight = (int)ppmContext.getImageHeight();

        // The list is cleared first so that, when nothing is selected, the early return leaves it
        // empty rather than stale.
        ppmContext.clearSelectedOrganismAreaList();

        if (!ppmContext.isExistSelectedOrganism()) {
            return;
        }

        List organismCodeList = clusterTbl.getViewOrganismList();
        
        double cellWidth = ppmContext.getCellWidth();

        List list = new ArrayList();

        // Only columns visible from the current first column get rectangles, with x measured from
        // the left edge of the view.
        for (int column=0; column<organismCodeList.size() 
                    && column < ppmContext.getColumns()
                    && column+ppmContext.getColumn() < organismCodeList.size();
                column++) {

            
            Organism columnOrganism 
                = (Organism)organismCodeList.get(column
                                                 + ppmContext.getColumn());
            boolean contains 
                = ppmContext.containsSelectedOrganism(
                        columnOrganism.getOrganismCode());
            if (contains) {
                // The screen offset is always used here, because this list serves screen
                // highlighting only.
                double offsetLeft = column * cellWidth 
                                    + getOffsetLeft(false, 0);
                list.add(new Rectangle2D.Double(offsetLeft, 0, 
                                                cellWidth, imageHeight));
            }
        }

        ppmContext.setSelectedOrganismAreaList(list);
    }

    /**
     * 各セルのクラスターデータのラベルをそのセルに描画します。
     *
     * @param g2 描画用オブジェクト。
     * @param currentCluster 描画対象のクラスター。
     * @param currentOrganism 描画対象の生物。
     * @param cellWidth セルの幅。
     * @param cellHeight セルの高さ。
     * @param totalCellHeight Total Cellの高さ。
     * @param offsetLeft セルの左の座標。
     * @param offsetTop セルの上の座標。
     * @param totalCellOffsetTop Total Cellの上の座標。
     * @param row セルの行番号。
     * @param startRow 描画開始の行番号。
     * @param bgColor セルの背景色。
     */
    private void drawLabel(Graphics2D g2,
            Cluster currentCluster, Organism currentOrganism,
            double cellWidth, double cellHeight, double totalCellHeight,
            double offsetLeft,
            double offsetTop, double totalCellOffsetTop, int row, int startRow,
            Color bgColor) {

        // Picks one of three outputs per cell: the drawable's gene-name rendering, the gene count
        // centred in the cell, or nothing. Outgroup cells are measured against the merged run
        // height instead of the single row.
        String currentOrganismCode = currentOrganism.getOrganismCode();
        FontMetrics fuontMetrics = g2.getFontMetrics();
        List locusTagList = currentCluster.getLocusTagList(currentOrganismCode);
        // The text colour is derived from g2's current colour at entry, which is what the cell
        // drawer left set.
        g2.setColor(getLabelColor(g2.getColor()));
        int drawTextAreaHeight, drawTextAreaStartY;
        // The count is drawn only if its digits fit within the width minus one pixel.
        boolean isDrawCountText 
            = cellWidth - 1 > 
                    fuontMetrics.stringWidth(
                            String.valueOf(
                                    currentCluster.getLocusTagList(
                                            currentOrganismCode).size()));
        // Gene names need more than seven "A" widths. For example, with a 7-pixel "A" the cell
        // must exceed 49 pixels.
        boolean isDrawGeneName = cellWidth > fuontMetrics.stringWidth("A") * 7;
        boolean isDrawText;

        // Outgroup cells are centred on the merged run. Every locus tag needs a full line, so
        // three tags with ascent plus descent of 15 need a height of at least 46.
        if (clusterTbl.isOutgroup(currentOrganismCode)) {
            drawTextAreaStartY = (int)(totalCellOffsetTop
                    + totalCellHeight / 2.0)
                    + fuontMetrics.getAscent() / 2;
            drawTextAreaHeight 
                = (int)(totalCellHeight);
            isDrawText 
                = isDrawLabel(
                    totalCellHeight,
                    (fuontMetrics.getAscent() + fuontMetrics.getDescent())
                    * locusTagList.size());
        } else {
            drawTextAreaStartY = (int)(offsetTop
                    + cellHeight / 2.0)
                    + fuontMetrics.getAscent() / 2;
            drawTextAreaHeight 
                = (int)(cellHeight);
            isDrawText 
                = isDrawLabel(
                    cellHeight,
                    (fuontMetrics.getAscent() + fuontMetrics.getDescent())
                    * locusTagList.size());
            
        }
        // Gene names are drawn only when the cell is wide enough and all tag lines fit vertically.
        // Otherwise the count fallback below applies.
        if (isDrawGeneName && isDrawText) { // 遺伝子名を描画できるか否か
            
            ColorFacade.getInstance().getPrimaryColorDrawable(currentCluster, currentOrganism)
                    .drawPPMLabel(g2, currentCluster, currentOrganism, 
                    cellWidth, cellHeight,
                    totalCellHeight, offsetLeft,
                    offsetTop, totalCellOffsetTop,
                    drawTextAreaStartY, bgColor);

        } else {
            boolean isDrawEachText;
            boolean isDrawTextForEachGeneName;

            // One line of text must fit in the height, and the count must fit in the width.
            isDrawEachText 
                = isDrawCountText
                    && isDrawLabel(drawTextAreaHeight,
                                   fuontMetrics.getAscent() 
                                       + fuontMetrics.getDescent());
            // This first fallback covers cells too narrow for names. The else-if branch covers
            // cells wide enough for names but too short for all of them. Both draw the count
            // centred.
            isDrawTextForEachGeneName
                = !isDrawGeneName && isDrawEachText;

            if (isDrawTextForEachGeneName) { 
                // 遺伝子名を描画できない場合は遺伝子数を表示する。

                String text 
                    = String.valueOf(
                            locusTagList.size());
                double drawTextAreaStartX
                    = getDrawLabelStartX(fuontMetrics, offsetLeft, cellWidth, text);

                g2.drawString(text, (int)drawTextAreaStartX, drawTextAreaStartY);

            } else if (isDrawCountText && isDrawEachText) {

                String text
                    = String.valueOf(
                            locusTagList.size());
                double drawTextAreaStartX 
                    = getDrawLabelStartX(fuontMetrics, offsetLeft, cellWidth, text);

                g2.drawString(text, (int)drawTextAreaStartX, drawTextAreaStartY);

            }
        }
    }

    /**
     * <p>与えられた色を前提として、ラベル色を取得します。</p>
     * <p>明度が彩度より低い場合は白、それ以外は黒を返します。</p>
     */
    private Color getLabelColor(Color bgColor) {
        // The colour is chosen in HSB space. Pure red (saturation 1, brightness 1) gets black,
        // navy (0,0,128) with brightness about 0.5 and saturation 1 gets white, and light grey
        // (saturation 0) gets black.
        Color labelColor = Color.black;
        float[] hsbVals = new float[3];
        Color.RGBtoHSB(
                bgColor.getRed(),
                bgColor.getGreen(),
                bgColor.getBlue(),
                hsbVals);
        float brightness = hsbVals[2];
        float saturation = hsbVals[1];
        if (brightness < saturation) {
            labelColor = Color.white;
        } else {
            labelColor = Color.black;
        }
        return labelColor;
    }

    /**
     * 描画テキストの左端座標を取得します。
     *
     * @param fuontMetrics FontMetricsオブジェクト
     * @param x セルの左X座標
     * @param cellWidth セルの幅
     * @param text 描画テキスト
     * @return 描画テキストの左端座標
     */
    private double getDrawLabelStartX(
        FontMetrics fuontMetrics, double x,
        double cellWidth, String text) {

        double convertedX = 0.0;
        // Half the text width uses integer division. For x 50, width 20 and text width 7, the
        // start is 50 + 10 - 3 = 57.
        convertedX = x + (cellWidth / 2.0)
                     - fuontMetrics.stringWidth(text) / 2;

        return convertedX;
    }

    /*
     * 同一IDのクラスタが連続する場合の、先頭セルのY座標を取得します。
     */
    private double getTotalCellStartY(int r, Cluster cluster, List list, double cellHeight, double startOffset) {

        // r is an index into the whole list. Each directly preceding row with the same cluster id
        // moves the start up one cell, stopping at the first mismatch or index 0.
        double startY = startOffset;

        for(int i=r-1; i>=0; i--)
        {
            //上の行へさかのぼり、同一クラスタを検索する。
            if(cluster.equalsClusterId((Cluster)list.get(i)))
                startY -= cellHeight; //開始地点を１つ繰り上げ
            else 
                break;
        }

        return startY;

    }

    /*
     * 同一IDのクラスタが連続する部分全体の縦の長さを取得します。
     */
    private double getTotalCellHeight(int r, Cluster cluster, List list, double cellHeight) {

        // Starts with this row's height and extends up and down while neighbouring list rows share
        // the cluster id, so the result is always at least one cell.
        double height = cellHeight;

        for(int i=r-1; i>=0; i--)
        {
            //上の行へさかのぼり、同一クラスタを検索する。
            if(cluster.equalsClusterId((Cluster)list.get(i))) {
                height += cellHeight;
            } else {
                break;
            }
        }
        for(int i=r+1; i<list.size(); i++)
        {
            //下の行へ進み、同一クラスタを検索する。
            if(cluster.equalsClusterId((Cluster)list.get(i))) {
                height += cellHeight;
            } else {
                break;
            }
        }

        return height;
    }
    
    
    /**
     * 同一ホモロジークラスタIDのクラスタが連続する場合の、先頭セルのY座標を取得します。
     * 
     * @param r 行番号
     * @param homCluster 対象クラスタ
     * @param list クラスタリスト
     * @param cellHeight セルの高さ
     * @param startOffset 対象行のY座標
     * @return 先頭セルのY座標
     */
    private double getTotalHomClusterCellStartY(
            int r, Cluster homCluster, List list,
            double cellHeight, double startOffset) {

        // Same upward walk as getTotalCellStartY, but matching homology cluster ids.
        double startY = startOffset;

        for (int i = r - 1; i >= 0; i--) {
            // 上の行へさかのぼり、同一クラスタを検索する。
            if (homCluster.equalsHomClusterId((Cluster) list.get(i)))
                startY -= cellHeight; // 開始地点を１つ繰り上げ
            else
                break;
        }

        return startY;

    }

    /*
     * 同一ホモロジークラスタIDのクラスタが連続する部分全体の縦の長さを取得します。
     */
    private double getTotalHomClusterCellHeight(
            int r, Cluster homCluster, List list, double cellHeight) {

        // Same two-way walk as getTotalCellHeight, but matching homology cluster ids.
        double height = cellHeight;

        for (int i = r - 1; i >= 0; i--) {
            // 上の行へさかのぼり、同一クラスタを検索する。
            if (homCluster.equalsHomClusterId((Cluster) list.get(i))) {
                height += cellHeight;
            } else {
                break;
            }
        }
        for (int i = r + 1; i < list.size(); i++) {
            // 下の行へ進み、同一クラスタを検索する。
            if (homCluster.equalsHomClusterId((Cluster) list.get(i))) {
                height += cellHeight;
            } else {
                break;
            }
        }

        return height;
    }


    /**
     * Keeps a one-pixel margin: a 16-pixel cell fits 15-pixel text, but a 15-pixel cell does not.
     */
    public static boolean isDrawLabel(double cellSize, double textSize) {

        return cellSize - 1 >= textSize;
    
    }

    /**
     * ヘッダ（生物名）を描画します。
     */
    private void drawHeader(Graphics g2, double imageWidth,
                            int setViewColumns, int startColumn, double height) {

        
        List organismList = clusterTbl.getViewOrganismList();
        double cellWidth = ppmContext.getCellWidth();
        double offsetLeft = 0;


        // The header shifts right by the gene-name column only in the disaggregate layout, and
        // only on the first page column, matching getOffsetLeft.
        if (!optionTbl.getOptionValues().isIntensive()) {
            offsetLeft = startColumn == 0 ? GENE_NAME_CELL_WIDTH : 0;
        }

        // Organism names are drawn for the page's columns, from startColumn, with the same cell
        // width as the grid below.
        HeaderMap.drawHeader(
                (Graphics2D)g2, organismList, startColumn, setViewColumns,
                cellWidth, height, offsetLeft, null);

    }

    /**
     * <p>ラベル領域のみを描画します。</p>
     */ 
    public void drawLabelArea() {
        // Redraws only the three label columns onto the existing image, without clearing it or
        // redrawing cells. It does nothing before the image exists.
        if (ppmImage == null) {
            return;
        }

        Graphics2D g2 = (Graphics2D)ppmImage.getGraphics();

        // The font is set before the label methods read metrics, and finally disposes the graphics
        // even if drawing throws.
        try {
            g2.setFont(createFont());

            drawSubClusterLabel(g2, false,
            ppmContext.getStartRow(),
            ppmContext.getRows(),
            ppmContext.getColumn());

            drawClusterLabel(g2, false,
            ppmContext.getStartRow(),
            ppmContext.getRows(),
            ppmContext.getColumn(),
            ppmContext.getColumns(),
            ppmContext.getImageWidth());

            drawHomClusterLabel(g2, false,
            ppmContext.getStartRow(),
            ppmContext.getRows(),
            ppmContext.getColumn(),
            ppmContext.getColumns(),
            ppmContext.getImageWidth());

            repaint();
        } finally {
            g2.dispose();
        }
    }

    /**
     * Builds a context menu that depends on the layout and on what lies under the point. It is
     * called from the press handler on non-Windows systems and from the release handler on
     * Windows.
     */
    private void showPopup(Point pt) {
        JPopupMenu pop = new JPopupMenu();
        
        // In the aggregate layout the menu targets the pattern under the cursor. The taxonomy and
        // pattern items are added only when a pattern was found.
        if (optionTbl.getOptionValues().isIntensive()) {
            Map patternOnCursor = getPatternOnCursor(pt);
            List viewClusterList = clusterTbl.getViewClusterList(patternOnCursor);
            SuperCluster superCluster = new SuperCluster(viewClusterList);
            pop.add(SortMenuFactory.createSortMenuForAggregate(
                            this, mediator, superCluster,
                            clusterTbl.getViewOrganismCodeList()));

            pop.addSeparator();
            if (!MapUtil.isNull(patternOnCursor)) {
                pop.add(new TaxonomySelectOrganismItem(
                        this, mediator, patternOnCursor.keySet()));
            }
            pop.add(new AllClusterSelectPopupItem(this, mediator));
            pop.addSeparator();
            pop.add(new GeneSetRegisterItem(this, mediator));
            pop.add(new ClusterSetRegisterItem(this, mediator));
            if (patternOnCursor != null) {
                pop.add(new PatternRegisterItem(this, mediator,
                                PatternUtil.createPattern(patternOnCursor.keySet(),
                                                clusterTbl)));
            }
            if (mediator.isLimitNoListForAggregate()) {
                pop.addSeparator();
                pop.add(new LimitReleaseItem(this, mediator));
            }
            pop.addSeparator();
            pop.add(new AggregateModePopupItem(this, mediator, "Disaggregate Mode"));

            if (clusterTbl.isEnableHighlightSearchResult()) {
                pop.addSeparator();
                pop.add(new SearchResultShowItem(
                        this, mediator, clusterTbl.isShowSearchResult()));
            }
            pop.show(this, pt.x, pt.y);
        } else {
            // In the disaggregate layout no menu appears when the point is below the last row. A
            // cell click gets sort, neighbour, colour, histogram and registration items. A
            // label-column click, where no organism area matches, gets the label menu.
            Cluster clusterOnCursor = getClusterOnCursor(pt);
            if (clusterOnCursor == null) {
                return;
            }
            Organism organismOnCursor = getOrganismOnCursor(pt);
            List selectedClusterList = getSelectedClusterList();
            if (organismOnCursor != null) {
                pop.add(SortMenuFactory.createSortMenuForDisaggregate(
                        this, mediator, clusterTbl, clusterOnCursor,
                        organismOnCursor.getOrganismCode()));
                pop.addSeparator();
                if (clusterOnCursor != null) {
                    pop.add(new TaxonomySelectOrganismItem(
                            this, mediator, clusterOnCursor.getSpSet()));
                }
                pop.add(new AllClusterSelectPopupItem(this, mediator));
                pop.addSeparator();
                pop.add(new NeighborClustItem(this, mediator, true));
                pop.add(new GeneColorPopupItem(this, mediator));
                pop.addSeparator();
                pop.add(new HistogramPopupItem(this, mediator,
                        organismOnCursor.getOrganismCode(),
                        clusterTbl.getHistogramCondition()));

                pop.addSeparator();
                pop.add(new GeneSetRegisterItem(this, mediator));
                pop.add(new ClusterSetRegisterItem(this, mediator));
                pop.add(new PatternRegisterItem(this, mediator,
                                PatternUtil.createPattern(clusterOnCursor.getSpSet(),
                                                clusterTbl)));
            } else {
                if (optionTbl.getOptionValues().isShowHiddenMenu()) {
                    ClusterList.showClusterMenu(this, mediator, pop, selectedClusterList);
                }
                pop.add(new PPMLabelPopupMenu(this, mediator, clusterTbl));
            }

            pop.addSeparator();


            boolean isDisplayTopSeparator = false;
            // A merge item needs at least two mergeable clusters among the selection. Release
            // items appear for any selected merge or split clusters. A separator follows only if
            // one of these was added.
            List enableMergeClusterList
                = ClusterUtil.getEnableMergeClusterList(selectedClusterList);
            if (enableMergeClusterList.size() >= 2) {
                isDisplayTopSeparator = true;
                pop.add(new ClusterMergeItem(
                        this, mediator, enableMergeClusterList));
            }
            List mergeClusterList = ClusterUtil.extractMergeCluster(selectedClusterList);
            if (!CollectionUtil.isNull(mergeClusterList)) {
                isDisplayTopSeparator = true;
                pop.add(new MergeClusterReleaseItem(this, mediator, mergeClusterList));
            }
            List splitClusterList = ClusterUtil.extractSplitCluster(selectedClusterList);
            if (!CollectionUtil.isNull(splitClusterList)) {
                isDisplayTopSeparator = true;
                pop.add(new SplitClusterReleaseItem(this, mediator,
                                splitClusterList));
            }
            if (isDisplayTopSeparator) {
                pop.addSeparator();
            }

            //////////////////////////
            /// 集約表示モードへ変更
            ///

            pop.add(new AggregateModePopupItem(this, mediator, "Aggregate Mode"));

            //////////////////////////
            /// 制限リスト関係
            ///

            boolean separatorFlag = false;
            // separatorFlag makes sure at most one separator goes before the limit, neighbour,
            // gene colour and search-result groups, whichever of them appear.
            if (mediator.isLimitNoListForDisaggregate()) {
                if (separatorFlag == false) {
                    pop.addSeparator();
                    separatorFlag = true;
                }
                pop.add(new LimitReleaseItem(this, mediator));
            }

            //////////////////////////
            /// 隣接クラスタ表示系
            ///
            
            //隣接表示
            if (clusterTbl.isExistNeighboringCluster()) {
                if (separatorFlag == false) {
                    pop.addSeparator();
                    separatorFlag = true;
                }
                boolean isShowNeighberCluster
                               = clusterTbl.isShowNeighboringCluster();
                pop.add(new NeighborClustShowItem(this, mediator, isShowNeighberCluster));
                pop.add(new HilightNeighboringGeneItem(this, mediator, clusterTbl.isHilightNeighboringGene()));
            }

            //カラー表示
            if (clusterTbl.isExistGeneColor()) {
                if (separatorFlag == false) {
                    pop.addSeparator();
                    separatorFlag = true;
                }
                pop.add(new GeneColorShowItem(
                                this, mediator, clusterTbl.isShowGeneColor()));
            }

            //////////////////////////
            /// ハイライト表示系
            ///

            //検索結果表示
            if (clusterTbl.isExistSearchResult()) {
                if (separatorFlag == false) {
                    pop.addSeparator();
                    separatorFlag = true;
                }
                pop.add(new SearchResultShowItem(
                        this, mediator, clusterTbl.isShowSearchResult()));
            }

            pop.show(this, pt.x, pt.y);
        }
    }

    /**
     * 指定座標にある被選択生物を取得します。
     * @param pt 指定座標
     * @return 被選択生物
     */
    private Organism getOrganismOnCursor(Point pt) {

        Organism selectedOrganism = null;

        // Returns the first recorded column rectangle that contains the point, or null over the
        // label columns or when nothing has been drawn yet.
        for (int i=0; i<organismAreaList.size(); i++) {

            ViewData viewData = (ViewData)organismAreaList.get(i);
            if (viewData.getDataRect2D()
                    .contains(pt.x, pt.y)) {

                selectedOrganism = (Organism)viewData.getObject();
                break;
            }
        }

        return selectedOrganism;
    }

    /**
     * getRowIndex gives -1 off the drawn rows. Any other value is used directly as an index into
     * the whole view cluster list.
     */
    private Cluster getClusterOnCursor(Point pt) {

        List clusterList = clusterTbl.getViewClusterList(); 

        int selRow = ppmContext.getRowIndex((int) pt.getY());
        if (selRow == -1) return null;

        Cluster selectedCluster = (Cluster)clusterList.get(selRow);

        return selectedCluster;
    }

    /**
     * 指定座標にある生物パターンを取得します。
     *
     * @param pt 指定座標
     * @return 指定座標の生物パターン
     */
    private Map getPatternOnCursor(Point pt) {

        // Aggregate counterpart of getClusterOnCursor. It returns the pattern map for the row, or
        // null off the rows.
        List orderList = clusterTbl.getViewOrderList(); 

        int row = ppmContext.getRowIndex((int)pt.getY());
        if (row == -1) return null;

        Map pattern = (Map)orderList.get(row);
        return pattern;
    }

    /**
     * Paints a 25% translucent blue band across the full width between the press and drag y. The
     * composite is restored afterwards so later overlays draw opaque as usual.
     */
    private void drawDragArea(Graphics2D g2) {
        if (m_y1 == m_y2) {
            return;
        }
        Composite backupComposite = g2.getComposite();
        g2.setComposite(AlphaComposite.getInstance(
                                AlphaComposite.SRC_OVER, 0.25f));
        g2.setColor(Color.blue);
        g2.fillRect(0, m_y1 < m_y2 ? m_y1 : m_y2,
                    (int)ppmContext.getImageWidth(), Math.abs(m_y1 - m_y2));
        g2.setComposite(backupComposite);
    }
    
    /**
     * 選択されている行と列を描画します。
     * 選択された項目の背景色を変更します。
     */
    private void drawSelectedArea(Graphics2D g2) {
        // Both highlight layers share one 25% alpha composite. Columns are painted first and rows
        // over them, so cells in both get the colour twice.
        Composite backupComposite = g2.getComposite();
        g2.setComposite(AlphaComposite.getInstance(
                                AlphaComposite.SRC_OVER, 0.25f));
        drawSelectColumnArea(g2);
        drawSelectRawArea(g2);
        g2.setComposite(backupComposite);
    }

    /**
     * PPM上で選択状態の生物カラムの部分にあてる背景色
     */
    private void drawSelectColumnArea(Graphics2D g2) {

        // Uses the rectangles computed by updateSelectedOrganismAreaList, so column highlights
        // follow the latest draw or selection update.
        if (!ppmContext.isExistSelectedOrganismArea()) {
            return;
        }

        g2.setColor(PPMContext.HIGHLIGHT_COLOR);
        List areaList = ppmContext.getSelectedOrganismAreaList();
        for (Iterator i=areaList.iterator(); i.hasNext(); ) {
            Rectangle2D.Double area = (Rectangle2D.Double)i.next();
            g2.fill(area);
        }

    }

    /**
     * PPM上で選択状態のクラスターの列にあてる背景色
     */
    private void drawSelectRawArea(Graphics2D g2) {

        // Row highlights are built from the union of selected and sub-selected row indexes,
        // skipping rows outside the visible range.
        PPMSelectionManager ppmSelectionManager = getPpmSelectionManager();
        if (ppmSelectionManager == null) {
            // テーブルが無い場合は何もしない。
            return;
        }

        Set selectedRowIndexes = ppmSelectionManager.getSelectedRowIndexSet();
        if (CollectionUtil.isNull(selectedRowIndexes)) {
            return;
        }

        Set indexSet = new HashSet(selectedRowIndexes);
        indexSet.addAll(ppmSelectionManager.getSubSelectedRowIndexSet());
        for (Iterator i=indexSet.iterator(); i.hasNext(); ) {
            int selectedRawIndex = ((Integer) i.next()).intValue();

            if (!ppmContext.containsVisibledRow(selectedRawIndex)) {
                continue;
            }

            // The y is measured from the first visible row. Index 25 with start row 20 and cell
            // height 12 gives 60.
            double offsetTop
                = ppmContext.getCellHeight()
                    * (selectedRawIndex - ppmContext.getStartRow());
            double offsetLeft 
                    = getOffsetLeft(false, ppmContext.getColumn());

            List orgCodeList = clusterTbl.getViewOrganismCodeList();
            for (Iterator j=orgCodeList.iterator(); j.hasNext(); ) {
                String orgCode = (String) j.next();
                // Outgroup cells always use the main highlight colour. Ingroup cells use it only
                // when the row is a selected sub-cluster, and the sub colour otherwise. The loop
                // moves right one cell per organism code.
                if (!clusterTbl.isOutgroup(orgCode)) {
                    if (getPpmSelectionManager().isSelectedSubCluster(selectedRawIndex)) {
                        g2.setColor(PPMContext.HIGHLIGHT_COLOR);
                    } else {
                        g2.setColor(PPMContext.HIGHLIGHT_SUB_COLOR);
                    }
                } else {
                    g2.setColor(PPMContext.HIGHLIGHT_COLOR);
                }
                g2.fill(new Rectangle2D.Double(offsetLeft, offsetTop,
                                               ppmContext.getCellWidth(),
                                               ppmContext.getCellHeight()));
                offsetLeft += ppmContext.getCellWidth();
            }

        }

    }

    /**
     * Writes the map to a PDF file, optionally with the tree drawn to its left and the category
     * panel to its right, depending on the mediator's tab indexes.
     */
    public void writePdf(
            String filePathName, PageFormat pageFormat) throws Exception {

        boolean isDrawTree = false;
        boolean isDrawRightInfo = false;

        // With this flag set, the page is sized to hold every row and organism, so both loops
        // below run once and one page is written.
        boolean isFitPdf = true;

        if (mediator.getTabIndex("Tree") == 2) {
            isDrawTree = true;
        }
        if (mediator.getTabIndex("Info") == 1) {
            isDrawRightInfo = true;
        }

        ClusterTreeMap clusterTreeMap = mediator.getClusterTreeMap();
        CategoryMap categoryMap = mediator.getCategoryMap();

        double systemTreeWidth = 0;
        double systemInfoWidth = 0;
        double systemHeatmapWidth = 0;
        if (isDrawTree) {
            systemTreeWidth = clusterTreeMap.getWidth();
        }
        if (isDrawRightInfo) {
            systemInfoWidth = categoryMap.getWidth();
        }

        double heatmapWidth = 0;
        double heatmapHeight = 0;
        double margineLeft = 0;
        double margineTop = 0;

        // The imageable area sets the default page content size, and the imageable x and y become
        // margins on both sides of the page.
        heatmapWidth = pageFormat.getImageableWidth();
        heatmapHeight = pageFormat.getImageableHeight() ;
        margineLeft = pageFormat.getWidth();
        margineTop = pageFormat.getHeight();
        margineLeft = pageFormat.getImageableX();
        margineTop = pageFormat.getImageableY();

        double headerHeight = mediator.getHeaderMapSize().height;

        List clusterList;

        if (optionTbl.getOptionValues().isIntensive()) {
            clusterList = clusterTbl.getViewOrderList();
        } else {
            clusterList = clusterTbl.getViewClusterList();
        }

        List organismList = clusterTbl.getViewOrganismCodeList();

        int rows = 0;
        int cols = 0;

        rows = (int)(heatmapHeight / optionTbl.getOptionValues().getMinClusterH());
        cols = (int)(heatmapWidth / optionTbl.getOptionValues().getMinClusterW());

        if (isFitPdf) {
            // 全体を1ページに収める。
            int outgroupColumn = 1;
            // One extra row is reserved for the header. The first page's draw call passes rows -
            // 1, which is exactly the cluster count.
            rows = clusterList.size() + 1;
            cols = organismList.size();
            if (clusterTbl.isOutgroup()) {
                outgroupColumn++;
            }
            if (isShowHomClustLabel()) {
                outgroupColumn++;
            }
            heatmapHeight
                    = clusterList.size() * ppmContext.getCellHeight()
                        + headerHeight;
            // Width is the organism columns plus 47 pixels for each label column: the gene-name
            // column always, plus one for an outgroup and one for homology labels. For example, 30
            // organisms at width 10 with both extras give 300 + 141 = 441.
            systemHeatmapWidth
                    = organismList.size() * ppmContext.getCellWidth()
                        + 47 * outgroupColumn;
            heatmapWidth
                    = systemTreeWidth + systemHeatmapWidth + systemInfoWidth;
        }

        // Margins are added on both sides, so the content sits centred inside the page.
        double totalPdfGraphicsWidth
            = heatmapWidth + margineLeft*2;
        double totalPdfGraphicsHeight
            = heatmapHeight + margineTop*2;

        Rectangle pageSize
            = new Rectangle(0, 0, (float)totalPdfGraphicsWidth, (float)totalPdfGraphicsHeight);

        Document document = new Document(pageSize, 0, 0, 0, 0);

        document.addTitle("Phylogenetic Pattern Map");
        document.addAuthor("RECOG version 1.1.33");
        PdfWriter writer 
            = PdfWriter.getInstance(document, new FileOutputStream(filePathName));
        document.open();

        PdfContentByte pdfCont = writer.getDirectContent();

        // The first step is rows - 1 because the first page also holds the header. Later steps use
        // the full row count.
        for (int row=0; row<clusterList.size(); row += (row == 0 ? rows - 1 : rows)) {
            for (int col=0; col<organismList.size(); col += cols) {
                Graphics2D g2 = pdfCont.createGraphics(
                        (float)totalPdfGraphicsWidth, (float)totalPdfGraphicsHeight);

                pdfCont.saveState();
                g2.setFont(createFont());

                // Each page's graphics is first moved in by the margins. The tree is drawn below
                // the header height and is then stepped over horizontally, so the header and grid
                // start to its right.
                g2.translate(margineLeft, margineTop);

                if (col == 0 && isDrawTree) {
                    g2.translate(0, headerHeight);
                    clusterTreeMap.drawPdf(g2);
                    g2.translate(systemTreeWidth, -headerHeight);
                }

                // Only the first row page gets the header. The translation down by its height puts
                // the grid directly beneath it.
                if (row == 0) {

                    drawHeader(
                            g2, heatmapWidth,
                            cols, col, headerHeight);
                    g2.translate(0, headerHeight);
                }

                // toPdf = true drops the screen-only work: hit areas, the selected-organism list,
                // and the left label column on later page columns.
                draw(g2, 
                     heatmapWidth,
                     heatmapHeight,
                     row == 0 ? rows - 1 : rows,
                     cols,
                     row,
                     col, 
                     true);

                // The category panel is placed after the heatmap width, relative to the translated
                // origin where the grid began.
                if (isDrawRightInfo) {
                    g2.translate(systemHeatmapWidth, 0);
                    categoryMap.drawPdf(g2);
                }

                pdfCont.restoreState();
                g2.dispose();
                document.newPage();
                if (row == 0) {
                    g2.translate(0, -headerHeight);
                }

            }
        }

        document.close();
    }

    public void setShowHomClustLabel(boolean showHomClustLabel) {
        ppmContext.setShowHomClustLabel(showHomClustLabel);
    }

    public boolean isShowHomClustLabel() {
        return ppmContext.isShowHomClustLabel();
    }

    //=============================================================
    // コールバックメソッド系
    //=============================================================

    protected void paintComponent(Graphics g) {
        // The image is copied first and the drag and selection overlays are painted on the screen
        // graphics only. That is why selection changes need just a repaint, not a redraw of
        // ppmImage.
        if (ppmImage != null) {
            g.drawImage(ppmImage, 0, 0, null);
        }
        drawDragArea((Graphics2D)g);
        drawSelectedArea((Graphics2D)g);
    }

    /**
     * {@inheritDoc}
     * 
     * 生物クラスタがあるセルの上にカーソルがあった場合に、
     * セルの上にあるクラスタの遺伝子名を表示します。
     */
    public String getToolTipText(MouseEvent event) {

        // No tooltip in the aggregate layout, with no table, over the left gene-name column, or
        // over the right cluster label column when there is an outgroup.
        if (optionTbl.getOptionValues().isIntensive() || clusterTbl == null) {
            return null;
        }

        double mouseX = event.getX();
        double mouseY = event.getY();

        if (mouseX < GENE_NAME_CELL_WIDTH) {
            return null;
        }

        if (clusterTbl.isOutgroup()
                && mouseX > ppmContext.getImageWidth() - GENE_NAME_CELL_WIDTH) {
            
            return null;
        }

        int selRow = ppmContext.getRowIndex((int) mouseY);
        if (selRow == -1) return null;

        List organismCodeList = clusterTbl.getViewOrganismCodeList();
        Cluster cluster = (Cluster) clusterTbl.getViewClusterList().get(selRow);
        double cellWidth = ppmContext.getCellWidth();
        // The loop tests visible columns only. The matching code is taken at col plus the first
        // visible column, so it matches the organism drawn there.
        for(int col=0; col<organismCodeList.size(); col++) {
            if (col >= ppmContext.getColumns()) {
                break;
            }

            double offsetLeft = col * cellWidth + GENE_NAME_CELL_WIDTH;
            if (mouseX >= offsetLeft && mouseX < offsetLeft + cellWidth) {
                String organismCode = (String) organismCodeList.get(
                                            col + ppmContext.getColumn());
                List locusTagList = cluster.getLocusTagList(organismCode);
                if (locusTagList != null) {
                    // Builds an HTML tooltip that puts five locus tags per line. Seven tags give
                    // "a, b, c, d, e<BR>f, g".
                    StringBuffer sb = new StringBuffer();
                    sb.append("<HTML>");
                    for(int i=0; i<locusTagList.size(); i++) {
                        if (i > 0) {
                            if (i % 5 == 0) {
                                sb.append("<BR>");
                            } else {
                                sb.append(", ");
                            }
                        }
                        String locusTag = (String)locusTagList.get(i);
                        sb.append(locusTag);
                    }
                    sb.append("</HTML>");
                    return sb.toString();
                } else {
                    return null;
                }
            }
        }
        return null;

    }

    /**
     * {@inheritDoc}
     * 
     * ツールチップが、マウスカーソルの位置より少しずれて表示されるようにする。
     */
    public Point getToolTipLocation(MouseEvent event) {
        // The tooltip is shown 20 pixels below the cursor so it does not cover the cell being
        // pointed at.
        return new Point(event.getX(), event.getY() + 20);
    }

    //--------------------------------------------------------
    // MouseListener

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Focus is taken even without a table. On non-Windows systems the popup trigger arrives on
     * press, so the menu opens here and a flag is set so the matching release is not treated as a
     * click. Any other press starts a possible drag at the press y.
     */
    public void mousePressed(MouseEvent e) {
        mediator.grabFocusOnClusterArea();
        
        if (clusterTbl == null) {
            return;
        }

        if (!OS.isWindows() && e.isPopupTrigger()) {
            showPopup(e.getPoint());
            popupFlagForMac = true;
        } else {
            m_y1 = e.getY();
            m_y2 = e.getY();
            selMode = 2;
            dragFlag = false;
            repaint();
        }

    }
    /**
     * Uses the recorded column rectangles first. Clicks in the left label column map to the first
     * organism, and clicks in the right cluster or homology label columns map to the last, so
     * label clicks still select their row.
     */
    private Organism getOrganism(Point pt) {

        Organism resultOrg = null;

        for(int i=0; i<organismAreaList.size(); i++) {
            ViewData viewData = (ViewData)organismAreaList.get(i);
            if (viewData.getDataRect2D().contains(pt.getX(), pt.getY())) {
                resultOrg = (Organism)viewData.getObject();
                break;
            }
        }
        
        if (resultOrg == null) {
            List organismList = clusterTbl.getViewOrganismList();
            if (ppmContext.isLeftGeneNameArea(pt.x)) {
                resultOrg = (Organism)organismList.get(0);
            } else if (ppmContext.isRightGeneNameArea(pt.x)
                    || ppmContext.isHomClusterArea(pt.x)) {
                resultOrg = (Organism)organismList.get(organismList.size() - 1);
            }
        }
        return resultOrg;
    }

    /**
     * Handles the Windows popup trigger, consumes the release that follows a non-Windows popup,
     * and otherwise ends a drag or performs a click selection.
     */
    public void mouseReleased(MouseEvent e) {

        if (clusterTbl == null) {
            return;
        }

        if (OS.isWindows() && e.isPopupTrigger()) {
            showPopup(e.getPoint());
        } else if (!OS.isWindows() && popupFlagForMac) {
            popupFlagForMac = false;
        } else {
            selMode = 1;

            if (dragFlag) {

                dragFlag = false;
                // A completed drag asks whether to limit the display to the dragged rows. If
                // confirmed, the mediator receives every row index from the top to the bottom of
                // the band.
                boolean isLimit = MessageManager.showConfirmMessage(getTopLevelAncestor(), "Limit display range?");
                if (isLimit) {

                    // The band may have been dragged upward, so the smaller y is taken as the
                    // start. For example, a press at 300 and a release at 120 give the range 120
                    // to 300.
                    double start = m_y1 < m_y2 ? m_y1 : m_y2;
                    double end = m_y1 < m_y2 ? m_y2 : m_y1;

                    int startRow = ppmContext.getRowIndex((int) start);
                    int endRow = ppmContext.getRowIndex((int) end);

                    List list = new ArrayList();
                    for(int row=startRow; row<=endRow; row++) {
                        list.add(new Integer(row));
                    }

                    m_y1 = 0;
                    m_y2 = 0;
                    mediator.setLimitNoList(list);
                } else {
                    m_y1 = 0;
                    m_y2 = 0;
                    
                    repaint();
                }
            } else {
                // The two modifier flags choose how the anchor and lead rows move. All branches
                // pass the multi-select flag to the mediator, so only the ctrl variants add to the
                // existing selection.
                boolean clickForMutliSelect = KeyBindUtil.isClickForMutliSelect(e);
                boolean clickForExtendSelect = KeyBindUtil.isClickForExtendSelect(e);

                int rawIndex = ppmContext.getRowIndex(e.getY());
                Organism org = getOrganism(e.getPoint());

                // Nothing is selected when the click is below the rows or no organism can be
                // resolved.
                if (rawIndex != -1 && org != null) {

                    if (clickForMutliSelect && clickForExtendSelect) {
                        //ctrl+shift の場合は既に選択された「アンカー」行から、
                        //新たに選択された「リード」行へ向けて範囲選択を実施
                        if (anchorRow > 0) {
                            List clusterList = getSelectedClusters(e, org, anchorRow, leadRow);
                            mediator.updateSelectedCluster(org.getOrganismCode(), clusterList, clickForMutliSelect);
                        }
                        //アンカー行が登録されていない場合だけ、クリック行をアンカーに登録
                        if (anchorRow < 0) {
                            anchorRow = rawIndex;
                        }
                        //そして、クリック行をリード行として登録して選択状態に
                        leadRow = rawIndex;
                        List clusterList = getSelectedClusters(e, org, anchorRow, leadRow);
                        mediator.updateSelectedCluster(org.getOrganismCode(), clusterList, clickForMutliSelect);
                    } else if (clickForMutliSelect && !clickForExtendSelect) {
                        //ctrl の場合　→　クリック行上だけを選択状態へ
                        //クリック行のみをアンカーにリードとして登録してそのリードだけ選択状態に
                        anchorRow = rawIndex;
                        leadRow = rawIndex;
                        List clusterList = getSelectedClusters(e, org, anchorRow, leadRow);
                        mediator.updateSelectedCluster(org.getOrganismCode(), clusterList, clickForMutliSelect);
                    } else if (!clickForMutliSelect && clickForExtendSelect) {
                        //shift の場合　→　アンカー行からの範囲選択
                        //アンカー行が登録されていない場合だけ、クリック行をアンカーに登録
                        if (anchorRow < 0) {
                            anchorRow = rawIndex;
                        }
                        //そして、クリック行をリード行として登録して選択状態に
                        leadRow = rawIndex;
                        List clusterList = getSelectedClusters(e, org, anchorRow, leadRow);
                        mediator.updateSelectedCluster(org.getOrganismCode(), clusterList, clickForMutliSelect);
                    } else {
                        //修飾キーなしの場合　→　クリック行のみを選択
                        anchorRow = rawIndex;
                        leadRow = rawIndex;
                        List clusterList = getSelectedClusters(e, org, anchorRow, leadRow);
                        mediator.updateSelectedCluster(org.getOrganismCode(), clusterList, clickForMutliSelect);
                    }

                }

                // After any click, if clusters are selected, the selection is pushed to the genome
                // map, core genome and global alignment views, even when the click did not change
                // it.
                if (getPpmSelectionManager().isExistSelectedCluster()) {
                    List selectedClusterList = getSelectedClusterList();

                    mediator.setHighlightClusterOnGenomeMap(selectedClusterList);
                    mediator.selectOrthologGroupOnCoreGenome(selectedClusterList);
                    mediator.selectOrthologGroupOnGlobalAlign(selectedClusterList);
                }

            }
        }

    }

    /**
     * Collects the clusters for the rows between two indexes in either order. A negative bound is
     * replaced by the other, so (-1, 7) covers row 7 only.
     */
    public List getSelectedClusters(
            MouseEvent e, Organism org,
            int preRawIndex, int rawIndex) {

        List selectedClusterList = new ArrayList();

        int startRow = Math.min(preRawIndex, rawIndex);
        int endRow = Math.max(preRawIndex, rawIndex);
        startRow = (startRow < 0 ? endRow : startRow);
        endRow = (endRow < 0 ? startRow : endRow);

        // The aggregate layout takes every cluster with the row's pattern. The homology column
        // takes every cluster with the same homology id, and the right label column every cluster
        // with the same cluster id. A cell click takes the row's cluster, widened to its whole id
        // run when the clicked organism is an outgroup.
        for (int row = startRow; row <= endRow; row++) {
            List clusterList = null;
            if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
                clusterList = clusterTbl.getClusterListForIntensiveBySamePattern(row);
            } else {
                if (ppmContext.isHomClusterArea(e.getX())) {
                    clusterList = clusterTbl.getClusterListForExtensiveBySameHomClusterID(row);
                } else if (ppmContext.isRightGeneNameArea(e.getX())) {
                    clusterList = clusterTbl.getClusterListForExtensiveBySameClusterID(row);
                } else {
                    Cluster selectedCluster = clusterTbl.getViewCluster(row);
                    clusterList = new ArrayList();
                    if (clusterTbl.isOutgroup(org)) {
                        clusterList.addAll(clusterTbl.getClusterListForExtensiveBySameClusterID(selectedCluster));
                    } else {
                        clusterList.add(selectedCluster);
                    }
                }
            }
            // Duplicates from overlapping runs are dropped while keeping first-seen order.
            for (Iterator i = clusterList.iterator(); i.hasNext(); ) {
                Cluster cluster = (Cluster)i.next();
                if (!selectedClusterList.contains(cluster)) {
                    selectedClusterList.add(cluster);
                }
            }
        }

        return selectedClusterList;
    }

    //--------------------------------------------------------
    // MouseMotionListener

    public void mouseDragged(MouseEvent e) {
        // ドラッグ中でなければ何もしない。
        if (selMode != 2) {
            return;
        }
        // The drag y is clamped to 0 through imageHeight - 1, so the band never extends past the
        // image.
        m_y2 = e.getY();
        m_y2 = (int)(m_y2 < 0 
                    ? 0 : (m_y2 >= ppmContext.getImageHeight() 
                    ? ppmContext.getImageHeight() - 1 : m_y2));

        // Movement under 5 pixels from the press does not start a drag, so a press at 100 moved to
        // 103 stays a click. Once dragFlag is set, smaller moves still update the band.
        if (!dragFlag) {
            if (Math.abs(m_y2 - m_y1) < 5) {
                return; // 差分が5未満のとき、ドラッグとみなさない。
            }
        }
        dragFlag = true;

        repaint();
    }

    public void mouseMoved(MouseEvent e) {
    }


    //--------------------------------------------------------
    // ActionListener

    public void actionPerformed(ActionEvent event) {
        // Every action source must be a CommandImpl, otherwise the cast throws ClassCastException.
        // The command object carries its own behaviour.
        CommandImpl command = (CommandImpl)event.getSource();
        command.execute();
    }

    /**
     * 選択行・選択生物に合わせて拡大縮小の中心を更新します。
     */
    private void updateScaleCenter() {

        // The row centre is the selection's base row when it is non-negative, and the context
        // default otherwise.
        if (getPpmSelectionManager().getSelectedRowIndexSet().size() <= 0) {
            ppmContext.updateCenterRow();
        } else {
            int baseRow = getPpmSelectionManager().getBaseRowIndex();
            if (baseRow >= 0) {
                ppmContext.updateCenterRow(baseRow);
            } else {
                ppmContext.updateCenterRow();
            }
        }

        List organismList = clusterTbl.getViewOrganismList();
        // The column centre is the default when no organism is selected. Otherwise
        // updateCenterColumn is called for each selected organism in column order, using the
        // selection manager's set, not the context's.
        if (!getPpmSelectionManager().isExistSelectedOrganism()) {
            ppmContext.updateCenterColumn();
        }
        Set selectedOrganismSet = getPpmSelectionManager().getSelectedOrganismSet();
        for (int column=0; column<organismList.size(); column++) {
            Organism organism = (Organism)organismList.get(column);
            if (organism != null
                    && selectedOrganismSet.contains(organism.getOrganismCode())) {
                ppmContext.updateCenterColumn(column);
            }
        }
    }

    //===========================================================
    // 以下 ColorStore内部クラス
    //===========================================================


    /*
     * OptionTblが管理する、色に関するデータ群を表すクラスです。
     * 各色は、生成時点でのオプションの値が使われます。
     */
    private class ColorStore {

        /**
         * Colours read from the options when the store is built. draw(...) builds a new store each
         * time, so option changes show on the next draw.
         */
        protected Color borderLineColor;
        protected Color ingroupColor;
        protected Color outgroupColor;
        protected Color outergroupColor;
        protected Color searchResultColor;

        public ColorStore() {
            init();
        }

        private void init() {
            OptionValues optValues = OptionTbl.getInstance().getOptionValues();
            borderLineColor 
                = ColorUtil.str2Color(optValues.getBorderLineColorString());
            ingroupColor
                = ColorUtil.str2Color(optValues.getIngroupColorString());
            outgroupColor
                = ColorUtil.str2Color(optValues.getOutgroupColorString());
            searchResultColor
                = ColorUtil.str2Color(optValues.getSearchResultColorString());
        }

        /**
        * 指定生物の背景色を取得する。
        */
        public Color getBackgroundCellColor(Organism organism) {
                // The cell background depends only on whether the organism is an outgroup, and is
                // used in the aggregate layout unless a search result overrides it.
                return clusterTbl.isOutgroup(organism.getOrganismCode())
                    ? outgroupColor : ingroupColor;
        }
    }
}
