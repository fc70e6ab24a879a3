package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;

import java.io.File;
import java.io.IOException;

/**
 * Places of the DomClust files (.dclst) of a project: they lie directly in the project directory.
 */
public class DomClustFileUtil {

    private static final ApplicationLogger logger = new ApplicationLogger(DomClustFileUtil.class);

    static final String EXTENSION = ".dclst";

    private DomClustFileUtil() {
    }

    /**
     * @param filename the file name with extension
     */
    public static String createDomClustFilepath(Project project, String filename) {
        return new File(project.getDirectoryPath(), filename).getPath();
    }

    /**
     * @return a path in the project for a new file of the name (".dclst" is added), with "_2",
     *         "_3"... added to the name when the file exists
     */
    static String createNewDomClustFilepath(Project project, String name) {
        String filepath = createDomClustFilepath(project, name + EXTENSION);
        // For example, if "abc.dclst" exists this tries "abc_2.dclst", then "abc_3.dclst", until a
        // name is free.
        for (int i = 2; new File(filepath).exists(); i++) {
            filepath = createDomClustFilepath(project, name + "_" + i + EXTENSION);
        }
        return filepath;
    }

    /**
     * @return the DomClust file of the project that holds the domclust id, or null
     */
    public static File findDomClustFile(String domClustId, Project project) {
        // listFiles returns null when the directory is missing or unreadable; the loop is then
        // skipped and null is returned.
        File[] files = new File(project.getDirectoryPath()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // The extension check ignores case, so ".DCLST" files are read too.
            if (!files[i].isFile() || !files[i].getName().toLowerCase().endsWith(EXTENSION)) continue;
            try {
                AbstractDomClustImporter importer = AbstractDomClustImporter
                        .createDomClustImporter(files[i].getAbsolutePath());
                // Reading only the parameter lines is enough to get the ID and skips the data.
                importer.setParameterOnly(true);
                importer.execute();
                // The first matching file is returned; listFiles gives no guaranteed order.
                if (domClustId.equals(importer.getDomClustId())) return files[i];
            } catch (IOException e) {
                // An unreadable file is logged and skipped, and the search goes on.
                logger.warn("Fail to read the domclust file. " + files[i], e);
            }
        }
        return null;
    }
}
