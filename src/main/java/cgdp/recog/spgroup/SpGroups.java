package cgdp.recog.spgroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The species groups; a species belongs to at most one group.
 */
public class SpGroups {

    private List spGroupList = new ArrayList();

    public List getSpGroupList() {
        return spGroupList;
    }

    public int getSpGroupSize() {
        return spGroupList.size();
    }

    /**
     * @param spMap organism code -> name
     */
    public SpGroup createNewSpGroup(String name, Map spMap) {
        SpGroup spGroup = new SpGroup(name);
        spGroup.addSpMap(spMap);
        spGroupList.add(spGroup);
        return spGroup;
    }

    /**
     * Takes the species out of every group.
     *
     * @return true when a species was removed
     */
    public boolean removeSp(Set codes) {
        boolean changed = false;
        for (Iterator i = spGroupList.iterator(); i.hasNext(); ) {
            changed |= ((SpGroup) i.next()).removeSp(codes);
        }
        return changed;
    }

    public void removeSpGroup(Set spGroupSet) {
        spGroupList.removeAll(spGroupSet);
    }

    /**
     * @param spGroupMap SpGroup -> Collection of the organism codes to take out of it
     * @return true when a species was removed
     */
    public boolean removeSpFromSpGroup(Map spGroupMap) {
        boolean changed = false;
        for (Iterator i = spGroupMap.keySet().iterator(); i.hasNext(); ) {
            SpGroup spGroup = (SpGroup) i.next();
            changed |= spGroup.removeSp((Collection) spGroupMap.get(spGroup));
        }
        return changed;
    }
}
