package game;

/**
 * The popups open over the panel.
 */
public final class Popup
{
	public final EntityList items = new EntityList("vecPopup");
	
	/**
	 * State 2 closes every popup.
	 */
	public void setState(byte state)
	{
		if (state == 2)
		{
			items.clear();
		}
	}
}
