/*
 * Backs a three-column Swing table with a list of files, showing each file's name, a display size
 * and a last update date produced by FileUtil. Callers replace the whole list through setFileList,
 * which copies it and tells listening tables to redraw. Rows are then read back by index with
 * getFile, or located by equality with indexOfFile.
 */
package cgdp.recog.project;

import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel {
    private String[] COLUMN_NAMES = { "Name", "Size", "Last Update" };

    private List fileList = new ArrayList();

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        return fileList.size();
    }

    /**
     * All three columns are declared as String.
     */
    public Class getColumnClass(int column) {
        return String.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        File file = (File) fileList.get(rowIndex);
        if (columnIndex == 0) {
            return file.getName();
        }
        if (columnIndex == 1) {
            return FileUtil.getDisplayFileSize(file);
        }
        if (columnIndex == 2) {
            return FileUtil.getLastUpdateDate(file);
        }
        // Any column index other than 0, 1 or 2 yields null.
        return null;
    }

    public void setFileList(List files) {
        // The incoming list is copied so later changes to the caller's list cannot alter rows
        // without an event, and fireTableDataChanged makes attached tables re-read every row.
        fileList = new ArrayList(files);
        fireTableDataChanged();
    }

    public File getFile(int index) {
        return (File) fileList.get(index);
    }

    public List getFileList() {
        // Returns the internal list itself, so edits made through it fire no table event.
        return fileList;
    }

    /**
     * Linear search with File.equals that returns -1 for null or an absent file, and the first
     * match when duplicates exist.
     */
    public int indexOfFile(File file) {
        int index = -1;
        if (null == file) {
            return index;
        }
        for (int i = 0; i < fileList.size(); i++) {
            File f = (File) fileList.get(i);
            if (f.equals(file)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
