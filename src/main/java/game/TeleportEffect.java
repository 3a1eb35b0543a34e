/*
 * Animates a carrier that lifts an actor away (state 0) or brings it back to the spot it held when
 * the effect was built (state 1), in one of three looks chosen by kind. The constructor hides the
 * real owner behind a copy kept in actor, sets owner.inTransit and plans the first leg. update
 * runs once per tick: it moves the carrier with setVelocity and moveToward, hangs the copy at an
 * offset from it, and in state 1 hands the owner back by copying the heading and clearing
 * inTransit and suspended. draw shows the carrier and, only while owner.inTransit holds, the copy.
 * The two static lists hold live effects, and the constructor drops any earlier entry for the same
 * owner from the list its kind uses.
 */
package game;

import game.com.team.sttt.Layout;

public final class TeleportEffect {
    /**
     * Holds kind 0 and 1 effects; the constructor removes entries with the same owner id before
     * the new effect is added through addTeleport.
     */
    public static EntityList teleportList;
    /**
     * Holds kind 2 effects; when it has more than 10 entries, a new kind 2 effect moves at 9
     * instead of 7.
     */
    public static EntityList godbirdTeleportList;

    /**
     * Side the carrier comes from: 0 starts at the view's left edge, any other value past its
     * right edge. For a flying owner the passed value is replaced using its heading.
     */
    private byte facing;
    /**
     * Selects sprites and path: 0 uses bodySprites and headSprites, 1 uses effectSprites, 2 uses
     * godbirdSprites with its own list and a start 40 px beside the owner.
     */
    private byte kind;
    /**
     * 0 takes the owner away and 1 brings it back; update has no branch for other values.
     */
    private byte state;
    public static SpriteSheet bodySprites;
    public static SpriteSheet headSprites;
    public static SpriteSheet effectSprites;
    public static SpriteSheet godbirdSprites;
    public static Font sheet;

    /**
     * The real actor. While owner.inTransit is true the copy is drawn in its place, and handing
     * back means copying the heading and clearing inTransit and suspended.
     */
    public Actor owner;
    /**
     * Kept so the static lists can match an earlier effect for the same owner.
     */
    private int ownerId;

    /**
     * Set when the carrier reaches the exit height, on the state 0 deadline, or at once in the
     * constructor when the owner is off view and neither alerted nor pinned.
     */
    public boolean finished = false;

    /**
     * Gap between the carrier position (baseX, baseY) and the held copy; how the sign is applied
     * differs per kind.
     */
    private int offsetX;
    private int offsetY;
    private int startY; // original y
    private int baseY; // current y

    private int startX; // original x
    private int baseX; // current x
    private int velocityY; // per-tick y step

    /**
     * Body sprite frame, 0 while resting; advanceFrame moves it through the sheet.
     */
    private int frameIndex;
    /**
     * Extra downward shift of the kind 0 body sprite: 0, 5 or 14 for frame 0, 1 and any later
     * frame.
     */
    private int yOffset;
    /**
     * Ticks counted by update; stepFrames compares it with cycleLimit and zeroes it when a flap
     * sequence ends, and draw uses it to pick kind 1 frames.
     */
    private int tickCount;
    private int frameCounter; // frame change timer
    private int cycleLimit; // frame change period

    /**
     * Game.timeMillis plus 5000 at construction; update compares by subtraction, so the check
     * holds on every tick after it passes.
     */
    private long deadline; // timeout for the effect

    /**
     * Per-tick x step from setVelocity; zeroed at each arrival and by moveToward when it snaps
     * this axis.
     */
    private int velocityX;
    /**
     * Current destination of the carrier; replaced by an exit point when a leg ends.
     */
    private int targetX;
    /**
     * In state 0 true on the way out after the pickup; in state 1 true while carrying in, then
     * false for the exit leg.
     */
    private boolean returning;

    /**
     * Where the held copy sits or walks to; on kind 0 carrying legs it is recomputed from the
     * carrier each tick.
     */
    private int anchorX;
    private int anchorY;
    private int targetY;

    /**
     * 0 or 2 from facing; passed to drawFrame and setHeading, and 2 flips the sign of the side
     * offsets.
     */
    private int direction;
    /**
     * Divided into the distance by setVelocity: 5, or 7 and 9 for kind 2.
     */
    private int speed;
    /**
     * Ticks a flying copy hovers at its drop point; the owner is handed back once this passes 20.
     */
    private int hoverTicks;

    private Actor actor;
    /**
     * Copied from owner.alerted; while set, camera focus is unlocked during state 0 and locked
     * again when the effect ends.
     */
    private boolean alertOwner = false;

    static {
        // Registers the class, then builds both lists at class load so they exist before any
        // effect is made.
        Static.regClass(61);

        initStatics();
    }

    /**
     * Creates both lists empty; effects held by earlier lists are dropped with them.
     */
    public static void initStatics() {
        teleportList = new EntityList("vTeleport");
        godbirdTeleportList = new EntityList("vTeleport_GODBIRD");
    }

    /**
     * Sets the carrier start, the copy and the first leg for the given kind and state. With a null
     * owner it returns right after storing kind, facing, state and the deadline, leaving actor and
     * every position unset.
     */
    public TeleportEffect(byte kind, byte facing, Actor owner, byte state) {
        this.kind = kind;
        deadline = Game.timeMillis + 5000;

        this.facing = facing;
        this.state = state;

        if (owner == null)
            return;

        ownerId = owner.id;

        // Any effect already listed for this owner is removed from the list this kind uses.
        if (this.kind == 2) {
            removeFromGodbirdList(ownerId);
        } else {
            removeFromTeleportList(ownerId);
        }

        // Marks the owner as carried; draw shows the copy and update drives it only while this
        // stays true.
        owner.inTransit = true;

        if (owner.alerted) {
            alertOwner = true;
        }

        this.owner = owner;
        if (this.kind == 2) {
            // Kind 2 builds its copy through ActorFactory from the variant; other kinds build a
            // PlayerActor from model and sprite size and link it with the owner.
            actor = ActorFactory.create(owner.id, owner.variant, owner.posX, owner.posY);
        } else {
            actor = new PlayerActor(owner.id, owner.model, owner.spriteW, owner.spriteH,
                    owner.posX, owner.posY);
            Actor.link(this.actor.model, this.actor, owner);
        }

        actor.flying = this.owner.flying;
        actor.prevState = -1;
        // With gravity off the copy is only moved by this effect and its own walking steps.
        actor.gravity = false;

        // A flying copy is held suspended, and its heading replaces the passed facing: heading 0
        // gives 0, any other heading gives 1.
        if (actor.flying) {
            actor.suspended = true;
            facing = actor.heading == 0 ? 0 : (byte) 1;
            this.facing = facing;
        }

        // For a return, the owner's current spot is the drop point every kind aims for.
        if (state == 1) {
            startX = this.owner.posX;
            startY = this.owner.posY;
        }

        // Start point 10 px above the view's top-left corner, moved right by screenWidth + 10
        // when facing is not 0.
        baseX = facing == 0 ? Screen.bounds.left : Screen.bounds.left + Layout.screenWidth + 10;

        baseY = Screen.bounds.top - 10;
        speed = 5;

        if (this.kind == 2) {
            // Kind 2 starts 40 px beside the owner (left for facing 0) instead of at the view
            // edge, keeping the y 10 px above the view.
            baseX = (facing == 0) ? this.owner.posX - 40 : this.owner.posX + 40;
            speed = 7;

            if (godbirdTeleportList.size() > 10) {
                speed = 9;
            }
        }

        direction = (facing == 0) ? 0 : 2;

        if (kind == 0) {
            // A flying copy hangs 15 px below the carrier; a walking one 6 px to the side (negated
            // for nonzero facing) and Font.heightOf of the sheet image less 4 below.
            if (actor.flying) {
                offsetX = 0;
                offsetY = 15;
            } else {
                offsetX = (facing == 0) ? 6 : -6;
                offsetY = Font.heightOf(sheet.nativeImage) - 4;
            }

            if (state == 0) {
                anchorY = actor.posY;

                if (!actor.flying) {
                    // Scans from 20 to 30 px ahead back toward the actor and keeps the farthest
                    // solid point. Example: posX 100, i 25, direction 0 tests x 125, 124 and so
                    // on, stopping at the first solid one; with none, the loop ends at i 0 with
                    // anchorX 100.
                    int i = MathUtil.randomRange(20, 30);

                    for (; i >= 0; i--) {
                        anchorX = actor.posX + i * (direction == 2 ? -1 : 1);

                        if (Game.level.isSolid(anchorX, anchorY))
                            break;
                    }

                    // Keeps the anchor inside the level: below 16 becomes 16, and beyond
                    // width - 16 becomes width - 16.
                    if (anchorX < 16) {
                        anchorX = 16;
                    }

                    if (anchorX > Game.level.width - 16) {
                        anchorX = Game.level.width - 16;
                    }
                } else {
                    anchorX = actor.posX;
                }

                // The carrier aims so that its offset lands on the anchor.
                targetX = anchorX - offsetX;
                targetY = anchorY - offsetY;
                returning = false;
            } else if (state == 1) {
                returning = true;

                // A walking copy starts hanging from the carrier at the view edge, placed 5 px
                // above an anchor 3 px lower than the offset alone gives.
                if (!actor.flying) {
                    anchorX = baseX - offsetX;
                    anchorY = baseY + offsetY + 3;

                    actor.posX = anchorX;
                    actor.posY = anchorY - 5;

                    // Each candidate hold point is tested at targetX + offsetX and startY,
                    // starting 20 to 30 px from the start on the side the carrier enters; with
                    // none solid, targetX ends as startX + offsetX.
                    int i = MathUtil.randomRange(20, 30);

                    // The drop point is the hold point, target + offsetX, at startY.
                    for (; i >= 0; i--) {
                        targetX = startX + offsetX + i * (direction == 2 ? 1 : -1);

                        if (Game.level.isSolid(targetX + offsetX, startY))
                            break;
                    }
                } else {
                    // A flying copy is carried straight to startX.
                    anchorX = baseX - offsetX;
                    anchorY = baseY + offsetY + 3;

                    actor.posX = anchorX;
                    actor.posY = anchorY - 5;

                    targetX = startX;
                }

                // Aiming offsetY above the start makes the hold point arrive at startY.
                targetY = startY - offsetY;
            }
        } else if (kind == 1) {
            // Kind 1 aims 30 px below the actor. For a walking actor the carrier stops 15 px ahead
            // and the anchor lies a further 12 px ahead; for a flying one the carrier stops 10 px
            // behind and the anchor stays at the actor.
            offsetX = 12;
            offsetY = 25;

            if (state == 0) {
                if (actor.flying) {
                    targetX = actor.posX + 10 * (direction == 2 ? 1 : -1);
                    anchorX = actor.posX;
                } else {
                    targetX = actor.posX + 15 * (direction == 2 ? -1 : 1);
                    anchorX = targetX + offsetX * (direction == 2 ? -1 : 1);
                }

                targetY = actor.posY + 30;
                anchorY = actor.posY;
                returning = false;
            } else if (state == 1) {
                returning = true;

                // The copy starts 12 px to the carrier's side and 29 px above it, since
                // computeYOffset gives -4 for kind 1.
                actor.posX = baseX + offsetX * (direction == 2 ? -1 : 1);
                actor.posY = baseY - offsetY + computeYOffset();

                targetX = startX;
                targetY = startY + 30;
            }
        } else if (kind == 2) {
            // Kind 2 meets the actor at its top edge, posY less height, with no offset.
            offsetX = 0;
            offsetY = 0;

            if (state == 0) {
                targetX = actor.posX;
                anchorX = actor.posX;

                targetY = actor.posY - actor.height;
                anchorY = actor.posY;

                returning = false;
            } else if (state == 1) {
                returning = true;

                // returning is true and frameIndex 0 here, so computeYOffset gives 0 and the copy
                // starts at the carrier position.
                actor.posX = baseX + offsetX * (direction == 2 ? -1 : 1);
                actor.posY = baseY - offsetY + computeYOffset();

                targetX = startX;
                targetY = startY - actor.height;
            }
        }

        setVelocity(baseX, baseY, targetX, targetY, speed);

        // skip the animation when the owner is neither alerted, on screen nor pinned
        boolean onScreen = true;

        if (!owner.alerted && !Camera.isVisible(owner.posX - owner.width / 2, owner.posY - owner.height, owner.width,
                owner.height) && !owner.pinned) {
            onScreen = false;
        }

        if (!onScreen) {
            finished = true;
            velocityX = 0;
            velocityY = 0;
            // The owner is handed back at once with the copy's heading; with inTransit cleared,
            // draw never shows the copy.
            this.owner.setHeading(actor.heading);
            this.owner.inTransit = false;
            this.owner.suspended = false;

            if (alertOwner) {
                Flags.enabled = false;
                Camera.focusLocked = true;
            }
        }
    }

    /**
     * Removes every entry with a matching owner id, skipping nulls; stepping i back rechecks the
     * same index, so a list that closes the gap after removal does not skip the next entry.
     */
    private static void removeFromTeleportList(int id) {
        for (int i = 0; i < teleportList.size(); i++) {
            TeleportEffect effect = (TeleportEffect) teleportList.get(i);

            if (effect != null && effect.ownerId == id) {
                teleportList.remove(effect);
                i--;
            }
        }
    }

    /**
     * Same removal for the kind 2 list.
     */
    private static void removeFromGodbirdList(int id) {
        for (int i = 0; i < godbirdTeleportList.size(); i++) {
            TeleportEffect effect = (TeleportEffect) godbirdTeleportList.get(i);

            if (effect != null && effect.ownerId == id) {
                godbirdTeleportList.remove(effect);
                i--;
            }
        }
    }

    /**
     * The constructor does not list the effect; kinds 0 and 1 are added here and kind 2 through
     * addGodbirdTeleport.
     */
    public static void addTeleport(TeleportEffect effect) {
        teleportList.add(effect);
    }

    public static void addGodbirdTeleport(TeleportEffect effect) {
        godbirdTeleportList.add(effect);
    }

    /**
     * Lift applied to the copy: -2 px on frames 1 and 2 for kinds 0 and 2 while returning, always
     * -4 for kind 1, otherwise 0.
     */
    private int computeYOffset() {
        int offset = 0;

        if ((kind == 0) || (kind == 2)) {
            if (returning) {
                if (frameIndex == 1) {
                    offset = -2;
                } else if (frameIndex == 2) {
                    offset = -2;
                }
            }
        } else if (kind == 1) {
            offset = -4;
        }

        return offset;
    }

    /**
     * Every sprite is drawn with flag 33 at the carrier position, and the copy is drawn after the
     * carrier so it lies on top.
     */
    public final void draw(Graphics g) {
        if (kind == 0) {
            bodySprites.drawFrame(frameIndex, baseX, baseY + yOffset, direction, 33, g);

            // The actor is drawn only while owner.inTransit is true. After the handover this effect
            // shows only its own sprite.
            if ((actor != null) && (owner.inTransit)) {
                actor.draw(g);

                if (!actor.flying) {
                    // A walking kind 0 copy also gets the sheet image drawn at its anchor.
                    g.drawImage(sheet, anchorX, anchorY, 33);
                }
            }

            // On body frame 2 the head frame is drawn last, over the copy.
            if (frameIndex == 2) {
                headSprites.drawFrame(0, baseX, baseY + yOffset, direction, 33, g);
            }
        } else if (kind == 1) {
            // Kind 1 frames cycle without stepFrames, one frame per 3 ticks; tickCount 7 gives
            // frame 2 modulo frameCount.
            effectSprites.drawFrame(tickCount / 3 % effectSprites.frameCount, baseX, baseY, direction, 33,
                    g);

            if ((actor != null) && (owner.inTransit))
                actor.draw(g);
        } else if (kind == 2) {
            godbirdSprites.drawFrame(frameIndex, baseX, baseY, direction, 33, g);

            if ((actor != null) && (owner.inTransit)) {
                actor.draw(g);
            }
        }
    }

    /**
     * One tick of the effect. Each kind returns at once until its sprite set is loaded, then adds
     * the velocity to the carrier and runs the leg logic of its state.
     */
    public final void update() {
        if (kind == 0) {
            if (bodySprites == null) {
                return;
            }

            tickCount += 1;
            baseX += velocityX;
            baseY += velocityY;

            // A carried flying copy is held in pose 9 every tick.
            if ((actor != null) && (owner.inTransit) && (actor.flying)) {
                actor.pose = 9;
            }

            switch (state) {
                case 0:
                    // Past the deadline, state 0 stops and finishes whatever leg it is on.
                    if (Game.timeMillis - deadline > 0L) {
                        velocityX = 0;
                        velocityY = 0;
                        finished = true;

                        if (alertOwner) {
                            Flags.enabled = false;
                            Camera.focusLocked = true;
                        }

                    }

                    // While running, an alerted owner's camera focus is unlocked and the focus is
                    // set to the view's top-left each tick.
                    if (alertOwner && !finished) {
                        Camera.focusLocked = false;
                    }

                    Camera.focusX = Screen.bounds.left;
                    Camera.focusY = Screen.bounds.top;

                    // Kind 0 turns only a walking copy toward direction.
                    if (!actor.flying) {
                        actor.setHeading(direction);
                    }

                    // First leg: fly to the actor. On arriving within 5 px, turn toward the exit
                    // point 30 px above the view's top.
                    if (!returning) {
                        moveToward(targetX, targetY);

                        if ((MathUtil.abs(baseX - targetX) <= 5) && (MathUtil.abs(baseY - targetY) <= 5)) {
                            velocityX = 0;
                            velocityY = 0;

                            returning = true;
                            // The exit lies on the far side of the view from the start: the left
                            // edge for facing 1, the left edge plus screenWidth otherwise.
                            targetX = (facing == 1) ? Screen.bounds.left : Screen.bounds.left + Layout.screenWidth;

                            targetY = Screen.bounds.top - 30;
                            setVelocity(baseX, baseY, targetX, targetY, speed);
                        }

                        stepFrames();

                        // While the carrier approaches, a walking copy walks with its own movement
                        // until within 5 px of the anchor, then is pinned 5 px above it; a flying
                        // copy stays at the anchor.
                        if (!actor.flying) {
                            if (MathUtil.abs(actor.posX - anchorX) > 5) {
                                actor.walkTargetX = anchorX;
                                actor.computeMove();
                                actor.moveBy(actor.moveDx, actor.moveDy);
                            } else {
                                actor.posX = anchorX;
                                actor.posY = (anchorY - 5);
                            }
                        } else {
                            actor.posX = anchorX;
                            actor.posY = anchorY;
                        }
                    } else {
                        moveToward(targetX, targetY);

                        // Only y is checked on the way out, so the effect ends within 5 px of the
                        // exit height even if x has not arrived.
                        if (MathUtil.abs(baseY - targetY) <= 5) {
                            velocityX = 0;
                            velocityY = 0;
                            finished = true;

                            if (alertOwner) {
                                Flags.enabled = false;
                                Camera.focusLocked = true;
                            }

                            return;
                        }

                        stepFramesLimited();

                        // The copy follows the carrier: anchor is carrier plus offset plus
                        // computeYOffset, and the copy sits 5 px above it.
                        anchorX = (baseX + offsetX);
                        anchorY = (baseY + offsetY + computeYOffset());

                        actor.posX = anchorX;
                        actor.posY = (anchorY - 5);
                    }
                    return;
                case 1:
                    // Past the deadline the owner is handed back at once: it takes the carried
                    // actor's heading, is shown again and is released. draw and update treat
                    // owner.inTransit as the sign that the actor is still carried.
                    if (Game.timeMillis - deadline > 0L) {
                        owner.setHeading(actor.heading);
                        actor.inTransit = true;
                        owner.inTransit = false;
                        owner.suspended = false;
                    }

                    // Carrying leg: the copy hangs from the carrier until both axes are within 5
                    // px of the drop target; then the carrier heads for the exit and the copy is
                    // set at startY.
                    if (returning) {
                        actor.setHeading(direction);
                        stepFrames();
                        moveToward(targetX, targetY);

                        anchorX = (baseX + offsetX);
                        anchorY = (baseY + offsetY + computeYOffset());

                        actor.posX = anchorX;
                        actor.posY = (anchorY - 5);

                        if ((MathUtil.abs(baseX - targetX) <= 5) && (MathUtil.abs(baseY - targetY) <= 5)) {
                            velocityX = 0;
                            velocityY = 0;
                            returning = false;

                            targetX = (facing == 1) ? Screen.bounds.left : Screen.bounds.left + Layout.screenWidth;

                            targetY = Screen.bounds.top - 30;

                            setVelocity(baseX, baseY, targetX, targetY, speed);

                            anchorY = startY;
                            actor.posY = startY;

                            hoverTicks = 0;
                        }

                        return;
                    }

                    // Exit leg: finished waits until the owner has been handed back, so a carrier
                    // already at the exit height idles there with zero velocity.
                    moveToward(targetX, targetY);

                    if (MathUtil.abs(baseY - targetY) <= 5) {
                        velocityX = 0;
                        velocityY = 0;

                        if (alertOwner) {
                            Camera.focusLocked = true;
                        }

                        if (!owner.inTransit) {
                            finished = true;
                            return;
                        }

                    }

                    stepFramesLimited();

                    if (!owner.inTransit) {
                        return;
                    }

                    // A walking copy walks to startX and the owner is handed back once within 5
                    // px; a flying copy hovers 21 ticks first.
                    if (!actor.flying) {
                        if (MathUtil.abs(actor.posX - startX) > 5) {
                            actor.walkTargetX = startX;
                            actor.computeMove();
                            actor.moveBy(actor.moveDx, actor.moveDy);
                            return;
                        }

                        owner.setHeading(actor.heading);
                        actor.inTransit = true;
                        owner.inTransit = false;
                        owner.suspended = false;
                    } else {
                        hoverTicks += 1;

                        if (hoverTicks > 20) {
                            owner.setHeading(actor.heading);
                            actor.inTransit = true;
                            owner.inTransit = false;
                            owner.suspended = false;
                        }
                    }

                    return;
            }
        } else if (kind == 1) {
            if (effectSprites == null) {
                return;
            }

            tickCount += 1;
            baseX += velocityX;
            baseY += velocityY;

            // The copy runs its own step while not yet picked up in state 0 or after being set
            // down in state 1.
            if ((actor != null) && (owner.inTransit)) {
                if (!returning) {
                    actor.step();
                }

                if (actor.flying) {
                    actor.pose = 9;
                }
            }

            switch (state) {
                case 0:
                    boolean arrived;
                    if (Game.timeMillis - deadline > 0L) {
                        velocityX = 0;
                        velocityY = 0;
                        finished = true;

                        if (alertOwner) {
                            Flags.enabled = false;
                            Camera.focusLocked = true;
                        }

                    }

                    if (alertOwner && !finished) {
                        Camera.focusLocked = false;
                    }

                    Camera.focusX = Screen.bounds.left;
                    Camera.focusY = Screen.bounds.top;

                    // Kinds 1 and 2 turn only a flying copy toward direction.
                    if (actor.flying) {
                        actor.setHeading(direction);
                    }

                    if (!returning) {
                        moveToward(targetX, targetY);

                        // Kind 1 waits at the meeting point until a walking copy reaches its
                        // anchor: farther than 5 px it keeps walking, within 5 px it is snapped; a
                        // flying copy or one already there counts as arrived at once.
                        if ((MathUtil.abs(baseX - targetX) <= 5) && (MathUtil.abs(baseY - targetY) <= 5)) {
                            arrived = false;

                            if (!actor.flying) {
                                if (actor.posX != anchorX) {
                                    if (MathUtil.abs(actor.posX - anchorX) > 5) {
                                        actor.walkTargetX = anchorX;
                                        actor.computeMove();
                                        actor.moveBy(actor.moveDx, actor.moveDy);
                                        arrived = false;
                                    } else {
                                        arrived = true;
                                        velocityX = 0;
                                        velocityY = 0;

                                        actor.posX = anchorX;
                                        actor.posY = anchorY;
                                    }

                                } else {
                                    arrived = true;
                                }

                            } else {
                                arrived = true;
                            }

                            if (arrived) {
                                velocityX = 0;
                                velocityY = 0;

                                actor.posX = anchorX;
                                actor.posY = anchorY;

                                returning = true;
                                targetX = ((facing == 1) ? Screen.bounds.left : Screen.bounds.left + Layout.screenWidth);

                                targetY = (Screen.bounds.top - 30);
                                setVelocity(baseX, baseY, targetX, targetY, speed);
                            }

                        }

                    } else {
                        moveToward(targetX, targetY);

                        if (MathUtil.abs(baseY - targetY) <= 5) {
                            velocityX = 0;
                            velocityY = 0;
                            finished = true;

                            if (alertOwner) {
                                Flags.enabled = false;
                                Camera.focusLocked = true;
                            }

                            return;
                        }

                        // The copy hangs 12 px to the side (left for direction 2) and 29 px above
                        // the carrier; baseY 100 puts it at posY 71.
                        actor.posX = (baseX + offsetX * (direction == 2 ? -1 : 1));
                        actor.posY = (baseY - offsetY + computeYOffset());
                    }

                    return;
                case 1:
                    if (Game.timeMillis - deadline > 0L) {
                        owner.setHeading(actor.heading);
                        actor.inTransit = true;
                        owner.inTransit = false;
                        owner.suspended = false;
                    }

                    if (returning) {
                        actor.setHeading(direction);
                        moveToward(targetX, targetY);

                        actor.posX = (baseX + offsetX * (direction == 2 ? -1 : 1));
                        actor.posY = (baseY - offsetY + computeYOffset());

                        if ((MathUtil.abs(baseX - targetX) <= 5) && (MathUtil.abs(baseY - targetY) <= 5)) {
                            velocityX = 0;
                            velocityY = 0;
                            returning = false;

                            targetX = (facing == 1 ? Screen.bounds.left : Screen.bounds.left + Layout.screenWidth);

                            targetY = (Screen.bounds.top - 30);

                            setVelocity(baseX, baseY, targetX, targetY, speed);

                            actor.posY = startY;

                            hoverTicks = 0;
                        }

                        return;
                    }

                    // Unlike kind 0, the kind 1 exit leg steps no frames and hands a walking copy
                    // back on its first tick.
                    moveToward(targetX, targetY);

                    if (MathUtil.abs(baseY - targetY) <= 5) {
                        velocityX = 0;
                        velocityY = 0;

                        if (alertOwner) {
                            Camera.focusLocked = true;
                        }

                        if (!owner.inTransit) {
                            finished = true;
                            return;
                        }

                    }

                    if (!owner.inTransit) {
                        return;
                    }

                    if (!actor.flying) {
                        owner.setHeading(actor.heading);
                        actor.inTransit = true;
                        owner.inTransit = false;
                        owner.suspended = false;
                    } else {
                        hoverTicks += 1;

                        if (hoverTicks > 20) {
                            owner.setHeading(actor.heading);
                            actor.inTransit = true;
                            owner.inTransit = false;
                            owner.suspended = false;
                        }

                    }

                    return;
            }

        } else if (kind == 2) {
            if (godbirdSprites == null) {
                return;
            }

            tickCount += 1;
            baseX += velocityX;
            baseY += velocityY;

            if ((actor != null) && (owner.inTransit)) {
                if (!returning) {
                    actor.step();
                }

                if (actor.flying) {
                    actor.pose = 9;
                }

            }

            switch (state) {
                case 0:
                    if (Game.timeMillis - deadline > 0L) {
                        velocityX = 0;
                        velocityY = 0;
                        finished = true;

                        if (alertOwner) {
                            Flags.enabled = false;
                            Camera.focusLocked = true;
                        }

                    }

                    if (alertOwner && !finished) {
                        Camera.focusLocked = false;
                    }

                    Camera.focusX = Screen.bounds.left;
                    Camera.focusY = Screen.bounds.top;

                    if (actor.flying) {
                        actor.setHeading(direction);
                    }

                    if (!returning) {
                        moveToward(targetX, targetY);
                        stepFrames();

                        if ((MathUtil.abs(baseX - targetX) <= 5) && (MathUtil.abs(baseY - targetY) <= 5)) {
                            velocityX = 0;
                            velocityY = 0;

                            actor.posX = anchorX;
                            actor.posY = anchorY;

                            returning = true;
                            // Kind 2 exits 40 px past the owner on the side opposite its start,
                            // using the owner's position now.
                            targetX = ((facing == 1) ? (owner.posX - 40) : owner.posX + 40);

                            targetY = (Screen.bounds.top - 30);
                            setVelocity(baseX, baseY, targetX, targetY, speed);
                        }

                    } else {
                        moveToward(targetX, targetY);

                        if (MathUtil.abs(baseY - targetY) <= 5) {
                            velocityX = 0;
                            velocityY = 0;
                            finished = true;

                            if (alertOwner) {
                                Flags.enabled = false;
                                Camera.focusLocked = true;
                            }

                            return;
                        }

                        stepFramesLimited();

                        actor.posX = (baseX + offsetX * (direction == 2 ? -1 : 1));
                        // The copy's bottom sits actor.height below the carrier, lifted 2 px on
                        // frames 1 and 2.
                        actor.posY = (baseY - offsetY + computeYOffset() + actor.height);
                    }
                    return;
                case 1:
                    if (Game.timeMillis - deadline > 0L) {
                        owner.setHeading(actor.heading);
                        actor.inTransit = true;
                        owner.inTransit = false;
                        owner.suspended = false;
                    }

                    if (returning) {
                        actor.setHeading(direction);
                        stepFrames();
                        moveToward(targetX, targetY);

                        actor.posX = (baseX + offsetX * (direction == 2 ? -1 : 1));
                        actor.posY = (baseY - offsetY + computeYOffset() + actor.height);

                        if ((MathUtil.abs(baseX - targetX) <= 5) && (MathUtil.abs(baseY - targetY) <= 5)) {
                            velocityX = 0;
                            velocityY = 0;
                            returning = false;

                            targetX = (facing == 1 ? owner.posX - 40 : owner.posX + 40);
                            targetY = (Screen.bounds.top - 30);
                            setVelocity(baseX, baseY, targetX, targetY, speed);

                            actor.posY = startY;

                            hoverTicks = 0;
                        }

                        return;
                    }

                    moveToward(targetX, targetY);

                    if (MathUtil.abs(baseY - targetY) <= 5) {
                        velocityX = 0;
                        velocityY = 0;

                        if (alertOwner) {
                            Camera.focusLocked = true;
                        }

                        if (!owner.inTransit) {
                            finished = true;
                            return;
                        }

                    }

                    // As for kind 0, frames keep stepping on the exit leg, and a walking copy is
                    // handed back without walking.
                    stepFramesLimited();

                    if (!owner.inTransit) {
                        return;
                    }

                    if (!actor.flying) {
                        owner.setHeading(actor.heading);
                        actor.inTransit = true;
                        owner.inTransit = false;
                        owner.suspended = false;
                    } else {
                        hoverTicks += 1;

                        if (hoverTicks > 20) {
                            owner.setHeading(actor.heading);
                            actor.inTransit = true;
                            owner.inTransit = false;
                            owner.suspended = false;
                        }

                    }

                    return;
            }

        }
    }

    /**
     * Rest pose: first frame and no shift.
     */
    private void resetFrame() {
        frameIndex = 0;
        yOffset = 0;
    }

    /**
     * Counts one step and shows frame frameCounter / 3 until the sheet runs out, then returns
     * false. With 3 frames, counters 1 to 8 show 0, 0, 1, 1, 1, 2, 2, 2 and counter 9 returns
     * false.
     */
    private boolean advanceFrame() {
        frameCounter += 1;

        if (frameCounter / 3 < bodySprites.frameCount) {
            frameIndex = (frameCounter / 3 % bodySprites.frameCount);

            yOffset = (frameIndex == 0 ? 0 : frameIndex == 1 ? 5 : 14);
            return true;
        }

        return false;
    }

    /**
     * Holds the rest frame until tickCount reaches cycleLimit, then plays the sheet once and picks
     * a new pause. cycleLimit starts at 0, so the first call plays at once.
     */
    private void stepFrames() {
        if (tickCount >= cycleLimit) {
            if (!advanceFrame()) {
                cycleLimit = MathUtil.randomRange(5, 10);

                frameCounter = 0;
                tickCount = 0;
            }
        } else {
            resetFrame();
        }
    }

    /**
     * Same as stepFrames, but first replaces any cycleLimit above 10 with a fresh pick.
     */
    private void stepFramesLimited() {
        if (cycleLimit > 10) {
            cycleLimit = MathUtil.randomRange(5, 10);
        }

        if (tickCount >= cycleLimit) {
            if (!advanceFrame()) {
                cycleLimit = MathUtil.randomRange(5, 10);

                frameCounter = 0;
                tickCount = 0;
            }
        } else {
            resetFrame();
        }
    }

    /**
     * Splits the distance into steps of about newSpeed and stores the per-tick step. If
     * Actor.distance gives 104 at speed 5, steps is 20, and dx 100, dy -30 give a step of 5 and
     * -1.
     */
    private void setVelocity(int fromX, int fromY, int toX, int toY, int newSpeed) {
        speed = newSpeed;

        int stepX = 0;
        int stepY = 0;

        int dx = toX - fromX;
        int dy = toY - fromY;

        int steps = Actor.distance(dx, dy) / newSpeed;

        // A target closer than one speed unit is covered in a single step, which also avoids
        // dividing by zero.
        if (steps == 0) {
            steps = 1;
        }

        stepX = dx / steps;
        stepY = dy / steps;

        // When division truncates to 0 but there is distance left, the step becomes at least 1 px
        // toward it; dx 0 also reaches 1 here but the clamp below returns it to 0.
        if ((stepX == 0) && (dx < steps)) {
            stepX = dx < 0 ? -1 : 1;
        }

        if ((stepY == 0) && (dy < steps)) {
            stepY = dy < 0 ? -1 : 1;
        }

        // A step never exceeds the whole distance on its axis.
        if (MathUtil.abs(stepX) > MathUtil.abs(dx)) {
            stepX = dx;
        }

        if (MathUtil.abs(stepY) > MathUtil.abs(dy)) {
            stepY = dy;
        }

        velocityX = stepX;
        velocityY = stepY;
    }

    /**
     * Snaps an axis to the destination and zeroes its velocity once the remainder is no larger
     * than one step; otherwise adds one more step. An axis already at zero velocity with distance
     * left does not move.
     */
    private void moveToward(int destX, int destY) {
        if (MathUtil.abs(baseX - destX) <= MathUtil.abs(velocityX)) {
            baseX = destX;
            velocityX = 0;
        } else {
            baseX += velocityX;
        }

        if (MathUtil.abs(baseY - destY) <= MathUtil.abs(velocityY)) {
            baseY = destY;
            velocityY = 0;
        } else {
            baseY += velocityY;
        }
    }

    /**
     * Returns 1 when a level exists and reports itself loaded, else 0.
     */
    public static byte isGameActive() {
        int i = 0;

        if ((Game.level != null) && (Game.level.isLoaded())) {
            i = 1;
        }

        return (byte) i;
    }

    /**
     * Drops the shared lists and sprites. update does nothing while its sheet is null. initStatics
     * must recreate the lists before addTeleport or addGodbirdTeleport is called.
     */
    public static void clears() {
        teleportList = null;
        godbirdTeleportList = null;
        bodySprites = null;
        headSprites = null;
        effectSprites = null;
        godbirdSprites = null;
        sheet = null;
    }

}
