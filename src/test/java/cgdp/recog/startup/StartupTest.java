package cgdp.recog.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Const;
import cgdp.recog.bean.HeaderMap;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.info.InfoType;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectUtil;
import cgdp.recog.patch.SetConditionGroupFilePatch;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.CombEnum;
import cgdp.recog.util.FileUtil;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start of the main program on an empty user-data root with no server answering, then the
 * patches of an older root and the local developer mains (b1 and c1 run on the root a1 made), a
 * start with a gene property of the user, and the error report of the window a1 opened.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {

	@Test
	public void a1FirstStartFillsTheRootAndOpensTheWindowWithoutServer() throws Exception {
		// Binding port 0 gets a free port, and closing it leaves a URL on which nothing answers.
		ServerSocket socket = new ServerSocket(0);
		String url = "http://localhost:" + socket.getLocalPort();
		socket.close();
		System.setProperty("recog.server.url", url);
		// The first start must find the root empty.
		assertFalse(new File(Const.CONF_DIR).exists());
		Startup.main(new String[0]);
		MainWindow window = null;
		// Waits up to 600 × 100 ms, that is 60 s, for the main window to show.
		for (int i = 0; i < 600 && window == null; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof MainWindow && windows[j].isShowing()) {
					window = (MainWindow) windows[j];
				}
			}
		}
		assertTrue(window != null);
		// the start-up update check fails in the background and shows nothing
		Thread.sleep(2000);
		Window[] windows = Window.getWindows();
		for (int j = 0; j < windows.length; j++) {
			assertFalse(windows[j].toString(), windows[j] instanceof Dialog && windows[j].isShowing());
		}
		assertEquals(resource("conf/cell_info"), FileUtil.readFile(Const.USER_CELL_INFO_PATH));
		assertEquals(resource("base/gene_info"), FileUtil.readFile(Const.BASE_GENE_INFO_PATH));
		// The first start records the release date of this build.
		assertEquals(Startup.RELEASE_DATE, FileUtil.readFile(Const.CONF_DIR + "version_date").trim());
		assertEquals(1, ProjectAccesser.loadProject().size());
		assertEquals(url, ProjectAccesser.getSelectedProject().getServerUrl());
		assertEquals(1, ServerTbl.getInstance().size());
		// the header's popup before any analysis is read shows nothing
		final HeaderMap header = (HeaderMap) TestSupport.components(window, HeaderMap.class).get(0);
		TestSupport.edt(new Runnable() {
			public void run() {
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			}
		});
	}

	@Test
	public void b1RunsThePatchesReleasedAfterTheRecordedVersion() throws Exception {
		// The recorded version date decides which patches run: only those released after it.
		FileUtil.outputFile("2010/3/1", Const.CONF_DIR + "version_date");
		// due: ProjectConfModPatch (2010/3/16) adds the organism column, then
		// SetConditionGroupFilePatch (2010/3/31) names the sets in the project's set conditions
		String dir = Const.PROJECT_DIR + "old";
		// The project info has no organism column yet.
		FileUtil.outputFile("id\tname\tdirectory\tserver_url\tid4server\tselect\n"
				+ "1\told\t" + dir + "\thttp://localhost:1\t\ttrue\n", ProjectUtil.getProjectInfoFilepath());
		String id = geneSet("my genes");
		File condition = new File(dir + "/analysis/setConditionGroup");
		condition.getParentFile().mkdirs();
		// The condition file refers to the set by its id; the patch must replace the id with the
		// set's name.
		FileUtil.outputFile("1\t" + id + "\n", condition);
		// not due: CellInfoModPatch (2010/2/8) would copy the base cell_info
		FileUtil.outputFile("user", Const.USER_CELL_INFO_PATH);
		Startup.runPatches();
		assertTrue(FileUtil.readFile(ProjectUtil.getProjectInfoFilepath()).startsWith(
				"id\tname\tdirectory\tserver_url\tid4server\tselect\torganism"));
		assertEquals("1\tmy genes", FileUtil.readFile(condition).trim());
		assertEquals("user", FileUtil.readFile(Const.USER_CELL_INFO_PATH).trim());
		// After the patches, the recorded date moves up to this release.
		assertEquals(Startup.RELEASE_DATE, FileUtil.readFile(Const.CONF_DIR + "version_date").trim());
	}

	@Test
	public void c1DeveloperMainsEnumerateAndNameSets() throws Exception {
		File condition = new File(Const.WORK_DIR, "setConditionGroup1");
		FileUtil.outputFile("2\t" + geneSet("other genes") + "\n", condition);
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The mains print to stdout; it is captured and restored in finally so that later tests
		// print normally.
		System.setOut(new PrintStream(out, true));
		try {
			SetConditionGroupFilePatch.main(new String[] { condition.getPath() });
			CombEnum.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String text = out.toString();
		assertTrue(text.startsWith("2\tother genes"));
		assertTrue(text.indexOf("{1, 2, 3}") > 0 && text.indexOf("{4, 5, 6}") > 0);
		// The subsets {1, 2, 3} and {4, 5, 6} with count=20 fit the 20 ways of taking 3 of 6.
		assertTrue(text.indexOf("count=20") > 0);
	}

	@Test
	public void d1StartsWithAGenePropertyOfTheUser() throws Exception {
		// registered as File > Import > Gene property file does; the empty organism combo box of
		// the gene sort dialog asks for the titles of no organism
		List titles = GeneInfoFacade.getGeneInfoTitleList();
		GeneInfoTitle title = GeneInfoTitle.createGeneInfoTitle("score", "score", InfoType.NUMERIC, "Global");
		title.addAllOrganismCode(Arrays.asList(new String[] { "apr", "ase" }));
		titles.add(title);
		GeneInfoFacade.exportTitleList(titles);
		// Passes as long as the window opens without an exception.
		TestSupport.openMainWindow();
	}

	@Test
	public void e1AnUnexpectedErrorIsReportedToTheServerWhenAsked() throws Exception {
		// the report goes to the default server: the stand-in
		File errors = new File(TestSupport.home(), "server-data/run/errors");
		TestSupport.startServer();
		TestSupport.later(new Runnable() {
			public void run() {
				throw new IllegalStateException("report me");
			}
		});
		// The error dialog comes first, then the question whether to report it; the answers must
		// follow that order.
		TestSupport.answer("OK");
		TestSupport.answer("Yes");
		TestSupport.waitIdle();
		// Exactly one report is expected for the one exception.
		assertEquals(1, errors.list().length);
		String report = FileUtil.readFile(errors.listFiles()[0]);
		assertTrue(report.indexOf("java.lang.IllegalStateException: report me") > 0);
	}

	/** Stores a gene set as the set list does and returns its id. */
	private static String geneSet(String name) throws Exception {
		// Added to the current list, so sets already in the conf file are kept when it is
		// rewritten.
		List sets = GeneSetFacade.getInstance().getElementSetList();
		GeneSet set = new GeneSet(name, "Global", 1);
		sets.add(set);
		GeneSetFacade.getInstance().exportConfFile(sets);
		return set.getId();
	}

	private static String resource(String path) throws Exception {
		// The resource is read through FileUtil, as the installed copy is, so both sides of the
		// comparison are read the same way.
		File file = File.createTempFile("default", null);
		file.deleteOnExit();
		java.nio.file.Files.copy(Startup.class.getResourceAsStream("/default/" + path), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return FileUtil.readFile(file);
	}
}
