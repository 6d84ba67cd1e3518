/*
 * Command-line driver for load tests: main parses six arguments, ReadFile loads one query per line
 * into queryList, and DoTest hands the stored settings to a SenderPool that runs threadCount
 * senders over that list. Every setter must run before DoTest, because the pool reads the fields
 * only at that point.
 */
package clienttest;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatchQueryTester {
	
	private String ip;
	
	private int port;
	
	private int threadCount;
	
	private boolean isToPrintUser;
	
	private int requestTimes;
	
	public void SetIp(String ip) {
		this.ip = ip;
	}
	
	public void SetPort(int port) {
		this.port = port;
	}
	
	public void SetThreadCount(int num) {
		this.threadCount = num;
	}
	
	public void SetPrintUser(boolean print) {
		this.isToPrintUser = print;
	}
	
	public void SetRequestTimes(int times) {
		this.requestTimes = times;
	}
	
	private List<String> queryList;
	
	public BatchQueryTester() {
		queryList = new ArrayList<String>();	
	}

	/**
	 * Every line, including empty ones, becomes a query. False is returned only when the file does
	 * not exist; other read errors propagate as IOException.
	 */
	public boolean ReadFile(String path) throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line = null;
			
			while((line = reader.readLine()) != null) {
				queryList.add(line);
			}
			
			reader.close();
			return true;
		} catch (FileNotFoundException e) {
			System.out.println("file " + path + " does not exist!!");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 用已读取的查询开始发包测试，isToPrintUser指定是否要将数据打印出来
	 * @throws InterruptedException 
	 */
	
	public void DoTest() throws InterruptedException {
		SenderPool pool = new SenderPool(ip, port, isToPrintUser);
		pool.StartSenders(threadCount, queryList, requestTimes);
	}
	
	/**
	 * Usage: exe ip port threadNum queryFile reqTimes isToPrintUser
	 * isToPrintUser为printUser时打印用户数据
	 * **/
	public static void main(String[] args) throws IOException, InterruptedException {
		
		if(args.length < 6) {
			System.out.println("Usage: exe ip port threadNum queryFile reqTimes isToPrintUser, now the args num is "+ args.length);
			System.exit(-1);
		} 
		
		BatchQueryTester test = new BatchQueryTester();
		
		String ip = args[0];
		int port = Integer.parseInt(args[1]);
		String path = args[3];
		// The thread count comes from args[2] and the file path from args[3], following the usage
		// order ip port threadNum queryFile.
		int num = Integer.parseInt(args[2]);
		int requestTimes = Integer.parseInt(args[4]);
		// Only the exact string "printUser" enables printing; any other value disables it.
		boolean print = args[5].equals("printUser");
		
		test.SetIp(ip);
		test.SetPort(port);
		test.SetThreadCount(num);
		if(!test.ReadFile(path)) {
			System.exit(-1);
		}
		test.SetPrintUser(print);
		// The count applies to each sender; a negative value makes every sender loop without end.
		test.SetRequestTimes(requestTimes);
		test.DoTest();
		
	}
}
