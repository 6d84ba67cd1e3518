/*
 * Feeds two typed queries to ShellClient.main through a replaced System.in and checks the rows it
 * prints for each reply.
 */
package client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;

import utils.GraphServerStandIn;

public class ShellClientTest {

	@ClassRule
	public static GraphServerStandIn server = new GraphServerStandIn();

	@Test
	public void SendsEachTypedQueryAndPrintsItsResult() throws Exception {
		// Restored in finally, so later tests read the real standard input even if main throws.
		InputStream saved = System.in;
		// The edge query asks from offset 3 for 5 of 5 matches, so only the fourth and fifth rows
		// print under total 5.
		System.setIn(new ByteArrayInputStream("v:0:1686838273\ne:0:1686838273:3:5\n".getBytes(StandardCharsets.UTF_8)));
		String out;
		try {
			out = GraphServerStandIn.Output(() -> ShellClient.main(new String[] {"127.0.0.1", "" + server.GetPort()}));
		} finally {
			System.setIn(saved);
		}
		assertTrue(out, out.contains("total: 1\n1686838273\t广东\t深圳\t120\t830\t2300\tmale\t科技博主\t35.5\t0.12\t0.88\t0.61\n"));
		// The trailing prompt shows the shell asks again after the last reply.
		assertTrue(out, out.contains("total: 5\n1700000004\t广东\t深圳\t77\t450\t910\tmale\t普通用户\t15.75\t0.22\t0.55\t0.38\n"
				+ "1700000005\t上海\t上海\t5\t2500\t3000\tfemale\t新闻媒体\t50.0\t0.02\t0.95\t0.9\n[Please input graph query]\n"));
	}
}
