/*
 * Records a SQL statement and its run time through a stored procedure when the run time reaches a
 * configured minimum. saveLog builds a procBean with eight named parameters, executes it, then
 * closes it in finally.
 */
package zalradex.db.client;

import java.sql.Date;

import zalradex.db.server.procBean;
import zalradex.fun.dateBean;
import zalradex.fun.ejbContext;

/*
 * SQL命令日志
 */
public class sqllogbean {
    /**
     * Only a time strictly below ejbContext.gl_logSqlMinMs skips logging: with a minimum of 500,
     * 499 returns false and 500 is written.
     */
    public boolean saveLog(String dataSource,String smethod,String sSql,long nsearchtime)
    { if(nsearchtime < ejbContext.gl_logSqlMinMs)
    {return false;}
    procBean proc = new procBean();

        try
        {   if(dataSource==null)dataSource="tchdb";
            proc.setDataSource(dataSource);
            proc.setProcName("tc_tools.proc_t_log_searchsql");
            // Ten slots are reserved for the eight parameters added below.
            proc.initParams(10);
            long nuserid=0;
            Date dsearchdate = dateBean.strToSqlDate("");
            proc.addParam("lvnno",nuserid,java.sql.Types.BIGINT, 2);
            proc.addParam("lvsmethod",smethod,java.sql.Types.VARCHAR, 0);
            proc.addParam("lvssql",sSql,java.sql.Types.VARCHAR, 0);
            proc.addParam("lvnuserid",nuserid,java.sql.Types.BIGINT, 0);
            proc.addParam("lvsuserlogin","TCHEJB",java.sql.Types.VARCHAR, 0);
            proc.addParam("lvdsearchdate",dsearchdate,java.sql.Types.DATE, 0);
            proc.addParam("lvnsearchtime",nsearchtime,java.sql.Types.BIGINT, 0);
            proc.addParam("lv_ProcMode","PMINSERT",java.sql.Types.VARCHAR, 0);
            proc.executeProc();
        }
        catch (Exception e) {
            System.out.println("保存sql查询日志失败,出错信息："+e.getMessage());
            // The error is printed and true is still returned.
            return true;
        }
        finally
        {
            proc.closeProc();
        }
        return true;
    }
}
