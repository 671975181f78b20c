/*
 * Web-service style entry points forward exchange, query and control requests to another platform.
 * Each request is built as a dbPost with fixed unit fields, a type code and name/value parameters,
 * then sent with execonlie. The reply text is either checked for marker strings or parsed with
 * dom4j through parseXml. Batch methods take a String[][] whose row 0 holds parameter names and
 * each later row one record, and they send one post per record. Status codes in results are 000
 * for success, 100 for failure and 207 for a system error, and Query also writes one log row per
 * call through queryLog.
 */
package quatelio.service;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import zalradex.db.server.queryBean;

public class dbQbjk {
	/**
	 * Shared helper for quoting, database time, element text and array growth.
	 */
	private dbPublic pub=new dbPublic();
	/**
	 * Returns 000 only when every record's reply contains the success marker. Row 1 succeeding
	 * sets 000, and any later failure sets 100, which a later success never clears. For example, a
	 * header plus two records where the first succeeds and the second fails gives 100. A set
	 * holding only the header row, or any exception, also gives 100.
	 */
	public String receiveExchangeInfo(String senderID,String serviceID,String userID,String password,String infoType,String[][] infoSet){
		String pr_re="100";
		String pr_si="";
		int icol=0;int irow=0;
		System.out.print("开始接收情报数据："+infoType+"-");
		for(int i=0;i<infoSet.length;i++){
			for(int j=0;j<infoSet[i].length;j++){
				System.out.print("i:"+i+" j:"+j+":"+infoSet[i][j]+"\n");
			}			
		}
		int pr_infolen = infoSet.length;
		try{
		   if(pr_infolen>1){
			for(irow=1;irow<infoSet.length;irow++){
				//组织数据传输对象
				dbPost post=new dbPost();
				post.setDwdm("000000000000");
				post.setDwmc("请求与服务平台");
				post.setSjblx(infoType);
				// Each header name from row 0 is paired with the cell in the same column of the
				// current record.
				for(icol=0;icol<infoSet[0].length;icol++){
					post.addParam(infoSet[0][icol], infoSet[irow][icol]);
				}
				//在此处添加公共参数
				post.addParam("SENDERID", senderID);
				post.addParam("SERVICEID", serviceID);
				post.addParam("INFOTYPE", infoType);
				//开始发送数据
				
				pr_si=post.execonlie();
				if(pr_si.indexOf("接收成功")>-1){
					if(irow==1)pr_re="000";//任一条失败则整批失败
				}else{
					pr_re="100";
				}
				
			}
		   }	
		}catch(Exception E){
			pr_re="100";
			System.out.print("receiveExchangeInfo接口异常："+E.getMessage());
		}
		return pr_re;
	}
	public String[] querySubscribeTypes(String senderID,String serviceID,String userID,String password){
		return null;
	}
	public String[][] applySubscribe(String senderID,String serviceID,String userID,String password,String subscriberID,String subscriberDept,String cmdCode,String[] infoCode,String startDate,String endDate,String checkCode,String rcvServiceID){
		return null;
	}
	public String[] revokeSubscribe(String senderID,String serviceID,String userID,String password,String[] subscribeCode,String[] checkCode){
		return null;
	}
	public String[] renewSubscribe(String senderID,String serviceID,String userID,String password,String[] subscribeCode,String[] checkCode,String endDate){
		return null;
	}
	public String[][] querySubscribeInfo(String senderID,String serviceID,String userID,String password,String subscribeCode,String checkCode){
		return null;
	}
	/**
	 * Inserts one log row whose ID comes from a sequence and whose time comes from the database.
	 * quotedSjtr supplies each quote pair and trailing comma, so the jsqqsj part reads
	 * to_date('value','yyyymmddhh24miss'), and the final null fills the remark column. Every value
	 * has its quotes doubled first. Any failure is swallowed, so logging never changes the
	 * caller's result.
	 */
	public void queryLog(String SenderID,String ServiceID,String DataObjectCode,String Condition,String jsqqsj,String fwffhm,String cxjgs){
		queryBean qry=new queryBean();
		try{
			String sql="";
			sql="insert into tc_portal.T_SJPS_LOG(NID,RZJLSJ,FWFID,QQFID,JSQQSJ,CXXXZL,XXCXTJ,FWFFHM,CXJGS,BZ) values(";
			//插入ID
			sql+="tc_portal.seq_sjps_log.nextval, sysdate,";
			//插入服务方代码、请求方代码
			sql+=pub.quotedSjtr(pub.replace_null(ServiceID).replaceAll("'", "''"))+pub.quotedSjtr(pub.replace_null(SenderID).replaceAll("'", "''"));
			//插入接收请求方开始时间
			sql+="to_date("+pub.quotedSjtr(pub.replace_null(jsqqsj).replaceAll("'", "''"))+"'yyyymmddhh24miss'),";
			//插入查询信息字列、查询条件
			sql+=pub.quotedSjtr(pub.replace_null(DataObjectCode).replaceAll("'", "''"));
			sql+=pub.quotedSjtr(Condition.replaceAll("'", "''"));
			//插入服务返回码、查询结果数、备注
			sql+=pub.quotedSjtr(pub.replace_null(fwffhm).replaceAll("'", "''"));
			sql+=pub.quotedSjtr(pub.replace_null(cxjgs).replaceAll("'", "''"));
			sql+="null)";
			qry.addSql(sql);
			qry.execSql();			
		}catch(Exception e){
			
		}finally{
			qry.closeQuery();
			qry=null;
		}			
	}
	//解析返回的XML，禁用外部实体
	static Document parseXml(String text) throws Exception{
		// Malformed text throws here; each caller catches that and reports a failure status.
		SAXReader reader=new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return reader.read(new StringReader(text));
	}
	//查询接口1
	public String[][] Query(String SenderID,String ServiceID,String DataObjectCode,String Condition,String[] RequiredItems){
		// The request time is read from the database clock before sending, for the log row.
		String jsqqsj=pub.getdbtime("yyyyMMddhh24miss");		
		String cxjgs="0";
		//*[0][0]  接口是否成功
		String pr_re="000";
		String[][] pr_sz=new String[0][0];
		
		try{
			String pr_si="";
			//组织数据传输对象
			dbPost post=new dbPost();
			post.setDwdm("000000000000");
			post.setDwmc("请求与服务平台");
			post.setSjblx(DataObjectCode);
			post.addParam("SQL", " and "+Condition);
			pr_si=post.execonlie();
			// An <Error> reply marks failure. A no-data reply returns only the status and header
			// rows when RequiredItems is given, and an empty array otherwise.
			if(pr_si.indexOf("<Error>")>-1){
				pr_re="100";
			}else if(pr_si.indexOf("<Result>查无数据</Result>")==-1){
				Element eleData=null;
				Document document = parseXml(pr_si);
				Element root = document.getRootElement();
				eleData=root.element("Data");
				List list=eleData.elements("Record");
				Element params=(Element)list.get(0);
				pr_sz=(String[][]) pub.addAray(pr_sz,new String[1]);
				pr_sz[0][0]=pr_re;//接口是否成功
				if(RequiredItems==null){
					pr_sz=(String[][]) pub.addAray(pr_sz,new String[params.nodeCount()]);
					for(int pa=0;pa<params.nodeCount();pa++){
						pr_sz[1][pa]=params.node(pa).getName();
					}
				}else{
					pr_sz=(String[][]) pub.addAray(pr_sz,RequiredItems);
				}
				cxjgs=String.valueOf(list.size());
				for(int re=0;re<list.size();re++){
					params=(Element)list.get(re);								
					pr_sz=(String[][]) pub.addAray(pr_sz,new String[pr_sz[1].length]);
					for(int rw=0;rw<pr_sz[1].length;rw++){
						pr_sz[re+2][rw]=pub.getElementValue(params, pr_sz[1][rw]);
					}												  	    
				}
			}else{
				if(RequiredItems!=null){					 					 
					pr_sz=(String[][]) pub.addAray(pr_sz,new String[1]);
					pr_sz[0][0]=pr_re;//接口是否成功
					pr_sz=(String[][]) pub.addAray(pr_sz,RequiredItems); 						  
		        }					
			} 
		}catch(Exception e){pr_re="100";}
		// The call is logged in every case, with the status as return code and the record count.
		// Only after that is a failure reduced to a one-cell {100} array.
		queryLog(SenderID,ServiceID,DataObjectCode,Condition,jsqqsj,pr_re,cxjgs);
		if(pr_re.equals("100")){pr_sz=new String[1][1];pr_sz[0][0]=pr_re;}
		return pr_sz;
	}
	//执法办案人员预布控接口
	public String[][] applyBk(String senderID,String serviceID,String userID,String password,String bkCmdCode,String bkObjectCode,String[][] bkInfoSet,String verifiedCode,String rcvServiceID){
		String[][] pr_re=new String[bkInfoSet.length][2];
		int icol=0;int irow=0;
		int pr_infolen=bkInfoSet.length;
		String sjblx="";
		//BKFQ:分区，BKXK：巡控，BKCK：查控，
		if(bkCmdCode.equals("1")){sjblx="BKFQ"+bkObjectCode;}
        if(bkCmdCode.equals("2")){sjblx="BKXK"+bkObjectCode;}
        if(bkCmdCode.equals("3")){sjblx="BKCK"+bkObjectCode;}
		try{
		   if(pr_infolen>1){
			for(irow=1;irow<bkInfoSet.length;irow++){
				//组织数据传输对象
				dbPost post=new dbPost();
				post.setDwdm("000000000000");
				post.setDwmc("请求与服务平台");
				post.setSjblx(sjblx);
				for(icol=0;icol<bkInfoSet[0].length;icol++){
					post.addParam(bkInfoSet[0][icol], bkInfoSet[irow][icol]);
				}
				post.addParam("CZYZM", verifiedCode);//操作员编码
				post.addParam("RCVSERVICEID", rcvServiceID);//接收方代码
				post.addParam("SENDERID", senderID);
				post.addParam("SERVICEID", serviceID);
				String[][] xmlre=getXmlResultsz(post.execonlie());
				
				pr_re[irow-1][0]=xmlre[0][0];
				pr_re[irow-1][1]=xmlre[0][1];
			}
		   }			
		}catch(Exception e){
			for(;irow<bkInfoSet.length;irow++){pr_re[irow-1][0]="207";pr_re[irow-1][1]="";}//未完成的行为系统错误
		}
		return pr_re;
	}
	/**
	 * xxOrjg values xx, jg and zt select the prefix BKZLCX, BKJGCX or BKZTCX joined to
	 * bkObjectCode. Row 0 holds the status, the record count and a page count of 0. Each later row
	 * holds the string values of one Record's child nodes, and cells for unnamed nodes are left
	 * null. An <Error> reply or no data leaves a single row, and an exception gives a fresh single
	 * row with status 100.
	 */
	private String[][] queryBk(String senderID,String serviceID,String userID,String password,String bkObjectCode,String XXBKZXBH,String verifiedCode,String xxOrjg){
		//bkObjectCode:信息布控中心标识编号，XXBKZXBH：信息布控编号
		String[][] pr_sz=new String[1][3];
		try{
			System.out.print("queryBk:"+bkObjectCode+"="+XXBKZXBH+"="+verifiedCode+"="+xxOrjg);
			String pr_si="";
			//*[0][0]  接口是否成功
			String pr_re="000";
			String cxjgs="0";
			String jsqqsj=pub.getdbtime("yyyyMMddhh24miss");		
			//组织数据传输对象
			dbPost post=new dbPost();
			post.setDwdm("000000000000");
			post.setDwmc("请求与服务平台");
			if(xxOrjg.equals("xx")){post.setSjblx("BKZLCX"+bkObjectCode);}//查询信息布控资料
			if(xxOrjg.equals("jg")){post.setSjblx("BKJGCX"+bkObjectCode);}//查询布控结果资料
			if(xxOrjg.equals("zt")){post.setSjblx("BKZTCX"+bkObjectCode);}//查询布控协作状态
            post.addParam("XXBKZXBH", XXBKZXBH);//查询条件
            post.addParam("SENDERID", senderID);
            post.addParam("SERVICEID", serviceID);
            pr_si=post.execonlie();
            if(pr_si.indexOf("<Error>")>-1){
                pr_re="100";
            }else if(pr_si.indexOf("<Result>查无数据</Result>")==-1){
				Element eleData=null;
				Document document = parseXml(pr_si);
				Element root = document.getRootElement();
				eleData=root.element("Data");
				List list=eleData.elements("Record");
				Element params=(Element)list.get(0);
				cxjgs=String.valueOf(list.size());
				for(int re=0;re<list.size();re++){
					params=(Element)list.get(re);
					pr_sz=(String[][]) pub.addAray(pr_sz,new String[params.nodeCount()]);								
					for(int rw=0;rw<params.nodeCount();rw++){
						if(!pub.replace_null(params.node(rw).getName()).equals("")){
						   pr_sz[re+1][rw]=params.node(rw).getStringValue();
						}
					}												  	    
				}
				pr_sz[0][1]=cxjgs;
				pr_sz[0][2]="0";//查询页数
			} 					
			pr_sz[0][0]=pr_re;
		}catch(Exception e){pr_sz=new String[1][3];pr_sz[0][0]="100";}			
		return pr_sz;
	}
	//信息布控查询接口
	public String[][] queryBkInfo(String senderID,String serviceID,String userID,String password,String bkObjectCode,String XXBKZXBH,String verifiedCode){
		return queryBk(senderID,serviceID,userID,password,bkObjectCode,XXBKZXBH,verifiedCode,"xx");
	}
	//信息布控状态查询接口
	public String[] queryBkStatus(String senderID,String serviceID,String userID,String password,String bkObjectCode,String XXBKZXBH,String verifiedCode){
		String[] res=new String[2];
		String[][] re=queryBk(senderID,serviceID,userID,password,bkObjectCode,XXBKZXBH,verifiedCode,"zt");
		if(re.length==2){
		   res[0]="000";res[1]=re[1][0];
		}
		if(re.length==1){
		   res[0]="100";res[1]="";
		}
		return res;
	}	
	//信息布控结果查询接口
	public String[][] queryBkMessage(String senderID,String serviceID,String userID,String password,String bkObjectCode,String XXBKZXBH,String verifiedCode){
		return queryBk(senderID,serviceID,userID,password,bkObjectCode,XXBKZXBH,verifiedCode,"jg");
	}
	//接收信息布控协作结果
	public String receiveBkMessage(String senderID,String serviceID,String userID,String password,String bkObjectCode,String[][] bkMessageSet){
		String pr_re="100";
		String pr_si="";
		int icol=0;int irow=0;
		
		int pr_infolen=bkMessageSet.length;
		try{
		   if(pr_infolen>1){
			   for(irow=1;irow<bkMessageSet.length;irow++){
					//组织数据传输对象
					dbPost post=new dbPost();
					post.setDwdm("000000000000");
					post.setDwmc("请求与服务平台");
					post.setSjblx("BKJG"+bkObjectCode);
					for(icol=0;icol<bkMessageSet[0].length;icol++){
						post.addParam(bkMessageSet[0][icol], bkMessageSet[irow][icol]);
					}
					//在此处添加公共参数
					post.addParam("SENDERID", senderID);
					post.addParam("SERVICEID", serviceID);					
					//开始发送数据
					pr_si=post.execonlie();
					if(pr_si.indexOf("接收成功")>-1){
						if(irow==1)pr_re="000";//任一条失败则整批失败
					}else{
						pr_re="100";
					}								
				}
		   }			
		}catch(Exception E){
			pr_re="100";
			System.out.print("receiveBkMessage接口异常："+E.getMessage());
		}		
		
		
		return pr_re;
	}	
    /**
     * Starts from 207 with an empty message and changes it only when the reply has a Data element
     * with exactly one Record. That Record must have a Result child, no Error child and non-empty
     * text. The status then becomes 000, and any text other than the success marker is kept as the
     * message. A parse failure keeps 207.
     */
    private String[][] getXmlResultsz(String xmlValue){
    	String[][] re=new String[1][2];
    	re[0][0]="207";//系统错误
    	re[0][1]="";
		try{
			Element eleData=null;
			Document document = parseXml(xmlValue);
			Element root = document.getRootElement();
			eleData=root.element("Data");
			if(eleData!=null){
				List list=eleData.elements("Record");
				if(list.size()==1){
					Element params=(Element)list.get(0);
					if(params.element("Error")==null&&params.element("Result")!=null){
						String te=params.element("Result").getTextTrim();
						if(!te.equals("")){
							if(te.equals("接收成功")){
								re[0][0]="000";
							}else{
								re[0][0]="000";
								re[0][1]=te;
							}
						}
					}								
				}				
			}
		}catch(Exception e){}
		return re;
    }    
	public static void main(String[] args) {
		queryBean qry=new queryBean();
		qry.getConnection("jdbc:oracle:thin:@10.148.1.89:1521:or10g1", "DB_USER", "DB_PASSWORD");
		
		dbQbjk db=new dbQbjk();		

		String[][] bkInfoSet=new String[2][2];		
		String[][] re=new String[3][2];
    	bkInfoSet[0][0]="BBKRZJHM";
    	bkInfoSet[0][1]="BBKRZJXM";
    	bkInfoSet[1][0]="0000000000";
    	bkInfoSet[1][1]="张三";
    	// Sends one partition request (code 1) for a header row and one record, then prints each
    	// result row.
    	re=db.applyBk(null, null, null, null, "1", "01", bkInfoSet, "YZM", "FWFID");
    	for(int i=0;i<re.length;i++){
    		System.out.print("\n");
    		for(int j=0;j<re[i].length;j++){    			
    			System.out.print(re[i][j]+"-");
    		}
    	}
    	bkInfoSet=new String[3][2];
    	bkInfoSet[0][0]="XXBKZXBH";
    	bkInfoSet[0][1]="XBKJZSJ";
    	bkInfoSet[1][0]="S10-000029640000000000000016";
    	bkInfoSet[1][1]="11111111111111";
    	bkInfoSet[2][0]="S10-000029640000000000000017";
    	bkInfoSet[2][1]="11121111111111";
	}


}
