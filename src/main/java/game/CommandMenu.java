package game;

/**
 * A popup list of commands under a title; showing it puts it among the popups.
 */
public final class CommandMenu
{
	public EntityList commands;
	public String title;
	public int anchor;
	public boolean closeOnChoose;
	
	public void show(EntityList commands, int anchor, String title, boolean closeOnChoose)
	{
		this.commands = commands;
		this.anchor = anchor;
		this.title = title;
		this.closeOnChoose = closeOnChoose;
		Game.popup.items.remove(this);
		Game.popup.items.add(this);
	}
}
