/*
 * Starts the stand-alone tree viewer through StartupPtree.main under the home TestSupport sets,
 * waits for its main window and takes the viewer's Mediator from the tree area. The tests click
 * the viewer's tools and menu items through run and answer its file and colour choosers. They then
 * check the tree, the Mediator's items and the ptree.dat settings file. They run in name order on
 * one window, so later tests see the tree opened in a1 and the settings changed in c1 and c2.
 */
package cgdp.recog.ptree.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.data.OptionTbl;
import cgdp.recog.ptree.startup.StartupPtree;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The stand-alone tree viewer, started as StartupPtree starts it and driven through its menu items
 * and tools. The methods run in name order on one window: a1 opens the tree the others use, z1
 * exits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PtreeViewerTest {

	/**
	 * Four tips in two pairs, with bootstrap values 95 and 80 on the inner nodes; the tip names
	 * contain colons, one name is quoted, and the text breaks across two lines.
	 */
	private static final String NEWICK = "((apr:g1:0.1,ase:g2:0.2)95:0.05,\n('bte:g3':0.3,gqu:g4:0.1)80:0.02);\n";

	/**
	 * Directory under the test home holding the tree files and the written PDF.
	 */
	private static File dir;
	private static PtreeMainWindow window;
	private static Mediator mediator;

	@BeforeClass
	public static void startViewer() throws Exception {
		dir = new File(TestSupport.home(), "ptree");
		dir.mkdirs();
		write(new File(dir, "sample.dnd"), NEWICK);
		StartupPtree.main(new String[0]);
		// Polls every 100 ms for up to 600 tries, about a minute, until a PtreeMainWindow is
		// showing.
		for (int i = 0; i < 600 && window == null; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof PtreeMainWindow && windows[j].isShowing()) {
					window = (PtreeMainWindow) windows[j];
				}
			}
		}
		TreeArea area = (TreeArea) TestSupport.components(window, TreeArea.class).get(0);
		// The Mediator is read from the tree area's field.
		mediator = (Mediator) area.m_mediator;
		// closing disposes the window instead of ending the JVM, as when the program opens it
		window.setExitAction(1);
	}

	@Test
	public void a0PrintsTheVersion() throws Exception {
		// The -v run is made in a separate JVM with the same class path, which must print one line
		// and exit with 0.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				StartupPtree.class.getName(), "-v").redirectErrorStream(true).start();
		String out = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		assertEquals(0, process.waitFor());
		// Stderr is merged into stdout, so the line read is the first the program printed.
		assertEquals("version=" + CommonProcess.getVersion(), out);
	}

	@Test
	public void a1OpensANewickFile() throws Exception {
		run(FileOpenTool.class);
		chooseFile(new File(dir, "sample.dnd"));
		Tree tree = mediator.m_treeArea.getTree();
		assertEquals(4, tree.getNumTips());
		assertEquals("sample.dnd", tree.getName());
		assertTrue(mediator.m_pdfItem.isEnabled() && mediator.m_redrawTool.isEnabled());
		// The folder of the opened file is kept as the next open directory.
		assertEquals(dir.getPath(), mediator.getOptionTbl().getOptionValues().getDndOpenDir());
		// the area is made large enough for every label, so that all can be scrolled to
		ShapeVector labels = tree.getShapes();
		for (int i = 0; i < labels.size(); i++) {
			Rectangle r = ((NodeLabel) labels.elementAt(i)).getBounds();
			assertTrue(r.getMaxX() <= mediator.m_treeArea.getPreferredSize().width);
		}
	}

	@Test
	public void b1SwitchesBetweenRootedAndUnrooted() throws Exception {
		Tree tree = mediator.m_treeArea.getTree();
		// Bounds of the rooted drawing, compared again after switching back.
		Rectangle rooted = mediator.m_treeArea.m_treeShape.getBounds();
		run(UnrootedTool.class);
		assertTrue(tree.isUnrooted());
		// the root's children share the full circle by their tips, the last one ending at 2 pi
		Node last = tree.getRoot().child(tree.getRoot().childSize() - 1);
		// Worked case: with a root width of 4 tips and a last child spanning 2, the angle is 2π −
		// π·2/4 = 1.5π, the middle of the last half of the circle.
		assertEquals(2 * Math.PI - Math.PI * last.getWidth() / tree.getRoot().getWidth(), last.getTheta(), 1e-9);
		assertTrue(mediator.m_unrootedItem.getState() && !mediator.m_rootedHItem.getState());
		assertFalse(rooted.equals(mediator.m_treeArea.m_treeShape.getBounds()));
		run(RootedHTool.class);
		assertFalse(tree.isUnrooted());
		// The rooted horizontal style is stored as 1.
		assertEquals(1, mediator.getOptionTbl().getOptionValues().getTreeStyle());
		run(RedrawTool.class);
		// A redraw after switching back gives exactly the rooted bounds again.
		assertEquals(rooted, mediator.m_treeArea.m_treeShape.getBounds());
	}

	@Test
	public void b2ShowsAndHidesBranchLengths() throws Exception {
		Tree tree = mediator.m_treeArea.getTree();
		assertTrue(tree.isUseLengths());
		run(ShowLengthOnOffTool.class);
		assertFalse(tree.isUseLengths());
		// With lengths off, the scale bar is hidden and the menu check box cleared.
		assertTrue(mediator.m_treeArea.m_scaleShape.getNodeStyle().isHidden());
		assertFalse(mediator.m_showLenOnOffItem.getState());
		run(ShowLengthOnOffTool.class);
		assertTrue(tree.isUseLengths());
	}

	@Test
	public void c1SetsColours() throws Exception {
		run(ColorTool.class);
		Dialog dialog = TestSupport.dialog(OptionDialog.class);
		// The in-group colour goes to one button and green to the species button.
		pickColor(new Color(0x12, 0x34, 0x56), dialog, InGroupColorButton.class);
		pickColor(Color.green, dialog, SpeciesColorButton.class);
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		assertEquals("#123456", mediator.getOptionTbl().getOptionValues().getInGroupColor());
		ShapeVector labels = mediator.m_treeArea.getTree().getShapes();
		// the first species is "apr" (sorted), the rest keep the in-group colour
		for (int i = 0; i < labels.size(); i++) {
			NodeLabel label = (NodeLabel) labels.elementAt(i);
			if (label.getNode().isTip()) {
				boolean apr = label.getNode().getName().startsWith("apr");
				// Tips named with apr get the species colour and every other tip the in-group
				// colour 0x123456.
				assertEquals(apr ? Color.green : new Color(0x123456), label.getColor());
			}
		}
		// The colour is also saved to ptree.dat under CONF_DIR as a tab-separated line.
		assertTrue(read(new File(Const.CONF_DIR, "ptree.dat")).indexOf("inGroupColor\t#123456") >= 0);
	}

	@Test
	public void c2ChangesSettings() throws Exception {
		run(SetupTool.class);
		Dialog dialog = TestSupport.dialog(OptionDialog.class);
		final List boxes = TestSupport.components(dialog, JComboBox.class);
		// The first combo box takes font entry 4, checked below as size 18, and the second takes
		// node symbol 1.
		TestSupport.edt(new Runnable() {
			public void run() {
				((JComboBox) boxes.get(0)).setSelectedIndex(4);
				((JComboBox) boxes.get(1)).setSelectedIndex(1);
			}
		});
		TestSupport.click(dialog, "Apply");
		TestSupport.waitIdle();
		assertEquals(18, mediator.m_treeArea.getFont().getSize());
		assertEquals(1, mediator.getOptionTbl().getOptionValues().getNodeSymbol());
		assertTrue(read(new File(Const.CONF_DIR, "ptree.dat")).indexOf("fontType\t4") >= 0);
	}

	@Test
	public void d1WritesAPdfOnTheSetUpPage() throws Exception {
		run(PageSetupItem.class);
		TestSupport.waitIdle();
		// without a printer the page dialog only says so and the page stays the default
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof Dialog && windows[i].isShowing()) {
				TestSupport.answer("OK");
			}
		}
		assertTrue(mediator.m_pageFormat.getWidth() > 0);
		run(PdfTool.class);
		File pdf = new File(dir, "tree.pdf");
		// The chooser is given the name without an ending, and the PDF appears as tree.pdf.
		chooseFile(new File(dir, "tree"));
		TestSupport.waitIdle();
		// read uses ISO-8859-1 so every byte maps to one char; the file must begin with the PDF
		// header.
		assertTrue(read(pdf).startsWith("%PDF"));
		// The media box is the page width and height cut to whole numbers, e.g. a 612.0 by 792.0
		// page gives /MediaBox[0 0 612 792].
		assertTrue(read(pdf).indexOf("/MediaBox[0 0 " + (int) mediator.m_pageFormat.getWidth() + " "
				+ (int) mediator.m_pageFormat.getHeight() + "]") > 0);
		assertEquals(dir.getPath(), mediator.getOptionTbl().getOptionValues().getPdfSaveDir());
		// The node symbol set in c2 is unchanged by writing the PDF.
		assertEquals(1, mediator.getOptionTbl().getOptionValues().getNodeSymbol());
	}

	@Test
	public void d2ShowsTheVersion() throws Exception {
		run(VersionTool.class);
		TestSupport.click(TestSupport.dialog(VersionWindow.class), "OK");
		// Closing the version window clears the Mediator's reference to it.
		assertNull(mediator.m_versionWindow);
	}

	@Test
	public void z1SavesTheSettingsAtExitAndReadsThemBack() throws Exception {
		Rectangle bounds = window.getBounds();
		run(ExitItem.class);
		TestSupport.waitIdle();
		// The window is disposed rather than the JVM ended, because of setExitAction(1) in
		// startViewer.
		assertFalse(window.isDisplayable());
		// the next start reads ptree.dat as this
		OptionValues values = new OptionTbl().getOptionValues();
		// The bounds taken before exit were saved and come back through a new OptionTbl.
		assertEquals(bounds, new Rectangle(values.getMainWindowX(), values.getMainWindowY(),
				values.getMainWindowW(), values.getMainWindowH()));
		assertEquals("#123456", values.getInGroupColor());
		assertEquals(4, values.getFontType());
		assertEquals(dir.getPath(), values.getDndOpenDir());
	}

	@Test
	public void e1ReadsNamesWithColonsBootstrapsAndLengthsAndRefusesMalformedTrees() throws Exception {
		Tree tree = mediator.m_treeArea.getTree();
		// The root's second child is the node written (...)80:0.02 in NEWICK.
		Node inner = tree.getRoot().child(1);
		assertEquals(80, inner.getBootstrapValue());
		assertEquals(0.02, inner.getUserLength(), 1e-9);
		// The quotes around bte:g3 are dropped from the name.
		assertEquals("bte:g3", inner.child(0).getName());
		assertEquals(0.3, inner.child(0).getUserLength(), 1e-9);
		assertEquals("apr:g1", tree.getRoot().child(0).child(0).getName());
		File file = new File(dir, "plain.ph");
		// No lengths here: a:b is read as a name, and the bootstrap 75 is given in square
		// brackets.
		write(file, "(a:b,(c:d,e)[75]);");
		tree = mediator.createTreeFromFile(file.getPath());
		assertFalse(tree.hasLengths());
		assertEquals("a:b", tree.getRoot().child(0).getName());
		assertEquals(75, tree.getRoot().child(1).getBootstrapValue());
		// Unbalanced brackets, a missing semicolon, no brackets at all, and an empty file must
		// each be refused by isDND.
		String[] bad = { "((a:0.1,b:0.2);", "(a,b)", "a,b;", "" };
		for (int i = 0; i < bad.length; i++) {
			write(file, bad[i]);
			assertFalse(bad[i], CommonProcess.isDND(file));
		}
	}

	/** Fires the item or tool of the type, as a click does. */
	private static void run(Class type) throws Exception {
		// Looks in the content pane and in each menu's popup, and clicks the first match.
		List items = TestSupport.components(window.getContentPane(), type);
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			items.addAll(TestSupport.components(window.getJMenuBar().getMenu(i).getPopupMenu(), type));
		}
		final AbstractButton button = (AbstractButton) items.get(0);
		TestSupport.later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		// The click is posted, then a short sleep and an empty task run on the event thread give
		// its handling time to finish before the test goes on.
		Thread.sleep(300);
		TestSupport.edt(new Runnable() {
			public void run() {
			}
		});
	}

	private static void chooseFile(final File file) throws Exception {
		// The open chooser dialog is found by its Cancel button.
		final JFileChooser chooser = (JFileChooser) TestSupport.components(
				TestSupport.dialogWith("Cancel"), JFileChooser.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				// approveSelection acts as the chooser's approve button.
				chooser.approveSelection();
			}
		});
		TestSupport.waitIdle();
	}

	private static void pickColor(final Color color, Dialog dialog, Class type) throws Exception {
		final AbstractButton button = (AbstractButton) TestSupport.components(dialog, type).get(0);
		TestSupport.later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		// The colour chooser dialog is found by its Reset button.
		Dialog chooser = TestSupport.dialogWith("Reset");
		final JColorChooser pane = (JColorChooser) TestSupport.components(chooser, JColorChooser.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				pane.setColor(color);
			}
		});
		TestSupport.click(chooser, "OK");
		TestSupport.waitIdle();
	}

	static void write(File file, String text) throws Exception {
		// Writes the text as UTF-8 and closes the writer.
		java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), "UTF-8");
		writer.write(text);
		writer.close();
	}

	private static String read(File file) throws Exception {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Each line is given a \n, so any line ending in the file reads back as \n.
			sb.append(line).append('\n');
		}
		reader.close();
		return sb.toString();
	}
}
