/*
 * Holds the shared ServerRun.me and starts a server's read loop on a new thread named after it,
 * only while it isn't connected; subclasses supply the client.
 */
package com.raltero.net.base;

public abstract class ServerRun
{
	static public ServerRun me = null;
	
	public void start(BaseServer srv)
	{
		_server = srv;
		if (!_server.isConnected())
		{
			_thread = new Thread(_server, _server.getName());
			_thread.start();
		}
	}

	abstract public BaseClient getNetClient();

	protected BaseServer _server = null;
	Thread _thread = null;
}
