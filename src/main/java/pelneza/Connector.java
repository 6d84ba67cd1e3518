/*
 * Sends one raw request over a new TCP socket and returns the reply body, or null on any failure.
 * connect writes the bytes, reads the fixed TBNET header in full, and hands it to a fresh
 * GraphPacket whose CheckHeader validates the flag and pcode and yields the body length. It then
 * reads exactly that many bytes. The stream and socket are closed in every case. main sends a
 * short UTF-8 string to the host and port given by the "ip" and "port" system properties and
 * prints each byte received.
 */
package pelneza;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Sends a request to a TBNET server and reads back the response body
 */
public class Connector {
	public static byte[] connect(String host, int port, byte[] request) 
																throws IOException {
		Socket socket = null;
		OutputStream os = null;
		InputStream is = null;
		byte[] buf = null;
		try {
			//创建客户端套接字对象socket
			socket = new Socket(host, port);
			os = socket.getOutputStream();
			is = socket.getInputStream();
			
			byte[] header = new byte[GraphPacket.TBNET_HEADER_SIZE];
                                
			GraphPacket packet = new GraphPacket();
			
			os.write(request);
			// One read may return part of the header, so read until all of it is there.
			new DataInputStream(is).readFully(header, 0, GraphPacket.TBNET_HEADER_SIZE);
			//check header first
			int bodyLen;
			// A header body length of -1 equals INVALID_HEADER, so it also takes this branch and
			// yields null.
			if (GraphPacket.INVALID_HEADER == (bodyLen=packet.CheckHeader(header))) {
				System.out.println("header len: " + header.length);
                for (int i=0; i<header.length; i++) {
                	char ch = (char)header[i];
                	System.out.println("No. " + i + ":\t" + header[i] + " -- " + ch);
                }
                return null;
			}
			if (bodyLen < 0) {
				throw new IOException("invalid body length: " + bodyLen);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			
			//read body from stream
			for (int tmpLen=0; tmpLen<bodyLen;) {
				// Asks for no more than the bytes still owed, so nothing past the body is
				// consumed. For a 10000-byte body, a full first read takes 8192 bytes and the next
				// asks for 1808.
				int n = is.read(chunk, 0, Math.min(chunk.length, bodyLen-tmpLen));
				if (n < 0) {
					throw new EOFException("stream ended after " + tmpLen + " of " + bodyLen + " bytes");
				}
				body.write(chunk, 0, n);
				tmpLen += n;
			}
			buf = body.toByteArray();
			
		} catch (Exception e) {
			System.out.println("server app dose not exist: [" + host + ":" + port + "]");
			e.printStackTrace();
		} finally {
			if (os!=null)
				os.close();
			if (is!=null)
				is.close();
			if (socket!=null)
				socket.close();
		}
		return buf;
	}
	
	public static void main(String[] args) throws UnknownHostException, IOException {
		String ip  =  System.getProperty("ip", "172.16.0.90");
		int port  =  Integer.getInteger("port", 10000);
		String  buf = "i am client";
		
        // The string is sent as is, without the header that GraphPacket.Encode would add.
        byte[] recv = connect(ip, port, buf.getBytes("UTF-8"));
        if (recv == null) {
        	System.out.println("received no data");
        	return;
        }
        System.out.println("received data: " + recv.length);
        for (int i=0; i<recv.length; i++) {
        	char ch = (char)recv[i];
        	System.out.println(i + ": \t" + recv[i] + " -- " + ch);
        }
	}
}
