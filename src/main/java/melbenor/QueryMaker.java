package melbenor;

import java.io.UnsupportedEncodingException;

/**
 *处理封装查询
 *
 */
public class QueryMaker {
	//查询头部消息的长度
	private static final int QUERY_TYPE_SIZE = 4;
	//查询类型, v 节点, e 边
	private static final String VERTEX_FLAG = "v";
	private static final String EDGE_FLAG = "e";
	private static final String QUERY_SPLITER = ":";
	//简单查询的消息头域的type为1
	private static final int SIMPLE_QUERY = 1;
	private static final String COUNT_FLAG = "count";
	
	/**
	 * 封装查询节点
	 * @param rootNNid:查询对象的类型,0为用户
	 * @param source:对象名称
	 * @param filterList: 过滤条件集合
	 * @return byte[] 序列化后的请求数据
	 */
	public byte[] MakeVertexQuery(int rootNNid, String source, FilterList filterList) throws UnsupportedEncodingException{
		// With rootNNid 0, source "abc" and no filters, this gives "v:0:abc". Source is not
		// escaped, so a ':' in it adds a field.
		String query = VERTEX_FLAG + QUERY_SPLITER
				+ rootNNid + QUERY_SPLITER
				+ source ;
		if(filterList != null && filterList.HasFilter()){
			query += QUERY_SPLITER + filterList.Serialize();
		}
		System.out.println("query is " + query);
		return MakeQuery(SIMPLE_QUERY, query);
	}
	
	/**
	 * 封装查询边
	 * 
	 * @param rp：关系id
	 * @param source 查询源对象以字符串表示的UUID
	 * @param offset 偏移量
	 * @param count 最多返回数量
	 * @param filterList: 过滤条件集合
	 * @return byte[] 序列化后的请求数据
	 */
	public byte[] MakeEdgeQuery(int rp, String source,
								int offset, int count, FilterList filterList) throws UnsupportedEncodingException{
		
		// With rp 3, source "abc", offset 0 and count 100, this gives "e:3:abc:0:100". Filters
		// follow after one more ':'.
		String query = EDGE_FLAG + QUERY_SPLITER
				+ rp + QUERY_SPLITER
				+ source + QUERY_SPLITER
				+ offset + QUERY_SPLITER
				+ count;
		if(filterList != null && filterList.HasFilter()){
			query += QUERY_SPLITER + filterList.Serialize();
		}
		System.out.println("query is " + query);
		return MakeQuery(SIMPLE_QUERY, query);
	}
	
	
	/**
	 * 封装查询边对象总数
	 * 
	 * @param rp：关系id
	 * @param source 查询源对象以字符串表示的UUID
	 * @param filterList: 过滤条件集合
	 * @return byte[] 序列化后的请求数据
	 */
	public byte[] MakeEdgeCountQuery(int rp, String source,
			FilterList filterList) throws UnsupportedEncodingException{
		
		// "count" takes the offset position and "0" the count position, keeping the five-field
		// edge layout: "e:3:abc:count:0".
		String query = EDGE_FLAG + QUERY_SPLITER
				+ rp + QUERY_SPLITER
				+ source + QUERY_SPLITER
				+ COUNT_FLAG + QUERY_SPLITER
				+ "0";
		if(filterList != null && filterList.HasFilter()){
			query += QUERY_SPLITER + filterList.Serialize();
		}
		System.out.println("query is " + query);
		return MakeQuery(SIMPLE_QUERY, query);		
	}	
	
	/**
	 * A request is the 4-byte type header followed by the UTF-8 query bytes, with no length field.
	 * "e:1:1:x" gives 4 + 7 = 11 bytes.
	 */
	public byte[] MakeQuery(int headerType, String query) throws UnsupportedEncodingException{
		byte[] header =  WriteGraphHeader(headerType);
		byte[] body = query.getBytes("UTF-8");
		
		byte[] ret = new byte[header.length + body.length];
		for(int i = 0; i < header.length; i++){
			ret[i] = header[i];
		}
		for(int i = 0; i < body.length; i++){
			ret[i + header.length] = body[i];
		}
		return ret;
	}
	
	/**
	 * 用于给请求封装头部数据
	 * 
	 * @param header:头部字段
	 * @return byte[] 头部字段序列化
	 */
	private byte[] WriteGraphHeader(int header){
		//按小端序写入
		byte[] head = new byte[QUERY_TYPE_SIZE];
		// Lowest byte first, so type 1 gives {1,0,0,0} and 258 gives {2,1,0,0}.
		for(int i = 0; i < QUERY_TYPE_SIZE; i++){
			head[i] = (byte)(header >> (8 * i));
		}
		return head;
	}
	
	/**
	 * 测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		QueryMaker maker = new QueryMaker();
		
		int type = 1;
		String query = "e:1:1:x";
		
		byte[] q = maker.MakeQuery(type, query);
		for(int i = 0; i < q.length; i++){
			char c = (char)q[i];
			// Bytes print signed, so non-ASCII UTF-8 bytes show as negative.
			System.out.println(i + ":\t" + q[i] + " -- " + c);
		}
	}
}
