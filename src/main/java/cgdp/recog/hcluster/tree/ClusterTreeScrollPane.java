package cgdp.recog.hcluster.tree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.system.KeyBindUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;

/**
 * This class represents ScrollPane that has ClusterTreeMap.
 * ClusterTreeMap, used for drawing cluster trees, is register to this class.
 */
public class ClusterTreeScrollPane extends JScrollPane implements ComponentListener, MouseWheelListener
{
  MediatorImpl m_mediatorImpl;

  /**
   * This is constructor of ClusterTreeScrollPane.
   * View object is register to this class.
   */
  public ClusterTreeScrollPane(MediatorImpl mediatorImpl,Component view)
  {
    super(view);
    m_mediatorImpl = mediatorImpl;
    m_mediatorImpl.register(this);

    setBorder(null);
    setPreferredSize(new Dimension(200, 500));
    setMinimumSize(new Dimension(200, 200));
    // Both standard scroll bars are turned off because vertical scrolling goes through the
    // separate ClusterTreeScrollBar and the mediator, not through the viewport.
    setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
    setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    addComponentListener(this);
    // mouse wheel
    getViewport().addMouseWheelListener(this);
  }

  /**
   * Invoked when the component has been made invisible.
   */
  public void componentHidden(ComponentEvent e)
  {
  }

  /**
   * Invoked when the component's position changes.
   */
  public void componentMoved(ComponentEvent e)
  {

  }

  /**
   * resize cluster tree map.
   */
  public void componentResized(ComponentEvent e)
  {
    // maybe hcluster tree was created already.
    m_mediatorImpl.resizeClusterTreeMap();
  }

  /**
   * Invoked when the component has been made visible.
   */
  public void componentShown(ComponentEvent e)
  {
  }

  public void mouseWheelMoved(MouseWheelEvent e)
  {
    // Only unit scrolls are handled; block scroll events are ignored.
    if( e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL )
    {
      // The vertical zoom key binding is checked first, so if a modifier state matches both
      // bindings, vertical zoom wins.
      if( KeyBindUtil.isKeyPressedForVerticalWheelZoom(e) )
      {
        m_mediatorImpl.verticalZoomClusterMap(e.getUnitsToScroll());
      }
      else if( KeyBindUtil.isKeyPressedForHorizontalWheelZoom(e) )
      {
        m_mediatorImpl.horizontalZoomClusterMap(e.getUnitsToScroll());
      }
      else
      {
        // vertical scroll.
        m_mediatorImpl.scrollClusterTreeMap(e.getUnitsToScroll());
      }
    }
  }
}
