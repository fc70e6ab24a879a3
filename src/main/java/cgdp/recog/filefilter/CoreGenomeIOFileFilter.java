/*
 * Adapts the core-genome SingleFileFilter from FileFilterFactory to java.io.FileFilter by passing
 * every accept call on to it.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

public class CoreGenomeIOFileFilter implements FileFilter {

    private static final SingleFileFilter COREGENOME_FILEFILTER = FileFilterFactory
            .createCoreGenomeFileFilter();

    public boolean accept(File target) {
        return COREGENOME_FILEFILTER.accept(target);
    }

}
