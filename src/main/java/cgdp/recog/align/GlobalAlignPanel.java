/*
 * Shows the genome comparison view as an offscreen image that is rebuilt on a background thread,
 * and handles the mouse on top of it. Navigation calls change the renderer's state and then call
 * updateGlobalAlign. That cancels any running image task, primes the renderer through beforeDraw,
 * submits a new GlobalAlignImageUpdateTask to ThreadManager and repaints. The task draws into a
 * fresh image, swaps it in unless cancelled, refreshes the renderer's selectable areas, then
 * resizes and repaints the panel on the event thread. Clicks and moves are mapped to an organism
 * row and an alignment element through the renderer, and selections are passed on to the mediator.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.DefaultThreadCancelListener;
import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * ゲノム比較ビューパネルクラス（ビュー部分のみ管理）
 * 
 */
class GlobalAlignPanel extends JPanel implements MouseListener, MouseMotionListener,
        ActionListener {

    private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignPanel.class);

    // モデルクラス
    private MediatorImpl mediator;
    /**
     * Used here only to build gene URLs, for the double-click browser view and the popup menu.
     */
    private ClusterTbl clusterTbl;
    private GlobalAlignViewModel globalAlignViewModel;
    // レンダラクラス
    private GlobalAlignRenderer globalAlignRenderer;
    // イメージ
    private BufferedImage image;
    // タスクセット
    private Set taskSet = new HashSet();

    /**
     * コンストラクタです。
     * 
     * @param mediator
     * @param clusterTbl
     * @param globalAlignViewModel
     */
    GlobalAlignPanel(MediatorImpl mediator, ClusterTbl clusterTbl,
            GlobalAlignViewModel globalAlignViewModel) {
        super();
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        // モデルクラス
        this.globalAlignViewModel = globalAlignViewModel;
        // レンダラクラス
        globalAlignRenderer = new GlobalAlignRenderer(globalAlignViewModel);
        // The renderer is registered back into the model so that code holding only the model can
        // reach it; the preview panel ignores updates while the model's renderer is still null.
        this.globalAlignViewModel.setGlobalAlignRenderer(globalAlignRenderer);
        // マウスリスナ登録
        this.addMouseListener(this);
        // The panel listens to itself; mouseDragged, mouseEntered and mouseExited do nothing, so
        // only clicks, press and release for popups, and hover have any effect.
        this.addMouseMotionListener(this);
    }

    /**
     * {@inheritDoc}
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // 背景
        g2.setColor(Color.white);
        // The whole panel is painted white first, so it stays blank until the first task delivers
        // an image, and any area the image does not cover stays white.
        g2.fillRect(0, 0, this.getWidth(), this.getHeight());

        // イメージ
        if (image == null) {
            return;
        }
        // Locks the current image object, the same lock the update task takes on the old image
        // before flushing and replacing it, so an image is not flushed while it is being drawn
        // here.
        synchronized (image) {
            // The image is placed at the renderer's alignment start x, so a horizontal offset
            // needs only a repaint, not a new image.
            g2.drawImage(image, (int) globalAlignRenderer.getAlignStartX(), 0, null);

            // フレーム
            globalAlignRenderer.drawFrame(g2);

            // 遺伝子のグループ化を描画
            if (globalAlignViewModel.isExistSelectedGlobalAlignGroup()) {
                // Selection lines are drawn over the cached image on every paint, so a selection
                // change needs only repaint(), as the single-click path does, and no image
                // rebuild.
                globalAlignRenderer.drawSelectedOrthologLines(g2);
            }
        }
    }

    /**
     * 描画領域の初期化を行います。
     */
    private void initRenderer() {
        // beforeDraw only needs a graphics context, so a 1x1 image supplies one; the image is
        // thrown away and the context is disposed right after.
        BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2 = (Graphics2D) bufferedImage.getGraphics();
        globalAlignRenderer.beforeDraw(g2);
        g2.dispose();
    }

    /**
     * ゲノム比較ビューの生成を行います。
     */
    private synchronized void createGlobalAlignImage() {
        // 処理中のタスクがあれば止める
        for (Iterator iterator = taskSet.iterator(); iterator.hasNext();) {
            // The method is synchronized, so cancelling and replacing tasks cannot interleave
            // between callers. Each earlier task is cancelled, and after the clear and the add
            // below the set holds only the newest task. A cancelled task checks its flag after
            // drawing and drops its image, so an older, slower task cannot overwrite a newer view.
            GlobalAlignImageUpdateTask globalAlignImageUpdateTask = (GlobalAlignImageUpdateTask) iterator
                    .next();
            globalAlignImageUpdateTask.cancel();
        }
        taskSet.clear();
        // 処理時間測定（ミリ秒）
        long startTime = System.currentTimeMillis();
        // 描画領域の初期化
        initRenderer();
        // 処理時間測定（ミリ秒）
        long endTime = System.currentTimeMillis();
        logger.info("Time(initRenderer):" + (endTime - startTime));

        // ゲノム比較ビュー更新タスクを起動して、ゲノム比較ビューを更新
        GlobalAlignImageUpdateTask task = new GlobalAlignImageUpdateTask();
        // タスク開始
        ThreadManager threadManager = ThreadManager.getInstance();
        // The task runs on the ThreadManager's thread, so this method returns at once; the repaint
        // in updateGlobalAlign still shows the previous image until the task's own repaint.
        threadManager.execute(task);
        taskSet.add(task);
    }

    /**
     * 選択したアラインメントグループとアラインメント要素の検出領域を中央にします。
     * 
     * @param globalAlignGroup
     * @param globalAlignElement
     */
    private void changeCentralPosition(GlobalAlignGroup globalAlignGroup,
            GlobalAlignElement globalAlignElement) {
        // 中央に移動
        globalAlignRenderer.changeCentralPosition(globalAlignGroup, globalAlignElement);
        // ゲノム比較ビューを更新
        this.updateGlobalAlign();
    }

    /**
     * 指定した検出領域を中央にします。
     * 
     * @param clusterId
     */
    void changeCentralPosition(String clusterId) {
        Set globalAlignGroupSet = globalAlignViewModel.getGlobalAlign().getGlobalAlignGroupSet(
                clusterId);
        // A cluster id with no alignment groups leaves the position unchanged and triggers no
        // image update.
        if (globalAlignGroupSet.isEmpty()) {
            return;
        }
        GlobalAlignGroup alignGroup = null;
        GlobalAlignElement alignElement = null;
        // 最初に現れたものの先頭を中央にします。
        for (Iterator iterator = globalAlignGroupSet.iterator(); iterator.hasNext();) {
            GlobalAlignGroup tmpAlignGroup = (GlobalAlignGroup) iterator.next();
            List tmpAlignElementList = tmpAlignGroup.getAlignElementList(globalAlignViewModel
                    .getReferenceOrganismCode());
            // The first group in the set's iteration order whose element list for the reference
            // organism passes this check is chosen, and its first element becomes the centre. If
            // no group qualifies, both stay null and are passed on as null.
            if (!CollectionUtil.isNull(tmpAlignElementList)) {
                alignGroup = tmpAlignGroup;
                alignElement = (GlobalAlignElement) tmpAlignElementList.get(0);
                break;
            }
        }
        // 選択したアラインメントグループとアラインメント要素を中央を移動
        changeCentralPosition(alignGroup, alignElement);
    }

    /**
     * すべてのゲノムグラフをズームします。
     * 
     * @param magnification
     */
    void zoom(double magnification) {
        // すべてのゲノムグラフをズーム
        globalAlignRenderer.zoom(magnification);
        // ゲノム比較ビューを更新
        updateGlobalAlign();
    }

    /**
     * すべてのゲノムグラフを左（5'方向）に移動します。
     */
    void moveLeft() {
        // すべてのゲノムグラフを左（5'方向）に移動します。
        globalAlignRenderer.moveLeft();
        // ゲノム比較ビューを更新
        updateGlobalAlign();
    }

    /**
     * すべてのゲノムグラフを右（3'方向）に移動します。
     */
    void moveRight() {
        // すべてのゲノムグラフを右（3'方向）に移動します。
        globalAlignRenderer.moveRight();
        // ゲノム比較ビューを更新
        updateGlobalAlign();
    }

    /**
     * 検出領域が画面中央に配置されるように表示領域を移動します。
     * 
     * @param centerGlobalAlignGroupSet
     */
    void moveCenter(Set centerGlobalAlignGroupSet) {
        // centerGlobalAlignGroupSetを中央に表示されるように移動します。
        globalAlignRenderer.moveCenter(centerGlobalAlignGroupSet);
        // ゲノム比較ビューを更新
        updateGlobalAlign();
    }

    /**
     * 表示領域の中心座標を回復します。
     */
    void recoverCentralPosition() {
        // 表示領域の中心座標を回復します。
        globalAlignViewModel.recoverCentralPosition();
        // ゲノム比較ビューを更新
        updateGlobalAlign();
    }

    /**
     * 指定したゲノムグループを中央に表示します。
     * 
     * @param orthologGroupId
     */
    void selectOrthologGroup(String orthologGroupId) {
        // The id is looked up with the same getGlobalAlignGroupSet call that changeCentralPosition
        // uses for cluster ids.
        Set orthologGroupSet = globalAlignViewModel.getGlobalAlign().getGlobalAlignGroupSet(
                orthologGroupId);
        selectOrthologGroupAfter(orthologGroupSet);
    }

    /**
     * 指定したゲノムグループを中央に表示します。
     * 
     * @param clusterList
     */
    void selectOrthologGroup(List clusterList) {
        // The cluster list is reduced to a set of cluster ids, and the model maps those ids to the
        // alignment groups that contain them.
        Set clusterSet = ClusterUtil.getClusterIdSet(clusterList);
        Set orthologGroupSet = globalAlignViewModel.getGlobalAlignGroupSetByCluster(clusterSet);
        selectOrthologGroupAfter(orthologGroupSet);
    }

    /**
     * 指定したゲノムグループを中央に表示します。
     * 
     * @param orthologGroupSet
     */
    private void selectOrthologGroupAfter(Set orthologGroupSet) {
        // The groups are copied into a new HashSet, so the model stores its own set rather than
        // the caller's. Empty input returns before anything is selected or moved.
        if (CollectionUtil.isNull(orthologGroupSet)) {
            return;
        }
        // ビューに表示されている選択したGlobalAlignGroupを求める
        Set selectGlobalAlignGroupSet = new HashSet();
        for (Iterator iterator = orthologGroupSet.iterator(); iterator.hasNext();) {
            GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) iterator.next();
            selectGlobalAlignGroupSet.add(globalAlignGroup);
        }
        if (CollectionUtil.isNull(selectGlobalAlignGroupSet)) {
            return;
        }
        // 選択した設定
        globalAlignViewModel.setSelectGlobalAlignGroupSet(selectGlobalAlignGroupSet);
        // 画面の中央に表示
        this.moveCenter(selectGlobalAlignGroupSet);
        // moveCenter has already rebuilt the image and repainted; this repaint also covers the new
        // selection lines.
        this.repaint();
    }

    /**
     * パネルの幅を更新します。
     */
    void updateDrawWidth() {
        // The visible width is stored, not the full panel width; isNeedUpdateByResize compares
        // against this value, and the update task sizes its image to the same visible width.
        globalAlignRenderer.setDrawWidth(this.getVisibleRect().width);
    }

    /**
     * ゲノム比較ビューを更新します。
     */
    void updateGlobalAlign() {
        this.createGlobalAlignImage();
        this.repaint();
    }

    /**
     * ゲノム比較ビューの更新が必要かをチェックします。
     * 
     * 更新が必要な場合は、
     * ・すでにゲノム比較ビューの生成を行っており、描画幅が変更されている
     * ・ゲノム比較ビュー自体が生成されていない
     * 
     * @return ゲノム比較ビューの更新が必要な場合は、true、更新が必要としない場合は、false。
     */
    boolean isNeedUpdateByResize() {
        // Example: if updateDrawWidth stored 800 and the viewport is now 1000 wide, this returns
        // true. It keeps returning true until updateDrawWidth stores the new width, and always
        // while no image has been produced yet.
        if (image == null || this.getVisibleWidth() != globalAlignRenderer.getDrawWidth()) {
            return true;
        }
        return false;
    }

    /**
     * パネル表示領域の幅を取得します。
     * 
     * @return
     */
    private double getVisibleWidth() {
        return this.getVisibleRect().width;
    }

    /**
     * パネル自身の大きさを最新化します。
     */
    private void updatePreferredSize() {
        // Only the height follows the renderer's calcHeight; the width stays as it is. revalidate
        // makes the parent layout pick up the new height, so a scroll bar can appear.
        this.setPreferredSize(new Dimension(this.getWidth(), (int) globalAlignRenderer
                .calcHeight()));
        this.revalidate();
    }

    /**
     * 指定されたy座標に含まれる生物を検索し、その生物コードを返します。
     * 
     * @param y マウスのY座標
     * @return ゲノムコード
     */
    private String searchOrganism(int y) {
        // The renderer maps y to an organism row index, and the organism view model maps that
        // index to a code; a null code means no organism row at y.
        int index = globalAlignRenderer.indexOfOrganism(y);
        return globalAlignViewModel.getOrganismViewModel().getViewOrganismCode(index);
    }

    /**
     * {@inheritDoc}
     * マウスをクリックしたときの処理です。
     */
    public void mouseClicked(MouseEvent e) {
        // 指定されたy座標に含まれる生物を検索し、その生物コードを取得
        String organismCode = searchOrganism(e.getPoint().y);
        // A click outside every organism row only resets the cursor; the current selection is
        // kept.
        if (organismCode == null) {
            // 検索結果がない場合は、カーソルは通常のカーソルに変更
            this.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // アラインメント要素を取得
        GlobalAlignElement e1 = getGlobalAlignElement(e.getPoint(), organismCode);
        // An element was hit. The selection becomes the group's whole group set, and the mediator
        // is told the cluster for the PPM and the genome map; the core genome is told only when
        // the group is core. This runs for every click count.
        if (e1 != null) {
            // アラインメントグループを取得
            GlobalAlignGroup g1 = e1.getGlobalAlignGroup();
            // 選択したアラインメントグループを設定
            globalAlignViewModel.setSelectGlobalAlignGroupSet(g1.getGlobalAlignGroupSet());

            if (g1.isCore()) {
                // 関連するオーソログをハイライトする。
                mediator.selectOrthologGroupOnCoreGenome(g1.getOrthologGroupId());
            }
            // 関連する遺伝情報をハイライトにする。
            mediator.selectClusterOnPPM(e1.getOrganism().getOrganismCode(), e1.getLocusTag());
            mediator.setSelectClusterOnGenomeMap(g1.getCluster());

            // AWT reports a double click as one event with count 1 followed by one with count 2,
            // so the single-click branch has already selected and repainted before this runs.
            if (e.getClickCount() == 2) {
                // ダブルクリック
                if (globalAlignViewModel.isShowGeneInfoOnBrowser()) {
                    // ブラウザで、遺伝子情報を表示する。
                    // URLを生成する。
                    String geneInfoUrl = GeneUrlFacade.getDefaultUrl(clusterTbl, e1.getOrganism()
                            .getOrganismCode(), e1.getLocusTagWithoutDomain());
                    // The URL comes from GeneUrlFacade's default for the organism and the locus
                    // tag without its domain part, and the mediator opens it.
                    mediator.viewUrl(geneInfoUrl);
                } else {
                    // 選択したアラインメントグループとアラインメント要素を中央を移動
                    changeCentralPosition(g1, e1);
                    if (g1.isCore()) {
                        // 選択したオーソロググループを中心にする。
                        mediator.changeCentralPositionOnCoreGenome(g1.getOrthologGroupId());
                    }
                }
            } else {
                // 再描画する
                this.repaint();
            }
        } else {
            // 選択したアラインメント要素が存在しない
            // 生物タイトル
            if (this.isOrganismTitleX(e.getPoint(), organismCode) && e.getClickCount() == 2) {
                // ダブルクリックなら、選択した生物でアラインメントを実行する。
                globalAlignViewModel.setReferenceOrganismCode(organismCode);
                // 生物表示順にRefernceを反映
                globalAlignViewModel.processAfterUpdateOrganism();
                // アラインメント更新フラグを見直す
                globalAlignViewModel.updateAlignGroupStatus();
                // アラインメントを更新
                mediator.updateGlobalAlignMap(true);
            } else {
                // No element was hit. A double click on the organism title x area makes that
                // organism the reference, refreshes the model's organism order and alignment
                // status in that order, and then has the mediator rebuild the alignment with true.
                // Any other click here clears the selection.
                globalAlignViewModel.clearSelectGlobalAlignGroup();
                // 再描画する
                this.repaint();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent e) {
        // isPopupTrigger is true on press on some platforms and on release on Windows, so each
        // platform checks only the event where the trigger arrives.
        if (!OS.isWindows()) {
            if (e.isPopupTrigger()) {
                showPopup(e.getPoint());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent e) {
        if (OS.isWindows()) {
            if (e.isPopupTrigger()) {
                showPopup(e.getPoint());
            }
        }
    }

    /**
     * ポップアップを表示します。
     * 
     * @param point
     */
    private void showPopup(Point point) {
        // A popup opens only over an alignment element, and its items come from GeneUrlFacade for
        // that element's organism and gene id. The panel is passed as the items' listener, so
        // their commands run through actionPerformed.
        GlobalAlignElement globalAlignElement = this.getGlobalAlignElement(point);
        if (globalAlignElement == null) {
            return;
        }
        String organismCode = globalAlignElement.getOrganism().getOrganismCode();
        String geneId = globalAlignElement.getLocusTagWithoutDomain();
        List list = GeneUrlFacade.createUrlMenuList(this, mediator, clusterTbl, organismCode,
                geneId);
        if (!CollectionUtil.isNull(list)) {
            JPopupMenu popup = new JPopupMenu();
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                JMenuItem item = (JMenuItem) iterator.next();
                popup.add(item);
            }
            popup.show(this, point.x, point.y);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved(MouseEvent e) {
        // Hover over an element shows the hand cursor and a tooltip. The gene is read from GeneTbl
        // on each mouse move.
        GlobalAlignElement e1 = getGlobalAlignElement(e.getPoint());
        if (e1 != null) {
            // カーソルは選択可能に変更
            this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            try {
                Gene gene = GeneTbl.readOneGene(e1.getOrganismCode(), e1.getLocusTag());
                String text = e1.getLocusTag();
                if (gene != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("<HTML>");
                    sb.append(e1.getLocusTag());
                    sb.append("<BR>");
                    sb.append(gene.getDescription());
                    sb.append("</HTML>");
                    text = sb.toString();
                }
                // With gene data the tooltip is HTML: the locus tag, a line break, then the
                // description. Without it, the tooltip is the plain locus tag.
                setToolTipText(text);
            } catch (Exception exception) {
                // If the read fails, the tooltip keeps whatever text it had before, and the hand
                // cursor stays.
                logger.warn("Fail to load gene information. " + e1.getOrganismCode(), exception);
            }
        } else {
            // カーソルは通常のカーソルに変更
            this.setCursor(Cursor.getDefaultCursor());
            // A null tooltip text removes the tooltip while the pointer is off any element.
            setToolTipText(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * 指定座標に含まれるアラインメントグループを返します。
     * 
     * @param point
     * @return アラインメントグループ
     */
    private GlobalAlignGroup getGlobalAlignGroup(Point point) {
        // Returns null when no element lies at the point; otherwise it returns the group that owns
        // the element.
        GlobalAlignElement globalAlignElement = getGlobalAlignElement(point);
        if (globalAlignElement == null) {
            return null;
        }
        // アラインメントグループが検索結果
        return globalAlignElement.getGlobalAlignGroup();
    }

    /**
     * 指定座標に含まれるアラインメント要素を返します。
     * 
     * @param point
     * @return アラインメント要素
     */
    private GlobalAlignElement getGlobalAlignElement(Point point) {
        // The organism is found from point.y alone before the renderer searches that row at the
        // point.
        return getGlobalAlignElement(point, searchOrganism(point.y));
    }

    /**
     * 指定座標に含まれるアラインメント要素を返します。
     * 
     * @param point
     * @param organismCode
     * @return アラインメント要素
     */
    private GlobalAlignElement getGlobalAlignElement(Point point, String organismCode) {
        // The renderer does the hit test within the given organism's row, using both coordinates.
        GlobalAlignElement globalAlignElement = globalAlignRenderer.getGlobalAlignElement(
                organismCode, point.x, point.y);
        if (globalAlignElement == null) {
            return null;
        }
        // アラインメント要素が検索結果
        return globalAlignElement;
    }

    /**
     * 指定座標が生物タイトル領域のx座標内であるかのチェックします。
     * 
     * @param point
     * @param organismCode
     * @return 生物タイトル領域のx座標内である場合は、true、それ以外の場合は、false。
     */
    private boolean isOrganismTitleX(Point point, String organismCode) {
        // A null or blank organism code returns false without asking the renderer; the renderer's
        // check looks only at the point.
        if (StringTool.isNull(organismCode)) {
            return false;
        }
        return globalAlignRenderer.isOrganismTitleX(point);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // The event source must implement CommandImpl, as the menu items given this panel as
        // listener are expected to; any other source fails the cast.
        CommandImpl command = (CommandImpl) e.getSource();
        command.execute();
    }

    /**
     * イメージ更新タスクです。
     * 
     */
    private class GlobalAlignImageUpdateTask implements Runnable, ThreadCancelListener {

        // スレッドキャンセルイベントリスナ
        private ThreadCancelListener threadCancelListener;

        /**
         * コンストラクタです。
         */
        GlobalAlignImageUpdateTask() {
            // Each task has its own cancel flag, so cancelling one task never affects a newer one.
            this.threadCancelListener = new DefaultThreadCancelListener();
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            // The image is the visible width wide, matching what updateDrawWidth stored, and the
            // renderer's draw height tall; both are truncated to int.
            double newImageWidth = GlobalAlignPanel.this.getVisibleWidth();
            double newImageHeight = globalAlignRenderer.getDrawHeight();
            // ビュー全体を表示できる大きさの画像を作成
            BufferedImage newImage = new BufferedImage((int) newImageWidth, (int) newImageHeight,
                    BufferedImage.TYPE_3BYTE_BGR);
            // ゲノム比較ビューを描画
            Graphics2D g2 = (Graphics2D) newImage.getGraphics();

            // 背景を白で塗りつぶす
            g2.setColor(Color.white);
            g2.fillRect(0, 0, (int) newImageWidth, (int) newImageHeight);

            // 処理時間測定開始（ミリ秒）
            long start = System.currentTimeMillis();
            // The cancel listener is passed into draw, so the renderer can see a cancel that
            // arrives while it is drawing.
            globalAlignRenderer.draw(g2, threadCancelListener);
            // 処理時間測定終了（ミリ秒）
            long end = System.currentTimeMillis();
            logger.info("Global Alignment Drawing Time:" + (end - start));
            // The context is disposed before the cancel check, so a cancelled task also releases
            // it.
            g2.dispose();

            // スレッドキャンセルされたかチェック
            if (threadCancelListener.isCancel()) {
                // スレッドキャンセルされた場合は何もしません。
                return;
            }

            // A cancelled task has returned already, so only an uncancelled task gets here. It
            // swaps its image in while holding the old image's lock, which paintComponent also
            // takes, then flushes the old one.
            if (image != null) {
                synchronized (image) {
                    // 古いイメージを開放
                    image.flush();
                    image = newImage;
                }
            } else {
                // On the first image there is no old image to lock. The selectable areas are
                // rebuilt after the swap, so hit tests follow the newly drawn layout.
                image = newImage;
            }

            // セレクタブル領域を更新
            globalAlignRenderer.updateSelectableAreaMap();

            // EDTスレッドを利用してコンポーネントを更新
            Runnable r = new Runnable() {
                // Swing components must be changed on the event dispatch thread, so the size
                // change and repaint are handed to invokeLater.
                public void run() {
                    // パネルの見栄えサイズを変更
                    GlobalAlignPanel.this.updatePreferredSize();
                    // スクロールバーを表示するために再描画をする
                    GlobalAlignPanel.this.repaint();
                }
            };
            SwingUtilities.invokeLater(r);
        }

        /**
         * {@inheritDoc}
         */
        public void cancel() {
            // Only sets the flag; the running draw and the post-draw check react to it.
            this.threadCancelListener.cancel();
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCancel() {
            return threadCancelListener.isCancel();
        }
    }
}
