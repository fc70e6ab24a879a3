/*
 * Serializes each taxonomy filter condition of a group to one tab-separated line and parses such
 * text back into a group. Text values pass through append, which blanks tabs and line breaks so
 * they cannot split a field or a line, and writes nothing for null. Reading skips lines with fewer
 * than 13 fields or no organism pair, and a non-numeric number field makes parseInt or parseDouble
 * throw NumberFormatException.
 */
package cgdp.recog.filter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the taxonomy filter conditions into the text stored in the table's settings and back.
 * One line per condition, tab-separated: condition type, active, name, count flag, the four
 * less/more flags (count less, count more, percent less, percent more), the four thresholds
 * (count less, count more, percent less, percent more), taxonomic unit, then organism code and
 * name pairs.
 */
public class FilterConditionParser {

    private static final String DELIMITER = "\t";

    private static final String LINE_SEPARATOR = "\n";

    private FilterConditionParser() {
    }

    public static String condition2Str(TaxFilterConditionGroup group) {
        StringBuffer buf = new StringBuffer();
        for (Iterator it = group.getFilterConditionList().iterator(); it.hasNext();) {
            TaxFilterCondition c = (TaxFilterCondition) it.next();
            // A separator goes before every line but the first, so the text has no trailing
            // newline.
            if (buf.length() != 0) {
                buf.append(LINE_SEPARATOR);
            }
            buf.append(c.getCondition()).append(DELIMITER).append(c.isFilterActive());
            append(buf, c.getName());
            buf.append(DELIMITER).append(c.isCountFlag());
            buf.append(DELIMITER).append(c.isLessCount()).append(DELIMITER).append(c.isMoreCount());
            buf.append(DELIMITER).append(c.isLessPercent()).append(DELIMITER).append(c.isMorePercent());
            buf.append(DELIMITER).append(c.getLessThresholdCount());
            buf.append(DELIMITER).append(c.getMoreThresholdCount());
            buf.append(DELIMITER).append(c.getLessThresholdPercent());
            buf.append(DELIMITER).append(c.getMoreThresholdPercent());
            append(buf, c.getTaxUnit());
            for (Iterator sp = c.getSpList().iterator(); sp.hasNext();) {
                String code = (String) sp.next();
                append(buf, code);
                append(buf, c.getSpName(code));
            }
        }
        return buf.toString();
    }

    /**
     * A name "A\tB" is written as "A B"; a null tax unit leaves an empty field, which
     * str2Condition reads back as null.
     */
    private static void append(StringBuffer buf, String value) {
        buf.append(DELIMITER);
        if (value != null) {
            buf.append(value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
        }
    }

    /**
     * Adds the conditions of the text to the group.
     */
    public static void str2Condition(TaxFilterConditionGroup group, String conditionStr) {
        String[] lines = conditionStr.split(LINE_SEPARATOR);
        for (int i = 0; i < lines.length; i++) {
            // Limit -1 keeps trailing empty fields, so an organism whose name was null still
            // yields a full pair.
            String[] f = lines[i].split(DELIMITER, -1);
            if (f.length < 13) {
                continue;
            }
            int type = Integer.parseInt(f[0]);
            Map spMap = new HashMap();
            // Fields from 13 on are code/name pairs; j + 1 < length drops a code left without a
            // name, so 16 fields give the pair at 13-14 only.
            for (int j = 13; j + 1 < f.length; j += 2) {
                spMap.put(f[j], f[j + 1]);
            }
            if (spMap.isEmpty()) {
                // A condition without organisms is not restored.
                continue;
            }
            String taxUnit = f[12].length() == 0 ? null : f[12];
            // Each restored condition gets DEFAULT_FILTER_ID, since no id is stored in the text.
            group.setFilterCondition(TaxFilterCondition.DEFAULT_FILTER_ID, f[2], type, spMap,
                    Integer.parseInt(f[8]), Integer.parseInt(f[9]),
                    Double.parseDouble(f[10]), Double.parseDouble(f[11]),
                    Boolean.valueOf(f[3]).booleanValue(),
                    Boolean.valueOf(f[4]).booleanValue(), Boolean.valueOf(f[5]).booleanValue(),
                    Boolean.valueOf(f[6]).booleanValue(), Boolean.valueOf(f[7]).booleanValue(),
                    taxUnit);
            // The active flag is set afterwards by looking the condition up by type and default
            // id; if none is found, field 1 is ignored.
            TaxFilterCondition added = group.getFilterCondition(type, TaxFilterCondition.DEFAULT_FILTER_ID);
            if (added != null) {
                added.setFilterActive(Boolean.valueOf(f[1]).booleanValue());
            }
        }
    }
}
