package cgdp.recog.coregenome;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.filefilter.SingleFileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of core genome files (.coaln); folders are shown to move through.
 */
public class CoreGenomeFileFilter extends FileFilter {

    private SingleFileFilter filter = FileFilterFactory.createCoreGenomeFileFilter();

    public boolean accept(File file) {
        // Directories are accepted so the chooser can move through folders.
        return file.isDirectory() || filter.accept(file);
    }

    public String getDescription() {
        return filter.getDescription();
    }
}
