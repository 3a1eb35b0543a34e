/*
 * An actor for the player, built at a position with its walk target set to that same x.
 */
package game;

public final class PlayerActor extends Actor
{
	public boolean busy;
	
	public PlayerActor(int id, short model, byte spriteW, byte spriteH, int x, int y)
	{
		this.id = id;
		this.model = model;
		this.spriteW = spriteW;
		this.spriteH = spriteH;
		this.posX = x;
		this.posY = y;
		this.walkTargetX = x;
	}
}
