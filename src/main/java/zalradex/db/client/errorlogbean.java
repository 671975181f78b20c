/*
 * Writes an error entry to the database through a stored procedure, but only for errors above a
 * configured level. saveLog fills a procBean with eight named parameters, runs it, then closes it
 * in finally.
 */
package zalradex.db.client;

import java.sql.Date;

import zalradex.db.server.procBean;
import zalradex.fun.dateBean;
import zalradex.fun.ejbContext;

/*
 * 异常日志
 */
public class errorlogbean {
    /**
     * Returns false without any database call when nErrorLevel is not above
     * ejbContext.gl_logErrorMinNlevel; with a minimum of 3, level 3 returns false and level 4 is
     * written.
     */
    public boolean saveLog(String dataSource,String smethod,String serror,long nErrorLevel)
    { if(nErrorLevel > ejbContext.gl_logErrorMinNlevel)
    { procBean proc = new procBean();
        try
        {   if(dataSource==null)dataSource="tchdb";
            proc.setDataSource(dataSource);
            proc.setProcName("tc_tools.PROC_t_log_DbError");
            // Eight slots, one for each addParam call below.
            proc.initParams(8);
            long nuserid=0;
            Date dsearchdate = dateBean.strToSqlDate("");
            proc.addParam("lvnno",nuserid,java.sql.Types.BIGINT, 2);
            proc.addParam("lvsmethod",smethod,java.sql.Types.VARCHAR, 0);
            proc.addParam("lvserror",serror,java.sql.Types.VARCHAR, 0);
            proc.addParam("lvnuserid",nuserid,java.sql.Types.BIGINT, 0);
            proc.addParam("lvsuserlogin","TCHEJB",java.sql.Types.VARCHAR, 0);
            proc.addParam("lvderrordate",dsearchdate,java.sql.Types.DATE, 0);
            proc.addParam("nErrorLevel",nErrorLevel,java.sql.Types.BIGINT, 0);
            proc.addParam("lv_ProcMode","PMINSERT",java.sql.Types.VARCHAR, 0);
            proc.executeProc();
        }
        catch (Exception e) {
            System.out.println("保存异常日志出错,出错信息："+e.getMessage());
            // A failed write only prints a message; the caller still receives true.
            return true;
        }
        finally
        {
            proc.closeProc();
            proc = null;
        }
        return true; }
        else
        {return false;}
    }
}
