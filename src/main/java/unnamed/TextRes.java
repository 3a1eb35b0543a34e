package unnamed;

public final class TextRes {
   public static final String infoTitle = "Options";//title of the menu that lists all commands
}
