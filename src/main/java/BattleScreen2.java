import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The running game: the one canvas AppHolder shows, and the one place where the state of the map,
 * the battle and the menus lives. BattleScreen, CombatUnit, AnimatedSprite and MapRenderer read
 * and write its static fields.
 */
public class BattleScreen2 extends GameCanvas
{
	// Status slots of itemGrid/itemCountGrid/itemIdGrid (heroes, by team) and of the
	// enemyStatus arrays (enemies, by index): timer, value and amount. Slot 0 is speed.
	static final byte attackIndex = 1;
	static final byte defenseIndex = 2;
	static final byte hitIndex = 3;
	static final byte dodgeIndex = 4;
	static final byte critIndex = 5;
	static final byte buffIndex = 6;	// poison
	static final byte stunIndex = 7;
	static final int statusSlots = 8;

	static CombatUnit[] allies;
	static CombatUnit[] enemies = new CombatUnit[0];
	static int activeIndex;
	static int selectedSkill;
	static int skillId;
	static int skillType;
	static int battleMode;
	static int pendingCount;
	static int fixedLevel;
	static int levelOverride;
	static int enemySkillParam;
	static int cursor;
	static int cursorD;
	static int bonusA;
	static int bonusB;
	static int bonusC;
	static int bonusD;
	static int[] activeSlots = new int[1];
	static int[] allyTurnIndex = new int[1];
	static int[] actorOrder = new int[4];
	static int[] commandCounts = new int[3];
	static int[] damageTaken = new int[3];
	static int[] mpDamage = new int[3];
	static int[] comboCounts = new int[3];
	static int[] dataA = new int[3];
	static int[] dataC = new int[3];
	static int[] menuOffsetX = new int[3];
	// Indexed by unit kind.
	static int[] maxHp = new int[6];
	static int[] maxMp = new int[6];
	static int[] currentMp = new int[6];
	static int[] attack = new int[6];
	static int[] defense = new int[6];
	static int[] attackStat = new int[6];
	static int[] attackStat2 = new int[6];
	static int[] agility2 = new int[6];
	static int[] skillEffects = new int[7];
	static int[][] itemGrid = new int[3][statusSlots];
	static int[][] itemCountGrid = new int[3][statusSlots];
	static int[][] itemIdGrid = new int[3][statusSlots];
	static int[][] enemyStatusTimer = new int[3][statusSlots];
	static int[][] enemyStatusValue = new int[3][statusSlots];
	static int[][] enemyStatusParam = new int[3][statusSlots];
	static int[][] allySkillEffects = new int[3][7];
	static int[][] skillLevelGrid = {{30, 30, 30}, {30, 30, 30}, {30, 30, 30}};
	static boolean[] dead = new boolean[6];
	static boolean[] dodged = new boolean[3];
	static boolean[] battleFlags = new boolean[3];
	static boolean paused;
	static boolean battleActive;
	static boolean battleActive2;
	static boolean battleOver;
	static boolean criticalHit;
	static boolean hasWeapon;
	static boolean hasArmor;
	static boolean hasHelmet;
	static boolean hasRing;
	static boolean bonusBActive;
	static boolean enemySkipFirst;
	static boolean enemySkipSecond;
	static String currentMap = "";
	static String[] popupTopText = {"", "", ""};
	static String[] popupBottomText = {"", "", ""};
	static Image backgroundImage;
	static Image cursorImage;
	static Image adImage;
	static Image[] overlayImages;
	private static Hashtable imageCache = new Hashtable();

	// The skill ids (rows of gridD) of each hero kind.
	int[][] skillIds = {{2, 3, 6}, {0, 1, 5}, {2, 4, 3}};
	ListMenu currentMenu;
	int chosenSlot = 0xffffff;
	Image charPortrait;
	Image[] itemIcons;
	Image[] charImages2;
	Image[] fxImages;
	int price;

	/**
	 * Shows value with the given number of decimal places, read as hundredths: a ratio of 2500
	 * out of 10000 gives "25.0" with one place.
	 */
	static String formatFixed(int value, int places) {
		int scale = 1;
		for (int i = 0; i < places; i++) {
			scale *= 10;
		}
		int scaled = value * scale / 100;
		if (places == 0) {
			return "" + scaled;
		}
		String fraction = "" + Math.abs(scaled % scale);
		while (fraction.length() < places) {
			fraction = "0" + fraction;
		}
		return (scaled < 0 && scaled > -scale ? "-" : "") + (scaled / scale) + "." + fraction;
	}

	/**
	 * A status may only be put on an enemy that is still standing.
	 */
	static boolean isSelectable(int enemy) {
		return enemy >= 0 && enemy < enemies.length && enemies[enemy].maxHealth > 0 && enemies[enemy].health > 0;
	}

	static Image loadCachedImage(String path) {
		Image image = (Image)imageCache.get(path);
		if (image == null) {
			image = GameCanvas.loadImage(path);
			if (image != null) {
				imageCache.put(path, image);
			}
		}
		return image;
	}

	/**
	 * The highlight bar behind the selected row of a ListMenu.
	 */
	void drawPanelBar(Graphics g, int x, int y, int width) {
		drawPixels(g, colorArgb, x + 2, y, width, 20);
	}

	void onMenuAction(ListMenu menu, int index) {
	}
}
