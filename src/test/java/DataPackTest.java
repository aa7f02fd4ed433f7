/*
 * Loads the game's real resource pack once through BattleScreen2.loadData. The tests then check
 * that units, items, skills, sprites, the packed map and text read back with known values, and
 * that names missing from a pack give null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataPackTest {
	@BeforeClass
	public static void load() throws Exception {
		TestSupport.device();
		BattleScreen2.loadData();
	}

	@Test
	public void unitsItemsSkillsAndSpritesReadBackFromThePack() {
		CombatUnit hero = new CombatUnit(1, 0, 10);
		assertEquals("孙悟空", hero.name);
		// With 10 as the third argument, health is 200 + 15 × 10 = 350.
		assertEquals(200 + 15 * 10, hero.maxHealth);
		CombatUnit wolf = new CombatUnit(6, 0, 10);
		assertEquals("狼妖", wolf.name);
		assertEquals(11000, wolf.hitEffects[0]);
		assertEquals(48, wolf.width);
		// 幽灵草 revives one hero with 100.
		assertEquals("幽灵草", GameCanvas.itemNames[5]);
		// Column 2 is the item type; type 1 is the one BattleRulesTest shows as reviving.
		assertEquals(1, GameCanvas.readItem(5, 2));
		assertEquals(100, GameCanvas.readItem(5, 4));
		// 毒雾 poisons one enemy for 12 MP.
		assertEquals("毒雾", GameCanvas.skillNames[4]);
		assertEquals(2, GameCanvas.readSkill(4, 0));
		assertEquals(12, GameCanvas.readSkill(4, 2));
		AnimatedSprite sprite = new AnimatedSprite(null, 0, 0);
		assertEquals("陈江流", sprite.name);
		assertEquals(8, sprite.stepSize);
	}

	@Test
	public void theLzssPackedMapUnpacks() {
		// The map unpacks to 30 arrays of 24 tiles each.
		assertEquals(30, BattleScreen2.map.length);
		assertEquals(24, BattleScreen2.map[0].length);
		assertEquals(3, BattleScreen2.map[0][0]);
		assertEquals(1, BattleScreen2.map[1][1]);
		assertEquals(4, BattleScreen2.map[14][2]);
	}

	@Test
	public void textComesOutWholeEvenWhenEmpty() {
		assertEquals("陈江流,狼妖,蛇精,熊怪", BattleScreen2.pack.getString("/tu"));
		assertEquals("", GameCanvas.decodeUtf(new byte[0], 0, 0));
	}

	@Test
	public void theLastIndexEntryNeedsNoCr() {
		// A small pack whose final index entry ends without a carriage return.
		assertEquals("hi", new ResourcePack("/nocr.pak").getString("/ab"));
	}

	@Test
	public void aNameNotInThePackGivesNothing() {
		assertNull(BattleScreen2.pack.getString("/nothing"));
		assertNull(BattleScreen2.pack.loadImage("/nothing.png"));
		// A failed lookup leaves the pack usable.
		assertNotNull(BattleScreen2.pack.getString("/tu"));
	}
}
