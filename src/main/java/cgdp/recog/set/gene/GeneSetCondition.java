package cgdp.recog.set.gene;

import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A condition on gene sets; as a colour it colours each gene by the first colour-active group
 * that holds it.
 */
public class GeneSetCondition extends SetCondition {

    public GeneSetCondition() {
        setSetType(SetType.GENE_SET);
    }

    /**
     * @return the colour of the gene, or null when no colour-active group holds it
     */
    public Color isMatchColor(String organismCode, String locusTag) {
        // Groups are tried in list order, so when several colour-active groups hold the gene the
        // earliest one's colour wins. Inactive groups never colour.
        for (Iterator i = getElementSetGroupList().iterator(); i.hasNext();) {
            ElementSetGroup group = (ElementSetGroup) i.next();
            if (group.isColorActive() && group.isMatchGene(organismCode, locusTag)) {
                return group.getColor();
            }
        }
        return null;
    }

    /**
     * @return the coloured locus tags by colour, in the order of the tags
     */
    public Map getColorLocusTagMap(String organismCode, List locusTagList) {
        // The LinkedHashMap keeps colours in the order first met. A null tag list gives an empty
        // map, and uncoloured tags are left out.
        Map map = new LinkedHashMap();
        if (locusTagList == null) {
            return map;
        }
        for (Iterator i = locusTagList.iterator(); i.hasNext();) {
            String locusTag = (String) i.next();
            Color color = isMatchColor(organismCode, locusTag);
            if (color == null) {
                continue;
            }
            // For example tags A, B, C coloured red, none, red give {red: [A, C]}.
            List list = (List) map.get(color);
            if (list == null) {
                list = new ArrayList();
                map.put(color, list);
            }
            list.add(locusTag);
        }
        return map;
    }
}
