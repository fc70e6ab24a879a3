/*
 * The application's main frame. It builds a File/View/Option Settings menu, a toolbar, and a
 * scroll pane that wraps a TreeArea. Every item and tool is given this window as its listener, and
 * the listener methods cast the event source to CommandImpl and call execute, which forwards to
 * the shared mediator. Closing the window and resizing the scroll pane are also routed to the
 * mediator. The bounds come from the mediator's saved option values.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PtreeMainWindow
	extends ApplicationFrame
	implements ActionListener, ChangeListener
			 , AdjustmentListener, ComponentListener
{

	private MediatorImpl m_mediator;
	private RecogQueryImpl m_queryImpl;
	private JScrollPane m_scrollPane;
	

	/**
	 * Passes a null path and a null query object to the private constructor, which creates the
	 * mediator.
	 */
	public PtreeMainWindow() {
		this( (String)null, null);
	}

	public PtreeMainWindow( RecogQueryImpl queryImpl) {
		this( (String)null, queryImpl);
	}

	private PtreeMainWindow( String path, RecogQueryImpl main) {
		super();
		m_queryImpl = main;
		// The mediator must exist before createMenu, createToolBar and createComponent run,
		// because several components call register on it in their constructors.
		m_mediator = Mediator.createInstance( path, m_queryImpl);
		m_mediator.register( this);
		addWindowListener(
			new WindowAdapter(){
				public void windowClosing( WindowEvent e) {
					m_mediator.exit();
				}
			}
		);
		setTitle( CommonProcess.getPtreeTitle() + " " + CommonProcess.getVersion() );

		// The window does not close by itself; windowClosing calls mediator.exit, which decides
		// what happens.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// These settings change the shared ToolTipManager and so apply to every tooltip in the
		// application: 750 ms before showing, 20 s before hiding, and no delay when moving between
		// components.
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.setInitialDelay(750);
		ttm.setDismissDelay( 20*1000 );
		ttm.setReshowDelay(0);

		createMenu();
		createToolBar();
		createComponent();

		// pack computes preferred sizes; setBounds below then overrides the packed size.
		pack();

		OptionValues ov =
			 m_mediator.getOptionTbl().getOptionValues();
		// A zero saved width or height means there are no usable saved bounds, so the window opens
		// at 0,0 with a size of 400x400.
		if( ov.getMainWindowW() == 0 || ov.getMainWindowH() == 0 ) {
			setBounds( 0, 0, 400, 400);
		}
		else {
			setBounds( ov.getMainWindowX(), ov.getMainWindowY(),
					   ov.getMainWindowW(), ov.getMainWindowH());
		}
	
		setVisible(true);
		return;
	}

	/**
	 * Same setup as the private constructor, but uses a mediator supplied by the caller instead of
	 * creating one.
	 */
	public PtreeMainWindow( MediatorImpl mediator, RecogQueryImpl main) {
		super();
		m_queryImpl = main;
		m_mediator = mediator;
		m_mediator.register( this);
		addWindowListener(
			new WindowAdapter(){
				public void windowClosing( WindowEvent e) {
					m_mediator.exit();
				}
			}
		);
		setTitle( CommonProcess.getPtreeTitle() + " " + CommonProcess.getVersion() );

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.setInitialDelay(750);
		ttm.setDismissDelay( 20*1000 );
		ttm.setReshowDelay(0);

		createMenu();
		createToolBar();
		createComponent();

		pack();

		OptionValues ov =
			 ( (OptionValues)(m_mediator.getOptionTbl().getOptionValues()) );
		if( ov.getMainWindowW() == 0 || ov.getMainWindowH() == 0 ) {
			setBounds( 0, 0, 400, 400);
		}
		else {
			setBounds( ov.getMainWindowX(), ov.getMainWindowY(),
					   ov.getMainWindowW(), ov.getMainWindowH());
		}
	
		setVisible(true);
		return;
	}

	/**
	 * Each item receives this window as its ActionListener, so a menu click reaches
	 * actionPerformed, which calls the item's execute.
	 */
	private void createMenu() {
		// Menubar
		JMenuBar mb = new JMenuBar();
		setJMenuBar( mb);

		// File
		JMenu menu =new JMenu("File");
		mb.add( menu);
		menu.add( new FileOpenItem( this, m_mediator) );
		menu.add( new PageSetupItem( this, m_mediator) );
		menu.add( new PdfItem( this, m_mediator) );
		menu.addSeparator();
		menu.add( new ExitItem( this, m_mediator) );

		// View
		JMenu vmenu = new JMenu("View");
		mb.add( vmenu);
		vmenu.add( new RedrawItem( this, m_mediator) );

		JMenu treeStyle = new JMenu("Tree Style");
		vmenu.add( treeStyle);
		treeStyle.add( new RootedHItem( this, m_mediator) );
		treeStyle.add( new UnrootedItem( this, m_mediator) );
		vmenu.add( new ShowLengthOnOffItem( this, m_mediator) );

		// OptionSetings
		JMenu optionMenu = new JMenu("Option Settings");
		mb.add( optionMenu);
		optionMenu.add( new ColorItem(this, m_mediator));
		optionMenu.add( new SetupItem(this, m_mediator));
	}

	private void createToolBar() {
		JToolBar tb = new JToolBar();
		getContentPane().add( tb, BorderLayout.NORTH);
		tb.add( new FileOpenTool( this, m_mediator) );
		tb.add( new PdfTool( this, m_mediator) );
		tb.addSeparator();
		tb.add( new RedrawTool( this, m_mediator) );
		tb.add( new RootedHTool( this, m_mediator) );
		tb.add( new UnrootedTool( this, m_mediator) );
		tb.addSeparator();
		tb.add( new ShowLengthOnOffTool( this, m_mediator) );
		tb.addSeparator();
		tb.add( new ColorTool( this, m_mediator) );
		tb.add( new SetupTool( this, m_mediator) );
		tb.add( new VersionTool( this, m_mediator) );
	}

	/**
	 * Both scroll bars are always shown. The resize listener is on the scroll pane, not on the
	 * frame, so the mediator is told whenever the visible tree area changes size.
	 */
	private void createComponent() {
		JPanel p = new JPanel( new BorderLayout() );
		p.setBorder( new BevelBorder( BevelBorder.LOWERED) );
		getContentPane().add( p, BorderLayout.CENTER);
	
		TreeArea treeArea = new TreeArea( m_mediator, m_queryImpl, this);
		m_scrollPane = new JScrollPane( treeArea);
		m_scrollPane.setBorder(new BevelBorder( BevelBorder.LOWERED));
		m_scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		m_scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		m_scrollPane.addComponentListener( this);
	
		p.add( m_scrollPane, BorderLayout.CENTER);
	}

	public void setExitAction( int action) {
		m_mediator.setExitAction( action);
	}

	public Tree createTreeFromFile( String filename)
		throws Exception
	{
		return m_mediator.createTreeFromFile( filename);
	}

	public void updateTreeArea(Tree tree)
		throws Exception
	{
		m_mediator.updateTreeArea( tree);
	}

	public void readDnd(String filename) {
		m_mediator.readDnd( filename);
		return;
	}

	public void updateView() {

		// With a query object present, its in-group and out-group colours are copied into the
		// options before the mediator redraws, so the view uses them.
		if( m_queryImpl != null ) {
			OptionValues ov = (OptionValues)(
				 m_mediator.getOptionTbl().getOptionValues() );
			ov.setInGroupColor( m_queryImpl.getInGroupColor() );
			ov.setOutGroupColor( m_queryImpl.getOutGroupColor() );
		}

		m_mediator.updateView();
	}

	public void done() {
		m_mediator.exit();
	}



	public RecogQueryImpl getQueryImpl() {
		return m_queryImpl;
	}

	public JScrollPane getScrollPane() {
		return m_scrollPane;
	}

	/**
	 * Any source that is not a CommandImpl causes a ClassCastException, so this window should only
	 * be added as a listener to CommandImpl components.
	 */
	public void actionPerformed( ActionEvent event ){
		( (CommandImpl)(event.getSource()) ).execute();
	}

	public void stateChanged( ChangeEvent event ){
		( (CommandImpl)(event.getSource()) ).execute();
	}

	public void adjustmentValueChanged( AdjustmentEvent event ){
		( (CommandImpl)(event.getSource()) ).execute();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Only resizing is acted on; the other component events are ignored.
	 */
	public void componentResized(ComponentEvent e) {
		m_mediator.changeWindowSize();
	}

	public void componentMoved(ComponentEvent e) {
	}
}
