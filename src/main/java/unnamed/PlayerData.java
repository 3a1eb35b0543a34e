package unnamed;

public final class PlayerData {
   public static final int unlockedSlots = 15;//usable bag slots
   public static final int unlockedSpecialSlots = 30;//usable slots in kind 4 menus
}
