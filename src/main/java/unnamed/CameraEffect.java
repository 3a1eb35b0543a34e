package unnamed;

// a triggered effect as the camera starts it
public final class CameraEffect {
   public final short id;
   public short power;

   public CameraEffect( short id ) {
      this.id = id;
   }
}
