/*
 * Wraps an app.teleport.Image: load reads the path with Image.load and wraps its nativeImage
 * again, and width and height forward to getWidth and getHeight.
 */
package unnamed;

import java.awt.image.BufferedImage;

// a picture loaded from the resources
public class SpriteData extends app.teleport.Image {
   public SpriteData( BufferedImage image ) {
      super( image );
   }

   public static SpriteData load( String path ) {
      return new SpriteData( app.teleport.Image.load( path ).nativeImage );
   }

   public final int width() {
      return getWidth();
   }

   public final int height() {
      return getHeight();
   }
}
