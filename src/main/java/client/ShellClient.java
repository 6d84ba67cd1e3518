package client;

import java.util.Scanner;

public class ShellClient {
	
	private static final String INDICANT = "[Please input graph query]";
	
	public static void PrintIndicant() {
		System.out.println(INDICANT);
	}
	
	public static void PrintResult() {
		return ;
	}
	
	/**
	 * Loops forever, printing the prompt and discarding each line it reads.
	 */
	public static void MainProcess() {
		while(true) {
			PrintIndicant();
			Scanner in = new Scanner(System.in);
			in.nextLine();

		}
	}

	public static void main(String[] args) {	
	}
	
}
