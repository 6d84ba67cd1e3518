/*
 * Decodes one length-delimited user record from a byte buffer and exposes selected parts through
 * getters: a uuid, three UTF-8 strings, a fixed array of integer attributes and a fixed array of
 * decimal attributes. Deserialize moves one cursor through the record in a fixed field order. It
 * must run before any getter returns meaningful data; until then the arrays hold zeros and the
 * strings are null. GetSex and GetVtype interpret slots 6 and 7 of the integer array, and GetVtype
 * looks its slot up in the static vtypeMap built by the constructor.
 */
package melbenor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import utils.NumberParser;

public class UserAttributeData extends VertexData{
	/**
	 * Size of intAttr; Deserialize fills slots 3 to 27 except 8, so slots 0, 1, 2 and 8 keep their
	 * default 0.
	 */
	private static final int INT_ATTR_NUM = 28;
	/**
	 * Size of doubleAttr; Deserialize reads each slot in order as its own length-prefixed decimal
	 * text.
	 */
	private static final int DOUBLE_ATTR_NUM = 6;
	private long[] intAttr = new long[INT_ATTR_NUM];
	private double[] doubleAttr = new double[DOUBLE_ATTR_NUM];
	private long uuid;
	private static final String MALE = "male";
	private static final String FEMALE = "female";
	/**
	 * Static, so it is shared by all instances; the constructor fills it and GetVtype looks up
	 * intAttr[7] in it.
	 */
	private static Map<Long, String> vtypeMap;
	private String province;
	private String city;
	private String vinfo;
	
	public UserAttributeData() {
		vtypeMap = new HashMap<Long, String>();
		vtypeMap.put(1L, "Blue V");
		vtypeMap.put(2L, "Yellow V");
		vtypeMap.put(3L, "DaRen");
		vtypeMap.put(4L, "common");
	}

	public long GetFansCount() {
		return intAttr[4];
	}
	
	public long GetFavCount() {
		return intAttr[3];
	}
	
	public long GetWeiboCount() {
		return intAttr[5];
	}
	
	public String GetSex() {
		// Only 0 and 1 are mapped; any other stored value, e.g. 2, yields null rather than a sex
		// string.
		if (intAttr[6] != 0 && intAttr[6] != 1) {
			return null;
		}
		return intAttr[6] == 1 ? MALE : FEMALE;
	}
	
	public double GetInfluency() {
		return doubleAttr[0];
	}
	
	public double GetRubishy() {
		return doubleAttr[1];
	}
	
	public double GetActivity() {
		return doubleAttr[2];
	}
	
	public double GetInfluencyIn1() {
		return doubleAttr[3];
	}

	/* (non-Javadoc)
	 * @see melbenor.VertexData#Deserialize(byte[], int, int)
	 */
	@Override
	public boolean Deserialize(byte[] buf, int offset, int size) {
		// The layout is read in this order: uint32 uuid, uint16-length UTF-8 province,
		// uint16-length UTF-8 city, then 24 uint32 values for slots 3–27 with a uint16-length
		// UTF-8 vinfo in place of slot 8, then six uint8-length decimal strings. For example, a
		// record with a 6-byte province and city, a 2-byte vinfo and 4-character decimals takes
		// 4+2+6+2+6+96+2+2+6*5 = 150 bytes.
		int cur = offset;
		//uuid
		uuid = NumberParser.ReadUint32(buf, cur);
		cur += 4;
		
		//province
		int province_len = NumberParser.ReadUint16(buf, cur);
		cur += 2;
		try {
			province = new String(buf, cur, province_len, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Dumps the raw bytes of the field that failed before reporting failure to the caller.
			PrintParseError(buf, cur, province_len);
			return false;
		}
		cur += province_len; //cur是int

		//city
		int city_len = NumberParser.ReadUint16(buf, cur);
		cur += 2;
		try {
			city = new String(buf, cur, city_len, "UTF-8");
			cur += city_len;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			PrintParseError(buf, cur, city_len);
			return false;
		}
		
		//parse numerical attributes, vinfo at index 8 is a string
		for (int i = 3; i < INT_ATTR_NUM; ++i) { //跳过前三个位置
			if (i == 8) { //vinfo: uint16 length + UTF-8 string
				int v_len = NumberParser.ReadUint16(buf, cur);
				cur += 2;
				try {
					vinfo = new String(buf, cur, v_len, "UTF-8");
					cur += v_len;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					PrintParseError(buf, cur, v_len);
					return false;
				}
				continue;
			}
			
			intAttr[i] = NumberParser.ReadUint32(buf, cur);
			cur += 4;
		}
		
		//parse double attributes: uint8 length + decimal text
		for (int i = 0; i < DOUBLE_ATTR_NUM; ++i) {
			int dV_len = NumberParser.ReadUint8(buf, cur);
			// This String constructor uses the platform default charset, unlike the UTF-8 fields
			// above; the text starts one byte past its length byte.
			String str_dV = new String(buf, cur + 1, dV_len); 
			// Text that is not a valid number makes Double.valueOf throw NumberFormatException,
			// which is not caught here and propagates out of Deserialize.
			doubleAttr[i] = Double.valueOf(str_dV);
			cur += (1 + dV_len);
		}
		// Returns false when the bytes consumed differ from the declared size, but every field has
		// already been overwritten by then. With the 150-byte example record and size 150 the
		// check passes.
		if (size != (cur - offset)) {
			return false;
		}
		return true;
	}

	public long GetUuid() {
		return uuid;
	}

	public String GetProvince() {
		return province;
	}

	public String GetCity() {
		return city;
	}

	public String GetVtype() {
		// Unknown codes, including the default 0 before Deserialize runs, give a fixed message
		// rather than null.
		if (!vtypeMap.containsKey(intAttr[7])) {
			return "invalid verify type";
		}
		return vtypeMap.get(intAttr[7]);
	}

	public String GetVinfo() {
		return vinfo;
	}

	/**
	 * Returns the internal array itself, so a caller's writes change this object's state.
	 */
	public long[] GetIntAttr() {
		return intAttr;
	}

	public double[] GetDoubleAttr() {
		return doubleAttr;
	}
	
	public void ToFile() {
	}
	
	/**
	 * Builds a 150-byte record and copies it to offset 50 of a larger buffer, then deserializes it
	 * from there to exercise a non-zero offset.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		byte[] buf = new byte[150]; // 测试Deserialize
		buf[0]=0x10;
		buf[1]=0x27;
		buf[2]=0x0;
		buf[3]=0x0;
		buf[4]=0x6;
		buf[5]=0x0;
		buf[6]=(byte)0xe8;
		buf[7]=(byte)0xbe;
		buf[8]=(byte)0xbd;
		buf[9]=(byte)0xe5;
		buf[10]=(byte)0xae;
		buf[11]=(byte)0x81;
		buf[12]=0x6;
		buf[13]=0x0;
		buf[14]=(byte)0xe6;
		buf[15]=(byte)0xb2;
		buf[16]=(byte)0x88;
		buf[17]=(byte)0xe9;
		buf[18]=(byte)0x98;
		buf[19]=(byte)0xb3;
		buf[20]=0x67;
		buf[21]=0x0;
		buf[22]=0x0;
		buf[23]=0x0;

		buf[24]=0x68;
		buf[25]=0x0;
		buf[26]=0x0;
		buf[27]=0x0;

		buf[28]=0x69;
		buf[29]=0x0;
		buf[30]=0x0;
		buf[31]=0x0;

		buf[32]=0x6a;
		buf[33]=0x0;
		buf[34]=0x0;
		buf[35]=0x0;

		buf[36]=0x6b;
		buf[37]=0x0;
		buf[38]=0x0;
		buf[39]=0x0;

		buf[40]=0x2;
		buf[41]=0x0;
		buf[42]=0x6f;
		buf[43]=0x6b;

		buf[44]=0x6d;
		buf[45]=0x0;
		buf[46]=0x0;
		buf[47]=0x0;

		buf[48]=0x6e;
		buf[49]=0x0;
		buf[50]=0x0;
		buf[51]=0x0;

		buf[52]=0x6f;
		buf[53]=0x0;
		buf[54]=0x0;
		buf[55]=0x0;

		buf[56]=0x70;
		buf[57]=0x0;
		buf[58]=0x0;
		buf[59]=0x0;

		buf[60]=0x71;
		buf[61]=0x0;
		buf[62]=0x0;
		buf[63]=0x0;

		buf[64]=0x72;
		buf[65]=0x0;
		buf[66]=0x0;
		buf[67]=0x0;

		buf[68]=0x73;
		buf[69]=0x0;
		buf[70]=0x0;
		buf[71]=0x0;

		buf[72]=0x74;
		buf[73]=0x0;
		buf[74]=0x0;
		buf[75]=0x0;

		buf[76]=0x75;
		buf[77]=0x0;
		buf[78]=0x0;
		buf[79]=0x0;

		buf[80]=0x76;
		buf[81]=0x0;
		buf[82]=0x0;
		buf[83]=0x0;

		buf[84]=0x77;
		buf[85]=0x0;
		buf[86]=0x0;
		buf[87]=0x0;

		buf[88]=0x78;
		buf[89]=0x0;
		buf[90]=0x0;
		buf[91]=0x0;

		buf[92]=0x79;
		buf[93]=0x0;
		buf[94]=0x0;
		buf[95]=0x0;

		buf[96]=0x7a;
		buf[97]=0x0;
		buf[98]=0x0;
		buf[99]=0x0;

		buf[100]=0x7b;
		buf[101]=0x0;
		buf[102]=0x0;
		buf[103]=0x0;

		buf[104]=0x7c;
		buf[105]=0x0;
		buf[106]=0x0;
		buf[107]=0x0;

		buf[108]=0x7d;
		buf[109]=0x0;
		buf[110]=0x0;
		buf[111]=0x0;

		buf[112]=0x7e;
		buf[113]=0x0;
		buf[114]=0x0;
		buf[115]=0x0;

		buf[116]=0x7f;
		buf[117]=0x0;
		buf[118]=0x0;
		buf[119]=0x0;

		buf[120]=0x4;
		buf[121]=0x30;
		buf[122]=0x2e;
		buf[123]=0x30;
		buf[124]=0x35;

		buf[125]=0x4;
		buf[126]=0x31;
		buf[127]=0x2e;
		buf[128]=0x30;
		buf[129]=0x35;

		buf[130]=0x4;
		buf[131]=0x32;
		buf[132]=0x2e;
		buf[133]=0x30;
		buf[134]=0x35;

		buf[135]=0x4;
		buf[136]=0x33;
		buf[137]=0x2e;
		buf[138]=0x30;
		buf[139]=0x35;

		buf[140]=0x4;
		buf[141]=0x34;
		buf[142]=0x2e;
		buf[143]=0x30;
		buf[144]=0x35;

		buf[145]=0x4;
		buf[146]=0x35;
		buf[147]=0x2e;
		buf[148]=0x30;
		buf[149]=0x35;
		
		// Positions 0–49 and 200–209 stay zero; Deserialize reads only the declared 150 bytes from
		// offset 50, so the surrounding bytes are never read.
		byte[] offB = new byte[210];
		for (int i = 0; i < offB.length; ++i) { //测试偏移
			if (i < 50) {
				offB[i] = 0;
			} else if (i < 200) {
				offB[i] = buf[i - 50];
			}
		}
		
		UserAttributeData data = new UserAttributeData();
		// Prints "ok" only if exactly 150 bytes are consumed starting at offset 50.
		boolean ret = data.Deserialize(offB, 50, 150);
		System.out.println(ret == true ? "ok" : "error");
		System.out.println(data.GetProvince());
		System.out.println(data.GetCity());
		System.out.println(data.GetVinfo());
		System.out.println(data.GetUuid());
		long[] val1 = data.GetIntAttr();
		double[] val2 = data.GetDoubleAttr();
		for (int i = 0; i < val1.length; ++i) {
			System.out.print(val1[i] + ",");
		}
		System.out.println();
		for (int i = 0; i < val2.length; ++i) {
			System.out.print(val2[i] + ",");
		}
		System.out.println();
		
	}
}
