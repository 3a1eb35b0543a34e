package unnamed;

import java.io.IOException;

// the socket to the game server; making one connects
public final class NetSocket extends app.teleport.ConnectRequest {
   public NetSocket( String host, int port ) throws IOException {
      super( host, port );
   }
}
