package unnamed;

public final class ConnectTask implements Runnable {
   private final String host;//hostname or IP address to connect to
   private final int port;//server tcp port
   final NetClient owner;

   ConnectTask( NetClient owner, String host, int port ) {
      this.owner = owner;
      this.host = host;
      this.port = port;
   }

   public final void run() {
      //open the socket, start reader and sender threads, then send the opening message
      NetClient.aborted = false;
      new Thread( new ConnectTimeout( this ) ).start();
      this.owner.connecting = true;
      Thread.currentThread().setPriority( Thread.MIN_PRIORITY );
      this.owner.active = true;
      try {
         NetClient.setSocket( this.owner, new NetSocket( this.host, this.port ) );
         NetClient.setInput( owner, NetClient.getSocket( owner ).openInput() );
         this.owner.output = NetClient.getSocket( owner ).openOutput();
         new Thread( NetClient.getReader( this.owner ) ).start();
         this.owner.sender = new Thread( new SendLoop( this.owner ) );
         this.owner.sender.start();
         this.owner.connectTime = System.currentTimeMillis();
         //send the opening message
         NetClient.send( owner, new Message( (byte) -27 ) );
         // Cleared only on success. After a failure, connecting stays true.
         this.owner.connecting = false;
         return;
      } catch( Exception ex ) {
         try {
            // Wait before reporting. If aborted is set during the wait, nothing is closed or
            // reported.
            Thread.sleep( 500L );
         } catch( InterruptedException ignored ) {
         }
         if( NetClient.aborted ) {
            return;
         }
         // The connection is closed; without a listener the failure is not reported.
         this.owner.close();
         if( NetClient.listener != null ) {
            NetClient.listener.onConnectFailed();
         }
         return;
      }
   }
}
