/*
 * Runnable that sleeps seg milliseconds in an endless loop; an interrupt is printed and sleeping
 * resumes.
 */
package clienttest;

class Statistics implements Runnable {

	private long seg;
	
	public void SetSeg(long segIn) { 
		seg = segIn; 
	}
	
	public void run() { 
		
		while(true) {
			try {
				Thread.sleep(seg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
