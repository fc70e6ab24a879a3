/*
 * Lets the user choose a save path in a file chooser and hands that path to an exporter.
 * execute(progress) opens the chooser at the stored export directory and applies the collected
 * filters. It adjusts the extension when the active filter is a SingleFileFilter and asks before
 * overwriting an existing file. It then calls setFilepath and execute on the exporter, and
 * afterwards stores the chosen file's parent directory back into the option values. Any exception
 * is logged and shown to the user, and the finally block always puts the default cursor back.
 */
package cgdp.recog.util;

import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * ファイル出力を実行するクラス。<br>
 * ファイル選択用のダイアログを開く。<br>
 * 既存ファイルの場合、上書きするか確認する。<br>
 *
 */
public class FileExportExecuter extends AbstractThreadProcess {
    /** ロガー */
    private static final ApplicationLogger logger = new ApplicationLogger(FileExportExecuter.class);

    /** 親コンポーネント */
    private Component parent;

    /** ファイル出力を実行するクラス */
    private AbstractFileExporter fileExporter;

    /** FileFilterのList */
    private List fileFilterList = new ArrayList();

    /**
     * コンストラクタ。
     * @param parent 親コンポーネント 
     * @param fileExporter ファイル出力を実行するクラス
     */
    public FileExportExecuter(Component parent, AbstractFileExporter fileExporter) {
        this.parent = parent;
        this.fileExporter = fileExporter;
    }

    /**
     * ファイルフィルタを追加。
     * @param fileFilter 追加するファイルフィルタ
     */
    public void addFileFilter(FileFilter fileFilter) {
        this.fileFilterList.add(fileFilter);
    }

    /**
     * ファイルフィルタのリストをセット。
     * @param fileFilterList ファイルフィルタのリスト
     */
    public void setFileFilterList(List fileFilterList) {
        // The given list is kept as is, not copied, so later addFileFilter calls append to the
        // caller's list.
        this.fileFilterList = fileFilterList;
    }

    /** {@inheritDoc} */
    public void execute() {
        // Runs the same export with a DummyProgressComponent in place of a real progress
        // component.
        this.execute(new DummyProgressComponent());
    }

    /** {@inheritDoc} */
    public void execute(ProgressImpl progress) {
        try {
            OptionValues optionValues = OptionTbl.getInstance().getOptionValues();

            JFileChooser chooser = new JFileChooser(optionValues.getUserExportDir());

            // Each setFileFilter call adds the filter to the chooser and makes it current, so the
            // last filter in the list is the one selected when the dialog opens.
            for (Iterator iter = fileFilterList.iterator(); iter.hasNext();) {
                chooser.setFileFilter((FileFilter) iter.next());
            }

            int value = chooser.showSaveDialog(parent);

            // Cancel or close returns before the wait cursor is set; the finally block still
            // resets the cursor.
            if (value != JFileChooser.APPROVE_OPTION) {
                return;
            }

            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            File file = chooser.getSelectedFile();
            String writePath = file.getAbsolutePath();

            // The filter the user picked in the dialog, not the last one added, decides whether
            // the extension is adjusted.
            if (chooser.getFileFilter() instanceof SingleFileFilter) {
                writePath = ((SingleFileFilter) chooser.getFileFilter()).modifiedExtension(file);
            }

            // The existence check uses the adjusted path, so an existing file that differs only by
            // the added extension also triggers the prompt; declining returns without exporting.
            if (new File(writePath).isFile() && !MessageManager.showConfirmOverwriteMessage(parent,
                    new File(writePath).getName())) {
                return;
            }

            fileExporter.setFilepath(writePath);
            fileExporter.execute();

            // Reached only when the export did not throw, so a failed export leaves the remembered
            // directory unchanged.
            optionValues.setUserExportDir(file.getParent());
        } catch (Exception e) {
            String exceptionMessage = "Fail to export file. ";
            logger.warn(exceptionMessage, e);
            MessageManager.showErrorMessage(parent, exceptionMessage);
        } finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /** {@inheritDoc} */
    public void done() {
        // do nothing
    }
}
