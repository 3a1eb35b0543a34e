package unnamed;

public class MathUtil extends app.teleport.MathUtil {
   /**
    * From low to high, both included.
    */
   public static int random( int low, int high ) {
      return randomRange( low, high );
   }
}
