package game;

import app.teleport.MessageHandler;
import app.teleport.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The session with the game server: the reader hands each packet from the server to the
 * listener, and the sender sends the queued messages in order.
 */
public final class NetClient
{
	public static volatile boolean cancelled;
	public static volatile MessageHandler listener;
	public volatile boolean connecting;
	public volatile boolean active;
	public volatile Connection connection;
	public DataInputStream input;
	public DataOutputStream output;
	public Thread senderThread;
	public long connectTime;
	public final Runnable reader = this::read;
	private final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<>();
	
	public void sendMessage(Message message)
	{
		queue.add(message);
	}
	
	/**
	 * The sender's step: waits for the next message and sends it.
	 */
	void sendNext() throws InterruptedException, IOException
	{
		queue.take().write(output);
	}
	
	private void read()
	{
		try
		{
			while (active)
			{
				Packet packet = Packet.read(input);
				if (listener != null)
				{
					listener.onMessage(packet);
				}
			}
		}
		catch (IOException e)
		{
			// the server closed the connection, or disconnect did
		}
		finally
		{
			disconnect();
		}
	}
	
	public void disconnect()
	{
		active = false;
		connecting = false;
		if (senderThread != null)
		{
			senderThread.interrupt();
		}
		if (connection != null)
		{
			connection.close();
		}
	}
}
