/*
 * Runs a TCP server. Start opens a ServerSocket on the port, plus a listener thread that accepts
 * clients, gives each one a read timeout, wraps it in a TcpConnectThreakWork or in the
 * ThreadWorkType subclass, and submits it to a bounded thread pool. Every worker's command
 * callback goes to DoOnTransCommand, which tries the overridable OnTransCommandEvent first and
 * then the public OnTransCommand handler. Stop sets the stop flag and closes the listener, so the
 * blocked accept throws and the loop ends. Stop does not shut the pool down.
 */
package ixmeren.net;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TcpService{
	
	

  protected static Logger logger = LoggerFactory.getLogger(TcpService.class);


	private int _port;
	private ServerSocket _listener;
	/**
	 * Because the queue is a SynchronousQueue, no connection waits in line: a task runs only if a
	 * thread is free or another can be created up to the maximum, and otherwise it is rejected.
	 */
	private ThreadPoolExecutor   _ConnectList;
	private Thread mainTheard;
	/**
	 * Read timeout in milliseconds, applied with setSoTimeout to each accepted client. A change
	 * affects only clients accepted afterwards.
	 */
	private int _TimeOut = 5 * 1000; // 超时判断时间
	/**
	 * Volatile because Stop writes it from the caller's thread while the listener thread reads it.
	 */
	private volatile boolean _shouldStop;  
	
	/**
	 * Must name a TcpConnectThreakWork subclass with a public (Socket, Logger) constructor.
	 */
	private Class _ThreadWorkType;
	
	public ITransCommandEvent OnTransCommand;
 
	
	
	public Class getThreadWorkType() {
		return _ThreadWorkType;
	}

	public void setThreadWorkType(Class value) {
	_ThreadWorkType=value;
	}
	
	
	public int getTimeOut()
	{
		return _TimeOut;
	}
	
	public  void setTimeOut(int value)
	{
		_TimeOut = value;
	}

	/**
	 * True from Start until Stop. This stays true even if the accept loop has ended on an error.
	 */
	public  boolean getActive()
	{
		return mainTheard != null;
	}
	
	public  void setActive(boolean value) throws IOException
	{
		if (value)
			Start();
		else
			Stop();
	}
	
	public TcpService(int port, int maxThread)
	{
		_port = port;
		// Example: maxThread 3 becomes 5, giving 2 core threads; maxThread 12 gives 6. Threads
		// above the core number end after 1000 ms idle.
		if (maxThread <= 5)  maxThread = 5;
		int n = maxThread / 2;
		if (n <=0) n =1;
		
		_ConnectList = new ThreadPoolExecutor(n,maxThread,1000, TimeUnit.MILLISECONDS, 
				new SynchronousQueue(),Executors.defaultThreadFactory(),new ThreadPoolExecutor.AbortPolicy());
	}
	
	private void DoWorkMain() 
	{
		_shouldStop  = false;
		try {
			while(!_shouldStop)
	        {	
	            // Blocks until a client arrives. Closing the listener in Stop makes this throw,
	            // and the outer catch then ends the loop.
	            Socket client=_listener.accept();	            
	            // A full pool refuses this connection only; the loop goes on accepting. Any
	            // failure before a worker takes the socket closes it.
	            try {
	                client.setSoTimeout(_TimeOut);  
	                TcpConnectThreakWork connect= CreateServiceWork(client, logger);
	                connect.OnTransCommand=this::DoOnTransCommand;
	                _ConnectList.execute(connect);
	            } catch (RejectedExecutionException e) {
	                client.close();
	            } catch (Exception e) {
	                // Any other failure closes the client and is rethrown, which ends the accept
	                // loop and stops listening.
	                client.close();
	                throw e;
	            }
	        }
			
		} catch (Exception e) {
			  if(logger.isDebugEnabled()) logger.debug(e.getMessage());
		}
		
		
	}
	
	protected TcpConnectThreakWork CreateServiceWork(Socket client, Logger logger) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
		if(_ThreadWorkType!=null){
			Constructor constructor = _ThreadWorkType.getConstructor(Socket.class, Logger.class);
			return (TcpConnectThreakWork)constructor.newInstance(client, logger);
		}
		else
			return new TcpConnectThreakWork(client, logger);
	}
	
	/**
	 * The subclass hook OnTransCommandEvent gets first try. The public handler runs only if that
	 * returns false, and its result becomes the worker's answer.
	 */
	public boolean DoOnTransCommand(Object sender, Socket client, ICmdMessage CmdMsg, String IP){
		boolean ret=OnTransCommandEvent(sender, client, CmdMsg, IP);
		if(!ret && OnTransCommand!=null)
			ret=OnTransCommand.TransCommand(sender, client, CmdMsg, IP);
		return ret;
	}
	
	protected boolean OnTransCommandEvent(Object sender, Socket client, ICmdMessage CmdMsg, String IP){
		return false;
	}
	
	/**
	 * Does nothing while already running. If the ServerSocket cannot be opened, the IOException
	 * propagates and mainTheard stays null.
	 */
	public void Start() throws IOException
	{
		if (mainTheard == null)
		{
			_listener = new ServerSocket(_port);
			mainTheard = new Thread(){
	              @Override
	              public void run() {
	            	  DoWorkMain();
	              }
	          };
	          
	         mainTheard.start();
		}
	}
	
	public void Stop()
	{
		if (mainTheard != null)
		{
			_shouldStop=true;
			try {
				_listener.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing both references lets a later Start open a fresh listener; the old thread
			// ends on its own.
			mainTheard = null;
			_listener = null;
		}
	}
}
