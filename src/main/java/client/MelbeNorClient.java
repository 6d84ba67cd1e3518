package client;

import melbenor.FilterFactory;
import melbenor.QueryMaker;
import melbenor.VertexResults;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

import pelneza.Connector;
import pelneza.GraphPacket;

import utils.GraphInfo;

/**
 * Turns typed graph lookups into encoded queries, sends each one with a single Connector.connect
 * call to the configured ip and port, and returns the deserialized VertexResults, or null on any
 * failure it detects.
 */
public class MelbeNorClient {

	/**
	 * Query type that the batch sender passes to QueryMaker.MakeQuery with a raw query string.
	 */
	public static final int SIMPLE_QUERY = 1;
	
	/**
	 * Stays null and port stays 0 until the setters run. Nothing here checks them, so set both
	 * before the first query.
	 */
	private String ip = null;
	
	private int port = 0;

	//每次查询请求，最大等待数量
	private static final int MAX_COUNT = 1000;

	
	/**
	 * set ip with user specified ip
	 * 
	 * @param ip user specified ip
	 */
	public void SetIp(String ip) {
		this.ip = ip;
	}
	
	/**
	 * set port with user specified port
	 * 
	 * @param port user specified port
	 */
	public void SetPort(int port) {
		this.port = port;
	}

	/**
	 * NN向Ac查询数据的底层接口
	 * 
	 * @param query 用户查询的查询语句
	 * @return null 如果查询中途出错，返回null
	 * @throws IOException 查询中断产生网络异常
	 * @throws UnknownHostException ip/port 错误
	 */
	VertexResults GetGraphData(byte[] query) throws UnknownHostException, IOException {

		// Encoding errors, a null reply and a reply that fails to deserialize all end as null, so
		// callers cannot tell them apart. Only network exceptions escape to the caller.
		GraphPacket send = new GraphPacket(); // encode the query
		byte[] q;
		try {
			q = send.Encode(query);
			byte[] recv = Connector.connect(ip, port, q); // send query ,recv recvResult
			if (recv == null) { // read recvResult error
				return null;
			}
			VertexResults results = new VertexResults();
			// Deserialize reports success through its return value. On false the partly filled
			// object is dropped, not returned.
			if (results.Deserialize(recv)) {
				return results;
			} else {
				return null;
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("packet encode error");
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * 根据顶点类型和顶点uuid，返回*顶点*的数据
	 * 
	 * @param typeName 顶点类型的中文名
	 * @param uuid 顶点的id
	 * @return null 如果查询中途出错，或者uuid/typeName错误，返回null；或其他出错
	 * @throws IOException 查询中断产生网络异常
	 * @throws UnknownHostException ip/port 错误
	 */
	public VertexResults GetVertexData(String typeName, String uuid) throws UnknownHostException, IOException {
	
		// INVALID_ID marks a type name unknown to GraphInfo, and no query is built for it.
		int nnid = GraphInfo.GetInfo().GetNnid(typeName); // judge if typeName is valid
		if (nnid == GraphInfo.INVALID_ID) {
			System.out.println("typename error: " + typeName);
			return null;
		}
		
		// Only the empty string is rejected here. A null uuid throws NullPointerException on this
		// call.
		if(uuid.equals("")) {
			System.out.println("uuid error: " + typeName);
			return null;
		}
		
		QueryMaker maker = new QueryMaker();
		try {
			// The trailing null means no filter list.
			byte[] query = maker.MakeVertexQuery(nnid, uuid, null); // make query
			return GetGraphData(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据顶点类型和顶点uuid，返回*边*的数据，offset/count参数用于控制返回数据的截取
	 * 
	 * @param typeName 顶点类型的中文名
	 * @param uuid 顶点的id
	 * @param offset 用于翻页，表示查询偏移量
	 * @param count 用于翻页，表示返回数据数量
	 * @return null 如果中途出错，或者typename/uuid错误
	 * @throws IOException 查询中断产生网络异常
	 * @throws UnknownHostException ip/port 错误
	 */
	public VertexResults GetEdgeData(String typeName, String uuid, int offset, int count)
			throws UnknownHostException, IOException {

		// Edge queries look the name up with GetRpid, not GetNnid, so a name that works for
		// GetVertexData may still return null here.
		int rpid = GraphInfo.GetInfo().GetRpid(typeName);
		if (rpid == GraphInfo.INVALID_ID) {
			System.out.println("typename error: " + typeName);
			return null;
		}
		
		if(uuid.equals("")) {
			System.out.println("uuid error: " + typeName);
			return null;
		}
		
		if(offset < 0) {
			System.out.println("offset must not be below 0 !!");
			return null;
		}
		
		// Bounds are inclusive: count 0 and count 1000 pass, 1001 returns null. For example,
		// offset 20 with count 10 asks for the third page of ten.
		if(count < 0 || count > MAX_COUNT) {
			System.out.println("count below 0 or too large!! input count is " + count);
			return null;						
		}
		
		QueryMaker maker = new QueryMaker();
		try {
			byte[] query = maker.MakeEdgeQuery(rpid, uuid, offset, count, null);
			return GetGraphData(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * 获得一个顶点数据的条目数
	 * 
	 * @param typeName 顶点类型的中文名
	 * @param uuid 顶点的id
	 * @return null 如果中途出错，或者typename/uuid错误
	 * @throws UnknownHostException ip或者port错误
	 * @throws IOException 产生了io异常
	 */
	public VertexResults GetEdgeCount(String typeName, String uuid)
			throws UnknownHostException, IOException {
		
		int rpid = GraphInfo.GetInfo().GetRpid(typeName);
		if (rpid == GraphInfo.INVALID_ID) {
			System.out.println("typename error: " + typeName);
			return null;
		}
		
		if(uuid.equals("")) {
			System.out.println("uuid error: " + typeName);
			return null;
		}
		
		QueryMaker maker = new QueryMaker();
		try {
			// A count query takes no offset or count, so there is no paging check. Callers read
			// the number with GetTotal.
			byte[] query = maker.MakeEdgeCountQuery(rpid, uuid, null);
			return GetGraphData(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 类似GetEdgeData，但是可以根据FilterFactory对数据进行筛选
	 * 
	 * @param typeName 顶点类型的中文名
	 * @param uuid 顶点的id
	 * @param offset 用于翻页，表示查询偏移量
	 * @param count 用于翻页，表示返回数据数量
	 * @return  null 如果查询中途出错，或者uuid/typeName错误
	 * @throws IOException 查询中断产生网络异常
	 * @throws UnknownHostException ip/port 错误
	 */
	public VertexResults GetEdgeDataWithCondition(String typeName, String uuid, 
			int offset, int count, FilterFactory filterMaker) 
					throws UnknownHostException, IOException {
		
		int rpid = GraphInfo.GetInfo().GetRpid(typeName);
		if (rpid == GraphInfo.INVALID_ID) {
			System.out.println("typename error: " + typeName);
			return null;
		}
		
		// Filter support is checked per type name before the filter list is touched. An
		// unsupported type returns null even with an empty factory.
		if(!GraphInfo.GetInfo().IsValidFilter(typeName)) {
			System.out.println("edge type [" + typeName + "] does not support filt");
			return null;
		}
		
		if(uuid.equals("")) {
			System.out.println("uuid error: " + typeName);
			return null;
		}
		
		if(offset < 0) {
			System.out.println("offset must not be below 0 !!");
			return null;
		}
		
		if(count < 0 || count > MAX_COUNT) {
			System.out.println("count below 0 or too large!! input count is " + count);
			return null;						
		}
		
		QueryMaker maker = new QueryMaker();
		try  {
			// filterMaker is first used here, after every check has passed. A null factory throws
			// NullPointerException only at this point.
			byte[] query = maker.MakeEdgeQuery(rpid, uuid, offset, count, filterMaker.GetFilterList());
			return GetGraphData(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
	}

	/**
	 * 类似GetEdgeCount，但是可以根据FilterFactory对数据进行筛选
	 * 
	 * @param typeName 顶点类型的中文名
	 * @param uuid 顶点的id
	 * @return  null 如果查询中途出错，或者uuid/typeName错误
	 * @throws IOException 查询中断产生网络异常
	 * @throws UnknownHostException ip/port 错误
	 */
	public VertexResults GetEdgeCountWithCondition(String typeName, String uuid, 
			FilterFactory filterMaker) 
					throws UnknownHostException, IOException {
		
		int rpid = GraphInfo.GetInfo().GetRpid(typeName);
		if (rpid == GraphInfo.INVALID_ID) {
			System.out.println("typename error: " + typeName);
			return null;
		}
		
		if(!GraphInfo.GetInfo().IsValidFilter(typeName)) {
			System.out.println("edge type [" + typeName + "] does not support filt");
			return null;
		}
		
		if(uuid.equals("")) {
			System.out.println("uuid error: " + typeName);
			return null;
		}
		
		QueryMaker maker = new QueryMaker();
		try  {
			byte[] query = maker.MakeEdgeCountQuery(rpid, uuid, filterMaker.GetFilterList());
			return GetGraphData(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
