package zalradex.fun;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/*
context : connect to application server,and be all ejb provide single connect server
 */
public class ejbContext{
	/**
	 * All settings here are public static, so one change through a setter or direct assignment
	 * applies to every later lookup in the JVM.
	 */
	public static boolean isCluster=true;
	public static String appServer = "WEBSPHERE";
	/**
	 * Every branch of getInitialContext except APUSIC uses this as PROVIDER_URL.
	 * getInitialContext_noclu ignores it and uses its own fixed pair of URLs.
	 */
	public static String appURL = "iiop://127.0.0.1:2809/";
	public static String SYS_LANG = "UTF-8";

	//webservice url
	public static String gl_webServiceUrl="http://127.0.0.1:9080/tchserviceweb/services/dbService";

	//download client updateInfo.txt and excute * m_Version.exe
	public static String gl_httpDownUrl="http://127.0.0.1:9080/httpdown";
	//if dbserver change updateinfo.txt to set this
	public static String gl_httpDownSaveUrl="http://127.0.0.1:9080/version/";
	public static String gl_httpDownSaveUrl_DB="http://127.0.0.1:9080/version/";
	public static String gl_httpDownSavePath_Cluter="D:\\WebSphere\\AppServer\\installedApps\\fhb\\httpdown_war.ear\\httpdown.war";
	public static String gl_httpDownSavePath="D:\\WebSphere\\AppServer\\installedApps\\fhb\\httpdown_war.ear\\httpdown.war";

	public static String jndi_server = "";
	public static boolean useLocal = true; //本地ORB方式调用 

	public static boolean isLogSql=false;
	public static boolean isLogError=false;
	public static int gl_logSqlMinMs=1000;
	public static int gl_logErrorMinNlevel=0;
	//when onlry get one row data by oleFileFlat,return info at the
	public static int gl_retrunRowNum=3000;
	//when onlry get one row data by oleFileFlat,return show info is true or not 
	public static boolean gl_showPrint=true;
	//return the flatData is only select column that the db  column has be
	public static boolean gl_isSelectColumn=false;
	public static boolean gl_alertWhenNoData=false;
	//when no select, return all the sql and param
	public static boolean gl_showGetAllData=true;
	public static boolean gl_isPackageAll=true;

	//get qry data and field type at the same time as ARRAY
	public static boolean gl_extGrid=false;
	//set some data for return or get ,is sort like <data><record/></data>
	public static boolean gl_allDataSort=false;
	//isSupport other db-malo ... usually usefull when msaccess etc...
	public static String gl_dataBase = "ORACLE";
	//isNeedChgCharSet
	public static boolean gl_changeChar=true;
	//using or not using  proxool
	public static boolean gl_proxool=false;
	public static boolean gl_outDebugInfo=true;

	//force the sql to use Encoding-tchjs
	public static boolean gl_jsQueryEnc=false;
	public static boolean gl_filterReq=false;

	/**
	 * jbInit is empty, so construction has no effect, and any failure would only be printed.
	 */
	public ejbContext(){
		try{
			jbInit();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static void setSYS_LANG(String lan){
		SYS_LANG = lan;
	}

	public static void SetAppServer(String app_server){
		appServer = app_server;
	}

	public static void SetAppURL(String app_url){
		appURL = app_url;
	}

	public static void SetCluster(boolean b){
		isCluster = b;
	}

	//return JNDI object
	public static Object getJNDI_Obj(String jndiname){
		Context context = null;
		try{
			// On any failure this prints the name and returns null, so callers must check for
			// null. Either way the context is closed.
			context = getInitialContext();
			Object JNDI_ref = context.lookup(jndiname);
			return JNDI_ref;
		}catch (Exception e){
			System.out.println("获取jNdi:"+jndiname+"出错！"+e.getMessage());
		}finally{
			try{if(context!=null)context.close();}catch(Exception e){}
		}
		return null;
	}

	//get initial context
	//usually obey about appServer string init different InitialContext
	public static Context getInitialContext() throws Exception {
		//connect hostname or ip address
		if(appServer.equals("WEBLOGIC")){
			// Only the exact upper-case "WEBLOGIC" reaches here. A null appServer throws
			// NullPointerException at the first equals.
			String url=appURL;
			String user=null;
			String password=null;
			Properties properties = null;
			try{
				properties = new Properties();
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
				properties.put(Context.PROVIDER_URL, url);
				// user is null in every branch, so no principal or credentials are ever sent.
				if (user != null) {
						properties.put(Context.SECURITY_PRINCIPAL, user);
						properties.put(Context.SECURITY_CREDENTIALS,
							(password == null) ? "" : password);
						}
				return new InitialContext(properties);
				}catch (Exception e) {
					System.out.println("不能连接WebLogic server at " + url + "请确认服务是否正在运行中.");
					// Callers get a new plain Exception with only the message text. The original
					// cause and its stack trace are not kept.
					throw new Exception("查找JNDI出错:"+e.getMessage());
				}
		}else if(appServer.equals("WEBSPHERE")){
			String url=appURL;
			String user=null;
			String password=null;
			Properties properties = null;
			try{
				properties = new Properties();
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
				properties.put(Context.PROVIDER_URL, url);
				properties.put("java.naming.rmi.security.manager", "yes");
				return new InitialContext(properties);
				}catch (Exception e) {
					System.out.println("不能连接Ibm WebSphere server at " + url + "请确认服务是否正在运行中.");
					throw new Exception("查找JNDI出错:"+e.getMessage());
				}
		}else if(appServer.equals("JBOSS")){
			String url=appURL;
			String user=null;
			String password=null;
			Properties properties = null;
			try{
				properties = new Properties();
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
				properties.put(Context.PROVIDER_URL, url);
				properties.put("java.naming.rmi.security.manager", "yes");
				properties.put("java.naming.factory.url.pkgs", "org.jboss.naming");
				if (user != null) {
					properties.put(Context.SECURITY_PRINCIPAL, user);
					properties.put(Context.SECURITY_CREDENTIALS,(password == null) ? "" : password);
				}
				return new InitialContext(properties);
			}catch (Exception e) {
					System.out.println("不能连接JBoss server at " + url + "请确认服务是否正在运行中.");
					throw new Exception("查找JNDI出错:"+e.getMessage());
			}
		}else if(appServer.equals("APUSIC")){	
			// No environment is passed, so the factory and provider URL come from system
			// properties or a jndi.properties resource, and appURL is not used.
			return new InitialContext();
		}else if(appServer.equals("TOMCAT")){
			String url=appURL;
			String user=null;
			String password=null;
			Properties properties = null;
			try{
				properties = new Properties();
				// This uses the same factory and URL packages as the JBOSS branch, so it expects a
				// JNP naming service at appURL.
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
				properties.put(Context.PROVIDER_URL, url);
				properties.put("java.naming.rmi.security.manager", "yes");
				properties.put("java.naming.factory.url.pkgs", "org.jboss.naming");
				if (user != null) {
					properties.put(Context.SECURITY_PRINCIPAL, user);
					properties.put(Context.SECURITY_CREDENTIALS,(password == null) ? "" : password);
				}
				return new InitialContext(properties);
			}catch (Exception e) {
					System.out.println("不能连接TomCat  server at " + url + "请确认服务是否正在运行中.");
					throw new Exception("查找JNDI出错:"+e.getMessage());
			}
		}else{ //TONGWEB
			// Any appServer value not matched above, including lower-case spellings, lands here.
			String url=appURL;
			String user=null;
			String password=null;
			Properties properties = null;
			try{
				properties = new Properties();
				properties.put(Context.INITIAL_CONTEXT_FACTORY,"com.tongweb.naming.interfaces.NamingContextFactory");
				properties.put(Context.PROVIDER_URL, url);
				properties.put("java.naming.factory.url.pkgs", "com.tongweb.naming.interfaces");
				return new InitialContext(properties);
			}catch (Exception e) {
					System.out.println("不能连接TONGWEB  server at " + url + "请确认服务是否正在运行中.");
					throw new Exception("查找JNDI出错:"+e.getMessage());
			}
		}
	}

	//get initial context
	public static Context getInitialContext_noclu() throws Exception {
		String[] urls=new String[2];
		urls[0]="t3://10.73.18.233:8001";//西区0
		urls[1]="t3://10.73.18.231:8001";//南区1

		//实现简单的负载均衡
		double d=Math.random();
		long ran=Math.round(d);
		int index=0;
		// index becomes 1 when round(d) equals round(d+0.45). For d < 0.05 both are 0, and for d
		// >= 0.5 both are 1. So d = 0.3 gives 0 and 1 (index 0), and d = 0.7 gives 1 and 1 (index
		// 1). The second URL is picked about 55% of the time.
		if(ran==Math.round(d+0.45)) index=1;
		//connect hostname or ip address
		String url=urls[index];
		String user=null;
		String password=null;
		Properties properties = null;
		try{
			properties = new Properties();
			properties.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
			properties.put(Context.PROVIDER_URL, url);
			if (user != null) {
					properties.put(Context.SECURITY_PRINCIPAL, user);
					properties.put(Context.SECURITY_CREDENTIALS,(password == null) ? "" : password);
					}
			return new InitialContext(properties);
		} catch (Exception e) {
			try{
				// After the first failure the other URL is tried once with the same properties;
				// only PROVIDER_URL is replaced.
				index=1-index;
				url=urls[index];
				properties.put(Context.PROVIDER_URL, url);
				System.out.println(" refind RMI URL:"+url);
				return new InitialContext(properties);
			}catch (Exception e2) {
				System.out.println("不能连接WebLogic server at " + url);
				System.out.println("请确认服务正在运行中.");
				// The message comes from the first attempt's exception, not the retry's.
				throw new Exception("查找JNDI出错:"+e.getMessage());
			}
		}
	}

	public static void main(String[] args) {
		ejbContext ejbContext = new ejbContext();
	}

	private void jbInit() throws Exception {
	}
}
