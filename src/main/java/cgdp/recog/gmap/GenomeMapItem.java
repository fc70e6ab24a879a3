/*
 * Adds a menu item whose execute reads the chromosome table of one organism and asks the mediator
 * to show the genome map of its main chromosome, or shows an error message instead when the
 * organism has no main chromosome or reading the table fails.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that opens the genome map of the main chromosome of an organism.
 */
public class GenomeMapItem extends JMenuItem implements CommandImpl {

    private static final ApplicationLogger logger = new ApplicationLogger(GenomeMapItem.class);

    private MediatorImpl mediator;
    private String organismCode;

    public GenomeMapItem(ActionListener listener, MediatorImpl mediator, String organismCode) {
        super("Genome Map...");
        addActionListener(listener);
        this.mediator = mediator;
        this.organismCode = organismCode;
    }

    public void execute() {
        try {
            ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organismCode);
            chromosomeTbl.read();
            Chromosome main = chromosomeTbl.getMainChromosome();
            // A null main chromosome means the table had no data for this organism, so the map is
            // not opened.
            if (main == null) {
                MessageManager.showErrorMessage(null, "No chromosome data of " + organismCode + ".");
                return;
            }
            mediator.showGenomeMap(main.getId(), main.getOrganismCode(), main.isCircular(), main.getLength());
        } catch (Exception e) {
            logger.warn("Fail to read the chromosomes of " + organismCode, e);
            MessageManager.showErrorMessage(null, "Fail to read the chromosomes of " + organismCode + ".");
        }
    }
}
