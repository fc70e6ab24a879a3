/*
 * Prints a single page by scaling a fixed logical drawing area of width by height units to fit the
 * printable area of the page. execute() takes the stored page format, or asks the user through the
 * page dialog, then shows the print dialog and prints. The printer job calls back into print(),
 * which paints a white background, translates and scales the graphics, and hands them to the
 * subclass's draw(). A PrinterException is logged and shown as an error message over parent.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * このインスタンスは、印刷を実行する抽象クラスです。<br>
 * このクラスは印刷機能だけを担うので、印刷プレビューはこのクラスが有効になった後、
 * 継承クラスで表示するようにしてください。<br>
 */
public abstract class AbstractPrintExecuter implements Printable {

	/**
	 * Shared by all instances for reporting print failures.
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(AbstractPrintExecuter.class);

	/**
	 * May be null when the two-argument constructor is used; it is only used to place the error
	 * message.
	 */
	private Component parent;
	
	private int width; //論理的な印刷範囲
	
	private int height; //論理的な印刷範囲
	
	/** ページ設定です */
	private PageFormat pageFormat;

	public AbstractPrintExecuter(int width, int height) {
		this(null, width, height);
	}

	public AbstractPrintExecuter(Component parent, int width, int height) {
		this(parent, width, height, null);
	}

	public AbstractPrintExecuter(Component parent, int width, int height, PageFormat pageFormat) {
		this.parent = parent;
		
		this.width = width;
		this.height = height;

		this.pageFormat = pageFormat;
	}
	
	/**
	 * 指定したページ設定を使用します。
	 *
	 * @param pageFormat ページ設定。
	 */
	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/**
	 * 印刷を実行します。
	 */
	public void execute() {
		PrinterJob printerJob = PrinterJob.getPrinterJob();

		PageFormat pageFormat, pf;
		pf = printerJob.defaultPage();
		// A stored format skips the page dialog entirely.
		if (this.pageFormat != null) { //パラメータとしてページ設定を持つ場合
			pageFormat = this.pageFormat;
		} else {
			PageFormat ret = printerJob.pageDialog(pf);

			//キャンセルの場合は返り値が変更されないので終了する
			if (pf == ret) {
				return;
			}

			pageFormat = ret;
		}

		printerJob.setPrintable(this, pageFormat);
		// If the user cancels the print dialog, nothing is printed and no message is shown.
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch (PrinterException ex) {
				String msg = "Fail to print.";
				logger.warn(msg, ex);

				MessageManager.showErrorMessage(parent, msg);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Only page 0 exists; answering NO_SUCH_PAGE for index 1 ends the job after one page.
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}

		Graphics2D g2d = (Graphics2D) graphics;

		//上下左右スペースの幅(まだ平行移動していない状態)
		double tx = pageFormat.getImageableX();
		double ty = pageFormat.getImageableY();

		//印刷描画可能領域
		double pw = pageFormat.getImageableWidth();
		double ph = pageFormat.getImageableHeight();

		//背景を白で塗りつぶす
		graphics.setColor(Color.white);
		// The fill happens before translate(), so the rectangle starts at the paper's corner with
		// the size of the imageable area.
		graphics.fillRect(0, 0, (int)pw, (int)ph);

		//論理単位サイズと物理単位サイズの比
		double zoom = Math.min(pw / getWidth(), ph / getHeight());

		// Translating before scaling keeps the margin offset in page units. With a 468 by 648
		// imageable area and a 1000 by 500 logical size, zoom is min(0.468, 1.296) = 0.468, so the
		// drawing fills the page width and keeps its aspect ratio.
		g2d.translate(tx, ty); //平行移動(補正)
		g2d.scale(zoom, zoom); //拡大縮小(補正)

		//サブクラスに描画を委ねる
		draw(g2d, getWidth(), getHeight());

		//ページが存在することを返す
		return Printable.PAGE_EXISTS;
	}

	/**
	 * 印刷内容の描画を行います。<br>
	 *
	 * @param g2d グラフィックコンテキスト。
	 * @param width 論理的な印刷範囲。
	 * @param height 論理的な印刷範囲。
	 */
	protected abstract void draw(Graphics2D g2d, int width, int height);

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
