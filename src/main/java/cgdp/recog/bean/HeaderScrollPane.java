/*
 * Wraps a header component in a scroll pane that never shows scroll bars and passes each resize to
 * the mediator's resizeHeaderMap, so the header is redrawn at the new size.
 */
package cgdp.recog.bean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * JScrollPane used for a header; resizes the header map when resized.
 */
public class HeaderScrollPane extends JScrollPane implements ComponentListener
{
    private MediatorImpl mediator;

    public HeaderScrollPane(MediatorImpl mediator, Component component)
    {
        super(component);

        this.mediator = mediator;
        this.mediator.register(this);

        setBorder(null);
        setPreferredSize(new Dimension(500, 10));
        setMinimumSize(new Dimension(300, 10));
        // Both bars are turned off so the thin 10 px strip is given entirely to the header.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        addComponentListener(this);
    }
    
    public void componentResized(ComponentEvent e)
    {
        mediator.resizeHeaderMap();
    }

    /**
     * Only resizes trigger work; hidden, moved and shown events are ignored.
     */
    public void componentHidden(ComponentEvent e){}
    public void componentMoved(ComponentEvent e){}
    public void componentShown(ComponentEvent e){}
}
