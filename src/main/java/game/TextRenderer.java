/*
 * Two shared fonts, normal at size 12 and small at size 9.
 */
package game;

public class TextRenderer extends app.teleport.Font
{
	public static final TextRenderer normal = new TextRenderer(12);
	public static final TextRenderer small = new TextRenderer(9);
	
	public TextRenderer(int size)
	{
		super(size, 0xFFFFFF);
	}
}
