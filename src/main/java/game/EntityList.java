/*
 * Each method hands off to the platform list's own call, so this package's code can add, read,
 * count, remove and clear items.
 */
package game;

/**
 * The program's list under this package's names.
 */
public class EntityList extends app.teleport.EntityList
{
	public EntityList()
	{
	}
	
	/**
	 * The name goes to the platform list, as Popup does for its list.
	 */
	public EntityList(String name)
	{
		super(name);
	}
	
	public final void add(Object item)
	{
		addItem(item);
	}
	
	public final Object get(int index)
	{
		return at(index);
	}
	
	public final int size()
	{
		return count();
	}
	
	public final void remove(Object item)
	{
		removeItem(item);
	}
	
	public final void clear()
	{
		clearItems();
	}
}
