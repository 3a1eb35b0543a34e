package game;

/**
 * The panel art (slot frames, lock and cursor), and the look of a pending effect.
 */
public class Entity
{
	private static final app.teleport.SpriteSheet effectLook = new app.teleport.SpriteSheet();
	public static Font[] slotFrames;
	public static Font lockBackground;
	public static Font lockIcon;
	public static Font cursorImage;
	
	public void drawEffect(Graphics g, int x, int y, int radius)
	{
		effectLook.drawEffect(g, x, y, radius);
	}
}
