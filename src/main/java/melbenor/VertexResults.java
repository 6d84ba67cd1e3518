/*
 * Decodes a result buffer that holds a type code, a total, a record count and that many
 * uint16-length-prefixed vertex records. Deserialize reads the header, has MakeVertex pre-create
 * one VertexData per record of the class chosen by the type code, and then passes each record's
 * byte range to that object's own Deserialize in order. The parsed objects stay in vertexList,
 * which GetVertexList and GetVertexNum read after Deserialize returns. The raw buffer is stored in
 * a field and shared by reference with every record parser during the call.
 */
package melbenor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import utils.NumberParser;

/**
 * Wrapper of vertex data results
 *
 */
public class VertexResults {
	/**
	 * Holds the very array passed to Deserialize, not a copy.
	 */
	private byte[] buf;
	private List<VertexData> vertexList = new ArrayList<VertexData>();
	/**
	 * Selects the VertexData subclass in MakeVertex: 0 selects UserAttributeData, any other value
	 * DefaultVertexData.
	 */
	private int vertexTypeCode; //nnid
	/**
	 * Stored from the header as read; nothing here compares it with the record count.
	 */
	private int total;
	
	/**
	 * Appends num empty objects, which Deserialize later fills in list order, so list index i
	 * matches the i-th record in the buffer.
	 */
	private void MakeVertex(long num) {
		switch (vertexTypeCode) {
		case 0:
		{
			for (int i = 0; i < num; ++i) {
				VertexData data = new UserAttributeData();
				vertexList.add(data);
			}
			break;
		}
		default:
		{
			for (int i = 0; i < num; ++i) {
				VertexData data = new DefaultVertexData();
				vertexList.add(data);
			}
			break;
		}
		}
	}
	
	public List<VertexData> GetVertexList() {
		return vertexList;
	}
	
	public int GetNnid() {
		return vertexTypeCode;
	}
	
	/* vertex_results:
	 * uint32 nnid;
	 * uint32 total;
	 * repeated_object vertex_list { //list of VertexData
	 * 		uint16 len; //length of serialized data
	 * 		serialized_data ret_data;
	 * }
	 * */

	/*
	 * return true if success
	 */
	public boolean Deserialize(byte[] buffer) throws UnsupportedEncodingException {
		// Offsets are absolute within the buffer, and parsing starts at byte 0.
		int cur = 0;
		buf = buffer;
		vertexTypeCode = (int)NumberParser.ReadUint32(buf, cur);
		cur += 4;
		total = (int)NumberParser.ReadUint32(buf, cur);
		// A buffer of exactly 8 bytes holds only the type code and the total, so it succeeds with
		// an empty list; total has already been set at this point.
		if (buffer.length == 8) { //no vertex data
			return true;
		}
		cur += 4;
		// The count field is a 4-byte uint32.
		long num = NumberParser.ReadUint32(buf, cur);
		// All num objects are created before any record is parsed, so after a failure the list
		// still holds the records that were never parsed.
		MakeVertex(num);
		cur += 4;
		// Each entry is a uint16 length followed by that many record bytes; two 150-byte records
		// span 2*(2+150) = 304 bytes after the 12-byte header.
		for (int i = 0; i < num; ++i) { //set <num> vertices
			int len = NumberParser.ReadUint16(buf, cur);
			cur += 2;
			// The record parser gets the whole buffer plus its own offset and length, so the size
			// check in UserAttributeData compares against this len.
			if (vertexList.get(i).Deserialize(buf, cur, len) == false) {
				System.out.println("No. " + i + " parse err!");
				return false;
			}
			// The cursor advances by the declared len rather than by what the parser consumed, so
			// the next read lands on the next length prefix.
			cur += len; //move to the next vertex data
		}
		return true;
	}
	
	public int GetTotal() {
		return total;
	}
	
	public int GetVertexNum() {
		// After Deserialize gets past the 8-byte case, this equals the count read from the buffer,
		// whether or not every record parsed.
		return vertexList.size();
	}
	
	/**
	 * The test buffer is 316 bytes: a 12-byte header plus two entries, each a 2-byte length and a
	 * 150-byte record in the layout UserAttributeData.Deserialize reads.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		VertexResults results = new VertexResults();
		int l = 316;
		byte[] buf = new byte[l];
		buf[0]=0x0;
		buf[1]=0x0;
		buf[2]=0x0;
		buf[3]=0x0;

		buf[4]=0x2;
		buf[5]=0x0;
		buf[6]=0x0;
		buf[7]=0x0;

		buf[8]=0x2;
		buf[9]=0x0;
		buf[10]=0x0;
		buf[11]=0x0;

		//graph data 1
		buf[12]=(byte)0x96;
		buf[13]=0x0;
		buf[14]=0x10;
		buf[15]=0x27;
		buf[16]=0x0;
		buf[17]=0x0;
		buf[18]=0x6;
		buf[19]=0x0;
		buf[20]=(byte)0xe8;
		buf[21]=(byte)0xbe;
		buf[22]=(byte)0xbd;
		buf[23]=(byte)0xe5;
		buf[24]=(byte)0xae;
		buf[25]=(byte)0x81;
		buf[26]=0x6;
		buf[27]=0x0;
		buf[28]=(byte)0xe6;
		buf[29]=(byte)0xb2;
		buf[30]=(byte)0x88;
		buf[31]=(byte)0xe9;
		buf[32]=(byte)0x98;
		buf[33]=(byte)0xb3;
		buf[34]=0x67;
		buf[35]=0x0;
		buf[36]=0x0;
		buf[37]=0x0;

		buf[38]=0x68;
		buf[39]=0x0;
		buf[40]=0x0;
		buf[41]=0x0;

		buf[42]=0x69;
		buf[43]=0x0;
		buf[44]=0x0;
		buf[45]=0x0;

		buf[46]=0x6a;
		buf[47]=0x0;
		buf[48]=0x0;
		buf[49]=0x0;

		buf[50]=0x6b;
		buf[51]=0x0;
		buf[52]=0x0;
		buf[53]=0x0;

		buf[54]=0x2;
		buf[55]=0x0;
		buf[56]=0x6f;
		buf[57]=0x6b;

		buf[58]=0x6d;
		buf[59]=0x0;
		buf[60]=0x0;
		buf[61]=0x0;

		buf[62]=0x6e;
		buf[63]=0x0;
		buf[64]=0x0;
		buf[65]=0x0;

		buf[66]=0x6f;
		buf[67]=0x0;
		buf[68]=0x0;
		buf[69]=0x0;

		buf[70]=0x70;
		buf[71]=0x0;
		buf[72]=0x0;
		buf[73]=0x0;

		buf[74]=0x71;
		buf[75]=0x0;
		buf[76]=0x0;
		buf[77]=0x0;

		buf[78]=0x72;
		buf[79]=0x0;
		buf[80]=0x0;
		buf[81]=0x0;

		buf[82]=0x73;
		buf[83]=0x0;
		buf[84]=0x0;
		buf[85]=0x0;

		buf[86]=0x74;
		buf[87]=0x0;
		buf[88]=0x0;
		buf[89]=0x0;

		buf[90]=0x75;
		buf[91]=0x0;
		buf[92]=0x0;
		buf[93]=0x0;

		buf[94]=0x76;
		buf[95]=0x0;
		buf[96]=0x0;
		buf[97]=0x0;

		buf[98]=0x77;
		buf[99]=0x0;
		buf[100]=0x0;
		buf[101]=0x0;

		buf[102]=0x78;
		buf[103]=0x0;
		buf[104]=0x0;
		buf[105]=0x0;

		buf[106]=0x79;
		buf[107]=0x0;
		buf[108]=0x0;
		buf[109]=0x0;

		buf[110]=0x7a;
		buf[111]=0x0;
		buf[112]=0x0;
		buf[113]=0x0;

		buf[114]=0x7b;
		buf[115]=0x0;
		buf[116]=0x0;
		buf[117]=0x0;

		buf[118]=0x7c;
		buf[119]=0x0;
		buf[120]=0x0;
		buf[121]=0x0;

		buf[122]=0x7d;
		buf[123]=0x0;
		buf[124]=0x0;
		buf[125]=0x0;

		buf[126]=0x7e;
		buf[127]=0x0;
		buf[128]=0x0;
		buf[129]=0x0;

		buf[130]=0x7f;
		buf[131]=0x0;
		buf[132]=0x0;
		buf[133]=0x0;

		buf[134]=0x4;
		buf[135]=0x30;
		buf[136]=0x2e;
		buf[137]=0x30;
		buf[138]=0x35;

		buf[139]=0x4;
		buf[140]=0x31;
		buf[141]=0x2e;
		buf[142]=0x30;
		buf[143]=0x35;

		buf[144]=0x4;
		buf[145]=0x32;
		buf[146]=0x2e;
		buf[147]=0x30;
		buf[148]=0x35;

		buf[149]=0x4;
		buf[150]=0x33;
		buf[151]=0x2e;
		buf[152]=0x30;
		buf[153]=0x35;

		buf[154]=0x4;
		buf[155]=0x34;
		buf[156]=0x2e;
		buf[157]=0x30;
		buf[158]=0x35;

		buf[159]=0x4;
		buf[160]=0x35;
		buf[161]=0x2e;
		buf[162]=0x30;
		buf[163]=0x35;

		//graph data 2
		buf[164]=(byte)0x96;
		buf[165]=0x0;
		buf[166]=0x20;
		buf[167]=0x4e;
		buf[168]=0x0;
		buf[169]=0x0;
		buf[170]=0x6;
		buf[171]=0x0;
		buf[172]=(byte)0xe8;
		buf[173]=(byte)0xbe;
		buf[174]=(byte)0xbd;
		buf[175]=(byte)0xe5;
		buf[176]=(byte)0xae;
		buf[177]=(byte)0x81;
		buf[178]=0x6;
		buf[179]=0x0;
		buf[180]=(byte)0xe6;
		buf[181]=(byte)0x8a;
		buf[182]=(byte)0x9a;
		buf[183]=(byte)0xe9;
		buf[184]=(byte)0xa1;
		buf[185]=(byte)0xba;
		buf[186]=(byte)0xcb;
		buf[187]=0x0;
		buf[188]=0x0;
		buf[189]=0x0;

		buf[190]=(byte)0xcc;
		buf[191]=0x0;
		buf[192]=0x0;
		buf[193]=0x0;

		buf[194]=(byte)0xcd;
		buf[195]=0x0;
		buf[196]=0x0;
		buf[197]=0x0;

		buf[198]=(byte)0xce;
		buf[199]=0x0;
		buf[200]=0x0;
		buf[201]=0x0;

		buf[202]=(byte)0xcf;
		buf[203]=0x0;
		buf[204]=0x0;
		buf[205]=0x0;

		buf[206]=0x2;
		buf[207]=0x0;
		buf[208]=0x6f;
		buf[209]=0x6b;

		buf[210]=(byte)0xd1;
		buf[211]=0x0;
		buf[212]=0x0;
		buf[213]=0x0;

		buf[214]=(byte)0xd2;
		buf[215]=0x0;
		buf[216]=0x0;
		buf[217]=0x0;

		buf[218]=(byte)0xd3;
		buf[219]=0x0;
		buf[220]=0x0;
		buf[221]=0x0;

		buf[222]=(byte)0xd4;
		buf[223]=0x0;
		buf[224]=0x0;
		buf[225]=0x0;

		buf[226]=(byte)0xd5;
		buf[227]=0x0;
		buf[228]=0x0;
		buf[229]=0x0;

		buf[230]=(byte)0xd6;
		buf[231]=0x0;
		buf[232]=0x0;
		buf[233]=0x0;

		buf[234]=(byte)0xd7;
		buf[235]=0x0;
		buf[236]=0x0;
		buf[237]=0x0;

		buf[238]=(byte)0xd8;
		buf[239]=0x0;
		buf[240]=0x0;
		buf[241]=0x0;

		buf[242]=(byte)0xd9;
		buf[243]=0x0;
		buf[244]=0x0;
		buf[245]=0x0;

		buf[246]=(byte)0xda;
		buf[247]=0x0;
		buf[248]=0x0;
		buf[249]=0x0;

		buf[250]=(byte)0xdb;
		buf[251]=0x0;
		buf[252]=0x0;
		buf[253]=0x0;

		buf[254]=(byte)0xdc;
		buf[255]=0x0;
		buf[256]=0x0;
		buf[257]=0x0;

		buf[258]=(byte)0xdd;
		buf[259]=0x0;
		buf[260]=0x0;
		buf[261]=0x0;

		buf[262]=(byte)0xde;
		buf[263]=0x0;
		buf[264]=0x0;
		buf[265]=0x0;

		buf[266]=(byte)0xdf;
		buf[267]=0x0;
		buf[268]=0x0;
		buf[269]=0x0;

		buf[270]=(byte)0xe0;
		buf[271]=0x0;
		buf[272]=0x0;
		buf[273]=0x0;

		buf[274]=(byte)0xe1;
		buf[275]=0x0;
		buf[276]=0x0;
		buf[277]=0x0;

		buf[278]=(byte)0xe2;
		buf[279]=0x0;
		buf[280]=0x0;
		buf[281]=0x0;

		buf[282]=(byte)0xe3;
		buf[283]=0x0;
		buf[284]=0x0;
		buf[285]=0x0;

		buf[286]=0x4;
		buf[287]=0x30;
		buf[288]=0x2e;
		buf[289]=0x32;
		buf[290]=0x35;

		buf[291]=0x4;
		buf[292]=0x31;
		buf[293]=0x2e;
		buf[294]=0x32;
		buf[295]=0x35;

		buf[296]=0x4;
		buf[297]=0x32;
		buf[298]=0x2e;
		buf[299]=0x32;
		buf[300]=0x35;

		buf[301]=0x4;
		buf[302]=0x33;
		buf[303]=0x2e;
		buf[304]=0x32;
		buf[305]=0x35;

		buf[306]=0x4;
		buf[307]=0x34;
		buf[308]=0x2e;
		buf[309]=0x32;
		buf[310]=0x35;

		buf[311]=0x4;
		buf[312]=0x35;
		buf[313]=0x2e;
		buf[314]=0x32;
		buf[315]=0x35;
		
		// On failure, Deserialize has already printed the index of the first record that failed.
		if (results.Deserialize(buf)) {
			List<VertexData> dataList = results.GetVertexList();
			for(int i = 0; i < dataList.size(); ++i) {
				// The cast holds only because the header's type code makes MakeVertex create
				// UserAttributeData objects.
				UserAttributeData data = (UserAttributeData)dataList.get(i);
				System.out.println(data.GetProvince());
				System.out.println(data.GetCity());
				System.out.println(data.GetVinfo());
				System.out.println(data.GetUuid());
			}
		} else {
			System.out.println("err");
		}
		
	}
}
