/*
 * The singleton gene-set facade fills in the storage hooks of AbstractElementSetFacade. It
 * supplies the conf file path and header, one tab-separated line per set, one directory per
 * location, and the "organismCode:locusTag" line format in both directions. Static helpers import
 * a set from a user file and register it in a progress dialog, list and convert server sets, and
 * filter sets by location. editGeneSet runs GeneSetEditDialog, copies the result back, saves it
 * and refreshes the gene set tree through the mediator.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gene sets: stored in the conf file of DataManager.getGeneSetConfFilepath (columns ID, NAME,
 * LOCATION, COUNT), the genes of each set in conf/gene_set_list/&lt;location&gt;/&lt;ID&gt;, one
 * "organismCode:locusTag" line per gene (the format of gene set files the user imports).
 */
public class GeneSetFacade extends AbstractElementSetFacade {

    /**
     * Created eagerly; the constructor is private, so this is the only instance.
     */
    private static final GeneSetFacade instance = new GeneSetFacade();

    private GeneSetFacade() {
    }

    public static GeneSetFacade getInstance() {
        return instance;
    }

    protected String getConfFilepath() {
        return DataManager.getGeneSetConfFilepath();
    }

    protected String getConfHeader() {
        // Column order must match createConfLine and the field indices 0, 1 and 2 read by
        // createElementSet.
        return "NAME\tLOCATION\tCOUNT";
    }

    protected String createConfLine(AbstractElementSet set) {
        return set.getName() + "\t" + set.getLocation() + "\t" + set.getElementSize();
    }

    protected AbstractElementSet createElementSet(List fields) {
        GeneSet set = new GeneSet();
        set.setName((String) fields.get(0));
        set.setLocation((String) fields.get(1));
        // A count that is not a number throws NumberFormatException.
        set.setElementSize(Integer.parseInt((String) fields.get(2)));
        return set;
    }

    protected String getListDirpath(AbstractElementSet set) {
        return getGeneSetDirpath(set.getLocation());
    }

    private static String getGeneSetDirpath(String location) {
        // Location "p1" gives CONF_DIR + "gene_set_list/p1/" (with the platform separator).
        return Const.CONF_DIR + "gene_set_list" + File.separator + location + File.separator;
    }

    protected String formatElement(Object element) {
        GeneInfo info = (GeneInfo) element;
        // The inverse of parseElement.
        return info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE) + ":" + info.getLocusTag();
    }

    protected Object parseElement(String line) throws IOException {
        // The line is split at its first colon. "eco:b0001" gives organism "eco" and locus tag
        // "b0001", and "eco:b:1" gives locus tag "b:1".
        String text = line.trim();
        int index = text.indexOf(':');
        // Rejects a line with no colon (index -1), a colon first (no organism), or a colon last
        // (no locus tag), such as "eco:".
        if (index <= 0 || index == text.length() - 1) {
            throw new GeneSetIOException("Invalid gene set file. The line is not "
                    + "organism code:locus tag. [" + text + "]");
        }
        return new GeneInfo(text.substring(0, index), text.substring(index + 1));
    }

    protected void updateSetTree(MediatorImpl mediator) {
        mediator.updateGeneSetTree();
    }

    public static void createGeneSetDirectory(String location) {
        FileUtil.createDirectory(getGeneSetDirpath(location));
    }

    /**
     * Reads a gene set file: one gene per line, "organismCode:locusTag".
     */
    public static List getGeneInfoListFromUserFile(String filepath) throws IOException {
        return instance.readElementList(filepath);
    }

    /**
     * Registers a gene set from a file the user chooses.
     */
    public static void createGeneSet(Frame parent, final MediatorImpl mediator)
            throws IOException {
        GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
        dialog.updateValue(ProjectAccesser.getSelectedProject().getProjectName(), true);
        dialog.setVisible(true);
        // On cancel, no file is read and nothing is registered.
        if (dialog.isCanceled()) {
            return;
        }
        GeneSet geneSet = dialog.createGeneSet();
        // The file is read here on the calling thread, before the progress dialog starts. If
        // reading throws IOException, the method ends before any registering.
        List geneInfoList = getGeneInfoListFromUserFile(dialog.getFilepath());
        ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false,
                new GeneSetRegister(parent, geneSet, geneInfoList) {
                    // Runs after registering and refreshes the tree so that the new set appears.
                    public void done() {
                        mediator.updateGeneSetTree();
                    }
                });
    }

    /**
     * @return the genes of each set, by set
     */
    public static Map createSetElementListMap(Collection geneSetC) {
        // Insertion order keeps the collection's order of sets.
        Map map = new LinkedHashMap();
        for (Iterator i = geneSetC.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            map.put(set, getElementList(set));
        }
        return map;
    }

    /**
     * @return the gene sets on the project's server (names and gene counts)
     */
    public static List downloadGeneSetList(Project project) throws IOException {
        // Final so that the anonymous parser can add to it.
        final List setList = new ArrayList();
        AbstractServerResourceAccesser accesser = new AbstractServerResourceAccesser() {
            protected void parseOutputStringData(int kind, String line) {
                List fields = StringTool.splitString(line, "\t");
                // A line with fewer than two tab-separated fields, such as a blank one, is
                // skipped.
                if (fields.size() < 2) {
                    return;
                }
                GeneSet set = new GeneSet();
                // Names arrive URL-encoded, as described at LIST_CONTEXT_PATH. The count is
                // trimmed, and one that is not a number throws NumberFormatException.
                set.setName(decode((String) fields.get(0)));
                set.setLocation(LocationType.NAME_SERVER);
                set.setElementSize(Integer.parseInt(((String) fields.get(1)).trim()));
                setList.add(set);
            }
        };
        accesser.setProject(project);
        accesser.setContextPath(GeneSetDownloader.LIST_CONTEXT_PATH);
        accesser.execute();
        // execute sends each answer line to parseOutputStringData above. A reported error becomes
        // an IOException that carries the accesser's message.
        if (accesser.isError()) {
            throw new IOException(accesser.getMessage());
        }
        return setList;
    }

    /**
     * @return local copies (given location) of the sets, elements kept
     */
    public static List convertServerToLocalSet(List setList, String location) {
        List localSetList = new ArrayList();
        for (Iterator i = setList.iterator(); i.hasNext();) {
            GeneSet set = new GeneSet();
            // Copies the server set, then gives it the local location and marks it new.
            set.copy((AbstractElementSet) i.next());
            set.setLocation(location);
            set.setNew();
            localSetList.add(set);
        }
        return localSetList;
    }

    public List getGeneSetListGlobalCurrectProject() {
        return getGeneSetListGlobalAndSameLocation(
                ProjectAccesser.getSelectedProject().getProjectName());
    }

    /**
     * @return the global sets and those of the location
     */
    public List getGeneSetListGlobalAndSameLocation(String location) {
        List list = new ArrayList();
        for (Iterator i = getElementSetList().iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // Keeps a set if its location is global or equals the given one. For example, with
            // location "p1", a global set and a "p1" set are kept and a "p2" set is dropped.
            if (LocationType.isNameGlobal(set.getLocation()) || set.equalsLocation(location)) {
                list.add(set);
            }
        }
        return list;
    }

    public void editGeneSet(MediatorImpl mediator, GeneSet geneSet) throws IOException {
        // The result is not used; the call comes before the dialog reads the set's element list,
        // and updateValue expects a set whose genes are loaded.
        getElementList(geneSet);
        GeneSetEditDialog dialog = GeneSetEditDialog.getInstance();
        dialog.updateValue(geneSet);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        // The edit is copied into the existing object rather than swapping in the new one. Then
        // the set is saved and the tree is refreshed.
        geneSet.copy(dialog.createGeneSet());
        saveElementSet(geneSet);
        mediator.updateGeneSetTree();
    }
}
