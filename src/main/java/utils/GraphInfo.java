/*
 * Holds fixed lookup tables in one lazily built shared instance: vertex type names to nnid,
 * relation names to rpid, the relation names allowed as filters, and condition keys to their value
 * type. Lookups for unknown names return INVALID_ID or null instead of throwing. The map getters
 * hand out the live maps, so any change a caller makes is seen by every later lookup.
 */
package utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Function: Commonly used information for the graph: the ids of vertex type names (nnid) and
 * relation names (rpid), and the filter items<br/>
 */
public class GraphInfo {
	/**
	 * Ids are not contiguous: 0, 1 and 6.
	 */
	private Map<String, Integer> nameNnidMap;
	private Map<String, Integer> nameRpidMap;
	
	/**
	 * A subset of the rpid names: User_Terminal and User_Tag have rpids but fail IsValidFilter.
	 */
	private Set<String> validFilterSet;
	
	/**
	 * Keys are matched case-sensitively, so "City" is not a filter item while "city" is.
	 */
	private Map<String, FilterType> conditionMap;
	
	/**
	 * No real nnid or rpid in the tables is negative, so -1 cannot collide with one.
	 */
	public static final int INVALID_ID = -1;
	
	public enum FilterType {STRING, INTEGER, DOUBLE};
	
	/**
	 * Returns true only when both arguments are the same non-null constant. (null, null) gives
	 * false, where == would give true.
	 */
	public static boolean FilterTypeEqual(FilterType type1, FilterType type2) {
		if (type1 == FilterType.STRING && type2 == FilterType.STRING )
			return true;
		if (type1 == FilterType.INTEGER && type2 == FilterType.INTEGER )
			return true;
		if (type1 == FilterType.DOUBLE && type2 == FilterType.DOUBLE )
			return true;
		return false;
	}

	private static GraphInfo info = null;
	
	private GraphInfo() {
		this.nameNnidMap = new HashMap<String, Integer>();
		this.nameRpidMap = new HashMap<String, Integer>();
		
		this.validFilterSet = new HashSet<String>();
		this.conditionMap = new HashMap<String, FilterType>();
		
		this.nameNnidMap.put("UserInfo", 0);
		this.nameNnidMap.put("Tag", 1);
		this.nameNnidMap.put("Terminal", 6);
		
		this.nameRpidMap.put("Fan", 0);
		this.nameRpidMap.put("Fav", 1);
		this.nameRpidMap.put("Friends", 6);
		this.nameRpidMap.put("Forward", 14);
		this.nameRpidMap.put("Reforward", 15);
		this.nameRpidMap.put("User_Terminal", 17);
		this.nameRpidMap.put("Terminal_User", 40);
		this.nameRpidMap.put("User_Tag", 2);
		this.nameRpidMap.put("Tag_User", 3);
		
		this.validFilterSet.add("Fan");
		this.validFilterSet.add("Fav");
		this.validFilterSet.add("Friends");
		this.validFilterSet.add("Forward");
		this.validFilterSet.add("Reforward");
		this.validFilterSet.add("Terminal_User");
		this.validFilterSet.add("Tag_User");
		
		
		
		this.conditionMap.put("province", FilterType.STRING);
		this.conditionMap.put("city", FilterType.STRING);
		this.conditionMap.put("fav", FilterType.INTEGER);
		this.conditionMap.put("fan", FilterType.INTEGER);
		this.conditionMap.put("weibo", FilterType.INTEGER);
		this.conditionMap.put("gender", FilterType.INTEGER);
		this.conditionMap.put("vtype", FilterType.INTEGER);
		this.conditionMap.put("vinfo", FilterType.STRING);
		this.conditionMap.put("influency", FilterType.DOUBLE);
		this.conditionMap.put("rubishy", FilterType.DOUBLE);
		this.conditionMap.put("activity", FilterType.DOUBLE);
		this.conditionMap.put("influencyin1", FilterType.DOUBLE);
	}
	
	/**
	 * Builds the tables on the first call; every later call returns that same object.
	 */
	public static GraphInfo GetInfo() {
		if (info == null) {
			info = new GraphInfo();
		}
		return info;
	}
	
	/**
	 * containsKey is checked first because unboxing the null from get on an unknown name would
	 * throw.
	 */
	public int GetNnid(String name) {
		if (this.nameNnidMap.containsKey(name))
			return this.nameNnidMap.get(name);
		else 
			return INVALID_ID;
	}
	
	public int GetRpid(String name){
		if (this.nameRpidMap.containsKey(name))
			return this.nameRpidMap.get(name);
		else {
			return INVALID_ID;
		}
	}
	
	/**
	 * Returns the live map rather than a copy, so changes by a caller alter GetNnid results for
	 * everyone.
	 */
	public Map<String, Integer> GetNameNnidMap() {
		return this.nameNnidMap;
	}
	
	public Map<String, Integer> GetNameRpidMap() {
		return this.nameRpidMap;
	}
	
	
	public Map<String, FilterType> GetConditionMap() {
		return this.conditionMap;
	}
	
	public boolean IsFiltItem(String key) {
		return this.conditionMap.containsKey(key); 
	}
	
	/**
	 * Returns null for unknown keys, so a switch on the result without a check would throw.
	 */
	public FilterType GetFilterType(String key) {
		if (!this.conditionMap.containsKey(key))
			return null;
		return this.conditionMap.get(key);
	}
	
	/**
	 * Checks relation names, not the condition keys used by IsFiltItem.
	 */
	public boolean IsValidFilter(String name) {
		return this.validFilterSet.contains(name);
		
	}
}
