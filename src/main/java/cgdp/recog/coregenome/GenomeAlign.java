package cgdp.recog.coregenome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A core genome alignment: the ortholog groups in core genome order over the organisms, read from
 * a core genome file (.coaln), with the analysis record of that file.
 */
public class GenomeAlign {

    private String filepath;

    private List organismList = new ArrayList();

    private List orthologGroupList = new ArrayList();

    private CoreGenomeAnalysis coreGenomeAnalysis;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public List getOrganismList() {
        return organismList;
    }

    public void setOrganismList(List organismList) {
        this.organismList = organismList;
    }

    public List getOrthologGroupList() {
        return orthologGroupList;
    }

    public int getOrthologGroupSize() {
        return orthologGroupList.size();
    }

    public OrthologGroup getOrthologGroup(int index) {
        return (OrthologGroup) orthologGroupList.get(index);
    }

    /**
     * @return the index of the group of the id, or -1
     */
    public int indexOfOrthologGroup(String orthologGroupId) {
        // Linear search; the first group with an equal id wins, and a null id gives -1.
        for (int i = 0; i < orthologGroupList.size(); i++) {
            if (getOrthologGroup(i).getOrthologGroupId().equals(orthologGroupId)) {
                return i;
            }
        }
        return -1;
    }

    public void updateOrthologGroupList(List orthologGroupList) {
        // The list is kept as passed, not copied, so later changes by the caller show through
        // here.
        this.orthologGroupList = orthologGroupList;
    }

    /**
     * @return cluster number (Integer) -> List of its OrthologGroup, in alignment order
     */
    public Map createClusterOrthologGroupMap() {
        // Groups are appended in list order, so each list keeps alignment order. The HashMap
        // itself has no order over cluster numbers. An empty group list gives an empty map.
        Map map = new HashMap();
        for (Iterator it = orthologGroupList.iterator(); it.hasNext();) {
            OrthologGroup group = (OrthologGroup) it.next();
            Integer key = new Integer(group.getClusterNo());
            List list = (List) map.get(key);
            if (list == null) {
                list = new ArrayList();
                map.put(key, list);
            }
            list.add(group);
        }
        return map;
    }

    public CoreGenomeAnalysis getCoreGenomeAnalysis() {
        return coreGenomeAnalysis;
    }

    public void setCoreGenomeAnalysis(CoreGenomeAnalysis coreGenomeAnalysis) {
        this.coreGenomeAnalysis = coreGenomeAnalysis;
    }

    public String getCoreGenomeId() {
        // Throws NullPointerException while no analysis is set; GenomeAlignGenerater.execute sets
        // one as its last step.
        return coreGenomeAnalysis.getCoreGenomeId();
    }
}
