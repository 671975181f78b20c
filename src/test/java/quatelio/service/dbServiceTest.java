/*
 * Exercises the exchange service against the testdb database. init seeds the service, item, output
 * and procedure rows once, and soapTest reuses it. The tests call through dbQbjk, dbPost and
 * dbService directly, then read the stored rows back with testdb.value.
 */
package quatelio.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;
import org.junit.BeforeClass;
import org.junit.Test;

import zalradex.testdb;
import zalradex.db.client.storedProcBean;

/** 数据交换服务 dbService:经 dbPost.execonlie 和 dbQbjk 调用 */
public class dbServiceTest {

  /** 测试过程 test_bk(zjhm, czyzm, result OUT):result 为证件号码的长度 */
  public static ResultSet bk(Connection c, String zjhm, String czyzm, Integer result) throws SQLException {
    // H2 calls this alias both to learn its columns, through a jdbc:columnlist URL where it must
    // return no rows, and to run it. A number starting with X throws, and otherwise the result is
    // the length, so "12345" gives 5.
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("ZJHM", Types.VARCHAR, 50, 0);
    rs.addColumn("CZYZM", Types.VARCHAR, 50, 0);
    rs.addColumn("RESULT", Types.INTEGER, 10, 0);
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
      if (zjhm.startsWith("X"))
        throw new SQLException("证件号码不对");
      rs.addRow(zjhm, czyzm, zjhm.length());
    }
    return rs;
  }

  // 服务和它的数据项;数据项为 标签:列名:日期格式:长度:不可空:子服务
  static void service(String fwbh, String key, String fwlx, String scz, String ccgc, String... items)
      throws SQLException {
    testdb.exec("insert into tc_portal.t_sjps_fw(FWBH,SJBLXDM,FWMC,FWLX,SCZ,SCTJ,CCGC) values('" + fwbh + "','" + key
        + "','" + fwbh + "','" + fwlx + "','" + scz + "','','" + ccgc + "')");
    for (int i = 0; i < items.length; i++) {
      // The appended colons guarantee at least six fields, and the -1 limit keeps trailing empty
      // fields. For example, "pid:PID::18:0" gives tag pid, column PID, no format, length 18,
      // required, no sub-service.
      String[] x = (items[i] + ":::::").split(":", -1);
      // An empty length is stored as null, and SCTJ is always empty for test services.
      testdb.exec("insert into tc_portal.t_sjps_sjx(SJXBH,FWBH,SJXBJ,SJXMC,SJXGS,SJXCD,SFK,SUBFW) values(" + i + ",'"
          + fwbh + "','" + x[0] + "','" + x[1] + "','" + x[2] + "'," + (x[3].equals("") ? "null" : x[3]) + ",'" + x[4]
          + "','" + x[5] + "')");
    }
  }

  static void output(String fwbh, String... zdbq) throws SQLException {
    for (int i = 0; i < zdbq.length; i++)
      testdb.exec("insert into tc_portal.t_sjps_scx(SJBH,FWBH,SJZD,BQMC) values(" + i + ",'" + fwbh + "','"
          + zdbq[i].split(":")[0] + "','" + zdbq[i].split(":")[1] + "')");
  }

  private static boolean ready = false;

  @BeforeClass
  public static synchronized void init() throws Exception {
    // The guard plus synchronized keep the seed rows from being inserted twice when soapTest also
    // calls init.
    if (ready)
      return;
    ready = true;
    testdb.exec("create table t_rk(PID varchar2(18), NAME varchar2(50), CSRQ date, SENDERID varchar2(20))",
        "create table t_bk(XXBKZXBH varchar2(30), ZT varchar2(2), JG varchar2(100))",
        "create table t_jq(JQBH varchar2(20), NR varchar2(100))",
        "create alias if not exists test_bk for \"quatelio.service.dbServiceTest.bk\"");
    // RK01 stores into t_rk with a required pid of at most 18 characters and a dated csrq.
    service("RK", "RK01", "1", "t_rk", "", "pid:PID::18:0", "name:NAME", "csrq:CSRQ:yyyyMMddHHmmss", "SENDERID:SENDERID");
    service("CX", "CX01", "2", "t_rk", "", "pid:PID");
    output("CX", "PID:pid", "NAME:xm", "CSRQ:csrq");
    service("BKFQ", "BKFQ01", "3", "", "test_bk", "BBKRZJHM:zjhm", "CZYZM:czyzm");
    // CSSJLX 4 is Types.INTEGER, and the output value is returned under the label Result.
    testdb.exec("insert into tc_portal.t_sjps_pro(BH,FWBH,CSMC,CSSJLX,DYBQ) values(1,'BKFQ','result',4,'Result')");
    service("BKJG", "BKJG01", "1", "t_bk", "", "XXBKZXBH:XXBKZXBH:::0", "ZT:ZT", "JG:JG");
    service("BKZL", "BKZLCX01", "2", "t_bk", "", "XXBKZXBH:XXBKZXBH");
    output("BKZL", "XXBKZXBH:XXBKZXBH", "JG:JG");
    service("BKZT", "BKZTCX01", "2", "t_bk", "", "XXBKZXBH:XXBKZXBH");
    output("BKZT", "ZT:ZT");
    service("BKJGCX", "BKJGCX01", "2", "t_bk", "", "XXBKZXBH:XXBKZXBH");
    output("BKJGCX", "JG:JG");
  }

  @Test
  public void receiveExchangeInfoStoresRows() throws Exception {
    dbQbjk qb = new dbQbjk();
    // The first row holds the tags. "李<四>" checks that markup characters survive, and the empty
    // csrq is stored as null.
    String[][] rows = {{"pid", "name", "csrq"}, {"R1", "张三", "20081111111111"}, {"R2", "李<四>", ""}};
    assertEquals("000", qb.receiveExchangeInfo("S1", "SV", "u", "p", "RK01", rows));
    assertEquals("2008-11-11 11:11:11", testdb.value("select csrq from t_rk where pid='R1'"));
    // The sender argument S1 ends up in the SENDERID column.
    assertEquals("李<四> S1", testdb.value("select name||' '||senderid from t_rk where pid='R2'"));
    String[][] missing = {{"pid", "name"}, {"", "王五"}};
    assertEquals("100", qb.receiveExchangeInfo("S1", "SV", "u", "p", "RK01", missing));
    assertEquals("0", testdb.value("select count(*) from t_rk where name='王五'"));
    // 后面一条失败,整批不算成功
    String[][] partly = {{"pid", "name"}, {"R5", "孙七"}, {"", "周八"}};
    // The second row lacks its pid, so the whole batch is refused.
    assertEquals("100", qb.receiveExchangeInfo("S1", "SV", "u", "p", "RK01", partly));
    // 同一个 dbPost 再次发送,只发新的一个包
    dbPost post = new dbPost();
    post.setSjblx("RK01");
    post.addParam("pid", "R6");
    assertTrue(post.execonlie().contains("接收成功"));
    // After clearParam, a second send on the same dbPost stores only R7, and exactly once.
    post.clearParam();
    post.addParam("pid", "R7");
    assertTrue(post.execonlie().contains("接收成功"));
    assertEquals("1", testdb.value("select count(*) from t_rk where pid='R7'"));
  }

  @Test
  public void queryReturnsHeaderAndRows() throws Exception {
    testdb.exec("insert into t_rk(PID,NAME,CSRQ) values('Q1','赵六',date '1990-01-02')");
    dbQbjk qb = new dbQbjk();
    String logs = testdb.value("select count(*) from tc_portal.t_sjps_log");
    // The condition text arrives as the record's SQL element, and each query adds one log row.
    String[][] re = qb.Query("S1", "SV", "CX01", "NAME='赵六'", null);
    assertArrayEquals(new String[][] {{"000"}, {"pid", "xm", "csrq"}, {"Q1", "赵六", "1990-01-02"}}, re);
    assertEquals(Integer.parseInt(logs) + 1, Integer.parseInt(testdb.value("select count(*) from tc_portal.t_sjps_log")));
    re = qb.Query("S1", "SV", "CX01", "PID='Q1'", new String[] {"xm"});
    assertArrayEquals(new String[][] {{"000"}, {"xm"}, {"赵六"}}, re);
    re = qb.Query("S1", "SV", "CX01", "PID='nobody'", new String[] {"xm"});
    assertArrayEquals(new String[][] {{"000"}, {"xm"}}, re);
    // A bad column fails the query, which is reported as code 100 with no rows.
    re = qb.Query("S1", "SV", "CX01", "NO_SUCH_COLUMN=1", null);
    assertArrayEquals(new String[][] {{"100"}}, re);
  }

  @Test
  public void bkThroughProcedureAndQueryServices() throws Exception {
    dbQbjk qb = new dbQbjk();
    String[][] info = {{"BBKRZJHM", "BBKRZJXM"}, {"0000000000", "张三"}, {"123", "李四"}, {"X1", "王五"}};
    // Each row is one procedure call. The results are "000" with lengths 10 and 3, and code 207
    // for the X1 row that throws.
    String[][] re = qb.applyBk("S1", "SV", "u", "p", "1", "01", info, "YZM", "R1");
    assertArrayEquals(new String[] {"000", "10"}, re[0]);
    assertArrayEquals(new String[] {"000", "3"}, re[1]);
    assertEquals("207", re[2][0]);
    String[][] msg = {{"XXBKZXBH", "ZT", "JG"}, {"BK1", "1", "已抓获"}};
    assertEquals("000", qb.receiveBkMessage("S1", "SV", "u", "p", "01", msg));
    String[][] partly = {{"XXBKZXBH", "ZT", "JG"}, {"BK3", "1", "甲"}, {"", "1", "乙"}};
    assertEquals("100", qb.receiveBkMessage("S1", "SV", "u", "p", "01", partly));
    assertArrayEquals(new String[] {"000", "1"}, qb.queryBkStatus("S1", "SV", "u", "p", "01", "BK1", "YZM"));
    re = qb.queryBkInfo("S1", "SV", "u", "p", "01", "BK1", "YZM");
    // Queries the t_bk rows stored by receiveBkMessage for BK1.
    assertArrayEquals(new String[][] {{"000", "1", "0"}, {"BK1", "已抓获"}}, re);
    re = qb.queryBkMessage("S1", "SV", "u", "p", "01", "BK1", "YZM");
    assertArrayEquals(new String[][] {{"000", "1", "0"}, {"已抓获"}}, re);
    assertArrayEquals(new String[] {"100", ""}, qb.queryBkStatus("S1", "SV", "u", "p", "01", "BK2", "YZM"));
  }

  @Test
  public void jqxxPartsLandInSubServices() throws Exception {
    String ip = new dbPublic().getLocalIp();
    // Registers unit 350600 with the local address, and the reply's ConsumerCode shows this is
    // where it comes from.
    testdb.exec("insert into tc_portal.t_sjps_jg(JGDM,JGMC,SIP) values('350600','市指挥中心','10.0.0.9;" + ip + "')");
    // The top service 1110 has no table. Its four items each hand their records to a sub-service.
    service("JQ", "1110", "1", "", "", "jjd:::::JJD", "cjd:::::CJD", "fkds:::::FKD", "hfd:::::HFD");
    // The Record item routes nested Record children of JJD to the BJR service.
    service("JJD", "JJD", "1", "t_jq", "", "JQBH:JQBH:::0", "BJNR:NR", "Record:::::BJR");
    service("BJR", "BJR", "1", "t_jq", "", "JQBH:JQBH:::0", "XM:NR");
    service("CJD", "CJD", "1", "t_jq", "", "JQBH:JQBH:::0", "CJDW:NR");
    service("FKD", "FKD", "1", "t_jq", "", "JQBH:JQBH:::0", "FKNR:NR");
    service("HFD", "HFD", "1", "t_jq", "", "JQBH:JQBH:::0", "HFNR:NR");
    String jqxx = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><jqxx><jqbh>JQ001</jqbh>"
        + "<lzxx><LZFX>1</LZFX><LZDWDM>350600</LZDWDM></lzxx>"
        + "<jjd><BJNR>有人报警</BJNR><bjrxx><XM>张三</XM></bjrxx></jjd><cjd><CJDW>一中队</CJDW></cjd>"
        + "<fkds><fkd><FKNR>反馈一</FKNR></fkd><fkd><FKNR>反馈二</FKNR></fkd></fkds><hfd><HFNR>已回访</HFNR></hfd></jqxx>";
    String re = new dbService().sjpsfw(jqxx);
    assertTrue(re, re.contains("<ServiceKey>1110</ServiceKey><ConsumerCode>350600</ConsumerCode>"));
    assertTrue(re, re.contains("<Result>接收成功</Result>"));
    // Six rows land in t_jq, all carrying the root's jqbh JQ001, which is checked by the minimum
    // together with the ordered list of NR values.
    assertEquals("JQ001:一中队,反馈一,反馈二,已回访,张三,有人报警", testdb.value(
        "select min(jqbh)||':'||listagg(nr, ',') within group (order by nr) from t_jq"));
  }

  @Test
  public void errorsNameTheCause() {
    dbService s = new dbService();
    // Malformed XML is reported as an Error record, not thrown.
    assertTrue(s.sjpsfw("<Package>").contains("<Error>解析XML文档出错!"));
    String head = "<Package><PackageHead><ServiceKey>%s</ServiceKey></PackageHead><Data><Record>%s</Record></Data></Package>";
    assertTrue(s.sjpsfw(String.format(head, "NO01", "")).contains("<Error>服务[NO01]不存在</Error>"));
    // A 19-digit pid exceeds the 18-character limit.
    assertTrue(s.sjpsfw(String.format(head, "RK01", "<pid>1234567890123456789</pid>")).contains("<Error>数据项[PID]长度超过18"));
    assertTrue(s.sjpsfw(String.format(head, "RK01", "<pid>E1</pid><csrq>2008-11-11</csrq>")).contains(
        "<Error>数据项[CSRQ]日期格式应为yyyyMMddHHmmss</Error>"));
    // 旧格式包头
    String old = "<Package><PackageHead><BBH>2.00</BBH><SJBLX>RK01</SJBLX><DWDM>3506</DWDM></PackageHead>"
        + "<Data><Record><pid>E2</pid></Record></Data></Package>";
    // Old head tags are accepted, and the reply uses the new tag names.
    String re = s.sjpsfw(old);
    assertTrue(re, re.contains("<ServiceKey>RK01</ServiceKey><ConsumerCode>3506</ConsumerCode>"));
    assertTrue(re, re.contains("接收成功"));
  }

  @Test
  public void executeProcAnswersOutParams() throws Exception {
    // Type 12 is VARCHAR and 4 is INTEGER. A dir of 0 marks an input and 1 an output.
    String params = "<PARAMS><PARAM name=\"zjhm\" value=\"12345\" type=\"12\" scale=\"0\" dir=\"0\"/>"
        + "<PARAM name=\"czyzm\" value=\"Y\" type=\"12\" scale=\"0\" dir=\"0\"/>"
        + "<PARAM name=\"result\" value=\"\" type=\"4\" scale=\"0\" dir=\"1\"/></PARAMS>";
    String re = new dbService().executeProc("test_bk", params);
    assertTrue(re, re.contains("<PARAM name=\"result\" value=\"5\" type=\"4\""));
    re = new dbService().executeProc("test_bk", params.replace("12345", "X9"));
    assertTrue(re, re.contains("证件号码不对"));
    // An error reply is the plain text message, with no XML declaration.
    assertFalse(re, re.contains("xml version"));
    // 输出值中的 & < " 在 PARAMS 文本中转义,客户端读得回原值
    re = new dbService().executeProc("test_bk", params.replace("value=\"12345\" type=\"12\" scale=\"0\" dir=\"0\"",
        "value=\"R&amp;D &lt;1&gt; &quot;2&quot;\" type=\"12\" scale=\"0\" dir=\"2\""));
    assertEquals("R&D <1> \"2\"",
        new storedProcBean().xmlToSqlParams(re).getSqlParamByName("zjhm").getString());
  }
}
