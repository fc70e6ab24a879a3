/*
 * A file chooser that reacts to a change of file filter when its UI is a BasicFileChooserUI. It
 * rewrites the file name the user has typed so its extension matches the new filter, then calls
 * the updateSelectedFile() hook, which subclasses may override. With any other UI, no listeners
 * are added and neither step happens.
 */
package cgdp.recog.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * ファイルフィルタの変更時に、入力中のファイル名の拡張子をフィルタに合わせるファイル選択ダイアログです。
 */
public class CustomFileChooser extends JFileChooser {

	private PropertyChangeListener propertyChangeListener;

	/**
	 * コンストラクタです。<br>
	 *
	 */
	public CustomFileChooser() {
		super();
		init();
	}

	/**
	 * コンストラクタです。<br>
	 *
	 * @param currentDirectory 初期のディレクトリ。
	 */
	public CustomFileChooser(File currentDirectory) {
		super(currentDirectory);
		init();
	}

	/**
	 * コンストラクタです。<br>
	 *
	 * @param currentDirectoryPath 初期のディレクトリ指定文字列。
	 */
	public CustomFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
		init();
	}

	/**
	 * 共通初期化処理です。
	 */
	private void init() {
		// Only the basic UI exposes getFileName and setFileName, which the rewrite needs.
		if (getUI() instanceof BasicFileChooserUI) {
			final BasicFileChooserUI chooserUI = (BasicFileChooserUI) getUI();
			
			//フィルタの変更に反応してファイル名の拡張子を変更する
			propertyChangeListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					if (event.getPropertyName().equals("fileFilterChanged")) {
						String fileName = chooserUI.getFileName(); //現在入力されているファイル名
						// The cast requires the selected filter to be an AbstractFileFilter.
						final AbstractFileFilter fileFilter = (AbstractFileFilter) getFileFilter();
						//ファイル名が入力されている場合
						if (!StringTool.isNull(fileName)) {
							//フィルタ変更の処理が終わった後に実行するためイベントキューに追加
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// The text field is replaced with whatever name the filter's
									// modifiedExtension produces from the captured name.
									chooserUI.setFileName(fileFilter.modifiedExtension(fileName));
								}
							});
						}
					}
				}
			};
			addPropertyChangeListener(propertyChangeListener);
			
			//フィルタの変更時に選択ファイルを更新する
			addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					if (event.getPropertyName().equals("fileFilterChanged")) {
						updateSelectedFile();
					}
				}
			});
			
		}
	}
	
	/**
     * ファイルフィルタが変更された時に呼び出されます。
     * 処理が必要な場合は本メソッドをオーバライドしてください。
     */
	protected void updateSelectedFile() {
		
	}
}
