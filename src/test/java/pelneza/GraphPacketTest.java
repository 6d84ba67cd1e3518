/*
 * Checks GraphPacket's header validation, and checks that Connector.connect returns a reply body
 * whose header arrives in two separate writes.
 */
package pelneza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.Test;

public class GraphPacketTest {

	/**
	 * Four big-endian ints (flag, channel 100, pcode, body length), so TBNET_HEADER_SIZE must be
	 * at least 16.
	 */
	private static byte[] Header(int flag, int pcode, int length) {
		return ByteBuffer.allocate(GraphPacket.TBNET_HEADER_SIZE).putInt(flag).putInt(100).putInt(pcode).putInt(length).array();
	}

	@Test
	public void CheckHeaderRejectsWrongFlagAndPcode() {
		GraphPacket packet = new GraphPacket();
		// A valid header yields its body length; a wrong flag or nonzero pcode yields
		// INVALID_HEADER.
		assertEquals(20, packet.CheckHeader(Header(0x416E4574, 0, 20)));
		assertEquals(GraphPacket.INVALID_HEADER, packet.CheckHeader(Header(0x416E4575, 0, 20)));
		assertEquals(GraphPacket.INVALID_HEADER, packet.CheckHeader(Header(0x416E4574, 1, 20)));
	}

	@Test
	public void ConnectWaitsForHeaderSentInPieces() throws Exception {
		byte[] body = {7, 8, 9};
		byte[] header = Header(0x416E4574, 0, body.length);
		try (ServerSocket server = new ServerSocket(0)) {
			Thread replier = new Thread(() -> {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					OutputStream out = s.getOutputStream();
					// Waits for the request's single byte before replying.
					in.read();
					out.write(header, 0, 8);
					out.flush();
					// The pause makes the client's first read see only 8 of the 16 header bytes.
					Thread.sleep(200);
					out.write(header, 8, 8);
					out.write(body);
					// Blocks until the client closes, so the socket stays open while connect
					// reads.
					in.read();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			replier.start();
			assertArrayEquals(body, Connector.connect("127.0.0.1", server.getLocalPort(), new byte[] {1}));
			replier.join();
		}
	}
}
