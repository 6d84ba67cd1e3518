/*
 * Collects request statistics from worker threads and prints them periodically: callers add
 * elapsed time, request, failure and over-threshold counts through accumulate, and run wakes every
 * seg milliseconds to print the totals under the same lock.
 */
package clienttest;

import java.text.SimpleDateFormat;
import java.util.Date;

class TestInfo implements Runnable{
	public void SetSeg(long segIn){
		seg = segIn;
	}
	
	public void  accumulate(long time, int req, int fail, long maxIn, int over){
		synchronized(lock){
			accumulateTime += time;
			accumulateRequestNum += req;
			accumulateReqFailNum += fail;
			if(maxIn > segMax) segMax = maxIn;
			if(maxIn > max) max = maxIn;
			over1s += over;
		}
	}
	
	public void PrintInfo(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		synchronized(lock){
			System.out.println("Info: Time: " + df.format(new Date()) + ", total time :" + accumulateTime + 
					", total query :" + accumulateRequestNum + ", failed query :" + accumulateReqFailNum + 
					", avg: " + (accumulateTime / accumulateRequestNum) + "\u3000ms/query, " +
							 "max in " + seg / 1000 + " s : " + segMax + "ms, " + "total max : " + max + "ms, over second: " + over1s);
			// Resetting here makes segMax the maximum within one print period, while max keeps the
			// all-time maximum.
			segMax = 0;
		}
	}
	
	@Override
	public void run() {
		try{
			while (true) {
				Thread.sleep(seg);
				PrintInfo();
			}
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}
	private long accumulateTime = 0; //总共毫秒
	/**
	 * Starting at 1 keeps the average in PrintInfo from dividing by zero before any request is
	 * recorded.
	 */
	private int accumulateRequestNum = 1;//总共查询次数
	private int accumulateReqFailNum = 0;//总共查询失败次数
	private long max = 0;//总共最长耗时
	private int over1s = 0;
	private String lock = "sdf";
	private long seg;  
	private long segMax = 0;
};
