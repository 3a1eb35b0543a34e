package unnamed;

// an item in a grid cell; label is the text its tip shows
public class Item {
   public final short itemId;
   public final short amount;
   public String label;

   public Item( short itemId, short amount ) {
      this.itemId = itemId;
      this.amount = amount;
      this.label = "Item " + itemId + " x" + amount;
   }

   // draws the item in the cell at x, y of the given size: a box with its number, and its amount in the bottom right corner
   public void paint( Graphics g, int x, int y, int size, boolean withIcon, boolean withAmount ) {
      if( withIcon ) {
         g.setColor( 0x40A0C0 );
         g.fillRect( x + 4, y + 4, size - 8, size - 8 );
         TextFont.small.drawString( g, String.valueOf( itemId ), x + size / 2, y + 6, 2 );
      }
      if( withAmount ) {
         TextFont.small.drawString( g, String.valueOf( amount ), x + size - 1, y + size - TextFont.small.height(), 1 );
      }
   }
}
