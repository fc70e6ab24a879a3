/*
 * Reorders an alignment's ortholog groups cluster by cluster, using the genome positions of the
 * reference organism's genes. sortCluster gathers, for each cluster number, the position of the
 * first reference gene of each group and reduces them to one cluster position. It then sorts the
 * clusters by that position in ascending order and rebuilds the group list from the alignment's
 * cluster-to-groups map. While rebuilding, each cluster's groups get the cluster's rank, and they
 * are reversed with their directions flipped when the reference genes mostly run backwards. The
 * new list goes back through updateOrthologGroupList, so the alignment itself holds the result.
 */
package cgdp.recog.coregenome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterSorter {

    /**
     * Largest gap between consecutive reference gene positions that still counts as a step when
     * voting on a cluster's direction; wider jumps are ignored.
     */
    private static final double CLUSTER_DIRECTION_CUTOFF_POSITION_LENGTH = 10f;
    private GenomeAlign genomeAlign;
    private String referenceOrganismCode;

    ClusterSorter(GenomeAlign genomeAlign, String referenceOrganismCode) {
        this.genomeAlign = genomeAlign;
        this.referenceOrganismCode = referenceOrganismCode;
    }

    void sortCluster() {
        Map map = new HashMap();

        // create ClusterPosition
        Iterator it = genomeAlign.getOrthologGroupList().iterator();
        while (it.hasNext()) {
            OrthologGroup group = (OrthologGroup) it.next();

            int clusterNo = group.getClusterNo();

            ClusterPosition position =
                (ClusterPosition) map.get(new Integer(clusterNo));
            // A cluster is created the first time its number appears, even when none of its groups
            // has a reference gene; such a cluster keeps position 0.
            if (position == null) {
                position = new ClusterPosition(clusterNo);
                map.put(new Integer(clusterNo), position);
            }

            // cluster position
            OrthologSpNode node =
                group.getOrthologSpNode(referenceOrganismCode);
            if (node != null) {
                List geneInfoList = node.getGeneInfoList();

                // TODO その種株に存在する遺伝子のオルソロググループをつかう
                // (入出力も変更必要。カンマ区切りで）
                CoreGenomeGeneInfo geneInfo =
                    (CoreGenomeGeneInfo) geneInfoList.get(0);
                // Only the first gene of the reference node gives the group's position.
                double position_point = geneInfo.getPosition();
                position.addPosition(position_point);
            }
        }

        List positionList = new ArrayList(map.values());
        // Positions must be computed before sorting, because the comparator reads only the stored
        // clusterPosition value.
        calcClusterPosition(positionList);
        Collections.sort(positionList, new ClusterPositionComparator());

        // check
        List clusterNoList = new ArrayList();
        it = positionList.iterator();
        while (it.hasNext()) {
            ClusterPosition position = (ClusterPosition) it.next();

            clusterNoList.add(new Integer(position.getClusterNo()));
        }

        // ortholog group
        List sortedOrthologGroupList = sortOrthologGroup(positionList);

        genomeAlign.updateOrthologGroupList(sortedOrthologGroupList);
    }

    /**
     * Walks the clusters in sorted order, so count is each cluster's zero-based rank, and the
     * cluster with the lowest position gets 0. Each cluster's groups are appended in their map
     * order, or in reverse.
     */
    private List sortOrthologGroup(List positionList) {
        Map orthologGroupMap = genomeAlign.createClusterOrthologGroupMap();

        int count = 0;
        List newList = new ArrayList();
        Iterator it = positionList.iterator();
        while (it.hasNext()) {
            ClusterPosition position = (ClusterPosition) it.next();

            List list =
                (List) orthologGroupMap.get(new Integer(position
                        .getClusterNo()));
            setClusterPosition(list, count);
            // Reverses the list taken from the map in place, so the reversed order is what gets
            // appended.
            updateOrthologGroupDirection(list);
            newList.addAll(list);

            count++;
        }

        return newList;
    }

    private void setClusterPosition(List list, int count) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            OrthologGroup group = (OrthologGroup) it.next();

            group.setClusterPosition(count);
        }
    }

    private void updateOrthologGroupDirection(List list) {
        int direction = calcClusterDirection(list);
        //TODO 配列全体の向きにするべき。
        if (direction < 0) {
            // change direction
            Collections.reverse(list);

            Iterator it = list.iterator();
            while (it.hasNext()) {
                OrthologGroup group = (OrthologGroup) it.next();

                // Multiplying by -1 keeps each group's orientation consistent with the flipped
                // order.
                group.setDirection(group.getDirection() * -1);
            }
        }
    }

    /**
     * Votes on direction from successive reference positions. Each step shorter than the cutoff
     * adds one when it rises and subtracts one otherwise, groups without a reference node are
     * skipped, and a longer jump only moves the last position. For positions 100, 103, 105, 200,
     * 198 the count goes +1, +2, skip, +1, giving 1.
     */
    private int calcClusterDirection(List list) {
        double lastPosition = 0.0d;
        int positiveCount = 0;
        boolean initialize = true;

        // TODO その種株に存在する遺伝子のオルソロググループをつかう
        // (入出力も変更必要。カンマ区切りで）
        Iterator it = list.iterator();
        while (it.hasNext()) {
            OrthologGroup group = (OrthologGroup) it.next();

            OrthologSpNode node = null;
            node = group.getOrthologSpNode(referenceOrganismCode);

            if (node == null) {
                continue;
            } else {
                List geneInfoList = node.getGeneInfoList();
                CoreGenomeGeneInfo geneInfo =
                    (CoreGenomeGeneInfo) geneInfoList.get(0);

                double position = geneInfo.getPosition();
                // TODO 同一の遺伝子の場合カウントへ追加しない

                if (initialize) {
                    lastPosition = position;
                    initialize = false;
                } else {
                    double difference = position - lastPosition;

                    if (Math.abs(difference) < CLUSTER_DIRECTION_CUTOFF_POSITION_LENGTH) {
                        if (difference > 0) {
                            positiveCount++;
                        } else {
                            // A zero difference, as when two groups share a gene, counts as a
                            // backward step.
                            positiveCount--;
                        }
                        lastPosition = position;
                    } else {
                        // 一定以上離れている遺伝子はスキップ
                        lastPosition = position;
                        continue;
                    }
                }
            }
        }

        // A count of zero, which includes any cluster with fewer than two reference genes, returns
        // -1, so that cluster is reversed.
        return positiveCount > 0 ? 1 : -1;
    }

    private void calcClusterPosition(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ClusterPosition position = (ClusterPosition) it.next();

            position.calcClusterPosition();
        }
    }

    private class ClusterPosition {

        private int clusterNo;
        private double sumPositive = 0.0d;
        private double sumNegative = 0.0d;
        private int positiveCount = 0;
        private int negativeCount = 0;
        private double clusterPosition = 0.0d;

        public ClusterPosition(int clusterNo) {
            this.clusterNo = clusterNo;
        }

        /**
         * Splits positions by sign, counting zero with the negatives.
         */
        public void addPosition(double position) {
            if (position > 0.0d) {
                sumPositive += position;
                positiveCount++;
            } else {
                // negative or zero
                sumNegative += position;
                negativeCount++;
            }
        }

        public double getClusterPosition() {
            return clusterPosition;
        }

        /**
         * Takes the mean of the larger sign group, and a tie goes to the negatives. For -5, -3 and
         * 10 the result is -8 / 2 = -4; for 4, 6 and -2 it is 10 / 2 = 5; with no positions it
         * stays 0.
         */
        private void calcClusterPosition() {
            this.clusterPosition = 0.0d;

            if (negativeCount >= positiveCount && negativeCount >= 1) {
                this.clusterPosition = sumNegative / negativeCount;
            } else if (negativeCount < positiveCount && positiveCount >= 1) {
                this.clusterPosition = sumPositive / positiveCount;
            }
        }

        public int getClusterNo() {
            return clusterNo;
        }
    }

    private class ClusterPositionComparator implements Comparator {

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Comparator#compare(java.lang.Object,
         *      java.lang.Object)
         */
        public int compare(Object o1, Object o2) {
            ClusterPosition cp1 = (ClusterPosition) o1;
            ClusterPosition cp2 = (ClusterPosition) o2;

            // The difference is mapped to -1, 0 or 1 rather than cast to int, because a cast would
            // turn gaps below one into 0.
            double result =
                cp1.getClusterPosition() - cp2.getClusterPosition();

            if (result > 0.0d) {
                return 1;
            } else if (result < 0.0d) {
                return -1;
            } else {
                return 0;
            }
        }

    }
}
