/*
 * Equality filter serialized as field=value; an unset value serializes as field=null.
 */
package melbenor;

public class StringFilter extends Filter {
	public StringFilter(String fieldName) {
		super(fieldName);
	}
	
	public void SetValue(String value){
		this.value = value;
	}

	@Override
	public String Serialize() {
		return field  + kvSpliter + value;
	}
	
	private String value;
}
