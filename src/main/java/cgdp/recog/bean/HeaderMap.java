/*
 * Paints a strip of colored organism cells that lines up with the columns of the cluster map, and
 * maps mouse actions on those cells to organism selection, sorting, popup menus and genome map
 * updates through MediatorImpl. Each paint reads the first visible organism index, the visible
 * column count and the cell width from the mediator, draws via drawHeader and records every cell
 * rectangle in m_viewDataList. Clicks, tooltips and genome map updates find the organism under the
 * mouse by searching those rectangles, so they reflect only the most recent paint. Painting,
 * clicks and popups do nothing until setClusterTbl supplies data.
 */
package cgdp.recog.bean;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.data.ViewData;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.ppm.PPMContext;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.sort.GeneInfoSortConditionGroup;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.OS;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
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
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class HeaderMap extends JPanel implements MouseListener, ActionListener
{
    private static final ApplicationLogger logger = new ApplicationLogger(HeaderMap.class);

    private static final Color DEFAULT_FILL_COLOR = ColorTbl.DEFAULT_COLOR;

    /**
     * Horizontal offset in pixels of the first organism cell in normal PPM mode; intensive mode
     * starts cells at x 0.
     */
    public static final int GENE_NAME_CELL_WIDTH = 45;

    private MediatorImpl mediator;
    private OptionTbl m_optionTbl;
    private ClusterTbl m_clusterTbl;
    /**
     * Classifies an x position into the left gene-name, right gene-name or top-hit cluster area
     * when a double click misses every organism cell.
     */
    private PPMContext ppmContext;

    /**
     * View data.
     * (Used for "ToolTip" and "mouse click" position lookup)
     */
    private List m_viewDataList;
    /**
     * Set on non-Windows systems when mousePressed has shown the popup, so the matching
     * mouseReleased skips its genome map update and resets the flag.
     */
    private boolean popupFlagForMac = false;
    
    public HeaderMap(MediatorImpl mediator, PPMContext ppmContext)
    {
        this.mediator = mediator;
        this.mediator.register(this);
        
        this.ppmContext = ppmContext;

        // Starts with no ClusterTbl and an empty cell list, so painting and clicks are no-ops
        // until setClusterTbl is called.
        clear();

        setLayout(null);
        setBackground(Color.white);
        // drawHeader measures labels with this font's metrics, and its vertical label layout steps
        // 10 px per character.
        setFont(new Font("Monospaced", Font.PLAIN, 10));

        addMouseListener(this);
        
        // Needed to use ToolTip
        setToolTipText("");
    }

    private void clear()
    {
        m_optionTbl = OptionTbl.getInstance();
        m_clusterTbl = null;
        m_viewDataList = new ArrayList();
    }

    public void resizeHeaderMap(Dimension dim)
    {
        // The dimension argument is unused. repaint makes paintComponent re-read the panel size
        // and the mediator's layout values.
        repaint();
    }

    public void setClusterTbl(ClusterTbl clusterTbl)
    {
        m_clusterTbl = clusterTbl;
    }

    protected void paintComponent(Graphics g)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, getSize().width, getSize().height);

        if(m_clusterTbl == null)
        {// Cannot execute unless data is read.
            return;
        }

        // Clear all data cached.
        m_viewDataList.clear();

        double cellHeight = getSize().height;
        List list = m_clusterTbl.getViewOrganismList();

        // The mediator returns a list holding, in order, the Integer index of the first visible
        // organism, the Integer number of visible columns and the Double cell width. The list is
        // cleared once read.
        List info = (List)mediator.getClusterMapDrawInfo();
        int index = ((Integer)info.get(0)).intValue();
        int width = ((Integer)info.get(1)).intValue();
        double cellWidth = ((Double)info.get(2)).doubleValue();
        info.clear();
        info = null;

        // When the scroll position lies past the last organism in view, the strip stays blank and
        // no cell rectangles are recorded.
        if(index >= list.size())
        {// Do not render at this draw loop.
            return;
        }

        // Example: with a cellWidth of 12, normal mode puts the third visible organism (i = 2) at
        // x = 2 × 12 + 45 = 69, while intensive mode puts it at x = 24.
        if(m_optionTbl.getOptionValues().isIntensive())
        {// Intensive PPM mode
            HeaderMap.drawHeader((Graphics2D)g, list, index, width, cellWidth, cellHeight, 0, m_viewDataList);
        }
        else
        {// Normal PPM mode
            HeaderMap.drawHeader((Graphics2D)g, list, index, width, cellWidth, cellHeight, GENE_NAME_CELL_WIDTH, m_viewDataList);
        }
    }

    /**
     * Draws up to width organisms starting at list position index. Each is a cell of height
     * cellHeight − 2, filled with its ColorTbl color or the default color, and white separators
     * are then drawn at column boundaries. When viewDataList is not null, one ViewData with the
     * organism and its cell rectangle is added per drawn cell; a null list draws without recording
     * hit areas.
     */
    static void drawHeader(Graphics2D g2, List list, int index, int width, double cellWidth, double cellHeight,
                                  double startX, List viewDataList)
    {
        ColorTbl colorTbl = ColorTbl.getInstance();

        // Cells narrower than 1 px are widened to 1 px so they stay visible. x positions still use
        // the real cellWidth, so such cells can overlap their neighbors.
        double drawWidth = cellWidth;
        if(drawWidth < 1)
        {// Should not have zero width.
            drawWidth = 1;
        }

        FontMetrics fm = g2.getFontMetrics();
        // The width of "w" plus 1 px is the smallest cell in which single characters are drawn;
        // narrower cells get no label.
        int strLength = fm.stringWidth("w") + 1;

        for(int i=0; i<list.size() && i<width; i++)
        {
            // Stops when index + i passes the end of the list. For example, index 8 with 10
            // organisms and width 5 draws only two cells.
            if((i + index) >= list.size())
            {// Do not render at this draw loop.
                break;
            }

            Organism o = (Organism)list.get(i + index);
            String code = o.getOrganismCode();

            double cellX = (double)i * cellWidth + startX;
            Color color = DEFAULT_FILL_COLOR;
            if(colorTbl.containsKey(code))
            {
                color = colorTbl.getColor(code);
            }
            g2.setColor(color);

            // -2 is set to cell height for indicating cell border.
            g2.fill(new Rectangle2D.Double(cellX, 0, drawWidth, cellHeight - 2));

            // A code that fits in drawWidth − 1 is drawn centered on one line. Otherwise, if one
            // character fits, the characters are stacked down the cell at y = 10, 20, 30 and so
            // on, each centered horizontally.
            if((drawWidth - 1) >= fm.stringWidth(code))
            {
                int px = (int)(cellX + drawWidth/2) - fm.stringWidth(code)/2;
                int py = (int)((cellHeight - 2)/2) + fm.getAscent()/2;

                g2.setColor(Color.black);
                g2.drawString(code, px, py);
            }
            else if((drawWidth - 1) >= strLength)
            {
                int py = 0;
                for(int cntr = 0; cntr<code.length(); cntr++)
                {
                    String c = new Character(code.charAt(cntr)).toString();
                    int cx = (int)(cellX + (drawWidth - (double)fm.stringWidth(c))/2);
                    py += 10;
                    g2.setColor(Color.black);
                    g2.drawString(c, cx, py);
                }
            }
            if(viewDataList != null)
            {
                ViewData data = new ViewData();
                data.setObject(o);
                data.setDataRect2D(new Rectangle2D.Double(cellX, 0, drawWidth, cellHeight - 2));
                viewDataList.add(data);
            }
        }

        // Draws vertical line. (white line)
        g2.setColor(Color.white);
        // Separators are drawn at every boundary from 1 to width − 1 across the full panel height,
        // even past the last drawn organism.
        for(int i=1; i<width; i++)
        {
            double cellX = (double)i * cellWidth + startX;
            g2.drawLine((int)cellX, 0, (int)cellX, (int)cellHeight);
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        if(m_clusterTbl == null)
        {// Cannot execute unless data is read.
            return;
        }

        Point point = e.getPoint();

        // Every click, single or double, first updates the organism selection when it lands on a
        // cell.
        Organism selectedOrganism = getSelectedOrganism(e.getPoint());
        if(selectedOrganism != null)
        {
            /* (1) Set selected organism on protein map panel */
            String selectedOrganismCode = selectedOrganism.getOrganismCode();
            Set tmpSet = new HashSet();
            // With the multi-select modifier, the clicked organism is toggled within the current
            // selection: with {A, B} selected, clicking B gives {A}. A plain click replaces the
            // selection with just the clicked organism.
            if(KeyBindUtil.isClickForMutliSelect(e))
            {// Multi-select click toggles the organism.
                tmpSet.addAll(m_clusterTbl.getPpmSelectionManager().getSelectedOrganismSet());
                if(tmpSet.contains(selectedOrganismCode))
                {
                    tmpSet.remove(selectedOrganismCode);
                }
                else
                {
                    tmpSet.add(selectedOrganismCode);
                }
            }
            else
            {// Clear all the multi-select and select.
                tmpSet.add(selectedOrganismCode);
            }
            mediator.setSelectedOrganism(tmpSet, this);
        }

        // A double left click on an organism cell sorts by that organism's gene positions.
        // Elsewhere, ppmContext checks the x position against the left gene-name, right gene-name
        // and top-hit areas, in that order. In each case the stored header sort order for the
        // condition's key is flipped first, and the condition is then built with the resulting
        // order.
        if((e.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(e))
        {// Double left-clicked
            point = e.getPoint();
            if(selectedOrganism != null)
            {// Sort by gene position.
                String organismCode = selectedOrganism.getOrganismCode();
                
                m_clusterTbl.flipPppmHeaderSortOrder(SortConditionFactory.getGenePositionConditionGroupName(organismCode));
                
                GeneInfoSortConditionGroup conditionGroup = SortConditionFactory.createGenePositionConditionGroup(organismCode, ClusterMode.getClusterMode(), m_clusterTbl.getPpmHeaderSortOrder());
                mediator.sortClusterList(conditionGroup);
            }
            else if(ppmContext.isLeftGeneNameArea(point.x))
            {// Sort by left gene name.
                PPMLabelCondition condition = m_clusterTbl.getSelectedPpmLabelCondition();

                // Label numbers 1, 2 and 3 pick the left gene name, the right gene name and the
                // top-hit label of the same PPMLabelCondition.
                m_clusterTbl.flipPppmHeaderSortOrder(SortConditionFactory.createConditionByPPMLabelName(condition, 1));
                
                BasicSortCondition tmpCondition = SortConditionFactory.createConditionByPPMLabel(m_clusterTbl.isOutgroup(), condition, 1, m_clusterTbl.getPpmHeaderSortOrder());
                mediator.sortClusterList(tmpCondition);
            }
            else if(ppmContext.isRightGeneNameArea(point.x))
            {// Sort by right gene name.
                PPMLabelCondition condition = m_clusterTbl.getSelectedPpmLabelCondition();

                m_clusterTbl.flipPppmHeaderSortOrder(SortConditionFactory.createConditionByPPMLabelName(condition, 2));
                
                BasicSortCondition tmpCondition = SortConditionFactory.createConditionByPPMLabel(m_clusterTbl.isOutgroup(), condition, 2, m_clusterTbl.getPpmHeaderSortOrder());
                mediator.sortClusterList(tmpCondition);
            }
            else if(ppmContext.isHomClusterArea(point.x))
            {// Sort by top hit label name.
                PPMLabelCondition condition = m_clusterTbl.getSelectedPpmLabelCondition();

                m_clusterTbl.flipPppmHeaderSortOrder(SortConditionFactory.createConditionByPPMLabelName(condition, 3));
                
                BasicSortCondition tmpCondition = SortConditionFactory.createConditionByPPMLabel(m_clusterTbl.isOutgroup(), condition, 3, m_clusterTbl.getPpmHeaderSortOrder());
                mediator.sortClusterList(tmpCondition);
            }
        }
    }

    private Organism getSelectedOrganism(Point point)
    {
        ViewData viewData;

        // Linear search over the rectangles from the last paint. The first one containing the
        // point wins, and null is returned outside every cell or before any paint.
        for(int i=0; i<m_viewDataList.size(); i++)
        {
            viewData = (ViewData)m_viewDataList.get(i);

            if(viewData.getDataRect2D().contains(point.getX(), point.getY()))
            {
                return (Organism)viewData.getObject();
            }
        }

        return null;
    }

    public String getToolTipText(MouseEvent e)
    {
        Organism selectedOrganism = getSelectedOrganism(e.getPoint());
        if(selectedOrganism == null)
        {
            // Returning null suppresses the tooltip when the mouse is not over an organism cell.
            // The empty text set in the constructor registers the panel with Swing's tooltip
            // manager so that this override is consulted.
            return null;
        }
        return selectedOrganism.getToolTipString();
    }

    public Point getToolTipLocation(MouseEvent e)
    {
        // Places the tooltip 20 px below the cursor.
        return new Point(e.getX(), e.getY() + 20);
    }

    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    public void mousePressed(MouseEvent event)
    {
        if(OS.isWindows())
        {// In Windows, shows popup menu with "mouseReleased".
            return;
        }
        else
        {// In other OS, shows popup menu with "mousePressed".
            if(event.isPopupTrigger())
            {
                showPopup(event.getPoint());
                // Skips the genome map update on the following "mouseReleased".
                popupFlagForMac = true;
            }
        }
    }

    public void mouseReleased(MouseEvent event)
    {
        // On Windows, a popup-trigger release shows the menu and skips the genome update. Any
        // other release, on any platform, updates the genome map unless popupFlagForMac shows that
        // the press already opened the menu.
        if(OS.isWindows())
        {// In Windows, shows popup menu with "mouseReleased".
            if(event.isPopupTrigger())
            {
                showPopup(event.getPoint());
                return;
            }
        }
        else
        {
            if(popupFlagForMac)
            {// Do nothing when "popup menu" has been displayed in "mousePressed".
                popupFlagForMac = false;
                return;
            }
        }

        // Updates genome map.
        updateGenomeMap(event.getPoint());
    }

    private void updateGenomeMap(final Point p)
    {
        // Does nothing while the genome map is hidden. Otherwise the chromosome data is read on a
        // ThreadManager worker so the event thread is not blocked.
        if(! mediator.isVisibleGenomeMap())
        {
            return;
        }

        Runnable runnable = new Runnable()
        {
            public void run()
            {
                try
                {
                    // The organism is found from the stored point on the worker thread, using the
                    // cell rectangles from the last paint.
                    Organism o = getSelectedOrganism(p);
                    ChromosomeTbl chromosomeTbl = new ChromosomeTbl(o);
                    chromosomeTbl.read();
                    final Chromosome main = chromosomeTbl.getMainChromosome();

                    // The mediator update is posted back to the Swing event thread with the main
                    // chromosome's id, organism code, circularity and length.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            mediator.updateGenomeMap(main.getId(), main.getOrganismCode(), main.isCircular(), main.getLength());
                        }
                    });
                }
                catch (Exception e)
                {
                    // Any exception while finding or reading the chromosome is logged as a
                    // warning, and the genome map is left unchanged.
                    logger.warn("Fail to update genome map.", e);
                }
            }
        };
        ThreadManager.getInstance().execute(runnable);
    }

    private void showPopup(Point p)
    {
        if(m_clusterTbl == null)
        {// Cannot execute unless data is read.
            return;
        }

        JPopupMenu menu = new JPopupMenu();

        // Add menus related to organism.
        Set selectedOrganismSet = m_clusterTbl.getPpmSelectionManager().getSelectedOrganismSet();
        // Menu entries come from TaxonomyTreeEx for the current organism selection, not for the
        // cell under the mouse.
        TaxonomyTreeEx.showOrganismMenus(this, mediator, m_clusterTbl, menu, selectedOrganismSet);

        // Finally, display popup menu.
        menu.show(this, p.x, p.y);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Every source routed here must be a CommandImpl, whose execute is run; any other source
        // would fail with ClassCastException.
        CommandImpl item = (CommandImpl)e.getSource();
        item.execute();
    }
}
