package quatelio.service;

import zalradex.db.server.queryBean;

public class dbTest {

  public void setRk(String pid,String name,int sjbh) {
   
    try {
    	queryBean qry = new queryBean();
      qry.getConnection("jdbc:oracle:thin:@203.0.113.10:1521:tchjz",
              "DB_USER", "DB_PASSWORD");
      qry.clearSQL();
      // quotes are doubled so the values cannot break out of the SQL literals
      String sqlstr="insert into TC_PORTAL.T_SJPS_TEST(pid,name,lx,sjbh) values('" +String.valueOf(pid).replace("'", "''") + "','" + String.valueOf(name).replace("'", "''") + "','类'," +sjbh +")";
      qry.addSQL(sqlstr);
      qry.execSQL();
  } catch (Exception er) {
	  // Failures are only printed, so callers cannot tell whether the row was inserted.
	  System.out.print("类执行出错："+er.getMessage());
  }
  }
}
