package cgdp.recog.coregenome;

import cgdp.recog.util.StringTool;

import java.util.Collections;
import java.util.Iterator;

/**
 * Searches the core genome view for an ortholog group whose gene (of a shown organism) has the
 * keyword in its gene name, locus tag or both. A search again with the same keyword finds the
 * next group; the group found is selected.
 */
public class CoreGenomeSearch {

    static final int TYPE_GENE_NAME = 1;

    static final int TYPE_LOCUS_TAG = 2;

    private CoreGenomeViewModel coreGenomeViewModel;

    private String keyword;

    /**
     * Any value other than 1 or 2 searches both gene name and locus tag, because matches() only
     * excludes a field for the other type.
     */
    private int searchType = 3;

    /**
     * -1 before the first search and after a miss, so the next search starts at group 0.
     */
    private int orthologGroupIndex = -1;

    CoreGenomeSearch(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @param searchType 1: gene name, 2: locus tag, 3: both
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * @return the index of the group found, -1 when none
     */
    public int getOrthologGroupIndex() {
        return orthologGroupIndex;
    }

    public void execute() {
        int size = coreGenomeViewModel.getOrthologGroupSize();
        // The last hit is remembered so the search goes on after it. The index is reset first, so
        // an empty keyword or no match leaves -1.
        int last = orthologGroupIndex;
        orthologGroupIndex = -1;
        if (StringTool.isNull(keyword)) {
            return;
        }
        // Trimmed and lowercased once here; contains() lowercases only the text side.
        String key = keyword.trim().toLowerCase();
        // Visits each group once, starting after the last hit and wrapping, with the last hit
        // itself checked last. For example, size 5 and last 3 visit 4, 0, 1, 2, 3. With no groups
        // the loop does not run.
        for (int i = 1; i <= size; i++) {
            int index = (last + i + size) % size;
            OrthologGroup group = coreGenomeViewModel.getOrthologGroup(index);
            if (matches(group, key)) {
                orthologGroupIndex = index;
                coreGenomeViewModel.setSelectedOrthologGroupIdSet(Collections
                        .singleton(group.getOrthologGroupId()));
                return;
            }
        }
    }

    private boolean matches(OrthologGroup group, String key) {
        for (Iterator it = coreGenomeViewModel.getViewOrganismCodeList().iterator(); it.hasNext();) {
            // Only organisms shown in the view count. A group with no gene of an organism is
            // skipped for that organism.
            OrthologSpNode node = group.getOrthologSpNode((String) it.next());
            if (node == null) {
                continue;
            }
            for (Iterator genes = node.getGeneInfoList().iterator(); genes.hasNext();) {
                CoreGenomeGeneInfo info = (CoreGenomeGeneInfo) genes.next();
                if (searchType != TYPE_LOCUS_TAG && contains(info.getGeneName(), key)
                        || searchType != TYPE_GENE_NAME && contains(info.getLocusTag(), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().indexOf(key) != -1;
    }
}
