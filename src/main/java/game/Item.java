package game;

/**
 * An item in a grid cell; description is the text its info box shows.
 */
public class Item
{
	public final short itemId;
	public final short amount;
	public String description;
	
	public Item(short itemId, short amount)
	{
		this.itemId = itemId;
		this.amount = amount;
		this.description = "Item " + itemId + " x" + amount;
	}
	
	/**
	 * Draws the item in the cell at x, y of the given size: a box with its number in the middle
	 * and its amount in the bottom right corner.
	 */
	public void draw(Graphics g, int x, int y, int size, boolean withIcon, boolean withAmount)
	{
		if (withIcon)
		{
			g.setColor(0x40A0C0);
			g.fillRect(x + 4, y + 4, size - 8, size - 8);
			TextRenderer.small.drawString(g, String.valueOf(itemId), x + size / 2, y + 6, 2);
		}
		if (withAmount)
		{
			TextRenderer.small.drawString(g, String.valueOf(amount), x + size - 1, y + size - TextRenderer.small.height(), 1);
		}
	}
}
