package melbenor;

import java.util.ArrayList;
import java.util.List;

public class FilterList {
	private List<Filter> filterList = new ArrayList<Filter>();
	private static String ANDSPLITER = "&&";
	public FilterList(){
		
	}
	
	/**
	 * Also prints the filter count on every call.
	 */
	public boolean HasFilter(){
		System.out.println("filter number is " + filterList.size());
		if(filterList.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Joins each filter's text with "&&" and no trailing separator, e.g.
	 * "city=x&&fansCount=10,unlimited". No filters gives "".
	 */
	public String Serialize(){
		String ret = "";
	
		for(int i = 0; i < filterList.size(); i++){
			Filter filter = filterList.get(i);
			String part = filter.Serialize();
			ret += part;
			if(i < filterList.size() - 1){
				ret += ANDSPLITER;
			}
		}
		return ret;
	}
	
	public void AddFilter(Filter filter){
		// A filter with no bounds serializes to "" and would leave a bare separator in the query.
		if(!filter.Serialize().isEmpty()){
			filterList.add(filter);
		}
	}
}
