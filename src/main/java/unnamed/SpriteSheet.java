package unnamed;

// equal frames cut from one picture
public class SpriteSheet extends app.teleport.SpriteSheet2 {
   public SpriteSheet( SpriteData image, int frameWidth, int frameHeight ) {
      super( image, frameWidth, frameHeight );
   }
}
