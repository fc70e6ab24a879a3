/*
 * Accepts files of one extension for a Swing chooser, reports its type code and appends the
 * extension to chosen names.
 */
package cgdp.recog.filefilter;

import cgdp.recog.util.AbstractFileFilter;

import java.io.File;

/**
 * 一つの拡張子のファイルを受け付けるファイルフィルタ。
 */
public class SingleFileFilter extends AbstractFileFilter {

    private int filterType;

    private String extension;

    private String description;

    /** ディレクトリも受け付ける場合(ファイル選択ダイアログでの移動用) */
    private boolean acceptDirectory;

    SingleFileFilter(int filterType, String extension, String description, boolean acceptDirectory) {
        this.filterType = filterType;
        this.extension = extension;
        this.description = description;
        this.acceptDirectory = acceptDirectory;
    }

    public boolean accept(File file) {
        // A directory is judged by the flag alone, so a folder named "x.dclst" is rejected when
        // the flag is off.
        if (file.isDirectory()) {
            return acceptDirectory;
        }
        return FileExtension.hasExtension(file, extension);
    }

    public String getDescription() {
        // For example "Gene list file (*.txt)".
        return description + " (*" + extension + ")";
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * @param filename ファイル名またはパス
     * @return フィルタの拡張子を付けた名前(既に付いている場合はそのまま)
     */
    public String modifiedExtension(String filename) {
        // The test ignores case: "out" becomes "out.txt", while "OUT.TXT" is returned as given.
        if (filename.toLowerCase().endsWith(extension)) {
            return filename;
        }
        return filename + extension;
    }
}
