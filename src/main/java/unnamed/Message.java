package unnamed;

// a packet under this package's name
public class Message extends app.teleport.Packet {
   public Message( byte command ) {
      super( command );
   }
}
