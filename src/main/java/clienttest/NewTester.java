/*
 * main builds a client from the ip and port system properties, runs TestVertex with one fixed uuid
 * for every type name in GraphInfo's name-to-nnid map, then runs one filtered edge query on
 * "User_Terminal". Each Test method returns silently when the client gives null and otherwise
 * prints by nnid: 0 as user rows, others as uuid/data pairs.
 */
package clienttest;

import client.MelbeNorClient;

import melbenor.DefaultVertexData;
import melbenor.FilterFactory;
import melbenor.UserAttributeData;
import melbenor.VertexData;
import melbenor.VertexResults;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import utils.GraphInfo;

/**
 * Manual check of each MelbeNorClient call against one fixed host, printing results as
 * tab-separated rows.
 */
public class NewTester {
	/**
	 * Callers pass only lists from nnid 0 results; any element that is not UserAttributeData
	 * throws ClassCastException. Each row ends with GetVtype after the last header column.
	 */
	private static void PrintUser(List<VertexData> dataList) {
		System.out.println("uuid\t\t省\t市\t关注\t粉丝\t微博\t性别\t认证\t影响力\t\t水度\t\t活跃度\t\t影响力 in 1" );
		for(VertexData data: dataList) {
			UserAttributeData user = (UserAttributeData) data;
			System.out.println(
					user.GetUuid() + "\t" + user.GetProvince() + "\t" + user.GetCity() +
					"\t" + user.GetFavCount() + "\t" + user.GetFansCount() + "\t" + 
					user.GetWeiboCount() + "\t" + user.GetSex() + "\t" + user.GetVinfo() + "\t" + 
					user.GetInfluency() + "\t" + user.GetRubishy() + "\t" + user.GetActivity() + "\t" +
					user.GetInfluencyIn1() + "\t" + user.GetVtype());
		}
		System.out.println("vertex test end。" + dataList.size() + "users in all");
	}
	
	private static void PrintNode(List<VertexData> dataList) {
		for(VertexData data: dataList) {
			DefaultVertexData user = (DefaultVertexData) data;
			System.out.println("uuid: " + user.GetUuid() + ", data: " +user.GetData());
		}
		System.out.println("edge test end");
	}

	private static void TestVertex(MelbeNorClient client, String item, String uuid)
			throws NumberFormatException, UnknownHostException, IOException {
		System.out.println("vertex test start...");
		VertexResults results = client.GetVertexData(item, uuid);
		// Null covers an unknown type name, an empty uuid, an encode failure and an unreadable
		// reply; the client prints a message only for the validation cases.
		if(results == null) {
			return;
		}
		List<VertexData> dataList = results.GetVertexList();
		System.out.println("vertex ok!");
		// Printed before the nnid dispatch, so a null list is reported even though the print
		// methods then iterate over it.
		System.out.println(dataList == null ? "data is null":"data is not null");
		if(results.GetNnid() == 0) {
			PrintUser(dataList);
			System.out.println("total users: " + results.GetTotal());
		} else {
			NewTester.PrintNode(dataList);
			System.out.println("all, " + results.GetTotal() + "results");
		}
	}
	public static void TestEdge(MelbeNorClient client, String item, String uuid, int offset, int count)
			throws NumberFormatException, UnknownHostException, IOException {
		System.out.println("edge test start...");
		VertexResults results = client.GetEdgeData(item, uuid, offset, count);
		if(results == null) {
			return ;
		}
		List<VertexData> dataList = results.GetVertexList();
		System.out.println("edge ok!");
		System.out.println(dataList == null ? "data is null" : "data is not null");
		// Unlike TestVertex, non-user edge results are not listed; only the total is printed.
		if(results.GetNnid() == 0) {
			PrintUser(dataList);
			System.out.println("total users: " + results.GetTotal());
		} else {
			System.out.println("all, " + results.GetTotal() + "results");
		}
	}

	/**
	 * Prints the same start message as TestEdge, then only the total from GetEdgeCount.
	 */
	private static void TestCount(MelbeNorClient client, String item, String uuid)
			throws NumberFormatException, UnknownHostException, IOException {
		System.out.println("edge test start...");
		VertexResults results = client.GetEdgeCount(item, uuid);
		if(results == null) {
			return;
		}
		System.out.println("total test: " + results.GetTotal());

	}
	
	/**
	 * Besides the usual checks, the client returns null when GraphInfo reports that the type does
	 * not support filters.
	 */
	public static void TestEdgeWithFilt(MelbeNorClient client, String item, 
			String uuid, FilterFactory filters, int offset, int count) 
					throws UnknownHostException, IOException {
		VertexResults results = client.GetEdgeDataWithCondition(item, uuid, offset, count, filters);
		if(results == null) {
			return;
		}
		List<VertexData> dataList = results.GetVertexList();
		if(results.GetNnid() == 0) {
			PrintUser(dataList);
			System.out.println("total users: " + results.GetTotal());
		} else {
			NewTester.PrintNode(dataList);
			System.out.println("all, " + results.GetTotal() + "results");
		}
	}
	
	public static void TestEdgeCountWithFilt(MelbeNorClient client, String item, 
			String uuid, FilterFactory filters) 
					throws UnknownHostException, IOException {
		VertexResults results = client.GetEdgeCountWithCondition(item, uuid, filters);
		if(results == null) {
			return;
		}
		System.out.println("total test: " + results.GetTotal());
	}

	public static void main(String[] args) throws NumberFormatException, UnknownHostException, IOException {

		String uuid = "1686838273";
		
		MelbeNorClient client = new MelbeNorClient();
		// Integer.getInteger reads the port system property and falls back to 80 when it is absent
		// or not a number.
		client.SetIp(System.getProperty("ip", "203.0.113.10"));
		client.SetPort(Integer.getInteger("port", 80));

		Map<String, Integer> nnMap = GraphInfo.GetInfo().GetNameNnidMap();
		// Types are visited in the map's iteration order, and a network exception from any one
		// stops the remaining ones.
		for (String item : nnMap.keySet()) {
			System.out.println("vertex " + item + " start!!");
			TestVertex(client, item, uuid);
			System.out.println("vertex " + item + " end !!");
		}
		FilterFactory factory = new FilterFactory();
		factory.AddFilter("city", "深圳");
		factory.AddFilter("fan", 500, null);
		factory.AddFilter("influency", 10.0, null);
		// Offset 2 and count 4 ask for four edges after skipping two; 4 is within the client's
		// limit of 0 to 1000.
		TestEdgeWithFilt(client, "User_Terminal", uuid, factory, 2, 4);
		System.out.println("ok");
	}
}
