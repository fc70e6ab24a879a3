/*
 * Offers function-category colouring as an option that never paints cells: isEnableDraw is always
 * false and drawPPMCell returns null. getColor instead maps a cluster's function category to a
 * colour through FunctionColorUtil. The node label shows the category name currently held by the
 * FuncCatTbl singleton, so it follows whatever category is selected there. Label drawing is
 * switched on, but drawPPMLabel draws nothing and no label background colour is given.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

class FuncCatColorDrawable extends AbstractColorDrawable {
    
    FuncCatColorDrawable(MediatorImpl pMediator) {
        super(pMediator, 38);
    }

    public String getNodeLabel() {
        // The name is read on every call, so the label always reflects the current selection in
        // the shared FuncCatTbl.
        String fuctionCategoryName = FuncCatTbl.getInstance().getFuctionCategoryName();
        return "Function Category Color [" + fuctionCategoryName + "]";
    }
    
    public boolean isEnableDraw(Cluster pCluster, Organism pOrganism) {
        return false;
    }
    
    public Color drawPPMCell(Graphics2D g, double x, double y, double width, double height, Cluster pCluster,
            Organism pOrganism, Map pAnnotationMap) {
        return null;
    }
    
    public boolean isSyncEnable() {
        return false;
    }

    public Color getColor(Cluster pCluster, String pOrganismCode, String pLocusTag) {
        // The colour depends only on the cluster's function category, so the organism code and
        // locus tag are ignored and every gene of a cluster gets the same colour.
        return FunctionColorUtil.getFuncCatColor(pCluster.getFunctionCategory());
    }


    public void drawPPMLabel(Graphics2D g, Cluster pCluster, Organism pOrganism, double pCellWidth,
            double pCellHeight, double pOutgroupCellHeight, double pStartX, double pStartY, double pOutgroupStartY,
            int pCenterY, Color pColor) {
    }
    
    public boolean isEnablePPMLabel() {
        return true;
    }
    
    public Color getPPMLabelColor(Cluster pCluster, int pOrganismType) {
        if (ClusterInfoType.isCluster(pOrganismType) || ClusterInfoType.isSubCluster(pOrganismType)) {
            // クラスタ名、サブクラスタ名の背景色は指定しない
        }
        
        // Every organism type, cluster rows included, ends up with null here.
        return null;
    }
}
