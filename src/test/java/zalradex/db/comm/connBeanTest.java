/*
 * Exercises connBean against the test database in three ways: through the default data source,
 * through a direct JDBC connection built from a URL and a driver class, and through a Proxool pool
 * that the global ejbContext.gl_proxool switch selects. Each test calls cleanup in finally so that
 * its connection is released even when an assertion fails.
 */
package zalradex.db.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.logicalcobwebs.proxool.ProxoolFacade;

import zalradex.testdb;
import zalradex.fun.ejbContext;

/** connBean:数据源、直接连接、Proxool 连接池 */
public class connBeanTest {

  @BeforeClass
  public static void init() throws Exception {
    // Runs once before all tests, and the table stays for the whole run because the in-memory
    // database is kept open.
    testdb.exec("create table t_conn(id number(10), name varchar2(20))");
  }

  @Test
  public void dataSourceUpdateQueryAndValue() throws Exception {
    connBean cb = new connBean();
    try {
      // executeUpdate must return true when a row is changed and false when the delete matches no
      // row.
      assertTrue(cb.executeUpdate("insert into t_conn values(1,'甲')"));
      assertFalse(cb.executeUpdate("delete from t_conn where id=2"));
      ResultSet rs = cb.executeQuery("select name from t_conn where id=1");
      assertTrue(rs.next());
      assertEquals("甲", rs.getString(1));
      // getValue(table, column, condition) reads one value, and here it must agree with the query
      // just above.
      assertEquals("甲", cb.getValue("t_conn", "name", "id=1"));
    } finally {
      cb.cleanup();
    }
  }

  @Test
  public void directJdbcConnection() throws Exception {
    connBean cb = new connBean();
    try {
      assertTrue(cb.getConnection(testdb.URL, "", "", "org.h2.Driver"));
      // No row has id 3, so count(*) must come back as the Long 0.
      assertEquals(0L, cb.getValue("t_conn", "count(*)", "id=3"));
    } finally {
      cb.cleanup();
    }
  }

  @Test
  public void proxoolPool() throws Exception {
    // 连接池别名 proxool_tchdb 由部署者配置
    ProxoolFacade.registerConnectionPool("proxool.proxool_tchdb:org.h2.Driver:" + testdb.URL, new Properties());
    // The flag is global, so finally resets it to keep other tests on the default data source.
    ejbContext.gl_proxool = true;
    connBean cb = new connBean();
    try {
      assertTrue(cb.getConnection());
      // A pooled connection is a Proxool wrapper rather than the raw H2 connection class, which
      // shows that the pool was used.
      assertFalse(cb.getConn() instanceof org.h2.jdbc.JdbcConnection);
      assertEquals(0L, cb.getValue("t_conn", "count(*)", "id=4"));
      // 连接不上时更新返回 false
      connBean none = new connBean();
      // An unknown data source name makes the connection fail, and executeUpdate must then report
      // false rather than throw.
      none.setDataSource("nosuch");
      assertFalse(none.executeUpdate("delete from t_conn"));
    } finally {
      ejbContext.gl_proxool = false;
      cb.cleanup();
    }
  }
}
