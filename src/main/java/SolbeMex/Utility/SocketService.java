package SolbeMex.Utility;

import java.net.ServerSocket;
import java.net.Socket;

public class SocketService
{ 
	private int _port = 0;
	private ServerSocket _svr = null;    
	 
	private Thread _accThread = null;
	private int _max_connect = 0;  
	
	public final Event<Socket> Accepted = new Event<Socket>(); 
	
	public SocketService(int port)
	{
		this(port, 0);
	}
	public SocketService(int port, int max_connect)
	{ 
		_max_connect = max_connect;
		_port = port;
		try 
		{
			// The port is bound here, so a port already in use makes construction fail.
			_svr = new ServerSocket(port); 
		}
		catch(Exception e)
		{
			throw RuntimeExceptionEx.Create(e);
		}
	}  

	public void StartAccept() 
	{ 
		// A second call does nothing while a thread handle exists.
		if (_accThread == null)
		{
			try
			{
				// After StopAccept the port is bound again.
				if (_svr.isClosed())
					_svr = new ServerSocket(_port);
			}
			catch(Exception e)
			{
				throw RuntimeExceptionEx.Create(e);
			}
			_accThread = ThreadEx.GetThreadHandle(new CallBack(this, "AcceptThread"));
			_accThread.start();
		}
	} 

	public void StopAccept()
	{
		ThreadEx.stop(_accThread);
		try
		{
			// accept() ignores interrupts; closing the server socket ends it. The port is free
			// once the accept thread has left accept().
			_svr.close();
		}
		catch(Exception e)
		{
			throw RuntimeExceptionEx.Create(e);
		}
		if (_accThread != null && _accThread != Thread.currentThread())
			ThreadEx.join(_accThread, 1000);
		_accThread = null;
	}
	
	public void AcceptThread()
	{
		try 
		{
			while (true)
			{
				Socket socket = _svr.accept();
				// Handlers run on the accept thread, so a slow handler delays the next accept.
				Accepted.Trigger(this, socket); 
			} 
		}
		catch (Exception e)
		{
			// Any accept failure ends the loop and the thread; after StopAccept it ends quietly.
			if (!_svr.isClosed())
				throw RuntimeExceptionEx.Create(e);
		}
	}
}
