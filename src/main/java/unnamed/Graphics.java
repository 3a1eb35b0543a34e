/*
 * Wraps an AWT Graphics2D in the platform graphics for this package's drawing code.
 */
package unnamed;

import java.awt.Graphics2D;

public class Graphics extends app.teleport.Graphics {
   public Graphics( Graphics2D awt ) {
      super( awt );
   }
}
