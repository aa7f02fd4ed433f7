/*
 * Checks the combat arithmetic of BattleScreen.takeTurn and the text of buildEffectText against
 * small hand-made tables instead of the game's data. The @Before method puts one hero and one
 * monster into the static tables and arrays of GameCanvas and BattleScreen2, so every test starts
 * from the same state whatever an earlier test changed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class BattleRulesTest {
	// id, health, +, attack, +, defense, +, hit, +, evasion, +, crit, +, magic, +, resistance, +
	private static final int[] HERO = {0, 300, 0, 50, 0, 20, 0, 10000, 0, 0, 0, 0, 0, 100, 0, 0, 0};
	/**
	 * TestSupport.table pads each row with zeros to 35 shorts, so any column past these 17 reads
	 * as zero.
	 */
	private static final int[] MONSTER = {1, 150, 0, 30, 0, 0, 0, 10000, 0, 0, 0, 0, 0, 60, 0, 10, 0};

	@Before
	public void units() throws Exception {
		TestSupport.device();
		GameCanvas.unitTable = TestSupport.table(new int[][] {HERO, MONSTER}, 35);
		GameCanvas.unitNames = new String[] {"hero", "monster"};
		GameCanvas.unitImages = new String[] {"hero.png", "monster.png"};
		CombatUnit hero = new CombatUnit(0, 0, 0);
		BattleScreen2.allies = new CombatUnit[] {hero};
		BattleScreen2.enemies = new CombatUnit[] {new CombatUnit(1, 0, 0)};
		// The turn reads the hero's side from these per-kind arrays, as the change to hitChance[0]
		// in the first test shows, so they are filled from the unit just read.
		BattleScreen2.attack[0] = hero.attack;
		BattleScreen2.defense[0] = hero.defense;
		BattleScreen2.hitChance[0] = hero.hitChance;
		BattleScreen2.evasion[0] = hero.evasion;
		BattleScreen2.critChance[0] = hero.critChance;
		BattleScreen2.heroHitEffects[0] = new int[7];
		BattleScreen2.enemyHitEffects = new int[7];
		BattleScreen2.battleFlags[0] = false;
		BattleScreen2.actingHero[0] = 0;
		BattleScreen2.heroTarget = 0;
		BattleScreen2.actingEnemy[0] = 0;
		BattleScreen2.enemyTarget = 0;
	}

	@Test
	public void heroHitsForAttackLessEnemyDefenseAndMissesWithoutHitChance() {
		// 50 is the hero's attack column and 10 the monster's value in the column labelled
		// resistance; a hit chance of 10000 always lands.
		BattleScreen.takeTurn(0);
		assertFalse(BattleScreen2.dodged[0]);
		assertEquals(50 - 10, BattleScreen2.heroHpAmount[0]);

		BattleScreen2.hitChance[0] = 0;
		BattleScreen.takeTurn(0);
		assertTrue(BattleScreen2.dodged[0]);
		assertEquals(0, BattleScreen2.heroHpAmount[0]);
	}

	@Test
	public void aHitThroughHigherDefenseStillDealsOneOrTwo() {
		// Resistance 500 is far above the attack of 50, yet the amount stays at one or two instead
		// of reaching zero or below.
		BattleScreen2.enemies[0].resistance = 500;
		BattleScreen.takeTurn(0);
		assertTrue(BattleScreen2.heroHpAmount[0] >= 1 && BattleScreen2.heroHpAmount[0] <= 2);
	}

	@Test
	public void defendingHalvesWhatTheEnemyDeals() {
		// Turn 1 is the monster's: its 60 in the column labelled magic, less the hero's defense of
		// 20.
		BattleScreen.takeTurn(1);
		assertEquals(60 - 20, BattleScreen2.enemyHpAmount[0]);

		BattleScreen2.battleFlags[0] = true;
		BattleScreen.takeTurn(1);
		assertEquals((60 - 20) / 2, BattleScreen2.enemyHpAmount[0]);
	}

	@Test
	public void effectTextNamesWhatAnItemRestores() {
		// id, mode, type, -, hp amount, mp amount
		GameCanvas.itemTable = TestSupport.table(new int[][] {
			{0, 0, 0, 0, 50, 30}, {1, 0, 2, 0, 2500, 0}, {2, 0, 6, 0, 20, 0}, {3, 0, 1, 0, 0, 0}}, 6);
		// Row 0 restores both amounts, so both parts appear, health first.
		BattleScreen.buildEffectText(0);
		assertEquals("回复命：50回复法：30", BattleScreen2.battleMessage);
		// Type 2 reads its amount as hundredths of a percent: 2500 gives 25.0%.
		BattleScreen.buildEffectText(1);
		assertEquals("回复命：25.0%", BattleScreen2.battleMessage);
		// Type 6 puts its cure word before the health amount.
		BattleScreen.buildEffectText(2);
		assertEquals("解毒 回复命：20", BattleScreen2.battleMessage);
		// Type 1 shows only its word and a space, since both of its amounts are zero.
		BattleScreen.buildEffectText(3);
		assertEquals("复活 ", BattleScreen2.battleMessage);
	}
}
