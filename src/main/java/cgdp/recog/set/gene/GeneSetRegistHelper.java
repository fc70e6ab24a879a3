package cgdp.recog.set.gene;

import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;

/**
 * Makes the gene set to register under a name and location, and confirms with the user when a
 * set of that name exists there (to be overwritten or added to).
 */
public class GeneSetRegistHelper {

    private Component parent;

    public GeneSetRegistHelper(Component parent) {
        this.parent = parent;
    }

    /**
     * @param baseGeneSet the existing set of the name, or null for a new set
     */
    public GeneSet createGeneSet(String name, String location, boolean overwrite,
            GeneSet baseGeneSet) {
        GeneSet geneSet = new GeneSet();
        // With an existing set, the name and location arguments are not used and its fields are
        // taken over. Without overwrite, addAddList is called so the genes are added to it.
        if (baseGeneSet != null) {
            geneSet.copy(baseGeneSet);
            if (!overwrite) {
                geneSet.addAddList();
            }
        } else {
            geneSet.setName(name);
            geneSet.setLocation(location);
            geneSet.setNew();
        }
        return geneSet;
    }

    public boolean validateGeneSet(GeneSet geneSet, boolean overwrite) {
        String name = geneSet.getName();
        if (StringTool.isNull(name)) {
            MessageManager.showErrorMessage(parent, "Input name.");
            return false;
        }
        // With no set of that name, no question is asked. Otherwise the user's answer decides, and
        // declining returns false.
        if (GeneSetFacade.getInstance().getSameElementSet(geneSet) == null) {
            return true;
        }
        String question = overwrite ? "Overwrite the gene set [" + name + "]?"
                : "Add the genes to the gene set [" + name + "]?";
        return MessageManager.showConfirmMessage(parent, new String[] {
                "You have already made gene set [" + name + "].", question});
    }
}
