/*
 * Plays the real game from a new start into battles, using only key presses and frames, and checks
 * their outcomes: damage, healing skills, items, defending, poison, victory and defeat. Each test
 * begins at the command menu against the wolf. Hit chances are forced to 10000, and critical and
 * evasion chances to zero on both sides, so the amounts are exact. Results are read from the
 * static battle state in BattleScreen2 and GameCanvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class BattleTest {
	private BattleScreen2 game;

	/** Walks from the start to the wolf of the first event and meets it with fire. */
	@Before
	public void meetTheWolf() throws Exception {
		game = TestSupport.newGame();
		// Two downs, then eight rights, then fire.
		TestSupport.press(game, -2, -2, -4, -4, -4, -4, -4, -4, -4, -4, -5);
		assertTrue(game.inBattle);
		assertEquals(1, BattleScreen2.enemies.length);
		assertEquals("狼妖", BattleScreen2.enemies[0].name);
		// Track 1 starts with the battle; the won-battle test sees it return to 0 afterwards.
		assertEquals(1, GameCanvas.musicPlayer.playing);
		waitForCommand();
		assertSame(game.commandMenu, game.currentMenu);
		// Sure hits without critical ones, so the amounts are exact.
		for (int kind = 0; kind < 3; kind++) {
			BattleScreen2.hitChance[kind] = 10000;
			BattleScreen2.critChance[kind] = 0;
			BattleScreen2.evasion[kind] = 0;
		}
		CombatUnit wolf = BattleScreen2.enemies[0];
		wolf.evasion = 0;
		wolf.hitChance = 10000;
		wolf.critChance = 0;
	}

	private void waitForCommand() {
		// && binds tighter than ||, so this waits for the command menu with no target being
		// picked, or for the battle to end.
		TestSupport.runUntil(game, () -> game.currentMenu == game.commandMenu && !game.targeting || !game.inBattle);
	}

	@Test
	public void attackLowersTheEnemysHealth() {
		CombatUnit wolf = BattleScreen2.enemies[0];
		// Row 0 is attack: it enters targeting and badges the wolf, and fire confirms that target.
		TestSupport.choose(game, game.commandMenu, 0);
		assertTrue(game.targeting);
		assertTrue(wolf.hasBadge);
		TestSupport.press(game, -5);
		// 陈江流's attack 40 against the wolf's defense 20.
		assertEquals(150 - 20, wolf.health);
		assertEquals("-20", BattleScreen2.popupTopText[0]);
	}

	@Test
	public void aSkillHealsAHeroAndCostsItsMp() {
		CombatUnit monk = BattleScreen2.allies[0];
		monk.health = 100;
		TestSupport.choose(game, game.commandMenu, 1);
		TestSupport.choose(game, game.skillMenu, 0);
		TestSupport.press(game, -5);
		// 回春 at level 1: 80 + 10.
		assertEquals(190, monk.health);
		assertEquals(120 - 15, BattleScreen2.currentMp[0]);
		assertEquals("+90", BattleScreen2.popupTopText[0]);
	}

	@Test
	public void aSkillWithoutEnoughMpIsRefused() {
		BattleScreen2.currentMp[0] = 10;
		TestSupport.choose(game, game.commandMenu, 1);
		TestSupport.choose(game, game.skillMenu, 0);
		assertFalse(game.targeting);
		assertSame(game.skillMenu, game.currentMenu);
		assertEquals("法力不足", GameCanvas.message);
		assertEquals(10, BattleScreen2.currentMp[0]);
	}

	@Test
	public void anItemHealsAndIsUsedUp() {
		CombatUnit monk = BattleScreen2.allies[0];
		monk.health = 100;
		// Opening the item menu already shows the effect text of the first item.
		TestSupport.choose(game, game.commandMenu, 3);
		assertEquals("回复命：100", BattleScreen2.battleMessage);
		TestSupport.choose(game, game.itemMenu, 0);
		TestSupport.press(game, -5);
		assertEquals(200, monk.health);
		assertEquals(2, BattleScreen2.inventory[0]);
	}

	@Test
	public void anItemAtCountZeroOrAnEmptyInventoryCannotBeUsed() {
		TestSupport.choose(game, game.commandMenu, 3);
		// Row 8 holds an item whose count is zero.
		TestSupport.choose(game, game.itemMenu, 8);
		assertEquals("数量不足", GameCanvas.message);
		assertFalse(game.targeting);
		TestSupport.press(game, -7);
		for (int i = 0; i < BattleScreen2.inventory.length; i++) {
			BattleScreen2.inventory[i] = 0;
		}
		// Dropping the cached itemMenu makes the next visit look at the emptied inventory, which
		// is refused with a message and leaves the command menu current.
		game.itemMenu = null;
		TestSupport.choose(game, game.commandMenu, 3);
		assertEquals("没有物品", GameCanvas.message);
		assertSame(game.commandMenu, game.currentMenu);
	}

	@Test
	public void defendingHalvesTheEnemysHitOnItsTurn() {
		int[] health = new int[3];
		for (int slot = 0; slot < 3; slot++) {
			health[slot] = BattleScreen2.allies[slot].health;
			// Row 2 is defend: it sets the slot's battle flag and passes the command to the next
			// hero, so waitForCommand waits for the next prompt.
			TestSupport.choose(game, game.commandMenu, 2);
			assertTrue(BattleScreen2.battleFlags[slot]);
			waitForCommand();
		}
		// Back at the heroes' turn: the wolf (attack 50) hit one hero, halved.
		int hurt = 0;
		for (int slot = 0; slot < 3; slot++) {
			CombatUnit hero = BattleScreen2.allies[slot];
			int lost = health[slot] - hero.health;
			if (lost > 0) {
				hurt++;
				// The wolf's hit also poisoned the hero, and the poison took its amount at this round.
				assertEquals((50 - BattleScreen2.defense[hero.kind]) / 2, lost - BattleScreen2.heroStatusParam[slot][BattleScreen2.poisonIndex]);
			}
		}
		// Exactly one hero takes the wolf's hit.
		assertEquals(1, hurt);
	}

	@Test
	public void theEnemysTurnHitsAndPoisonsAHeroAndPoisonTakesItsAmount() {
		for (int slot = 0; slot < 3; slot++) {
			TestSupport.choose(game, game.commandMenu, 2);
			// Clearing the flag right after defending keeps the wolf's hit at full strength.
			BattleScreen2.battleFlags[slot] = false;
			TestSupport.runUntil(game, () -> BattleScreen2.enemiesTurn || game.currentMenu == game.commandMenu);
		}
		TestSupport.runUntil(game, () -> BattleScreen2.enemiesTurn && game.actor == 0);
		int target = BattleScreen2.enemyTarget;
		CombatUnit hero = BattleScreen2.allies[target];
		int hit = 50 - BattleScreen2.defense[hero.kind];
		// The heroes start at full health, so the loss here is exactly one unhalved hit.
		assertEquals(hero.maxHealth - hit, hero.health);
		// The wolf's mask poisons with each hit: a quarter of its attack at each of the heroes' rounds.
		assertEquals(50 >> 2, BattleScreen2.heroStatusParam[target][BattleScreen2.poisonIndex]);
		TestSupport.runUntil(game, () -> BattleScreen2.heroesTurn);
		// The poison is taken once the heroes' turn comes round: 50 >> 2 = 12 more.
		assertEquals(hero.maxHealth - hit - (50 >> 2), hero.health);
	}

	@Test
	public void aWonBattleDropsItemsSetsTheKeyAndHidesTheMonster() throws Exception {
		game = TestSupport.newGame();
		// Setting ark1 shows event sprite 2, the bear, as MapTest checks.
		GameCanvas.keyValues[game.indexOfKey("ark1")] = 1;
		// This places the hero at pixel 352, 288 with facing 2, so the fire below starts the
		// bear's battle.
		game.placeHero(22 * 16, 18 * 16, 2);
		TestSupport.press(game, -5);
		assertEquals("熊怪", BattleScreen2.enemies[0].name);
		waitForCommand();
		BattleScreen2.enemies[0].health = 1;
		BattleScreen2.enemies[0].evasion = 0;
		BattleScreen2.hitChance[0] = 10000;
		int bearsDrop = BattleScreen2.inventory[1];
		TestSupport.choose(game, game.commandMenu, 0);
		TestSupport.press(game, -5);
		assertEquals(0, BattleScreen2.enemies[0].maxHealth);
		TestSupport.runUntil(game, () -> !game.inBattle);
		assertEquals(bearsDrop + 1, BattleScreen2.inventory[1]);
		assertEquals(1, GameCanvas.keyValues[game.indexOfKey("ark3")]);
		assertFalse(game.eventSprites[2].visible);
		assertEquals(0, GameCanvas.musicPlayer.playing);
	}

	@Test
	public void aLostBattleGoesBackToTheStartWithTheHeroesRestored() {
		CombatUnit wolf = BattleScreen2.enemies[0];
		// Enemy amounts come from the magic value, as BattleRulesTest shows, so 9999 ends any hero
		// in one hit.
		wolf.magic = 9999;
		// The all-slot hit of hitEffects[3] reaches every hero.
		wolf.hitEffects[3] = 10000;
		for (int slot = 0; slot < 3; slot++) {
			TestSupport.choose(game, game.commandMenu, 2);
			TestSupport.runUntil(game, () -> BattleScreen2.enemiesTurn || game.currentMenu == game.commandMenu);
		}
		// battleEnd 2 marks the lost battle; the dead flags are checked before the game leaves it.
		TestSupport.runUntil(game, () -> game.battleEnd == 2);
		for (int slot = 0; slot < 3; slot++) {
			assertTrue(BattleScreen2.allies[slot].dead);
		}
		TestSupport.runUntil(game, () -> !game.inBattle);
		// A loss returns the hero to the starting position 48, 48, restores health and dead flags,
		// and shows event sprite 0 again.
		assertEquals(48, game.hero.posX);
		assertEquals(48, game.hero.posY);
		for (int slot = 0; slot < 3; slot++) {
			CombatUnit hero = BattleScreen2.allies[slot];
			assertEquals(hero.maxHealth, hero.health);
			assertFalse(hero.dead || BattleScreen2.dead[hero.kind]);
		}
		assertTrue(game.eventSprites[0].visible);
	}
}
