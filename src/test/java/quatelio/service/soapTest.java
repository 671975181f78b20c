/*
 * Serves the project's Axis configuration on a loopback port and repeats the exchange calls over
 * SOAP. The calls go through dbPost, storedProcBean, a raw Axis Call and dbTest, against the rows
 * seeded by dbServiceTest.init.
 */
package quatelio.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Types;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zalradex.testdb;
import zalradex.db.client.storedProcBean;

/** 经 SOAP 调用:Axis 的 SimpleAxisServer 在本机端口上按项目的 server-config.wsdd 提供服务 */
public class soapTest {
  private static SimpleAxisServer server;
  private static String services;

  @BeforeClass
  public static void start() throws Exception {
    // Reuses the service definitions and test_bk alias seeded by the direct-call tests.
    dbServiceTest.init();
    server = new SimpleAxisServer();
    server.setMyConfig(new FileProvider(new FileInputStream("src/main/webapp/WEB-INF/server-config.wsdd")));
    // Port 0 lets the system choose a free port, and binding to loopback keeps the server local.
    ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    server.setServerSocket(socket);
    server.start(true);
    // Each service is reached by appending its name to this base address.
    services = "http://127.0.0.1:" + socket.getLocalPort() + "/axis/services/";
  }

  @AfterClass
  public static void stop() {
    server.stop();
  }

  private static dbPost post(String key) {
    dbPost post = new dbPost();
    // The full endpoint, including the service name, is passed as the address.
    post.setIp(services + "dbService");
    post.setSjblx(key);
    post.setDwdm("350600");
    post.setDwmc("单位");
    return post;
  }

  @Test
  public void dbPostExecReceivesQueriesAndRefuses() throws Exception {
    dbPost post = post("RK01");
    post.addParam("pid", "S1");
    post.addParam("name", "孙七");
    String re = post.exec();
    assertTrue(re, re.contains("<Result>接收成功</Result>"));
    assertEquals("孙七", testdb.value("select name from t_rk where pid='S1'"));
    post = post("CX01");
    post.addParam("pid", "S1");
    re = post.exec();
    // Result elements are named by the output labels pid and xm.
    assertTrue(re, re.contains("<Record><pid>S1</pid><xm>孙七</xm>"));
    re = post("NO02").exec();
    assertTrue(re, re.contains("<Error>服务[NO02]不存在</Error>"));
  }

  @Test
  public void storedProcByWebService() throws Exception {
    storedProcBean sp = new storedProcBean();
    sp.addParam("zjhm", "1234", Types.VARCHAR, 0);
    sp.addParam("czyzm", "Y", Types.VARCHAR, 0);
    sp.addParam("result", null, Types.INTEGER, 1);
    sp.execProcByWebService("test_bk", services + "dbService");
    // The INTEGER output returns over SOAP as a BigDecimal.
    assertEquals(new BigDecimal(4), sp.getReturnParams().getSqlParamByName("result").getValue());
    sp = new storedProcBean();
    sp.addParam("zjhm", "X1", Types.VARCHAR, 0);
    sp.addParam("czyzm", "Y", Types.VARCHAR, 0);
    sp.addParam("result", null, Types.INTEGER, 1);
    try {
      // An error inside the procedure reaches the client as a thrown exception carrying the
      // procedure's message.
      sp.execProcByWebService("test_bk", services + "dbService");
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().contains("证件号码不对"));
    }
  }

  @Test
  public void dbQbjkOverSoap() throws Exception {
    // A fresh Call is made for each operation, and String[][] arguments are sent as nested arrays.
    Call call = (Call) new Service().createCall();
    call.setTargetEndpointAddress(services + "dbQbjk");
    call.setOperationName("receiveExchangeInfo");
    String[][] rows = {{"pid", "name"}, {"S2", "周八"}};
    assertEquals("000", call.invoke(new Object[] {"S1", "SV", "u", "p", "RK01", rows}));
    call = (Call) new Service().createCall();
    call.setTargetEndpointAddress(services + "dbQbjk");
    call.setOperationName("Query");
    Object re = call.invoke(new Object[] {"S1", "SV", "CX01", "PID='S2'", new String[] {"xm"}});
    // The Query result comes back as arrays of Object.
    assertArrayEquals(new Object[] {new Object[] {"000"}, new Object[] {"xm"}, new Object[] {"周八"}}, (Object[]) re);
  }

  @Test
  public void dbTestInsertsIntoStandIn() throws Exception {
    // Points dbTest's static connection settings at the test database.
    dbTest.gl_dbUrl = testdb.URL;
    dbTest.gl_dbUser = "";
    dbTest.gl_dbPassword = "";
    new dbTest().setRk("T1", "测试", 3);
    assertEquals("测试 类 3", testdb.value("select name||' '||lx||' '||sjbh from tc_portal.t_sjps_test where pid='T1'"));
  }
}
