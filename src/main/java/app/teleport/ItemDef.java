/*
 * Holds one item entry: an id and an amount, plus either a slot or a name with kind and grade,
 * depending on the constructor. Fields that a constructor does not set stay at zero or null.
 */
package app.teleport;

public final class ItemDef {
    public short itemId;
    public short amount;
    public byte slot;
    public String itemName;
    public byte kind;
    public byte grade;

    public ItemDef(byte slot, short itemId, short amount) {
        this.slot = slot;
        this.itemId = itemId;
        this.amount = amount;
    }

    public ItemDef(short itemId, short amount) {
        this.itemId = itemId;
        this.amount = amount;
    }

    /**
     * reserved and reservedExtra are accepted but not stored.
     */
    public ItemDef(short itemId, short amount, short reserved, short reservedExtra) {
        this.itemId = itemId;
        this.amount = amount;
    }

    /**
     * The byte id widens to short, and label is not stored.
     */
    public ItemDef(byte itemId, String label, String itemName, byte kind, byte grade) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.kind = kind;
        this.grade = grade;
    }
}
