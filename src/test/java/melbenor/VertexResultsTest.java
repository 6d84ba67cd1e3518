package melbenor;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class VertexResultsTest {

	@Test
	public void DeserializeRejectsRecordOfWrongDeclaredSize() throws Exception {
		// nnid 6, total 1, one record declared 7 bytes long that holds uuid "a" and data "b" in 6,
		// then one spare byte.
		byte[] body = {6, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 7, 0, 1, 0, 'a', 1, 0, 'b', 0};
		assertFalse(new VertexResults().Deserialize(body));
	}
}
