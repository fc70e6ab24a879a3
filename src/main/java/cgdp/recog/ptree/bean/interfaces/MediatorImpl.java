/*
 * Declares the operations the tree viewer's parts reach through one object. They cover registering
 * parts, reading options, building and showing a tree from a file, redrawing, printing and PDF
 * output, changing style, font, node symbol and colours, choosing directories, and opening or
 * closing dialogs and the version window.
 */
package cgdp.recog.ptree.bean.interfaces;

import cgdp.recog.ptree.bean.Tree;
import cgdp.recog.ptree.bean.data.OptionTbl;

/**
 * The tree viewer's operations; the items, tools and dialogs call these instead of working on
 * each other.
 */
public interface MediatorImpl
{
	void register(Object obj);

	OptionTbl getOptionTbl();

	void exit();

	void setExitAction(int exitAction);

	/**
	 * These two declare Exception, so each caller must handle a failure to read a tree or to show
	 * it.
	 */
	Tree createTreeFromFile(String filePath) throws Exception;

	void updateTreeArea(Tree tree) throws Exception;

	void readDnd(String filePath);

	void updateView();

	void changeWindowSize();

	void openDnd();

	void pageSetup();

	void print();

	void writePdf();

	void redraw();

	void changeTreeStyle(int treeStyle);

	void showLengthOnOff(Object source);

	void changeFontSize(int fontType);

	void changeNodeSymbol(int symbol);

	void setupDialog(int type);

	void saveOption();

	void closeOptionDialog();

	void changeColor(Object component);

	void chooseColor(Object component);

	void chooseInGroupColor(Object component);

	void chooseOutGroupColor(Object component);

	void chooseSpeciesColor(Object component, String speciesName);

	String chooseDirectory(Object component, String dirPath, String defaultPath);

	void versionWindow();

	void closeVersionWindow();
}
