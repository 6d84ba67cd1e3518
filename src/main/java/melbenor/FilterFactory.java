package melbenor;

import utils.GraphInfo;

/**
 * Builds a FilterList for the query methods. Each AddFilter overload checks the key's type from
 * GraphInfo first and returns false on a mismatch.
 */
public class FilterFactory {

/**
 * 根据字符串类型属性进行过滤。 如过滤城市为北京的用户。
 * 
 * @param key 字符串类型属性的字段名
 * 			  比如city, favCount, weiboCount, fansCount, vInfo, sex 
 * @param value 字符串类型属性的限定值。比如北京
 * @return boolean,过滤器添加是否成功
 * @see #AddFilter(String, Integer, Integer)
 * @see #AddFilter(String, Double, Double)
 */
	public boolean AddFilter(String key, String value){
		// A key whose type is not STRING is rejected and nothing is added.
		if(!GraphInfo.FilterTypeEqual(GraphInfo.GetInfo().GetFilterType(key), GraphInfo.FilterType.STRING)){
			//report error
			System.out.println("set string filter error, key type is not string, input field is " +  key);
			return false;
		}
		StringFilter filter = new StringFilter(key);
		filter.SetValue(value);
		// Filters only accumulate, so adding the same key twice keeps both.
		filterList.AddFilter(filter);
		return true;
	}
	

	/**
	 * 根据整形型属性进行过滤.满足<code>> lower && <= upper</code>的用户，将被选中. 
	 * </p>如过滤关注在10-100的用户，favCountLower 可以设为10， favCountUpper可以设为100. 
	 * </p>如果如过滤关注数大于10的用户，favCountLower 可以设为10，而favCountUpper可以设为null。 
	 * </p>如果如过滤关注数小于100的用户，favCountLower 可以设为null，而favCountUpper 可以设为100。 
	 * 
	 * @param key 字符串类型属性的字段名
	 * 			  比如favCount, weiboCount, fansCount,findInfo
	 * @param lower int 过滤的下界
	 * @param upper int 过滤的上界
	 * @return boolean,过滤器添加是否成功
	 * @see #AddFilter(String, String)
	 * @see #AddFilter(String, Double, Double)
	 */	
	public boolean AddFilter(String key, Integer lower, Integer upper){
		if(!GraphInfo.FilterTypeEqual(GraphInfo.GetInfo().GetFilterType(key), GraphInfo.FilterType.INTEGER)){
			//report error
			System.out.println("set integer filter error, key type is not int, input field is " +  key);
			return false;
		}
		IntegerFilter filter = new IntegerFilter(key);
		// Null bounds stay unset. With both null the filter serializes to an empty string, and
		// FilterList leaves it out.
		if(lower != null){
			filter.SetLower(lower);
		}
		if(upper != null){
			filter.SetUpper(upper);
		}
		filterList.AddFilter(filter);
		return true;
	}

	/**
	 * 根据双精度型属性进行过滤.满足<code>> lower && <= upper</code>的用户，将被选中.  
	 * </p>如过滤关注在10-100的用户，favCountLower 可以设为10， favCountUpper可以设为100. 
	 * </p>如果如过滤关注数大于10的用户，favCountLower 可以设为10，而favCountUpper可以设为null。 
	 * </p>如果如过滤关注数小于100的用户，favCountLower 可以设为null，而favCountUpper 可以设为100。 
	 * 
	 * @param key 字符串类型属性的字段名
	 * 			  目前没有
	 * @param lower double 过滤的下界
	 * @param upper double 过滤的上界
	 * @return boolean, 过滤器添加是否成功
	 * @see #AddFilter(String, String)
	 * @see #AddFilter(String, Integer, Integer)
	 */	
	public boolean AddFilter(String key, Double lower, Double upper){
		if(!GraphInfo.FilterTypeEqual(GraphInfo.GetInfo().GetFilterType(key), GraphInfo.FilterType.DOUBLE)){
			//report error
			System.out.println("set double filter error, key type is not double, input field is " +  key);
			return false;
		}

		DoubleFilter filter = new DoubleFilter(key);
		if(lower != null){
			filter.SetLower(lower);
		}
		if(upper != null){
			filter.SetUpper(upper);
		}
		filterList.AddFilter(filter);
		return true;
	}

/**
 * 返回过滤条件list
 * 
 * @return FilterList,过滤器集合
 * @see #AddFilter(String, String)
 * @see #AddFilter(String, Integer, Integer)
 * @see #AddFilter(String, Double, Double)
 */	
	public FilterList GetFilterList(){
		return filterList;
	}
	
	private FilterList filterList = new FilterList();
}
