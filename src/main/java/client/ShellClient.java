/*
 * Interactive console client: main reads host and port from the arguments into a MelbeNorClient,
 * then MainProcess reads standard input line by line, wraps each line as a SIMPLE_QUERY through
 * QueryMaker, sends it with GetGraphData and prints the result. PrintResult picks the output
 * format from the result's nnid.
 */
package client;

import melbenor.DefaultVertexData;
import melbenor.QueryMaker;
import melbenor.UserAttributeData;
import melbenor.VertexData;
import melbenor.VertexResults;

import java.io.IOException;
import java.util.Scanner;

public class ShellClient {
	
	private static final String INDICANT = "[Please input graph query]";
	
	public static void PrintIndicant() {
		System.out.println(INDICANT);
	}
	
	public static void PrintResult(VertexResults results) {
		if(results == null) {
			System.out.println("query failed, no result");
			return ;
		}
		System.out.println("total: " + results.GetTotal());
		for(VertexData data : results.GetVertexList()) {
			// A result with nnid 0 is treated as holding UserAttributeData and printed as one
			// tab-separated row per user; any other nnid is read as DefaultVertexData, so an
			// element of another type throws ClassCastException.
			if(results.GetNnid() == 0) {
				UserAttributeData user = (UserAttributeData)data;
				System.out.println(user.GetUuid() + "\t" + user.GetProvince() + "\t" + user.GetCity() +
						"\t" + user.GetFavCount() + "\t" + user.GetFansCount() + "\t" + user.GetWeiboCount() +
						"\t" + user.GetSex() + "\t" + user.GetVinfo() + "\t" + user.GetInfluency() +
						"\t" + user.GetRubishy() + "\t" + user.GetActivity() + "\t" + user.GetInfluencyIn1());
			} else {
				DefaultVertexData node = (DefaultVertexData)data;
				System.out.println("uuid: " + node.GetUuid() + ", data: " + node.GetData());
			}
		}
	}
	
	/**
	 * Prints the prompt, sends each line read as a raw graph query through client and prints its
	 * result, until the end of input.
	 */
	public static void MainProcess(MelbeNorClient client) throws IOException {
		Scanner in = new Scanner(System.in);
		while(true) {
			PrintIndicant();
			if(!in.hasNextLine()) {
				return ;
			}
			// GetGraphData is package-private and reachable because this class shares package
			// client. A null result prints the failure message, while an IOException propagates
			// and ends the loop.
			PrintResult(client.GetGraphData(new QueryMaker().MakeQuery(MelbeNorClient.SIMPLE_QUERY, in.nextLine())));
		}
	}

	/**
	 * Usage: exe ip port
	 */
	public static void main(String[] args) throws IOException {
		if(args.length < 2) {
			System.out.println("Usage: exe ip port, now the args num is " + args.length);
			return ;
		}
		MelbeNorClient client = new MelbeNorClient();
		client.SetIp(args[0]);
		// A non-numeric port throws NumberFormatException here, before any connection is
		// attempted.
		client.SetPort(Integer.parseInt(args[1]));
		MainProcess(client);
	}
	
}
