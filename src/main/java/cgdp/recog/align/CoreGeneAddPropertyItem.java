package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Instantiate an MenuItem to add core gene related property.  
 */
public class CoreGeneAddPropertyItem extends JMenuItem implements CommandImpl {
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
     * The instance that corresponds to the Frame and ProjectOrganismList.  
     * @param listener        the listener-object for the MenuItem event processing
     * @param parent          the component that is to be the parent of the displayed Dialog Box.  
     * @param mediator        API for Frame mediation  
     * @param organismList    project organism list
     * @param genomeAlign     genome analysis condition
     */
    public CoreGeneAddPropertyItem(ActionListener listener, Component parent, MediatorImpl mediator, List organismList, GenomeAlign genomeAlign) {
        super("Register gene property...");
        
        this.mediator = mediator;
        this.parent = parent;
        this.organismList = organismList;
        this.genomeAlign = genomeAlign;
        
        // Clicks reach the caller's listener, not execute directly.
        addActionListener(listener);
    }
    
    /**
     * The instance that is created, applying a Genome List and the ProjectOrganismList.  
     * @param listener            the listener-object for the MenuItem event processing
     * @param parent              the component that is to be the parent of the displayed Dialog Box.  
     * @param mediator            API for frame mediation      
     * @param organismList        project organism list
     * @param globalAlignGroupList alignment element list
     */
    public CoreGeneAddPropertyItem(ActionListener listener, Component parent, MediatorImpl mediator, List organismList, List globalAlignGroupList) {
        // This constructor leaves genomeAlign null, so execute always takes the group-list branch,
        // provided the list passed in is non-null.
        super("Register gene property...");
        
        this.mediator = mediator;
        this.parent = parent;
        this.organismList = organismList;
        this.globalAlignGroupList = globalAlignGroupList;
        
        addActionListener(listener);
    }
    
    /**
     * Implementing a method of the move corresponding to this item is defined.
     */
    public void execute() {
        // A prepared group list takes precedence. Otherwise the dialog is given the genome
        // alignment condition.
        if (globalAlignGroupList != null) {
            mediator.showCoreGenePropertyDialog(parent, organismList, globalAlignGroupList);
        } else {
            mediator.showCoreGenePropertyDialog(parent, organismList, genomeAlign);
        }
    }
}
