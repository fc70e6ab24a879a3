/*
 * A java.io.FileFilter that accepts a file only when FileExtension says it has a dat extension.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

public class DatIOFileFilter implements FileFilter {

    public DatIOFileFilter() {
    }

    public boolean accept(File target) {
        return FileExtension.isDatExtention(target);
    }

}
