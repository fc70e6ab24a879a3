package cgdp.recog.set;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileUtil;

import java.io.IOException;
import java.util.Iterator;

/**
 * Writes the set conditions of a group as a tab-separated file, one line per element-set group
 * after a header line: SET_TYPE, NAME, COMBINATION, SYNC, NO_MATCH_COLOR (of the condition),
 * COLOR, FILTER_ACTIVE, COLOR_ACTIVE (of the group), then one column per set of the group: its
 * name after "+", or after "!" when the group takes the set's complement.
 */
public class SetConditionGroupExporter {

    static final String HEADER = "SET_TYPE\tNAME\tCOMBINATION\tSYNC\tNO_MATCH_COLOR\tCOLOR"
            + "\tFILTER_ACTIVE\tCOLOR_ACTIVE\tSETS";

    private String filepath;

    private SetConditionGroup setConditionGroup;

    public SetConditionGroupExporter(String filepath, SetConditionGroup setConditionGroup) {
        this.filepath = filepath;
        this.setConditionGroup = setConditionGroup;
    }

    public void execute() throws IOException {
        // The header comes first; the importer skips any line that starts with "SET_TYPE\t".
        StringBuffer text = new StringBuffer(HEADER).append(FileUtil.LINE_SEPARETOR);
        Iterator i = setConditionGroup.getSetConditionList().iterator();
        while (i.hasNext()) {
            SetCondition condition = (SetCondition) i.next();
            // A condition with no groups writes no line, so it is absent from the file.
            Iterator g = condition.getElementSetGroupList().iterator();
            while (g.hasNext()) {
                ElementSetGroup group = (ElementSetGroup) g.next();
                // The condition columns repeat on every group line. The importer takes them from
                // the first line of each set type and name pair.
                text.append(condition.getSetType()).append("\t");
                text.append(condition.getName()).append("\t");
                text.append(condition.isCombination()).append("\t");
                text.append(condition.isSyncEnable()).append("\t");
                text.append(ColorUtil.color2Str(condition.getNoMatchColor())).append("\t");
                text.append(ColorUtil.color2Str(group.getColor())).append("\t");
                text.append(group.isFilterActive()).append("\t");
                // There is no tab after the eighth column. Each set column brings its own leading
                // tab, so a group with no sets has exactly eight columns.
                text.append(group.isColorActive());
                for (Iterator s = group.getElementSetList().iterator(); s.hasNext();) {
                    AbstractElementSet set = (AbstractElementSet) s.next();
                    text.append("\t").append(group.isNot(set) ? "!" : "+").append(set.getName());
                }
                text.append(FileUtil.LINE_SEPARETOR);
            }
        }
        // The whole text is built in memory and written once, so nothing is written if building
        // the text throws.
        FileUtil.outputFile(text.toString(), filepath);
    }
}
