package clienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.GraphServerStandIn;

/**
 * The manual programs against the stand-in, pointed at it by the ip and port properties.
 */
public class ProgramsTest {

	@ClassRule
	public static GraphServerStandIn server = new GraphServerStandIn();

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void PointAtStandIn() {
		System.setProperty("ip", "127.0.0.1");
		System.setProperty("port", "" + server.GetPort());
	}

	@Test
	public void Tester2PrintsShenzhenUsersOfTerminal() throws Exception {
		String out = GraphServerStandIn.Output(() -> Tester2.main(new String[0]));
		assertTrue(out, out.contains("uuid总数：3  [1686838273, 1700000001, 1700000004]"));
	}

	@Test
	public void NewTesterVertexRunsPrintUserRow() throws Exception {
		String out = GraphServerStandIn.Output(() -> NewTester.main(new String[0]));
		assertTrue(out, out.contains("1686838273\t广东\t深圳\t120\t830\t2300\tmale\t科技博主\t35.5\t0.12\t0.88\t0.61\tBlue V\n"
				+ "vertex test end。1users in all\ntotal users: 1\n"));
	}

	// Sender's settings are static: these are the only batch runs in the test JVM, both with
	// the same two queries.
	@Test
	public void BatchRunPrintsUsersAndPoolSummary() throws Exception {
		File queries = folder.newFile("queries.txt");
		Files.write(queries.toPath(), Arrays.asList("e:0:1686838273:0:2", "e:40:N6智能手机:0:10"), StandardCharsets.UTF_8);
		List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		String out = GraphServerStandIn.Output(() -> BatchQueryTester.main(new String[] {
				"127.0.0.1", "" + server.GetPort(), "2", queries.getPath(), "3", "printUser"}));
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), uncaught);
		// Six requests taken in turn from the two queries: three pages of each.
		assertEquals(out, 3, out.split("vertex test end。2users in all", -1).length - 1);
		assertEquals(out, 3, out.split("vertex test end。5users in all", -1).length - 1);
		assertTrue(out, out.contains("1700000002\t北京\t北京\t300\t90\t1500\tmale\tDaRen\t旅行达人\t8.25\t0.3\t0.7\t0.2\t\n"));
		assertTrue(out, out.matches("(?s).*in sender pool: min \\d+, max \\d+, avg \\d+\nfailed request:0\n"));

		// With no server at the port every request fails, and the summary counts them.
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		out = GraphServerStandIn.Output(() -> BatchQueryTester.main(new String[] {
				"127.0.0.1", "" + closed, "2", queries.getPath(), "3", "noPrint"}));
		assertTrue(out, out.endsWith("failed request:6\n"));
	}
}
