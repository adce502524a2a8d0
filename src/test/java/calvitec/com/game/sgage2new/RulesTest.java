package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rules the jobs rest on that the shipped data never feeds the failing input: tables and text. */
public class RulesTest {

	@Test(timeout = 5000)
	public void deleteByColumnRemovesEveryMatchAlsoOfZero() {
		int[][] t = { { 1, 0 }, { 2, 5 }, { 3, 0 } };
		assertEquals(2, GD.TDel(t, 1, 0));
		assertArrayEquals(new int[] { 2, 5 }, t[0]);
	}

	@Test
	public void roleNameFillsMarkersAndATrailingPercentStays() {
		GTR.RoleName = "曹操";
		assertEquals("曹操到了", GUI.StrReplaceRoleName("%a到了"));
		assertEquals("涨了100%", GUI.StrReplaceRoleName("涨了100%"));
	}
}
