package unnamed;

import app.teleport.MessageHandler;
import app.teleport.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

// the session with the game server: the reader hands each packet from the server to the listener, and the send loop sends the queued messages in order
public final class NetClient {
   public static volatile boolean aborted;
   public static volatile MessageHandler listener;
   public volatile boolean connecting;
   public volatile boolean active;
   public DataOutputStream output;
   public Thread sender;
   public long connectTime;
   private volatile NetSocket socket;
   private DataInputStream input;
   private final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<>();
   private final Runnable reader = this::read;

   static void setSocket( NetClient client, NetSocket socket ) {
      client.socket = socket;
   }

   static NetSocket getSocket( NetClient client ) {
      return client.socket;
   }

   static void setInput( NetClient client, DataInputStream input ) {
      client.input = input;
   }

   static Runnable getReader( NetClient client ) {
      return client.reader;
   }

   static void send( NetClient client, Message message ) {
      client.queue.add( message );
   }

   // the send loop's step: waits for the next message and sends it
   void sendNext() throws InterruptedException, IOException {
      queue.take().write( output );
   }

   private void read() {
      try {
         while( active ) {
            Packet packet = Packet.read( input );
            if( listener != null ) {
               listener.onMessage( packet );
            }
         }
      } catch( IOException e ) {
         //the server closed the connection, or close() did
      } finally {
         close();
      }
   }

   public void close() {
      active = false;
      connecting = false;
      if( sender != null ) {
         sender.interrupt();
      }
      if( socket != null ) {
         socket.close();
      }
   }
}
