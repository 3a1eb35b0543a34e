package app.teleport;

import app.com.team.sttt.Main;
import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The phone's screen in a window. Keys and the mouse come in on the window's thread and are taken
 * in at the start of each tick, so that everything else runs on the loop's thread. A key counts as
 * pressed for the tick it was pressed in; the mouse is the touch pointer.
 */
public final class GameCanvas extends Canvas {
    // key codes: 0 right, 1 up, 2 left, 3 down, then the softkeys
    public static final int KEY_LEFT_SOFT = 4;
    public static final int KEY_CENTER_SOFT = 5;
    public static final int KEY_RIGHT_SOFT = 6;
    public static final int KEY_BACK = 7;
    public static final int softkeyHeight = 20;
    public static long currentTime;
    public static GameMap map;
    public static Panel panel;
    public static volatile String notice;
    public static final Menu menu = new Menu();
    public static final PopupManager popupManager = new PopupManager();
    public static boolean isTouch = false;
    public static final int[] pointerX = new int[1];
    public static final int[] pointerY = new int[1];
    private static final boolean[] keys = new boolean[8];
    // the keypad key pressed this tick, as the jars' labels name it
    private static String keypadKey;
    private static boolean pointerPressed;
    private static boolean pointerDown;
    private static boolean pointerDragged;
    private static boolean pointerReleased;
    private static final ConcurrentLinkedQueue<AWTEvent> events = new ConcurrentLinkedQueue<>();
    private final BufferedImage screen;

    public GameCanvas() {
        screen = new BufferedImage(Main.screenWidth, Main.screenHeight, BufferedImage.TYPE_INT_RGB);
        setPreferredSize(new Dimension(Main.screenWidth, Main.screenHeight));
        setFocusable(true);
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    protected void processEvent(AWTEvent event) {
        events.add(event);
        super.processEvent(event);
    }

    public static boolean hasKeypad() {
        return true;
    }

    public static boolean showButtons() {
        return isTouch;
    }

    public static boolean isKeyPressed(int key) {
        return keys[key];
    }

    public static void clearKey(int key) {
        keys[key] = false;
    }

    public static boolean isPointerDown() {
        return pointerDown;
    }

    public static boolean isPointerPressed(int x, int y, int width, int height, int pointer) {
        return pointerPressed && isPointerIn(x, y, width, height, pointer);
    }

    public static boolean isPointerDragged(int x, int y, int width, int height, int pointer) {
        return pointerDragged && isPointerIn(x, y, width, height, pointer);
    }

    public static boolean isPointerReleased(int x, int y, int width, int height, int pointer) {
        return pointerReleased && isPointerIn(x, y, width, height, pointer);
    }

    private static boolean isPointerIn(int x, int y, int width, int height, int pointer) {
        return pointerX[pointer] >= x && pointerX[pointer] < x + width && pointerY[pointer] >= y && pointerY[pointer] < y + height;
    }

    /**
     * Screen coordinates again, for what is drawn over the panel's list.
     */
    public static void paintOverlay(Graphics g) {
        g.resetView();
    }

    private static int keyOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.VK_RIGHT:
                return 0;
            case KeyEvent.VK_UP:
                return 1;
            case KeyEvent.VK_LEFT:
                return 2;
            case KeyEvent.VK_DOWN:
                return 3;
            case KeyEvent.VK_F1:
                return KEY_LEFT_SOFT;
            case KeyEvent.VK_F2:
            case KeyEvent.VK_ENTER:
                return KEY_CENTER_SOFT;
            case KeyEvent.VK_F3:
                return KEY_RIGHT_SOFT;
            case KeyEvent.VK_ESCAPE:
                return KEY_BACK;
            default:
                return -1;
        }
    }

    private static void takeInput() {
        for (AWTEvent event; (event = events.poll()) != null; ) {
            if (event.getID() == KeyEvent.KEY_PRESSED) {
                int keyCode = ((KeyEvent) event).getKeyCode();
                int key = keyOf(keyCode);
                if (key >= 0) {
                    keys[key] = true;
                }
                // the key codes of the digits 1 to 9 are their characters
                if (keyCode >= KeyEvent.VK_1 && keyCode <= KeyEvent.VK_9) {
                    keypadKey = String.valueOf((char) keyCode);
                }
            } else if (event instanceof MouseEvent) {
                MouseEvent mouse = (MouseEvent) event;
                pointerX[0] = mouse.getX();
                pointerY[0] = mouse.getY();
                pointerDown = event.getID() == MouseEvent.MOUSE_PRESSED || (pointerDown && event.getID() != MouseEvent.MOUSE_RELEASED);
                pointerPressed |= event.getID() == MouseEvent.MOUSE_PRESSED;
                pointerDragged |= event.getID() == MouseEvent.MOUSE_DRAGGED;
                pointerReleased |= event.getID() == MouseEvent.MOUSE_RELEASED;
            }
        }
    }

    /**
     * One tick of the game: the input, the camera, the entities, the carriers (finished ones are
     * dropped), the effects, the jar race and the open panel, or the menu open over it. With no
     * panel open, a keypad key picks the jar it labels while the race takes input; the back key
     * closes the panel and the menu over it.
     */
    public static void tick() {
        takeInput();
        Camera.update();
        for (int i = 0; i < map.entities.count(); ++i) {
            ((Entity) map.entities.at(i)).update();
        }
        updateTeleports(Teleport.teleports);
        updateTeleports(Teleport.godbirdTeleports);
        Effect.tickAll();
        if (GameState.current != null) {
            GameState.current.update();
        }
        if (GameState.current != null && panel == null && GameState.inputEnabled) {
            GameState.pick(keypadKey);
        }
        if (panel != null && isKeyPressed(KEY_BACK)) {
            panel = null;
            popupManager.setState((byte) 2);
        }
        if (panel != null) {
            if (popupManager.popups.count() > 0) {
                menu.handleKeys();
                menu.handleTouch();
            } else {
                panel.handleKeys();
                panel.handleTouch();
            }
            panel.update();
        }
        Arrays.fill(keys, false);
        keypadKey = null;
        pointerPressed = false;
        pointerDragged = false;
        pointerReleased = false;
    }

    private static void updateTeleports(EntityList carriers) {
        for (int i = 0; i < carriers.count(); ++i) {
            Teleport carrier = (Teleport) carriers.at(i);
            carrier.update();
            if (carrier.finished) {
                carriers.removeItem(carrier);
                --i;
            }
        }
    }

    private static void drawTeleports(Graphics g, EntityList carriers) {
        for (int i = 0; i < carriers.count(); ++i) {
            ((Teleport) carriers.at(i)).draw(g);
        }
    }

    /**
     * Paints what tick updated, in the same order. An entity in transit is not drawn: its
     * carrier draws the copy it carries.
     */
    public static void draw(Graphics g) {
        g.setColor(0x8EC8F0);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        g.translate(-InputMode.origin.x, -InputMode.origin.y);
        map.paint(g);
        Camera.paint(g);
        for (int i = 0; i < map.entities.count(); ++i) {
            Entity entity = (Entity) map.entities.at(i);
            if (!entity.inTransit) {
                entity.draw(g);
            }
        }
        drawTeleports(g, Teleport.teleports);
        drawTeleports(g, Teleport.godbirdTeleports);
        Effect.paintAll(g);
        if (GameState.current != null) {
            GameState.current.paint(g);
        }
        g.resetView();
        if (panel != null) {
            g.setColor(0x10141F);
            g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
            panel.paint(g);
            g.resetView();
            if (popupManager.popups.count() > 0) {
                menu.paint(g);
            }
        }
        if (notice != null) {
            g.setColor(0xA02828);
            g.fillRect(0, 0, Main.screenWidth, 18);
            Font.normalFont.drawString(g, notice, Main.screenWidth / 2, 2, 2);
        }
    }

    /**
     * Draws a frame and shows it in the window.
     */
    public void render() {
        Graphics2D offscreen = screen.createGraphics();
        draw(new Graphics(offscreen));
        offscreen.dispose();
        java.awt.Graphics onscreen = getGraphics();
        if (onscreen != null) {
            paint(onscreen);
            onscreen.dispose();
        }
    }

    public void paint(java.awt.Graphics g) {
        g.drawImage(screen, 0, 0, null);
    }

    public void update(java.awt.Graphics g) {
        paint(g);
    }
}
