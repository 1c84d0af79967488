/* Stand-in for the host: the loaded scene, 4 planes of 104 x 104 tiles. */
package net.runelite.api;

public class Scene
{
	private final Tile[][][] tiles = new Tile[4][Client.SCENE_SIZE][Client.SCENE_SIZE];

	public Scene()
	{
		for (int plane = 0; plane < 4; plane++)
		{
			for (int x = 0; x < Client.SCENE_SIZE; x++)
			{
				for (int y = 0; y < Client.SCENE_SIZE; y++)
				{
					tiles[plane][x][y] = new Tile(plane, new Point(x, y));
				}
			}
		}
	}

	public Tile[][][] getTiles()
	{
		return tiles;
	}
}
