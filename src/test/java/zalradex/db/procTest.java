/*
 * Tests three stored-procedure wrappers against test_divide, an H2 alias backed by the divide
 * method here, which yields a quotient and a text message. procBean is driven directly,
 * storedProcBean is run through the local EJB path and directly, and procEjbBean must pass on the
 * driver's error text when dividing by zero. init registers the alias and sets ejbContext.useLocal
 * before any test runs.
 */
package zalradex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.junit.BeforeClass;
import org.junit.Test;

import zalradex.testdb;
import zalradex.db.client.storedProcBean;
import zalradex.db.comm.sqlEjbParams;
import zalradex.db.ejb.procEjbBean;
import zalradex.db.server.procBean;
import zalradex.fun.ejbContext;

/** 存储过程:procBean、procEjbBean、storedProcBean */
public class procTest {

  /** 测试过程 test_divide(a, b, 商 OUT, 说明 OUT) */
  public static ResultSet divide(Connection c, BigDecimal a, BigDecimal b, BigDecimal q, String msg)
      throws SQLException {
    // The column names q and msg match the out parameter names that the tests read back.
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("A", Types.DECIMAL, 20, 2);
    rs.addColumn("B", Types.DECIMAL, 20, 2);
    rs.addColumn("Q", Types.DECIMAL, 20, 2);
    rs.addColumn("MSG", Types.VARCHAR, 100, 0);
    // H2 在准备语句时以空参数调用一次,只取列
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist:"))
      rs.addRow(a, b, a.divide(b), a + "/" + b);
    return rs;
  }

  @BeforeClass
  public static void init() throws Exception {
    testdb.exec("create alias if not exists test_divide for \"zalradex.db.procTest.divide\"");
    // The flag is global and stays set for the rest of the run.
    ejbContext.useLocal = true;
  }

  @Test
  public void procBeanReturnsOutParams() throws Exception {
    procBean proc = new procBean();
    try {
      proc.setProcName("test_divide");
      // As used here, the last argument is 0 for inputs and 1 for outputs, whose values start as
      // null.
      proc.addParam("a", 6L, Types.DECIMAL, 0);
      proc.addParam("b", 3L, Types.DECIMAL, 0);
      proc.addParam("q", null, Types.DECIMAL, 1);
      proc.addParam("msg", null, Types.VARCHAR, 1);
      sqlEjbParams re = proc.executeProc();
      // Only the two out parameters come back, so the count is 2.
      assertEquals(2, re.getCount());
      // compareTo ignores scale, so 2 and 2.00 compare as equal.
      assertEquals(0, new BigDecimal(2).compareTo(re.getSqlParamByName("q").getBigDecimal()));
      assertEquals("6/3", re.getSqlParamByName("msg").getString());
    } finally {
      proc.closeProc();
    }
  }

  @Test
  public void storedProcBeanByLocalEjbAndDirect() throws Exception {
    storedProcBean sp = new storedProcBean();
    sp.clearParam();
    sp.setProcName("test_divide");
    sp.addParam("msg", null, Types.VARCHAR, 1);
    sp.addParam("b", 4, Types.DECIMAL, 0);
    sp.addParam("q", null, Types.DECIMAL, 1);
    sp.addParam("a", 10, Types.DECIMAL, 0);
    // 按过程的参数顺序重排
    sp.setOrderParamStr("a,b,q,msg");
    // After the reorder, the inputs are a=10 and b=4, so msg must read "10/4".
    sp.executeProc();
    assertEquals("10/4", sp.getReturnParams().getSqlParamByName("msg").getString());
    sp.executeProc_New();
    // stripTrailingZeros drops the two-place scale of the column, so 2.50 prints as 2.5.
    assertEquals("2.5", sp.getReturnParams().getSqlParamByName("q").getBigDecimal().stripTrailingZeros().toPlainString());
  }

  @Test
  public void failureThrowsDriverMessage() {
    sqlEjbParams params = new sqlEjbParams();
    params.addParam("a", new BigDecimal(1), Types.DECIMAL);
    params.addParam("b", new BigDecimal(0), Types.DECIMAL);
    params.addParam("q", null, Types.DECIMAL, 0, 1);
    params.addParam("msg", null, Types.VARCHAR, 0, 1);
    try {
      new procEjbBean().executeProc("tchdb", "test_divide", params);
      fail();
    } catch (RuntimeException e) {
      // The message doubles as the assertion text, so a failure shows what was actually thrown.
      assertTrue(e.getMessage(), e.getMessage().contains("Division by zero"));
    }
  }
}
