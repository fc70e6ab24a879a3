/*
 * Acts as the hub of a tree-viewer window: windows, menu items, toolbar buttons and the tree area
 * register themselves through register, and their actions then call back into one shared instance.
 * Settings live in one OptionTbl that every action reads or updates, and exit writes it back to
 * disk. Actions that touch the main window, the tree area or the paired menu-item/tool controls
 * assume those were registered first; otherwise they fail with a NullPointerException. Most
 * actions catch exceptions and memory errors and report them in a modal error dialog instead of
 * letting them escape to the caller.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.OptionTbl;
import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.filter.PdfFilter;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/**********************************************************
 *
 *	Mediator.java
 *
 *	For Project PTree
 *
 *  Mediator class for PTree
 *
 *  代表的なオペレーションに関しては，Componentから直接メソッドをコールするのではなく，
 *  Mediatorのメソッドをコールする．
 *
 *********************************************************/

public class Mediator implements MediatorImpl
{
	/**
	 * Used only by readDnd, which logs load failures before showing the error message.
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);

	/**
	 * Shared settings; the open-dialog and PDF directories, window bounds, style, font and colours
	 * set here are saved to disk by exit.
	 */
	OptionTbl m_optionTbl;
	/**
	 * Set by setupDialog or register and cleared by closeOptionDialog; saveOption and closeWindows
	 * act on it.
	 */
	OptionDialog m_optionDialog;
	RootedHItem m_rootedHItem;
	RootedHTool m_rootedHTool;
	UnrootedItem m_unrootedItem;
	UnrootedTool m_unrootedTool;
	/**
	 * Menu item and toolbar button for the same toggle; showLengthOnOff keeps the two in the same
	 * state.
	 */
	ShowLengthOnOffItem m_showLenOnOffItem;
	ShowLengthOnOffTool m_showLenOnOffTool;
	PageSetupItem m_pageSetupItem;
	/**
	 * Starts as the printer's default page in clear, is replaced by pageSetup, and is used by both
	 * print and writePdf.
	 */
	PageFormat m_pageFormat;
	PdfItem m_pdfItem;
	PdfTool m_pdfTool;
	RedrawItem m_redrawItem;
	RedrawTool m_redrawTool;
	PtreeMainWindow m_mainWindow;
	VersionWindow m_versionWindow;
	TreeArea m_treeArea;
	/**
	 * Every Process in this list is destroyed by exit before the window closes.
	 */
	ArrayList m_procList;

	/**
	 * When true, chooseFile returns the chosen path as is and skips the .app bundle lookup.
	 */
	boolean m_isWindows;
	/**
	 * 0 makes exit terminate the JVM; any other value makes exit only dispose the main window.
	 */
	int m_exitAction;
	Cursor m_defaultCursor, m_waitCursor;

	/**
	 * clear runs first so every component reference starts null and the cursors and page format
	 * exist; components are filled in later by register.
	 */
	public Mediator(OptionTbl optionTbl)
	{
		clear();
		setOptionTbl(optionTbl);
	}

	/**
	 * Options come from ptree.dat inside baseDir when Utils.isNull rejects baseDir as empty,
	 * otherwise from a default OptionTbl. For example "/opt/app" yields "/opt/app/ptree.dat" on a
	 * "/" separator system. When a recogQuery is given, its in-group and out-group colours
	 * override the loaded ones before the Mediator is built.
	 */
	public static MediatorImpl createInstance(String baseDir, RecogQueryImpl recogQuery)
	{
		OptionTbl optionTbl = null;
		if (!Utils.isNull(baseDir))
			optionTbl = new OptionTbl(baseDir + File.separator + "ptree.dat");
		else
			optionTbl = new OptionTbl();
		if (recogQuery != null)
		{
			OptionValues optionValues = optionTbl.getOptionValues();
			optionValues.setInGroupColor(recogQuery.getInGroupColor());
			optionValues.setOutGroupColor(recogQuery.getOutGroupColor());
		}
		return new Mediator(optionTbl);

	}

	private void clear()
	{
		m_optionDialog = null;
		m_rootedHItem = null;
		m_rootedHTool = null;
		m_unrootedItem = null;
		m_unrootedTool = null;
		m_showLenOnOffItem = null;
		m_showLenOnOffTool = null;
		m_pageSetupItem = null;
		m_pageFormat = PrinterJob.getPrinterJob().defaultPage();
		m_pdfItem = null;
		m_pdfTool = null;
		m_redrawItem = null;
		m_redrawTool = null;
		m_mainWindow = null;
		m_versionWindow = null;
		m_treeArea = null;
		m_procList = new ArrayList();

		// Decides once, at construction, whether chooseFile needs the macOS .app handling.
		m_isWindows = System.getProperty("os.name").startsWith("Windows");
		m_exitAction = 0;
		m_defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		m_waitCursor = new Cursor(Cursor.WAIT_CURSOR);

	}

	private void setPdfButtonEnabled(boolean flag)
	{
		m_pdfItem.setEnabled(flag);
		m_pdfTool.setEnabled(flag);
	}

	private void setRedrawButtonEnabled(boolean flag)
	{
		m_redrawItem.setEnabled(flag);
		m_redrawTool.setEnabled(flag);
	}

	/**
	 * PDF export and redraw are enabled only when the tree area holds a tree with at least one
	 * node; all four PDF/redraw controls and the tree area must already be registered.
	 */
	private void updateButtonEnabled()
	{
		Tree tree = m_treeArea.getTree();
		boolean isEnable = false;
		if (tree != null && tree.size() > 0)
			isEnable = true;
		setPdfButtonEnabled(isEnable);
		setRedrawButtonEnabled(isEnable);
	}

	public static boolean confirmOverwrite(Component component, String fileName)
	{
		return confirmMessage(component, "Overwrite " + fileName + "?");
	}

	/**
	 * Returns true only for Yes; No or closing the dialog both give false.
	 */
	public static boolean confirmMessage(Component component, String messageStr)
	{
		int ret = JOptionPane.showConfirmDialog(component, messageStr,
				"Confirm", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		return (ret == JOptionPane.YES_OPTION);
	}

	/**
	 * Only the option dialog is closed here; the version window is left as is.
	 */
	private void closeWindows()
	{
		closeOptionDialog();
	}

	public void setOptionTbl(OptionTbl optionTbl)
	{
		m_optionTbl = optionTbl;
	}

	public OptionTbl getOptionTbl()
	{
		return m_optionTbl;
	}

	/**
	 * Needs the main window and tree area registered; the new dialog replaces the stored reference
	 * without disposing any earlier one.
	 */
	public void setupDialog(int type)
	{
		m_optionDialog = new OptionDialog(m_mainWindow, m_treeArea, this,
				type, m_mainWindow.getQueryImpl());
	}

	public void closeOptionDialog()
	{
		if (m_optionDialog != null)
		{
			m_optionDialog.dispose();
			m_optionDialog = null;
		}
	}

	/**
	 * The wait cursor is restored on success and in both failure paths. On failure the dialog
	 * stays open and the error is shown over it, so the user can correct the values and retry.
	 */
	public void saveOption()
	{
		try
		{
			m_mainWindow.setCursor(m_waitCursor);
			m_optionDialog.writeOption();
			m_optionDialog.dispose();
			m_mainWindow.setCursor(m_defaultCursor);
		} catch (Exception e)
		{
			m_mainWindow.setCursor(m_defaultCursor);
			JOptionPane.showMessageDialog(m_optionDialog, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			m_mainWindow.setCursor(m_defaultCursor);
			JOptionPane.showMessageDialog(m_optionDialog,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The dialog starts in the remembered DND directory if one is stored, otherwise in the working
	 * directory. Files that CommonProcess.isDND rejects are refused with a message and nothing is
	 * loaded.
	 */
	public void openDnd()
	{
		String openDir;
		if (m_optionTbl.getOptionValues().isExistDndOpenDir())
			openDir = m_optionTbl.getOptionValues().getDndOpenDir();
		else
			openDir = System.getProperty("user.dir");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(openDir));
		fileChooser.setDialogTitle("Read DND File");
		int retValue = fileChooser.showOpenDialog(m_mainWindow);
		if (retValue != JFileChooser.APPROVE_OPTION)
			return;
		File file = fileChooser.getSelectedFile();
		if (!CommonProcess.isDND(file))
		{
			JOptionPane.showMessageDialog(m_mainWindow, "Can't reading "
					+ "'" + file.getName() + "'"
					, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The directory is remembered before the read, so it is kept for next time even if parsing
		// then fails.
		m_optionTbl.getOptionValues().setDndOpenDir(file.getParent());
		readDnd(file.getAbsolutePath());
	}

	// ファイルからtreeを読み取って設定する.
	public Tree createTreeFromFile(String filePath) throws Exception
	{
		// DndData parses the file; a null result is turned into an IllegalArgumentException so
		// callers see one failure path.
		DndData dndData = new DndData();
		dndData.read(filePath);
		Tree tree = dndData.result();
		if (tree == null)
		{
			throw new IllegalArgumentException("Fail to read Tree File.");
		}

		// A panel that is never shown supplies FontMetrics for the configured font, so the tree
		// gets metrics before it is laid out on screen.
		JPanel panel = new JPanel();
		FontMetrics fontMetrics = panel.getFontMetrics(m_optionTbl
				.getFont());
		tree.setFontMetrics(fontMetrics);

		// The tree is named after the file only when the path names an existing regular file;
		// otherwise it keeps whatever name DndData gave it.
		File file = new File(filePath);
		if (file.isFile() && file.exists())
		{
			tree.setName(file.getName());
		}
		return tree;
	}

	// ファイルから読み込んだオブジェクトを使って treeAreaを更新する.
	public void updateTreeArea(Tree tree) throws Exception
	{
		// Performs the same update as the end of readDnd, but with no cursor change or error
		// handling; exceptions reach the caller.
		m_treeArea.setTree(tree);
		updateButtonEnabled();
	}

	/**
	 * Errors such as OutOfMemoryError are caught as well as exceptions, both are logged and
	 * reported with the same message, and the finally block restores the cursor in every case.
	 */
	public void readDnd(String filePath)
	{
		try
		{
			m_mainWindow.setCursor(m_waitCursor);
			Tree tree = createTreeFromFile(filePath);
			m_treeArea.setTree(tree);
			updateButtonEnabled();
		} catch (Exception e)
		{
			String errorMsg = "Fail to update tree view.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		} catch (Error e)
		{
			String errorMsg = "Fail to update tree view.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		} finally
		{
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	/**
	 * 各ノードのサイズに依存しウィンドウサイズを変更する.
	 */
	public void changeWindowSize()
	{
		try
		{
			// Any exception or memory error from the resize is reported in a dialog and the
			// current view is kept.
			m_treeArea.changeWindowSize();
		} catch (Exception e)
		{
			/* 異常終了対処用 */
			e.printStackTrace();
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			/* 異常終了対処用 */
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	// tree style(Rooted/Unrooted) の表示変更.(引数からどちらを表示するか指定する.)
	public void changeTreeStyle(int treeStyle)
	{
		// A request for the current style does nothing. 1 selects rooted and 2 unrooted; any other
		// value leaves both controls unselected. For example, 2 sets the rooted item and tool to
		// false and the unrooted ones to true, then stores 2 before the layout is redone to fit
		// the scroll pane's visible size.
		if (treeStyle == m_optionTbl.getOptionValues().getTreeStyle())
			return;
		boolean isRooted = (treeStyle == 1);
		boolean isUnrooted = (treeStyle == 2);
		m_rootedHItem.setState(isRooted);
		m_unrootedItem.setState(isUnrooted);
		m_rootedHTool.setSelected(isRooted);
		m_unrootedTool.setSelected(isUnrooted);
		m_optionTbl.getOptionValues().setTreeStyle(treeStyle);
		try
		{
			Tree tree = m_treeArea.getTree();
			if (tree != null && tree.size() > 0)
				m_treeArea.changeTreeStyle(m_mainWindow.getScrollPane()
						.getViewport().getExtentSize());
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The control that fired decides the new state: a click on the menu item is copied to the
	 * tool, any other source copies the tool to the item. The option is then read from the item,
	 * which now matches both.
	 */
	public void showLengthOnOff(Object source)
	{
		if (source instanceof ShowLengthOnOffItem)
		{
			m_showLenOnOffTool.setSelected(m_showLenOnOffItem.getState());
		} else
		{
			m_showLenOnOffItem.setState(m_showLenOnOffTool.isSelected());
		}
		m_optionTbl.getOptionValues().setShowLength(
				m_showLenOnOffItem.getState());
		try
		{
			Tree tree = m_treeArea.getTree();
			if (tree != null && tree.size() > 0)
				m_treeArea.showLengthOnOff();
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The option and the rebuilt font are stored even when no tree is loaded, so the next loaded
	 * tree uses them; only a non-empty tree is redrawn.
	 */
	public void changeFontSize(int fontType)
	{
		try
		{
			m_optionTbl.getOptionValues().setFontType(fontType);
			m_optionTbl.createFont();
			Tree tree = m_treeArea.getTree();
			if (tree != null && tree.size() > 0)
				m_treeArea.changeFont(m_optionTbl.getFont());
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);

		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The tree is updated before the option is stored, so if the tree area throws, the option
	 * keeps its old value.
	 */
	public void changeNodeSymbol(int fontType)
	{
		try
		{
			Tree tree = m_treeArea.getTree();
			if (tree != null && tree.size() > 0)
				m_treeArea.changeNodeSymbol(fontType);
			m_optionTbl.getOptionValues().setNodeSymbol(fontType);

		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The component must be a BaseShape; any other type fails the cast and is reported in the
	 * error dialog. Cancelling the chooser returns null and nothing changes.
	 */
	public void changeColor(Object component)
	{
		if (component == null)
			return;
		try
		{
			BaseShape baseShape = (BaseShape) component;
			Color newColor = JColorChooser.showDialog(m_mainWindow,
					"Color palette", baseShape.getColor());
			if (newColor != null)
			{
				baseShape.setColor(newColor);
				Tree tree = m_treeArea.getTree();
				if (tree != null && tree.size() > 0)
					m_treeArea.colorChanged();
			}
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * PrinterJob.pageDialog returns the format it was given when the user cancels, so cancelling
	 * keeps the previous setup.
	 */
	public void pageSetup()
	{
		m_pageFormat = PrinterJob.getPrinterJob().pageDialog(m_pageFormat);
	}

	/**
	 * The user must confirm before the tree area prints with the stored page format.
	 */
	public void print()
	{
		try
		{
			if (!confirmMessage(m_mainWindow, "Print?"))
				return;
			m_treeArea.print(m_pageFormat);
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void writePdf()
	{
		try
		{
			String outDir = m_optionTbl.getOptionValues().getPdfSaveDir();
			// A stored save directory that is missing or not a directory falls back to the working
			// directory.
			if (!new File(outDir).exists() || !new File(outDir).isDirectory())
				outDir = System.getProperty("user.dir");
			// The suggested name replaces the tree name's suffix with .pdf; the extra 1 drops the
			// separator before it. If Utils.getSuffix gives "dnd" for "sample.dnd", 10 - 3 - 1 = 6
			// keeps "sample", giving "sample.pdf".
			String name = m_treeArea.getTree().getName();
			String suffix = Utils.getSuffix(name);

			String fileName;
			if (Utils.isNull(suffix))
				fileName = name + ".pdf";
			else
				fileName = name.substring(0, name.length() - suffix.length() - 1)
						+ ".pdf";
			File selectFile = new File(outDir + "/" + fileName);
			JFileChooser fileChooser = new JFileChooser(outDir);
			fileChooser.setFileFilter(new PdfFilter());
			fileChooser.setDialogTitle("Save PDF File");
			fileChooser.setSelectedFile(selectFile);
			int retValue = fileChooser.showSaveDialog(m_mainWindow);
			if (retValue != JFileChooser.APPROVE_OPTION)
				return;
			File file = fileChooser.getSelectedFile();
			name = file.getName();
			suffix = Utils.getSuffix(name);
			// A chosen name without a pdf suffix, in any case, gets ".pdf" appended; "out.txt"
			// becomes "out.txt.pdf" while "OUT.PDF" is kept.
			if (Utils.isNull(suffix) || !suffix.equalsIgnoreCase("PDF"))
			{
				file = new File(file.getAbsolutePath() + ".pdf");
			}
			boolean fileExists = file.exists();
			if (fileExists && !confirmOverwrite(m_mainWindow, file.getName()))
				return;
			m_mainWindow.setCursor(m_waitCursor);
			// The node symbol is switched to 0 for the PDF output and then set back to the value
			// stored in the options.
			int nodeType = m_optionTbl.getOptionValues().getNodeSymbol();
			m_treeArea.changeNodeVectorSymbol(0);
			m_treeArea.writePdf(file.getAbsolutePath(), m_pageFormat);
			m_treeArea.changeNodeVectorSymbol(nodeType);
			// The save directory is remembered only after the PDF has been written.
			m_optionTbl.getOptionValues().setPdfSaveDir(file.getParent());
			m_mainWindow.setCursor(m_defaultCursor);
		} catch (Exception e)
		{
			m_mainWindow.setCursor(m_defaultCursor);
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (Error e)
		{
			e.printStackTrace();
			m_mainWindow.setCursor(m_defaultCursor);
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Runs the same layout as changeTreeStyle without changing the style, fitting the tree to the
	 * current visible size of the scroll pane.
	 */
	public void redraw()
	{
		try
		{
			Tree tree = m_treeArea.getTree();
			if (tree != null && tree.size() > 0)
				m_treeArea.changeTreeStyle(m_mainWindow.getScrollPane()
						.getViewport().getExtentSize());
		} catch (Exception e)
		{
			/* 異常終了対処用 */
			e.printStackTrace();
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			/* 異常終了対処用 */
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The start directory is chosen in three cases: with no filePath, defaultPath if it is an
	 * existing directory, else the working directory; with an existing file, that file's parent,
	 * and the file is preselected; otherwise the same fallback as the first case, and filePath is
	 * dropped so nothing is preselected. Returns null on cancel.
	 */
	public String chooseFile(Object component, String filePath,
			String defaultPath, Object fileFilter)
	{
		String path;
		if (Utils.isNull(filePath))
		{
			if (!Utils.isNull(defaultPath)
					&& new File(defaultPath).exists()
					&& new File(defaultPath).isDirectory())
				path = defaultPath;
			else
				path = System.getProperty("user.dir");
		} else if (new File(filePath).exists() && new File(filePath).isFile())
		{
			path = new File(filePath).getParent();
		} else
		{
			if (!Utils.isNull(defaultPath)
					&& new File(defaultPath).exists()
					&& new File(defaultPath).isDirectory())
				path = defaultPath;
			else
				path = System.getProperty("user.dir");
			filePath = null;
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(path));
		fileChooser.setDialogTitle("Select file");
		if (!Utils.isNull(filePath))
			fileChooser.setSelectedFile(new File(filePath));
		if (fileFilter != null)
			fileChooser.setFileFilter((FileFilter) fileFilter);
		fileChooser.setApproveButtonText("OK");
		int ret = fileChooser.showOpenDialog((Component) component);
		if (ret != JFileChooser.APPROVE_OPTION)
			return null;

		if (m_isWindows)
			return fileChooser.getSelectedFile().getAbsolutePath();
		// .appでプログラムを選択されても対位置が出来るような処置
		File selFile = fileChooser.getSelectedFile();
		String selectedFilePath = selFile.getAbsolutePath();
		if (!selFile.isDirectory() || !selectedFilePath.endsWith(".app"))
			return selectedFilePath;

		// A directory ending in ".app" resolves to the executable inside its bundle when that file
		// exists. For example "/Applications/Foo.app" drops its 4 characters ".app" to get "Foo"
		// and returns "/Applications/Foo.app/Contents/MacOS/Foo"; otherwise the directory path
		// itself is returned.
		String name = selFile.getName().substring(0,
				selFile.getName().length() - 4);
		String path2 = selFile.getAbsolutePath() + File.separator + "Contents"
				+ File.separator + "MacOS" + File.separator + name;
		if (new File(path2).isFile())
			return path2;
		return selectedFilePath;
	}

	/**
	 * dirPath falls back to defaultPath or the working directory when empty or not an existing
	 * directory. The chooser then opens in its parent, with dirPath selected, so the directory
	 * appears as an entry; a path with no parent opens in itself. Returns null on cancel.
	 */
	public String chooseDirectory(Object component, String dirPath,
			String defaultPath)
	{
		if (Utils.isNull(dirPath))
		{
			if (!Utils.isNull(defaultPath)
					&& new File(defaultPath).exists()
					&& new File(defaultPath).isDirectory())

				dirPath = defaultPath;
			else
				dirPath = System.getProperty("user.dir");
		} else if (!new File(dirPath).exists()
				|| !new File(dirPath).isDirectory())
		{
			if (!Utils.isNull(defaultPath)
					&& new File(defaultPath).exists()
					&& new File(defaultPath).isDirectory())
				dirPath = defaultPath;
			else
				dirPath = System.getProperty("user.dir");
		}
		JFileChooser fileChooser = new JFileChooser();
		File file = new File(dirPath);
		File parentFile = null;
		if (file.getParent() != null)
			parentFile = new File(file.getParent());
		if (parentFile != null && parentFile.isDirectory())
			fileChooser.setCurrentDirectory(parentFile);
		else
			fileChooser.setCurrentDirectory(file);
		fileChooser.setDialogTitle("Select directory");
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setSelectedFile(new File(dirPath));
		int ret = fileChooser.showDialog((Component) component, "OK");
		if (ret == JFileChooser.APPROVE_OPTION)
			return fileChooser.getSelectedFile().getAbsolutePath();
		return null;
	}

	/**
	 * Only the component's background changes; nothing is stored in the options.
	 */
	public void chooseColor(Object component)
	{
		Component compo = (Component) component;
		Color newColor = JColorChooser.showDialog(compo, "Color palette",
				compo.getBackground());
		if (newColor != null)
			compo.setBackground(newColor);
	}

	/**
	 * The chosen colour is stored as a string from ColorButton.color2Str in the in-group option
	 * and the tree area is repainted; a failed cast or repaint is reported in a dialog.
	 */
	public void chooseInGroupColor(Object component)
	{
		try
		{
			Component compo = (Component) component;
			Color newColor = JColorChooser.showDialog(compo, "Color palette",
					compo.getBackground());
			if (newColor != null)
			{
				compo.setBackground(newColor);
				String colorStr = ColorButton.color2Str(newColor);
				m_optionTbl.getOptionValues().setInGroupColor(colorStr);
				m_treeArea.colorChanged();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Works like chooseInGroupColor but stores the out-group colour option.
	 */
	public void chooseOutGroupColor(Object component)
	{
		try
		{
			Component compo = (Component) component;
			Color newColor = JColorChooser.showDialog(compo, "Color palette",
					compo.getBackground());
			if (newColor != null)
			{
				compo.setBackground(newColor);
				String colorStr = ColorButton.color2Str(newColor);
				m_optionTbl.getOptionValues().setOutGroupColor(colorStr);
				m_treeArea.colorChanged();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The colour is stored in the tree area's species map keyed by speciesName, replacing any
	 * earlier entry for that name; it is not written to the option table.
	 */
	public void chooseSpeciesColor(Object component, String speciesName)
	{
		try
		{
			Component compo = (Component) component;
			Color newColor = JColorChooser.showDialog(compo, "Color palette",
					compo.getBackground());
			if (newColor != null)
			{
				compo.setBackground(newColor);
				String colorStr = ColorButton.color2Str(newColor);
				m_treeArea.getSpeciesColorMap().put(speciesName, colorStr);
				m_treeArea.colorChanged();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void setExitAction(int exitAction)
	{
		m_exitAction = exitAction;
	}

	/**
	 * Window bounds are copied into the options and the options written first. A write failure is
	 * shown but does not stop the exit. Child processes and the option dialog are then closed
	 * before the JVM exits or the window is disposed, as m_exitAction decides.
	 */
	public void exit()
	{
		Rectangle rect = m_mainWindow.getBounds();
		OptionValues optionValues = m_optionTbl.getOptionValues();
		optionValues.setMainWindowX(rect.x);
		optionValues.setMainWindowY(rect.y);
		optionValues.setMainWindowW(rect.width);
		optionValues.setMainWindowH(rect.height);

		try
		{
			m_optionTbl.writeOption();
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		for (Iterator p = m_procList.iterator(); p.hasNext();)
		{
			Process proc = (Process) p.next();
			proc.destroy();
		}
		closeWindows();
		if (m_exitAction == 0)
			System.exit(0);
		else
			m_mainWindow.dispose();

	}

	/**
	 * Repaints the tree with its current colours, reporting any failure in a dialog.
	 */
	public void updateView()
	{
		try
		{
			m_treeArea.colorChanged();
		} catch (Exception e)
		{
			/* 異常終了対処用 */
			e.printStackTrace();
			JOptionPane.showMessageDialog(m_mainWindow, e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (OutOfMemoryError e)
		{
			/* 異常終了対処用 */
			JOptionPane.showMessageDialog(m_mainWindow,
					"Out of memory error occured.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Any open version window is disposed first, so at most one is referenced at a time.
	 */
	public void versionWindow()
	{
		if (m_versionWindow != null)
			closeVersionWindow();
		m_versionWindow = new VersionWindow(this);
	}

	public void closeVersionWindow()
	{
		if (m_versionWindow != null)
		{
			m_versionWindow.dispose();
			m_versionWindow = null;
		}
	}

	/**
	 * Sets column 0 to true in every row; components that are not a JTable are ignored.
	 */
	public void allSelect(Object component)
	{
		if (component instanceof JTable)
		{
			JTable table = (JTable) component;
			int rowCount = table.getRowCount();
			for (int i = 0; i < rowCount; i++)
			{
				Boolean boolVal = new Boolean(true);
				table.setValueAt(boolVal, i, 0);
			}
		}
	}

	/**
	 * Flips the Boolean in column 0 of every row, so column 0 must hold Boolean values.
	 */
	public void reverseSelect(Object component)
	{
		if (component instanceof JTable)
		{
			JTable table = (JTable) component;
			int rowCount = table.getRowCount();
			for (int i = 0; i < rowCount; i++)
			{
				boolean boolValue = !((Boolean) table.getValueAt(i, 0))
						.booleanValue();
				Boolean boolVal = new Boolean(boolValue);
				table.setValueAt(boolVal, i, 0);
			}
		}
	}

	/**
	 * Stores the object by runtime type; the first matching instanceof wins, and registering a
	 * second object of the same type replaces the first. Unrecognised types are only printed.
	 */
	public void register(Object obj)
	{
		if (obj instanceof OptionDialog)
			m_optionDialog = (OptionDialog) obj;
		else if (obj instanceof RootedHItem)
			m_rootedHItem = (RootedHItem) obj;
		else if (obj instanceof RootedHTool)
			m_rootedHTool = (RootedHTool) obj;
		else if (obj instanceof UnrootedItem)
			m_unrootedItem = (UnrootedItem) obj;
		else if (obj instanceof UnrootedTool)
			m_unrootedTool = (UnrootedTool) obj;
		else if (obj instanceof ShowLengthOnOffItem)
			m_showLenOnOffItem = (ShowLengthOnOffItem) obj;
		else if (obj instanceof ShowLengthOnOffTool)
			m_showLenOnOffTool = (ShowLengthOnOffTool) obj;
		else if (obj instanceof PdfItem)
			m_pdfItem = (PdfItem) obj;
		else if (obj instanceof PdfTool)
			m_pdfTool = (PdfTool) obj;
		else if (obj instanceof RedrawItem)
			m_redrawItem = (RedrawItem) obj;
		else if (obj instanceof RedrawTool)
			m_redrawTool = (RedrawTool) obj;
		else if (obj instanceof PtreeMainWindow)
			m_mainWindow = (PtreeMainWindow) obj;
		else if (obj instanceof TreeArea)
			m_treeArea = (TreeArea) obj;
		else
			System.out.println("Can't register: " + obj.getClass());
	}

}
