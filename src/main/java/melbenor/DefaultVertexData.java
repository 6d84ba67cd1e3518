/*
 * Parses one vertex record made of two length-prefixed UTF-8 strings, a uuid and a data value, and
 * keeps them for the getters; main builds a sample record behind a 5-byte pad to exercise a
 * nonzero offset.
 */
package melbenor;

import java.io.UnsupportedEncodingException;

import utils.NumberParser;

/**
 * 默认处理的节点，只有uuid和数据
 * 
 * @see VertexResults
 */
public class DefaultVertexData extends VertexData{
	
	/**
	 * 从缓冲区解析节点的uuid和数据
	 * 
	 * @see VertexData#Deserialize(byte[], int, int)
	 */
	@Override
	public boolean Deserialize(byte[] buf, int offset, int size){
		
		// The layout is a 2-byte length, the uuid bytes, a 2-byte length, then the data bytes; cur
		// advances past each part.
		int cur = offset;
		//读取uuid名字
		int uuid_len = NumberParser.ReadUint16( buf, cur );
		cur += 2;
		try {
			System.out.println(cur +"\t" + uuid_len);
			uuid = new String(buf, cur, uuid_len, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			PrintParseError(buf, cur, uuid_len);
			return false;
		}
		cur += uuid_len;
	
		//读取data
		int data_len = NumberParser.ReadUint16( buf, cur );
		cur += 2;
		try {
			// A length that runs past the buffer end makes the String constructor throw
			// IndexOutOfBoundsException, which is not caught here.
			data = new String(buf, cur, data_len, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			PrintParseError(buf, cur, data_len);
			return false;
		}		
		cur += data_len;
		
		//长度校验
		if( size != cur - offset ){
			return false;
		}
		return true;
	}
	
	/**
	 * 函数返回该节点的uuid
	 * 
	 * @return String，反回该节点的uuid。 Returns the uuid value
	 */
	public String GetUuid(){
		return uuid;
	}
	
	/**
	 * 函数返回节点的数据。 
	 * 
	 * @return String, 反回该节点的一些其他部分。Returns the data value 
	 */	
	public String GetData(){
		return data;
	}	
	
	/**
	 * main函数主要是测试代码的正确性
	 * @param args, 入口参数
	 */
	public static void main(String[] args) {
		byte[] buf = new byte[15];
		
		buf[0] = 6;
		buf[1] = 0;
		
		buf[2] = (byte) 0xe5;
		buf[3] = (byte) 0x8c;
		buf[4] = (byte) 0x97;
		buf[5] = (byte) 0xe4;
		buf[6] = (byte) 0xba;
		buf[7] = (byte) 0xac;
	
		buf[8] = 5;
		buf[9] = 0;
		
		buf[10] = '5';
		buf[11] = '0';
		buf[12] = '.';
		buf[13] = '0';
		buf[14] = '5';
	
		byte[] offB = new byte[20];
		for(int i = 0; i < offB.length; i++){
			if( i< 5){
				offB[i] = 0;
			}
			else{
				offB[i] = buf[i - 5];
			}
		}
		
		DefaultVertexData data = new DefaultVertexData();
		boolean ret = data.Deserialize(offB, 5, 15 );
		System.out.println(ret?"ok":"error");
		System.out.println(data.GetUuid());
		System.out.println(data.GetData());
	}
	
	private String uuid;
	private String data;
}
