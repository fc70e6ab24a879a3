package cgdp.recog.sort;

/**
 * A cluster or a pattern with its distance score, for the distance sorts.
 */
class ClusterPoint {

    /**
     * A Cluster or a pattern Map; readers cast it back by the kind of distance sort.
     */
    private Object object;

    private int point;

    Object getObject() {
        return object;
    }

    void setObject(Object object) {
        this.object = object;
    }

    int getPoint() {
        return point;
    }

    void setPoint(int point) {
        this.point = point;
    }
}
