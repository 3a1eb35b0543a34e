package game;

/**
 * If the task's client is still connecting after TIMEOUT_MILLIS, the attempt is cancelled,
 * disconnected and reported to the listener.
 */
public final class ConnectTimeout implements Runnable
{
	static final long TIMEOUT_MILLIS = 5000L;
	private final ResourceLoadTask task;
	
	ConnectTimeout(ResourceLoadTask task)
	{
		this.task = task;
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(TIMEOUT_MILLIS);
		}
		catch (InterruptedException e)
		{
			return;
		}
		if (task.client.connecting)
		{
			NetClient.cancelled = true;
			task.client.disconnect();
			if (NetClient.listener != null)
			{
				NetClient.listener.onConnectFailed();
			}
		}
	}
}
