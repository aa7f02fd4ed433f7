/*
 * Drives the map menu, opened with the left soft key, through save and load, music settings, help
 * and exit. It also checks the shop and leave rows of the battle menu. Each test starts a new
 * game, and TestSupport.choose selects rows by pressing right, so the row numbers index each
 * menu's items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	private BattleScreen2 game;

	@Before
	public void start() throws Exception {
		game = TestSupport.newGame();
	}

	/** Opens the map's menu with the left soft key and confirms one of its rows. */
	private void mapMenu(int row) {
		TestSupport.press(game, -6);
		// Items are compared by identity with the shared static arrays, which tells which menu is
		// open.
		assertSame(BattleScreen.saveMenuOptions, game.currentMenu.items);
		TestSupport.choose(game, game.currentMenu, row);
	}

	@Test
	public void aSavedGameLoadsBack() {
		// Right, right, down: the hero stands at 64, 56 when the game is saved.
		TestSupport.press(game, -4, -4, -2);
		BattleScreen2.allies[0].health = 77;
		mapMenu(1);
		assertSame(BattleScreen.archiveSlots, game.currentMenu.items);
		TestSupport.choose(game, game.currentMenu, 2);
		assertNull(game.currentMenu);

		TestSupport.press(game, -4, -4);
		BattleScreen2.allies[0].health = 5;
		BattleScreen2.inventory[0] = 0;
		GameCanvas.keyValues[0] = 9;
		mapMenu(2);
		TestSupport.choose(game, game.currentMenu, 2);
		assertEquals(64, game.hero.posX);
		assertEquals(56, game.hero.posY);
		assertEquals(77, BattleScreen2.allies[0].health);
		assertEquals(3, BattleScreen2.inventory[0]);
		assertEquals(0, GameCanvas.keyValues[0]);
	}

	@Test
	public void anEmptySlotLoadsNothing() {
		// One step right puts the hero at 56; loading an empty slot leaves it there and shows a
		// message.
		TestSupport.press(game, -4);
		mapMenu(2);
		TestSupport.choose(game, game.currentMenu, 4);
		assertEquals("存档五：空", GameCanvas.message);
		assertEquals(56, game.hero.posX);
	}

	@Test
	public void settingsTurnTheMusicOffAndOn() {
		mapMenu(3);
		assertSame(BattleScreen.yesNoOptions, game.currentMenu.items);
		// Row 1 of the yes/no answer turns music off at volume 0; row 0 turns it back on at 100.
		TestSupport.choose(game, game.currentMenu, 1);
		assertFalse(GameCanvas.isSoundOn);
		assertEquals(0, MidiPlayer.volume);
		mapMenu(3);
		TestSupport.choose(game, game.currentMenu, 0);
		assertTrue(GameCanvas.isSoundOn);
		assertEquals(100, MidiPlayer.volume);
	}

	@Test(timeout = 20000)
	public void musicStoppedWhileItStartsStaysStopped() throws Exception {
		MidiPlayer music = GameCanvas.musicPlayer;
		music.play("/zhandou.mid", -1);
		music.stop();
		for (String name : new String[] {"playerThread", "player"}) {
			java.lang.reflect.Field field = MidiPlayer.class.getDeclaredField(name);
			field.setAccessible(true);
			assertNull(name, field.get(music));
		}
	}

	@Test
	public void helpShowsBothTextsAndScrolls() {
		mapMenu(4);
		assertNotNull(game.helpLines);
		assertEquals("帮助：", game.helpLines[0]);
		assertTrue(java.util.Arrays.asList(game.helpLines).contains("版本号1.0"));
		// Down twice and up once leave the help scrolled by one line.
		TestSupport.press(game, -2, -2, -1);
		assertEquals(1, game.helpTop);
		// The other soft key closes help and returns to the map menu.
		TestSupport.press(game, -7);
		assertNull(game.helpLines);
		assertSame(BattleScreen.saveMenuOptions, game.currentMenu.items);
	}

	@Test
	public void exitAsksAndEndsTheGame() {
		// Set first so the change to false can be seen, since isRunning is static.
		GameCanvas.isRunning = true;
		mapMenu(5);
		assertSame(BattleScreen.yesNoOptions, game.currentMenu.items);
		TestSupport.choose(game, game.currentMenu, 1);
		assertTrue(GameCanvas.isRunning);
		mapMenu(5);
		TestSupport.choose(game, game.currentMenu, 0);
		assertFalse(GameCanvas.isRunning);
	}

	@Test
	public void theBattleMenuLeavesForTheMapAndTheShopStaysUnpaid() {
		// The same walk as BattleTest's, into the wolf's battle.
		TestSupport.press(game, -2, -2, -4, -4, -4, -4, -4, -4, -4, -4, -5);
		TestSupport.runUntil(game, () -> game.currentMenu == game.commandMenu);
		TestSupport.choose(game, game.commandMenu, 4);
		assertSame(BattleScreen.shopItemNames, game.currentMenu.items);
		int[] before = BattleScreen2.inventory.clone();
		// Purchases are answered unpaid, so row 1 is refused and the inventory stays unchanged.
		TestSupport.choose(game, game.currentMenu, 1);
		assertEquals("未付费，未能购买", GameCanvas.message);
		assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(BattleScreen2.inventory));
		TestSupport.press(game, -7);
		assertSame(game.commandMenu, game.currentMenu);

		// In battle the left soft key opens the in-game menu; its row 4 leaves the battle and
		// lands on the map menu.
		TestSupport.press(game, -6);
		assertSame(BattleScreen.ingameMenuOptions, game.currentMenu.items);
		TestSupport.choose(game, game.currentMenu, 4);
		assertFalse(game.inBattle);
		assertSame(BattleScreen.saveMenuOptions, game.currentMenu.items);
	}
}
