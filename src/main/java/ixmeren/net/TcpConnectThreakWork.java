/*
 * Serves one accepted TCP connection as a Runnable. run fires OnConnected, then Excute reads a
 * single command message from the socket, passes it to the OnTransCommand handler, and writes the
 * same message object back as the reply before the streams and socket are closed. An IOException
 * while opening or closing the streams fires OnError, and OnDisconnect fires on both paths.
 * RuntimeExceptions thrown by these three callbacks are caught and only logged at debug level. The
 * message class comes from CmdMsgType, or is GenCmdMessage when that is unset.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.slf4j.Logger;

import ixmeren.utils.AutherCheckResult;

public class TcpConnectThreakWork implements Runnable {

	/**
	 * Socket owned by this worker; run closes it when the exchange ends, and Stop closes it again.
	 */
	private Socket _tcp;
	private Logger _logger;
	/**
	 * Class that CreateCmdMsg instantiates once per connection; it needs an accessible no-argument
	 * constructor and must implement ICmdMessage.
	 */
	private  Class _CmdMsgType;
	
	/**
	 * Callbacks are skipped while null and must be assigned before run starts.
	 */
	public IConnectEvent OnConnected;
	public IConnectEvent OnDisconnect;
	public IConnectEvent OnError;
	/**
	 * TcpService sets this to its DoOnTransCommand; if it is left null, TransCommand returns false
	 * and the reply carries OP_UNKNOWCMD.
	 */
	public ITransCommandEvent OnTransCommand;


	
	/**
	 * With no logger, all debug logging is skipped until setLogger is called.
	 */
	public TcpConnectThreakWork(Socket tcp)
	{
		_tcp = tcp;
		_logger = null;
	}
	
	public  TcpConnectThreakWork(Socket tcp, Logger log)
	{
		_tcp = tcp;
		_logger = log;
		
	}
	
	
	
	public Class getCmdMsgType() {
		return _CmdMsgType;
	}

	public void setCmdMsgType(Class value) {
	_CmdMsgType=value;
	}
	
	public Logger getLogger()
	{
		return _logger;
	}
	
	public  void setLogger(Logger value)
	{
		_logger = value;
	}
	
	protected  Socket getTcp()
	{
		return _tcp;
	}
	
	/**
	 * Instantiation or cast failures are printed and rethrown as RuntimeException. Excute calls
	 * this outside its try block, so such an error leaves run after the streams are closed,
	 * without reaching OnDisconnect.
	 */
	protected  ICmdMessage CreateCmdMsg() throws RuntimeException
	{
		if (_CmdMsgType != null)
		{
			try {
				return (ICmdMessage)_CmdMsgType.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		}
		
		return new GenCmdMessage();
	}
	
	protected  void Excute(InputStream inStream, OutputStream outStream)
	{
		 ICmdMessage CmdMsg = CreateCmdMsg();
		 try
         {
             DataInputStream stream = new DataInputStream(inStream);
             // The key is set before the stream is read so that it is already in place during
             // loading; the base GetUserEnCodeKey returns null.
             CmdMsg.setEnCodeKey(this.GetUserEnCodeKey(null));
             CmdMsg.LoadFromCmdStream(stream);
             if(!this.TransCommand(CmdMsg, _tcp.getInetAddress().getHostAddress())){
                 // The request object is reused as the reply, so its parameters are emptied before
                 // it is sent back with the unknown-command code.
                 CmdMsg.setResCode(AutherCheckResult.OP_UNKNOWCMD);
                 CmdMsg.EmptyPara();
             }
         }
         catch (Exception e)
         {
        	 // Any failure while reading or handling still produces a reply, carrying OP_UNKNOW
        	 // and the exception text.
        	 CmdMsg.EmptyPara();
             CmdMsg.setResCode(AutherCheckResult.OP_UNKNOW);
             CmdMsg.setErrorMsg(e.getMessage());
             if (this.getLogger() != null && this.getLogger().isDebugEnabled())
                 this.getLogger().debug("命令处理",e);
         }

         // Sending has its own try, so a failed write is only logged and does not reach run's
         // IOException path.
         try
         {
             CmdMsg.SaveToCmdStream(new DataOutputStream(outStream));
         }
         catch (Exception e)
         {
             if (this.getLogger() != null && this.getLogger().isDebugEnabled())
                 this.getLogger().debug("发送命令",e);
         }
	}
	
	protected  boolean TransCommand(ICmdMessage  CmdMsg, String IP){
	    if (this.OnTransCommand != null)
	        return this.OnTransCommand.TransCommand(this, _tcp, CmdMsg, IP);
	    return false;
	}
	
	protected String GetUserEnCodeKey(String UTag){
	    return null;
	}
	

	@Override
	public void run() {
		
	       try
	       {
	           if (OnConnected != null)
	        	   OnConnected.invoke(this);
	       }
	       catch (RuntimeException e)
	       {
	           if(_logger!=null && _logger.isDebugEnabled()) _logger.debug("OnConnected 处理事件出错", e.getMessage());
	       }
	       
	       try {
			// The finally block closes both streams even when Excute throws, but the socket close
			// after it runs only when no exception occurred.
			InputStream inStream = _tcp.getInputStream();
			OutputStream outStream= _tcp.getOutputStream() ;
			try{
				Excute(inStream, outStream);
			}
			finally{
				inStream.close();
				outStream.close();
			}
			_tcp.close();
		} catch (IOException e) {
			if(_logger!=null && _logger.isDebugEnabled()) _logger.debug(e.getMessage());
			     try
			     {
			         if (OnError != null)
			        	 OnError.invoke(this);
			     }
			     catch (RuntimeException er)
			     {
			         if(_logger!=null && _logger.isDebugEnabled()) _logger.debug("OnError 处理事件出错", er.getMessage());
			     }
		}
		
        try
        {
            if (OnDisconnect != null) OnDisconnect.invoke(this);
        }
        catch (RuntimeException e)
        {
            if(_logger!=null && _logger.isDebugEnabled()) _logger.debug("OnDisconnect 处理事件出错", e.getMessage());
        }

        // Also closes the socket on the IOException path, where the earlier close was skipped.
        Stop();
		
	}
	
    public void Stop() {
        try {
			_tcp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
