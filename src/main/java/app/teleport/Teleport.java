/*
 * Animates a carrier sprite that flies between a screen edge, or for kind 2 a point beside the
 * owner, and an owner entity, moving a separate body entity built from that owner. In mode 0 the
 * body is taken from where it stands and flown out; in mode 1 it is flown in and set down at the
 * owner's position. The constructor computes the start point, target, hold offsets and velocity
 * for each kind and mode and marks the owner in transit, but it does not add the instance to a
 * list; addTeleport or addGodbirdTeleport do that. Each update call moves the carrier with
 * moveToward, keeps the body pinned at an offset from it, and switches phase through the returning
 * flag. At the end the owner's inTransit and locked flags are cleared, player-owned carriers
 * restore the camera and GameFlags.busy, and finished is set.
 */
package app.teleport;

public final class Teleport {
   /**
    * Holds kind 0 and kind 1 carriers; before a new one starts, the constructor removes every
    * earlier entry with the same owner id from this list.
    */
   public static EntityList   teleports;
   /**
    * Holds kind 2 carriers only; its size also sets a new kind 2 carrier's speed, which rises from
    * 7 to 9 when more than 10 entries remain after the owner's own are removed.
    */
   public static EntityList   godbirdTeleports;
   /**
    * 0 starts at the left edge and leaves at the right edge, 1 starts past the right edge and
    * leaves at the left; for a flying body it is replaced by the body's direction.
    */
   private byte               facing   = 0;
   private byte               kind     = 0;
   // 0 picks the body up and leaves, 1 brings it in and sets it down
   private byte               mode;
   public static SpriteSheet2 sprites;
   public static SpriteSheet2 secondSprites;
   public static SpriteSheet2 kindOneSprites;
   public static SpriteSheet2 kindTwoSprites;
   public static Image        sheet;
   private int                ownerId;
   private int                posX;
   private int                posY;
   private int                targetX;
   private int                targetY;
   /**
    * Set to 0 for facing 0 and to 2 for facing 1; it is passed to drawFrame and setDirection, and
    * where offsets are applied, 2 flips their horizontal sign.
    */
   private int                orientation;
   /**
    * Set only by advanceFrame and resetFrame; getVerticalOffset reads it to lift the body by 2 on
    * frames 1 and 2.
    */
   private int                animFrame;
   /**
    * Counts update calls and is reset only when an animation cycle ends; kind 1 derives its drawn
    * frame directly from it.
    */
   private int                tick;
   private int                velX;
   private int                velY;
   private int                speed;
   /**
    * anchorX and anchorY are the point where the body is held or picked up, and offsetX and
    * offsetY are the distance from the carrier to that point. startX and startY hold the owner's
    * position and are filled only in mode 1, where they mark the drop point. drawOffset shifts the
    * kind 0 carrier down for the current frame.
    */
   private int               
                              anchorX,anchorY,
                              drawOffset,
                              offsetX,
                              offsetY,
                              startX,
                              startY;
   /**
    * A separate entity created with the owner's id, and for kinds 0 and 1 with its copied
    * attributes; this is what moves and is drawn while owner.inTransit is true.
    */
   private Entity             body;
   public Entity              owner;
   /**
    * Set when the carrier has left, has timed out in mode 0, or its owner was off screen at
    * construction; no method in this class removes the instance from its list.
    */
   public boolean             finished         = false;
   /**
    * Only player-owned carriers change Camera.following and GameFlags.busy.
    */
   private boolean            playerOwned      = false;
   /**
    * Set 5000 ms after construction; once passed, mode 0 finishes at once and mode 1 releases the
    * owner.
    */
   private long               expireTime;
   /**
    * Counts ticks inside the current animation cycle; the frame shown is animTicks / 3.
    */
   private int                animTicks;
   /**
    * Number of ticks spent on frame 0 before the next cycle; it starts at 0, so the first cycle
    * begins at once, and is later redrawn from randomRange(5, 10).
    */
   private int                cycleLength;
   /**
    * In mode 0 it is false while approaching and true once the body is taken and the carrier
    * leaves; in mode 1 it is true while the body is brought in and false after the drop.
    */
   private boolean            returning;
   /**
    * Counts ticks after the drop for a flying body; the owner is released once it exceeds 20, so
    * on the 21st tick.
    */
   private int                waitTicks;

   static {
      // Runs once when the class loads, so both lists exist before any carrier is built.
      Static.regClass(61);
      initStatics();
   }

   /**
    * Replaces both lists with empty ones; it must run again after clears before any list is used.
    */
   public static void initStatics() {
      teleports = new EntityList("vTeleport");
      godbirdTeleports = new EntityList("vTeleport_GODBIRD");
   }

   /**
    * With a null owner every other field keeps its default: body stays null, ownerId stays 0 and
    * no velocity is computed.
    */
   public Teleport(byte kind, byte facing, Entity owner, byte mode) {
      this.kind = kind;
      expireTime = GameCanvas.currentTime + 5000L;
      this.facing = facing;
      this.mode = mode;
      if (owner == null) {
         return;
      } else {
         this.ownerId = owner.id;
         // A kind 2 carrier replaces only the owner's earlier kind 2 carriers, and kinds 0 and 1
         // replace only entries in the other list.
         if (kind == 2) {
            removeOwnerGodbirdTeleports(this.ownerId);
         } else {
            removeOwnerTeleports(this.ownerId);
         }

         // draw and update move and show the body only while this flag stays true, and every
         // release path clears it.
         owner.inTransit = true;
         if (owner.isPlayer) {
            playerOwned = true;
         }

         this.owner = owner;
         if (kind == 2) {
            // Kind 2 builds its body from the owner's spawnType without copying attributes; the
            // other kinds build a Creature and copy the owner's attributes onto it.
            body = EntityFactory.create(owner.id, owner.spawnType, owner.X, owner.Y);
         } else {
            body = new Creature(owner.id, owner.typeId, owner.subType, owner.variant, owner.X, owner.Y);
            Entity.copyAttributes(body.typeId, body, owner);
         }

         body.flying = this.owner.flying;
         // The body gets no target and no collision, so it does not interact with the world while
         // carried.
         body.targetIndex = -1;
         body.collidable = false;
         if (body.flying) {
            body.locked = true;
            // Any direction other than 0 maps to facing 1, which overrides the facing argument for
            // the start and exit edges as well.
            facing = body.direction == 0 ? 0 : (byte) 1;
            this.facing = facing;
         }

         if (mode == 1) {
            // Only mode 1 records the owner's position, because that is where the body will be set
            // down.
            startX = this.owner.X;
            startY = this.owner.Y;
         }

         // Start point is just outside the view: with origin.x 0 and screenWidth 240, facing 0
         // gives posX 0 and facing 1 gives posX 250, while posY is 10 above the view top.
         posX = facing == 0 ? InputMode.origin.x : InputMode.origin.x + app.com.team.sttt.Main.screenWidth + 10;
         posY = InputMode.origin.y - 10;
         this.speed = 5;
         if (kind == 2) {
            posX = facing == 0 ? this.owner.X - 40 : this.owner.X + 40;
            this.speed = 7;
            if (godbirdTeleports.count() > 10) {
               this.speed = 9;
            }
         }

         orientation = facing == 0 ? 0 : 2;
         // A flying body hangs 15 below the carrier. A ground body sits 6 toward the facing side
         // and lower by the sheet image height minus 4.
         if (kind == 0) {
            if (body.flying) {
               offsetX = 0;
               offsetY = 15;
            } else {
               offsetX = facing == 0 ? 6 : -6;
               offsetY = Image.heightOf(sheet.nativeImage) - 4;
            }

            if (mode == 0) {
               anchorY = body.Y;
               if (!body.flying) {
                  // The probe distance is random, from randomRange(20, 30). If no point is solid
                  // the loop ends at i = 0, leaving anchorX = body.X.
                  // walk back from the farthest point until the map reports a hit
                  for(int i = MathUtil.randomRange(20, 30); i >= 0; --i) {
                     anchorX = body.X + i * (orientation == 2 ? -1 : 1);
                     if (GameCanvas.map.isSolid(anchorX, anchorY)) {
                        break;
                     }
                  }

                  // Keeps the pick-up point at least 16 pixels from each map edge: on a 320-wide
                  // map, an anchorX of 310 becomes 304.
                  if (anchorX < 16) {
                     anchorX = 16;
                  }

                  if (anchorX > GameCanvas.map.width - 16) {
                     anchorX = GameCanvas.map.width - 16;
                  }
               } else {
                  anchorX = body.X;
               }

               // The carrier's target is the anchor minus the offsets, so when it arrives, its
               // hold point posX + offsetX lands on anchorX. For example, with body.X 100,
               // orientation 0 and the first solid point at i = 25, anchorX is 125 and targetX is
               // 119.
               targetX = anchorX - offsetX;
               targetY = anchorY - offsetY;
               returning = false;
            } else if (mode == 1) {
               // Mode 1 starts already carrying: the body is placed at the carrier's start point,
               // and the carrier then flies toward the drop.
               returning = true;
               if (!body.flying) {
                  anchorX = posX - offsetX;
                  anchorY = posY + offsetY + 3;
                  body.X = anchorX;
                  body.Y = anchorY - 5;

                  // The drop point is the hold point, target + offsetX, at startY.
                  for(int i = MathUtil.randomRange(20, 30); i >= 0; --i) {
                     this.targetX = this.startX + this.offsetX + i * (this.orientation == 2 ? 1 : -1);
                     if (GameCanvas.map.isSolid(this.targetX + this.offsetX, this.startY)) {
                        break;
                     }
                  }
               } else {
                  anchorX = posX - offsetX;
                  anchorY = posY + offsetY + 3;
                  body.X = anchorX;
                  body.Y = anchorY - 5;
                  // A flying body skips the ground probe and is flown straight to the owner's
                  // recorded X.
                  targetX = startX;
               }

               // Vertical target puts the hold point back at the owner's recorded Y.
               targetY = startY - offsetY;
            }
         } else if (kind == 1) {
            // Kind 1 carries the body 12 to the side and 25 above the carrier, and
            // getVerticalOffset adds another 4 upward.
            offsetX = 12;
            offsetY = 25;
            if (mode == 0) {
               if (body.flying) {
                  // For a flying body, with orientation 0 and body.X 100, the carrier aims for X
                  // 90 and the pick-up point stays at 100.
                  targetX = body.X + 10 * (orientation == 2 ? 1 : -1);
                  anchorX = body.X;
               } else {
                  // For a ground body, with orientation 0 and body.X 100, targetX is 115 and
                  // anchorX is 127; while carried, body.X is posX + 12, so at the target the body
                  // sits at 127.
                  targetX = body.X + 15 * (orientation == 2 ? -1 : 1);
                  anchorX = targetX + this.offsetX * (this.orientation == 2 ? -1 : 1);
               }

               // The carrier comes from below the body. Since the carried body.Y is posY − 25 − 4,
               // arriving at body.Y + 30 holds the body at its old Y + 1.
               targetY = body.Y + 30;
               anchorY = body.Y;
               returning = false;
            } else if (mode == 1) {
               returning = true;
               body.X = posX + offsetX * (orientation == 2 ? -1 : 1);
               body.Y = posY - offsetY + getVerticalOffset();
               targetX = startX;
               targetY = startY + 30;
            }
         } else if (kind == 2) {
            // Kind 2 has no side offset; the carrier hovers body.height above the body's feet, and
            // update adds body.height back so the body hangs directly under it.
            offsetX = 0;
            offsetY = 0;
            if (mode == 0) {
               targetX = body.X;
               anchorX = body.X;
               targetY = body.Y - body.height;
               anchorY = body.Y;
               returning = false;
            } else if (mode == 1) {
               returning = true;
               body.X = posX + offsetX * (orientation == 2 ? -1 : 1);
               body.Y = posY - offsetY + getVerticalOffset();
               targetX = startX;
               targetY = startY - body.height;
            }
         }

         // Computed once the kind and mode branches have set the final start point, target and
         // speed.
         computeVelocity(posX, posY, targetX, targetY, this.speed);
         boolean onScreen = true;
         // A non-player owner that is off camera and not alwaysVisible skips the flight: the
         // carrier is finished at once and the owner is released where it stands.
         if (!owner.isPlayer && !Camera.isVisible(owner.X - owner.width / 2, owner.Y - owner.height, owner.width, owner.height) && !owner.alwaysVisible) {
            onScreen = false;
         }

         if (!onScreen) {
            finished = true;
            velX = 0;
            velY = 0;
            // This release sequence appears wherever the owner is handed back: the owner takes the
            // body's direction, leaves transit and is unlocked.
            this.owner.setDirection(this.body.direction);
            this.owner.inTransit = false;
            this.owner.locked = false;
            if (playerOwned) {
               GameFlags.busy = false;
               Camera.following = true;
            }
         }

      }
   }

   /**
    * i is stepped back after each removal so the same index is read again after the list changes.
    */
   private static void removeOwnerTeleports(int ownerId) {
      for(int i = 0; i < teleports.count(); ++i) {
         Teleport t = (Teleport) teleports.at(i);
         if (t != null && t.ownerId == ownerId) {
            teleports.removeItem(t);
            --i;
         }
      }

   }

   private static void removeOwnerGodbirdTeleports(int ownerId) {
      for(int i = 0; i < godbirdTeleports.count(); ++i) {
         Teleport t = (Teleport) godbirdTeleports.at(i);
         if (t != null && t.ownerId == ownerId) {
            godbirdTeleports.removeItem(t);
            --i;
         }
      }

   }

   /**
    * The constructor does not add itself; the caller adds the new carrier to the list that matches
    * its kind.
    */
   public static void addTeleport(Teleport tel) {
      teleports.addItem(tel);
   }

   public static void addGodbirdTeleport(Teleport tel) {
      godbirdTeleports.addItem(tel);
   }

   /**
    * Kinds 0 and 2 lift the body by 2 only while returning is true and animFrame is 1 or 2; kind 1
    * always lifts it by 4; all other cases add 0.
    */
   private int getVerticalOffset() {
      int offset = 0;
      if (kind == 0 || kind == 2) {
         if (returning) {
            if (animFrame == 1) {
               offset = -2;
            } else if (animFrame == 2) {
               offset = -2;
            }
         }
      } else if (kind == 1) {
         offset = -4;
      }

      return offset;
   }

   /**
    * Draws the carrier first and then the body on top of it; the body is drawn only while
    * owner.inTransit is true, so it disappears once the owner is released.
    */
   public final void draw(Graphics g) {
      if (kind == 0) {
         sprites.drawFrame(animFrame, posX, posY + drawOffset, orientation, 33, g);
         if (body != null && owner.inTransit) {
            body.draw(g);
            if (!body.flying) {
               // For a ground body, the sheet image is drawn at the hold point after the body, so
               // it covers the body.
               g.drawImage(sheet, anchorX, anchorY, 33);
            }
         }

         // Frame 2 gets an extra overlay frame, drawn last so it sits above the body.
         if (animFrame == 2) {
            secondSprites.drawFrame(0, posX, posY + drawOffset, orientation, 33, g);
         }
      } else if (kind == 1) {
         // The frame changes every 3 ticks and wraps around the sheet's frame count, independent
         // of advanceFrame.
         kindOneSprites.drawFrame(tick / 3 % kindOneSprites.frameCount, posX, posY, orientation, 33, g);
         if (body != null && owner.inTransit) {
            body.draw(g);
         }
      } else if (kind == 2) {
         kindTwoSprites.drawFrame(animFrame, posX, posY, orientation, 33, g);
         if (body != null && owner.inTransit) {
            body.draw(g);
         }
      }

   }

   /**
    * Advances one tick. Each kind first returns if its sprite sheet is null, then adds the
    * velocity to the position and runs the phase logic of its mode.
    */
   public final void update() {
      if (kind == 0) {
         if (sprites == null) {
            return;
         }

         ++tick;
         this.posX += velX;
         this.posY += velY;
         if (body != null && owner.inTransit && body.flying) {
            body.state = 9;
         }

         switch(mode) {
         case 1:
            // A mode 1 timeout releases the owner but does not set finished; the carrier still
            // finishes once it reaches the exit height.
            if (GameCanvas.currentTime - this.expireTime > 0L) {
               this.owner.setDirection(this.body.direction);
               this.body.inTransit = true;
               this.owner.inTransit = false;
               this.owner.locked = false;
            }

            if (returning) {
               body.setDirection(orientation);
               tickCycle();
               moveToward(this.targetX, this.targetY);
               anchorX = this.posX + this.offsetX;
               anchorY = this.posY + offsetY + this.getVerticalOffset();
               body.X = anchorX;
               body.Y = anchorY - 5;
               // Within 5 pixels on both axes counts as the drop: the carrier turns toward the
               // edge opposite its start, 30 above the view, and the body is set to the recorded
               // Y.
               if (MathUtil.abs(this.posX - this.targetX) <= 5 && MathUtil.abs(this.posY - this.targetY) <= 5) {
                  velX = 0;
                  velY = 0;
                  returning = false;
                  targetX = this.facing == 1 ? InputMode.origin.x : InputMode.origin.x + app.com.team.sttt.Main.screenWidth;
                  targetY = InputMode.origin.y - 30;
                  computeVelocity(this.posX, this.posY, targetX, targetY, speed);
                  anchorY = body.Y = startY;
                  waitTicks = 0;
               }
            } else {
               moveToward(targetX, targetY);
               // Only vertical distance is checked at the exit.
               if (MathUtil.abs(posY - targetY) <= 5) {
                  velX = 0;
                  velY = 0;
                  if (playerOwned) {
                     Camera.following = true;
                  }

                  // Finishing also requires that the owner was already released; until then the
                  // carrier waits with zero velocity while the code below releases the owner.
                  if (!owner.inTransit) {
                     finished = true;
                     return;
                  }
               }

               tickCycleRefresh();
               if (owner.inTransit) {
                  if (!body.flying) {
                     // A ground body walks itself toward the recorded X and returns early each
                     // tick; the owner is released only once the body is within 5 pixels.
                     if (MathUtil.abs(body.X - startX) > 5) {
                        body.destX = startX;
                        body.computeMove();
                        body.moveBy(body.moveDx, body.moveDy);
                        return;
                     }

                     owner.setDirection(body.direction);
                     body.inTransit = true;
                     owner.inTransit = false;
                     owner.locked = false;
                  } else {
                     ++waitTicks;
                     if (waitTicks > 20) {
                        owner.setDirection(body.direction);
                        body.inTransit = true;
                        owner.inTransit = false;
                        owner.locked = false;
                        return;
                     }
                  }
               }
            }
            break;
         case 0:
            // A mode 0 timeout finishes the carrier in any phase.
            if (GameCanvas.currentTime - this.expireTime > 0L) {
               velX = 0;
               velY = 0;
               finished = true;
               if (playerOwned) {
                  GameFlags.busy = false;
                  Camera.following = true;
               }
            }

            // While a player-owned carrier runs, the camera stops following the player and is held
            // at the view origin on every tick.
            if (playerOwned && !finished) {
               Camera.following = false;
            }

            Camera.targetX = InputMode.origin.x;
            Camera.targetY = InputMode.origin.y;
            if (!body.flying) {
               body.setDirection(orientation);
            }

            if (!returning) {
               moveToward(targetX, targetY);
               // The carrier switches to leaving as soon as it reaches its target, even if a
               // ground body is still walking, because from then on the body is pinned to the hold
               // point.
               if (MathUtil.abs(posX - targetX) <= 5 && MathUtil.abs(posY - targetY) <= 5) {
                  velX = 0;
                  velY = 0;
                  returning = true;
                  targetX = facing == 1 ? InputMode.origin.x : InputMode.origin.x + app.com.team.sttt.Main.screenWidth;
                  targetY = InputMode.origin.y - 30;
                  computeVelocity(posX, posY, targetX, targetY, speed);
               }

               tickCycle();
               if (!body.flying) {
                  // The body walks toward the pick-up point with its own movement and is snapped
                  // onto it once within 5 pixels.
                  if (MathUtil.abs(body.X - anchorX) > 5) {
                     body.destX = anchorX;
                     body.computeMove();
                     body.moveBy(body.moveDx, body.moveDy);
                  } else {
                     body.X = anchorX;
                     body.Y = anchorY - 5;
                  }
               } else {
                  body.X = anchorX;
                  body.Y = anchorY;
               }
            } else {
               moveToward(targetX, targetY);
               // The break skips repositioning, so the finished body stays at its last held
               // position.
               if (MathUtil.abs(posY - targetY) <= 5) {
                  velX = 0;
                  velY = 0;
                  finished = true;
                  if (playerOwned) {
                     GameFlags.busy = false;
                     Camera.following = true;
                  }
                  break;
               }

               tickCycleRefresh();
               // While leaving, the body follows the carrier's hold point on every tick.
               anchorX = posX + offsetX;
               anchorY = posY + offsetY + getVerticalOffset();
               body.X = anchorX;
               body.Y = anchorY - 5;
            }
         default:
            break;
         }
      } else if (kind == 1) {
         if (kindOneSprites == null) {
            return;
         }

         ++this.tick;
         this.posX += this.velX;
         this.posY += this.velY;
         if (body != null && owner.inTransit) {
            // Kinds 1 and 2 let the body run its own update only while returning is false.
            if (!returning) {
               body.update();
            }

            if (body.flying) {
               body.state = 9;
            }
         }

         switch(mode) {
         case 1:
            if (GameCanvas.currentTime - this.expireTime > 0L) {
               this.owner.setDirection(this.body.direction);
               this.body.inTransit = true;
               this.owner.inTransit = false;
               this.owner.locked = false;
            }

            // Kind 1 does not call tickCycle, because its drawn frame comes from tick alone.
            if (returning) {
               body.setDirection(orientation);
               moveToward(this.targetX, this.targetY);
               body.X = this.posX + this.offsetX * (this.orientation == 2 ? -1 : 1);
               body.Y = this.posY - this.offsetY + getVerticalOffset();
               if (MathUtil.abs(this.posX - this.targetX) <= 5 && MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  this.returning = false;
                  this.targetX = this.facing == 1 ? InputMode.origin.x : InputMode.origin.x + app.com.team.sttt.Main.screenWidth;
                  this.targetY = InputMode.origin.y - 30;
                  this.computeVelocity(this.posX, this.posY, this.targetX, this.targetY, this.speed);
                  this.body.Y = this.startY;
                  this.waitTicks = 0;
               }
            } else {
               this.moveToward(this.targetX, this.targetY);
               if (MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  if (this.playerOwned) {
                     Camera.following = true;
                  }

                  if (!this.owner.inTransit) {
                     this.finished = true;
                     return;
                  }
               }

               // Unlike kind 0, a kind 1 ground body is not walked to the recorded X; the owner is
               // released on the first leaving tick.
               if (this.owner.inTransit) {
                  if (!this.body.flying) {
                     this.owner.setDirection(this.body.direction);
                     this.body.inTransit = true;
                     this.owner.inTransit = false;
                     this.owner.locked = false;
                  } else {
                     ++this.waitTicks;
                     if (this.waitTicks > 20) {
                        this.owner.setDirection(this.body.direction);
                        this.body.inTransit = true;
                        this.owner.inTransit = false;
                        this.owner.locked = false;
                        return;
                     }
                  }
               }
            }
            break;
         case 0:
            if (GameCanvas.currentTime - this.expireTime > 0L) {
               this.velX = 0;
               this.velY = 0;
               this.finished = true;
               if (this.playerOwned) {
                  GameFlags.busy = false;
                  Camera.following = true;
               }
            }

            if (this.playerOwned && !this.finished) {
               Camera.following = false;
            }

            Camera.targetX = InputMode.origin.x;
            Camera.targetY = InputMode.origin.y;
            if (this.body.flying) {
               this.body.setDirection(this.orientation);
            }

            if (!this.returning) {
               this.moveToward(this.targetX, this.targetY);
               if (MathUtil.abs(this.posX - this.targetX) <= 5 && MathUtil.abs(this.posY - this.targetY) <= 5) {
                  // the body has to reach the pick-up point before the carrier leaves
                  boolean arrived = false;
                  if (!this.body.flying) {
                     // If the body is exactly on the anchor, it has arrived. Within 5 pixels it is
                     // snapped there. Otherwise it takes one step, and the carrier does not turn
                     // to leave on this tick.
                     if (this.body.X != this.anchorX) {
                        if (MathUtil.abs(this.body.X - this.anchorX) > 5) {
                           this.body.destX = this.anchorX;
                           this.body.computeMove();
                           this.body.moveBy(this.body.moveDx, this.body.moveDy);
                        } else {
                           arrived = true;
                           this.velX = 0;
                           this.velY = 0;
                           this.body.X = this.anchorX;
                           this.body.Y = this.anchorY;
                        }
                     } else {
                        arrived = true;
                     }
                  } else {
                     arrived = true;
                  }

                  if (arrived) {
                     this.velX = 0;
                     this.velY = 0;
                     this.body.X = this.anchorX;
                     this.body.Y = this.anchorY;
                     this.returning = true;
                     this.targetX = this.facing == 1 ? InputMode.origin.x : InputMode.origin.x + app.com.team.sttt.Main.screenWidth;
                     this.targetY = InputMode.origin.y - 30;
                     this.computeVelocity(this.posX, this.posY, this.targetX, this.targetY, this.speed);
                     return;
                  }
               }
            } else {
               this.moveToward(this.targetX, this.targetY);
               if (MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  this.finished = true;
                  if (this.playerOwned) {
                     GameFlags.busy = false;
                     Camera.following = true;
                  }
                  break;
               }

               // The body stays 12 to the side of the carrier and 29 above it while the carrier
               // leaves.
               this.body.X = this.posX + this.offsetX * (this.orientation == 2 ? -1 : 1);
               this.body.Y = this.posY - this.offsetY + this.getVerticalOffset();
            }
         default:
         }
      } else if (kind == 2) {
         if (kindTwoSprites == null) {
            return;
         }

         ++this.tick;
         this.posX += this.velX;
         this.posY += this.velY;
         if (body != null && owner.inTransit) {
            if (!returning) {
               body.update();
            }

            if (body.flying) {
               body.state = 9;
            }
         }

         switch(mode) {
         case 1:
            if (GameCanvas.currentTime - this.expireTime > 0L) {
               this.owner.setDirection(this.body.direction);
               this.body.inTransit = true;
               this.owner.inTransit = false;
               this.owner.locked = false;
            }

            if (returning) {
               body.setDirection(orientation);
               tickCycle();
               moveToward(this.targetX, this.targetY);
               body.X = this.posX + this.offsetX * (this.orientation == 2 ? -1 : 1);
               body.Y = this.posY - this.offsetY + getVerticalOffset();
               // Adding body.height puts the body's feet one body height below the carrier,
               // matching the kind 2 target of body.Y − body.height.
               body.Y += body.height;
               if (MathUtil.abs(this.posX - this.targetX) <= 5 && MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  this.returning = false;
                  // Kind 2 leaves toward a point 40 pixels beside the owner's current X rather
                  // than toward a screen edge.
                  this.targetX = this.facing == 1 ? this.owner.X - 40 : this.owner.X + 40;
                  this.targetY = InputMode.origin.y - 30;
                  this.computeVelocity(this.posX, this.posY, this.targetX, this.targetY, this.speed);
                  this.body.Y = this.startY;
                  this.waitTicks = 0;
               }
            } else {
               this.moveToward(this.targetX, this.targetY);
               if (MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  if (this.playerOwned) {
                     Camera.following = true;
                  }

                  if (!this.owner.inTransit) {
                     this.finished = true;
                     return;
                  }
               }

               this.tickCycleRefresh();
               if (this.owner.inTransit) {
                  if (!this.body.flying) {
                     this.owner.setDirection(this.body.direction);
                     this.body.inTransit = true;
                     this.owner.inTransit = false;
                     this.owner.locked = false;
                  } else {
                     ++this.waitTicks;
                     if (this.waitTicks > 20) {
                        this.owner.setDirection(this.body.direction);
                        this.body.inTransit = true;
                        this.owner.inTransit = false;
                        this.owner.locked = false;
                        return;
                     }
                  }
               }
            }
            break;
         case 0:
            if (GameCanvas.currentTime - this.expireTime > 0L) {
               this.velX = 0;
               this.velY = 0;
               this.finished = true;
               if (this.playerOwned) {
                  GameFlags.busy = false;
                  Camera.following = true;
               }
            }

            if (this.playerOwned && !this.finished) {
               Camera.following = false;
            }

            Camera.targetX = InputMode.origin.x;
            Camera.targetY = InputMode.origin.y;
            if (this.body.flying) {
               this.body.setDirection(this.orientation);
            }

            if (!this.returning) {
               this.moveToward(this.targetX, this.targetY);
               this.tickCycle();
               if (MathUtil.abs(this.posX - this.targetX) <= 5 && MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  // On pick-up, the body is snapped to where it stood, then carried off under the
                  // carrier.
                  this.body.X = this.anchorX;
                  this.body.Y = this.anchorY;
                  this.returning = true;
                  this.targetX = this.facing == 1 ? this.owner.X - 40 : this.owner.X + 40;
                  this.targetY = InputMode.origin.y - 30;
                  this.computeVelocity(this.posX, this.posY, this.targetX, this.targetY, this.speed);
               }
            } else {
               this.moveToward(this.targetX, this.targetY);
               if (MathUtil.abs(this.posY - this.targetY) <= 5) {
                  this.velX = 0;
                  this.velY = 0;
                  this.finished = true;
                  if (this.playerOwned) {
                     GameFlags.busy = false;
                     Camera.following = true;
                  }
                  break;
               }

               this.tickCycleRefresh();
               this.body.X = this.posX + this.offsetX * (this.orientation == 2 ? -1 : 1);
               this.body.Y = this.posY - this.offsetY + this.getVerticalOffset();
               this.body.Y += this.body.height;
            }
         default:
         }
      }
   }

   /**
    * Shows frame 0 with no vertical shift; used during the rest part of a cycle.
    */
   private void resetFrame() {
      this.animFrame = 0;
      this.drawOffset = 0;
   }

   /**
    * Uses sprites.frameCount for every kind. With 3 frames, animTicks 1 and 2 show frame 0, 3 to 5
    * show frame 1 with shift 5, and 6 to 8 show frame 2 with shift 14. At 9, 9 / 3 is not below 3,
    * so it returns false.
    */
   private boolean advanceFrame() {
      ++this.animTicks;
      if (this.animTicks / 3 < sprites.frameCount) {
         this.animFrame = this.animTicks / 3 % sprites.frameCount;
         this.drawOffset = this.animFrame == 0 ? 0 : (this.animFrame == 1 ? 5 : 14);
         return true;
      } else {
         return false;
      }
   }

   /**
    * While tick is below cycleLength the carrier rests on frame 0. After that, frames advance
    * until the cycle ends, and then a new rest length is drawn and both counters are reset.
    */
   private void tickCycle() {
      if (this.tick >= this.cycleLength) {
         if (!this.advanceFrame()) {
            this.cycleLength = MathUtil.randomRange(5, 10);
            this.animTicks = 0;
            this.tick = 0;
         }
      } else {
         this.resetFrame();
      }
   }

   private void tickCycleRefresh() {
      // Unlike tickCycle, a rest length above 10 is first replaced with a new random one.
      if (this.cycleLength > 10) {
         this.cycleLength = MathUtil.randomRange(5, 10);
      }

      if (this.tick >= this.cycleLength) {
         if (!this.advanceFrame()) {
            this.cycleLength = MathUtil.randomRange(5, 10);
            this.animTicks = 0;
            this.tick = 0;
         }
      } else {
         this.resetFrame();
      }
   }

   /**
    * Splits the distance into equal integer steps of about speed pixels. For example, a distance
    * of 100 at speed 5 gives 20 steps, so dx 100 gives velX 5 and dy 3 gives velY 0 before the fix
    * below.
    */
   private void computeVelocity(int fromX, int fromY, int toX, int toY, int speed) {
      this.speed = speed;

      int steps = Entity.distance(toX - fromX, toY - fromY) / speed;
      if (steps == 0) {
         steps = 1;
      }

      this.velX = (toX - fromX) / steps;
      this.velY = (toY - fromY) / steps;
      // A component that truncated to 0 is set to ±1 by the sign of the delta. With dy 3 and 20
      // steps, velY becomes 1. A delta of 0 also becomes 1 here, but the clamp below resets it to
      // 0.
      if (this.velX == 0 && toX - fromX < steps) {
         this.velX = (toX - fromX) < 0 ? -1 : 1;
      }

      if (this.velY == 0 && toY - fromY < steps) {
         this.velY = (toY - fromY) < 0 ? -1 : 1;
      }

      // No step may be longer than the remaining distance on that axis.
      if (MathUtil.abs(this.velX) > MathUtil.abs(toX - fromX)) {
         this.velX = toX - fromX;
      }

      if (MathUtil.abs(this.velY) > MathUtil.abs(toY - fromY)) {
         this.velY = toY - fromY;
      }

   }

   /**
    * Each axis snaps to the target and stops when the remaining distance is no more than one step.
    * An axis whose velocity is 0 stays where it is unless it is already on target.
    */
   private void moveToward(int targetX, int targetY) {
      if (MathUtil.abs(this.posX - targetX) <= MathUtil.abs(this.velX)) {
         this.posX = targetX;
         this.velX = 0;
      } else {
         this.posX += this.velX;
      }

      if (MathUtil.abs(this.posY - targetY) <= MathUtil.abs(this.velY)) {
         this.posY = targetY;
         this.velY = 0;
      } else {
         this.posY += this.velY;
      }

   }

   public static byte getWorldState() {
      // Returns 0 when there is no map or the map is inactive, and 1 otherwise.
      return (byte)(GameCanvas.map == null ? 0 : (GameCanvas.map.isActive() ? 1 : 0));
   }

   /**
    * Nulls every static field. draw and the list helpers need initStatics and sprite loading again
    * before use, while update just returns for a kind whose sheet is null.
    */
   public static void clears() {
      teleports = null;
      godbirdTeleports = null;
      sprites = null;
      secondSprites = null;
      kindOneSprites = null;
      kindTwoSprites = null;
      sheet = null;
   }
}
