/*
 * Connects a NetClient on a separate thread. It starts a timeout watcher, opens the connection and
 * both streams, starts the reader and sender threads, and sends a first message. Unless the
 * attempt is cancelled during a 500 ms wait, any failure disconnects the client.
 */
package game;

public final class ResourceLoadTask implements Runnable
{
	final NetClient client;
	private final String host;
	private final int port;
	
	ResourceLoadTask(NetClient client, String host, int port)
	{
		this.client = client;
		this.host = host;
		this.port = port;
	}
	
	public final void run()
	{
		// The flag is cleared before the timeout thread starts, so only a cancel during this
		// attempt stops the failure path.
		NetClient.cancelled = false;
		(new Thread(new ConnectTimeout(this))).start();
		client.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		client.active = true;
		try
		{
			client.connection = new Connection(host, port);
			client.input = client.connection.openInputStream();
			client.output = client.connection.openOutputStream();
			(new Thread(client.reader)).start();
			client.senderThread = new Thread(new Sender(client));
			client.senderThread.start();
			// The streams are set before the reader and sender threads start, and the first
			// message is sent only after both threads are running.
			client.connectTime = System.currentTimeMillis();
			client.sendMessage(new Message((byte) -27));
			client.connecting = false;
		}
		catch (Exception e)
		{
			try
			{
				// After a failure, wait 500 ms. If cancelled meanwhile, return silently. Otherwise
				// disconnect, and notify when a listener is set.
				Thread.sleep(500L);
			}
			catch (InterruptedException e2) { }
			if (NetClient.cancelled)
			{
				return;
			}
			client.disconnect();
			if (NetClient.listener != null)
			{
				NetClient.listener.onConnectFailed();
			}
		}
	}
}
