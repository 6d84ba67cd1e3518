/*
 * StartSenders copies the pool's settings into Sender's static fields, creates one TestInfo for
 * all senders, starts num sender threads and waits for them, then merges their timing lists and
 * failure counts and prints the minimum, maximum and integer average.
 */
package clienttest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于在一组查询中执行循环测试
 * */
class SenderPool {
	
	private String ip;
	
	private int port;
	
	private boolean toPrint;
	
	List<Sender> senderList;
	
	List<Thread> thList;
	
	List<Long> timeList;
	
	/**
	 * Not reset between calls, so a second StartSenders on the same pool adds to the earlier
	 * total.
	 */
	private int failtotal = 0;
	
	long smallTime;
	
	long longTime;
	
	long avgTime;
	
	public SenderPool(String servIp, int servPort, boolean isToPrintUser) { 
		this.ip = servIp;
		this.port = servPort;
		this.toPrint = isToPrintUser;
		senderList = new ArrayList<Sender>();
		thList = new ArrayList<Thread>();
	}

	public void StartSenders(int num, List<String> queryList, int runningTimes) throws InterruptedException { 
		
		Sender.SetIp(this.ip);
		Sender.SetPort(this.port);
		Sender.SetPrintUser(this.toPrint);
		Sender.SetQueryList(queryList);
		Sender.SetRunningTimes(runningTimes);
		
		TestInfo info = new TestInfo();
		// For a positive runningTimes the segment is negative, but the thread is then never
		// started.
		info.SetSeg(0 - runningTimes);
		// Started before the senders so it is already running when they report. This thread is
		// never joined, so only an endless run (negative runningTimes) starts it, reporting every
		// -runningTimes ms.
		Thread t = new Thread(info);
		Sender.SetInfo(info);
		if(runningTimes < 0) {
			t.start();
		}
		
		for(int i = 0; i < num; i++) { 
			
			Sender sender = new Sender();
			Thread thread = new Thread(sender);
			thread.start();
			senderList.add(sender);
			thList.add(thread);
		}
		
		// When runningTimes is negative the senders never end, so this join blocks and no summary
		// is printed.
		for(int i = 0; i < num; i++) {
			thList.get(i).join();
		}
		
		timeList = new ArrayList<Long>();
		
		for(int i = 0; i < num; i++) {
			Sender sender = senderList.get(i);
			List<Long> times = sender.GetConsumeTimeList();
			timeList.addAll(times);
			failtotal += sender.GetFailcount();
		}
		
		// When every request failed the list is empty, and Collections.max and min would throw
		// NoSuchElementException, so only the failure count is printed.
		if(timeList.isEmpty()) {
			System.out.println("failed request:" + failtotal);
			return ;
		}
		longTime  = Collections.max(timeList);
		smallTime = Collections.min(timeList);

		long total = 0;
		for(int i = 0; i < timeList.size(); i++) { 
			total += timeList.get(i);
		}
		// Integer division truncates: times 10 and 11 give an average of 10.
		avgTime = total / timeList.size();
		System.out.println("in sender pool: min " + smallTime + ", max " + longTime + ", avg " + avgTime);
		System.out.println("failed request:" + failtotal);
	}
	
}
