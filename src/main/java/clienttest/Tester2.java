/*
 * Fetches the edge results for one fixed item under the Terminal_User relation and prints the
 * uuids of users whose city equals the given value, matching the city on the client side.
 */
package clienttest;

import client.MelbeNorClient;

import melbenor.FilterFactory;
import melbenor.UserAttributeData;
import melbenor.VertexData;
import melbenor.VertexResults;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class Tester2 {
	public static void main(String args[]) throws Exception{	
		MelbeNorClient client1 = new MelbeNorClient();
		client1.SetIp(System.getProperty("ip", "203.0.113.10"));
		client1.SetPort(Integer.getInteger("port", 80));
		
		FilterFactory factory = new FilterFactory();
		factory.AddFilter("city", "深圳");//设置为只筛选城市为深圳的用户数据
		
		getSourceEdgeData_UAD(client1,"Terminal_User", "N6智能手机",0 ,10, "city", "深圳");//获得用户属性
	}
	
	
	public static  void getSourceEdgeData_UAD(MelbeNorClient client1 ,String typeName, String uuid, Integer offset, Integer count,   
            	String condition,   
            	String cityValue) throws UnknownHostException, IOException {  
   	 try {
   		VertexResults resSource= client1.GetEdgeData(typeName, uuid, offset, count);
        
        // If GetEdgeData returned null, this line throws NullPointerException, and the catch below
        // turns it into a printed message; a user with a null city ends up there too.
        List<VertexData> dataListSource = resSource.GetVertexList();
        List<Long> edgeList = new ArrayList<Long>();  
        for (VertexData data : dataListSource) {  
            // Each entry is cast to UserAttributeData, so the relation must yield user attributes.
            UserAttributeData user = (UserAttributeData) data;  
            if (user.GetCity().equals(cityValue))
            {
            	edgeList.add(user.GetUuid());

            }
        }  
        
        System.out.println("uuid总数："+edgeList.size()+"  "+edgeList.toString());
   	} catch (NullPointerException e) {  
   		System.out.println("resSource=client.GetEdgeData(typeName,uuid,offset,count)=null"); 
   	} 
    }  
}
