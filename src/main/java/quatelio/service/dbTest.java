package quatelio.service;

import zalradex.db.server.queryBean;

public class dbTest {
  //直接连接的数据库,可在运行时改为本机的数据库
  public static String gl_dbUrl="jdbc:oracle:thin:@203.0.113.10:1521:tchjz";
  public static String gl_dbUser="DB_USER";
  public static String gl_dbPassword="DB_PASSWORD";

  public void setRk(String pid,String name,int sjbh) throws Exception {
    queryBean qry = new queryBean();
    try {
      qry.getConnection(gl_dbUrl, gl_dbUser, gl_dbPassword);
      qry.clearSQL();
      // quotes are doubled so the values cannot break out of the SQL literals
      String sqlstr="insert into TC_PORTAL.T_SJPS_TEST(pid,name,lx,sjbh) values('" +String.valueOf(pid).replace("'", "''") + "','" + String.valueOf(name).replace("'", "''") + "','类'," +sjbh +")";
      qry.addSQL(sqlstr);
      qry.execSQL();
  } catch (Exception er) {
	  // Failures are printed and passed on to the caller.
	  System.out.print("类执行出错："+er.getMessage());
	  throw er;
  } finally {
	  qry.closeQuery();
  }
  }
}
