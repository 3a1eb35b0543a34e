/*
 * Gets server packets from the receiver thread and handles them on the loop thread. onMessage only
 * queues a packet. dispatchPending drains the queue and reads each payload in the fixed field
 * order of its command, then changes the map, teleports, effects, the jar race or the open panel.
 * Game state is therefore only touched on the thread that calls dispatchPending.
 */
package app.teleport;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game's message handler. Packets from the server arrive on the receiver's thread and wait
 * here until the loop dispatches them by their command byte.
 */
public final class MessageHandler {
    /**
     * These values are matched against Packet.command. Any other command falls to the default case
     * and is dropped.
     */
    public static final byte ENTITY_APPEARS = 1;
    public static final byte TELEPORT = 2;
    public static final byte EFFECT_SPAWN = 3;
    public static final byte EFFECT_FIRE = 4;
    public static final byte JAR_RACE_START = 5;
    public static final byte JAR_RUNNER = 6;
    public static final byte JAR_DROP = 7;
    public static final byte OPEN_SHOP = 8;
    /**
     * A concurrent queue, because onMessage and dispatchPending run on different threads.
     */
    private final ConcurrentLinkedQueue<Packet> pending = new ConcurrentLinkedQueue<>();
    private final Connection connection;

    public MessageHandler(Connection connection) {
        this.connection = connection;
    }

    public void onConnectFailed() {
        GameCanvas.notice = "Connection failed";
    }

    public void onMessage(Packet packet) {
        pending.add(packet);
    }

    /**
     * Runs on the loop's thread, once a tick. A packet whose payload is too short is left out.
     */
    public void dispatchPending() {
        // Polling until the queue is empty also handles packets that arrive while this loop runs.
        for (Packet packet; (packet = pending.poll()) != null; ) {
            try {
                handle(packet);
            } catch (IOException e) {
                // Only read errors are caught, so a short payload skips its own packet and the
                // loop goes on with the next one.
                System.err.println("packet " + packet.command + " left out: " + e);
            }
        }
    }

    private void handle(Packet packet) throws IOException {
        switch (packet.command) {
            case ENTITY_APPEARS: {
                int id = packet.getInt();
                short x = packet.getShort();
                short y = packet.getShort();
                // The creature gets model 0 and zero look bytes; only its id and place come from
                // the payload.
                GameCanvas.map.entities.addItem(new Creature(id, (short) 0, (byte) 0, (byte) 0, x, y));
                break;
            }
            case TELEPORT: {
                Entity owner = GameCanvas.map.find(packet.getInt());
                byte kind = packet.getByte();
                byte facing = packet.getByte();
                byte mode = packet.getByte();
                // If the owner is not on the map, the teleport is dropped. A player's teleport
                // also sets GameFlags.busy. Kind 2 goes to the godbird list and every other kind
                // to the plain one.
                if (owner != null) {
                    if (owner.isPlayer) {
                        GameFlags.busy = true;
                    }
                    Teleport carrier = new Teleport(kind, facing, owner, mode);
                    if (kind == 2) {
                        Teleport.addGodbirdTeleport(carrier);
                    } else {
                        Teleport.addTeleport(carrier);
                    }
                }
                break;
            }
            case EFFECT_SPAWN: {
                short id = packet.getShort();
                short param = packet.getShort();
                short x = packet.getShort();
                short y = packet.getShort();
                // The sixth short is read inside the call; Java evaluates arguments left to right,
                // so it comes after y.
                Effect.spawn(id, param, Camera.player, x, y, packet.getShort());
                break;
            }
            case EFFECT_FIRE:
                Effect.activate(packet.getShort(), packet.getByte());
                break;
            case JAR_RACE_START: {
                byte count = packet.getByte();
                // There is one Cell per jar. The race starts at the player's position, and the
                // connection is kept in GameState for the race to use.
                GameState.cells = new Cell[count];
                for (int i = 0; i < count; ++i) {
                    GameState.cells[i] = new Cell();
                }
                GameState.current = new JarRace(Camera.player.X, Camera.player.Y, count);
                GameState.connection = connection;
                Camera.player.inMinigame = true;
                break;
            }
            case JAR_RUNNER: {
                short jar = packet.getShort();
                short item = packet.getShort();
                // Runner and drop packets are ignored while no race is running.
                if (GameState.current != null) {
                    GameState.current.assignRunner(jar, new Runner(item), Camera.player);
                }
                break;
            }
            case JAR_DROP: {
                byte jar = packet.getByte();
                // Any non-zero byte means lock.
                boolean lock = packet.getByte() != 0;
                if (GameState.current != null) {
                    GameState.current.dropJar(jar, lock);
                }
                break;
            }
            case OPEN_SHOP:
                // The shop replaces whatever panel was showing.
                GameCanvas.panel = readShop(packet);
                break;
            default:
                break;
        }
    }

    /**
     * Payload order: UTF title, tab, mode and view-mode bytes, slot count as a short, a caption
     * count byte and that many UTF captions, an item count short, then an id pair of shorts per
     * item.
     */
    private ShopPanel readShop(Packet packet) throws IOException {
        String title = packet.getUTF();
        byte tab = packet.getByte();
        byte mode = packet.getByte();
        byte viewMode = packet.getByte();
        short slotCount = packet.getShort();
        String[] captions = new String[packet.getByte()];
        for (int i = 0; i < captions.length; ++i) {
            captions[i] = packet.getUTF();
        }
        EntityList items = new EntityList("vecShop");
        for (int i = packet.getShort(); i > 0; --i) {
            items.addItem(new Item(new ItemDef(packet.getShort(), packet.getShort())));
        }
        ShopPanel shop = new ShopPanel(title, items, slotCount);
        shop.tab = tab;
        shop.mode = mode;
        shop.viewMode = viewMode;
        // open is called after tab, mode and viewMode are set, because its refresh builds the
        // commands and reads viewMode.
        shop.open(captions, connection);
        return shop;
    }
}
