package unnamed;

// the program's scroll position under this package's names: beginDrag is a drag of the pointer
public class ScrollView extends app.teleport.Scroller {
   public ScrollView( int x, int y, int width, int height, int offset, int min, int max, boolean vertical ) {
      super( x, y, width, height, offset, min, max, vertical );
   }

   public final void beginDrag() {
      handleDrag();
   }
}
