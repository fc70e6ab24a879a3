/*
 * Accepts drops of JVM-local objects and turns each dropped TaxFilterCondition into its id, which
 * is passed to the mediator's removeFilterConditions. canImport checks only the MIME type of the
 * offered flavors, so the class of the dropped data is checked in importData, which reports
 * failure when nothing usable arrived.
 */
package cgdp.recog.bean;

import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.util.ApplicationLogger;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drop target of the trash: a taxonomy filter condition dragged from the control tree onto it is
 * removed.
 */
public class LabelTransferHandler extends TransferHandler
{
    private static final ApplicationLogger logger = new ApplicationLogger(LabelTransferHandler.class);

    private MediatorImpl mediator;

    public LabelTransferHandler(MediatorImpl mediator)
    {
        this.mediator = mediator;
    }

    /**
     * A drop is accepted as soon as any offered flavor is a JVM-local object; an empty flavor
     * array is refused.
     */
    public boolean canImport(JComponent comp, DataFlavor[] flavors)
    {
        for (int i = 0; i < flavors.length; i++)
        {
            if (flavors[i].isMimeTypeEqual(DataFlavor.javaJVMLocalObjectMimeType))
            {
                return true;
            }
        }
        return false;
    }

    public boolean importData(JComponent comp, Transferable t)
    {
        List filterIdList = new ArrayList();
        DataFlavor[] flavors = t.getTransferDataFlavors();
        try
        {
            for (int i = 0; i < flavors.length; i++)
            {
                // Every flavor is read and data of any other class is skipped, so one condition
                // offered under two flavors adds its id twice.
                Object data = t.getTransferData(flavors[i]);
                if (data instanceof TaxFilterCondition)
                {
                    filterIdList.add(new Long(((TaxFilterCondition) data).getId()));
                }
            }
        }
        catch (Exception e)
        {
            // One failing read aborts the whole drop, so none of the ids collected before it are
            // removed.
            logger.warn("Fail to drop on the trash.", e);
            return false;
        }
        // Returning false here leaves the mediator untouched when the drop carried no taxonomy
        // condition.
        if (filterIdList.isEmpty())
        {
            return false;
        }
        mediator.removeFilterConditions(filterIdList);
        return true;
    }
}
