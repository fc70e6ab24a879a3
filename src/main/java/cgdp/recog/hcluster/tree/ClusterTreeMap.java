package cgdp.recog.hcluster.tree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.hcluster.MergeAllItem;
import cgdp.recog.hcluster.ReleaseMergeItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.OS;
import cgdp.recog.tree.NodeConnection;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.tree.TreeContext;
import cgdp.recog.util.MathUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BoundedRangeModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
* This class represents trees of clusters. This class is responsible for drawing the trees on canvas.
* Mouse events and interaction with mediator are performed. i.e. updateSelectedCluster
* is performed to mediator to select clusters.
*/
public class ClusterTreeMap extends JPanel implements MouseListener, MouseMotionListener, ActionListener
{
  private MediatorImpl m_mediatorImpl;
  private OptionTbl m_optionTbl = OptionTbl.getInstance();
  private ClusterTbl m_clusterTbl;
  private BufferedImage m_buffImg;
  private int m_row;
  private int m_rowOffset = 0;
  private int m_rows;
  private double m_marginTop;
  private List m_nodeConnectionList = new ArrayList();

  private JCheckBoxMenuItem m_showDistMenuItem;

  /**
   * constructor. Components are created.
   * @param mediatorImpl Mediator Object.
   */
  public ClusterTreeMap( MediatorImpl mediatorImpl )
  {
    m_mediatorImpl = mediatorImpl;
    m_mediatorImpl.register(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    createComponent();
  }

  /**
   * This method is called from constructor.
   * Following checkbox buttons are created:
   * - Show Distance.
   */
  private void createComponent()
  {
    m_showDistMenuItem = new JCheckBoxMenuItem("Show Distance");
    m_showDistMenuItem.addActionListener( new ActionListener()
    {
      /**
       * Invoked when an action occurs.
       */
      public void actionPerformed(ActionEvent e)
      {
        // update option value in Option table.
        m_optionTbl.getOptionValues().setShowTreeDistFromUpgma( m_showDistMenuItem.isSelected() );
        // The tree is redrawn from row 0, so toggling this option also resets the scroll position.
        createClusterTreeMap(0);
      }
    });
  }

  /**
   * This method is defined as to support PDF output. Smooth drawing both of GUI and PDF is realized.
   * Thus there are several spaces under the tree nodes, so that its GUI has aesthetic aspect as well as
   * its PDF. This method gets margin to create space.
   */
  public void setMarginTop( double margin )
  {
    m_marginTop = margin;
  }

  /**
   * Called when ClusterTreeScrollPane is resized.
   * This method fixes the number of rows into which tree map is divided .
   * m_row is the starting row number from which drawn.
   */
  public void resizeClusterTreeMap( Dimension size )
  {
    // the number of rows into which tree map is divided.
    m_rows = (int)size.height / m_optionTbl.getOptionValues().getMinClusterH();

    // allocate buffered image if the size of the window is changed.
    if( m_buffImg == null || (size.width != m_buffImg.getWidth()) || (size.height != m_buffImg.getHeight()) )
    {
      deleteTreeImage();
      initTreeImage(size);
    }

    // With no cluster table the buffer is only cleared to white, and the scroll bar is left as it
    // is.
    if( m_clusterTbl != null )
    {
      boolean prevShown = m_mediatorImpl.isClusterTreeScrollBarVisible();
      // rows of cluster.
      int clusters = m_optionTbl.getOptionValues().isIntensive() ? m_clusterTbl.getViewOrderList().size() : m_clusterTbl.getViewClusterList().size();
      boolean show;
      if( clusters > 0 )
      {
        if( clusters > m_rows )
        {
          if( m_mediatorImpl.isClusterTreeScrollBarVisible() )
          {
            BoundedRangeModel model = (BoundedRangeModel)m_mediatorImpl.getClusterTreeScrollBarModel();
            // Clamp so the last page stays full: with 100 clusters, 40 rows and a scroll value of
            // 80, drawing starts at row 60 instead of leaving 20 empty rows.
            if( model.getValue() + m_rows > clusters )
              m_row = clusters - m_rows;
            else
              m_row = model.getValue();
          }
          else
            m_row = 0;
          show = true;
        }
        else
        {
          m_row = 0;
          show = false;
        }
      }
      else
      {
        m_row = 0;
        show = false;
      }
      // This must run before drawing, because changing scroll bar visibility can resize the panel
      // and trigger this method again.
      m_mediatorImpl.setClusterTreeScrollBar(show, m_row, m_rows,clusters);
      // redraw only if the ScrollBar visibility is unchanged.
      if( prevShown == show )
      {
        draw(true);
        repaint();
      }
    }
    else
    {
      clearTreeImage();
      repaint();
    }
  }

  /**
   * detach image buffer.
   */
  private void deleteTreeImage()
  {
    if( m_buffImg == null )
      return;

    m_buffImg.flush();
    m_buffImg = null;
  }

  /**
   * initialize image buffer.
   */
  private void clearTreeImage()
  {
    if( m_buffImg == null )
      return;

    synchronized( m_buffImg )
    {
      Graphics g = m_buffImg.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0,0,m_buffImg.getWidth(),m_buffImg.getHeight());
      g.dispose();
    }
  }

  /**
   * allocate Image buffer.
   */
  private void initTreeImage(Dimension size)
  {
    // The image is taller than the viewport by the top margin, so the space left above the trees
    // is part of the same buffer and is not cut off.
    m_buffImg = new BufferedImage(size.width,size.height + (int)m_marginTop,BufferedImage.TYPE_INT_RGB);
    clearTreeImage();
  }

  /**
   * set cluster table.
   */
  public void setClusterTbl(ClusterTbl clusterTbl)
  {
    m_clusterTbl = clusterTbl;
  }

  private boolean isShowScrollBar(List clusterList)
  {
    return (clusterList.size() > m_rows);
  }

  /**
   * Activated by drawing executed, clicking cluster node, pushing Vertical Zoom button etc.
   * Cluster trees are drawn on canvas.
   */
  public void createClusterTreeMap()
  {
    createClusterTreeMap(m_row);
  }

  /**
   * Activated by drawing executed, clicking cluster node, pushing Vertical Zoom button etc.
   * Cluster trees are drawn on canvas. param row is starting row number.
   * @param row starting row number for tree draw.
   */
  public void createClusterTreeMap(int row)
  {
    m_row = row;
    if( m_clusterTbl == null )
      return;

    boolean prevShown = m_mediatorImpl.isClusterTreeScrollBarVisible();
    boolean show;
    if( m_optionTbl.getOptionValues().isIntensive() )
    {
      List clusterList = m_clusterTbl.getViewOrderList();
      show = isShowScrollBar(clusterList);
      m_mediatorImpl.setClusterTreeScrollBar(show, m_row, m_rows, clusterList.size());
      if( prevShown == show )
      {
        draw(true);
        repaint();
      }
    }
    else
    {
      List clusterList = m_clusterTbl.getViewClusterList();
      show = isShowScrollBar(clusterList);
      m_mediatorImpl.setClusterTreeScrollBar(show, m_row, m_rows, clusterList.size());
      if( prevShown == show )
      {
        draw(true);
        repaint();
      }
    }
  }

  /**
   * Activated by moving ScrollBar.
   */
  public void setRow( int row )
  {
    m_row = row;
    draw();
    repaint();
  }

  public void setOffsetStartRow(int offset)
  {
    m_rowOffset = offset;
  }

  public int getOffsetStartRow()
  {
    return m_rowOffset;
  }

  /**
   * creates PDF of cluster tree.
   * @param g Graphics object to draw.
   */
  public void drawPdf(Graphics g)
  {
    // The font size is read from index 3 of the cluster map draw info, and the same read is
    // repeated in draw, mouseClicked and mouseMoved. All four must change together if that list's
    // layout changes.
    double fontSize = ((Double)((List) m_mediatorImpl.getClusterMapDrawInfo()).get(3)).doubleValue();
    // PDF output draws every row starting from row 0, with no top margin and no row offset. Node
    // hit areas are not recorded here, so mouse lookup keeps using the on-screen layout.
    draw(g,TreeContext.createTreeContext(m_buffImg.getWidth(), m_buffImg.getHeight(), fontSize, 0, m_clusterTbl.getRowCount(), 0.0d),false);
  }

  private void draw()
  {
    draw(false);
  }

  /**
   * Only a draw with isExec4MouseMvd set replaces the node connection list used for hover and
   * click lookup. Scroll-bar drawing keeps the list from the last full draw.
   */
  private void draw(boolean isExec4MouseMvd)
  {
    if( m_buffImg == null )
    {
      return;
    }

    Graphics g = m_buffImg.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0,0,m_buffImg.getWidth(),m_buffImg.getHeight());
    double fontSize = ((Double)((List) m_mediatorImpl.getClusterMapDrawInfo()).get(3)).doubleValue();
    TreeContext treeContext = TreeContext.createTreeContext(m_buffImg.getWidth(), m_buffImg.getHeight(),fontSize, m_row, m_rows, m_marginTop);
    treeContext.setOffsetStartRow(m_rowOffset);
    draw(g,treeContext,isExec4MouseMvd);
    g.dispose();
  }

  private void draw(Graphics g,TreeContext treeContext,boolean isExec4MouseMvd)
  {
    if( m_clusterTbl == null )
      return;

    List rootNodeList = m_clusterTbl.getUpgmaRootNodeList();

    if( rootNodeList == null )
      return;

    // The aggregate mode is set on the root nodes before every render, so switching the intensive
    // option takes effect on the next draw.
    NodeUtil.setAggregateMode(
        m_optionTbl.getOptionValues().isIntensive(),
        rootNodeList);

    ClusterTreeRenderer treeRenderer = new ClusterTreeRenderer(rootNodeList, treeContext);
    if( isExec4MouseMvd )
      treeRenderer.registerNodeConnection();
    treeRenderer.draw((Graphics2D) g);
    if( m_optionTbl.getOptionValues().isShowTreeDistFromUpgma() )
      drawScale((Graphics2D) g, treeContext);
    if( isExec4MouseMvd )
      m_nodeConnectionList = treeRenderer.getNodeConnectionList();
  }
  /**
   * draw distance of upgma by black line.
   * @param g2D Graphics object to draw.
   * @param treeContext TreeContext to draw.
   */
  private void drawScale(Graphics2D g2D,TreeContext treeContext)
  {
    double canvasWidth = treeContext.getCanvasWidth()/4.0d;
    double scaleX = treeContext.getScaleX();
    // The scale bar covers about a quarter of the canvas, rounded to a tidy distance, so its pixel
    // width is that distance times the scale.
    double roundDistance = MathUtil.roundDecimal( canvasWidth / scaleX );
    double scaleWidth = roundDistance * scaleX;
    double scaleHeight = treeContext.getScaleAreaHeight();
    int x = 2;
    int y = 2;
    int width = (int)scaleWidth;
    int height = (int)scaleHeight;
    // draw scale.
    g2D.setColor( Color.white );
    g2D.fillRect( x-2, y-2, width, height );
    int xMax = (int)(scaleWidth + x);
    int yMax = (int)(scaleHeight - 2.0d);
    g2D.setColor( Color.black );
    g2D.drawLine(x,yMax,xMax,yMax);
    g2D.drawLine(x,yMax-2,x,yMax);
    g2D.drawLine(xMax,yMax-2,xMax,yMax);
    // draw Distance
    Font baseFont = g2D.getFont();
    // create Font
    Font distFont = baseFont.deriveFont( treeContext.getDistFontSize() );
    g2D.setFont( distFont );
    // get FontMetrics.
    FontMetrics fontMetrics = g2D.getFontMetrics();
    String zero = "0";
    String maxDistance = String.valueOf( roundDistance );
    int zeroWidth = fontMetrics.stringWidth(zero);
    int distMaxWidth = fontMetrics.stringWidth(maxDistance);
    // Both labels are drawn only when their widths fit inside the scale bar. Otherwise only the
    // maximum is drawn, and if even that does not fit, the bar has no labels.
    if( scaleWidth > zeroWidth + distMaxWidth ) // avoid lap 0 and max value.
    {
      // draw 0 at (x,y)
      g2D.drawString( "0",x, yMax-2-1);
      // draw MaxValue
      g2D.drawString( maxDistance, xMax - distMaxWidth, yMax-2-1);
    }
    else if( scaleWidth > distMaxWidth )
    {
      // draw MaxValue
      g2D.drawString( maxDistance, xMax - distMaxWidth, yMax-2-1);
    }
    // reset Font
    g2D.setFont( baseFont );
  }

  /**
   * display buffer to this Descendant AWT Component.
   * @param g Graphics
   */
  public void paintComponent( Graphics g )
  {
    super.paintComponent(g);
    if( m_buffImg != null )
      g.drawImage(m_buffImg,0,0,null);
  }

  private ClusterNode searchClusterNode(Point point )
  {
    ClusterNode clusterNode = null;
    // The whole list is scanned and the last connection containing the point wins, so where hit
    // areas overlap the one added latest is picked.
    for( Iterator iterator = m_nodeConnectionList.iterator(); iterator.hasNext(); )
    {
      NodeConnection nodeConnection = (NodeConnection)iterator.next();
      if( nodeConnection.contains(point) )
      {
        clusterNode = (ClusterNode)nodeConnection.getNode();
      }
    }
    return clusterNode;
  }

  /**
   * Invoked when the mouse button has been clicked (pressed
   * and released) on a component.
   */
  public void mouseClicked(MouseEvent e)
  {
    Point clickPoint = e.getPoint();

    double fontSize = ((Double)((List) m_mediatorImpl.getClusterMapDrawInfo()).get(3)).doubleValue();
    // The click point is shifted by the scrolled rows times the font size, so the lookup happens
    // in whole-tree coordinates where connections were recorded. A row therefore spans one font
    // size in pixels.
    int startRow = (int)( m_row * fontSize) ;
    ClusterNode clusterNode = searchClusterNode( new Point(clickPoint.x, clickPoint.y + startRow) );

    // A click that misses every node connection leaves the current selection unchanged.
    if( clusterNode == null )
      return;

    // get patternMap set and cluster set.
    List leafNodeList = NodeUtil.getLeafNodeList(clusterNode);
    Set patternNumObjSet = new HashSet();
    Set clusterSet = new HashSet();
    for( Iterator it = leafNodeList.iterator(); it.hasNext(); )
    {
      ClusterNode cn = (ClusterNode)it.next();
      patternNumObjSet.add( ((ClusterNode)cn).getPatternMap() );
      clusterSet.addAll(cn.getClusterSet());
    }

    // Only the cluster set is passed on. It is the union of the cluster sets of all leaves under
    // the clicked node, so clicking an inner node selects its whole subtree.
    m_mediatorImpl.updateSelectedCluster(null,clusterSet,false);
  }

  /**
   * Invoked when the mouse enters a component.
   */
  public void mouseEntered(MouseEvent e)
  {// do nothing.
  }

  /**
   * Invoked when the mouse exits a component.
   */
  public void mouseExited(MouseEvent e)
  {
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   */
  public void mousePressed(MouseEvent e)
  {
    // The popup trigger is checked on press on non-Windows platforms and on release on Windows,
    // where each platform reports it. Checking both on one platform could open the popup twice.
    if(!OS.isWindows())
    {
      if( e.isPopupTrigger() )
      {
        Point point = e.getPoint();
        showPopup(point);
      }
    }
  }

  /**
   * Invoked when a mouse button has been released on a component.
   */
  public void mouseReleased(MouseEvent e)
  {
    if(OS.isWindows())
    {
      if( e.isPopupTrigger() )
      {
        Point point = e.getPoint();
        showPopup(point);
      }
    }
  }

  private void showPopup(Point point)
  {
    // The check box is re-synced from the option table on every popup, because the option may have
    // been changed elsewhere since the last popup.
    JPopupMenu popup = new JPopupMenu();
    m_showDistMenuItem.setSelected(m_optionTbl.getOptionValues().isShowTreeDistFromUpgma());
    popup.add(m_showDistMenuItem);
    // Merge items are offered only in non-intensive mode. Release is added only when both a
    // clustering result and a merged result exist.
    if( !OptionTbl.getInstance().getOptionValues().isIntensive() )
    {
        popup.addSeparator();
        popup.add( new MergeAllItem(this,m_mediatorImpl));
     
    	if( m_clusterTbl != null && m_clusterTbl.isExistHClustResult() && m_clusterTbl.isExistHClustMergedResult() )
        popup.add( new ReleaseMergeItem(this,m_mediatorImpl) );
    
    }
    popup.show(
        this,
        point.x,
        point.y);
  }

  /**
   * Invoked when the mouse button has been moved on a component
   * (with no buttons no down).
   */
  public void mouseMoved(MouseEvent e)
  {
    Point movePoint = e.getPoint();
    // find affected nodes.
    double fontSize = ((Double)((List) m_mediatorImpl.getClusterMapDrawInfo()).get(3)).doubleValue();
    int startRow = (int)( m_row * fontSize) ;
    ClusterNode clusterNode = searchClusterNode( new Point(movePoint.x, movePoint.y + startRow) );
    if( clusterNode == null )
    {
      setCursor( Cursor.getDefaultCursor() );
    }
    else
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
  }

  /**
   * Invoked when a mouse button is pressed on a component and then
   * dragged.
   */
  public void mouseDragged(MouseEvent e)
  {// do nothing.
  }

  public void actionPerformed(ActionEvent e)
  {
    ((CommandImpl)e.getSource()).execute();
  }

}
