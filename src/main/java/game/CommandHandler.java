package game;

public final class CommandHandler
{
	// the title of the menu that lists all commands
	public static final String shared = "Options";
}
