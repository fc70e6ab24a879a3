package cgdp.recog.sort;

/**
 * Direction of a sort key: 1 ascending ("Asc"), 2 descending ("Desc").
 */
public class SortOrder {

    public static final int ASC = 1;

    public static final int DESC = 2;

    private SortOrder() {
    }

    public static boolean isAsc(int order) {
        return order == ASC;
    }

    public static boolean isDesc(int order) {
        return order == DESC;
    }

    /**
     * @return the direction of the name "Asc" or "Desc" (ascending for any other name)
     */
    public static int name2Type(String name) {
        // Case is ignored. Null or any unknown name gives ASC: "desc" gives DESC, "down" gives
        // ASC.
        return "Desc".equalsIgnoreCase(name) ? DESC : ASC;
    }
}
