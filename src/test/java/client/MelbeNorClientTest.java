package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import melbenor.DefaultVertexData;
import melbenor.FilterFactory;
import melbenor.UserAttributeData;
import melbenor.VertexData;
import melbenor.VertexResults;

import org.junit.ClassRule;
import org.junit.Test;

import utils.GraphServerStandIn;

/**
 * The library's lookups through MelbeNorClient against the stand-in serving stubs/graph.txt.
 */
public class MelbeNorClientTest {

	/**
	 * Static and a class rule, so the process starts once before every test of the class and is
	 * destroyed after the last; GetPort is valid in each test.
	 */
	@ClassRule
	public static GraphServerStandIn server = new GraphServerStandIn();

	private static final String USER = "1686838273";

	/**
	 * Each call makes a new client, so no test shares client state with another.
	 */
	private MelbeNorClient Client() {
		MelbeNorClient client = new MelbeNorClient();
		client.SetIp("127.0.0.1");
		client.SetPort(server.GetPort());
		return client;
	}

	/**
	 * Casts every record to UserAttributeData, so it suits only results whose vertices are users;
	 * order is kept as returned.
	 */
	private static List<Long> Uuids(VertexResults results) {
		List<Long> uuids = new ArrayList<Long>();
		for (VertexData data : results.GetVertexList()) {
			uuids.add(((UserAttributeData) data).GetUuid());
		}
		return uuids;
	}

	@Test
	public void VertexLookupDecodesUserAndTerminal() throws Exception {
		VertexResults results = Client().GetVertexData("UserInfo", USER);
		// The server encodes the user record layout only when nnid is 0.
		assertEquals(0, results.GetNnid());
		assertEquals(1, results.GetTotal());
		UserAttributeData user = (UserAttributeData) results.GetVertexList().get(0);
		assertEquals(1686838273L, user.GetUuid());
		assertEquals("广东", user.GetProvince());
		assertEquals("深圳", user.GetCity());
		assertEquals(120, user.GetFavCount());
		assertEquals(830, user.GetFansCount());
		assertEquals(2300, user.GetWeiboCount());
		assertEquals("male", user.GetSex());
		assertEquals("Blue V", user.GetVtype());
		assertEquals("科技博主", user.GetVinfo());
		// A delta of 0 demands that the decimal text decode exactly.
		assertEquals(35.5, user.GetInfluency(), 0);
		assertEquals(0.12, user.GetRubishy(), 0);
		assertEquals(0.88, user.GetActivity(), 0);
		assertEquals(0.61, user.GetInfluencyIn1(), 0);

		// A vertex with nonzero nnid comes back as two texts, uuid and data.
		results = Client().GetVertexData("Terminal", "N6智能手机");
		assertEquals(6, results.GetNnid());
		DefaultVertexData terminal = (DefaultVertexData) results.GetVertexList().get(0);
		assertEquals("N6智能手机", terminal.GetUuid());
		assertEquals("N6智能手机客户端", terminal.GetData());
	}

	@Test
	public void EdgePageTakesCountFromOffset() throws Exception {
		// Offset 1, count 2: the server slices its five matches from index 1 to min(1+2, 5),
		// giving the second and third, while total still counts all five.
		VertexResults results = Client().GetEdgeData("Fan", USER, 1, 2);
		assertEquals(5, results.GetTotal());
		assertEquals(List.of(1700000002L, 1700000003L), Uuids(results));
	}

	@Test
	public void EdgeCountGivesTotalOnly() throws Exception {
		VertexResults results = Client().GetEdgeCount("Terminal_User", "N6智能手机");
		assertEquals(5, results.GetTotal());
		// A count query gets a reply with no record count or records, so no vertices are decoded.
		assertEquals(0, results.GetVertexNum());
	}

	@Test
	public void FilteredEdgePageKeepsUsersPassingEveryFilter() throws Exception {
		FilterFactory factory = new FilterFactory();
		factory.AddFilter("province", "广东");
		factory.AddFilter("fan", 450, 1200);
		factory.AddFilter("influency", 10.0, null);
		// Offset 0, count 10 covers every match; total 2 is the number passing all three filters,
		// not the number of edges.
		VertexResults results = Client().GetEdgeDataWithCondition("Fan", USER, 0, 10, factory);
		assertEquals(2, results.GetTotal());
		assertEquals(List.of(1700000001L, 1700000003L), Uuids(results));
	}

	@Test
	public void FilteredEdgeCountCountsPassingUsers() throws Exception {
		FilterFactory factory = new FilterFactory();
		factory.AddFilter("city", "深圳");
		assertEquals(3, Client().GetEdgeCountWithCondition("Terminal_User", "N6智能手机", factory).GetTotal());
	}

	@Test
	public void ClientChecksRejectBadLookups() throws Exception {
		MelbeNorClient client = Client();
		assertNull(client.GetVertexData("Nobody", USER));
		assertNull(client.GetVertexData("UserInfo", ""));
		// A negative offset and a count of 1001 each give null.
		assertNull(client.GetEdgeData("Fan", USER, -1, 10));
		assertNull(client.GetEdgeData("Fan", USER, 0, 1001));
		// Both this relation type and an empty filter set are in play; the client returns null.
		assertNull(client.GetEdgeDataWithCondition("User_Terminal", USER, 0, 10, new FilterFactory()));
		// AddFilter returns false for a numeric range on a text field.
		assertFalse(new FilterFactory().AddFilter("city", 1, 2));
	}
}
