package unnamed;

// what hides in a jar; once target is set it flies to that actor and is done there, jumping with no target it is done at once
public final class Rider {
   private static final int FLY_STEP = 8;//the most it moves in one update while flying
   private int x;
   private int y;
   public int speedX;
   public int speedY;
   public Actor target;
   public boolean jumping;
   public boolean done;

   // puts it on the floor at x, y, standing still
   public void setPosition( int x, int y ) {
      this.x = x;
      this.y = y;
      speedX = 0;
      speedY = 0;
   }

   public void update() {
      x += speedX;
      y += speedY;
      if( target != null ) {
         int dx = target.X - x;
         int dy = target.Y - target.height / 2 - y;
         done = Math.abs( dx ) <= FLY_STEP && Math.abs( dy ) <= FLY_STEP;
         speedX = Math.max( -FLY_STEP, Math.min( FLY_STEP, dx ) );
         speedY = Math.max( -FLY_STEP, Math.min( FLY_STEP, dy ) );
      }
      else if( jumping ) {
         done = true;
      }
   }

   public void paint( Graphics g ) {
      g.setColor( 0x40A0C0 );
      g.fillRect( x - 6, y - 12, 12, 12 );
   }
}
