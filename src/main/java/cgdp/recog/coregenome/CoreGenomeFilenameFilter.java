/*
 * Accepts only names whose text from the last dot onward is exactly ".coaln", with case counted.
 * "run.coaln" passes, while "run.coaln.bak", "run.COALN" and a name without any dot are rejected.
 */
package cgdp.recog.coregenome;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter filename.
 */
class CoreGenomeFilenameFilter implements FilenameFilter {

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File dir, String name) {
        int lastDotPos = name.lastIndexOf(".");
        if (lastDotPos == -1) {
            return false;
        }
        String ext = name.substring(lastDotPos, name.length());
        if (ext.equals(".coaln")) {
            return true;
        }
        return false;
    }
}
