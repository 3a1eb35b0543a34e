/*
 * Runs a mini-game board of jars in a row: the constructor lays out and randomizes the jars,
 * attachRider hangs a rider under a jar that has not dropped, release drops one jar, update moves
 * the jars and riders each tick and draw paints them. The static endTime gates
 * MiniGameState.active, which update turns off until 1500 time units after construction and while
 * the player is away or the board is locked. MiniGameState.slots is shared state: each slot is
 * marked done once its jar has landed empty, and resetRace clears every slot after all jars stay
 * empty for more than 20 updates.
 */
package unnamed;

// Jar mini-game board: falling jars carrying riders, with a start delay
public final class JarRaceBoard {
   public static byte seed;
   private int originX;//left x
   private int originY;//top y
   private int width;
   private int height;
   private int slotWidth;
   private int slotCount;
   /**
    * Counts updates after every jar has landed empty; past 20 the race is reset.
    */
   private int idleTicks;
   private SpriteList jars;//vecJar
   /**
    * Set by release; while true, update keeps active off and drops every jar still hanging once
    * any rider is done.
    */
   private boolean locked;//drop all jars once a rider is done
   /**
    * Shared by all boards; -1 turns off the activity gating in update.
    */
   public static long endTime;
   private static SpriteData borderTile;//background border
   private static SpriteData headerImage;//header
   private static SpriteData jarEmptyImage;
   private static SpriteData jarFullImage;
   public static SpriteSheet scoreLabel;

   static {
      Static.regClass( 40 );
      initStatics();
   }

   public static void initStatics() {
      seed = 57;
   }

   public JarRaceBoard( int x, int y, int slots ) {
      // Slot flags are indexed by jar position, so slots must have at least as many entries as the
      // board has jars.
      for( int i = 0; i < MiniGameState.slots.length; i++ ) {
         MiniGameState.slots[i].done = false;
      }
      slotCount = slots;
      slotWidth = 40;
      // The board is centered on x and sits above y. For example 3 slots at x 100 give width 125
      // and originX 38.
      width = slotCount * slotWidth + 5;
      originX = x - width / 2;
      height = 100;
      originY = y - height;
      jars = new SpriteList( "vecJar" );
      for( int i = 0; i < slotCount; i++ ) {
         Jar jar = new Jar();
         jar.variant = MathUtil.random( 5 );
         // Even variants hang 8 pixels lower, and draw picks their image by the same parity.
         if( jar.variant % 2 == 0 ) {
            jar.y = originY + 33 + 8;
         }
         else {
            jar.y = originY + 33;
         }
         // Reduces to originX + 22 + 40 * i, so with originX 38 the jars sit at x 60, 100 and 140.
         jar.x = originX + ( slotWidth - 10 ) / 2 + slotWidth * i - 3 + 10;
         jar.falling = false;
         jar.landed = false;
         // Ticks a jar waits after being released before it starts to fall, so jars in a drop do
         // not move in step.
         jar.delay = MathUtil.random( 15 );
         jar.restTick = -1;//not resting yet
         jars.add( jar );
      }
      locked = false;
      endTime = GameState.currentTime + 1500;
      idleTicks = 0;
   }

   public final void attachRider( short index, Rider rider, Actor target ) {
      Jar jar = (Jar) jars.get( index );
      if( jar != null && !jar.falling ) {
         //place character below the jar
         rider.setPosition( jar.x, originY + height );
         jar.rider = rider;
         jar.target = target;
      }
   }

   public final void release( int index, boolean lock ) {
      Jar jar = (Jar) jars.get( index );
      if( jar != null && !jar.falling ) {
         //drop
         jar.falling = true;
      }
      // Assigned even when the jar was already falling or missing.
      locked = lock;
   }

   public static void resetRace() {
      //game over: release the player and the slots
      Camera.player.busy = false;
      MiniGameState.active = true;
      if( MiniGameState.pending != null ) {
         MiniGameState.pending = null;
      }
      for( int i = 0; i < MiniGameState.slots.length; i++ ) {
         MiniGameState.slots[i].done = false;
      }
   }

   public final void update() {
      if( endTime != -1 ) {
         if( GameState.currentTime - endTime > 0 ) {
            //delay passed
            MiniGameState.active = true;
         }
         else {
            //countdown
            MiniGameState.active = false;
         }
         // Within a 20 pixel margin on both sides the player counts as near the board.
         if( Camera.player.X < originX - 20 || Camera.player.X > originX + width + 20 || locked ) {//player away from the board
            MiniGameState.active = false;
         }
      }
      int passed = 0;
      for( int i = 0; i < jars.size(); i++ ) {
         Jar jar = (Jar) jars.get( i );
         if( jar != null ) {
            if( jar.falling ) {
               // Falling stays true after landing, so ticks keeps counting; the rest timer below
               // relies on this.
               jar.ticks++;
               if( jar.ticks > jar.delay ) {
                  // Each tick past the delay adds one to the speed, so the fall accelerates until
                  // the jar is clamped to the bottom edge.
                  jar.velocity++;//velocity += gravity
                  jar.y += jar.velocity;//position += velocity
                  if( jar.y >= originY + height ) {
                     //hit ground
                     jar.y = originY + height;
                     if( !jar.landed ) {
                        jar.landed = true;
                     }
                  }
               }
            }
            if( jar.landed ) {
               if( jar.rider != null ) {
                  jar.rider.update();
                  if( jar.rider.speedX == 0 && jar.rider.speedY == 0 ) {
                     // The first still tick is remembered; more than 20 ticks later the rider
                     // jumps, and gets a target and upward speed only if one was attached.
                     if( jar.restTick == -1 ) {
                        jar.restTick = jar.ticks;
                     }
                     else if( jar.ticks - jar.restTick > 20 ) {
                        //resting for more than 20 ticks
                        if( !jar.rider.jumping ) {
                           jar.rider.jumping = true;
                           if( jar.target != null ) {
                              jar.rider.target = jar.target;
                              jar.rider.speedY = -10;
                           }
                        }
                     }
                  }
                  if( jar.rider.done ) {
                     jar.rider = null;
                     // When the board is locked, the first rider that finishes releases all the
                     // other jars at once.
                     if( locked ) {
                        //drop every remaining jar
                        for( int j = 0; j < jars.size(); j++ ) {
                           Jar other = (Jar) jars.get( j );
                           if( other != null && !other.falling ) {
                              other.falling = true;
                           }
                        }
                     }
                  }
               }
               // Counted only for landed jars, so a jar that is still hanging never counts as
               // passed.
               if( jar.rider == null ) {
                  //jar is empty
                  passed++;
                  MiniGameState.slots[i].done = true;
               }
               // passed can reach the jar count only at the last jar, when every jar has landed
               // empty in this pass.
               if( passed >= jars.size() ) {
                  //race completed
                  idleTicks++;
                  if( idleTicks > 20 ) {
                     resetRace();
                  }
               }
            }
         }
      }
   }

   public final void draw( Graphics g ) {
      //border
      if( borderTile != null ) {
         //corners
         g.drawRegion( borderTile, 0, 0, 15, 15, 0, originX, originY, 0 );
         g.drawRegion( borderTile, 0, 0, 15, 15, 2, originX + width - 15, originY, 0 );
         //top side
         int count = ( width - 30 ) / 15;
         if( ( width - 30 ) % 15 != 0 ) {
            count++;
         }
         for( int i = 0; i < count; i++ ) {
            // The last tile is placed at width - 30, overlapping the previous one, so the row ends
            // flush against the right corner even when the span is not a multiple of 15.
            if( i == count - 1 ) {//last tile ends at the right corner
               g.drawRegion( borderTile, 0, 30, 15, 15, 0, originX + width - 30, originY, 0 );
            }
            else {
               g.drawRegion( borderTile, 0, 30, 15, 15, 0, originX + ( i + 1 ) * 15, originY, 0 );
            }
         }
         //left and right sides
         count = ( height - 15 ) / 15;
         if( ( height - 15 ) % 15 != 0 ) {
            count++;
         }
         for( int i = 0; i < count; i++ ) {
            if( i == count - 1 ) {
               g.drawRegion( borderTile, 0, 15, 15, 15, 0, originX, originY + height - 15, 0 );
               g.drawRegion( borderTile, 0, 15, 15, 15, 2, originX + width - 15, originY + height - 15, 0 );
            }
            else {
               g.drawRegion( borderTile, 0, 15, 15, 15, 0, originX, originY + ( i + 1 ) * 15, 0 );
               g.drawRegion( borderTile, 0, 15, 15, 15, 2, originX + width - 15, originY + ( i + 1 ) * 15, 0 );
            }
         }
      }
      else {
         borderTile = SpriteData.load( "/interface/dapnieu_0.png" );
      }
      //header
      if( headerImage != null ) {
         g.drawRegion( headerImage, 0, 0, headerImage.width(), headerImage.height(), 0, originX + width / 2, originY + 4, 33 );
      }
      else {
         headerImage = SpriteData.load( "/interface/dapnieu_1.png" );
      }
      if( scoreLabel != null ) {
         for( int i = 0; i < jars.size(); i++ ) {
            Jar jar = (Jar) jars.get( i );
            if( jar != null ) {
               // Frame 1 of the 21 by 11 sheet marks a landed jar, frame 0 one still hanging.
               int frame = 0;
               if( jar.landed ) {
                  frame = 1;
               }
               scoreLabel.drawFrame( frame, jar.x, jar.y, 0, 33, g );
               if( !jar.landed ) {
                  SpriteData image = null;
                  if( jar.variant % 2 == 0 ) {
                     if( jarFullImage != null ) {
                        image = jarFullImage;
                     }
                     else {
                        jarFullImage = SpriteData.load( "/interface/dapnieu_4.png" );
                     }
                  }
                  else {
                     if( jarEmptyImage != null ) {
                        image = jarEmptyImage;
                     }
                     else {
                        jarEmptyImage = SpriteData.load( "/interface/dapnieu_3.png" );
                     }
                  }
                  if( image != null ) {
                     g.drawRegion( image, 0, 0, image.width(), image.height(), 0, jar.x, jar.y - 8, 33 );
                  }
                  //number or name
                  TextFont font = TextFont.regular;
                  // Touch mode always shows the 1-based number; otherwise a name from labels is
                  // used when one exists for that index, in a smaller font for more than 5 jars.
                  String label = String.valueOf( i + 1 );
                  if( !GameState.touchMode ) {
                     if( i < MiniGameState.labels.length ) {
                        label = MiniGameState.labels[i];
                     }
                     if( jars.size() > 5 ) {
                        font = TextFont.small;
                     }
                  }
                  font.drawString( g, label, jar.x, jar.y - 7, 2 );
               }
               else {
                  //landed: draw the rider
                  if( jar.rider != null ) {
                     jar.rider.paint( g );
                  }
               }
            }
         }
      }
      else {
         scoreLabel = new SpriteSheet( SpriteData.load( "/interface/dapnieu_2.png" ), 21, 11 );
      }
   }

   public static void clears() {
      // Resets statics. Images reload on the next draw. seed becomes 0 here, while initStatics sets
      // 57.
      seed = 0;
      endTime = 0;
      borderTile = null;
      headerImage = null;
      jarEmptyImage = null;
      jarFullImage = null;
      scoreLabel = null;
   }
}
