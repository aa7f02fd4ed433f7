/*
 * Starts new games and, through key presses on the map, checks walking, the camera following the
 * hero, the map's edge, and event sprites that key values show or hide.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapTest {
	@Test
	public void theHeroTurnsStepsAndTheViewFollows() throws Exception {
		BattleScreen2 game = TestSupport.newGame();
		assertEquals(48, game.hero.posX);
		TestSupport.press(game, -4);
		assertEquals(2, game.hero.facing);
		// Right steps 8 pixels, from 48 to 56; key code 54 also walks right, and 19 more steps
		// reach 208.
		assertEquals(56, game.hero.posX);
		TestSupport.press(game, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54);
		assertEquals(208, game.hero.posX);
		// The camera centres the hero: 208 + 12 − 120 = 100, and the tile layer is offset by −(100
		// mod 16) = −4.
		assertEquals(208 + 12 - 120, game.cameraX);
		assertEquals(-(100 % 16), game.mapRenderer.offsetX);
		TestSupport.press(game, 56);
		assertEquals(3, game.hero.facing);
		assertEquals(56, game.hero.posY);
	}

	@Test
	public void theHeroStopsAtTheMapsEdge() throws Exception {
		BattleScreen2 game = TestSupport.newGame();
		for (int i = 0; i < 10; i++) {
			TestSupport.press(game, -1, -3);
		}
		// Ten steps up and ten left from 48 would reach −32, but the position and the camera both
		// stop at 0.
		assertEquals(0, game.hero.posY);
		assertEquals(0, game.hero.posX);
		assertEquals(4, game.hero.facing);
		assertEquals(0, game.cameraX);
	}

	@Test
	public void anEventShowsItsMonsterWhileItsConditionHolds() throws Exception {
		BattleScreen2 game = TestSupport.newGame();
		assertTrue(game.eventSprites[0].visible);
		assertFalse(game.eventSprites[2].visible);
		GameCanvas.keyValues[game.indexOfKey("ark1")] = 1;
		game.refreshEvents();
		assertFalse(game.eventSprites[0].visible);
		assertTrue(game.eventSprites[2].visible);
		assertEquals(9, game.getIntValue("#1, 9 ,4", 2));
	}
}
