package cgdp.recog.ptree.bean.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for PDF files (and folders).
 */
public class PdfFilter extends FileFilter
{
	public boolean accept(File file)
	{
		// Folders are accepted so the chooser can move between them. The extension test ignores
		// case, e.g. "TREE.PDF".
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
	}

	public String getDescription()
	{
		return "PDF (*.pdf)";
	}
}
