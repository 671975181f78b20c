/*
 * Checks that SQL and error logging go through tc_tools procedures into tc_tools.t_log, and that
 * the thresholds passed to setLogParam filter what gets saved.
 */
package zalradex.db.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import zalradex.testdb;
import zalradex.db.ejb.procEjbBean;
import zalradex.db.server.queryBean;

/** SQL和异常日志:经 tc_tools 的两个日志存储过程保存 */
public class logTest {

  @After
  public void off() {
    // Restores the quieter settings after each test so that later tests do not log.
    new procEjbBean().setLogParam(false, false, 1000, 0, 3000);
  }

  @Test
  public void sqlAndErrorsAreLogged() throws Exception {
    // Both logs are on, with zero for the SQL and error thresholds.
    new procEjbBean().setLogParam(true, true, 0, 0, 3000);
    queryBean qry = new queryBean();
    try {
      qry.addSQL("select 1 from dual where 1=:n");
      qry.addParam("n", 1, java.sql.Types.INTEGER);
      qry.openSQL();
    } finally {
      qry.closeQuery();
    }
    assertEquals("openSQL", testdb.value(
        "select smethod from tc_tools.t_log where procname='PROC_T_LOG_SEARCHSQL' and stext='select 1 from dual where 1=?'"));
    qry = new queryBean();
    try {
      qry.addSQL("select * from no_such_log_table");
      qry.openSQL();
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage().contains("NO_SUCH_LOG_TABLE"));
    } finally {
      qry.closeQuery();
    }
    // The failed open is logged as a PROC_T_LOG_DBERROR row whose text includes the table name.
    assertEquals("TCHEJB 1 PMINSERT", testdb.value("select suserlogin||' '||nvalue||' '||smode from tc_tools.t_log"
        + " where procname='PROC_T_LOG_DBERROR' and stext like '%NO_SUCH_LOG_TABLE%'"));
  }

  @Test
  public void belowThresholdsNothingIsLogged() throws Exception {
    // With 60000 as the third argument, a SQL log call of 59999 is refused and one of exactly
    // 60000 is saved. The error call with 1 is refused under these settings.
    new procEjbBean().setLogParam(true, true, 60000, 1, 3000);
    assertEquals(false, new sqllogbean().saveLog(null, "m", "select 2", 59999));
    assertEquals(false, new errorlogbean().saveLog(null, "m", "e", 1));
    assertEquals(true, new sqllogbean().saveLog(null, "m", "select 3", 60000));
    assertEquals("1", testdb.value("select count(*) from tc_tools.t_log where stext in ('select 2','e','select 3')"));
  }
}
