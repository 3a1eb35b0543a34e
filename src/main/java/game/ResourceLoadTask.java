package game;

public final class ResourceLoadTask implements Runnable
{
	final NetClient loader;
	private final String resourceName;
	private final int version;
	
	ResourceLoadTask(NetClient loader, String resourceName, int version)
	{
		this.loader = loader;
		this.resourceName = resourceName;
		this.version = version;
	}
	
	public final void run()
	{
		// Cleared before the timeout thread starts, so a cancel from an earlier attempt does not
		// silence this one.
		NetClient.cancelled = false;
		(new Thread(new ConnectTimeout(this))).start();
		loader.connecting = true;
		// Priority 1 is Thread.MIN_PRIORITY.
		Thread.currentThread().setPriority(1);
		loader.active = true;
		try
		{
			loader.connection = new Connection(resourceName, version);
			loader.input = loader.connection.openInputStream();
			loader.output = loader.connection.openOutputStream();
			(new Thread(loader.reader)).start();
			loader.senderThread = new Thread(new Sender(loader));
			loader.senderThread.start();
			loader.connectTime = System.currentTimeMillis();
			loader.sendMessage(new Message((byte) -27));
			loader.connecting = false;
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
			loader.disconnect();
			if (NetClient.listener != null)
			{
				NetClient.listener.onConnectFailed();
			}
		}
	}
}
