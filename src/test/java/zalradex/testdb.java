/*
 * Supplies a JNDI context for tests in which every lookup returns one shared H2 data source in
 * Oracle mode, along with helpers that run statements and read a single value. The database is in
 * memory, set up by a script and kept alive between connections.
 */
package zalradex;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * 测试中代替容器的 JNDI(由 jndi.properties 指定):任何名称都交出 Oracle 替身(stubs/oracle,H2 的 Oracle 模式)的数据源。
 */
public class testdb implements InitialContextFactory {
  public static final String URL =
      "jdbc:h2:mem:tchdb;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/oracle/tchdb.sql'";
  private static final JdbcDataSource ds = new JdbcDataSource();

  static {
    ds.setURL(URL);
  }

  public Context getInitialContext(Hashtable<?, ?> env) {
    // Every method other than lookup returns null, so lookup is the only usable call on this
    // context.
    return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
        (proxy, method, args) -> method.getName().equals("lookup") ? ds : null);
  }

  /** 执行语句 */
  public static void exec(String... sqls) throws SQLException {
    try (Connection c = ds.getConnection()) {
      for (String sql : sqls)
        c.createStatement().execute(sql);
    }
  }

  /** 查询第一行第一列 */
  public static String value(String sql) throws SQLException {
    try (Connection c = ds.getConnection()) {
      ResultSet rs = c.createStatement().executeQuery(sql);
      // Returns null when the query yields no rows.
      return rs.next() ? rs.getString(1) : null;
    }
  }
}
