package unnamed;

// something that stands in the world; X, Y is the bottom centre of its box, hidden is set while a carrier holds its copy
public class Actor {
   private static final int WALK_STEP = 3;//how far an actor walks in one update
   public int id;
   public short appearance;
   public byte modelId;
   public int X;
   public int Y;
   public int width = 16;
   public int height = 24;
   public int direction;
   public byte animState;
   public int targetId = -1;
   public int targetX;
   public int velocityX;
   public int velocityY;
   public boolean mounted;
   public boolean frozen;
   public boolean collidable = true;
   public boolean hidden;
   public boolean localPlayer;
   public boolean forceVisible;
   public short headId;
   public short bodyId;
   public short legId;
   public short weaponId;
   public short wingId;
   public short mountId;

   public static int distance( int dx, int dy ) {
      return app.teleport.Entity.distance( dx, dy );
   }

   // copies the look and the direction; the appearance decides nothing more here
   public static void copyAppearance( int appearance, Actor to, Actor from ) {
      to.width = from.width;
      to.height = from.height;
      to.direction = from.direction;
      to.headId = from.headId;
      to.bodyId = from.bodyId;
      to.legId = from.legId;
      to.weaponId = from.weaponId;
      to.wingId = from.wingId;
      to.mountId = from.mountId;
   }

   public final void setDirection( int direction ) {
      this.direction = direction;
   }

   // one step toward targetX, at most WALK_STEP
   public final void computeVelocity() {
      velocityX = Math.max( -WALK_STEP, Math.min( WALK_STEP, targetX - X ) );
      velocityY = 0;
   }

   public final void moveBy( int dx, int dy ) {
      X += dx;
      Y += dy;
   }

   public void updateAnimation() {
      computeVelocity();
      moveBy( velocityX, velocityY );
   }

   public final void draw( Graphics g ) {
      paint( g, X, Y, direction, false );
   }

   // with parts, the mount's number is shown beside the box
   public final void paint( Graphics g, int x, int y, int direction, boolean withParts ) {
      g.setColor( 0xC04040 );
      g.fillRect( x - width / 2, y - height, width, height );
      if( withParts && mountId != 0 ) {
         TextFont.small.drawString( g, String.valueOf( mountId ), x + width / 2 + 2, y - height, 0 );
      }
   }
}
