package game;

import game.com.team.sttt.Layout;

/**
 * Lays the panel out on the screen: making one sets Panel's statics from the screen size and the
 * slot frame.
 */
public final class PanelResources
{
	public PanelResources()
	{
		Panel.infoBottom = Layout.screenHeight;
		Panel.slotSize = Entity.slotFrames[4].getWidth();
		Panel.gap = 2;
		int cell = Panel.slotSize + Panel.gap;
		Panel.areaX = 8;
		Panel.areaY = Panel.TITLE_HEIGHT + 4;
		Panel.columnCount = (Layout.screenWidth - Panel.areaX * 2 - Panel.gap) / cell;
		Panel.minRows = 5;
		Panel.areaWidth = Panel.columnCount * cell + Panel.gap;
		Panel.areaHeight = Panel.minRows * cell + Panel.gap;
		Panel.infoX = Panel.areaX;
		Panel.infoY = Panel.areaY + Panel.areaHeight + 6;
		Panel.maxCommands = 3;
		Panel.commandSpacing = 4;
		Panel.commandHeight = 20;
		Panel.commandX = Panel.areaX;
		Panel.commandY = Panel.infoBottom - Game.softKeyHeight - Panel.commandHeight - 4;
		Panel.commandWidth = (Panel.areaWidth - Panel.commandSpacing * (Panel.maxCommands - 1)) / Panel.maxCommands;
	}
}
