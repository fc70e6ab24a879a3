/*
 * Adapts the DomClust SingleFileFilter from FileFilterFactory to java.io.FileFilter by passing
 * every accept call on to it.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

public class DomClustIOFileFilter implements FileFilter {

    private static final SingleFileFilter DOMCLUST_FILEFILTER = FileFilterFactory
            .createDomClustFileFilter();

    public boolean accept(File target) {
        return DOMCLUST_FILEFILTER.accept(target);
    }

}
