/*
 * Parses the tab-separated export back into SetCondition objects. Lines sharing a set type and
 * name form one condition. The first such line creates the condition and sets its combination,
 * sync and no-match colour, and every line, that one included, adds one ElementSetGroup. Set
 * columns from the ninth on become name-only sets shared by type and name across all lines.
 * getSetConditionList gives the result after execute.
 */
package cgdp.recog.set;

import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the file of SetConditionGroupExporter. The sets are named only: each name becomes one set
 * with that name and no location, for AbstractElementSetFacade.addSetCondition to look up.
 */
public class SetConditionGroupImporter {

    private String filepath;

    /**
     * Conditions in order of their first line.
     */
    private List setConditionList = new ArrayList();

    public SetConditionGroupImporter(String filepath) {
        this.filepath = filepath;
    }

    public void execute() throws IOException {
        Map conditionMap = new HashMap();
        Map setMap = new HashMap();
        List lines = AbstractElementSetFacade.readLines(filepath);
        for (Iterator i = lines.iterator(); i.hasNext();) {
            String line = (String) i.next();
            // Any line starting with the header prefix is skipped, not only the first.
            if (line.startsWith("SET_TYPE\t")) {
                continue;
            }
            List fields = StringTool.splitString(line, "\t");
            // A short line fails the import. Conditions read before it stay in setConditionList.
            if (fields.size() < 8) {
                throw new IOException("Invalid set condition line. [" + line + "]");
            }
            // A non-numeric type throws NumberFormatException rather than IOException.
            int setType = Integer.parseInt((String) fields.get(0));
            String name = (String) fields.get(1);
            // Keyed by type and name, so a gene and a cluster condition with the same name stay
            // apart.
            String conditionKey = setType + "\t" + name;
            SetCondition condition = (SetCondition) conditionMap.get(conditionKey);
            if (condition == null) {
                condition = SetType.isClusterSet(setType) ? (SetCondition) new ClusterSetCondition()
                        : new GeneSetCondition();
                condition.setName(name);
                // Boolean.valueOf gives true only for "true", ignoring case. These three columns
                // are read only from a condition's first line.
                condition.setCombination(Boolean.valueOf((String) fields.get(2)).booleanValue());
                condition.setSyncEnable(Boolean.valueOf((String) fields.get(3)).booleanValue());
                condition.setNoMatchColor(ColorUtil.str2Color((String) fields.get(4)));
                conditionMap.put(conditionKey, condition);
                setConditionList.add(condition);
            }
            ElementSetGroup group = new ElementSetGroup();
            group.setColor(ColorUtil.str2Color((String) fields.get(5)));
            group.setFilterActive(Boolean.valueOf((String) fields.get(6)).booleanValue());
            group.setColorActive(Boolean.valueOf((String) fields.get(7)).booleanValue());
            for (int n = 8; n < fields.size(); n++) {
                String term = (String) fields.get(n);
                // The first character is the marker and the rest is the name. So "!A" and "+A"
                // give the same set A, and any marker other than "!" counts as non-negated.
                String setKey = setType + "\t" + term.substring(1);
                AbstractElementSet set = (AbstractElementSet) setMap.get(setKey);
                if (set == null) {
                    set = SetType.isClusterSet(setType) ? (AbstractElementSet) new ClusterSet()
                            : new GeneSet();
                    set.setName(term.substring(1));
                    setMap.put(setKey, set);
                }
                group.addElementSet(set, term.startsWith("!"));
            }
            condition.addElementSetGroup(group);
        }
    }

    public List getSetConditionList() {
        return setConditionList;
    }
}
