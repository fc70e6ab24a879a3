package cgdp.recog.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that can give a file name the extension of its file type.
 */
public abstract class AbstractFileFilter extends FileFilter {

    /**
     * @return the file name (or path) with this filter's extension
     */
    public abstract String modifiedExtension(String filename);

    /**
     * @return the file's absolute path with this filter's extension
     */
    public String modifiedExtension(File file) {
        // The result is an absolute path even when the File is relative.
        return modifiedExtension(file.getAbsolutePath());
    }
}
