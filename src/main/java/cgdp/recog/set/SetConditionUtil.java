package cgdp.recog.set;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import cgdp.recog.util.StringTool;

/**
 * Helpers for set conditions.
 */
public class SetConditionUtil {

    /**
     * Only static helpers; no instance is made.
     */
    private SetConditionUtil() {
    }

    /**
     * @return the display names of the conditions, joined by ", "
     */
    public static String createSetNameString(Collection setConditionC) {
        // The names keep the iteration order of the collection.
        List nameList = new ArrayList();
        for (Iterator i = setConditionC.iterator(); i.hasNext();) {
            nameList.add(((SetCondition) i.next()).getDisplayName());
        }
        return StringTool.conbineStrList(nameList, ", ");
    }
}
