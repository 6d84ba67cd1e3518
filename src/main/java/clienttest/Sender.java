/*
 * Load-test worker: settings shared by every sender (host, query list, run count, print flag,
 * TestInfo) are static and set by SenderPool before threads start, while each instance keeps its
 * own timing list and failure count. run takes queries round-robin from the shared list, and
 * SendQuery encodes, sends, times and reports each one.
 */
package clienttest;

import client.MelbeNorClient;

import melbenor.QueryMaker;
import melbenor.UserAttributeData;
import melbenor.VertexData;
import melbenor.VertexResults;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import pelneza.Connector;
import pelneza.GraphPacket;

class Sender implements Runnable {

	private static String ip;
	
	private static int port;
	
	private static List<String> queryList;
	
	/**
	 * Shared by all sender threads and cycles through 0 to size-1; with three queries the threads
	 * together take 0, 1, 2, 0, 1 and so on.
	 */
	private static Integer qIdx = 0;
	
	// qIdx会被重新赋值，不能用它本身做锁
	private static final Object qIdxLock = new Object();
	
	private static boolean printUser = false;
	
	//每个sender 自己运行的次数
	private static int runningTimes;
	
	//存储用于统计的数据
	private List<Long> timeList;
	
	/**
	 * Counts null replies and exceptions for this sender; replies that fail to deserialize are not
	 * counted.
	 */
	private int failcount;
	//是否无限循环
	private static boolean forever = false;
	
	private static TestInfo info = new TestInfo();
	
	public Sender() { 
		timeList = new ArrayList<Long>();
		failcount = 0;
	}
	
	public static void SetIp(String ip) { 
		Sender.ip = ip;
	}
	
	public static void SetPort(int port) {
		Sender.port = port;
	}
	
	public static void SetQueryList(List<String> list) { 
		queryList = list;
	}
	
	public static void SetPrintUser(boolean toPrint) { 
		printUser = toPrint;
	}
	
	/**
	 * A negative count sets forever, and nothing sets it back, so a later non-negative call still
	 * leaves senders looping endlessly.
	 */
	public static void SetRunningTimes(int times) {
		runningTimes = times;
		if(times < 0) { 
			forever = true;
		}
	}
	
	public static void SetInfo(TestInfo tinfo) {
		Sender.info = tinfo;
	}
	
	/**
	 * Returns the live list; SenderPool reads it only after joining this sender's thread.
	 */
	public List<Long> GetConsumeTimeList() { 
		return timeList;
	}
	
	public int GetFailcount() {
		return failcount;
	}
	
	private void PrintUser(List<VertexData> dataList) {
		System.out.println("uuid\t\t省\t市\t关注\t粉丝\t微博\t性别\t认证等级\t认证信息\t影响力\t水度\t\t活跃度\t\t影响力 in 1" );
		for(VertexData data: dataList) {
			UserAttributeData user = (UserAttributeData) data;
			System.out.println(
					user.GetUuid() + "\t" + user.GetProvince() + "\t" + user.GetCity() +
					"\t" + user.GetFavCount() + "\t" + user.GetFansCount() + "\t" + 
					user.GetWeiboCount() + "\t" + user.GetSex() + "\t" + user.GetVtype() + "\t" +
					user.GetVinfo() + "\t" + user.GetInfluency() + "\t" + user.GetRubishy() + "\t" + 
					user.GetActivity() + "\t" + user.GetInfluencyIn1() + "\t" );
		}
		System.out.println("vertex test end。" + dataList.size() + "users in all");
	}
	
	/**
	 * Same output as the list overload, preceded by the result's total.
	 */
	private void PrintUser(VertexResults results) { 
		System.out.println("total count:" + results.GetTotal());
		
		List<VertexData> dataList = results.GetVertexList();
		
		System.out.println("uuid\t\t省\t市\t关注\t粉丝\t微博\t性别\t认证等级\t认证信息\t影响力\t水度\t\t活跃度\t\t影响力 in 1" );
		for(VertexData data: dataList) {
			UserAttributeData user = (UserAttributeData) data;
			System.out.println(
					user.GetUuid() + "\t" + user.GetProvince() + "\t" + user.GetCity() +
					"\t" + user.GetFavCount() + "\t" + user.GetFansCount() + "\t" + 
					user.GetWeiboCount() + "\t" + user.GetSex() + "\t" + user.GetVtype() + "\t" +
					user.GetVinfo() + "\t" + user.GetInfluency() + "\t" + user.GetRubishy() + "\t" + 
					user.GetActivity() + "\t" + user.GetInfluencyIn1() + "\t" );
		}
		System.out.println("vertex test end。" + dataList.size() + "users in all");
	}

	
	private void SendQuery(String query) { 
		QueryMaker maker = new QueryMaker();
		
		try {
			byte[] request = maker.MakeQuery(MelbeNorClient.SIMPLE_QUERY, query);
			GraphPacket packet = new GraphPacket();
			byte[] q = packet.Encode(request);
			
			// Only the Connector round trip is timed; encoding and deserialization are excluded.
			long time1 = System.currentTimeMillis();
			byte[] recv = Connector.connect(ip, port, q);
			long time2 = System.currentTimeMillis();
			
			if(recv != null) {
				
				VertexResults results = new VertexResults();
				
				if(!results.Deserialize(recv)) {
					System.out.println("error results");
					return ;
				}
				
				long con = (time2 - time1);
				// A reply of 1500 ms passes (1500, 1, 0, 1500, 1); one of 200 ms passes (200, 1,
				// 0, 200, 0), since the last argument is 1 only at 1000 ms or more.
				info.accumulate(con, 1, 0, con, con >= 1000 ? 1 : 0);
				timeList.add(con);
				if(printUser) {
					PrintUser(results);
				}
				
			} else {
				// A null reply is reported with zeros and -1 instead of a duration, and counts as a
				// failed request. A reply that fails to deserialize returns above and is not reported
				// to info.
				info.accumulate(0, 0, 1, -1, 0);
				failcount++;
			}
		} catch (UnsupportedEncodingException e) {
			// Encoding, unknown-host and other I/O errors count as failures but are never reported
			// to info.
			failcount++;
			e.printStackTrace();
		} catch (UnknownHostException e) {
			failcount++;
			e.printStackTrace();
		} catch (IOException e) {
			failcount++;
			e.printStackTrace();
		}
	}
	
	public void run() { 
		
		if(!forever) {
		
			for(int i = 0; i < runningTimes; i++) {
				String query;
				// Reading and advancing the index happen in one locked block, so two threads
				// cannot take the same position in one step; an empty queryList throws
				// IndexOutOfBoundsException here.
				synchronized(qIdxLock) {
					query = queryList.get(qIdx);
					qIdx = ++qIdx % queryList.size();
				}
				SendQuery(query);
			}
		} else { 
			
			// With a negative run count this loop never exits, so the thread never finishes.
			while(true) { 
				String query;
				synchronized(qIdxLock) {
					query = queryList.get(qIdx);
					qIdx = ++qIdx % queryList.size();
				}
				SendQuery(query);
			}
		}
	}
	
}
