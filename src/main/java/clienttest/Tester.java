/*
 * Manual client run against a graph server. It reads the server address from the ip and port
 * system properties. It then walks every relation name in GraphInfo's name-to-rpid map, issuing an
 * edge query and an edge count for one fixed uuid and printing the replies. Finally it starts
 * eight MultiTester threads that share the one client, each set to offset 0 and count 100.
 */
package clienttest;

import client.MelbeNorClient;

import melbenor.DefaultVertexData;
import melbenor.UserAttributeData;
import melbenor.VertexData;
import melbenor.VertexResults;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import utils.GraphInfo;

public class Tester {

	/**
	 * Every entry must be a UserAttributeData or the cast throws ClassCastException, so callers
	 * use this only when the result's nnid is 0.
	 */
	private static void PrintUser(List<VertexData> dataList){
		System.out.println("uuid\t\t省\t市\t关注\t粉丝\t微博\t性别\t认证\t影响力\t\t水度\t\t活跃度\t\t影响力 in 1");
		for(VertexData data : dataList){
			UserAttributeData user = (UserAttributeData)data;
			
			System.out.println(user.GetUuid() +
					"\t" + user.GetProvince() +
					"\t" + user.GetCity() +
					"\t" + user.GetFavCount() +
					"\t" + user.GetFansCount() +
					"\t" + user.GetWeiboCount() +
					"\t" + user.GetSex() +
					"\t" + user.GetVinfo() +
					"\t" + user.GetInfluency() +
					"\t" + user.GetRubishy() +
					"\t" + user.GetActivity() +
					"\t" + user.GetInfluencyIn1());
		}
		
		System.out.println("vertex test end。" + dataList.size() + "users in all");
	}
	
	/**
	 * Same as PrintUser but for DefaultVertexData entries, printing only uuid and data.
	 */
	private static void PrintNode(List<VertexData> dataList){
		for(VertexData data : dataList){
			DefaultVertexData user = (DefaultVertexData)data;
			
			System.out.println("uuid: " + user.GetUuid() + 
								", data: " + user.GetData());
		}
		
		System.out.println("edge test end");
	}
	private static  void TestVertex(MelbeNorClient client1, String item, String uuid) throws NumberFormatException, UnknownHostException, IOException{
		System.out.println("vertex test start...");
		VertexResults results = null;
		results = client1.GetVertexData(item, uuid);
		// A null result returns quietly, so only the start message is printed.
		if(results == null){
			return;
		}
		
		List<VertexData> dataList = results.GetVertexList();
		
		System.out.println("vertex ok!");
		
		System.out.println( dataList == null?"data is null":"data is not null");
		
		// An nnid of 0 marks user results, printed with attribute columns; other types print as
		// plain uuid/data pairs.
		if(results.GetNnid() == 0){
			PrintUser(dataList);
			System.out.println("total users: " + results.GetTotal());
		}
		else{
			PrintNode(dataList);
			System.out.println("all, " + results.GetTotal() + "results");
		}
	}
	
	public static void TestEdge(MelbeNorClient client1, String item, String uuid, int offset, int count) throws NumberFormatException, UnknownHostException, IOException{
		
		System.out.println("edge test start...");
		VertexResults results = null;
		results = client1.GetEdgeData(item, uuid, offset, count);
		if(results == null){
			return;
		}
		
		List<VertexData> dataList = results.GetVertexList();
		
		System.out.println("edge ok!");
		
		System.out.println( dataList == null?"data is null":"data is not null");
		
		// Unlike TestVertex, non-user results print only the total, not the entries.
		if(results.GetNnid() == 0){
			PrintUser(dataList);
			System.out.println("total users: " + results.GetTotal());
		}
		else{
			System.out.println("all, " + results.GetTotal() + "results");
		}
	}
	
	private static  void TestCount(MelbeNorClient client1, String item, String uuid) throws NumberFormatException, UnknownHostException, IOException{
		System.out.println("edge test start...");
		VertexResults results = null;
		// Only the total is read from a count result; the vertex list is not used.
		results = client1.GetEdgeCount(item, uuid);
		if(results == null){
			return;
		}
		
		System.out.println("total test: " + results.GetTotal());
	}
	
	public static void main(String args[]) throws NumberFormatException, UnknownHostException, IOException{

		String uuid = "1686838273";
		
		MelbeNorClient client1 = new MelbeNorClient();
		// The defaults apply when -Dip or -Dport is absent; Integer.getInteger reads a system
		// property, not an environment variable.
		client1.SetIp(System.getProperty("ip", "203.0.113.10"));
		client1.SetPort(Integer.getInteger("port", 80));
		
		
		GraphInfo.GetInfo();
		
		GraphInfo.GetInfo().GetNameNnidMap();
		Map<String, Integer> rpMap = GraphInfo.GetInfo().GetNameRpidMap();
		int offset = 0,	count = 100;
		for(String item : rpMap.keySet()){
			System.out.println("edge " + item  + " start");
			
			TestEdge(client1, item, uuid, offset, count);
			System.out.println("edge count");
			TestCount(client1, item, uuid);
			
			System.out.println("edge " + item + " end");
		}

		/**
		 * 多线程测试
		 */
		Boolean b = false;
		// All eight threads share client1, and main returns after starting them while they keep
		// running.
		for(int i = 0; i < 8; i++){
			MultiTester tester = new MultiTester();
			tester.client = client1;
			tester.count = 100;
			tester.offset = 0;
			tester.uuid = uuid;
			tester.through = b;
			Thread th = new Thread(tester);
			th.start();
		}
		System.out.println("ok");
	}
}
