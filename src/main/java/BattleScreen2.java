import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The running game: the one canvas AppHolder shows, and the one place where the state of the map,
 * the battle and the menus lives. BattleScreen, CombatUnit, AnimatedSprite and MapRenderer read
 * and write its static fields.
 */
public class BattleScreen2 extends GameCanvas implements Runnable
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
	static ResourcePack pack;
	static byte[][] map;
	static int[] inventory = {3, 1, 2, 1, 1, 1, 1, 1, 0};

	// The skill ids (rows of gridD) of each hero kind.
	int[][] skillIds = {{2, 3, 6}, {0, 1, 5}, {2, 4, 3}};
	ListMenu currentMenu;
	int chosenSlot = 0xffffff;
	Image charPortrait;
	Image[] itemIcons;
	Image[] charImages2;
	Image[] fxImages;
	int price;

	// The map: the renderer, the hero, the event sprites and the event lines they come from.
	MapRenderer mapRenderer;
	AnimatedSprite hero;
	AnimatedSprite[] eventSprites;
	String[] eventLines;
	int startX;
	int startY;
	int cameraX;
	int cameraY;
	private int messageTimer;

	public BattleScreen2() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		pixelBuffer = new int[screenWidth * screenHeight / 4];
		detectTransparentColor();
		panelImages = splitImage(loadImage("/panel.png"), 8, 8);
		loadData();
		backgroundImage = loadCachedImage("/tiles.png");
		cursorImage = loadCachedImage("/cursor.png");
		adImage = loadCachedImage("/badge.png");
		isSoundOn = true;
		allies = new CombatUnit[BattleScreen.heroNames.length];
		for (int slot = 0; slot < allies.length; slot++) {
			allies[slot] = new CombatUnit(slot, slot, 10);
			allies[slot].imageSuffix = ".png";
			currentMp[slot] = allies[slot].magic;
		}
		mapRenderer = new MapRenderer(screenWidth, screenHeight);
		loadEvents("map1");
	}

	/**
	 * Opens the resource pack once and fills GameCanvas's tables, text lists, event list and the
	 * map from it.
	 */
	static void loadData() {
		pack = new ResourcePack("/d.pak");
		gridA = pack.getDecompressed("/ua");
		gridC = pack.getDecompressed("/uc");
		gridD = pack.getDecompressed("/ud");
		tableP = pack.getDecompressed("/tp");
		textListU = split(pack.getString("/tu"), ',');
		textListV = split(pack.getString("/tv"), ',');
		textListW = split(pack.getString("/tw"), ',');
		textListX = split(pack.getString("/tx"), ',');
		textListY = split(pack.getString("/ty"), ',');
		textListZ = split(pack.getString("/tz"), ',');
		String[] lines = split(pack.getString("/e1"), '\n');
		labelList = new Vector();
		for (int i = 0; i < lines.length; i++) {
			labelList.addElement(lines[i]);
		}
		byte[] packed = pack.getDecompressed("/m1");
		map = new byte[packed[0]][packed[1]];
		for (int row = 0; row < packed[1]; row++) {
			for (int col = 0; col < packed[0]; col++) {
				map[col][row] = packed[2 + row * packed[0] + col];
			}
		}
	}

	static String[] split(String text, char delimiter) {
		Vector parts = new Vector();
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == delimiter) {
				parts.addElement(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Reads a map's section of the event list: "*sprite,column,row" puts the hero at its start,
	 * "#sprite,column,row,condition,key,level,kind..." a monster that is shown while its
	 * condition holds, whose battle sets its key when won.
	 */
	void loadEvents(String section) {
		selectLabel(section);
		Vector lines = new Vector();
		for (int i = sectionIndex + 1; i < labelList.size(); i++) {
			String line = (String)labelList.elementAt(i);
			if (line.endsWith(":")) {
				break;
			}
			if (line.startsWith("*")) {
				hero = new AnimatedSprite(null, getIntValue(line, 1), 0);
				startX = getIntValue(line, 2) * 16;
				startY = getIntValue(line, 3) * 16;
			} else if (line.startsWith("#")) {
				lines.addElement(line);
			}
		}
		eventLines = new String[lines.size()];
		lines.copyInto(eventLines);
		eventSprites = new AnimatedSprite[eventLines.length];
		for (int i = 0; i < eventLines.length; i++) {
			eventSprites[i] = new AnimatedSprite(null, getIntValue(eventLines[i], 1), 1);
			eventSprites[i].posX = eventSprites[i].panX = getIntValue(eventLines[i], 2) * 16;
			eventSprites[i].posY = eventSprites[i].panY = getIntValue(eventLines[i], 3) * 16;
		}
		placeHero(startX, startY, 3);
	}

	void placeHero(int x, int y, int facing) {
		hero.posX = hero.panX = x;
		hero.posY = hero.panY = y;
		hero.setFacing(facing);
		follow();
		mapRenderer.render(map, -cameraX, -cameraY);
		refreshEvents();
	}

	void refreshEvents() {
		for (int i = 0; i < eventSprites.length; i++) {
			eventSprites[i].visible = evalCondition(getField(eventLines[i], 4));
		}
	}

	/** Keeps the hero in view, the view inside the map. */
	void follow() {
		cameraX = Math.max(0, Math.min(hero.posX + hero.columns / 2 - screenWidth / 2, map.length * 16 - screenWidth));
		cameraY = Math.max(0, Math.min(hero.posY + hero.rows / 2 - screenHeight / 2, map[0].length * 16 - screenHeight));
		mapRenderer.scrollTo(map, -cameraX, -cameraY);
	}

	void walk(int direction) {
		hero.setFacing(direction);
		hero.moveBounded(direction, 0, 0, map.length * 16 - hero.columns, map[0].length * 16 - hero.rows);
		follow();
	}

	/** The shown event sprite the hero faces, or -1. */
	int facedEvent() {
		for (int reach = 16; reach <= 32; reach += 8) {
			int x = hero.posX + hero.columns / 2;
			int y = hero.posY + hero.rows / 2;
			switch (hero.facing) {
				case 1: y -= reach; break;
				case 2: x += reach; break;
				case 3: y += reach; break;
				default: x -= reach; break;
			}
			for (int i = 0; i < eventSprites.length; i++) {
				if (eventSprites[i].containsPoint(x, y)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** MicroEmulator's up/down/left/right and 2/8/4/6 as AnimatedSprite's directions. */
	static int direction(int key) {
		switch (key) {
			case 1: case 50: return 1;
			case 4: case 54: return 2;
			case 2: case 56: return 3;
			case 3: case 52: return 4;
		}
		return 0;
	}

	protected void showNotify() {
		if (!isRunning) {
			isRunning = true;
			new Thread(this).start();
		}
	}

	public void run() {
		while (isRunning) {
			update();
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One frame of the game loop. */
	synchronized void update() {
		frameCounter++;
		instanceValue++;
		if (messageTimer > 0 && --messageTimer == 0) {
			message = "";
		}
	}

	static void say(String text) {
		setMessage(text);
		((BattleScreen2)AppHolder.gameCanvas).messageTimer = 40;
	}

	protected synchronized void keyPressed(int keyCode) {
		// MicroEmulator sends the arrows, fire and the soft keys as -1..-7.
		int key = keyCode < 0 ? -keyCode : keyCode;
		if (direction(key) != 0) {
			walk(direction(key));
		} else if (key == 5 || key == 53) {
			int event = facedEvent();
			if (event >= 0) {
				startBattle(event);
			}
		}
	}

	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	protected synchronized void paint(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setFont(smallFont);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(mapRenderer.buffer, mapRenderer.offsetX, mapRenderer.offsetY, 20);
		for (int i = 0; i < eventSprites.length; i++) {
			eventSprites[i].paint(g, -cameraX, -cameraY);
		}
		hero.paint(g, -cameraX, -cameraY);
		if (message.length() > 0) {
			drawPanel(g, 4, screenHeight - 36, screenWidth - 8, 32, true, false);
			drawOutlinedText(g, message, 12, screenHeight - 27, 0, colorWhite, true);
		}
	}

	int battleEvent = -1;

	void startBattle(int event) {
		battleEvent = event;
	}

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
