package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * An MenuItem which adds a set of core genes is generated.  
 */
public class CoreGeneAddSetItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Component parent;
    private List organismList;
    private GenomeAlign genomeAlign;
    /**
     * Each constructor sets only one of genomeAlign and globalAlignGroupList. execute picks the
     * dialog by which one is non-null.
     */
    private List globalAlignGroupList;
    
    /**
     * The object is generated for the given Frame and ProjectOrganismList.  
     * @param listener       the listener-object for the MenuItem event processing
     * @param parent         the component that is to be the parent of the displayed Dialog Box.  
     * @param mediator       API for Frame mediation
     * @param organismList project organism list
     * @param genomeAlign genome analysis condition
     */
    public CoreGeneAddSetItem(ActionListener listener, Component parent, MediatorImpl mediator, List organismList, GenomeAlign genomeAlign) {
        super("Register gene set...");
        
        this.mediator = mediator;
        this.parent = parent;
        this.organismList = organismList;
        this.genomeAlign = genomeAlign;
        
        // Clicks reach the caller's listener, not execute directly.
        addActionListener(listener);
    }
    

    /**
     * Instantiates a given GlobalAlignGroupList and ProjectOrganismList per target.
     * @param listener              the listener-object for the MenuItem event processing
     * @param parent                the component that is to be the parent of the displayed Dialog Box.  
     * @param mediator              API for function mediation      
     * @param organismList          project organism list
     * @param globalAlignGroupList  Global alignment group List
     */
    public CoreGeneAddSetItem(ActionListener listener, Component parent, MediatorImpl mediator, List organismList, List globalAlignGroupList) {
        // This constructor leaves genomeAlign null, so execute always takes the group-list branch,
        // provided the list passed in is non-null.
        super("Register gene set...");
        
        this.mediator = mediator;
        this.parent = parent;
        this.organismList = organismList;
        this.globalAlignGroupList = globalAlignGroupList;
        
        addActionListener(listener);
    }
    
    /**
     * Executes the process of adding core gene sets.  
     */
    public void execute() {
        // A prepared group list takes precedence. Otherwise the dialog is given the genome
        // alignment condition.
        if (globalAlignGroupList != null) {
            mediator.showCoreGeneSetDialog(parent, organismList, globalAlignGroupList);
        } else {
            mediator.showCoreGeneSetDialog(parent, organismList, genomeAlign);
        }
    }
}
