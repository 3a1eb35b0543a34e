/*
 * Starts the client: it reads the host and port, opens a fixed-size window around the canvas,
 * loads the pictures into static fields and builds a flat world with the player. It then starts
 * the connection on its own thread and runs the loop forever. Each pass of the loop hands on the
 * server's packets, advances one tick and draws one frame, all on the main thread.
 */
package app.com.team.sttt;

import app.teleport.Camera;
import app.teleport.Connection;
import app.teleport.Creature;
import app.teleport.Entity;
import app.teleport.GameCanvas;
import app.teleport.GameMap;
import app.teleport.Image;
import app.teleport.Item;
import app.teleport.MessageHandler;
import app.teleport.SpriteSheet;
import app.teleport.SpriteSheet2;
import app.teleport.Teleport;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The start: a window the size of the phone's screen, the art, the world, the connection to the
 * game server and the loop. Arguments: the server's host and port.
 */
public final class Main {
    public static final String DEFAULT_HOST = "localhost";
    public static final int DEFAULT_PORT = 7777;
    public static final int PLAYER_ID = 0;
    /**
     * Target length of one pass of the loop, so about 20 ticks a second when a pass takes less.
     */
    private static final long TICK_MILLIS = 50L;
    /**
     * The canvas sizes its off-screen image and preferred size from these when it is built, so
     * they must be set before the canvas is made.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : DEFAULT_HOST;
        // A port that is not a number makes parseInt throw, and the program stops before any
        // window opens.
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;

        GameCanvas canvas = new GameCanvas();
        Frame frame = new Frame("sttt");
        frame.add(canvas);
        frame.setResizable(false);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        canvas.requestFocus();

        loadArt();
        makeWorld();
        Connection connection = new Connection();
        MessageHandler handler = new MessageHandler(connection);
        // The handler is set before connect, so packets that arrive as soon as the link opens
        // already reach it.
        Connection.listener = handler;
        connection.connect(host, port);

        while (true) {
            long start = System.currentTimeMillis();
            GameCanvas.currentTime = start;
            handler.dispatchPending();
            GameCanvas.tick();
            canvas.render();
            // Sleeps for what is left of the tick, at least 1 ms: a pass taking 12 ms sleeps 38,
            // and one taking 70 ms sleeps 1.
            Thread.sleep(Math.max(1L, TICK_MILLIS - (System.currentTimeMillis() - start)));
        }
    }

    /**
     * The art held in static fields; the jar race loads its own as it paints.
     */
    public static void loadArt() {
        Teleport.sprites = new SpriteSheet2(Image.load("/teleport/carrier.png"), 32, 24);
        Teleport.secondSprites = new SpriteSheet2(Image.load("/teleport/carrier_front.png"), 32, 24);
        Teleport.kindOneSprites = new SpriteSheet2(Image.load("/teleport/carrier_kind1.png"), 32, 24);
        Teleport.kindTwoSprites = new SpriteSheet2(Image.load("/teleport/godbird.png"), 40, 32);
        Teleport.sheet = Image.load("/teleport/basket.png");
        SpriteSheet.slotImages = new Image[5];
        for (int i = 0; i < SpriteSheet.slotImages.length; ++i) {
            SpriteSheet.slotImages[i] = Image.load("/interface/slot_" + i + ".png");
        }
        SpriteSheet.lockBackImage = Image.load("/interface/lock_back.png");
        SpriteSheet.lockIconImage = Image.load("/interface/lock.png");
        SpriteSheet.cursorImage = Image.load("/interface/cursor.png");
        Entity.picture = Image.load("/entity/creature.png");
        Item.icon = Image.load("/item/icon.png");
    }

    /**
     * A flat map with the player on the ground, followed by the camera.
     */
    public static void makeWorld() {
        GameCanvas.map = new GameMap(1000, 300);
        // The player starts at x 200, standing on the ground line of 300.
        Creature player = new Creature(PLAYER_ID, (short) 0, (byte) 0, (byte) 0, 200, 300);
        player.isPlayer = true;
        GameCanvas.map.entities.addItem(player);
        Camera.player = player;
        Camera.following = true;
        // Places the view before the first frame: x is 200 - 120 = 80, which lies inside 0 to 760,
        // and y is 300 - 240 = 60.
        Camera.update();
    }
}
