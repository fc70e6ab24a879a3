/*
 * draw picks a tick step of 1, 2 or 5 times a power of ten and walks that step's multiples across
 * the visible window, which begins at the model's start position. Each tick is placed through the
 * context's calcX, offset by the alignment start x. A label shows either the raw position or, for
 * the reference genome scale, a position converted by the position manager.
 */
package cgdp.recog.align;

import cgdp.recog.data.Chromosome;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws the scale above the genome lines: ticks at round numbers of bases, labelled with the
 * distance from the centre of the coordinate system or with the positions on the reference
 * genome, as the model's scale type says.
 */
class GlobalAlignScaleRenderer {

    /** About this many ticks are drawn. */
    private static final int TICK_COUNT = 8;

    private GlobalAlignViewModel globalAlignViewModel;
    private GlobalAlignContext globalAlignContext;
    private GlobalAlignPositionManager globalAlignPositionManager;

    GlobalAlignScaleRenderer(GlobalAlignViewModel globalAlignViewModel, GlobalAlignContext globalAlignContext,
            GlobalAlignPositionManager globalAlignPositionManager) {
        this.globalAlignViewModel = globalAlignViewModel;
        this.globalAlignContext = globalAlignContext;
        this.globalAlignPositionManager = globalAlignPositionManager;
    }

    void draw(Graphics2D graphics) {
        double start = globalAlignViewModel.getStartPosition();
        double length = globalAlignPositionManager.getDrawGenomeLength();
        // The step never exceeds length / TICK_COUNT. For example, length 40000 gives 5000 and a
        // power of 1000. 5 x 1000 is not below 5000, but 2 x 1000 is, so the step becomes 2000.
        double step = Math.pow(10, Math.floor(Math.log(length / TICK_COUNT) / Math.log(10)));
        if (step * 5 < length / TICK_COUNT) {
            step *= 5;
        } else if (step * 2 < length / TICK_COUNT) {
            step *= 2;
        }
        double x0 = globalAlignContext.getAlignStartX();
        // The axis line sits halfway down the top margin.
        int y = (int) (globalAlignContext.getMarginTop() / 2.0);
        graphics.setColor(Color.black);
        graphics.drawLine((int) x0, y, (int) (x0 + globalAlignContext.getAlignDrawWidth()), y);

        String referenceCode = globalAlignViewModel.getReferenceOrganismCode();
        Chromosome main = globalAlignViewModel.getGlobalAlign().getMainChromosome(referenceCode);
        // The first tick is the first multiple of the step at or after the start: start 2300 with
        // step 1000 gives 3000.
        for (double t = Math.ceil(start / step) * step; t <= start + length; t += step) {
            int x = (int) (x0 + globalAlignContext.calcX(t - start));
            graphics.drawLine(x, y - 3, x, y + 3);
            double value = t;
            if (globalAlignViewModel.isScaleReferenceGenome()) {
                value = globalAlignViewModel.isAdjustMode() && main != null
                        ? globalAlignPositionManager.toMainPosition(referenceCode, main, t)
                        : t - globalAlignPositionManager.getLineOrigin(referenceCode);
            }
            // Steps of 1000 or more are labelled in thousands, so 3000 shows as 3k.
            String label = step >= 1000 ? Math.round(value / 1000) + "k" : String.valueOf(Math.round(value));
            graphics.drawString(label, x - graphics.getFontMetrics().stringWidth(label) / 2, y - 5);
        }
    }
}
