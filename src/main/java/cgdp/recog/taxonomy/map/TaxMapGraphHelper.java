package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.CollectionUtil;

import java.util.List;

/**
 * What a click on a category of a graph does: the taxon of the category is selected on the tree,
 * and, as the options say, its genes filter or select the clusters of the PPM. A category that
 * is no node of the tree is marked as "other" selection.
 */
class TaxMapGraphHelper {

    private Object source;
    private MediatorImpl mediator;
    private TaxMapModel taxMapModel;

    /**
     * @param source the view clicked, the source of the change event
     */
    TaxMapGraphHelper(Object source, MediatorImpl mediator) {
        this.source = source;
        this.mediator = mediator;
    }

    void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    /**
     * keyName is an organism code. Observers are told in both branches, with the clicked view as
     * source so it can ignore its own event. The PPM is only touched for a tree node with mapped
     * genes.
     */
    void clickRankName(String keyName) {
        TaxonomyTreeNode node = taxMapModel.getNode(keyName);
        if (node == null) {
            taxMapModel.setOtherSelected(true);
        } else {
            taxMapModel.setSelectNode(node);
        }
        taxMapModel.nodifyObservers(new RankChangeEvent(source));
        List taxMapInfoList = taxMapModel.getSelectedTaxMapInfoList();
        if (node == null || CollectionUtil.isNull(taxMapInfoList)) {
            return;
        }
        if (taxMapModel.isSyncPPMFilter()) {
            mediator.setTaxMapFilter(TaxMapUtil.createGeneInfoList(taxMapInfoList));
        }
        if (taxMapModel.isSyncPPMSelect()) {
            TaxMapFacade.selectClusterOnPPM(taxMapInfoList, mediator);
        }
    }
}
