/*
 * Wraps the platform's connect request so the client can reach a server by host and port and open
 * data streams on it under this package's method names.
 */
package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The socket to the game server; making one connects.
 */
public final class Connection extends app.teleport.ConnectRequest
{
	public Connection(String host, int port) throws IOException
	{
		super(host, port);
	}
	
	public DataInputStream openInputStream() throws IOException
	{
		return openInput();
	}
	
	public DataOutputStream openOutputStream() throws IOException
	{
		return openOutput();
	}
}
