package cgdp.recog.system.property;

import cgdp.recog.bean.Const;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.gene.GeneInfoConfImporter;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Stores and restores the view settings of the ApplicationPropertyAccessable parts.
 * <ul>
 * <li>Settings of a domclust result lie in its directory under the project,
 * {@code <project>/<domclust id>/}: the file {@code application_property} and the parts' own
 * files. Settings not bound to a result lie in {@code Const.CONF_DIR/application_property}.</li>
 * <li>A settings file is UTF-8 text, a header line {@code #category<TAB>key<TAB>value} and one
 * line per setting; tab, line break and backslash in a field are written as \t, \n, \r and \\.</li>
 * <li>The named configurations (ApplicationPropertyConf) of a project are listed in
 * {@code <project>/application_property_conf}, header
 * {@code #name<TAB>key<TAB>domclust_id<TAB>view_id<TAB>create_date<TAB>comment}.</li>
 * </ul>
 */
public class ApplicationPropertyFacade {

    private static final ApplicationLogger logger = new ApplicationLogger(ApplicationPropertyFacade.class);

    private static final String PROPERTY_FILE_NAME = "application_property";

    private static final String CONF_FILE_NAME = "application_property_conf";

    /**
     * The columns must stay in the order writeProperties writes them. The leading # makes
     * readLines skip this line.
     */
    private static final String PROPERTY_HEADER = "#category\tkey\tvalue";

    /**
     * This column order is shared with writeConfList and the field indexes in loadConfList, so
     * change all three together.
     */
    private static final String CONF_HEADER = "#name\tkey\tdomclust_id\tview_id\tcreate_date\tcomment";

    private static final String GENE_INFO_CONF_FILE_NAME = "gene_info";

    /**
     * Only static methods; never instantiated.
     */
    private ApplicationPropertyFacade() {
    }

    /**
     * @return the settings directory (ending with a separator) of the name under the project;
     *         without project the user settings directory
     */
    public static String getPropertyDirectory(Project project, String dirname) {
        // A null project means the user settings directory. Example on Unix: directory "/p" and
        // name "d1" give "/p/d1/"; a null or empty name gives "/p/".
        String dir = project == null ? Const.CONF_DIR : project.getDirectoryPath();
        // The trailing separator lets callers append a file name directly.
        if (!dir.endsWith(File.separator)) dir += File.separator;
        if (!StringTool.isNull(dirname)) dir += dirname + File.separator;
        return dir;
    }

    /**
     * @return the directory that holds the settings of the configuration
     */
    public static String getApplicationPropertyDirpath(Project project, ApplicationPropertyConf conf) {
        return getPropertyDirectory(project, conf.getDomClustId());
    }

    /**
     * Stores the settings of the parts in the settings directory of the name (a domclust id) in
     * the selected project.
     */
    public static void saveProperty(String dirname, List accessableList) throws IOException {
        // With no selected project (null), the settings go under the name in the user settings
        // directory.
        Project project = ProjectAccesser.getSelectedProject();
        String dir = getPropertyDirectory(project, dirname);
        // The domclust directory may not exist yet, and the file cannot be written without it.
        FileUtil.createDirectory(dir);
        save(dir + PROPERTY_FILE_NAME, accessableList, project, dirname);
    }

    public static void saveProperty(String dirname, ApplicationPropertyAccessable accessable)
            throws IOException {
        saveProperty(dirname, Collections.singletonList(accessable));
    }

    /**
     * Stores settings that belong to no domclust result.
     */
    public static void saveProperty(ApplicationPropertyAccessable accessable) throws IOException {
        // Parts receive a null project and a null dirname here.
        save(Const.CONF_DIR + PROPERTY_FILE_NAME, Collections.singletonList(accessable), null, null);
    }

    /**
     * Restores the settings of the parts from the settings directory of the domclust id.
     */
    public static void updateDomClustAccessable(String domClustId, List accessableList) {
        Project project = ProjectAccesser.getSelectedProject();
        // A missing file is not an error; the parts get an empty map.
        update(getPropertyDirectory(project, domClustId) + PROPERTY_FILE_NAME, accessableList,
                project, domClustId);
    }

    public static void updateDomClustAccessable(String domClustId, ApplicationPropertyAccessable accessable) {
        updateDomClustAccessable(domClustId, Collections.singletonList(accessable));
    }

    /**
     * Restores settings that belong to no domclust result.
     */
    public static void updateAccessable(ApplicationPropertyAccessable accessable) {
        update(Const.CONF_DIR + PROPERTY_FILE_NAME, Collections.singletonList(accessable), null, null);
    }

    /**
     * Writes the settings to a file of their own (e.g. an exported organism display setting).
     */
    public static void savePropertyFile(String filepath, List propertyList) throws IOException {
        // Unlike save, nothing is read first, so afterwards the file holds only these settings.
        Map properties = new LinkedHashMap();
        put(properties, propertyList);
        writeProperties(filepath, properties);
    }

    /**
     * @return the values by key of a settings file (empty when there is none)
     */
    public static Map readPropertyFile(String filepath) throws IOException {
        Map result = new HashMap();
        for (Iterator it = readProperties(filepath).entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Index 0 is the category, which is dropped here. Keys are unique across categories.
            result.put(entry.getKey(), ((String[]) entry.getValue())[1]);
        }
        return result;
    }

    private static void save(String filepath, List accessableList, Project project, String dirname)
            throws IOException {
        // Existing settings are read first so that keys of parts not in the list survive. A later
        // part overwrites an earlier one on the same key, and new keys are appended after the
        // file's own.
        Map properties = readProperties(filepath);
        for (Iterator it = accessableList.iterator(); it.hasNext();) {
            ApplicationPropertyAccessable accessable = (ApplicationPropertyAccessable) it.next();
            put(properties, accessable.getPropertyList(project, dirname));
        }
        writeProperties(filepath, properties);
    }

    private static void put(Map properties, List propertyList) {
        // A part without settings leaves the map unchanged.
        if (propertyList == null) return;
        for (Iterator it = propertyList.iterator(); it.hasNext();) {
            ApplicationProperty property = (ApplicationProperty) it.next();
            // A null value deletes the key from the file rather than writing an empty value.
            if (property.getValue() == null) {
                properties.remove(property.getKey());
            } else {
                properties.put(property.getKey(),
                        new String[] {property.getCategory(), property.getValue()});
            }
        }
    }

    private static void update(String filepath, List accessableList, Project project, String dirname) {
        Map propertyMap;
        try {
            // A read failure is logged and treated as no settings, so restoring never throws.
            propertyMap = readPropertyFile(filepath);
        } catch (IOException e) {
            logger.warn("Fail to read the application property. " + filepath, e);
            propertyMap = new HashMap();
        }
        for (Iterator it = accessableList.iterator(); it.hasNext();) {
            ((ApplicationPropertyAccessable) it.next()).updateProperty(propertyMap, project, dirname);
        }
    }

    /**
     * @return category and value by key, in file order
     */
    private static Map readProperties(String filepath) throws IOException {
        Map properties = new LinkedHashMap();
        List lines = readLines(filepath);
        for (Iterator it = lines.iterator(); it.hasNext();) {
            Vector fields = (Vector) it.next();
            // Lines with fewer than three fields are dropped, and extra fields are ignored. For a
            // repeated key the last line's value wins, kept at the first line's position.
            if (fields.size() < 3) continue;
            properties.put(fields.get(1), new String[] {(String) fields.get(0), (String) fields.get(2)});
        }
        return properties;
    }

    private static void writeProperties(String filepath, Map properties) throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append(PROPERTY_HEADER).append(FileUtil.LINE_SEPARETOR);
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String[] value = (String[]) entry.getValue();
            // Written as category, key, value to match PROPERTY_HEADER.
            appendLine(sb, new String[] {value[0], (String) entry.getKey(), value[1]});
        }
        FileUtil.outputFile(sb.toString(), filepath);
    }

    // ------------------------------------------------------------------
    // named configurations

    /**
     * @return the configuration of the name in the project, or null
     */
    public static ApplicationPropertyConf getConf(Project project, String name) {
        try {
            for (Iterator it = loadConfList(project).iterator(); it.hasNext();) {
                ApplicationPropertyConf conf = (ApplicationPropertyConf) it.next();
                // The first configuration whose name matches wins. A read failure is logged and
                // answered with null, as for no match.
                if (conf.equalsName(name)) return conf;
            }
        } catch (IOException e) {
            logger.warn("Fail to read the application property configurations.", e);
        }
        return null;
    }

    /**
     * Adds the configuration to the project's list, replacing one of the same name.
     */
    public static void registerConf(Project project, ApplicationPropertyConf conf) throws IOException {
        List confList = loadConfList(project);
        // Every entry of the same name is removed, so the new one is unique and moves to the end
        // of the list.
        removeConf(confList, conf.getConfName());
        confList.add(conf);
        writeConfList(project, confList);
    }

    /**
     * Removes the configuration of the name from the selected project's list.
     */
    public static void removeConf(String confName) throws IOException {
        Project project = ProjectAccesser.getSelectedProject();
        List confList = loadConfList(project);
        // The file is rewritten only when something was removed.
        if (removeConf(confList, confName)) writeConfList(project, confList);
    }

    /**
     * Records the configuration of the current settings, which ClusterTblCreater.saveCondition
     * has stored in the domclust's settings directory.
     */
    public static void saveConf(Project project, ApplicationPropertyConf conf) throws IOException {
        // Ensures the domclust's settings directory exists before the configuration is listed.
        FileUtil.createDirectory(getApplicationPropertyDirpath(project, conf));
        registerConf(project, conf);
    }

    /**
     * @return true when the file is the result the configuration is named after
     */
    public static boolean equalsConf(File file, ApplicationPropertyConf conf) {
        // Either argument null gives false. The file name is compared without its extension.
        return file != null && conf != null && conf.equalsName(FileUtil.removeExtension(file.getName()));
    }

    private static boolean removeConf(List confList, String confName) {
        boolean removed = false;
        for (Iterator it = confList.iterator(); it.hasNext();) {
            // Removes every match, not only the first.
            if (((ApplicationPropertyConf) it.next()).equalsName(confName)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static List loadConfList(Project project) throws IOException {
        List confList = new ArrayList();
        for (Iterator it = readLines(getPropertyDirectory(project, null) + CONF_FILE_NAME).iterator(); it
                .hasNext();) {
            Vector f = (Vector) it.next();
            // Short lines are skipped. The columns are passed in the order name, domclust_id,
            // view_id, key, comment, create_date, and an empty view_id or create_date becomes
            // null.
            if (f.size() < 6) continue;
            confList.add(new ApplicationPropertyConf((String) f.get(0), (String) f.get(2),
                    empty2Null((String) f.get(3)), (String) f.get(1), (String) f.get(5),
                    empty2Null((String) f.get(4))));
        }
        return confList;
    }

    private static void writeConfList(Project project, List confList) throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append(CONF_HEADER).append(FileUtil.LINE_SEPARETOR);
        for (Iterator it = confList.iterator(); it.hasNext();) {
            ApplicationPropertyConf conf = (ApplicationPropertyConf) it.next();
            // Null fields are written as empty. On reading, only view_id and create_date turn back
            // into null; the rest come back as "".
            appendLine(sb, new String[] {conf.getConfName(), conf.getKey(), conf.getDomClustId(),
                    conf.getDomClustViewId(), conf.getCreateDate(), conf.getComment()});
        }
        FileUtil.outputFile(sb.toString(), getPropertyDirectory(project, null) + CONF_FILE_NAME);
    }

    private static String empty2Null(String str) {
        return str.length() == 0 ? null : str;
    }

    // ------------------------------------------------------------------
    // tab-separated lines

    /**
     * @return the unescaped fields (Vector) of each line but the header
     */
    private static List readLines(String filepath) throws IOException {
        List result = new ArrayList();
        File file = new File(filepath);
        // A missing file gives an empty list, not an exception.
        if (!file.isFile()) return result;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and every line starting with # are skipped, the header included.
                if (line.length() == 0 || line.startsWith("#")) continue;
                // The line is split on raw tabs before unescaping, so an escaped tab cannot split
                // a field.
                Vector fields = StringTool.splitString(line, "\t");
                for (int i = 0; i < fields.size(); i++) {
                    fields.set(i, unescape((String) fields.get(i)));
                }
                result.add(fields);
            }
        } finally {
            // Closed in finally so that a read error does not leave the file open.
            reader.close();
        }
        return result;
    }

    private static void appendLine(StringBuffer sb, String[] fields) {
        for (int i = 0; i < fields.length; i++) {
            if (i != 0) sb.append('\t');
            // Escaping keeps each record on one line with a fixed number of columns.
            sb.append(escape(fields[i]));
        }
        sb.append(FileUtil.LINE_SEPARETOR);
    }

    private static String escape(String str) {
        // Null is written as an empty field.
        if (str == null) return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            // The backslash itself is escaped so that the four characters a, \, t, b are written
            // as a\\tb and read back as those four, not as a tab.
            case '\\': sb.append("\\\\"); break;
            case '\t': sb.append("\\t"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String unescape(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // A backslash before any other character yields that character, so "\x" reads as "x".
            // A backslash at the end of a field is kept.
            if (c == '\\' && i + 1 < str.length()) {
                char n = str.charAt(++i);
                sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------
    // others

    /**
     * @return the gene properties listed in the gene property conf file ("gene_info") of a
     *         settings directory, each limited to the given organisms; properties of none of
     *         them are left out
     */
    public static Set getGeneInfoTitleSetFromConfFile(String dirpath, HashSet organismCodeSet)
            throws IOException {
        Set result = new HashSet();
        String filepath = new File(dirpath, GENE_INFO_CONF_FILE_NAME).getPath();
        // A directory without a gene_info file gives an empty set.
        if (!new File(filepath).isFile()) return result;
        GeneInfoConfImporter importer = new GeneInfoConfImporter(filepath);
        importer.execute();
        for (Iterator it = importer.getInfoTitleList().iterator(); it.hasNext();) {
            GeneInfoTitle title = (GeneInfoTitle) it.next();
            // Narrows each title's own organism set. The titles come from an importer created for
            // this call.
            title.getOrganismCodeSet().retainAll(organismCodeSet);
            if (!title.getOrganismCodeSet().isEmpty()) result.add(title);
        }
        return result;
    }

    /**
     * @return true when the organism's genome is incomplete, i.e. given as contigs (its contig
     *         file is not empty)
     */
    public static boolean isIncompleteOrganismCode(String organismCode) {
        // File.length() is 0 for a missing file, so an organism without a contig file counts as
        // complete.
        return new File(DataManager.getContigFilePath(organismCode)).length() > 0;
    }
}
