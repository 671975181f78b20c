/*
 * Client-side RMI-IIOP stub for procEjb. Each method loops until it returns or throws. When the
 * target is remote, it marshals the arguments into a request, invokes it and reads the reply. When
 * the target is in the same ORB, it obtains the servant, calls it directly and copies object
 * arguments and results to keep pass-by-value behaviour. Failures are mapped to Java exceptions
 * and rethrown unchecked through sneakyThrow.
 */
package zalradex.db.ejb;

public class _procEjb_Stub extends javax.rmi.CORBA.Stub  implements zalradex.db.ejb.procEjb, java.rmi.Remote {
  /**
   * This is the single repository id the ORB uses to identify the procEjb interface; _ids returns
   * it.
   */
  private static final java.lang.String _type_ids[] = {
    "RMI:zalradex.db.ejb.procEjb:0000000000000000"
  };

  public _procEjb_Stub() {
  }

  public java.lang.String[] _ids() {
    return _type_ids;
  }

  /**
   * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError; it supplies
   * the interface class to _servant_preinvoke.
   */
  static java.lang.Class class$(java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    }
    catch ( java.lang.ClassNotFoundException ex ) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  public zalradex.db.comm.sqlEjbParams executeProc(java.lang.String sDataSource, java.lang.String procname, zalradex.db.comm.sqlEjbParams procParams) {
    try {
      // The loop repeats only after a RemarshalException or a null servant; every other path
      // returns or throws.
      while (true) {
        zalradex.db.comm.sqlEjbParams $result = null;
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
          org.omg.CORBA_2_3.portable.InputStream _input = null;
          try {
            org.omg.CORBA_2_3.portable.OutputStream _output = (org.omg.CORBA_2_3.portable.OutputStream)_request("executeProc", true);
            // Written in the order the server reads them: data source, procedure name, params.
            _output.write_value((java.io.Serializable) sDataSource);
            _output.write_value((java.io.Serializable) procname);
            _output.write_value((java.io.Serializable) procParams);
            _input = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_output);
            $result = (zalradex.db.comm.sqlEjbParams)_input.read_value();
            return $result;
          }
          catch (org.omg.CORBA.portable.ApplicationException _ex) {
            // An application exception arrives here only as its id, which is wrapped in
            // UnexpectedException because the interface declares no checked exceptions.
            _input = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
            java.lang.String _exId = _input.read_string();
            throw new java.rmi.UnexpectedException(_exId);
          }
          catch (org.omg.CORBA.portable.RemarshalException _rm) {
          }
          catch (org.omg.CORBA.SystemException ex) {
            // Maps the CORBA system exception to its Java RMI equivalent.
            throw javax.rmi.CORBA.Util.mapSystemException(ex);
          }
          finally {
            // Releases the reply stream on every exit, including before a retry.
            _releaseReply(_input);
          }
        } else {
          // A null servant means the local call cannot proceed, so the loop starts again and
          // rechecks isLocal.
          org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("executeProc", class$("zalradex.db.ejb.procEjb"));
          if (_so == null) {
            continue;
          }
          zalradex.db.ejb.procEjb _self = (zalradex.db.ejb.procEjb)_so.servant;
          try {
            // Copies the params in and the result out, so neither side sees changes the other
            // makes; the strings need no copy because they are immutable.
            zalradex.db.comm.sqlEjbParams _arg0_copy = (zalradex.db.comm.sqlEjbParams)javax.rmi.CORBA.Util.copyObject(procParams, _orb());
            $result = (zalradex.db.comm.sqlEjbParams)javax.rmi.CORBA.Util.copyObject(_self.executeProc(sDataSource, procname, _arg0_copy), _orb());
            return $result;
          }
          catch (java.lang.Throwable ex) {
            // The thrown exception is copied the same way before it is wrapped for the caller.
            java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
            throw javax.rmi.CORBA.Util.wrapException(exCopy);
          }
          finally {
            // Pairs each successful preinvoke with postinvoke, even when the call throws.
            _servant_postinvoke(_so);
          }
        }
      }
    }
    catch (java.lang.Throwable undeclared) {
      // the interface declares no checked exceptions, so remote ones pass through unchecked
      throw sneakyThrow(undeclared);
    }
  }

  public boolean setLogParam(boolean isLogSql, boolean isLogError, int gl_logSqlMinMs, int gl_logErrorMinNlevel, int gl_retrunRowNum) {
    try {
      while (true) {
        boolean $result = false;
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
          org.omg.CORBA.portable.InputStream _input = null;
          try {
            org.omg.CORBA.portable.OutputStream _output = (org.omg.CORBA_2_3.portable.OutputStream)_request("setLogParam", true);
            _output.write_boolean(isLogSql);
            _output.write_boolean(isLogError);
            // Each int goes out as a CORBA long, which is 32 bits, so no value is lost.
            _output.write_long(gl_logSqlMinMs);
            _output.write_long(gl_logErrorMinNlevel);
            _output.write_long(gl_retrunRowNum);
            _input = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_output);
            $result = _input.read_boolean();
            return $result;
          }
          catch (org.omg.CORBA.portable.ApplicationException _ex) {
            _input = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
            java.lang.String _exId = _input.read_string();
            throw new java.rmi.UnexpectedException(_exId);
          }
          catch (org.omg.CORBA.portable.RemarshalException _rm) {
          }
          catch (org.omg.CORBA.SystemException ex) {
            throw javax.rmi.CORBA.Util.mapSystemException(ex);
          }
          finally {
            _releaseReply(_input);
          }
        } else {
          org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setLogParam", class$("zalradex.db.ejb.procEjb"));
          if (_so == null) {
            continue;
          }
          zalradex.db.ejb.procEjb _self = (zalradex.db.ejb.procEjb)_so.servant;
          try {
            // Only primitives are passed, so nothing is copied on this path.
            $result = _self.setLogParam(isLogSql, isLogError, gl_logSqlMinMs, gl_logErrorMinNlevel, gl_retrunRowNum);
            return $result;
          }
          catch (java.lang.Throwable ex) {
            java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex, _orb());
            throw javax.rmi.CORBA.Util.wrapException(exCopy);
          }
          finally {
            _servant_postinvoke(_so);
          }
        }
      }
    }
    catch (java.lang.Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is rethrown
   * unchanged without being declared. The RuntimeException return type only lets callers write
   * throw, since the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
    throw (T) thrown;
  }
}
