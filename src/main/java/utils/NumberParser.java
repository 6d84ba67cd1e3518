/*
 * Decodes unsigned little-endian integers of 1, 2 or 4 bytes at an offset. It also encodes an int
 * as 4 little-endian bytes, the opposite byte order to GraphPacket's header fields.
 */
package utils;

/**
 * Function: Parse Number from byte predefined length<br/>
 */
public class NumberParser {
	private static final int UINT32_SIZE = 4;
	private static final int UINT16_SIZE = 2;
	private static final int UINT8_SIZE = 1;

	private static final int BYTE_MOD = 256;
	
	public static int ReadUint8(byte[] buf, int offset) {
		return (int)ReadUint(buf, offset, UINT8_SIZE);
	}
	
	public static int ReadUint16(byte[] buf, int offset) {
		return (int)ReadUint(buf, offset, UINT16_SIZE);
	}
	
	/**
	 * Returns long because 4 bytes reach 4294967295, beyond int.
	 */
	public static long ReadUint32(byte[] buf, int offset) {
		return ReadUint(buf, offset, UINT32_SIZE);
	}
	
	private static long ReadUint(byte[] buf, int offset, int len) {
		long ret = 0;
		
		// little endian
		for (int i=0; i<len; i++) {
			// Maps signed bytes to 0..255, e.g. -1 becomes 255.
			long tmp =  (buf[i+offset] + BYTE_MOD) % BYTE_MOD;
			// Byte i fills bits 8i upward, so {1, 2} reads as 513.
			ret |= tmp << (8*i); 
		}
		
		return ret;
	}
	
	public static byte[] WriteUint32(int num) {
		return WriteUint(num, UINT32_SIZE);
	}
	
	private static byte[] WriteUint(int num, int len) {
		byte[] ret = new byte[len];
		for (int i=0; i<len; i++) {
			// The cast keeps the low 8 bits, so 513 becomes {1, 2, 0, 0}.
			ret[i] = (byte)(num >> (i*8));
		}
		return ret;
	}
}
