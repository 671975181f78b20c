/*
 * Tests queryBean's SQL with named parameters in three phases: an insert that binds each :name, a
 * select that reads the row back through typed getters, and the conversion of a result into script
 * text for a client grid. Each phase uses a new queryBean and closes it in finally, and a
 * statement on a missing table must throw with the table name in its message.
 */
package zalradex.db.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Types;

import org.junit.BeforeClass;
import org.junit.Test;

import zalradex.testdb;
import zalradex.fun.dateBean;

/** queryBean:带 :参数名 的SQL */
public class queryBeanTest {

  @BeforeClass
  public static void init() throws Exception {
    testdb.exec("create table t_qry(id number(10), name varchar2(50), rq date, je number(10,2), nr blob)");
  }

  @Test
  public void insertThenQueryWithNamedParams() throws Exception {
    queryBean qry = new queryBean();
    try {
      qry.addSQL("insert into t_qry(id,name,rq,je,nr) values(:id,:name,:rq,:je,:nr)");
      qry.addParam("id", 7, Types.INTEGER);
      // The upper-case NAME still binds :name, so parameter names match without regard to case,
      // and the embedded double quote tests escaping later on.
      qry.addParam("NAME", "王五\"", Types.VARCHAR);
      qry.addParam("rq", dateBean.strToTimestamp("2004-04-07 12:01:08"), Types.TIMESTAMP);
      qry.addParam("je", 12.5, Types.DECIMAL);
      // 二进制参数为 base64 文字,换行也能解码
      qry.addParam("nr", "AQID\nBA==", Types.BLOB);
      // execSQL returns true when the insert succeeds.
      assertTrue(qry.execSQL());
    } finally {
      qry.closeQuery();
    }
    qry = new queryBean();
    try {
      qry.addSQL("select * from t_qry where id=:id and name like :name");
      qry.addParam("id", 7, Types.INTEGER);
      qry.addParam("name", "王%", Types.VARCHAR);
      qry.openSQL();
      assertTrue(qry.next());
      assertEquals(7, qry.getInt("ID"));
      assertEquals("王五\"", qry.getString("NAME"));
      // getDateString keeps the seconds of the timestamp that was bound above.
      assertEquals("2004-04-07 12:01:08", qry.getDateString("RQ"));
      // getDecString gives 12.5 with no trailing zero, even though the column has two decimal
      // places.
      assertEquals("12.5", qry.getDecString("JE"));
      // The blob that was written from base64 text comes back as these four bytes.
      assertArrayEquals(new byte[] {1, 2, 3, 4}, qry.getBytes("NR"));
      assertFalse(qry.next());
    } finally {
      qry.closeQuery();
    }
    qry = new queryBean();
    try {
      qry.addSQL("select id,name,rq from t_qry where id=:id");
      qry.addParam("id", 7, Types.INTEGER);
      qry.openSQL();
      // The argument q becomes the name of the script object in the generated calls.
      String js = qry.getHtmlClientSet("q");
      assertTrue(js, js.contains("q.addField(\"NAME\",\"NAME\",\"varchar\",\"label\");"));
      // The double quote in the value is escaped with a backslash, and row values are addressed by
      // column index, with NAME at 1 and RQ at 2.
      assertTrue(js, js.contains("jsRow.addRowValue(1,\"王五\\\"\");"));
      assertTrue(js, js.contains("jsRow.addRowValue(2,\"2004-04-07 12:01:08\");"));
    } finally {
      qry.closeQuery();
    }
  }

  @Test
  public void badStatementThrows() {
    queryBean qry = new queryBean();
    try {
      qry.addSQL("insert into no_such_table values(:id)");
      qry.addParam("id", 1, Types.INTEGER);
      qry.execSQL();
      fail();
    } catch (Exception e) {
      // The message must hold the table name in upper case, as the database reports it.
      assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_TABLE"));
    } finally {
      qry.closeQuery();
    }
  }
}
