package melbenor;

public abstract class Filter {
	abstract public String Serialize();
	protected static String kvSpliter = "=";
	protected static String UNLIMITED = "unlimited";
	/**
	 * Package-private, so every subclass must live in melbenor.
	 */
	Filter(String name){
		this.field = name; 
	}
	
	protected String field;
}
