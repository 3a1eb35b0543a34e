package game;

public final class Inventory
{
	// slots usable in the bag, and in the chest (shop mode 4)
	public static final int slotLimit = 15;
	public static final int chestSlotLimit = 30;
}
