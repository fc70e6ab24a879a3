package cgdp.recog.domclust;

import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks whether DomClust can run on the chosen organisms, and which best-hit criteria apply:
 * a best hit needs a second genome.
 */
public class DomClustExecuteValidator {

    private Component parent;

    private Set enableBestHitCriterion = new HashSet();

    public DomClustExecuteValidator(Component parent) {
        this.parent = parent;
    }

    /**
     * Tells the user when there is no ingroup organism.
     */
    public boolean isEnableDomClust(int ingroupCount, int outgroupCount) {
        // Clearing first means a failed check leaves no criteria from an earlier call.
        enableBestHitCriterion.clear();
        if (ingroupCount == 0) {
            MessageManager.showErrorMessage(parent, "Select the ingroup organisms on the taxonomy tree.");
            return false;
        }
        // For example, 1 ingroup plus 1 outgroup gives 2, so all criteria apply; 1 ingroup alone
        // allows only BEST_HIT_ALL.
        if (ingroupCount + outgroupCount > 1) {
            enableBestHitCriterion.addAll(Arrays.asList(DomClustCondition.BEST_HIT_CRITERIA));
        } else {
            enableBestHitCriterion.add(DomClustCondition.BEST_HIT_ALL);
        }
        return true;
    }

    /**
     * @return the best-hit criteria that apply to the organisms last checked
     */
    public Set getEnableBestHitCriterion() {
        // This is the field itself, so the next isEnableDomClust call clears and refills it.
        return enableBestHitCriterion;
    }
}
