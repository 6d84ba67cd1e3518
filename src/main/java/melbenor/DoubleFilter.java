/*
 * Range filter on a double field, serialized as field=lower,upper with "unlimited" for a missing
 * bound, or as an empty string when neither bound is set.
 */
package melbenor;

public class DoubleFilter extends Filter {
	/**
	 * Boxed so that null can mean the bound is unset.
	 */
	private Double lower;
	private Double upper;
	private static String lowUpSpliter = ",";
	
	public DoubleFilter(String fieldName) {
		super(fieldName);
	}

	public void SetLower(double lower){
		this.lower = lower;
	}
	public void SetUpper(double upper){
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
