/*
 * A scroll pane that holds the genome map component with both scrollbars turned off. It registers
 * itself with the mediator when it is created, and reports every one of its own resizes to that
 * mediator so the map can be laid out again.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * スクロールペイン
 */
public class GenomeScrollPane
    extends JScrollPane
    implements ComponentListener
{
    MediatorImpl m_mediatorImpl;

    public GenomeScrollPane(MediatorImpl mediatorImpl,
                            Component component)
    {
        super(component);
        m_mediatorImpl = mediatorImpl;
        // Registration happens in the constructor, so the mediator holds this pane from the moment
        // it exists.
        m_mediatorImpl.register(this);

        setBorder(null);
        setPreferredSize(new Dimension(500,500));
        setMinimumSize(new Dimension(300,300));
        // スクロールバーのポリシ
        setVerticalScrollBarPolicy  (ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER  );
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The pane listens to itself, so each change in its size calls resizeGenomeMap through
        // componentResized.
        addComponentListener(this);
    }

    //////////////////////////////////////////////////////////////////////////////

    public void componentResized (ComponentEvent event) {
        // 大きさが変更された時に呼ばれる。
        m_mediatorImpl.resizeGenomeMap();
    }

    public void componentShown (ComponentEvent event) {
    }

    public void componentHidden (ComponentEvent event) {
    }

    public void componentMoved (ComponentEvent event){
    }
}
