package game;

import java.io.IOException;

/**
 * Sends the client's queued messages in order while it is active.
 */
public final class Sender implements Runnable
{
	private final NetClient client;
	
	Sender(NetClient client)
	{
		this.client = client;
	}
	
	public void run()
	{
		try
		{
			while (client.active)
			{
				client.sendNext();
			}
		}
		catch (InterruptedException | IOException e)
		{
			client.disconnect();
		}
	}
}
