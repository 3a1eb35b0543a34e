package game;

/**
 * A command: a softkey, a touch button or a menu entry. Choosing it sends its event to the panel.
 */
public final class Command
{
	public final String caption;
	private final int event;
	private final int param;
	private final Panel target;
	public int x;
	public int y;
	int width;
	int height;
	
	public Command(String caption, int event, int param, Panel target)
	{
		this.caption = caption;
		this.event = event;
		this.param = param;
		this.target = target;
	}
	
	public void perform()
	{
		target.onCommand(event, param);
	}
	
	public void draw(Graphics g, int x, int y)
	{
		g.setColor(0x44506A);
		g.fillRect(x, y, width, height);
		TextRenderer.normal.drawString(g, caption, x + width / 2, y + 3, 2);
	}
	
	public void handleTouch()
	{
		if (Game.isPointerReleased(x, y, width, height, 0))
		{
			perform();
		}
	}
}
