/*
 * Shared fonts of sizes 12 and 9; every TextFont passes Font the value 0xFFFFFF along with its
 * size.
 */
package unnamed;

public class TextFont extends app.teleport.Font {
   public static final TextFont regular = new TextFont( 12 );
   public static final TextFont small = new TextFont( 9 );

   public TextFont( int size ) {
      super( size, 0xFFFFFF );
   }
}
