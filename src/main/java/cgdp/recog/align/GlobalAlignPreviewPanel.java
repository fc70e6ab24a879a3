/*
 * Shows a thumbnail of the printed page, scaled so the page's longer side fits a 200 pixel square.
 * updateValue stores the page format and print zoom settings, then createPreviewImage cancels
 * earlier tasks and submits a PreviewImageUpdateTask. That task prints page 0 through
 * GlobalAlignPrintable from a clone of the model carrying the zoom settings, swaps the result in
 * unless cancelled, and repaints on the event thread. paintComponent centres the thumbnail in the
 * square and outlines it.
 */
package cgdp.recog.align;

import cgdp.recog.process.DefaultThreadCancelListener;
import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ゲノム比較ビューの印刷プレビュー画像表示パネルクラスです。
 * 
 */
class GlobalAlignPreviewPanel extends JPanel {

    private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignPreviewPanel.class);

    // 基準サイズ
    private static final double BASE_PANEL_SIZE = 200;

    // モデルクラス
    private PageFormat pageFormat;
    private GlobalAlignViewModel globalAlignViewModel;

    // 縮小表示する際の倍率
    private boolean zoomAuto = true;
    /**
     * Both zoom values go to the model clone as print settings; until updateValue runs they are
     * true and 0.0.
     */
    private double zoomSpecValue;

    // 画像
    private BufferedImage image;
    // タスクセット
    private Set taskSet = new HashSet();

    /**
     * コンストラクタです。
     * 
     * @param globalAlignViewModel
     * @param pageFormat
     */
    GlobalAlignPreviewPanel(GlobalAlignViewModel globalAlignViewModel, PageFormat pageFormat) {
        // モデルクラス
        this.pageFormat = pageFormat;
        this.globalAlignViewModel = globalAlignViewModel;
        // パネルサイズ
        this.setPreferredSize(new Dimension((int) BASE_PANEL_SIZE, (int) BASE_PANEL_SIZE));
    }

    /**
     * 値を更新します。
     * 
     * @param globalAlignViewModel
     * @param pageFormat
     */
    void updateValue(GlobalAlignViewModel globalAlignViewModel, PageFormat pageFormat) {
        // The guard checks the fields already held, not the arguments. If the panel was built with
        // a null page format or model, or the model has no renderer yet, the update is ignored and
        // no image is made.
        if (this.pageFormat == null || this.globalAlignViewModel == null
                || this.globalAlignViewModel.getGlobalAlignRenderer() == null) {
            return;
        }
        this.pageFormat = pageFormat;
        this.globalAlignViewModel = globalAlignViewModel;
        // 縮小表示する際の倍率
        this.zoomAuto = globalAlignViewModel.isPrintZoomAuto();
        this.zoomSpecValue = globalAlignViewModel.getPrintZoomSpecValue();
        this.createPreviewImage();
    }

    /**
     * 値を更新します。
     * 
     * @param zoomAuto
     * @param zoomSpecValue
     * @param pageFormat
     */
    void updateValue(boolean zoomAuto, double zoomSpecValue, PageFormat pageFormat) {
        // Unlike the other overload, this one keeps the current model and changes only the zoom
        // settings and the page format.
        if (this.pageFormat == null || globalAlignViewModel == null
                || globalAlignViewModel.getGlobalAlignRenderer() == null) {
            return;
        }
        this.pageFormat = pageFormat;
        // 縮小表示する際の倍率
        this.zoomAuto = zoomAuto;
        this.zoomSpecValue = zoomSpecValue;
        this.createPreviewImage();
    }

    /**
     * {@inheritDoc}
     */
    protected void paintComponent(Graphics g) {
        if (image == null) {
            return;
        }
        // Example: a 595 by 842 page scales by 200/842, giving a 141 by 200 thumbnail; x starts at
        // (200 - 141) / 2 = 29.5, truncated to 29, and y starts at 0.
        int startPointX = (int) ((BASE_PANEL_SIZE - getPreviewWidth()) / 2);
        int startPointY = (int) ((BASE_PANEL_SIZE - getPreviewHeight()) / 2);

        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(image, startPointX, startPointY, null);
        g.setColor(Color.black);
        // One is subtracted so the outline falls on the image's last pixel row and column, not
        // just outside them.
        g.drawRect(startPointX, startPointY, getPreviewWidth() - 1, getPreviewHeight() - 1);
    }

    /**
     * プレビュー画像の倍率を計算します。
     * 
     * @return
     */
    private double calcZoomScale() {
        double pageWidth = pageFormat.getWidth();
        double pageHeight = pageFormat.getHeight();
        double zoomScale = 1.0;
        // The longer side is scaled to 200; a square page takes the width branch, and both sides
        // become 200.
        if (pageWidth >= pageHeight) {
            // 幅が高さ以上の場合
            zoomScale = BASE_PANEL_SIZE / pageWidth;
        } else {
            // 高さが幅以上の場合
            zoomScale = BASE_PANEL_SIZE / pageHeight;
        }
        return zoomScale;
    }

    /**
     * プレビュー画像の幅を取得します。
     * 
     * @return
     */
    private int getPreviewWidth() {
        double zoomScale = this.calcZoomScale();
        double pageWidth = pageFormat.getWidth();
        // Truncation can make the thumbnail up to one pixel smaller than the exact scaled page.
        return (int) (pageWidth * zoomScale);
    }

    /**
     * プレビュー画像の高さを取得します。
     * 
     * @return
     */
    private int getPreviewHeight() {
        double zoomScale = this.calcZoomScale();
        double pageHeight = pageFormat.getHeight();
        return (int) (pageHeight * zoomScale);
    }

    /**
     * プレビュー画像を生成します。
     */
    private synchronized void createPreviewImage() {
        // 処理中のタスクがあれば止める
        for (Iterator iterator = taskSet.iterator(); iterator.hasNext();) {
            PreviewImageUpdateTask globalAlignImageUpdateTask = (PreviewImageUpdateTask) iterator
                    .next();
            globalAlignImageUpdateTask.cancel();
        }
        taskSet.clear();

        // プレビュー画像更新タスクを起動して、プレビュー画像を更新
        PreviewImageUpdateTask task = new PreviewImageUpdateTask();
        // タスク開始
        ThreadManager threadManager = ThreadManager.getInstance();
        threadManager.execute(task);
        taskSet.add(task);
    }

    /**
     * イメージ更新タスクです。
     * 
     */
    private class PreviewImageUpdateTask implements Runnable, ThreadCancelListener {

        // スレッドキャンセルイベントリスナ
        private ThreadCancelListener threadCancelListener;

        /**
         * コンストラクタです。
         */
        PreviewImageUpdateTask() {
            this.threadCancelListener = new DefaultThreadCancelListener();
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            // A task cancelled before it starts skips all drawing.
            if (threadCancelListener.isCancel()) {
                // スレッドキャンセルされた場合は何もしません。
                return;
            }
            // プレビュー画像の倍率を計算します。
            double zoomScale = calcZoomScale();
            // プレビュー画像を作成
            BufferedImage newImage = new BufferedImage(getPreviewWidth(), getPreviewHeight(),
                    BufferedImage.TYPE_3BYTE_BGR);
            // プレビュー画像を描画
            Graphics2D g2 = (Graphics2D) newImage.getGraphics();
            try {
                // 背景を白で塗りつぶす
                g2.setColor(Color.white);
                // The fill runs before scaling, so it is in plain image pixels; the panel's size
                // is used and is clipped to the image.
                g2.fillRect(0, 0, getWidth(), getHeight());
                // 倍率でスケール
                g2.scale(zoomScale, zoomScale);
                // モデルを複製して印刷設定を反映
                GlobalAlignViewModel copy = (GlobalAlignViewModel) globalAlignViewModel.clone();
                // 縮小表示する際の倍率
                copy.setPrintZoomSpecValue(zoomSpecValue);
                // The print zoom settings go on the clone, so the shared model's own print
                // settings are not changed by a preview.
                copy.setPrintZoomAuto(zoomAuto);
                // Page index 0 is printed into the scaled context, so the thumbnail shows only the
                // first page, and the value print returns is ignored.
                GlobalAlignPrintable printable = new GlobalAlignPrintable(pageFormat, copy);
                // 印刷処理で描画
                printable.print(g2, pageFormat, 0);
                // 倍率で戻す
                g2.scale(1 / zoomScale, 1 / zoomScale);
            } catch (PrinterException e) {
                // After a print failure the partly drawn image, at least the white background, is
                // still swapped in unless the task was cancelled.
                logger.warn("Fail to show genome comparison viewer image.", e);
            } finally {
                g2.dispose();
            }

            // スレッドキャンセルされたかチェック
            if (threadCancelListener.isCancel()) {
                // スレッドキャンセルされた場合は何もしません。
                return;
            }

            // Same swap as in the main panel: the old image is flushed and replaced while its lock
            // is held.
            if (image != null) {
                synchronized (image) {
                    // 古いイメージを開放
                    image.flush();
                    image = newImage;
                }
            } else {
                image = newImage;
            }

            // プレビューパネルを再描画
            Runnable r = new Runnable() {
                public void run() {
                    GlobalAlignPreviewPanel.this.repaint();
                }
            };
            // The repaint is handed to the event dispatch thread because this runs on the
            // ThreadManager's thread.
            SwingUtilities.invokeLater(r);
        }

        /**
         * {@inheritDoc}
         */
        public void cancel() {
            // Only sets the flag; run checks it before drawing and again before swapping the image
            // in.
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
