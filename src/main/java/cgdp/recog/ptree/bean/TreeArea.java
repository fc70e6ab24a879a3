package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;
import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The drawing area of the tree viewer. It lays the tree out to fit a size (rooted or unrooted,
 * with or without branch lengths, as the options say), draws the branches, the tip names, the
 * bootstrap values and the scale bar, and prints the drawing or writes it to PDF. A tip name
 * "organism:gene" is coloured by its organism: the colour chosen here, else the main program's
 * organism colour, else the in-group or out-group colour (in-group when standalone).
 */
public class TreeArea extends JPanel
{
	private static final int MARGIN = 10;
	/** Room above the tree for the scale bar, which ScaleShape puts at (10, 40). */
	private static final int SCALE_SPACE = 70;
	private static final int MIN_SIZE = 200;

	MediatorImpl m_mediator;
	RecogQueryImpl m_queryImpl;
	PtreeMainWindow m_mainWindow;
	Tree m_tree;
	TreeShape m_treeShape;
	CalcTree m_calc;
	ScaleShape m_scaleShape;
	Map m_speciesColorMap;
	Dimension m_fitSize;

	public TreeArea(MediatorImpl mediator, RecogQueryImpl queryImpl,
			PtreeMainWindow mainWindow)
	{
		m_mediator = mediator;
		m_queryImpl = queryImpl;
		m_mainWindow = mainWindow;
		m_speciesColorMap = new HashMap();
		setBackground(Color.white);
		setFont(mediator.getOptionTbl().getFont());
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
		m_mediator.register(this);
	}

	private void showPopup(MouseEvent e)
	{
		// Both press and release call this because which one is the popup trigger depends on the
		// platform; there is no menu until a tree is set.
		if (!e.isPopupTrigger() || m_tree == null)
			return;
		JPopupMenu popup = new JPopupMenu();
		popup.add(new ColorItem2(m_mainWindow, m_mediator, m_treeShape));
		JMenuItem printItem = new JMenuItem("Print...");
		printItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				m_mediator.print();
			}
		});
		popup.add(printItem);
		popup.show(this, e.getX(), e.getY());
	}

	public Tree getTree()
	{
		return m_tree;
	}

	public void setTree(Tree tree)
	{
		m_tree = tree;
		m_treeShape = new TreeShape(tree);
		m_calc = new CalcTree(tree);
		m_scaleShape = null;
		// The scale shape was reset to null above, so layoutTree builds a new one for this tree
		// instead of recalculating the old one.
		changeTreeStyle(m_mainWindow.getScrollPane().getViewport().getExtentSize());
	}

	public Map getSpeciesColorMap()
	{
		return m_speciesColorMap;
	}

	/**
	 * Lays the tree out again to fit the given size, with the current options.
	 */
	public void changeTreeStyle(Dimension size)
	{
		// Clamps each side to MIN_SIZE so a tiny or zero viewport still gives a usable layout; a
		// 150x600 viewport lays out as 200x600.
		m_fitSize = new Dimension(Math.max(size.width, MIN_SIZE), Math.max(size.height, MIN_SIZE));
		layoutTree();
	}

	public void showLengthOnOff()
	{
		layoutTree();
	}

	public void changeFont(Font font)
	{
		setFont(font);
		layoutTree();
	}

	public void changeNodeSymbol(int nodeSymbol)
	{
		changeNodeVectorSymbol(nodeSymbol);
		repaint();
	}

	public void changeNodeVectorSymbol(int nodeSymbol)
	{
		if (m_treeShape != null)
			m_treeShape.setNodeSymbol(nodeSymbol);
	}

	/**
	 * Sets the area's size to what the drawing needs, so that the scroll pane scrolls over it.
	 */
	public void changeWindowSize()
	{
		if (m_tree == null)
			return;
		// A set tree means layoutTree has already run, so m_treeShape and m_scaleShape are
		// non-null here.
		Rectangle r = m_treeShape.getBounds();
		if (!m_scaleShape.getNodeStyle().isHidden())
			r = r.union(m_scaleShape.getBounds());
		// The size reaches the far edge of the drawing plus MARGIN, measured from the panel's
		// origin.
		setPreferredSize(new Dimension(r.x + r.width + MARGIN, r.y + r.height + MARGIN));
		revalidate();
	}

	public void colorChanged()
	{
		if (m_tree != null)
		{
			ShapeVector shapes = m_tree.getShapes();
			for (int i = 0; i < shapes.size(); i++)
			{
				// Every stored shape is a NodeLabel. Only tip labels are recoloured, so bootstrap
				// labels keep their colour.
				NodeLabel label = (NodeLabel) shapes.elementAt(i);
				Node node = label.getNode();
				if (node.isTip())
					label.setColor(ColorButton.str2Color(getSpeciesColor(getSpecies(node.getName()))));
			}
		}
		repaint();
	}

	/**
	 * The organism part of a tip name "organism:gene" (the whole name if it has no colon).
	 */
	static String getSpecies(String name)
	{
		int colon = name.indexOf(':');
		// The colon must come after the first character, so "a:b" gives "a" but ":b" stays ":b".
		return colon > 0 ? name.substring(0, colon) : name;
	}

	/**
	 * The colour ("#rrggbb") the tips of an organism are drawn in.
	 */
	String getSpeciesColor(String species)
	{
		String color = (String) m_speciesColorMap.get(species);
		// Black from the main program counts as no colour, so the organism falls through to its
		// group colour.
		if (color == null && m_queryImpl != null
				&& !"#000000".equals(m_queryImpl.getSpeciesColor(species)))
			color = m_queryImpl.getSpeciesColor(species);
		if (color == null)
		{
			OptionValues ov = m_mediator.getOptionTbl().getOptionValues();
			// With no query object, every organism counts as in-group.
			if (m_queryImpl == null || m_queryImpl.isInGroup(species))
				color = ov.getInGroupColor();
			else
				color = ov.getOutGroupColor();
		}
		return color;
	}

	private void layoutTree()
	{
		if (m_tree == null)
			return;
		OptionValues ov = m_mediator.getOptionTbl().getOptionValues();
		m_tree.getStyles().setStyle(ov.getTreeStyle());
		m_tree.getStyles().setUseLengths(ov.isShowLength());
		m_calc.calc();

		// A 1x1 image gives font metrics whether or not the panel is on screen yet.
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int labelWidth = 0;
		for (int i = 0; i < m_tree.size(); i++)
		{
			Node node = m_tree.nodeAt(i);
			if (node.isTip())
			{
				node.setStringWidths(fm);
				labelWidth = Math.max(labelWidth, node.getNameWidth());
			}
		}

		// Padding round the nodes keeps every label right or below the drawer's origin, so the
		// node positions stay valid when the labels are added to the drawer's bounds.
		boolean isUnrooted = m_tree.isUnrooted();
		int textHeight = fm.getHeight();
		// Unrooted labels can point in any direction, so the padding is the longest label plus a
		// line. Rooted padding fits a line or a bootstrap value as wide as "1000".
		int pad = isUnrooted ? labelWidth + textHeight
				: Math.max(textHeight, fm.stringWidth("1000"));
		// Room for the scale bar is kept only when branch lengths are shown.
		int top = m_tree.isUseLengths() ? SCALE_SPACE : MARGIN;
		DPoint min = m_tree.getTmin();
		DPoint max = m_tree.getTmax();
		double wx = max.x - min.x;
		double wy = max.y - min.y;
		// Rooted tip labels sit right of the tips, so their width comes off the available width
		// once more.
		double availW = m_fitSize.width - 2 * MARGIN - 2 * pad - (isUnrooted ? 0 : labelWidth);
		double availH = m_fitSize.height - top - MARGIN - 2 * pad;
		// A zero extent, such as a single tip, keeps scale 1 to avoid dividing by zero. The 1.0
		// floor keeps a cramped window from giving a zero or negative scale.
		double sx = wx > 0 ? Math.max(availW, 1.0) / wx : 1.0;
		double sy = wy > 0 ? Math.max(availH, 1.0) / wy : 1.0;
		if (isUnrooted)
		{
			// at least room round the tree for one text line per tip
			sx = sy = Math.max(Math.min(wx > 0 ? sx : sy, wy > 0 ? sy : sx),
					m_tree.getNumTips() * textHeight / Math.PI / Math.max(Math.max(wx, wy), 1e-9));
		} else
			sy = Math.max(sy, textHeight);
		m_tree.getScale().set(sx, sy);

		dgGraphics dg = new dgGraphics(g);
		// The origin moves by pad pixels expressed in tree units, so after scaling the padding is
		// exactly pad pixels.
		dg.setGrXmin(min.x - pad / sx);
		dg.setGrYmax(max.y + pad / sy);
		dg.setDrawScale(m_tree.getScale());
		m_treeShape.setGraphics(g, dg);
		m_treeShape.setBounds(MARGIN, top, (int) Math.round(wx * sx) + 2 * pad,
				(int) Math.round(wy * sy) + 2 * pad);
		m_treeShape.setNodeSymbol(ov.getNodeSymbol());
		Plotter plotter = new Plotter(g, dg);
		plotter.plotNodes(m_tree);

		// Labels are rebuilt on every layout, so old ones never pile up.
		m_tree.setShapes(new ShapeVector());
		for (int i = 0; i < m_tree.size(); i++)
		{
			Node node = m_tree.nodeAt(i);
			if (node.isTip())
				node.setLabel(m_tree.storeLabel(1, node.getName(), node));
			else if (!Node.isNoValue(node.getBootstrapValue()))
				m_tree.storeLabel(1, String.valueOf(node.getBootstrapValue()), node);
		}
		m_tree.setShapeRects(plotter);
		g.dispose();

		if (m_scaleShape == null)
			m_scaleShape = new ScaleShape(this, m_tree, m_calc);
		else
			m_scaleShape.recalcTree();
		// The scale shape must exist before changeWindowSize, which adds its bounds. colorChanged
		// comes last because the labels were just rebuilt.
		changeWindowSize();
		colorChanged();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		paintTree(g);
	}

	private void paintTree(Graphics g)
	{
		if (m_tree == null)
			return;
		g.setFont(getFont());
		m_treeShape.setGraphics(g);
		m_treeShape.draw();
		ShapeVector shapes = m_tree.getShapes();
		for (int i = 0; i < shapes.size(); i++)
		{
			BaseShape shape = (BaseShape) shapes.elementAt(i);
			shape.setGraphics(g);
			shape.draw();
		}
		m_scaleShape.setGraphics(g);
		m_scaleShape.draw();
	}

	/**
	 * Draws the tree into the page's printable area, shrunk to fit if needed.
	 */
	private void paintPage(Graphics2D g2, PageFormat pageFormat)
	{
		Dimension size = getPreferredSize();
		// Shrinks but never enlarges. A preferred width of 1000 on a 500-wide printable area gives
		// 0.5.
		double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / size.width,
				pageFormat.getImageableHeight() / size.height));
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.scale(scale, scale);
		paintTree(g2);
	}

	public void print(PageFormat pageFormat) throws PrinterException
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable()
		{
			public int print(Graphics g, PageFormat pf, int page)
			{
				// Everything is drawn on a single page.
				if (page > 0)
					return NO_SUCH_PAGE;
				paintPage((Graphics2D) g, pf);
				return PAGE_EXISTS;
			}
		}, pageFormat);
		job.print();
		repaint();
	}

	/**
	 * Writes the drawing as a one-page PDF of the page format's size.
	 */
	public void writePdf(String path, PageFormat pageFormat) throws Exception
	{
		float width = (float) pageFormat.getWidth();
		float height = (float) pageFormat.getHeight();
		// The PDF page matches the page format's full size. paintPage then keeps to its printable
		// area.
		Document document = new Document(new com.lowagie.text.Rectangle(width, height));
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(path));
		document.open();
		Graphics2D g2 = writer.getDirectContent().createGraphics(width, height);
		paintPage(g2, pageFormat);
		g2.dispose();
		document.close();
		repaint();
	}
}
