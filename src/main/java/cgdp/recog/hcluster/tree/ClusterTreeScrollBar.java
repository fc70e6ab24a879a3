package cgdp.recog.hcluster.tree;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * This class is ScrollBar which is utilized to vertical scroll Cluster trees.
 */
public class ClusterTreeScrollBar extends JScrollBar implements AdjustmentListener
{
  MediatorImpl m_mediatorImpl;
  boolean m_updateFlag;

  /**
   * Constructor, set Mediator.
   */
  public ClusterTreeScrollBar(MediatorImpl mediatorImpl)
  {
    super(JScrollBar.VERTICAL);
    m_mediatorImpl = mediatorImpl;
    m_mediatorImpl.register( this );
    clear();
    // The bar starts hidden; the tree map shows it only when the clusters need more rows than are
    // visible.
    setVisible(false);
    addAdjustmentListener(this);
  }

  private void clear()
  {
    m_updateFlag = true;
  }

  /**
   * set value, extent and max to ScrollBar.
   */
  public void setValues( int value, int extent, int max )
  {
    // The flag is cleared while values are set programmatically, so the resulting adjustment event
    // does not call back into the mediator and move the tree a second time. Listeners must run
    // synchronously for this to hold.
    m_updateFlag = false;
    setValues( value, extent, 0, max );
    m_updateFlag = true;
  }

  public void adjustmentValueChanged( AdjustmentEvent e )
  {
    if( m_updateFlag )
    {
      // move ClusterTreeMap.
      m_mediatorImpl.setClusterTreeRow( e.getValue() );
    }
  }
}
