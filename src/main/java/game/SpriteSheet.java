package game;

/**
 * Equal frames cut from one picture.
 */
public class SpriteSheet extends app.teleport.SpriteSheet2
{
	public SpriteSheet(Font image, int frameWidth, int frameHeight)
	{
		super(image, frameWidth, frameHeight);
	}
}
