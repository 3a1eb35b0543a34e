package unnamed;

// Manages timed effect instances: spawns, updates, draws and triggers them
public final class EffectManager extends GameObject {
   private short effectId;//effect id
   private short power;//effect power for the camera effect
   public int posX;//effect screen pos
   private int posY;
   private int radius;//effect radius
   private int age;//effect update counter
   private byte state;//0 = drawing, 1 = triggered
   public static SpriteList effects;//list of live effects
   private Actor sprite;//associated sprite
   private boolean finished;//triggered, removed on the next update

   static {
      Static.regClass( 39 );
      initStatics();
   }

   public static void initStatics() {
      effects = new SpriteList();
   }

   private EffectManager( short typeID, short power, Actor sprite, int x, int y, int radius ) {
      this.effectId = typeID;
      this.power = power;
      this.sprite = sprite;
      posX = x;
      posY = y;
      this.radius = radius;
      finished = false;
      state = 0;
   }

   public final void tick() {
      //age up
      age++;
      // age runs 0..2000 and then wraps to 0.
      if( age > 2000 ) {
         //reset to avoid overflow
         age = 0;
      }
   }

   public final void draw( Graphics g ) {
      //draw gfx
      if( state == 0 ) {
         // Drawn only while state is 0. Once triggered, the effect stops drawing.
         drawAt( g, posX, posY, radius );
      }
   }

   public static void spawn( short typeID, short power, Actor sprite, int x, int y, int radius ) {
      EffectManager effect = new EffectManager( typeID, power, sprite, x, y, radius );
      effects.add( effect );
   }

   public static void updateAll() {
      for( int i = 0; i < effects.size(); i++ ) {
         EffectManager fx = (EffectManager) effects.get( i );
         if( fx != null ) {
            fx.tick();
            // finished is set only in trigger, so an effect leaves the list only after it is
            // triggered.
            if( fx.finished ) {
               //remove ended effect, and read the same index again for the one moved into it
               effects.remove( fx );
               i--;
            }
         }
      }
   }

   public static void drawAll( Graphics g ) {
      for( int i = 0; i < effects.size(); i++ ) {
         EffectManager fx = (EffectManager) effects.get( i );
         if( fx != null ) {
            fx.draw( g );
         }
      }
   }

   /**
    * Every live effect with this id is triggered. Each one starts its camera effect at most once.
    */
   public static void trigger( short typeID, byte state ) {
      for( int i = 0; i < effects.size(); i++ ) {
         EffectManager fx = (EffectManager) effects.get( i );
         if( fx == null || fx.effectId != typeID ) {
            continue;
         }
         // Set before the finished check, so repeated triggers still keep it hidden.
         fx.state = 1;
         if( fx.finished ) {
            //already triggered
            continue;
         }
         fx.finished = true;
         CameraEffect ce = new CameraEffect( typeID );
         ce.power = fx.power;
         Camera.startEffect( typeID, ce, fx.sprite, new SpriteList(), fx.posX, fx.posY, fx.radius );
      }
   }

   public static void clearAll() {
      effects.clear();
   }

   public static void clears() {
      effects = null;
   }
}
