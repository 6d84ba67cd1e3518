package utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * Starts the graph server's stand-in as its own process, as users start it
 * (java stubs/GraphServer.java PORT stubs/graph.txt), on a free port, waits until it listens and
 * stops it after.
 */
public class GraphServerStandIn extends ExternalResource {

	public interface Action {
		void Run() throws Exception;
	}

	private Process process;

	private int port;

	@Override
	protected void before() throws IOException {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		process = new ProcessBuilder(java, "stubs/GraphServer.java", "0", "stubs/graph.txt")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The start line, printed once the server listens, ends with the port it took.
		String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
		if (line == null) {
			throw new IOException("graph server stand-in did not start");
		}
		port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
	}

	@Override
	protected void after() {
		process.destroy();
	}

	public int GetPort() {
		return port;
	}

	/**
	 * Runs action and returns what it printed on System.out.
	 */
	public static String Output(Action action) throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			action.Run();
		} finally {
			System.setOut(saved);
		}
		return buf.toString("UTF-8");
	}
}
