/*
 * Decides a file's kind from the end of its name, for the filters of this package. The DomClust
 * and core genome checks also need an existing regular file, while the .dat check reads the name
 * alone.
 */
package cgdp.recog.filefilter;

import java.io.File;

/**
 * 拡張子によるファイル種別の判定。
 */
public class FileExtension {

    static final String DOMCLUST = ".dclst";
    static final String DOMCLUST_TAB = ".clusttab";
    static final String COREGENOME = ".coaln";
    static final String DAT = ".dat";
    static final String TXT = ".txt";
    static final String PDF = ".pdf";
    static final String PHPAT = ".phpat";

    private FileExtension() {
    }

    /**
     * @return ファイル名が拡張子 extension (大文字小文字を区別しない) で終わる場合は<code>true</code>
     */
    static boolean hasExtension(File file, String extension) {
        // Only the name is lowercased, so the extension constants must stay lowercase; "Run.DCLST"
        // then matches ".dclst".
        return file.getName().toLowerCase().endsWith(extension);
    }

    public static boolean isDomClustFile(File file) {
        return file.isFile() && hasExtension(file, DOMCLUST);
    }

    public static boolean isCoreGenomeFile(File file) {
        return file.isFile() && hasExtension(file, COREGENOME);
    }

    public static boolean isDatExtention(File file) {
        return hasExtension(file, DAT);
    }
}
