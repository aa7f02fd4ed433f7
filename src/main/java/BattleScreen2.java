/*
 * Runs the whole game on one canvas: showNotify starts a thread that calls update and repaint
 * about every 50 ms, and update counts down the message, effect, popup and wait timers, calling
 * advance when a wait runs out. Keys go, in order, to the help text, the target picker, the top
 * open menu, or the map, where they walk the hero, open the map menu or start the battle of the
 * faced event sprite. A battle alternates rounds: startRound ticks statuses, nextHero opens the
 * command bar for each living hero, and heroAct fills the shared static result arrays through
 * BattleScreen's takeTurn, applyAction or applyBattleResult, which applyResults then applies;
 * nextEnemy drives enemyAct the same way. Saves and loads write and read one RecordStore record
 * per slot in a fixed int order. update, keyPressed and paint are synchronized on the canvas, so
 * the loop thread and key or paint calls do not run them at the same time.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The running game: the one canvas AppHolder shows, and the one place where the state of the map,
 * the battle and the menus lives. BattleScreen, CombatUnit, AnimatedSprite and MapRenderer read
 * and write its static fields.
 */
public class BattleScreen2 extends GameCanvas implements Runnable
{
	// Status slots of heroStatusTimer/heroStatusValue/heroStatusParam (heroes, by team) and of the
	// enemyStatus arrays (enemies, by index): timer, value and amount. Slot 0 is speed.
	static final byte attackIndex = 1;
	static final byte defenseIndex = 2;
	static final byte hitIndex = 3;
	static final byte dodgeIndex = 4;
	static final byte critIndex = 5;
	static final byte poisonIndex = 6;
	static final byte stunIndex = 7;
	/**
	 * Sizes the second dimension of all six status arrays; indexes 0 to 7 above all fit inside it.
	 */
	static final int statusSlots = 8;

	/**
	 * Hero units in slot order, built once in the constructor from heroSlots; the per-kind arrays
	 * below are read with allies[i].kind, the status and result arrays with the slot i.
	 */
	static CombatUnit[] allies;
	/**
	 * Empty outside a battle: startBattle fills it with up to three units and finishBattle empties
	 * it again, so paint and unitAt can loop over it on the map too.
	 */
	static CombatUnit[] enemies = new CombatUnit[0];
	static int heroTarget;
	static int enemyTarget;
	static int skillId;
	static int skillType;
	static int battleMode;
	static int itemRow;
	static int fixedLevel;
	static int levelOverride;
	static int enemySkillParam;
	static int heroAttackPower;
	static int enemyAttackPower;
	static int heroDrain;
	static int bonusB;
	static int enemyDrain;
	static int enemyMpDrain;
	static int[] actingHero = new int[1];
	static int[] actingEnemy = new int[1];
	static int[] actorOrder = new int[4];
	static int[] commandCounts = new int[3];
	/**
	 * Per-slot results that BattleScreen writes and applyResults reads: the hero arrays hold the
	 * outcome of a hero's action, the enemy arrays an enemy's, whichever side the change lands on.
	 */
	static int[] heroHpAmount = new int[3];
	static int[] heroMpAmount = new int[3];
	static int[] enemyHpAmount = new int[3];
	static int[] heroDefense = new int[3];
	static int[] enemyMpAmount = new int[3];
	static int[] enemyDefense = new int[3];
	// Indexed by unit kind.
	static int[] maxHp = new int[6];
	static int[] maxMp = new int[6];
	static int[] currentMp = new int[6];
	static int[] attack = new int[6];
	static int[] defense = new int[6];
	static int[] hitChance = new int[6];
	static int[] evasion = new int[6];
	static int[] critChance = new int[6];
	static int[] enemyHitEffects = new int[7];
	static int[][] heroStatusTimer = new int[3][statusSlots];
	static int[][] heroStatusValue = new int[3][statusSlots];
	static int[][] heroStatusParam = new int[3][statusSlots];
	static int[][] enemyStatusTimer = new int[3][statusSlots];
	static int[][] enemyStatusValue = new int[3][statusSlots];
	static int[][] enemyStatusParam = new int[3][statusSlots];
	static int[][] heroHitEffects = new int[3][7];
	static int[][] skillLevelGrid = {{30, 30, 30}, {30, 30, 30}, {30, 30, 30}};
	/**
	 * Indexed by unit kind; this, not CombatUnit.dead, decides who counts as living for unitAt,
	 * turn order and enemy targeting.
	 */
	static boolean[] dead = new boolean[6];
	/**
	 * Per target slot: a dodged slot gets no change in applyResults and the miss popup in
	 * hitPopups.
	 */
	static boolean[] dodged = new boolean[3];
	/**
	 * Set by the defend command and cleared when that hero's next turn opens; paintBattle shows
	 * the defend label beside the hero's stats while it is set.
	 */
	static boolean[] battleFlags = new boolean[3];
	static boolean heroesTurn;
	static boolean enemiesTurn;
	static boolean battleActive2;
	static boolean hitAll;
	static boolean criticalHit;
	static boolean heroDrained;
	static boolean hasArmor;
	static boolean heroHitAll;
	static boolean enemyHitAll;
	static boolean bonusBActive;
	static boolean enemyDrained;
	static boolean enemyMpDrained;
	static String battleMessage = "";
	static String[] popupTopText = {"", "", ""};
	static String[] popupBottomText = {"", "", ""};
	static Image backgroundImage;
	static Image cursorImage;
	static Image badgeImage;
	static Image[] overlayImages;
	/**
	 * Maps a path to its Image; a failed load is not stored, so the next call tries again.
	 */
	private static Hashtable imageCache = new Hashtable();
	static ResourcePack pack;
	/**
	 * Tile values as map[column][row]; the map measures length*16 by [0].length*16 pixels.
	 */
	static byte[][] map;
	// The count of each item (row of itemTable) the heroes carry.
	static int[] inventory;

	// The hero kind in each battle slot: placeInSlot draws kind 1 in the third slot's place.
	static final int[] heroSlots = {0, 2, 1};
	// The skill ids (rows of skillTable) of each hero kind.
	int[][] skillIds = {{2, 3, 6}, {0, 1, 5}, {2, 4, 3}};
	/**
	 * The top of the menus stack, or null when no menu is open; keyPressed hands keys to it.
	 */
	ListMenu currentMenu;
	int menuTextColor = 0xffffff;
	Image iconFrame;
	Image[] itemIcons;
	Image[] charImages2;
	Image[] fxImages;
	int price;

	// The map: the renderer, the hero, the event sprites and the event lines they come from.
	MapRenderer mapRenderer;
	AnimatedSprite hero;
	AnimatedSprite[] eventSprites;
	String[] eventLines;
	/**
	 * Pixel position from the section's * line; a lost battle puts the hero back here.
	 */
	int startX;
	int startY;
	/**
	 * Top-left of the view in map pixels, kept by follow between 0 and the map size less the
	 * screen size.
	 */
	int cameraX;
	int cameraY;
	/**
	 * Frames left before update clears the message; say sets 40, roughly two seconds at the loop's
	 * 50 ms sleep.
	 */
	private int messageTimer;

	public BattleScreen2() {
		// The screen size is read after switching to full-screen mode, so it covers the whole
		// display.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		pixelBuffer = new int[screenWidth * screenHeight / 4];
		detectTransparentColor();
		panelImages = splitImage(loadImage("/panel.png"), 8, 8);
		// Must run before anything reads the tables or the map; the renderer and loadEvents below
		// both use map.
		loadData();
		backgroundImage = loadCachedImage("/tiles.png");
		cursorImage = loadCachedImage("/cursor.png");
		badgeImage = loadCachedImage("/badge.png");
		isSoundOn = true;
		// Starting counts of the nine items, one per row of itemTable, in that order.
		inventory = new int[] {3, 1, 2, 1, 1, 1, 1, 1, 0};
		allies = new CombatUnit[heroSlots.length];
		for (int slot = 0; slot < allies.length; slot++) {
			// Each hero is built the way startBattle builds an enemy, with 10 in the place of the
			// battle level.
			allies[slot] = new CombatUnit(heroSlots[slot], slot, 10);
			allies[slot].imageSuffix = ".png";
			// MP lives in currentMp by kind, not on the unit, so it starts at the unit's magic
			// value.
			currentMp[allies[slot].kind] = allies[slot].magic;
		}
		mapRenderer = new MapRenderer(screenWidth, screenHeight);
		// loadEvents places the hero and renders, so mapRenderer must already exist.
		loadEvents("map1");
	}

	/**
	 * Opens the resource pack once and fills GameCanvas's tables, text lists, event list and the
	 * map from it.
	 */
	static void loadData() {
		pack = new ResourcePack("/d.pak");
		unitTable = pack.getDecompressed("/ua");
		itemTable = pack.getDecompressed("/uc");
		skillTable = pack.getDecompressed("/ud");
		spriteTable = pack.getDecompressed("/tp");
		spriteNames = split(pack.getString("/tu"), ',');
		spriteImages = split(pack.getString("/tv"), ',');
		unitNames = split(pack.getString("/tw"), ',');
		unitImages = split(pack.getString("/tx"), ',');
		itemNames = split(pack.getString("/ty"), ',');
		skillNames = split(pack.getString("/tz"), ',');
		// The event list, one element per line; selectLabel and loadEvents search it for labels
		// and their lines.
		String[] lines = split(pack.getString("/e1"), '\n');
		labelList = new Vector();
		for (int i = 0; i < lines.length; i++) {
			labelList.addElement(lines[i]);
		}
		// Byte 0 is the width in columns, byte 1 the height in rows, then the tiles row by row: in
		// a 3 by 2 map, column 2 of row 1 sits at 2 + 1*3 + 2 = 7.
		byte[] packed = pack.getDecompressed("/m1");
		map = new byte[packed[0]][packed[1]];
		for (int row = 0; row < packed[1]; row++) {
			for (int col = 0; col < packed[0]; col++) {
				map[col][row] = packed[2 + row * packed[0] + col];
			}
		}
	}

	/**
	 * Splits at every delimiter and trims each part; empty parts are kept, so "a,,b" gives three
	 * parts and "a," gives "a" and an empty part.
	 */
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
		// selectLabel sets sectionIndex to the section's label line; reading stops at the next
		// line that ends in a colon, the next label.
		selectLabel(section);
		Vector lines = new Vector();
		for (int i = sectionIndex + 1; i < labelList.size(); i++) {
			String line = (String)labelList.elementAt(i);
			if (line.endsWith(":")) {
				break;
			}
			if (line.startsWith("*")) {
				hero = new AnimatedSprite(null, getIntValue(line, 1), 0);
				// Fields 2 and 3 are tile coordinates, turned into pixels by the 16-pixel tile
				// size.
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
		// Facing 3 is the direction that direction() gives for the 8 key.
		placeHero(startX, startY, 3);
	}

	/**
	 * Moves the hero without walking, then redraws the whole view and re-evaluates which event
	 * sprites show; load and a lost battle use it as well.
	 */
	void placeHero(int x, int y, int facing) {
		hero.posX = hero.panX = x;
		hero.posY = hero.panY = y;
		hero.setFacing(facing);
		follow();
		mapRenderer.render(map, -cameraX, -cameraY);
		refreshEvents();
	}

	/**
	 * Field 4 of each event line is its condition; a won battle sets a key, so refreshing
	 * afterwards can hide that battle's monster.
	 */
	void refreshEvents() {
		for (int i = 0; i < eventSprites.length; i++) {
			eventSprites[i].visible = evalCondition(getField(eventLines[i], 4));
		}
	}

	/** Keeps the hero in view, the view inside the map. */
	void follow() {
		// Centres on the hero, then clamps: on a 240-pixel screen and a 640-pixel map, a 16-wide
		// hero at x 600 gives 600 + 8 - 120 = 488, cut to 640 - 240 = 400; a map narrower than the
		// screen gives 0.
		cameraX = Math.max(0, Math.min(hero.posX + hero.frameWidth / 2 - screenWidth / 2, map.length * 16 - screenWidth));
		cameraY = Math.max(0, Math.min(hero.posY + hero.frameHeight / 2 - screenHeight / 2, map[0].length * 16 - screenHeight));
		mapRenderer.scrollTo(map, -cameraX, -cameraY);
	}

	void walk(int direction) {
		hero.setFacing(direction);
		// The bounds keep the hero's whole frame inside the map's pixel area.
		hero.moveBounded(direction, 0, 0, map.length * 16 - hero.frameWidth, map[0].length * 16 - hero.frameHeight);
		follow();
	}

	/** The shown event sprite the hero faces, or -1. */
	int facedEvent() {
		// Probes points 16, 24 and 32 pixels ahead of the hero's centre, nearest first, and
		// returns the first event sprite whose containsPoint accepts one; facing 4 and any other
		// value probe to the left.
		for (int reach = 16; reach <= 32; reach += 8) {
			int x = hero.posX + hero.frameWidth / 2;
			int y = hero.posY + hero.frameHeight / 2;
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
			case 1: case KEY_NUM2: return 1;
			case 4: case KEY_NUM6: return 2;
			case 2: case KEY_NUM8: return 3;
			case 3: case KEY_NUM4: return 4;
		}
		// Any other key gives 0, which keyPressed reads as no move.
		return 0;
	}

	protected void showNotify() {
		// isRunning keeps a second loop thread from starting when the canvas is shown again.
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
				// About twenty frames a second; every timer in update counts these frames.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One frame of the game loop. */
	synchronized void update() {
		frameCounter++;
		frameTick++;
		if (messageTimer > 0 && --messageTimer == 0) {
			message = "";
		}
		// The effect shows each of its frames for three game frames.
		if (effectTicks > 0 && --effectTicks % 3 == 0) {
			effect.nextFrame();
		}
		if (popupTicks > 0) {
			popupTicks--;
		}
		// advance runs only when a wait reaches zero, so each battle step waits waitTicks frames;
		// 0 means nothing is pending and the battle waits for the player.
		if (waitTicks > 0 && --waitTicks == 0) {
			advance();
		}
	}

	void say(String text) {
		setMessage(text);
		messageTimer = 40;
	}

	protected synchronized void keyPressed(int keyCode) {
		// MicroEmulator sends the arrows, fire and the soft keys as -1..-7.
		int key = keyCode < 0 ? -keyCode : keyCode;
		if (helpLines != null) {
			// Key 7 closes the help; up and down scroll it a line at a time, never above the first
			// line or past the last.
			if (key == 7) {
				helpLines = null;
			} else if (direction(key) == 1 && helpTop > 0) {
				helpTop--;
			} else if (direction(key) == 3 && helpTop < helpLines.length - 1) {
				helpTop++;
			}
		} else if (targeting) {
			targetKey(key);
		} else if (currentMenu != null) {
			// Key 7 backs out of any menu but the command bar, which stays until an action is
			// taken; key 6 on the command bar opens the in-game menu over it.
			if (key == 7 && currentMenu != commandMenu) {
				closeMenu();
			} else if (key == 6 && currentMenu == commandMenu) {
				openMenu(new ListMenu(null, BattleScreen.ingameMenuOptions, 0, 0, 5, 1, 120), true);
			} else {
				currentMenu.handleKey(key);
				// handleKey may close the menu, hence the null check; in the item menu the effect
				// text is rebuilt for the row now under the cursor.
				if (currentMenu != null && currentMenu == itemMenu && itemMenu.getSelectedIndex() >= 0) {
					BattleScreen.buildEffectText(itemMenu.getSelectedIndex());
				}
			}
		} else if (!inBattle) {
			// On the map a move key walks; key 6 opens the map menu and 5 or the number 5 fights
			// the faced event.
			if (direction(key) != 0) {
				walk(direction(key));
			} else if (key == 6) {
				openMapMenu();
			} else if (key == 5 || key == KEY_NUM5) {
				int event = facedEvent();
				if (event >= 0) {
					startBattle(event);
				}
			}
		}
	}

	protected void keyRepeated(int keyCode) {
		// Held keys repeat only for walking on the map; menus, help and battles take single
		// presses.
		if (!inBattle && currentMenu == null && helpLines == null) {
			keyPressed(keyCode);
		}
	}

	// ---- Menus ----

	private Vector menus = new Vector();
	String[] helpLines;
	int helpTop;
	private int yesNoPurpose;	// 0 music, 1 exit
	/**
	 * Set when the save or load row opens the slot menu; onMenuAction reads it when a slot is
	 * picked.
	 */
	private boolean saving;

	void openMenu(ListMenu menu, boolean centered) {
		if (centered) {
			menu.centerX();
			menu.centerY();
		}
		// The menus vector is a stack: the last element is currentMenu and paint draws every
		// element from the bottom up.
		menus.addElement(menu);
		currentMenu = menu;
		menu.activate();
	}

	void openMapMenu() {
		openMenu(new ListMenu(null, BattleScreen.saveMenuOptions, 0, 0, 6, 1, 120), true);
	}

	void closeMenu() {
		// Removes the current menu and reactivates the one below it; heroAct and the defend
		// command remove the command bar this way.
		menus.removeElement(currentMenu);
		currentMenu = menus.isEmpty() ? null : (ListMenu)menus.lastElement();
		if (currentMenu != null) {
			currentMenu.activate();
		}
	}

	/** Closes every menu above the battle's command bar, or every menu on the map. */
	void closeMenus() {
		// The loop stops at commandMenu, so a caller that wants it gone too follows with
		// closeMenu, as command and heroAct do.
		while (currentMenu != null && currentMenu != commandMenu) {
			closeMenu();
		}
	}

	void onMenuAction(ListMenu menu, int index) {
		// Menus are told apart by identity, then by the items array they were built with, then by
		// the chosen row's text compared with BattleScreen's option labels.
		String row = menu.items[index];
		if (menu == commandMenu) {
			command(index);
		} else if (menu == skillMenu) {
			chooseSkill(index);
		} else if (menu == itemMenu) {
			chooseItem(index);
		} else if (menu.items == BattleScreen.shopItemNames) {
			// The result of SmsBilling.purchase only chooses which message is shown; nothing else
			// changes here.
			say(SmsBilling.purchase(index) ? BattleScreen.shopItemNames[index] : "未付费，未能购买");
		} else if (menu.items == BattleScreen.archiveSlots) {
			if (saving) {
				save(index);
			} else {
				load(index);
			}
		} else if (menu.items == BattleScreen.yesNoOptions) {
			// Row 0 is the yes answer in both uses of this menu.
			boolean yes = index == 0;
			closeMenus();
			if (yesNoPurpose == 1) {
				if (yes) {
					exit();
				}
			} else {
				isSoundOn = yes;
				// The sound answer sets both the flag and the player's volume, 100 or 0.
				musicPlayer.setVolume(yes ? 100 : 0);
			}
		} else if (row.equals(BattleScreen.saveMenuOptions[0])) {
			closeMenus();
		} else if (row.equals(BattleScreen.saveMenuOptions[1]) || row.equals(BattleScreen.saveMenuOptions[2])) {
			saving = row.equals(BattleScreen.saveMenuOptions[1]);
			openMenu(new ListMenu(row, BattleScreen.archiveSlots, 0, 0, 5, 1, 120), true);
		} else if (row.equals(BattleScreen.saveMenuOptions[3]) || row.equals(BattleScreen.saveMenuOptions[5])) {
			yesNoPurpose = row.equals(BattleScreen.saveMenuOptions[5]) ? 1 : 0;
			openMenu(new ListMenu(row, BattleScreen.yesNoOptions, 0, 0, 2, 1, 120), true);
		} else if (row.equals(BattleScreen.saveMenuOptions[4])) {
			// Help and about text, wrapped to the screen width less 24, covers everything until
			// key 7 closes it; the menus stay open beneath.
			helpLines = wrapText(BattleScreen.helpText + "\n\n" + BattleScreen.aboutText, screenWidth - 24);
			helpTop = 0;
		} else if (row.equals(BattleScreen.ingameMenuOptions[4])) {
			// The in-game exit row ends the battle as neither won nor lost, then opens the map
			// menu.
			finishBattle();
			openMapMenu();
		}
	}

	void exit() {
		// Clearing isRunning lets the loop thread end after its current frame, before the app is
		// destroyed.
		isRunning = false;
		stopMusic();
		AppHolder.instance.destroyApp(true);
		AppHolder.instance.notifyDestroyed();
	}

	/** A slot holds the heroes' health and MP, the inventory, the keys and where the hero stands. */
	void save(int slot) {
		// Record layout, all ints: health and MP for each hero slot, each inventory count, each of
		// keyCount key values, then x, y and facing, 72 + 4*keyCount bytes with three heroes and
		// nine items; load reads the same order, so both must change together.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < allies.length; i++) {
				out.writeInt(allies[i].health);
				out.writeInt(currentMp[allies[i].kind]);
			}
			for (int i = 0; i < inventory.length; i++) {
				out.writeInt(inventory[i]);
			}
			for (int i = 0; i < keyCount; i++) {
				out.writeInt(keyValues[i]);
			}
			out.writeInt(hero.posX);
			out.writeInt(hero.posY);
			out.writeInt(hero.facing);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("save" + slot, true);
			// Each slot has its own store holding one record with id 1: the first save adds it,
			// later saves overwrite it.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
			closeMenus();
			say(BattleScreen.saveMenuOptions[1] + " " + BattleScreen.archiveSlots[slot]);
		} catch (Exception e) {
			say(e.toString());
		}
	}

	void load(int slot) {
		byte[] data = null;
		try {
			// With create set to false, a slot never saved throws; the empty catch then leaves
			// data null and the slot reads as empty.
			RecordStore store = RecordStore.openRecordStore("save" + slot, false);
			if (store.getNumRecords() > 0) {
				data = store.getRecord(1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		if (data == null) {
			say(BattleScreen.archiveSlots[slot] + "：空");
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// A battle in progress is ended before any state is overwritten.
			if (inBattle) {
				finishBattle();
			}
			for (int i = 0; i < allies.length; i++) {
				allies[i].health = in.readInt();
				currentMp[allies[i].kind] = in.readInt();
				// dead is rebuilt from health for both the kind table and the unit.
				dead[allies[i].kind] = allies[i].dead = allies[i].health <= 0;
			}
			for (int i = 0; i < inventory.length; i++) {
				inventory[i] = in.readInt();
			}
			for (int i = 0; i < keyCount; i++) {
				keyValues[i] = in.readInt();
			}
			int x = in.readInt();
			int y = in.readInt();
			placeHero(x, y, in.readInt());
			closeMenus();
			say(BattleScreen.saveMenuOptions[2] + " " + BattleScreen.archiveSlots[slot]);
		} catch (IOException e) {
			say(e.toString());
		}
	}

	// ---- Battle ----

	static final int ATTACK = 0;
	static final int SKILL = 1;
	static final int ITEM = 2;
	boolean inBattle;
	int battleEvent = -1;
	int battleLevel;
	int battleEnd;	// 1 won, 2 lost
	int actor;	// the hero choosing (heroesTurn) or the enemy acting (enemiesTurn)
	/**
	 * Frames until advance runs the next battle step; finishBattle sets it to 0 so no step stays
	 * pending.
	 */
	int waitTicks;
	boolean targeting;
	boolean targetEnemies;
	int target;
	/**
	 * ATTACK, SKILL or ITEM, with pendingId the skill or item row, held while the player picks a
	 * target.
	 */
	int pendingAction;
	int pendingId;
	ListMenu commandMenu;
	ListMenu skillMenu;
	ListMenu itemMenu;
	/**
	 * Chooses the side whose units the popup texts float over in paintBattle.
	 */
	boolean popupOnEnemies;
	int popupTicks;
	FrameAnimation effect;
	/**
	 * Frames the effect still shows, three per animation frame, set in playEffect and counted down
	 * in update.
	 */
	int effectTicks;
	int effectX;
	int effectY;

	/** Sets up the battle of an event: the heroes, the event's enemies and the battle music. */
	void startBattle(int event) {
		String line = eventLines[event];
		battleEvent = event;
		// Field 6 is the battle level and fields from 7 on the enemy kinds; reading stops at three
		// kinds or at a missing or empty field.
		battleLevel = getIntValue(line, 6);
		Vector kinds = new Vector();
		for (int field = 7; kinds.size() < 3 && getField(line, field) != null && getField(line, field).length() > 0; field++) {
			kinds.addElement(new Integer(getIntValue(line, field)));
		}
		enemies = new CombatUnit[kinds.size()];
		for (int i = 0; i < enemies.length; i++) {
			// Enemies are built at the battle level and placed by their index.
			enemies[i] = new CombatUnit(((Integer)kinds.elementAt(i)).intValue(), i, battleLevel);
			enemies[i].placeInSlot(i);
		}
		for (int slot = 0; slot < allies.length; slot++) {
			CombatUnit unit = allies[slot];
			unit.placeInSlot(slot);
			unit.hasBadge = false;
			// Copies each hero's stats into the kind-indexed tables BattleScreen reads; maxMp
			// takes magic, the same value a lost battle refills MP to.
			maxHp[unit.kind] = unit.maxHealth;
			maxMp[unit.kind] = unit.magic;
			attack[unit.kind] = unit.attack;
			defense[unit.kind] = unit.defense;
			hitChance[unit.kind] = unit.hitChance;
			evasion[unit.kind] = unit.evasion;
			critChance[unit.kind] = unit.critChance;
			heroHitEffects[slot] = unit.hitEffects;
			dead[unit.kind] = unit.health <= 0;
			battleFlags[slot] = false;
			commandCounts[slot] = 0;
		}
		// Statuses of both sides start at zero, so nothing carries over from the previous battle.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < statusSlots; j++) {
				heroStatusTimer[i][j] = heroStatusValue[i][j] = heroStatusParam[i][j] = 0;
				enemyStatusTimer[i][j] = enemyStatusValue[i][j] = enemyStatusParam[i][j] = 0;
			}
		}
		updateActorOrder();
		commandMenu = new ListMenu(null, BattleScreen.categoryNames, 4, 282, 1, 5, 44);
		inBattle = true;
		battleEnd = 0;
		battleMessage = "";
		popupTicks = 0;
		effectTicks = 0;
		playBattleMusic();
		// Heroes always open a battle.
		startRound(true);
	}

	/** actorOrder: the count of living heroes, then their slots. */
	static void updateActorOrder() {
		// Clears each position before filling: with slot 1 dead the result is {2, 0, 2, -1}; the
		// four-element array holds at most three heroes.
		int count = 0;
		for (int i = 0; i < allies.length; i++) {
			actorOrder[i + 1] = -1;
			if (!dead[allies[i].kind]) {
				actorOrder[++count] = i;
			}
		}
		actorOrder[0] = count;
	}

	/** Starts a side's round: status timers count down and poison takes its amount. */
	void startRound(boolean heroes) {
		heroesTurn = heroes;
		enemiesTurn = !heroes;
		actor = -1;
		// The side whose round starts takes its poison and ticks its timers, and its popups are
		// prepared over its own units.
		clearPopups(!heroes);
		for (int i = 0; i < 3; i++) {
			CombatUnit unit = unitAt(!heroes, i);
			if (unit == null) {
				continue;
			}
			int[] timer = heroes ? heroStatusTimer[i] : enemyStatusTimer[i];
			int[] value = heroes ? heroStatusValue[i] : enemyStatusValue[i];
			int[] amount = heroes ? heroStatusParam[i] : enemyStatusParam[i];
			// Poison needs both a running timer and a positive amount; it may drop health to zero
			// or below, which checkFallen then handles.
			if (timer[poisonIndex] > 0 && amount[poisonIndex] > 0) {
				unit.health -= amount[poisonIndex];
				popupTopText[i] = "中毒-" + amount[poisonIndex];
				popupTicks = 20;
			}
			for (int slot = 0; slot < statusSlots; slot++) {
				// Stun is skipped because nextHero and nextEnemy count it down when they pass the
				// stunned unit; any other timer reaching zero clears that slot's value and amount,
				// so a timer of 2 ends on the second round.
				if (slot != stunIndex && timer[slot] > 0 && --timer[slot] == 0) {
					value[slot] = amount[slot] = 0;
				}
			}
		}
		checkFallen();
		// A poison popup gets 20 frames before the first actor moves; otherwise the next frame
		// goes on.
		waitTicks = popupTicks > 0 ? 20 : 1;
	}

	/** A living unit of a side at index i, or null. */
	static CombatUnit unitAt(boolean enemySide, int i) {
		if (enemySide) {
			// An enemy is gone once checkFallen sets its maxHealth to 0; a hero is judged by
			// dead[kind].
			return i < enemies.length && enemies[i].maxHealth > 0 ? enemies[i] : null;
		}
		return i < allies.length && !dead[allies[i].kind] ? allies[i] : null;
	}

	/** Moves the battle on once a wait has run out. */
	void advance() {
		// Order matters: a set battleEnd finishes; all enemies down wins even if the heroes fell
		// in the same step; all heroes down loses and waits 40 frames before the next advance
		// finishes the battle.
		if (battleEnd != 0) {
			finishBattle();
		} else if (livingCount(true) == 0) {
			winBattle();
		} else if (livingCount(false) == 0) {
			battleEnd = 2;
			battleMessage = "全军覆没";
			waitTicks = 40;
		} else if (heroesTurn) {
			nextHero();
		} else {
			nextEnemy();
		}
	}

	static int livingCount(boolean enemySide) {
		int count = 0;
		// Only indexes 0 to 2 are checked, as with every per-side array in this class.
		for (int i = 0; i < 3; i++) {
			if (unitAt(enemySide, i) != null) {
				count++;
			}
		}
		return count;
	}

	void nextHero() {
		// actor resumes after the previous hero and skips the dead; a stunned hero spends one stun
		// count and loses the turn, and the wait brings advance back here for the next hero.
		while (++actor < allies.length) {
			if (dead[allies[actor].kind]) {
				continue;
			}
			if (heroStatusTimer[actor][stunIndex] > 0) {
				heroStatusTimer[actor][stunIndex]--;
				battleMessage = allies[actor].name + "：眩晕";
				waitTicks = 15;
				return;
			}
			// Defending lasts until the hero's next command.
			battleFlags[actor] = false;
			battleMessage = allies[actor].name;
			// The command bar opens without centring; the player's choice arrives in onMenuAction.
			openMenu(commandMenu, false);
			return;
		}
		startRound(false);
	}

	void nextEnemy() {
		// The same walk as nextHero over the enemies, where a defeated one has maxHealth 0; after
		// the last, the heroes' round starts.
		while (++actor < enemies.length) {
			if (enemies[actor].maxHealth <= 0) {
				continue;
			}
			if (enemyStatusTimer[actor][stunIndex] > 0) {
				enemyStatusTimer[actor][stunIndex]--;
				battleMessage = enemies[actor].name + "：眩晕";
				waitTicks = 15;
				return;
			}
			enemyAct(actor);
			return;
		}
		startRound(true);
	}

	void command(int index) {
		// Index 0 is a plain attack, aimed at an enemy.
		if (index == 0) {
			pendingAction = ATTACK;
			beginTarget(2);
		} else if (index == 1) {
			// Each row shows the skill's name and column 2 of its skillTable row, the MP cost that
			// chooseSkill checks.
			int[] ids = skillIds[allies[actor].kind];
			String[] names = new String[ids.length];
			for (int i = 0; i < ids.length; i++) {
				names[i] = skillNames[ids[i]] + " " + readSkill(ids[i], 2);
			}
			skillMenu = new ListMenu(null, names, 30, 110, ids.length, 1, 120);
			openMenu(skillMenu, false);
		} else if (index == 2) {
			// Defend sets the flag, closes every menu including the command bar and waits 10
			// frames; advance then moves to the next hero without heroAct, so commandCounts is not
			// raised.
			battleFlags[actor] = true;
			closeMenus();
			closeMenu();
			battleMessage = allies[actor].name + "：" + BattleScreen.categoryNames[2];
			waitTicks = 10;
		} else if (index == 3) {
			boolean any = false;
			String[] names = new String[inventory.length];
			for (int i = 0; i < inventory.length; i++) {
				names[i] = itemNames[i] + " x" + inventory[i];
				any |= inventory[i] > 0;
			}
			// With nothing carried, a message shows and the command bar stays open.
			if (!any) {
				say("没有物品");
				return;
			}
			itemMenu = new ListMenu(null, names, 30, 60, 6, 1, 150);
			openMenu(itemMenu, false);
			BattleScreen.buildEffectText(0);
		} else {
			// Any other index opens the shop list.
			ListMenu shop = new ListMenu(null, BattleScreen.shopItemNames, 20, 30, 8, 1, 180);
			openMenu(shop, false);
		}
	}

	void chooseSkill(int index) {
		int skill = skillIds[allies[actor].kind][index];
		// Column 2 of the skill row is the cost, checked against the kind's current MP; column 0
		// is its targeting mode.
		if (currentMp[allies[actor].kind] < readSkill(skill, 2)) {
			say("法力不足");
			return;
		}
		pendingAction = SKILL;
		pendingId = skill;
		beginTarget(readSkill(skill, 0));
	}

	void chooseItem(int index) {
		if (inventory[index] <= 0) {
			say("数量不足");
			return;
		}
		pendingAction = ITEM;
		pendingId = index;
		// Column 1 of the item's row is its targeting mode.
		beginTarget(readItem(index, 1));
	}

	/** Mode 2 picks an enemy, mode 0 a hero; the other modes act at once. */
	void beginTarget(int mode) {
		// Any mode other than 0 and 2 sets target to the acting hero's own slot and acts at once.
		if (mode != 0 && mode != 2) {
			target = actor;
			heroAct();
			return;
		}
		targeting = true;
		targetEnemies = mode == 2;
		// Starting from -1, the first step lands on slot 0, or on the next standing enemy after
		// it.
		target = -1;
		moveTarget(1);
	}

	void moveTarget(int step) {
		CombatUnit[] side = targetEnemies ? enemies : allies;
		for (int n = 0; n < side.length; n++) {
			// Wraps both ways: with three units, target 0 and step -1 give (0 - 1 + 3) % 3 = 2; at
			// most side.length tries are made.
			target = (target + step + side.length) % side.length;
			// Reviving aims at fallen heroes too.
			if (!targetEnemies || side[target].maxHealth > 0) {
				break;
			}
		}
		// The chosen unit alone gets hasBadge.
		for (int i = 0; i < side.length; i++) {
			side[i].hasBadge = i == target;
		}
	}

	void targetKey(int key) {
		int dir = direction(key);
		// Up and left move back, right and down forward; key 7 cancels back to the menu still open
		// beneath, and the select key commits.
		if (dir == 1 || dir == 4) {
			moveTarget(-1);
		} else if (dir == 2 || dir == 3) {
			moveTarget(1);
		} else if (key == 7) {
			targeting = false;
			clearBadges();
		} else if (isSelectKey(key)) {
			targeting = false;
			clearBadges();
			heroAct();
		}
	}

	static void clearBadges() {
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].hasBadge = false;
		}
		for (int i = 0; i < allies.length; i++) {
			allies[i].hasBadge = false;
		}
	}

	static void clearResults() {
		for (int i = 0; i < 3; i++) {
			heroHpAmount[i] = heroMpAmount[i] = enemyHpAmount[i] = enemyMpAmount[i] = 0;
			dodged[i] = false;
		}
	}

	void clearPopups(boolean onEnemies) {
		// Empties both lines of all three texts and sets the side they float over; popupTicks is
		// left to the caller.
		popupOnEnemies = onEnemies;
		popupTopText = new String[] {"", "", ""};
		popupBottomText = new String[] {"", "", ""};
	}

	/** Popups of a plain hit from takeTurn: 未命中 on a miss, the loss otherwise. */
	void hitPopups(int[] amounts, boolean onEnemies) {
		clearPopups(onEnemies);
		for (int i = 0; i < 3; i++) {
			if (dodged[i]) {
				popupTopText[i] = "未命中";
			} else if (amounts[i] > 0) {
				// criticalHit is one flag for the whole action, so every hit slot shows the
				// critical mark when it is set.
				popupTopText[i] = (criticalHit ? "暴击" : "") + "-" + amounts[i];
			}
		}
	}

	/** The acting hero carries out the pending attack, skill or item on the chosen target. */
	void heroAct() {
		CombatUnit self = allies[actor];
		// closeMenus then closeMenu removes the skill or item menu and the command bar beneath it.
		closeMenus();
		closeMenu();
		// The turn flags are set again because BattleScreen and applyResults read them.
		heroesTurn = true;
		enemiesTurn = false;
		actingHero[0] = actor;
		commandCounts[actor]++;
		if (pendingAction == ATTACK) {
			heroTarget = target;
			// A plain attack uses mode 2, a loss for the chosen enemy.
			battleMode = 2;
			BattleScreen.takeTurn(0);
			hitPopups(heroHpAmount, true);
			// Drain heals the attacker by heroDrain, capped at its max health.
			if (heroDrained) {
				self.health = Math.min(self.maxHealth, self.health + heroDrain);
			}
			battleMessage = self.name + "：" + BattleScreen.categoryNames[0];
		} else if (pendingAction == SKILL) {
			skillId = pendingId;
			battleMode = readSkill(skillId, 0);
			skillType = readSkill(skillId, 1);
			// Mode 4 always aims at the actor.
			heroTarget = battleMode == 4 ? actor : target;
			battleMessage = self.name + "：" + skillNames[skillId];
			BattleScreen.applyAction(0);
			// MP is paid only after the skill has been applied.
			currentMp[self.kind] -= readSkill(skillId, 2);
			// Modes 2 and 3 show the effect over the enemies, the other modes over the heroes.
			playEffect(skillId, battleMode == 2 || battleMode == 3, heroTarget);
		} else {
			BattleScreen.buildEffectText(pendingId);
			// Item results start from zero before applyBattleResult fills them.
			clearResults();
			heroTarget = target;
			BattleScreen.applyBattleResult(0);
			// Uses up one of the chosen item.
			inventory[pendingId]--;
			battleMessage = self.name + "：" + itemNames[pendingId];
		}
		applyResults();
		waitTicks = 20;
	}

	/** A living enemy acts on a living hero: its own skill where it has one, a hit otherwise. */
	void enemyAct(int e) {
		CombatUnit enemy = enemies[e];
		// Gathers the living hero slots; advance reaches this only after finding a living hero, so
		// count is at least 1 when randomRange draws the index.
		int[] living = new int[3];
		int count = 0;
		for (int i = 0; i < allies.length; i++) {
			if (!dead[allies[i].kind]) {
				living[count++] = i;
			}
		}
		enemyTarget = living[randomRange(0, count)];
		actingEnemy[0] = e;
		heroesTurn = false;
		enemiesTurn = true;
		// The skill field holds the skill id plus one, 0 for none; skillChance is rolled on each
		// turn.
		if (enemy.skill > 0 && chance(enemy.skillChance)) {
			skillId = enemy.skill - 1;
			battleMode = readSkill(skillId, 0);
			skillType = readSkill(skillId, 1);
			// Enemy skills use the battle level divided by 10 as their level: level 25 gives 2.
			fixedLevel = battleLevel / 10;
			battleMessage = enemy.name + "：" + skillNames[skillId];
			BattleScreen.applyAction(1);
			// For an enemy, modes 0 and 1, gains for its own side, show over the enemies, the
			// others over the heroes.
			playEffect(skillId, battleMode == 0 || battleMode == 1, enemyTarget);
		} else {
			// Points the shared enemyHitEffects at this enemy's own array.
			enemyHitEffects = enemy.hitEffects;
			enemySkillParam = battleLevel;
			battleMode = 2;
			battleMessage = enemy.name + "：" + BattleScreen.categoryNames[0];
			BattleScreen.takeTurn(1);
			hitPopups(enemyHpAmount, false);
			if (enemyDrained) {
				enemy.health = Math.min(enemy.maxHealth, enemy.health + enemyDrain);
			}
		}
		applyResults();
		waitTicks = 20;
	}

	void playEffect(int skill, boolean onEnemies, int index) {
		// Column 11 of the skill row numbers the effect's files /fxN.spx and /fxN.png; 0 or less
		// means no effect.
		int fx = readSkill(skill, 11);
		if (fx <= 0) {
			return;
		}
		effect = new FrameAnimation("/fx" + fx + ".spx", "/fx" + fx + ".png");
		// Three game frames per animation frame, matching the countdown in update.
		effectTicks = effect.getFrameCount() * 3;
		boolean all = battleMode == 1 || battleMode == 3;
		CombatUnit[] side = onEnemies ? enemies : allies;
		// A whole-side mode, or an index past the side's end, centres on the middle unit: index 1
		// of three.
		CombatUnit unit = side[all || index >= side.length ? side.length / 2 : index];
		effectX = unit.screenX + 16;
		effectY = unit.screenY - 24;
	}

	/**
	 * Applies what takeTurn, applyAction or applyBattleResult computed: heroHpAmount/heroMpAmount for
	 * the heroes' side, enemyHpAmount/enemyMpAmount for the enemies'; modes 2 and 3 are losses for the other
	 * side, 0, 1 and 4 gains for the acting side.
	 */
	void applyResults() {
		// A hero attack is mode 2 with heroesTurn set, so loss is true and onEnemies is true:
		// heroHpAmount[1] of 12 takes 12 from enemy 1. An enemy heal, mode 0, gives false ==
		// false, so it lands on the enemies.
		boolean loss = battleMode == 2 || battleMode == 3;
		boolean onEnemies = loss == heroesTurn;
		popupOnEnemies = onEnemies;
		popupTicks = 20;
		for (int i = 0; i < 3; i++) {
			int hp = heroesTurn ? heroHpAmount[i] : enemyHpAmount[i];
			int mp = heroesTurn ? heroMpAmount[i] : enemyMpAmount[i];
			if (loss) {
				hp = -hp;
				mp = -mp;
			}
			CombatUnit unit = unitAt(onEnemies, i);
			// Dodged slots, gone units and zero changes are skipped.
			if (dodged[i] || unit == null || (hp == 0 && mp == 0)) {
				continue;
			}
			// Health is capped at max but not at zero here; checkFallen clamps the fallen to 0.
			unit.health = Math.min(unit.maxHealth, unit.health + hp);
			// Only heroes keep MP, held between 0 and the kind's maxMp.
			if (!onEnemies) {
				currentMp[unit.kind] = Math.max(0, Math.min(maxMp[unit.kind], currentMp[unit.kind] + mp));
			}
			if (hp < 0) {
				// A loss shakes the unit, twice as far on a critical hit.
				unit.startShake(criticalHit ? 6 : 3);
			}
		}
		checkFallen();
	}

	/** An enemy at no health dies; a hero at no health falls, and a revived one stands again. */
	static void checkFallen() {
		for (int i = 0; i < enemies.length; i++) {
			// A dead enemy's maxHealth becomes 0, the mark that unitAt, moveTarget and paintBattle
			// treat as gone.
			if (enemies[i].maxHealth > 0 && enemies[i].health <= 0) {
				enemies[i].health = 0;
				enemies[i].maxHealth = 0;
				enemies[i].hasBadge = false;
			}
		}
		for (int i = 0; i < allies.length; i++) {
			CombatUnit unit = allies[i];
			// A newly fallen hero loses all its statuses.
			if (!dead[unit.kind] && unit.health <= 0) {
				unit.health = 0;
				dead[unit.kind] = true;
				unit.fall();
				for (int slot = 0; slot < statusSlots; slot++) {
					heroStatusTimer[i][slot] = heroStatusValue[i][slot] = heroStatusParam[i][slot] = 0;
				}
			} else if (unit.dead && !dead[unit.kind]) {
				unit.dead = false;
			}
			// dying marks a living hero below a quarter of max health: 24 of 100 is dying, 25 is
			// not.
			unit.dying = !unit.dead && unit.health * 4 < unit.maxHealth;
		}
		updateActorOrder();
	}

	/** Every enemy is down: drops for each enemy kind, the event's key set. */
	void winBattle() {
		StringBuffer got = new StringBuffer();
		for (int i = 0; i < enemies.length; i++) {
			// Row 0 of an enemy kind's drop entries holds pairs of item index and chance; a pair
			// is rolled only when the chance is positive and the index fits the inventory.
			int[] drops = DropTable.entries[enemies[i].kind][0];
			// The j + 1 bound skips a trailing value that has no pair.
			for (int j = 0; j + 1 < drops.length; j += 2) {
				if (drops[j + 1] > 0 && drops[j] < inventory.length && chance(drops[j + 1])) {
					inventory[drops[j]]++;
					got.append(' ').append(itemNames[drops[j]]);
				}
			}
		}
		// Field 5 of the event line names its key, set to 1 so refreshEvents can hide the event.
		int key = indexOfKey(getField(eventLines[battleEvent], 5));
		if (key >= 0) {
			keyValues[key] = 1;
		}
		battleEnd = 1;
		battleMessage = "胜利" + got.toString();
		// After 40 frames advance sees battleEnd and calls finishBattle.
		waitTicks = 40;
	}

	/** Back to the map; after a lost battle at the map's start with the heroes restored. */
	void finishBattle() {
		stopMusic();
		// A loss restores every hero to full health and MP and returns the hero to the section's
		// start.
		if (battleEnd == 2) {
			for (int i = 0; i < allies.length; i++) {
				allies[i].health = allies[i].maxHealth;
				currentMp[allies[i].kind] = allies[i].magic;
				dead[allies[i].kind] = allies[i].dead = allies[i].dying = false;
			}
			placeHero(startX, startY, 3);
		}
		inBattle = false;
		targeting = false;
		heroesTurn = enemiesTurn = false;
		waitTicks = 0;
		// Emptying enemies and the menu stack keeps nothing from the battle in paint or key
		// handling.
		enemies = new CombatUnit[0];
		menus.removeAllElements();
		currentMenu = null;
		if (battleEnd == 1) {
			// A win's message, with its drops, shows again on the map.
			say(battleMessage);
		}
		refreshEvents();
	}

	// ---- Drawing ----

	protected synchronized void paint(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setFont(smallFont);
		if (inBattle) {
			paintBattle(g);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The map buffer is drawn at the renderer's offset with anchor 20, TOP | LEFT; sprites
			// are shifted by the camera.
			g.drawImage(mapRenderer.buffer, mapRenderer.offsetX, mapRenderer.offsetY, 20);
			for (int i = 0; i < eventSprites.length; i++) {
				eventSprites[i].paint(g, -cameraX, -cameraY);
			}
			hero.paint(g, -cameraX, -cameraY);
		}
		// Menus are hidden while a target is being picked.
		for (int i = 0; i < menus.size() && !targeting; i++) {
			((ListMenu)menus.elementAt(i)).paint(g);
		}
		if (currentMenu != null && !targeting) {
			// In the shop, the selected row's description is wrapped into a panel under the menu.
			if (currentMenu.items == BattleScreen.shopItemNames && currentMenu.getSelectedIndex() >= 0) {
				String[] lines = wrapText(BattleScreen.shopItemDescriptions[currentMenu.getSelectedIndex()], screenWidth - 30);
				drawPanel(g, 4, 230, screenWidth - 8, lines.length * 14 + 12, true, false);
				for (int i = 0; i < lines.length; i++) {
					drawOutlinedText(g, lines[i], 12, 236 + i * 14, 0, colorWhite, true);
				}
			}
		}
		if (helpLines != null) {
			drawPanel(g, 2, 2, screenWidth - 4, screenHeight - 4, true, false);
			// Help draws from helpTop as many 16-pixel lines as fit above the bottom margin.
			for (int i = helpTop; i < helpLines.length && (i - helpTop) * 16 < screenHeight - 30; i++) {
				drawOutlinedText(g, helpLines[i], 12, 12 + (i - helpTop) * 16, 0, colorWhite, true);
			}
		}
		// The message box is drawn last, over everything else.
		if (message.length() > 0) {
			drawPanel(g, 4, screenHeight - 70, screenWidth - 8, 32, true, false);
			drawOutlinedText(g, message, 12, screenHeight - 61, 0, colorYellow, true);
		}
	}

	void paintBattle(Graphics g) {
		g.setColor(0x304860);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x507040);
		g.fillRect(0, 90, screenWidth, 150);
		for (int i = 0; i < enemies.length; i++) {
			// A defeated enemy is still drawn until it has shrunk.
			if (enemies[i].maxHealth > 0 || !enemies[i].shrunk) {
				enemies[i].paint(g);
			}
		}
		for (int i = 0; i < allies.length; i++) {
			allies[i].paint(g);
		}
		if (effectTicks > 0) {
			effect.paint(g, effectX, effectY);
		}
		if (popupTicks > 0) {
			CombatUnit[] side = popupOnEnemies ? enemies : allies;
			for (int i = 0; i < side.length && i < 3; i++) {
				int x = side[i].screenX;
				// Popups rise as popupTicks runs down: 20 ticks draws them 70 pixels above the
				// unit, 1 tick 60.
				int y = side[i].screenY - 60 - popupTicks / 2;
				drawOutlinedText(g, popupTopText[i], x, y, 0, colorRed, true);
				drawOutlinedText(g, popupBottomText[i], x, y + 14, 0, colorCyan, true);
			}
		}
		drawOutlinedText(g, battleMessage, 8, 6, 0, colorWhite, true);
		for (int i = 0; i < allies.length; i++) {
			CombatUnit unit = allies[i];
			// Each hero row shows name, health, the kind's MP and the defend label while its flag
			// is set; the choosing hero is yellow only during the heroes' turn, as actor also
			// counts enemies.
			drawOutlinedText(g, unit.name + " " + unit.health + "/" + unit.maxHealth + " " + currentMp[unit.kind] + "/" + maxMp[unit.kind]
					+ (battleFlags[i] ? " " + BattleScreen.categoryNames[2] : ""), 8, 226 + i * 14, 0, i == actor && heroesTurn ? colorYellow : colorWhite, true);
		}
	}

	/**
	 * Shows value with the given number of decimal places, read as hundredths: a ratio of 2500
	 * out of 10000 gives "25.0" with one place.
	 */
	static String formatFixed(int value, int places) {
		// scale is 10 to the power of places; value is first scaled then divided by 100 with
		// Java's truncation toward zero.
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
		// The sign is added by hand where the whole part is 0: -50 with one place gives scaled -5
		// and "-0.5", while -150 gives -15 and "-1.5" from the division itself; 7 with two places
		// gives "0.07".
		return (scaled < 0 && scaled > -scale ? "-" : "") + (scaled / scale) + "." + fraction;
	}

	/**
	 * A status may only be put on an enemy that is still standing.
	 */
	static boolean isSelectable(int enemy) {
		// Both health checks are needed: between a hit and checkFallen an enemy can sit at or
		// below zero health while its maxHealth is still set.
		return enemy >= 0 && enemy < enemies.length && enemies[enemy].maxHealth > 0 && enemies[enemy].health > 0;
	}

	static Image loadCachedImage(String path) {
		Image image = (Image)imageCache.get(path);
		// Only a successful load is cached.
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
		// barColor and drawPixels come from GameCanvas; the bar is 20 pixels tall from y.
		drawPixels(g, barColor, x + 2, y, width, 20);
	}
}
