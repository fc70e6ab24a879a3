package cgdp.recog.coregenome;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Places of the core genome files (.coaln) of a project: they lie in the project directory. A
 * new result is named "&lt;domclust name&gt;_&lt;organism count&gt;sp_&lt;core genome id&gt;",
 * a downloaded one by its analysis name.
 */
public class CoreGenomeFileUtil {

    static final String EXTENSION = ".coaln";

    private static final String SP_SEPARATOR = "sp_";

    private CoreGenomeFileUtil() {
    }

    /**
     * @return the path in the selected project for a new result of the server
     */
    public static String getCoreGenomeFilepath(String coreGenomeId, String domClustName, List organismList) {
        // For example, DomClust name "dc", 3 organisms and id "42" give "dc_3sp_42".
        String name = domClustName + "_" + organismList.size() + SP_SEPARATOR + coreGenomeId;
        // The path is in the selected project, not in a given one.
        return createCoreGenomeFilepath(ProjectAccesser.getSelectedProject(), name);
    }

    public static String createCoreGenomeFilepath(Project project, String analysisName) {
        return new File(project.getDirectoryPath(), analysisName + EXTENSION).getPath();
    }

    /**
     * @return the core genome id in the name of a new result of the DomClust result, or null
     */
    static String getCoreGenomeId(String analysisName, String domClustName) {
        // The DomClust name must be followed by "_".
        if (domClustName == null || !analysisName.startsWith(domClustName + "_")) {
            return null;
        }
        String rest = analysisName.substring(domClustName.length() + 1);
        int index = rest.indexOf(SP_SEPARATOR);
        // The id is whatever follows the first "sp_" after the prefix, so "dc_3sp_42" with "dc"
        // gives "42".
        return index == -1 ? null : rest.substring(index + SP_SEPARATOR.length());
    }

    /**
     * @return the lines of a core genome file
     */
    static String[] readLines(String filepath) throws IOException {
        // Splits on LF or CRLF. String.split drops trailing empty lines.
        return FileUtil.readFile(filepath).split("\r?\n");
    }
}
