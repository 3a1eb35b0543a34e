package unnamed;

import java.io.IOException;

// sends the client's queued messages in order while it is active
public final class SendLoop implements Runnable {
   private final NetClient client;

   SendLoop( NetClient client ) {
      this.client = client;
   }

   public void run() {
      try {
         while( client.active ) {
            client.sendNext();
         }
      } catch( InterruptedException | IOException e ) {
         client.close();
      }
   }
}
