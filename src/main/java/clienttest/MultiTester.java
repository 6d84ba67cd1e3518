/*
 * Runnable that calls Tester.TestEdge ten times on the shared client for "Fan" with the public
 * fields, printing each call's elapsed milliseconds. The fields must be set before run.
 */
package clienttest;

import client.MelbeNorClient;

import java.io.IOException;
import java.net.UnknownHostException;

class MultiTester implements Runnable {

	public String uuid;
	public int offset;
	public int count;
	public MelbeNorClient client;
	
	public Boolean through;

	public void run() {

		try {
			// The catches sit outside the loop, so the first failure ends all remaining
			// iterations.
			for (int i = 0; i < 10; i++) {
				long time1 = System.currentTimeMillis();
				Tester.TestEdge(client, "Fan", uuid, offset, count);
				long time2 = System.currentTimeMillis();
		System.out.println("================================== use:"+(time2-time1));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
