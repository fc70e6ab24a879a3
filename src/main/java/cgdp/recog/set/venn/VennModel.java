package cgdp.recog.set.venn;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.AbstractSetCombinationModel;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The Venn figure of 1 to 4 sets. An area is named by the set of sets it lies in (its
 * element-set set); its elements are those in exactly these sets. Areas can be selected and
 * coloured.
 */
public class VennModel extends AbstractSetCombinationModel {

    private VennContext vennContext = new VennContext();

    /** The selected areas, as bit patterns (bit i for set i). */
    private Set selectedBitsSet = new TreeSet();

    /**
     * Colours and the selection are keyed by bit pattern, and bit i means the i-th set of
     * getElementSetList. Reordering that list moves them to other areas.
     */
    private Map colorMap = new HashMap();

    /** Element lists by bit pattern; made on first use. */
    private Map bitsElementMap;

    public VennModel(int setType, List elementSetList) {
        super(setType, elementSetList);
    }

    VennContext getVennContext() {
        return vennContext;
    }

    public boolean isEnableShow() {
        int count = getElementSetList().size();
        // The same 1 to 4 range for which VennContext makes shapes.
        return count >= 1 && count <= VennContext.MAX_SET_COUNT;
    }

    /**
     * Sets not in the element set list add no bit. With list [A, B, C], {A, C} gives 0b101 = 5.
     */
    int getBits(Set elementSetSet) {
        int bits = 0;
        List setList = getElementSetList();
        for (int i = 0; i < setList.size(); i++) {
            if (elementSetSet.contains(setList.get(i))) {
                bits |= 1 << i;
            }
        }
        return bits;
    }

    Set getElementSetSet(int bits) {
        Set setSet = new HashSet();
        List setList = getElementSetList();
        for (int i = 0; i < setList.size(); i++) {
            if ((bits & (1 << i)) != 0) {
                setSet.add(setList.get(i));
            }
        }
        return setSet;
    }

    /**
     * @return the sets of the area at the point (empty outside every set)
     */
    public Set getElementSetSet(Point point) {
        return getElementSetSet(vennContext.getBits(point.x, point.y));
    }

    public void addSelectedArea(Point point) {
        int bits = vennContext.getBits(point.x, point.y);
        // A point outside every shape gives 0, which is never stored, so the selection never holds
        // 0.
        if (bits != 0) {
            selectedBitsSet.add(new Integer(bits));
        }
    }

    public boolean containsSelectedArea(Point point) {
        // Outside every shape the pattern is 0, which is never stored, so this returns false.
        return selectedBitsSet.contains(new Integer(vennContext.getBits(point.x, point.y)));
    }

    public void clearSelectedArea() {
        selectedBitsSet.clear();
    }

    /**
     * @return the selected areas, each as its element-set set
     */
    public Set getSelectedElementSetSetSet() {
        Set setSetSet = new HashSet();
        for (Iterator i = selectedBitsSet.iterator(); i.hasNext();) {
            setSetSet.add(getElementSetSet(((Integer) i.next()).intValue()));
        }
        return setSetSet;
    }

    /**
     * Selects the area of the given sets.
     */
    public void addSelectedArea(Set elementSetSet) {
        int bits = getBits(elementSetSet);
        if (bits != 0) {
            selectedBitsSet.add(new Integer(bits));
        }
    }

    Set getSelectedBitsSet() {
        return selectedBitsSet;
    }

    Color getColor(int bits) {
        return (Color) colorMap.get(new Integer(bits));
    }

    /**
     * @return the colour of the area of the given sets, or null
     */
    public Color getColor(Set elementSetSet) {
        return getColor(getBits(elementSetSet));
    }

    /**
     * Colours the area of the given sets; null removes its colour.
     */
    public void setColor(Set elementSetSet, Color color) {
        Integer bits = new Integer(getBits(elementSetSet));
        if (color == null) {
            colorMap.remove(bits);
        } else {
            colorMap.put(bits, color);
        }
    }

    public void removeAllColor() {
        colorMap.clear();
    }

    /**
     * @return the elements in exactly the given sets
     */
    public List getElementList(Set elementSetSet, ClusterTbl clusterTbl) {
        int bits = getBits(elementSetSet);
        List list = (List) getBitsElementMap().get(new Integer(bits));
        // A copy is returned so callers cannot change the cached list. An area with no elements
        // gives an empty list.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /**
     * @return the elements of all the areas
     */
    public List getElementListByAlllElementSetSet(Set elementSetSetSet, ClusterTbl clusterTbl) {
        List list = new ArrayList();
        for (Iterator i = elementSetSetSet.iterator(); i.hasNext();) {
            list.addAll(getElementList((Set) i.next(), clusterTbl));
        }
        // Each key maps to one pattern, so different areas share no element.
        return list;
    }

    /**
     * @return the elements of the selected areas
     */
    public List getElementList(ClusterTbl clusterTbl) {
        return getElementListByAlllElementSetSet(getSelectedElementSetSetSet(), clusterTbl);
    }

    public Map<Integer, List<Object>> getElementListMap(ClusterTbl clusterTbl) {
        // Sorted by bit pattern.
        return new TreeMap<Integer, List<Object>>(getBitsElementMap());
    }

    int getElementCount(int bits) {
        List list = (List) getBitsElementMap().get(new Integer(bits));
        return list == null ? 0 : list.size();
    }

    /**
     * Each element of the sets goes to the area of the sets holding it (matched by key).
     */
    private Map getBitsElementMap() {
        // Built once and nothing in this class resets it, so later changes to the sets' elements
        // are not seen.
        if (bitsElementMap != null) {
            return bitsElementMap;
        }
        Map keyElementMap = new LinkedHashMap();
        Map keyBitsMap = new HashMap();
        List setList = getElementSetList();
        for (int n = 0; n < setList.size(); n++) {
            AbstractElementSet set = (AbstractElementSet) setList.get(n);
            List elementList = AbstractElementSetFacade.getElementList(set);
            for (Iterator i = elementList.iterator(); i.hasNext();) {
                Object element = i.next();
                // Elements are matched by getElementKey, not equals. The element kept for a key is
                // the one from the first set holding it. A key in sets 0 and 2 gets bits 0b101 = 5
                // and keeps set 0's element.
                String key = set.getElementKey(element);
                if (!keyElementMap.containsKey(key)) {
                    keyElementMap.put(key, element);
                }
                Integer bits = (Integer) keyBitsMap.get(key);
                // A key repeated within one set sets the same bit again, so it is counted once.
                keyBitsMap.put(key, new Integer((bits == null ? 0 : bits.intValue()) | (1 << n)));
            }
        }
        bitsElementMap = new HashMap();
        // Iterating the LinkedHashMap keeps each area's list in first-seen order across the sets.
        for (Iterator i = keyElementMap.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            Integer bits = (Integer) keyBitsMap.get(key);
            List list = (List) bitsElementMap.get(bits);
            if (list == null) {
                list = new ArrayList();
                bitsElementMap.put(bits, list);
            }
            list.add(keyElementMap.get(key));
        }
        return bitsElementMap;
    }
}
