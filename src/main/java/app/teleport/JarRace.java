/*
 * Runs a jar-dropping minigame laid out as a row of jars inside a framed box. The constructor
 * gives each jar a 40-pixel lane, a random variant height and a random fall delay, and holds input
 * back for 1.5 seconds. assignRunner sends a runner under a jar that has not dropped, and dropJar
 * starts a jar falling. update advances the falls, hands each runner its reward once it has stood
 * still long enough, and gates GameState.inputEnabled. Each jar that is done sets the
 * GameState.cells flag at its index. paint draws the box and jars, loading each image on first
 * use. finish restores player and input state.
 */
package app.teleport;

public final class JarRace {
    private int left;
    private int top;
    private int width;
    private int height;
    private int laneWidth;
    private EntityList jars;
    private int jarCount;
    private boolean locked;
    public static byte phase;
    public static long deadline;
    private int idleTicks;
    private static Image frameImage;
    private static Image headerImage;
    private static Image jarImageOdd;
    private static Image jarImageEven;
    public static SpriteSheet2 badge;

    public static void initStatics() {
        phase = 57;
    }

    public JarRace(int centerX, int bottomY, int count) {
        // Every revealed flag is cleared at the start, because update sets them per jar index as
        // jars finish.
        for (int i = 0; i < GameState.cells.length; ++i) {
            GameState.cells[i].revealed = false;
        }

        this.jarCount = count;
        this.laneWidth = 40;
        // For example, 5 jars give a width of 5*40+5 = 205, and left is centerX-102.
        this.width = this.jarCount * this.laneWidth + 5;
        this.left = centerX - this.width / 2;
        this.height = 100;
        // The box's bottom edge is bottomY, which is also the line jars fall to and runners walk
        // to.
        this.top = bottomY - this.height;
        this.jars = new EntityList("vecJar");

        for (int i = 0; i < this.jarCount; ++i) {
            Jar jar = new Jar();
            jar.variant = MathUtil.random(5);
            // Even variants sit 8 pixels lower (top+41) than odd ones (top+33). paint also uses
            // the same parity to choose the jar image.
            if (jar.variant % 2 == 0) {
                jar.y = this.top + 41;
            } else {
                jar.y = this.top + 33;
            }

            // This simplifies to left+22+40*i, so jar 0 is at left+22 and jar 4 at left+182.
            jar.x = this.left + (this.laneWidth - 10) / 2 + this.laneWidth * i - 3 + 10;
            jar.dropped = false;
            jar.landed = false;
            // delay is the number of ticks after dropping before the jar starts to fall.
            jar.delay = MathUtil.random(15);
            // -1 means the runner has not yet been seen standing still.
            jar.landTick = -1;
            this.jars.addItem(jar);
        }

        this.locked = false;
        // update keeps input disabled until currentTime has passed this deadline. A deadline of -1
        // switches that gating off.
        deadline = GameCanvas.currentTime + 1500L;
        this.idleTicks = 0;
    }

    /**
     * This is ignored for a missing or already dropped jar. Otherwise the runner heads to the
     * jar's x on the ground line, and the jar keeps the runner and the reward for later.
     */
    public final void assignRunner(short index, Runner runner, Entity reward) {
        Jar jar = (Jar) this.jars.at(index);
        if (jar != null && !jar.dropped) {
            runner.moveTo(jar.x, this.top + this.height);
            jar.runner = runner;
            jar.reward = reward;
        }
    }

    /**
     * locked is set even when the jar is missing or already dropped. While it is true, update
     * keeps input off, and the first runner to be removed drops every jar still hanging.
     */
    public final void dropJar(int index, boolean lock) {
        Jar jar = (Jar) this.jars.at(index);
        if (jar != null && !jar.dropped) {
            jar.dropped = true;
        }

        this.locked = lock;
    }

    /**
     * This is static, so it can be called without an instance. It hands control back to the player
     * and clears every revealed flag that update set.
     */
    public static void finish() {
        Camera.player.inMinigame = false;
        GameState.inputEnabled = true;
        if (GameState.current != null) {
            GameState.current = null;
        }

        for (int i = 0; i < GameState.cells.length; ++i) {
            GameState.cells[i].revealed = false;
        }

    }

    public final void update() {
        if (deadline != -1L) {
            if (GameCanvas.currentTime - deadline > 0L) {
                GameState.inputEnabled = true;
            } else {
                GameState.inputEnabled = false;
            }

            // Input is also off when the player stands more than 20 pixels outside the box
            // horizontally, or when the game is locked.
            if (Camera.player.X < this.left - 20 || Camera.player.X > this.left + this.width + 20 || this.locked) {
                GameState.inputEnabled = false;
            }
        }

        int finishedCount = 0;

        for (int i = 0; i < this.jars.count(); ++i) {
            Jar jar = (Jar) this.jars.at(i);
            if (jar != null) {
                if (jar.dropped) {
                    // ticks keeps counting after landing, and the 20-tick release wait below is
                    // measured on it.
                    ++jar.ticks;
                    if (jar.ticks > jar.delay) {
                        // fallSpeed grows by one each tick, so each fall step is one pixel longer
                        // than the last. y is clamped to the ground line, and landed becomes true
                        // there.
                        ++jar.fallSpeed;
                        jar.y += jar.fallSpeed;
                        if (jar.y >= this.top + this.height) {
                            jar.y = this.top + this.height;
                            if (!jar.landed) {
                                jar.landed = true;
                            }
                        }
                    }
                }

                if (jar.landed) {
                    if (jar.runner != null) {
                        jar.runner.update();
                        // The first tick the runner is at rest records landTick. More than 20
                        // ticks later, the runner takes the reward (if any), gets an upward
                        // velocity of -10 and is marked released, so this happens once per runner.
                        if (jar.runner.velocityX == 0 && jar.runner.velocityY == 0) {
                            if (jar.landTick == -1) {
                                jar.landTick = jar.ticks;
                            } else if (jar.ticks - jar.landTick > 20 && !jar.runner.released) {
                                if (jar.reward != null) {
                                    jar.runner.carried = jar.reward;
                                    jar.runner.velocityY = -10;
                                }

                                jar.runner.released = true;
                            }
                        }

                        // Removing the runner frees the jar. In a locked game it also drops every
                        // jar not yet dropped.
                        if (jar.runner.removed) {
                            jar.runner = null;
                            if (this.locked) {
                                for (int j = 0; j < this.jars.count(); ++j) {
                                    Jar other = (Jar) this.jars.at(j);
                                    if (other != null && !other.dropped) {
                                        other.dropped = true;
                                    }
                                }
                            }
                        }
                    }

                    // A jar counts as done only when it has landed and has no runner.
                    // finishedCount can reach the jar count only on the last jar, and only when
                    // every jar before it was also done.
                    if (jar.runner == null) {
                        ++finishedCount;
                        GameState.cells[i].revealed = true;
                    }

                    if (finishedCount >= this.jars.count()) {
                        // The all-done state must last more than 20 updates before finish runs.
                        ++this.idleTicks;
                        if (this.idleTicks > 20) {
                            finish();
                        }
                    }
                }
            }
        }

    }

    public final void paint(Graphics g) {
        if (frameImage != null) {
            // The top corners come from the 15x15 tile at source row 0. The right corner is the
            // same tile drawn with transform 2.
            g.drawRegion(frameImage, 0, 0, 15, 15, 0, this.left, this.top, 0);
            g.drawRegion(frameImage, 0, 0, 15, 15, 2, this.left + this.width - 15, this.top, 0);
            // This rounds up, so partial widths still get covered. With width 205, 175/15 leaves a
            // remainder, so there are 12 tiles. Tiles 0..10 sit at left+15..left+165, and the last
            // is pinned at left+width-30 = left+175, overlapping to fill the gap.
            int topTiles = (this.width - 30) / 15;
            if ((this.width - 30) % 15 != 0) {
                ++topTiles;
            }

            for (int i = 0; i < topTiles; ++i) {
                if (i == topTiles - 1) {
                    g.drawRegion(frameImage, 0, 30, 15, 15, 0, this.left + this.width - 30, this.top, 0);
                } else {
                    g.drawRegion(frameImage, 0, 30, 15, 15, 0, this.left + (i + 1) * 15, this.top, 0);
                }
            }

            // With height 100, 85/15 rounds up to 6 side tiles. Tiles 0..4 sit at top+15..top+75,
            // and the last is pinned at top+85.
            int sideTiles = (this.height - 15) / 15;
            if ((this.height - 15) % 15 != 0) {
                ++sideTiles;
            }

            for (int i = 0; i < sideTiles; ++i) {
                if (i == sideTiles - 1) {
                    g.drawRegion(frameImage, 0, 15, 15, 15, 0, this.left, this.top + this.height - 15, 0);
                    g.drawRegion(frameImage, 0, 15, 15, 15, 2, this.left + this.width - 15, this.top + this.height - 15, 0);
                } else {
                    g.drawRegion(frameImage, 0, 15, 15, 15, 0, this.left, this.top + (i + 1) * 15, 0);
                    g.drawRegion(frameImage, 0, 15, 15, 15, 2, this.left + this.width - 15, this.top + (i + 1) * 15, 0);
                }
            }
        } else {
            // On the call that loads the frame image, the frame is not drawn. It appears from the
            // next paint on, and the same holds for each image below.
            frameImage = Image.load("/interface/dapnieu_0.png");
        }

        if (headerImage != null) {
            g.drawRegion(headerImage, 0, 0, headerImage.getWidth(), headerImage.getHeight(), 0, this.left + this.width / 2, this.top + 4, 33);
        } else {
            headerImage = Image.load("/interface/dapnieu_1.png");
        }

        if (badge != null) {
            for (int i = 0; i < this.jars.count(); ++i) {
                Jar jar = (Jar) this.jars.at(i);
                if (jar != null) {
                    int frame = 0;
                    // The badge shows frame 0 while the jar hangs and frame 1 once it has landed.
                    // After landing, the jar image and label give way to the runner.
                    if (jar.landed) {
                        frame = 1;
                    }

                    badge.drawFrame(frame, jar.x, jar.y, 0, 33, g);
                    if (!jar.landed) {
                        Image image = null;
                        if (jar.variant % 2 == 0) {
                            if (jarImageEven != null) {
                                image = jarImageEven;
                            } else {
                                jarImageEven = Image.load("/interface/dapnieu_4.png");
                            }
                        } else if (jarImageOdd != null) {
                            image = jarImageOdd;
                        } else {
                            jarImageOdd = Image.load("/interface/dapnieu_3.png");
                        }

                        if (image != null) {
                            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, jar.x, jar.y - 8, 33);
                        }

                        Font font = Font.normalFont;
                        String label = String.valueOf(i + 1);
                        // Touch screens show the jar number from 1. Keypads show GameState.labels
                        // where one exists, and use the small font when there are more than 5
                        // jars.
                        if (!GameCanvas.isTouch) {
                            if (i < GameState.labels.length) {
                                label = GameState.labels[i];
                            }

                            if (this.jars.count() > 5) {
                                font = Font.smallFont;
                            }
                        }

                        font.drawString(g, label, jar.x, jar.y - 7, 2);
                    } else if (jar.runner != null) {
                        jar.runner.paint(g);
                    }
                }
            }
        } else {
            badge = new SpriteSheet2(Image.load("/interface/dapnieu_2.png"), 21, 11);
        }

    }

    public static void clears() {
        // Dropping the images makes the next paint load them again.
        phase = 0;
        deadline = 0L;
        frameImage = null;
        headerImage = null;
        jarImageOdd = null;
        jarImageEven = null;
        badge = null;
    }

    static {
        // This runs when the class loads, so phase is set before any instance exists.
        Static.regClass(40);
        initStatics();
    }
}
