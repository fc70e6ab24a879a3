/*
 * execute runs the generator over the cluster table, the core genome alignment and the core view's
 * organisms, then builds a view model from its result. done then either reports the stored error
 * or opens the frame. The two progress messages match the two stages that nextProc separates.
 * Results pass from execute to done only through the fields globalAlignViewModel and errorMessage,
 * so done depends on execute having run first.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the genome comparison view of the organisms of a core genome alignment and opens it:
 * the organisms shown and the reference genome follow the core genome view, the view settings
 * those saved for the clustering.
 */
public class GlobalAlignmentCommand implements ProcessImpl {

    private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignmentCommand.class);

    private static final String[] PROGRESS_MESSAGES = {"Create genome comparison data...", "Arrange genomes..."};

    private MediatorImpl mediator;
    private Component parent;
    private ClusterTbl clusterTbl;
    private CoreGenomeViewModel coreGenomeViewModel;
    private GlobalAlignViewModel globalAlignViewModel;
    private String errorMessage;

    public GlobalAlignmentCommand(MediatorImpl mediator, Component parent, ClusterTbl clusterTbl,
            CoreGenomeViewModel coreGenomeViewModel) {
        this.mediator = mediator;
        this.parent = parent;
        this.clusterTbl = clusterTbl;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    public String[] getProgressMessages() {
        return PROGRESS_MESSAGES;
    }

    public void execute(ProgressImpl progressImpl) {
        try {
            GlobalAlignGenerater generater = new GlobalAlignGenerater();
            generater.setClusterTbl(clusterTbl);
            generater.setGenomeAlign(coreGenomeViewModel.getGenomeAlign());
            generater.setOrganismList(getOrganismList(coreGenomeViewModel.getOrganismCodeList()));
            generater.setProgressImpl(progressImpl);
            generater.execute();
            // On cancel both result fields stay null, so done does nothing.
            if (progressImpl.isCanceled()) {
                return;
            }
            progressImpl.nextProc();
            // Cancel is no longer offered during the second stage.
            progressImpl.setEnabledCancelButton(false);

            GlobalAlignViewModel model = new GlobalAlignViewModel();
            model.setDomClustId(clusterTbl.getClusterId());
            ApplicationPropertyFacade.updateDomClustAccessable(clusterTbl.getClusterId(), model);
            model.setGlobalAlign(generater.getGlobalAlign());
            model.setViewOrganismList(getOrganismList(coreGenomeViewModel.getViewOrganismCodeList()));
            model.setReferenceOrganism(coreGenomeViewModel.getReferenceOrganism());
            model.processAfterUpdateOrganism();
            model.initGlobalAlignViewModel();
            // The model is stored only once it is fully built, so an exception part way through
            // leaves it null and done shows only the error.
            globalAlignViewModel = model;
        } catch (Exception e) {
            // Any exception from generating or building ends up here, and done shows the message
            // to the user.
            errorMessage = "Fail to create the genome comparison view. " + e.getMessage();
            logger.warn(errorMessage, e);
        }
    }

    /**
     * @return the organisms of the codes in the order of the codes
     */
    private List getOrganismList(List organismCodeList) {
        // Codes with no organism in the cluster table are dropped; an empty code list gives an
        // empty list.
        List list = new ArrayList();
        for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
            Organism organism = clusterTbl.getOrganism((String) it.next());
            if (organism != null) {
                list.add(organism);
            }
        }
        return list;
    }

    public void done() {
        // An error takes precedence over a model; with neither, as after a cancel, nothing is
        // shown.
        if (errorMessage != null) {
            MessageManager.showErrorMessage(parent, errorMessage);
        } else if (globalAlignViewModel != null) {
            mediator.showGlobalAlignFrame(globalAlignViewModel);
            mediator.updateMemory();
        }
    }
}
