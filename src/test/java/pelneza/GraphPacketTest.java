package pelneza;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class GraphPacketTest {

	private static byte[] Header(int flag, int pcode, int length) {
		return ByteBuffer.allocate(GraphPacket.TBNET_HEADER_SIZE).putInt(flag).putInt(100).putInt(pcode).putInt(length).array();
	}

	@Test
	public void CheckHeaderRejectsWrongFlagAndPcode() {
		GraphPacket packet = new GraphPacket();
		assertEquals(20, packet.CheckHeader(Header(0x416E4574, 0, 20)));
		assertEquals(GraphPacket.INVALID_HEADER, packet.CheckHeader(Header(0x416E4575, 0, 20)));
		assertEquals(GraphPacket.INVALID_HEADER, packet.CheckHeader(Header(0x416E4574, 1, 20)));
	}
}
