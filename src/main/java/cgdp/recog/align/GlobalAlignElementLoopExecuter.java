package cgdp.recog.align;

import cgdp.recog.organism.Organism;

import java.util.Iterator;

/**
 * Goes through the shown elements of each shown organism, in order of their view position, and
 * hands each one that lies in the drawn area to {@link #loopGlobalAlignElement}.
 */
abstract class GlobalAlignElementLoopExecuter {

    private GlobalAlignPositionManager globalAlignPositionManager;

    GlobalAlignElementLoopExecuter(GlobalAlignPositionManager globalAlignPositionManager) {
        this.globalAlignPositionManager = globalAlignPositionManager;
    }

    protected GlobalAlignPositionManager getGlobalAlignPositionManager() {
        return globalAlignPositionManager;
    }

    /** Called once before the loop. */
    protected void init() {
    }

    /** Called before the elements of each organism. */
    protected void beforeGlobalAlignElement(Organism organism) {
    }

    /**
     * @param viewStartX left end of the element in the drawing, before the offset is taken off
     * @param viewEndX right end
     * @return false to stop the loop
     */
    protected abstract boolean loopGlobalAlignElement(GlobalAlignElement element, int viewStartX, int viewEndX);

    void execute() {
        init();
        double left = globalAlignPositionManager.getDrawLimitLeft();
        double right = globalAlignPositionManager.getDrawLimitRight();
        GlobalAlignViewModel model = globalAlignPositionManager.getGlobalAlignViewModel();
        for (Iterator it = model.getOrganismViewModel().getViewOrganismList().iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();
            // This is called for every shown organism, even one with no element in the drawn area.
            beforeGlobalAlignElement(organism);
            for (Iterator e = globalAlignPositionManager.getViewGlobalAlignElementList(organism.getOrganismCode()).iterator(); e.hasNext();) {
                GlobalAlignElement element = (GlobalAlignElement) e.next();
                double[] x = globalAlignPositionManager.getElementX(element);
                // Only elements wholly outside the limits are skipped. An element touching a limit
                // is still handed on.
                if (x[1] < left || x[0] > right) {
                    continue;
                }
                // Both ends are truncated to int. Returning false ends the whole loop, including
                // the remaining organisms.
                if (!loopGlobalAlignElement(element, (int) x[0], (int) x[1])) {
                    return;
                }
            }
        }
    }
}
