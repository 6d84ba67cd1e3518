package pelneza;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

/**
 * Function: 
 *   TBNET protocol<br/>
 */
public class GraphPacket {
	byte[] packet ;
	int datasize;
	/**
	 * Static and never changed here, so Encode writes 0 and CheckHeader expects 0.
	 */
	private static int pcode = 0;
	int cur = 0;
	int idx;
	
	private static final int QUERY_HEADER_SIZE = 4; 
	/**
	 * Flag, channel id, pcode and body length, each a 4-byte int.
	 */
	public static final int TBNET_HEADER_SIZE = 4 + 3*4;
	private static final int TBNET_PACKET_FLAG = 0x416E4574;  //big endian
	
	private static final int BYTE_MOD = 256;
	public static final int INVALID_HEADER = -1;
	
	/**
	 * check validity of packet header
	 * @param header, header data
	 * @return -1: invalid header, others: tbnet body size 
	 */
	public int CheckHeader(byte[] header) {
		if (header.length != TBNET_HEADER_SIZE) {
			return INVALID_HEADER;
		}
		// Keeps the caller's array and rewinds the cursor so fields are read from byte 0.
		packet =header;
		idx = 0;
		cur = 0;
		
		//check flag
		int flag = ReadInt32();
		if (flag != TBNET_PACKET_FLAG) {
			System.out.println("flag error : " + flag);
			return INVALID_HEADER;
		}
		
		//channel id, no use
		ReadInt32();
		
		//check pcode
		int recvpcode = ReadInt32();
		if (pcode != recvpcode) {
			System.out.println("pcode error : recv is " + recvpcode + ", expected is " + pcode);
			return INVALID_HEADER;
		}
		
		datasize = ReadInt32();
		// -1 passes this check and is returned, matching INVALID_HEADER.
		if (datasize < -1) {
			System.out.println("packet len error : " + datasize );
			return INVALID_HEADER;
		}
		
		return datasize;
	}

	/**
	 * print packet info, mostly for debug
	 */
	private void PrintPacket() {
		for (int i=0; i<packet.length; i++) {
			char ch = (char)packet[i];
			System.out.println(i + ": " + packet[i] + " -- " + ch);
		}
	}
	
	/**
	 * encode origin query info to tbnet protocol format 
	 * @param query: pure query data
	 * @return tbnet format packet 
	 * @throws UnsupportedEncodingException
	 */
	public byte[] Encode(byte[] query) throws UnsupportedEncodingException {
		int qlen = query.length;
		// Fields are written from cur, which is 0 on a new instance and not reset here. The last
		// QUERY_HEADER_SIZE bytes are never written and stay zero.
		packet = new byte[QUERY_HEADER_SIZE + TBNET_HEADER_SIZE + qlen];
		
		//flag
		WriteInt32(TBNET_PACKET_FLAG);
		//channel id, no use, just set 100 sign unique packet
		int chid = 100;
		WriteInt32(chid); 
		//pcode
		WriteInt32(pcode);
		//packet len
		WriteInt32(qlen);
		//packet data
		WriteBuf(query);
		
		return packet;
	}
	
	private int ReadInt32() {
		int ret = 0;
		for (int i=0; i<4; i++) {
			// Maps the signed byte to 0..255, e.g. -1 becomes 255.
			int tmp = (packet[cur+i] + BYTE_MOD) % BYTE_MOD;
			ret |= tmp;
			// Big-endian: bytes 0x41 0x6E 0x45 0x74 give 0x416E4574; no shift follows the last
			// byte.
			if (i < 3)
				ret <<= 8;
		}
		cur += 4;
		return ret;
	}
	
	private void WriteInt32(int n) {
        // Low byte goes to cur+3, so output is big-endian, the order ReadInt32 expects.
        for(int i=3;i>-1;i--){
        	packet[cur + i] = (byte)n;
            n = n>>8;
        }
        cur += 4;
    }
	
	/**
	 * Copies right after the header and does not advance cur.
	 */
	private void WriteBuf(byte[] buf) throws UnsupportedEncodingException {
		for (int i=0; i<buf.length; i++) {
			packet[cur+i] = buf[i];
		}
	}
	
	public static void main(String[] args) throws UnknownHostException, IOException {
		GraphPacket packet = new GraphPacket();
        String pure_query = "i am graph client 哈哈哈";
        byte[] buffer = pure_query.getBytes("UTF-8");
        
        byte[] buf = packet.Encode(buffer);
        String ip  =  System.getProperty("ip", "172.16.0.90");
		int port  =  Integer.getInteger("port", 10000);
		
		byte[] recv = Connector.connect(ip, port, buf);
		if (recv == null) {
			System.out.println("received no data");
			return;
		}
		System.out.println("ok");
		System.out.println("receive: " + recv + "\tlen: " + recv.length);
		
		for (int i=0; i<recv.length; i++) {
            	char ch = (char)recv[i];
            	System.out.println(i + ":\t" + recv[i] + " -- " + ch);
			}
		
	}
}
