package game;

import java.awt.image.BufferedImage;

/**
 * A picture loaded from the resources.
 */
public class Font extends app.teleport.Image
{
	public Font(BufferedImage image)
	{
		super(image);
	}
	
	public static Font load(String path)
	{
		return new Font(app.teleport.Image.load(path).nativeImage);
	}
}
