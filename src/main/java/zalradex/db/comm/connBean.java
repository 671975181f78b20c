/*
 * Holds one JDBC Connection for each instance, plus the Statement and ResultSet of the last query,
 * and opens the connection lazily on the first query or update. A connection comes from a Proxool
 * alias, a DriverManager URL, or a JNDI DataSource whose lookup name depends on the detected
 * server. The no-argument getConnection chooses JNDI or Proxool from ejbContext.gl_proxool, using
 * the DataSource field as the name. Failures are printed and reported as false, null or an empty
 * value instead of being thrown. Callers end with cleanup, which closes the statement, the result
 * set and the connection in that order.
 */
package zalradex.db.comm;

import com.liferay.portal.kernel.util.ServerDetector;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import zalradex.fun.ejbContext;

/**
 * 
 * 数据库连接类
 */
public class connBean {
	/**
	 * Used by getConnection() both as the JNDI name and as the suffix of the Proxool alias.
	 */
	private String DataSource = "tchdb";

	/**
	 * Set by executeQuery and closed by cleanup. Each query replaces them, so only the latest
	 * statement and result set are held here.
	 */
	private ResultSet rs = null;
	private Connection conn = null;
	private Statement stmt = null;

	public void setDataSource(String ds) {
		DataSource = ds;
	}

	public String getDataSource() {
		return (DataSource);
	}

	/**
	 * Returns a forward-only, read-only ResultSet, or null after printing the error. If opening
	 * the connection failed, conn stays null, createStatement throws inside the try, and the
	 * result is also null.
	 */
	public ResultSet executeQuery(String sql) {
		if (conn == null) {
			getConnection();
		}

		rs = null;

		try {
			stmt = conn.createStatement(
					ResultSet.TYPE_FORWARD_ONLY,   
					ResultSet.CONCUR_READ_ONLY); 

			rs = stmt.executeQuery(sql);
		} catch (Exception ex) {
			System.err.println("调用数据查询'connBean.executeQuery'方法出错: "
					+ ex.getMessage() + " SQL:" + sql);
		}
		return rs;
	}

	/**
	 * 专用于更新数据使用的(UPDATE,INSERT,ALTER,DELETE ...)
	 * 
	 * @param sql
	 * @return
	 */
	public boolean executeUpdate(String sql) {
		if (conn == null) {
			getConnection();
		}

		// True only when at least one row is affected. Statements that return nothing report 0
		// under JDBC and so give false, and errors give false too.
		boolean bupdate = false;

		// A local Statement that is closed in the finally block, so the stmt field set by
		// executeQuery is left alone.
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			
			int rowCount = stmt.executeUpdate(sql);

			if (rowCount != 0) {
				bupdate = true;
			}
		} catch (Exception ex) {
			System.err
					.println("调用数据执行'db.executeUpdate'方法出错: " + ex.getMessage() + " SQL:" + sql);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException ex) {
			}
		}

		return bupdate;
	}

	/**
	 * Loads the Proxool driver so DriverManager can resolve the alias URL. With the default name
	 * the URL is proxool.proxool_tchdb. A missing driver is only printed, and the connect call
	 * then fails and returns false.
	 */
	public boolean getConnection(String proxName) { // 代理方式连接数据库
		boolean bRe = false;
		try {

			try {
				Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");

			} catch (ClassNotFoundException e) {
				System.out.println(" org.logicalcobwebs.proxool.ProxoolDriver 类找不到 ");
				System.out.println(e.getMessage());
			}

			this.conn = DriverManager.getConnection("proxool.proxool_"
					+ proxName);
			bRe = true;
		} catch (Exception se) {
			System.out.println("Proxool连接数据库失败：" + se.getMessage());
		}
		return bRe;
	}

	/**
	 * Opens a direct connection with the Oracle JDBC driver class and the given URL and
	 * credentials.
	 */
	public boolean getConnection(String dburl, String username, String password) { // 直接连接
		boolean bRe = false;
		try {

			try {
				Class.forName("oracle.jdbc.driver.OracleDriver");
			} catch (ClassNotFoundException e) {
				System.out.println(" JDBC 类找不到ClassNotFoundException: ");
				System.out.println(e.getMessage());
			}

			conn = DriverManager.getConnection(dburl, username, password);
			bRe = true;
		} catch (Exception se) {
			System.out.println("JDBC连接数据库失败：" + se.getMessage());
		}
		return bRe;
	}

	/**
	 * Works like the Oracle variant, but loads whichever driver class is named by className.
	 */
	public boolean getConnection(String dburl, String username,
			String password, String className) {
		boolean bRe = false;
		try {
			

			try {
				Class.forName(className);
			} catch (ClassNotFoundException e) {
				System.out.println(" JDBC 类找不到ClassNotFoundException: ");
				System.out.println(e.getMessage());
			}
			
			conn = DriverManager.getConnection(dburl, username, password);
			bRe = true;
		} catch (Exception se) {
			System.out.println("JDBC连接数据库失败：" + se.getMessage());
		}
		return bRe;
	}


	/**
	 * On JBoss this looks up java:<name>. On Tomcat it looks up jdbc/<name> under java:comp/env,
	 * so tchdb becomes jdbc/tchdb there. On other servers it uses the bare name, and the Jetty
	 * branch also prints the connection.
	 */
	public boolean getConnection(String sdataSource, boolean jndi) { // JNDI 方式连接
		boolean bRe = false;
		try {

			if(ServerDetector.isJBoss()){//JBoss
				InitialContext ctx = new InitialContext();
				DataSource ds = (DataSource) ctx.lookup("java:" + sdataSource);

				conn = ds.getConnection();

				bRe = true;
			}else if(ServerDetector.isTomcat()){//tomcat
				Context ctx = new InitialContext();

				ctx = (Context) ctx.lookup("java:comp/env");
				DataSource ds = (DataSource) ctx.lookup("jdbc/" + sdataSource);
				conn = ds.getConnection();
				bRe = true;
			}else if (ejbContext.jndi_server.equalsIgnoreCase("JETTY")) { // Jetty
				Context ctx = new InitialContext();
			
				DataSource ds = (DataSource) ctx.lookup(sdataSource);
				conn =  ds.getConnection(); 
				bRe = true;
				System.out.println("cccccccccccccccccc"+conn);
			} else {
				InitialContext ctx = new InitialContext();
				DataSource ds = (DataSource) ctx.lookup(sdataSource);

				conn = ds.getConnection();

				bRe = true;
			}
		} catch (NamingException ne) {
			ne.printStackTrace();
			System.out.println("Naming JNDI异常:" + ne.toString());
		} catch (Exception se) {
			System.out.println("SQL JNDI异常:" + se.toString());
		}
		return bRe;
	}

	/**
	 * Chooses JNDI unless ejbContext.gl_proxool is set, then uses the Proxool alias. Both paths
	 * use the DataSource field.
	 */
	public boolean getConnection() {
		if (!ejbContext.gl_proxool) {
		
			return getConnection(DataSource, true);
		} else {
			
			return getConnection(DataSource);
		}

	}
	
	/**
	 * Returns null until a getConnection call succeeds, and again after cleanup.
	 */
	public Connection getConn(){
		return conn;
	}

	/**
	 * Each reference is set to null after it is closed, so a later query opens a new connection
	 * through getConnection.
	 */
	public void cleanup() {
		try {

			if (stmt != null) {
				stmt.close();
				
				stmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (conn != null) {
				conn.close();
				
				conn = null;
			}

		} catch (Exception sc) {
			System.err.println("关闭清空数据连接池出错：" + sc.getMessage());

		}
	}
	
	/*
	 * 返回web服务服务器类型
	 */
	public String getServiceSrv(){
		return ServerDetector.getServerId();
	}

	/**
	 * 取表某字段的值
	 * 
	 * @param tbnm
	 * @param fdnm
	 * @param wherestr
	 * @return
	 */
	public Object getValue(String tbnm, String fdnm, String wherestr) {
		// Builds select <fdnm> from <tbnm> where 1=1, adding and <wherestr> when wherestr is not
		// empty; for example id=1 gives ... where 1=1 and id=1. Returns the first row's value, or
		// an empty string when no row matches or the query fails. A null wherestr throws before
		// the query runs, and cleanup closes the result set.
		Object result = "";
		String sql = "select " + fdnm + " from " + tbnm + " where 1=1";
		if (!wherestr.equals("")) {
			sql += " and " + wherestr;
		}

		try {
			ResultSet rs = executeQuery(sql);
			if (rs.next()) {
				result = rs.getObject(fdnm);
			}

		} catch (Exception sc) {
			System.out.println("从表" + tbnm + "中取" + fdnm + "值出错：" + sc.getMessage());
		}

		return result;
	}

	/**
	 * Connects and disconnects once, then runs a sample query on a second instance and prints the
	 * PERSON_ID it finds, calling cleanup in every case.
	 */
	public static void main(String args[]) {
		connBean connB = new connBean();
		connB.setDataSource("tchdb");
		if (!connB.getConnection()) {
			System.out.println("数据连接失败 !");
		} else {
			System.out.println("数据连接成功!");
		}
		

		connB.cleanup();

		connBean conn = new connBean();
		conn.getConnection();
		System.out.println("开始查询数据!");

		ResultSet rs = null;
		try {
			rs = conn
					.executeQuery("select PERSON_ID from ga98.T_person where person_id=10000 and db_code='01'");
			System.out.println("数据 rs Open ");
			
			if (rs != null) {
				if (!rs.next()) {
					System.out.println(" next :" + rs.toString());
					throw new Exception("记录找不到!");
				} else {
					System.out.println("get  :" + rs.toString());
				}

				System.out.println("人的personid ：" + rs.getString("PERSON_ID"));

			}

			rs.close();

		} catch (Exception E) {
			System.out.println("from  t_person出错哦:" + E.getMessage());
			return;
		} finally {

			conn.cleanup();
		}
	}

}
