package cgdp.recog.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.GenomeTbl;
import cgdp.recog.domclust.DomClustDownloadExecuter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.error.ErrorInfoUploader;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.Codec;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.map.TaxMapExecuter;
import cgdp.recog.taxonomy.map.TaxMapGenomeScoreCalculater;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.SimpleServerConnection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main program's server jobs outside the analyses, on the stand-in: the data offered at the
 * first start and the later notice, the error report, the developer mains, and the server line
 * syntax and error status. a2 relies on the data a1 checks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {

	private static File serverData;
	private static Mediator mediator;

	/**
	 * Runs once for the class, so the window opened here serves every test.
	 */
	@BeforeClass
	public static void start() throws Exception {
		TestSupport.startServer();
		serverData = new File(TestSupport.home(), "server-data");
		// the start offers the server's data, and it is taken
		mediator = TestSupport.openMainWindow();
	}

	@Test
	public void a1FirstStartTakesTheOfferedServerData() throws Exception {
		// Trimmed on both sides so that a trailing line break in either file does not fail the
		// comparison.
		assertEquals(FileUtil.readFile(new File(serverData, "dataversion")).trim(),
				FileUtil.readFile(DataManager.getDataversionFilepath()).trim());
		// Extra genomes in the table are allowed; only TestSupport.ORGANISMS must all be present.
		assertTrue(new GenomeTbl().keySet().containsAll(Arrays.asList(TestSupport.ORGANISMS)));
	}

	@Test
	public void a2NoticeOfNewServerDataWaitsOnTheStatusBar() throws Exception {
		// The local version now differs from the server's, which is what checkVersionUp has to
		// notice.
		FileUtil.outputFile("2000.01.1", DataManager.getDataversionFilepath());
		// as after a change of server
		mediator.checkVersionUp();
		// Private fields read by reflection: first the mediator's status bar, then that bar's info
		// button.
		final AbstractButton info = (AbstractButton) field(field(mediator, Mediator.class, "statusBar"),
				StatusBar.class, "infoButton");
		// Waits at most 100 polls of 100 ms (about 10 s) for the button to show, and stops as soon
		// as it does.
		for (int i = 0; i < 100 && !info.isVisible(); i++) {
			Thread.sleep(100);
		}
		// The click goes through TestSupport.later so that this thread stays free to answer the
		// dialog with No.
		TestSupport.later(new Runnable() {
			public void run() {
				info.doClick();
			}
		});
		TestSupport.answer("No");
		assertFalse(info.isVisible());
	}

	/**
	 * getDeclaredField finds only fields declared by that exact class, not inherited ones, hence
	 * the explicit type; setAccessible lifts the private access.
	 */
	private static Object field(Object object, Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void b1ErrorReportIsUploadedWithTheServerLog() throws Exception {
		ErrorInfoUploader uploader = new ErrorInfoUploader(mediator.getCurrentClusterTbl(),
				new IllegalStateException("report me"));
		uploader.execute();
		// The uploader's message becomes the failure text if the upload reports an error.
		assertFalse(uploader.getMessage(), uploader.isError());
		File[] reports = new File(serverData, "run/errors").listFiles();
		// Exactly one report is expected in the server's run/errors folder, so no other upload may
		// have happened in this run.
		assertEquals(1, reports.length);
		String report = FileUtil.readFile(reports[0]);
		// Greater than 0, not just found: the stack trace must follow some leading text in the
		// report.
		assertTrue(report.indexOf("java.lang.IllegalStateException: report me") > 0);
		int serverLog = report.indexOf("=== RECOG Server LOG");
		// The server log section must be present and must contain a getSysInfo request after its
		// header.
		assertTrue(serverLog > 0 && report.indexOf("getSysInfo", serverLog) > 0);
	}

	@Test
	public void c1DeveloperMainsDownloadAndMapAClustering() throws Exception {
		// the server project P1 as File > Project Download keeps it, with its base clustering
		Project project = (Project) ProjectAccesser.downloadProjectList().get(0);
		ProjectAccesser.updateProjectInfo(null, project);
		// base=1 asks only for the project's base clusterings; the first line's fields are the id
		// and the encoded name.
		Request list = new Request("/htbin/RECOG/getDomClustList", "project_id=P1&base=1");
		list.execute();
		String[] base = ((String) list.lines.get(0)).split("\t");
		String id = base[0];
		String name = Codec.decode(base[1]);
		// the mains report their faults on System.err only
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			DomClustDownloadExecuter.main(new String[] { project.getProjectName(), id, name });
			File dclst = DomClustFileUtil.findDomClustFile(id, project);
			assertTrue(ApplicationPropertyFacade.getConf(project, name) != null);
			TaxMapExecuter.main(new String[] { project.getProjectName(), id, "bte" });
			assertTrue(new File(DataManager.getTaxMapFilepath(project, id, "bte")).length() > 0);
			TaxMapGenomeScoreCalculater.main(new String[] { dclst.getPath(), "bte" });
		} finally {
			System.setErr(err);
		}
		// An empty capture means that none of the three mains reported a fault.
		assertEquals("", out.toString());
	}

	@Test
	public void d1ServerLinesAndErrorStatus() throws Exception {
		assertTrue(ServerStatus.isServerStatus("#STATUS=ok"));
		assertFalse(ServerStatus.isServerStatus("#STATUS2=ok"));
		assertFalse(ServerStatus.isParameter("#Cluster\tGene"));
		assertFalse(ServerStatus.isParameter("#status=ok"));
		assertTrue(ServerStatus.isStartData("#START_DATA"));
		// The value is read despite the surrounding spaces.
		assertEquals(12, ServerStatus.getNClusters("#NCLUSTERS= 12 "));
		// a refused request: its status lines are taken, not handed on as data
		Request refused = new Request("/htbin/RECOG/domclust", "ingroup=");
		refused.execute();
		assertTrue(refused.isError());
		assertEquals("No ingroup organism.", refused.getMessage());
		// The refusal's status lines never reach parseOutputString, so nothing is collected.
		assertEquals(new ArrayList(), refused.lines);
		Request unknown = new Request("/htbin/RECOG/noSuchRequest", "");
		unknown.execute();
		assertTrue(unknown.isError() && unknown.getMessage().indexOf("404") > 0);
		// Port 0 takes a free port; once it is closed nothing listens there, so execute must throw
		// ConnectException.
		ServerSocket socket = new ServerSocket(0);
		Request closed = new Request("", "");
		closed.url = "http://localhost:" + socket.getLocalPort();
		socket.close();
		try {
			closed.execute();
			fail();
		} catch (ConnectException e) {
		}
	}

	/**
	 * Collects every line passed to parseOutputString, whatever its kind; url, when set, replaces
	 * the configured server URL.
	 */
	private static class Request extends SimpleServerConnection {

		List lines = new ArrayList();
		String url;

		Request(String path, String options) {
			setContextPath(path);
			setOptions(options);
		}

		protected String getServerUrl() {
			return url != null ? url : super.getServerUrl();
		}

		public void parseOutputString(int kind, String line) {
			lines.add(line);
		}
	}
}
