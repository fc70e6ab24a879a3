package cgdp.recog.set;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A named set of genes or clusters. A stored set is identified by its ID, which names its list
 * file; its key (kind, location and name) tells sets of the same place and name apart.
 */
public abstract class AbstractElementSet {

    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_NEW = 1;

    public static final int STATUS_UPDATE = 2;

    private static long lastId = 0;

    private String id;

    private String name;

    private String location;

    private int setType;

    private List elementList;

    private int elementSize;

    private int status = STATUS_NORMAL;

    private boolean addList = false;

    private Set elementKeySet;

    protected AbstractElementSet(int setType) {
        this.setType = setType;
        this.id = createId();
    }

    private static synchronized String createId() {
        long id = System.currentTimeMillis();
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return String.valueOf(id);
    }

    public String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean equalsLocation(String location) {
        return this.location != null && this.location.equals(location);
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public boolean isGeneSet() {
        return SetType.isGeneSet(setType);
    }

    public boolean isClusterSet() {
        return SetType.isClusterSet(setType);
    }

    /**
     * @return the elements, or null while they are not loaded
     */
    public List getElementList() {
        return elementList;
    }

    public void setElementList(List elementList) {
        this.elementList = elementList;
        this.elementKeySet = null;
        if (elementList != null) {
            this.elementSize = elementList.size();
        }
    }

    /**
     * Appends the elements that the set does not hold yet.
     */
    public void addElementList(List list) {
        Set keySet = getElementKeySet();
        if (elementList == null) {
            elementList = new ArrayList();
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object element = i.next();
            if (keySet.add(getElementKey(element))) {
                elementList.add(element);
            }
        }
        elementSize = elementList.size();
    }

    /**
     * @return the number of elements, also known for sets whose elements are not loaded
     */
    public int getElementSize() {
        return elementList != null ? elementList.size() : elementSize;
    }

    public void setElementSize(int elementSize) {
        this.elementSize = elementSize;
    }

    public boolean isExistElement() {
        return elementList != null;
    }

    /**
     * Reloads the elements of a registered local set from its list file; other sets keep theirs.
     */
    public void updateElementList() {
        if (status != STATUS_NORMAL) {
            return;
        }
        AbstractElementSetFacade facade = getFacade();
        if (new File(facade.getListFilepath(this)).isFile()) {
            setElementList(facade.importElementList(this, false));
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNew() {
        status = STATUS_NEW;
    }

    public void setNormal() {
        status = STATUS_NORMAL;
        addList = false;
    }

    /**
     * Registering then appends the new elements to the stored ones instead of replacing them.
     */
    public void addAddList() {
        addList = true;
    }

    public boolean isAddList() {
        return addList;
    }

    public String getKey() {
        return setType + "\t" + location + "\t" + name;
    }

    /**
     * Takes ID, name, location, kind and elements of the source; status and add mode stay.
     */
    public void copy(AbstractElementSet src) {
        id = src.id;
        name = src.name;
        location = src.location;
        setType = src.setType;
        elementSize = src.getElementSize();
        setElementList(src.elementList == null ? null : new ArrayList(src.elementList));
    }

    /**
     * Puts this set into the list in place of the set with its ID, or else of the set with its
     * key (whose ID, and so list file, it takes over); otherwise appends it.
     */
    public void margeElementSet(List setList) {
        int index = -1;
        for (int i = 0; i < setList.size() && index < 0; i++) {
            if (id.equals(((AbstractElementSet) setList.get(i)).getId())) {
                index = i;
            }
        }
        for (int i = 0; i < setList.size() && index < 0; i++) {
            AbstractElementSet set = (AbstractElementSet) setList.get(i);
            if (getKey().equals(set.getKey())) {
                id = set.getId();
                index = i;
            }
        }
        if (index < 0) {
            setList.add(this);
        } else {
            setList.set(index, this);
        }
    }

    /**
     * Loads the elements first when they are not loaded.
     */
    boolean containsElementKey(String key) {
        return getElementKeySet().contains(key);
    }

    private Set getElementKeySet() {
        if (elementKeySet == null) {
            if (elementList == null) {
                updateElementList();
            }
            Set keySet = new HashSet();
            if (elementList != null) {
                for (Iterator i = elementList.iterator(); i.hasNext();) {
                    keySet.add(getElementKey(i.next()));
                }
            }
            elementKeySet = keySet;
        }
        return elementKeySet;
    }

    /**
     * @return the key that identifies the element within a set
     */
    public abstract String getElementKey(Object element);

    protected abstract AbstractElementSetFacade getFacade();
}
