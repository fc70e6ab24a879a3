package cgdp.recog.util;

/**
 * A table model over a list whose rows can be added, removed and moved (see ListSelectUtil).
 */
public interface ListControlTableModel {

    void addData(Object data);

    Object removeData(int index);

    Object getData(int index);

    /**
     * Exchanges two rows; callers keep the selection in step themselves.
     */
    void swapData(int index1, int index2);

    /**
     * @return the row of the data, -1 when absent
     */
    int indexOf(Object data);
}
