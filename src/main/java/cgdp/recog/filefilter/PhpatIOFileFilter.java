/*
 * Adapts the Phpad SingleFileFilter from FileFilterFactory to java.io.FileFilter by passing every
 * accept call on to it.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

public class PhpatIOFileFilter implements FileFilter {

    private static final SingleFileFilter PHPAD_FILEFILTER = FileFilterFactory
            .createPhpadFileFilter();

    public boolean accept(File target) {
        return PHPAD_FILEFILTER.accept(target);
    }

}
