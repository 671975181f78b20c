/*
 * Tests how queryEjbBean executes SQL and reads pages of rows into a pageRowSet, using a table
 * that holds ids 1 to 25, inserted once through parameterised statements. Each paging call is
 * checked for the rows it returns and for getTotalSize, which must give the count of the whole
 * query rather than of the page. The ids helper collects a page's ids into a sorted set, so the
 * checks do not depend on row order.
 */
package zalradex.db.ejb;

import static org.junit.Assert.assertEquals;

import java.sql.Types;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import zalradex.testdb;
import zalradex.db.comm.pageRowSet;
import zalradex.db.comm.sqlEjbParams;

/** queryEjbBean:执行SQL、不分页和分页读取 */
public class queryEjbBeanTest {
  private final queryEjbBean ejb = new queryEjbBean();

  @BeforeClass
  public static void init() throws Exception {
    testdb.exec("create table t_page(id number(10))");
    queryEjbBean ejb = new queryEjbBean();
    for (int i = 1; i <= 25; i++) {
      sqlEjbParams p = new sqlEjbParams();
      // Each insert binds one INTEGER value to the single placeholder.
      p.addParam("id", Integer.valueOf(i), Types.INTEGER);
      ejb.executeSqL("tchdb", "insert into t_page(id) values(?)", p);
    }
  }

  private static TreeSet<Integer> ids(pageRowSet crs) throws Exception {
    TreeSet<Integer> ids = new TreeSet<Integer>();
    // The set is rewound first so that every row is read, even if its cursor was moved earlier.
    crs.beforeFirst();
    while (crs.next())
      ids.add(crs.getInt("ID"));
    return ids;
  }

  @Test
  public void noPage() throws Exception {
    sqlEjbParams p = new sqlEjbParams();
    p.addParam("id", Integer.valueOf(20), Types.INTEGER);
    pageRowSet crs = ejb.getRowSetByParamNoPage("tchdb", "select id from t_page where id>?", p);
    assertEquals(5, crs.size());
    // Without paging, the total equals the row count, which is ids 21 to 25.
    assertEquals(5, crs.getTotalSize());
  }

  @Test
  public void pagesByRownum() throws Exception {
    // The assertions show that 11 is the start row and 10 the page size, while 0 and 200 are
    // passed the same way in every call.
    pageRowSet crs = ejb.getRowSetByParam("tchdb", "select id from t_page where 1=1", null, 11, 10, 0, 200);
    assertEquals(10, crs.size());
    // Starting at row 11 and taking 10 rows gives ids 11 to 20, so the smallest id is 11.
    assertEquals(11, ids(crs).first().intValue());
    assertEquals(25, crs.getTotalSize());
    crs = ejb.getRowSetByParam("tchdb", "select id from t_page where 1=1", null, 1, 10, 0, 200);
    // Start row 1 gives ids 1 to 10.
    assertEquals(10, ids(crs).last().intValue());
    assertEquals(25, crs.getTotalSize());
  }

  @Test
  public void pagesByMinusAndFromPos() throws Exception {
    pageRowSet crs = ejb.getRowSetByParam_ByCutResultSet("tchdb", "select id from t_page where 1=1", null, 21, 10, 0, 200);
    // Only five rows remain from row 21 onward, ids 21 to 25, so the page comes back short.
    assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(21, 22, 23, 24, 25)), ids(crs));
    assertEquals(25, crs.getTotalSize());
    // The last argument differs between calls, -7 here and -3 below, yet the results show each
    // page still begins at the requested start row.
    crs = ejb.getRowSetByParamFormPos("tchdb", "select id from t_page order by id", null, 11, 10, 0, 200, -7);
    assertEquals(10, crs.size());
    assertEquals(11, ids(crs).first().intValue());
    assertEquals(25, crs.getTotalSize());
    crs = ejb.getRowSetByParamFormPos("tchdb", "select id from t_page order by id", null, 21, 10, 0, 200, -3);
    // Starting at row 21 of 25 leaves 25 - 21 + 1 = 5 rows.
    assertEquals(5, crs.size());
    assertEquals(21, ids(crs).first().intValue());
    assertEquals(25, crs.getTotalSize());
  }

  @Test
  public void countsGroupedAndSubquerySelects() throws Exception {
    // Each id forms its own group, so the total over the whole grouped statement is still 25.
    String grouped = "select id, count(*) n from t_page where 1=1 group by id";
    assertEquals(25, ejb.getRowSetByParam("tchdb", grouped, null, 11, 10, 0, 200).getTotalSize());
    assertEquals(25, ejb.getRowSetByParamFormPos("tchdb", grouped, null, 11, 10, 0, 200, 0).getTotalSize());
    assertEquals(25, ejb.getRowSetByParam_ByCutResultSet("tchdb", grouped, null, 11, 10, 0, 200).getTotalSize());
    // The scalar subquery adds a second select and from to the text, and the total must still
    // count the outer rows only.
    String sub = "select id, (select max(id) from t_page) m from t_page where 1=1";
    assertEquals(25, ejb.getRowSetByParam("tchdb", sub, null, 11, 10, 0, 200).getTotalSize());
    assertEquals(25, ejb.getRowSetByParamFormPos("tchdb", sub, null, 11, 10, 0, 200, 0).getTotalSize());
  }
}
