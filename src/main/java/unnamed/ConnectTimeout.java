package unnamed;

// if the task's client is still connecting after TIMEOUT_MILLIS, the attempt is aborted, closed and reported to the listener
public final class ConnectTimeout implements Runnable {
   static final long TIMEOUT_MILLIS = 5000L;
   private final ConnectTask task;

   ConnectTimeout( ConnectTask task ) {
      this.task = task;
   }

   public void run() {
      try {
         Thread.sleep( TIMEOUT_MILLIS );
      } catch( InterruptedException e ) {
         return;
      }
      if( task.owner.connecting ) {
         NetClient.aborted = true;
         task.owner.close();
         if( NetClient.listener != null ) {
            NetClient.listener.onConnectFailed();
         }
      }
   }
}
