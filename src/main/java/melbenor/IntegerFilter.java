/*
 * Integer counterpart of DoubleFilter: lower 10 and upper 100 on favCount serialize to
 * favCount=10,100, lower 10 alone to favCount=10,unlimited, and no bounds to an empty string.
 */
package melbenor;

public class IntegerFilter extends Filter {
	private Integer lower = null;
	private Integer upper = null;
	private static String lowUpSpliter = ",";
	
	public IntegerFilter(String fieldName) {
		super(fieldName);
	}
	
	public void SetLower(int lower){
		this.lower = lower;
	}
	public void SetUpper(int upper){
		this.upper = upper;
	}
	
	@Override
	public String Serialize() {
		if((lower == null) && (upper == null)){
			return "";
		}
		if(lower == null){
			return field  + kvSpliter + UNLIMITED + lowUpSpliter + upper; 
		}
		if(upper == null){
			return field  + kvSpliter + lower + lowUpSpliter + UNLIMITED; 
		}
		return field  + kvSpliter + lower + lowUpSpliter + upper;
	}

}
