/*
 * Plays a short scripted teleport scene for one actor: the real actor is hidden while a copy
 * (linkedActor) is carried by a moving sprite whose position is baseX/baseY. Stage 0 sends the
 * sprite to the actor, lets the copy reach a trail point, then carries it off toward a screen-side
 * exit. Stage 1 brings the copy in from the edge, drops it at the actor's recorded spot, and then
 * shows the real actor again. The constructor sets the start point, goal and per-tick steps; the
 * caller then calls update once per tick and draw once per frame until finished turns true. The
 * static lists hold running effects; the constructor removes any older effect for the same actor
 * id, but only addActive or addGodbird put an effect into a list.
 */
package unnamed;

public final class TeleportEffect {
   /**
    * Effects of kinds 0 and 1, keyed by actorId; removeActive clears older entries for an actor
    * when a new effect of those kinds is built.
    */
   public static SpriteList activeEffects;
   /**
    * Effects of kind 2, kept apart so the constructor can count them when it picks that kind's
    * speed.
    */
   public static SpriteList godbirdEffects;
   /**
    * 0 starts the sprite at the left screen side and 1 at the right; a mounted copy overrides it
    * from its own direction.
    */
   private byte facing;
   /**
    * 0, 1 or 2; picks the sprite sheets, the offsets, the motion rules and which static list is
    * cleared.
    */
   private byte kind;
   /**
    * 0 carries the copy away from the actor's place, 1 carries it in and drops it at the actor's
    * place.
    */
   private byte stage;
   public static SpriteSheet sheetBack;
   public static SpriteSheet sheetFront;
   public static SpriteSheet sheetSide;
   public static SpriteSheet sheetStatic;
   private int actorId;
   /**
    * Current position of the carrying sprite; update adds stepX/stepY here, and draw uses it as
    * the sheet anchor.
    */
   private int baseX;
   private int baseY;
   /**
    * Point the sprite is heading to; it is replaced with the exit point once the copy is picked up
    * or dropped.
    */
   private int goalX;
   private int goalY;
   private int facingDir;
   private int frameIndex;
   private int tick;
   private int stepX;
   private int stepY;
   private int speed;
   /**
    * Point where the copy stands or is held; for kind 0 the sprite's goal is this point minus
    * offsetX/offsetY.
    */
   private int trailX;
   private int trailY;
   private int frameOffset;
   /**
    * Offset from the sprite to the point where the copy is held.
    */
   private int offsetX;
   private int offsetY;
   /**
    * Owner's position at construction, recorded only in stage 1, and used as the landing spot.
    */
   private int actorX;
   private int actorY;
   /**
    * Copy of the owner that is drawn and moved while owner.hidden is true.
    */
   private Actor linkedActor;
   public Actor owner;
   public boolean finished;
   /**
    * Set when the owner is the local player; only then do the effect's finish steps touch
    * Controls.locked and Camera.following.
    */
   private boolean flagged;
   /**
    * Deadline in GameState.currentTime units, 5000 past construction; update compares it by
    * subtraction and forces the end or the swap back once it has passed.
    */
   private long expireTime;
   private int frameTimer;
   private int cycleLength;
   /**
    * Marks the carrying phase; in stage 0 it turns true when the copy is picked up, and in stage 1
    * it starts true and turns false at the drop.
    */
   private boolean waiting;
   /**
    * Ticks counted after a mounted copy is dropped; past 20 the real actor takes its place.
    */
   private int waitCount;
   public static SpriteData spriteData;

   static {
      Static.regClass(61);
      // initStatics can be called again to rebuild the lists, for example after clears.
      initStatics();
   }

   public static void initStatics() {
      activeEffects = new SpriteList("vTeleport");
      godbirdEffects = new SpriteList("vTeleport_GODBIRD");
   }

   /**
    * With a null owner only kind, facing, stage and expireTime are set, and every other field
    * keeps its default.
    */
   public TeleportEffect(byte kind, byte facing, Actor owner, byte stage) {
      this.kind = kind;
      this.expireTime = GameState.currentTime + 5000L;
      this.facing = facing;
      this.stage = stage;
      if (owner != null) {
         this.actorId = owner.id;
         // Drops any effect already listed for this actor in the list that matches this kind, so
         // one actor has at most one entry per list once the caller adds this one.
         if(this.kind == 2)removeGodbird(actorId);else removeActive(actorId);
         // The real actor disappears here; each end path of update or the off-screen check sets
         // hidden back to false.
         owner.hidden = true;
         if (owner.localPlayer) {
            flagged = true;
         }

         this.owner = owner;
         // Kind 2 builds the copy from the owner's model id; the other kinds build a Player and
         // copy the owner's appearance onto it.
         if(this.kind == 2)linkedActor = ActorFactory.create(owner.id, owner.modelId, owner.X, owner.Y);else {
         this.linkedActor = new Player(owner.id, owner.appearance, owner.headId, owner.bodyId, owner.X, owner.Y);
         Actor.copyAppearance(this.linkedActor.appearance, this.linkedActor, owner);}

         this.linkedActor.mounted = this.owner.mounted;
         this.linkedActor.targetId = -1;
         // The copy follows the effect and must not block or be blocked by other actors.
         this.linkedActor.collidable = false;
         if (this.linkedActor.mounted) {
            this.linkedActor.frozen = true;
            // A mounted copy keeps its own facing: direction 0 gives facing 0, and any other
            // direction gives facing 1. The local parameter is also reassigned, because baseX
            // below reads it.
            facing = this.linkedActor.direction == 0 ? 0 : (byte) 1;
            this.facing = facing;
         }

         if (stage == 1) {
            actorX = this.owner.X;
            actorY = this.owner.Y;
         }

         // Facing 0 starts at the viewport's left edge; facing 1 starts 10 pixels beyond the right
         // edge, for example at anchor x 100 and width 240 that is 350. Either way the start is 10
         // pixels above the viewport top.
         baseX = facing == 0 ? Viewport.anchor.x : Viewport.anchor.x + com.team.sttt.Main.screenWidth + 10;
         baseY = Viewport.anchor.y - 10;
         speed = 5;
         if(this.kind == 2){
        	 // Kind 2 starts 40 pixels beside the owner instead of at the screen side, and moves
        	 // faster, at 9 once more than 10 such effects are listed.
        	 baseX = facing == 0 ? this.owner.X -40 :this.owner.X+40 ; 
        	 speed = 7;
        	 if(godbirdEffects.size()>10)speed = 9;
         }
         // Converts facing 0 or 1 into the direction value 0 or 2 that the sheets and setDirection
         // take.
         facingDir = facing == 0 ? 0 : 2;
         if (kind == 0) {
            if (this.linkedActor.mounted) {
               offsetX = 0;
               offsetY = 15;
            } else {
               offsetX = facing == 0 ? 6 : -6;
               // An unmounted copy hangs from the sprite by the height of spriteData's image, less
               // 4, and 6 pixels toward the direction of travel.
               offsetY = SpriteData.heightOf(spriteData.nativeImage) - 4;
            }

            if (stage == 0) {
               trailY = this.linkedActor.Y;
               if (!this.linkedActor.mounted) {
                  // The search starts a random 20 to 30 pixels ahead of the actor and walks back
                  // toward it until a walkable spot turns up. If none does, the loop ends at shift
                  // 0, the actor's own X.
                  int maxShift = MathUtil.random(20, 30);

                  for (int shift = maxShift; shift >= 0; --shift) {
                     trailX = this.linkedActor.X + shift * (facingDir == 2 ? -1 : 1);
                     if (GameState.map.isWalkable(trailX, trailY)) {
                        break;
                     }
                  }

                  // Keeps the spot at least 16 pixels inside the left and the right map edge.
                  if (trailX < 16) {
                     trailX = 16;
                  }

                  if (trailX > GameState.map.width - 16) {
                     trailX = GameState.map.width - 16;
                  }
               } else {
                  trailX = this.linkedActor.X;
               }

               // Sets the sprite's goal so that base plus offset lands on the trail point; with
               // trailX 120 and offsetX 6, goalX is 114.
               goalX = trailX - offsetX;
               goalY = trailY - offsetY;
               waiting = false;
            } else if (stage == 1) {
               waiting = true;
               if (!this.linkedActor.mounted) {
                  // In stage 1 the copy starts out at the carry point near the start position, 5
                  // pixels above trailY, just as update places it while carrying.
                  trailX = baseX - offsetX;
                  trailY = baseY + offsetY + 3;
                  this.linkedActor.X = trailX;
                  this.linkedActor.Y = trailY - 5;
                  int maxShift = MathUtil.random(20, 30);

                  // The landing spot is the carry point, goal + offsetX, at actorY.
                  for (int shift = maxShift; shift >= 0; --shift) {
                     goalX = actorX + offsetX + shift * (facingDir == 2 ? 1 : -1);
                     if (GameState.map.isWalkable(goalX + offsetX, actorY)) {
                        break;
                     }
                  }
               } else {
                  trailX = baseX - offsetX;
                  trailY = baseY + offsetY + 3;
                  this.linkedActor.X = trailX;
                  this.linkedActor.Y = trailY - 5;
                  // A mounted copy is set down at the recorded X with no walkable search.
                  goalX = actorX;
               }

               goalY = actorY - offsetY;
            }
         } else if (kind == 1) {
            offsetX = 12;
            offsetY = 25;
            if (stage == 0) {
               if (this.linkedActor.mounted) {
                  // Kind 1 stage 0: a mounted copy gets a goal 10 pixels behind it. An unmounted
                  // one gets a goal 15 pixels ahead and a trail point 12 further on; with X 200
                  // facing right, goalX is 215 and trailX 227. Either way the goal is 30 pixels
                  // below the copy.
                  goalX = this.linkedActor.X + 10 * (facingDir == 2 ? 1 : -1);
                  trailX = this.linkedActor.X;
               } else {
                  goalX = this.linkedActor.X + 15 * (facingDir == 2 ? -1 : 1);
                  trailX = goalX + offsetX * (facingDir == 2 ? -1 : 1);
               }

               goalY = this.linkedActor.Y + 30;
               trailY = this.linkedActor.Y;
               waiting = false;
            } else if (stage == 1) {
               waiting = true;
               // Kind 1 stage 1 places the copy at the carry point that update keeps it on while
               // waiting is true.
               this.linkedActor.X = baseX + offsetX * (facingDir == 2 ? -1 : 1);
               this.linkedActor.Y = baseY - offsetY + riderOffset();
               goalX = actorX;
               goalY = actorY + 30;
            }
         } else if (kind == 2) {
             offsetX = 0;
             offsetY = 0;
             if (stage == 0) {
                goalX = this.linkedActor.X;
                trailX = this.linkedActor.X;
                // Kind 2 aims the sprite at the top of the copy, one copy height above its Y.
                goalY = this.linkedActor.Y-this.linkedActor.height;
                trailY = this.linkedActor.Y;
                waiting = false;
             } else if (stage == 1) {
                waiting = true;
                this.linkedActor.X = baseX + offsetX * (facingDir == 2 ? -1 : 1);
                this.linkedActor.Y = baseY - offsetY + riderOffset();
                goalX = actorX;
                goalY = actorY-this.linkedActor.height;
             }
          }
         // The start-to-goal step must be set before the visibility check, because update relies
         // on stepX and stepY from the first tick.
         this.setVelocity(baseX, baseY, goalX, goalY, speed);
         boolean visible = true;
         // Visible means the owner is the local player, lies inside the camera box built from its
         // width and height (box bottom at Y), or has forceVisible set.
         if (!this.owner.localPlayer && !Camera.isVisible(this.owner.X - this.owner.width / 2, this.owner.Y - this.owner.height, this.owner.width, this.owner.height) && !this.owner.forceVisible) {
            visible = false;
         }

         // Off-screen teleports of other actors finish at once.
         if (!visible) {
            this.finished = true;
            stepX = 0;
            stepY = 0;
            // Hands the copy's facing back to the owner, since the copy may have been turned in
            // this constructor.
            this.owner.setDirection(this.linkedActor.direction);
            this.owner.hidden = false;
            this.owner.frozen = false;
            if (this.flagged) {
               Controls.locked = false;
               Camera.following = true;
            }
         }

      }
   }

   private static void removeActive(int id) {
      // After a removal, the index steps back so the element that slid into this slot is checked
      // too; with entries A,B for id 7, removing A at 0 lets B, now at 0, still be found.
      for(int index = 0; index < activeEffects.size(); ++index) {
         TeleportEffect effect;
         if ((effect = (TeleportEffect)activeEffects.get(index)) != null && effect.actorId == id) {
            activeEffects.remove(effect);
            --index;
         }
      }

   }
   private static void removeGodbird(int id) {
	      for(int index = 0; index < godbirdEffects.size(); ++index) {
	    	  TeleportEffect effect;
	         if ((effect = (TeleportEffect)godbirdEffects.get(index)) != null && effect.actorId == id) {
	            godbirdEffects.remove(effect);
	            --index;
	         }
	      }

	   }
   /**
    * The caller adds a built effect here for kinds 0 and 1; the constructor itself never does.
    */
   public static void addActive(TeleportEffect effect) {
      activeEffects.add(effect);
   }
   /**
    * Kind 2 counterpart of addActive; its size sets that kind's speed in later constructors.
    */
   public static void addGodbird(TeleportEffect effect) {
	      godbirdEffects.add(effect);
	   }
   // Vertical shift of the carried actor for the current animation frame.
   private int riderOffset() {
      byte offset = 0;
      // Kind 1 always gives -4; kinds 0 and 2 give -2 on frames 1 and 2 while carrying, and 0
      // otherwise; any other kind gives 0.
      if(kind!=0&&kind!=2){
    	  if(kind == 1)offset = -4;
      }else
      if (waiting) {
         if (frameIndex == 1) {
            offset = -2;
         } else if (frameIndex == 2) {
        	 offset = -2;
         }
      }
      return offset;
   }

   public final void draw(Graphics g) {
      if (kind == 0) {
         // Kind 0 draws in layers: the back sheet lowered by frameOffset, then the copy and, if
         // unmounted, spriteData at the trail point, then the front sheet on frame 2, so at that
         // frame the copy sits between the two sheets.
         sheetBack.drawFrame(frameIndex, baseX, baseY + frameOffset, facingDir, 33, g);
         // The copy is drawn only while the owner is hidden, so after the swap back only the sheet
         // remains.
         if (this.linkedActor != null && this.owner.hidden) {
            this.linkedActor.draw(g);
            if (!this.linkedActor.mounted) {
               g.drawImage(spriteData, trailX, trailY, 33);
            }
         }

         if (frameIndex == 2) {
            sheetFront.drawFrame(0, baseX, baseY + frameOffset, facingDir, 33, g);
         }
      } else if (kind == 1) {
    	 // Kind 1 cycles its sheet from tick alone, one frame per 3 ticks, and ignores frameIndex.
    	 sheetSide.drawFrame(tick / 3 % sheetSide.frameCount, baseX, baseY, facingDir, 33, g);
         if (this.linkedActor != null && this.owner.hidden) {
            this.linkedActor.draw(g);
         }
      }else if (kind == 2) {
     	// Kind 2 uses frameIndex, which advanceFrame bounds by sheetBack's frame count and not by
     	// this sheet's.
     	sheetStatic.drawFrame(frameIndex, baseX, baseY, facingDir, 33, g);
         if (this.linkedActor != null && this.owner.hidden) {
            this.linkedActor.draw(g);
         }
      }

   }

   public final void update() {
      if (kind == 0) {
         if (sheetBack != null) {
            ++tick;
            // The base moves by the step here, and moveTowards below adds it again unless it snaps
            // to the goal, so the effective pace is up to two steps per tick.
            baseX += stepX;
            baseY += stepY;
            if (this.linkedActor != null && this.owner.hidden && this.linkedActor.mounted) {
               this.linkedActor.animState = 9;
            }

            switch(stage) {
               case 0:
                  // Once the deadline passes, stage 0 ends at once, even mid-flight.
                  if (GameState.currentTime - this.expireTime > 0L) {
                     stepY = 0;
                     stepX = 0;
                     this.finished = true;
                     if (this.flagged) {
                        Controls.locked = false;
                        Camera.following = true;
                     }
                  }

                  if (this.flagged && !this.finished) {
                     Camera.following = false;
                  }

                  // While stage 0 runs, the camera target is pinned to the viewport anchor.
                  Camera.targetX = Viewport.anchor.x;
                  Camera.targetY = Viewport.anchor.y;
                  if (!this.linkedActor.mounted) {
                     this.linkedActor.setDirection(facingDir);
                  }

                  if (!this.waiting) {
                     this.moveTowards(goalX, goalY);
                     // Arrival is a 5-pixel box on both axes; the exit goal is the opposite screen
                     // side (facing 1 heads to anchor.x), 30 pixels above the viewport top.
                     if (MathUtil.abs(baseX - goalX) <= 5 && MathUtil.abs(baseY - goalY) <= 5) {
                        stepX = 0;
                        stepY = 0;
                        this.waiting = true;
                        goalX = facing == 1 ? Viewport.anchor.x : Viewport.anchor.x + com.team.sttt.Main.screenWidth;
                        goalY = Viewport.anchor.y - 30;
                        this.setVelocity(baseX, baseY, goalX, goalY, speed);
                     }

                     this.tickFrameTimer();
                     if (!this.linkedActor.mounted) {
                        // The copy walks to the trail point through its own velocity until within
                        // 5 pixels, then is snapped 5 pixels above trailY, the same height used
                        // when carried.
                        if (MathUtil.abs(this.linkedActor.X - trailX) > 5) {
                           this.linkedActor.targetX = trailX;
                           this.linkedActor.computeVelocity();
                           this.linkedActor.moveBy(this.linkedActor.velocityX, this.linkedActor.velocityY);
                        } else {
                           this.linkedActor.X = trailX;
                           this.linkedActor.Y = trailY - 5;
                        }
                     } else {
                        this.linkedActor.X = trailX;
                        this.linkedActor.Y = trailY;
                     }
                  } else {
                     this.moveTowards(goalX, goalY);
                     // On the way out only Y is tested, so the effect ends when the sprite reaches
                     // the exit height even if X still lags.
                     if (MathUtil.abs(baseY - goalY) <= 5) {
                        stepX = 0;
                        stepY = 0;
                        this.finished = true;
                        if (this.flagged) {
                           Controls.locked = false;
                           Camera.following = true;
                        }
                     } else {
                        this.tickFrameSlow();
                        // Keeps the copy on the carry point each tick, bobbing by riderOffset.
                        trailX = baseX + offsetX;
                        trailY = baseY + offsetY + this.riderOffset();
                        this.linkedActor.X = trailX;
                        this.linkedActor.Y = trailY - 5;
                     }
                  }
                  break;
               case 1:
                  // Past the deadline, stage 1 swaps the real actor back in but does not set
                  // finished; that waits for the sprite to reach the exit height.
                  if (GameState.currentTime - this.expireTime > 0L) {
                     this.owner.setDirection(this.linkedActor.direction);
                     this.linkedActor.hidden = true;
                     this.owner.hidden = false;
                     this.owner.frozen = false;
                  }

                  if (this.waiting) {
                     this.linkedActor.setDirection(facingDir);
                     this.tickFrameTimer();
                     this.moveTowards(goalX, goalY);
                     trailX = baseX + offsetX;
                     trailY = baseY + offsetY + this.riderOffset();
                     this.linkedActor.X = trailX;
                     this.linkedActor.Y = trailY - 5;
                     // At the landing spot the copy is released onto the recorded Y, the sprite
                     // turns toward the exit, and waitCount restarts for the mounted wait.
                     if (MathUtil.abs(baseX - goalX) <= 5 && MathUtil.abs(baseY - goalY) <= 5) {
                        stepX = 0;
                        stepY = 0;
                        this.waiting = false;
                        goalX = facing == 1 ? Viewport.anchor.x : Viewport.anchor.x + com.team.sttt.Main.screenWidth;
                        goalY = Viewport.anchor.y - 30;
                        this.setVelocity(baseX, baseY, goalX, goalY, speed);
                        trailY = actorY;
                        this.linkedActor.Y = actorY;
                        this.waitCount = 0;
                     }
                  } else {
                     this.moveTowards(goalX, goalY);
                     if (MathUtil.abs(baseY - goalY) <= 5) {
                        stepX = 0;
                        stepY = 0;
                        if (this.flagged) {
                           Camera.following = true;
                        }

                        // finished is only set once the owner is visible again; while the copy is
                        // still being handed over, the loop keeps running with a zero step.
                        if (!this.owner.hidden) {
                           this.finished = true;
                           return;
                        }
                     }

                     this.tickFrameSlow();
                     if (this.owner.hidden) {
                        if (!this.linkedActor.mounted) {
                           // An unmounted copy walks to the recorded X and the swap happens within
                           // 5 pixels; a mounted one swaps after more than 20 ticks, so on the
                           // 21st.
                           if (MathUtil.abs(this.linkedActor.X - actorX) > 5) {
                              this.linkedActor.targetX = actorX;
                              this.linkedActor.computeVelocity();
                              this.linkedActor.moveBy(this.linkedActor.velocityX, this.linkedActor.velocityY);
                           } else {
                              this.owner.setDirection(this.linkedActor.direction);
                              this.linkedActor.hidden = true;
                              this.owner.hidden = false;
                              this.owner.frozen = false;
                           }
                        } else {
                           ++this.waitCount;
                           if (this.waitCount > 20) {
                              this.owner.setDirection(this.linkedActor.direction);
                              this.linkedActor.hidden = true;
                              this.owner.hidden = false;
                              this.owner.frozen = false;
                           }
                        }
                     }
                  }
               default:
            }
         }
      } else if (kind == 1) {
         if (sheetSide != null) {
        	++tick;
            baseX += stepX;
            baseY += stepY;
            // Kind 1 animates the copy itself only while it is not being carried.
            if (this.linkedActor != null && this.owner.hidden) {
               if (!this.waiting) {
                  this.linkedActor.updateAnimation();
               }

               if (this.linkedActor.mounted) {
                  this.linkedActor.animState = 9;
               }
            }

            switch(stage) {
            case 0:
                if (GameState.currentTime - this.expireTime > 0L) {
                   stepY = 0;
                   stepX = 0;
                   this.finished = true;
                   if (this.flagged) {
                      Controls.locked = false;
                      Camera.following = true;
                   }
                }

                if (this.flagged && !this.finished) {
                   Camera.following = false;
                }

                Camera.targetX = Viewport.anchor.x;
                Camera.targetY = Viewport.anchor.y;
                if (this.linkedActor.mounted) {
                	this.linkedActor.setDirection(facingDir);
                }

                if (!this.waiting) {
                   this.moveTowards(goalX, goalY);
                   if (MathUtil.abs(baseX - goalX) <= 5 && MathUtil.abs(baseY - goalY) <= 5) {
                	   // The pick-up waits until an unmounted copy is at trailX: the base has
                	   // already stopped on its goal, and the copy walks the rest through its own
                	   // velocity.
                	   boolean arrived = false;
                	   if (!this.linkedActor.mounted) {
                          if (this.linkedActor.X != trailX) {
                             if (MathUtil.abs(this.linkedActor.X - trailX) > 5) {
                                this.linkedActor.targetX = trailX;
                                this.linkedActor.computeVelocity();
                                this.linkedActor.moveBy(this.linkedActor.velocityX, this.linkedActor.velocityY);
                             } else {
                            	 arrived = true;
                                stepX = 0;
                                stepY = 0;
                                this.linkedActor.X = trailX;
                                this.linkedActor.Y = trailY;
                             }
                          } else {
                        	  arrived = true;
                          }
                       } else {
                    	   arrived = true;
                       }
                	   if(arrived){
                        stepX = 0;
                        stepY = 0;
                        this.linkedActor.X = trailX;
                        this.linkedActor.Y = trailY;
                        this.waiting = true;
                        goalX = facing == 1 ? Viewport.anchor.x : Viewport.anchor.x + com.team.sttt.Main.screenWidth;
                        goalY = Viewport.anchor.y - 30;
                        this.setVelocity(baseX, baseY, goalX, goalY, speed);
                	   }
                   }
                } else {
                   this.moveTowards(goalX, goalY);
                   if (MathUtil.abs(baseY - goalY) <= 5) {
                      stepX = 0;
                      stepY = 0;
                      this.finished = true;
                      if (this.flagged) {
                         Controls.locked = false;
                         Camera.following = true;
                      }
                   } else {
                      // Kind 1 holds the copy behind the sprite by offsetX in the facing direction
                      // and offsetY above it.
                      this.linkedActor.X = baseX + offsetX * (facingDir == 2 ? -1 : 1);
                      this.linkedActor.Y = baseY - offsetY + this.riderOffset();
                   }
                }
                break;
             case 1:
                if (GameState.currentTime - this.expireTime > 0L) {
                   this.owner.setDirection(this.linkedActor.direction);
                   this.linkedActor.hidden = true;
                   this.owner.hidden = false;
                   this.owner.frozen = false;
                }

                if (this.waiting) {
                   this.linkedActor.setDirection(facingDir);
                   this.moveTowards(goalX, goalY);
                   this.linkedActor.X = baseX + offsetX * (facingDir == 2 ? -1 : 1);
                   this.linkedActor.Y = baseY - offsetY + this.riderOffset();
                   if (MathUtil.abs(baseX - goalX) <= 5 && MathUtil.abs(baseY - goalY) <= 5) {
                      stepX = 0;
                      stepY = 0;
                      this.waiting = false;
                      goalX = facing == 1 ? Viewport.anchor.x : Viewport.anchor.x + com.team.sttt.Main.screenWidth;
                      goalY = Viewport.anchor.y - 30;
                      this.setVelocity(baseX, baseY, goalX, goalY, speed);
                      this.linkedActor.Y = actorY;
                      this.waitCount = 0;
                   }
                } else {
                   this.moveTowards(goalX, goalY);
                   if (MathUtil.abs(baseY - goalY) <= 5) {
                      stepX = 0;
                      stepY = 0;
                      if (this.flagged) {
                         Camera.following = true;
                      }

                      if (!this.owner.hidden) {
                         this.finished = true;
                         return;
                      }
                   }

                   if (this.owner.hidden) {
                      // Unlike kind 0, an unmounted kind 1 copy is swapped for the real actor
                      // right after the drop, with no walk to actorX.
                      if (!this.linkedActor.mounted) {
                         this.owner.setDirection(this.linkedActor.direction);
                         this.linkedActor.hidden = true;
                         this.owner.hidden = false;
                         this.owner.frozen = false;
                      } else {
                         ++this.waitCount;
                         if (this.waitCount > 20) {
                            this.owner.setDirection(this.linkedActor.direction);
                            this.linkedActor.hidden = true;
                            this.owner.hidden = false;
                            this.owner.frozen = false;
                         }
                      }
                   }
                }
             default:
                break;
            }
         }
      }else if (kind == 2) {
      	 if (sheetStatic != null) {
      		++tick;
            baseX += stepX;
            baseY += stepY;
            if (this.linkedActor != null && this.owner.hidden) {
               if (!this.waiting) {
                  this.linkedActor.updateAnimation();
               }
               if (this.linkedActor.mounted) {
                  this.linkedActor.animState = 9;
               }
            }

            switch(stage) {
            case 0:
                if (GameState.currentTime - this.expireTime > 0L) {
                   stepY = 0;
                   stepX = 0;
                   this.finished = true;
                   if (this.flagged) {
                      Controls.locked = false;
                      Camera.following = true;
                   }
                }

                if (this.flagged && !this.finished) {
                   Camera.following = false;
                }

                Camera.targetX = Viewport.anchor.x;
                Camera.targetY = Viewport.anchor.y;
                if (this.linkedActor.mounted) {
                	this.linkedActor.setDirection(facingDir);
                }

                if (!this.waiting) {
                   this.moveTowards(goalX, goalY);
                   // Kind 2 advances its frames on every tick of the approach, not only when it
                   // arrives.
                   this.tickFrameTimer();
                   if (MathUtil.abs(baseX - goalX) <= 5 && MathUtil.abs(baseY - goalY) <= 5) {
                	   stepX = 0;
                       stepY = 0;
                       this.linkedActor.X = trailX;
                       this.linkedActor.Y = trailY;
                        this.waiting = true;
                        // Kind 2's exit is 40 pixels beside the owner's current X, not the screen
                        // side, and 30 pixels above the viewport top.
                        goalX = facing == 1 ? owner.X -40 : owner.X+40;
                        goalY = Viewport.anchor.y - 30;
                        this.setVelocity(baseX, baseY, goalX, goalY, speed);
                   }

                } else {
                   this.moveTowards(goalX, goalY);
                   if (MathUtil.abs(baseY - goalY) <= 5) {
                      stepX = 0;
                      stepY = 0;
                      this.finished = true;
                      if (this.flagged) {
                         Controls.locked = false;
                         Camera.following = true;
                      }
                   } else {
                	      this.tickFrameSlow();
                          this.linkedActor.X = baseX + offsetX * (facingDir == 2 ? -1 : 1);
                          // Adds the copy's height back because the goal aimed at the copy's top
                          // (Y minus height).
                          this.linkedActor.Y = baseY - offsetY + this.riderOffset()+linkedActor.height;
                   }
                }
                break;
             case 1:
                if (GameState.currentTime - this.expireTime > 0L) {
                   this.owner.setDirection(this.linkedActor.direction);
                   this.linkedActor.hidden = true;
                   this.owner.hidden = false;
                   this.owner.frozen = false;
                }

                if (this.waiting) {
                   this.linkedActor.setDirection(facingDir);
                   this.tickFrameTimer();
                   this.moveTowards(goalX, goalY);
                   this.linkedActor.X = baseX + offsetX * (facingDir == 2 ? -1 : 1);
                   this.linkedActor.Y = baseY - offsetY + this.riderOffset()+linkedActor.height;
                   if (MathUtil.abs(baseX - goalX) <= 5 && MathUtil.abs(baseY - goalY) <= 5) {
                      stepX = 0;
                      stepY = 0;
                      this.waiting = false;
                      goalX = facing == 1 ? owner.X -40 : owner.X+40;
                      goalY = Viewport.anchor.y - 30;
                      this.setVelocity(baseX, baseY, goalX, goalY, speed);
                      this.linkedActor.Y = actorY;
                      this.waitCount = 0;
                   }
                } else {
                   this.moveTowards(goalX, goalY);
                   if (MathUtil.abs(baseY - goalY) <= 5) {
                      stepX = 0;
                      stepY = 0;
                      if (this.flagged) {
                         Camera.following = true;
                      }

                      if (!this.owner.hidden) {
                         this.finished = true;
                         return;
                      }
                   }

                   this.tickFrameSlow();
                   if (this.owner.hidden) {
                      // Kind 2 follows the kind 1 rule: an unmounted copy swaps at once and a
                      // mounted one after 20 ticks.
                      if (!this.linkedActor.mounted) {
                         this.owner.setDirection(this.linkedActor.direction);
                         this.linkedActor.hidden = true;
                         this.owner.hidden = false;
                         this.owner.frozen = false;
                      } else {
                         ++this.waitCount;
                         if (this.waitCount > 20) {
                            this.owner.setDirection(this.linkedActor.direction);
                            this.linkedActor.hidden = true;
                            this.owner.hidden = false;
                            this.owner.frozen = false;
                         }
                      }
                   }
                }
             default:
                break;
            }
         }
      }

   }

   private void resetFrame() {
      frameIndex = 0;
      frameOffset = 0;
   }

   /**
    * Counts frameTimer up and shows each sheetBack frame for 3 counts; with 3 frames, counts 1 to
    * 8 give frames 0,0,1,1,1,2,2,2, and count 9 returns false. frameOffset lowers the back sheet
    * by 0, 5 or 14 pixels for frames 0, 1 and 2 or more.
    */
   private boolean advanceFrame() {
      ++frameTimer;
      if (frameTimer / 3 < sheetBack.frameCount) {
         frameIndex = frameTimer / 3 % sheetBack.frameCount;
         frameOffset = frameIndex == 0 ? 0 : (frameIndex == 1 ? 5 : 14);
         return true;
      } else {
         return false;
      }
   }

   private void tickFrameTimer() {
      // The frame stays at 0 until tick reaches cycleLength. cycleLength starts at 0, so the first
      // call animates at once; when a pass ends, a new random pause of 5 to 10 ticks is chosen and
      // tick restarts.
      if (tick >= cycleLength) {
         if (!this.advanceFrame()) {
            cycleLength = MathUtil.random(5, 10);
            frameTimer = 0;
            tick = 0;
         }
      } else {
         this.resetFrame();
      }

   }

   private void tickFrameSlow() {
      // Same as tickFrameTimer, except any cycleLength above 10 is first re-rolled into the 5 to
      // 10 range.
      if (cycleLength > 10) {
         cycleLength = MathUtil.random(5, 10);
      }

      if (tick >= cycleLength) {
         if (!this.advanceFrame()) {
            cycleLength = MathUtil.random(5, 10);
            frameTimer = 0;
            tick = 0;
         }
      } else {
         this.resetFrame();
      }

   }

   // Splits the way from the start to the goal into per-tick steps of about the given speed.
   private void setVelocity(int fromX, int fromY, int toX, int toY, int speed) {
      this.speed = speed;
      int deltaX = toX - fromX;
      int deltaY = toY - fromY;
      // stepCount is never below 1, so the divisions are safe; if the distance comes to 100 at
      // speed 5, there are 20 steps.
      int stepCount = Actor.distance(deltaX, deltaY) / speed;
      if (stepCount == 0) {
         stepCount = 1;
      }

      int newStepX = deltaX / stepCount;
      int newStepY = deltaY / stepCount;
      // A step that rounds to 0 is pushed to 1 in the sign of the delta; with deltaX 3 over 20
      // steps, 3/20 is 0 and becomes 1.
      if (newStepX == 0 && deltaX < stepCount) {
         newStepX = deltaX < 0 ? -1 : 1;
      }

      if (newStepY == 0 && deltaY < stepCount) {
         newStepY = deltaY < 0 ? -1 : 1;
      }

      // No step is longer than its whole delta, so a short move is done in one step.
      if (MathUtil.abs(newStepX) > MathUtil.abs(deltaX)) {
         newStepX = deltaX;
      }

      if (MathUtil.abs(newStepY) > MathUtil.abs(deltaY)) {
         newStepY = deltaY;
      }

      stepX = newStepX;
      stepY = newStepY;
   }

   private void moveTowards(int destX, int destY) {
      // Snaps to the destination once it is within one step and clears that step; with baseX 110,
      // dest 114 and stepX 5, baseX becomes 114 and stepX 0. A zero step with a gap left stays
      // put.
      if (MathUtil.abs(baseX - destX) <= MathUtil.abs(stepX)) {
          baseX = destX;
          stepX = 0;
       } else {
          baseX += stepX;
       }
       if (MathUtil.abs(baseY - destY) <= MathUtil.abs(stepY)) {
          baseY = destY;
          stepY = 0;
       } else {
          baseY += stepY;
       }
   }

   /**
    * Returns 1 only when a map exists and reports itself active, otherwise 0.
    */
   public static byte isActive() {
      byte active = 0;
      if (GameState.map != null && GameState.map.isActive()) {
         active = 1;
      }

      return active;
   }

   /**
    * Drops the lists and sheets. initStatics must run again before an effect is added or
    * constructed with an owner, since those paths read the lists.
    */
   public static void clears() {
      activeEffects = null;
      godbirdEffects = null;
      sheetBack = null;
      sheetFront = null;
      sheetSide = null;
      sheetStatic = null;
      spriteData = null;
   }
}
