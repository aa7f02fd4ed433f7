/**
 * Holds the menu and label text tables and applies skill effects. All state it touches lives in
 * static fields of BattleScreen2, so calls are not independent of each other.
 */
public final class BattleScreen  {
	static String aboutText = "关于：\n版本号1.0\n";
	static String[] heroNames = {"陈江流","孙悟空","观世音"};
	static String[] categoryNames = {"攻击","法术","防御","物品","商店"};
	static final String[] ingameMenuOptions = {"返回游戏","继续上次","游戏设置","游戏帮助","返回主菜单"};
	/**
	 * Blank static finals, so each must be assigned exactly once in a static initializer before
	 * the class is used.
	 */
	static final String[] labelsPrimary;
	static final String[] labelsSecondary;
	static final int[] levelThresholds;
	static final int[] slotCounts;

	// Applies the current skill's effect to its targets and builds the popup texts shown over them.
	static void applyAction(int slotChoice) {
		// All per-target results are reset first, so values from the previous action cannot leak
		// into this action's popups. Only entries 0 to 2 are reset, matching the three popup
		// slots.
		BattleScreen2.damageTaken[0] = BattleScreen2.damageTaken[1] = BattleScreen2.damageTaken[2] = 0;
		BattleScreen2.comboCounts[0] = BattleScreen2.comboCounts[1] = BattleScreen2.comboCounts[2] = 0;
		BattleScreen2.mpDamage[0] = BattleScreen2.mpDamage[1] = BattleScreen2.mpDamage[2] = 0;
		BattleScreen2.dataC[0] = BattleScreen2.dataC[1] = BattleScreen2.dataC[2] = 0;
		BattleScreen2.dodged[0] = BattleScreen2.dodged[1] = BattleScreen2.dodged[2] = false;
		// New arrays are built on every call, each of length 3. Any target index written below
		// must be 0, 1 or 2, or the label writes throw. Every element starts as "" because the
		// labels are built by string concatenation, and a null element would print as "null" in
		// front of the first label.
		BattleScreen2.popupTopText = new String[3];
		BattleScreen2.popupBottomText = new String[3];
		for (int i = 0; i < BattleScreen2.popupTopText.length; i++) {
			BattleScreen2.popupTopText[i] = "";
			BattleScreen2.popupBottomText[i] = "";
		}
		int effectLevel = 0;
		if (slotChoice == 0) {
			// Level of a learned skill comes from its experience, unless an override is pending
			int skillIdx = 0;
			// The last matching column wins. If skillId is not in the list, skillIdx stays 0 and
			// the first skill's experience is used.
			for (int i = 0; i < GameApp.gameCanvas.skillIds[BattleScreen2.allies[BattleScreen2.activeSlots[0]].kind].length; i++) {
				if (BattleScreen2.skillId == GameApp.gameCanvas.skillIds[BattleScreen2.allies[BattleScreen2.activeSlots[0]].kind][i]) {
					skillIdx = i;
				}
			}
			int sp = BattleScreen2.skillLevelGrid[BattleScreen2.allies[BattleScreen2.activeSlots[0]].kind][skillIdx];
			// The skill level comes from its experience with integer division by 30. An experience
			// of 95 gives level 3, and anything under 30 gives 0 before clamping.
			effectLevel = sp / 30;
			if (BattleScreen2.levelOverride != 0) {
				effectLevel = BattleScreen2.levelOverride;
			}
			// The override is consumed on every slot 0 action, whether it applied or not, so it
			// affects one action only. A value of 0 means no override, so level 0 cannot be forced
			// this way.
			BattleScreen2.levelOverride = 0;
			effectLevel = clampLevel(effectLevel);
		} else {
			// Slot choices other than 0 take fixedLevel as it is, without clampLevel.
			effectLevel = BattleScreen2.fixedLevel;
		}
		// skillType picks the effect, and values outside 0 to 12 change nothing but still get
		// popups. Inside each case, battleMode picks a single target or a whole side, and paused
		// is tested before battleActive. When both are set, only the paused branch runs. The
		// paused side writes damageTaken and mpDamage, and the battleActive side writes
		// comboCounts and dataC.
		switch (BattleScreen2.skillType) {
			case 0:
			case 1:
				// Modes 0, 2 and 4 hit one target: activeIndex when paused, or the team of the
				// ally at selectedSkill when active.
				if ((BattleScreen2.battleMode == 0) || (BattleScreen2.battleMode == 2) || (BattleScreen2.battleMode == 4)) {
					if (BattleScreen2.paused) {
						// Values come in column pairs: base plus effectLevel times per-level.
						// Columns 9 and 10 are passed to chance, and a false result marks the
						// target dodged. Columns 5 and 6 give the first amount, and columns 7 and
						// 8 the second.
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
						BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
						BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
						System.out.println("2-0-em");
					}
				}
				// Mode 1 hits a whole side: every ally index when paused, or the team of each ally
				// when active.
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					}
				}
				// Mode 3 also hits a whole side: every enemy index when paused, or the team of
				// each ally when active.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					}
				}
				break;
			case 2:
				// In modes 0 and 1, cases 2 and 3 remove a status: the paused side clears ally
				// team rows of itemGrid, and the active side clears enemy status rows. Modes 2 and
				// 3 apply it with those sides swapped.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							// Removing poison zeroes timer, count and id at buffIndex together.
							// Leaving one of them set would keep a partial status.
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.buffIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.buffIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.buffIndex] = 0;
							// The label is appended, so a target can show several labels in one
							// call.
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "解毒");
							// currentMap holds one message, so when several targets or effects
							// apply, the last one written is the one shown.
							BattleScreen2.currentMap = "中毒效果被解除了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.activeIndex].team] = true;
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.buffIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.buffIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.buffIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "解毒");
							BattleScreen2.currentMap = "中毒效果被解除了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.selectedSkill] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "解毒");
								BattleScreen2.currentMap = "中毒效果被解除了！";
							} else {
								BattleScreen2.dodged[BattleScreen2.allies[i].team] = true;
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.comboCounts[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.buffIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.buffIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.buffIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "解毒");
								BattleScreen2.currentMap = "中毒效果被解除了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				// In mode 2 the paused side poisons the enemy at activeIndex. The active side
				// poisons the team row of the ally at selectedSkill.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							// The amount above is kept even when isSelectable refuses. Only the
							// status, its label and the message depend on it.
							if (BattleScreen2.isSelectable(BattleScreen2.activeIndex)) {
								// Poison is applied with timer 5 and value 0, with the per-level
								// amount in the parameter slot. The three arrays at buffIndex are
								// always written together.
								BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.buffIndex] = 5;
								BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.buffIndex] = 0;
								// The parameter is cast to byte, so it must stay in -128..127. A
								// computed 130 would be stored as -126.
								BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.buffIndex] = (byte)(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "中毒");
								BattleScreen2.currentMap = "目标中毒了！";
							}
						} else {
							BattleScreen2.dodged[BattleScreen2.activeIndex] = true;
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.buffIndex] = 5;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.buffIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.buffIndex] = (byte)(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "中毒");
							BattleScreen2.currentMap = "目标中毒了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.selectedSkill] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								if (BattleScreen2.isSelectable(i)) {
									BattleScreen2.enemyStatusTimer[i][BattleScreen2.buffIndex] = 5;
									BattleScreen2.enemyStatusValue[i][BattleScreen2.buffIndex] = 0;
									BattleScreen2.enemyStatusParam[i][BattleScreen2.buffIndex] = (byte)(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
									BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "中毒");
									BattleScreen2.currentMap = "目标中毒了！";
								}
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 5;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = (byte)(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "中毒");
								BattleScreen2.currentMap = "目标中毒了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				break;
			case 3:
				// Case 3 mirrors case 2 at stunIndex: modes 0 and 1 wake a stunned target, and
				// modes 2 and 3 try to stun.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.stunIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.stunIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.stunIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "清醒");
							BattleScreen2.currentMap = "目标清醒了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.activeIndex].team] = true;
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.comboCounts[BattleScreen2.selectedSkill] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.stunIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.stunIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.stunIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "清醒");
							BattleScreen2.currentMap = "目标清醒了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.selectedSkill] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "清醒");
								BattleScreen2.currentMap = "目标清醒了！";
							} else {
								BattleScreen2.dodged[BattleScreen2.allies[i].team] = true;
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.comboCounts[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "清醒");
								BattleScreen2.currentMap = "目标清醒了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							// Stun takes a second roll on columns 7 and 8. Those columns act as a
							// chance here, not an amount. A target hit by the first roll keeps its
							// damage even if the stun roll fails.
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8))) {
								if (BattleScreen2.isSelectable(BattleScreen2.activeIndex)) {
									// A stun lasts with timer 1, against 4 for stat changes and 5
									// for poison.
									BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.stunIndex] = 1;
									BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.stunIndex] = 0;
									BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.stunIndex] = 0;
									BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "击晕");
									BattleScreen2.currentMap = "目标昏迷了！";
								}
							}
						} else {
							BattleScreen2.dodged[BattleScreen2.activeIndex] = true;
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8))) {
								BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.stunIndex] = 1;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.currentMap = "目标昏迷了！";
								BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "击晕");
							}
						} else {
							BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8))) {
									if (BattleScreen2.isSelectable(i)) {
										BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 1;
										BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 0;
										BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
										BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "击晕");
										BattleScreen2.currentMap = "目标昏迷了！";
									}
								}
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8))) {
									BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 1;
									BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
									BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
									BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "击晕");
									BattleScreen2.currentMap = "目标昏迷了！";
								}
							} else {
								BattleScreen2.dodged[BattleScreen2.allies[i].team] = true;
							}
						}
					}
				}
				break;
			case 4:
				// In case 4 the dodge roll gates the amounts. A dodged target keeps the zeros
				// written at the start and adds no bonus.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.activeIndex]) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.hasWeapon = true;
							// The bonus is damage / 5 + mp / 4 with integer division. For 50 and
							// 20 that gives 10 + 5 = 15, and values under 5 or 4 contribute 0. It
							// must be computed before the negation below, which would otherwise
							// turn the bonus negative.
							BattleScreen2.bonusA = (BattleScreen2.damageTaken[BattleScreen2.activeIndex] / 5 + BattleScreen2.mpDamage[BattleScreen2.activeIndex] / 4);
							// In modes 0 and 1 the stored amounts are negated after the bonus is
							// taken. The gain-style popup then prints them with their own minus
							// sign, so 50 shows as "-50".
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = -BattleScreen2.damageTaken[BattleScreen2.activeIndex];
							BattleScreen2.mpDamage[BattleScreen2.activeIndex] = -BattleScreen2.mpDamage[BattleScreen2.activeIndex];
						}
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.hasArmor = true;
							BattleScreen2.bonusC = (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 4);
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = -BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
							BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = -BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.hasWeapon = true;
								// In the all-targets modes the bonus is added to, not assigned,
								// once per target that was not dodged. This method never resets
								// bonusA, so whatever it held before the call is kept in the sum.
								BattleScreen2.bonusA += (BattleScreen2.damageTaken[i] / 5 + BattleScreen2.mpDamage[i] / 4);
								BattleScreen2.damageTaken[i] = -BattleScreen2.damageTaken[i];
								BattleScreen2.mpDamage[i] = -BattleScreen2.mpDamage[i];
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.hasArmor = true;
								BattleScreen2.bonusC += (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[i].team] / 4);
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = -BattleScreen2.comboCounts[BattleScreen2.allies[i].team];
								BattleScreen2.dataC[BattleScreen2.allies[i].team] = -BattleScreen2.dataC[BattleScreen2.allies[i].team];
							}
						}
					}
				}
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.activeIndex]) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.hasWeapon = true;
							// Modes 2 and 3 keep the amounts positive. The loss-style popup for
							// those modes prints a positive value as "-n", so the display matches
							// the negated modes 0 and 1.
							BattleScreen2.bonusA = (BattleScreen2.damageTaken[BattleScreen2.activeIndex] / 5 + BattleScreen2.mpDamage[BattleScreen2.activeIndex] / 4);
						}
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.hasArmor = true;
							BattleScreen2.bonusC = (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 4);
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.hasWeapon = true;
								BattleScreen2.bonusA += (BattleScreen2.damageTaken[i] / 5 + BattleScreen2.mpDamage[i] / 4);
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.hasArmor = true;
								BattleScreen2.bonusC += (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[i].team] / 4);
							}
						}
					}
				}
				break;
			case 5:
				// Case 5 follows case 4 step for step but sets the bonusB flags on the paused side
				// and the enemySkipSecond flags on the active side.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.activeIndex]) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.bonusBActive = true;
							// Same rule as case 4 but feeding bonusB and bonusD: the bonus is
							// damage / 5 + mp / 4, taken before the negation that modes 0 and 1
							// apply. For 40 and 12 the bonus is 8 + 3 = 11.
							BattleScreen2.bonusB = (BattleScreen2.damageTaken[BattleScreen2.activeIndex] / 5 + BattleScreen2.mpDamage[BattleScreen2.activeIndex] / 4);
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = -BattleScreen2.damageTaken[BattleScreen2.activeIndex];
							BattleScreen2.mpDamage[BattleScreen2.activeIndex] = -BattleScreen2.mpDamage[BattleScreen2.activeIndex];
						}
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							// The battleActive side sets enemySkipSecond and bonusD, where the
							// paused side sets bonusBActive and bonusB.
							BattleScreen2.enemySkipSecond = true;
							BattleScreen2.bonusD = (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 4);
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = -BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
							BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = -BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.bonusBActive = true;
								// Accumulates across targets like the case 4 sums, with no reset
								// in this method.
								BattleScreen2.bonusB += (BattleScreen2.damageTaken[i] / 5 + BattleScreen2.mpDamage[i] / 4);
								BattleScreen2.damageTaken[i] = -BattleScreen2.damageTaken[i];
								BattleScreen2.mpDamage[i] = -BattleScreen2.mpDamage[i];
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.enemySkipSecond = true;
								BattleScreen2.bonusD += (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[i].team] / 4);
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = -BattleScreen2.comboCounts[BattleScreen2.allies[i].team];
								BattleScreen2.dataC[BattleScreen2.allies[i].team] = -BattleScreen2.dataC[BattleScreen2.allies[i].team];
							}
						}
					}
				}
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.activeIndex]) {
							BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.bonusBActive = true;
							BattleScreen2.bonusB = (BattleScreen2.damageTaken[BattleScreen2.activeIndex] / 5 + BattleScreen2.mpDamage[BattleScreen2.activeIndex] / 4);
						}
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
							BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.enemySkipSecond = true;
							BattleScreen2.bonusD = (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] / 4);
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.bonusBActive = true;
								BattleScreen2.bonusB += (BattleScreen2.damageTaken[i] / 5 + BattleScreen2.mpDamage[i] / 4);
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.enemySkipSecond = true;
								BattleScreen2.bonusD += (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] / 5 + BattleScreen2.dataC[BattleScreen2.allies[i].team] / 4);
							}
						}
					}
				}
				break;
			case 6:
				if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						// The dodge roll in case 6, like cases 0 and 1, does not gate the amounts.
						// They are stored either way, and on a miss the popup shows only "未命中".
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
						BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
						// Case 6 multiplies the base amount by a factor from columns 3 and 4. With
						// columns 5 and 6 at 10 and 5, columns 3 and 4 at 2 and 1, and effectLevel
						// 2, the amount is (10 + 2 * 5) * (2 + 2 * 1) = 20 * 4 = 80. The
						// multiplication must follow the assignment above it, since it scales the
						// value just stored.
						BattleScreen2.damageTaken[BattleScreen2.activeIndex] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
						BattleScreen2.mpDamage[BattleScreen2.activeIndex] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
						BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
						BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
						BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.damageTaken[i] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.mpDamage[i] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.dataC[BattleScreen2.allies[i].team] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.damageTaken[i] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.mpDamage[i] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.damageTaken[i] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.mpDamage[i] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.dataC[BattleScreen2.allies[i].team] *= (GameCanvas.readGridD(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
						}
					}
				}
				break;
			case 7:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							// In cases 7 and 8 each stat change is enabled only when its base
							// column (5, 7 or 9) is positive. A stat with base 0 is skipped even
							// if its per-level column is set. A change runs with timer 4 and count
							// 0, and stores base + effectLevel * per-level; for base 10, per-level
							// 2 and level 3 that is 16.
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.attackIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.attackIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.attackIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							// With several base columns positive the labels concatenate, for
							// example "攻击增加命中增加". currentMap keeps only the last message.
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "攻击增加");
							BattleScreen2.currentMap = "目标攻击增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.hitIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.hitIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.hitIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "命中增加");
							BattleScreen2.currentMap = "目标命中增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.critIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.critIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.critIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "致命增加");
							BattleScreen2.currentMap = "目标致命增加！";
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.attackIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.attackIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.attackIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "攻击增加");
							BattleScreen2.currentMap = "目标攻击增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.hitIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.hitIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.hitIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "命中增加");
							BattleScreen2.currentMap = "目标命中增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.critIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.critIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.critIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "致命增加");
							BattleScreen2.currentMap = "目标致命增加！";
						}
					}
				}
				// Mode 2 lowers stats: the paused side writes the enemy status rows at
				// activeIndex, and the active side writes the team row of the ally at
				// selectedSkill.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.attackIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.attackIndex] = 0;
							// Modes 2 and 3 store the same amount negated, so a skill that raises
							// a stat in modes 0 and 1 lowers it here. Base 10, per-level 2 and
							// level 3 store -16.
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.attackIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "攻击降低");
							BattleScreen2.currentMap = "目标攻击降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.hitIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.hitIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.hitIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "命中降低");
							BattleScreen2.currentMap = "目标命中降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.critIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.critIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.critIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "致命降低");
							BattleScreen2.currentMap = "目标致命降低！";
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.attackIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.attackIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.attackIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "攻击降低");
							BattleScreen2.currentMap = "目标攻击降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.hitIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.hitIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.hitIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "命中降低");
							BattleScreen2.currentMap = "目标命中降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.critIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.critIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.critIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "致命降低");
							BattleScreen2.currentMap = "目标致命降低！";
						}
					}
				}
				// Mode 1 raises stats for every ally team row when paused, or every enemy status
				// row when active.
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击增加");
								BattleScreen2.currentMap = "目标攻击增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中增加");
								BattleScreen2.currentMap = "目标命中增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命增加");
								BattleScreen2.currentMap = "目标致命增加！";
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.attackIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.attackIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.attackIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击增加");
								BattleScreen2.currentMap = "目标攻击增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.hitIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.hitIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.hitIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中增加");
								BattleScreen2.currentMap = "目标命中增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.critIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.critIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.critIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命增加");
								BattleScreen2.currentMap = "目标致命增加！";
							}
						}
					}
				}
				// Mode 3 lowers stats on every enemy when paused, or every ally team row when
				// active.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.attackIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.attackIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.attackIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击降低");
								BattleScreen2.currentMap = "目标攻击降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.hitIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.hitIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.hitIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中降低");
								BattleScreen2.currentMap = "目标命中降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.critIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.critIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.critIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命降低");
								BattleScreen2.currentMap = "目标致命降低！";
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击降低");
								BattleScreen2.currentMap = "目标攻击降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中降低");
								BattleScreen2.currentMap = "目标命中降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命降低");
								BattleScreen2.currentMap = "目标致命降低！";
							}
						}
					}
				}
				break;
			case 8:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							// Case 8 writes its first stat change into slot 0 by literal index,
							// not a named index field. The slot layout of these arrays has to keep
							// slot 0 free for it.
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "敏捷增加");
							BattleScreen2.currentMap = "目标敏捷增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "闪避增加");
							BattleScreen2.currentMap = "目标闪避增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "防御增加");
							BattleScreen2.currentMap = "目标防御增加！";
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][0] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][0] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "敏捷增加");
							BattleScreen2.currentMap = "目标敏捷增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "闪避增加");
							BattleScreen2.currentMap = "目标闪避增加！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "防御增加");
							BattleScreen2.currentMap = "目标防御增加！";
						}
					}
				}
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][0] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][0] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "敏捷降低");
							BattleScreen2.currentMap = "目标敏捷降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "闪避降低");
							BattleScreen2.currentMap = "目标闪避降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "防御降低");
							BattleScreen2.currentMap = "目标防御降低！";
						}
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "敏捷降低");
							BattleScreen2.currentMap = "目标敏捷降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "闪避降低");
							BattleScreen2.currentMap = "目标闪避降低！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "防御降低");
							BattleScreen2.currentMap = "目标防御降低！";
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][0] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][0] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷增加");
								BattleScreen2.currentMap = "目标敏捷增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避增加");
								BattleScreen2.currentMap = "目标闪避增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御增加");
								BattleScreen2.currentMap = "目标防御增加！";
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 4;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷增加");
								BattleScreen2.currentMap = "目标敏捷增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避增加");
								BattleScreen2.currentMap = "目标闪避增加！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御增加");
								BattleScreen2.currentMap = "目标防御增加！";
							}
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 4;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷降低");
								BattleScreen2.currentMap = "目标敏捷降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避降低");
								BattleScreen2.currentMap = "目标闪避降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御降低");
								BattleScreen2.currentMap = "目标防御降低！";
							}
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][0] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][0] = -(GameCanvas.readGridD(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷降低");
								BattleScreen2.currentMap = "目标敏捷降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避降低");
								BattleScreen2.currentMap = "目标闪避降低！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = -(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御降低");
								BattleScreen2.currentMap = "目标防御降低！";
							}
						}
					}
				}
				break;
			case 9:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							// In case 9 columns 5 to 10 act only as switches: any positive value
							// clears a slot, and the amounts are never read. Columns 5 and 8 both
							// clear slot 0, columns 6 and 9 both clear dodgeIndex, and columns 7
							// and 10 both clear defenseIndex. Each column still appends its own
							// label.
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "防御驱散");
							BattleScreen2.currentMap = "目标防御改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "敏捷驱散");
							BattleScreen2.currentMap = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "闪避驱散");
							BattleScreen2.currentMap = "目标闪避改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "攻击驱散");
							BattleScreen2.currentMap = "目标攻击改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "命中驱散");
							BattleScreen2.currentMap = "目标命中改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "致命驱散");
							BattleScreen2.currentMap = "目标致命改变驱散！";
						}
						// This plain assignment replaces every label appended above, so the target
						// shows only "驱散" however many slots were cleared. The same happens when
						// no column is positive. Append instead if the individual labels should
						// survive.
						BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = "驱散";
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "防御驱散");
							BattleScreen2.currentMap = "目标防御改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "敏捷驱散");
							BattleScreen2.currentMap = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "闪避驱散");
							BattleScreen2.currentMap = "目标闪避改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "攻击驱散");
							BattleScreen2.currentMap = "目标攻击改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "命中驱散");
							BattleScreen2.currentMap = "目标命中改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = (BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "致命驱散");
							BattleScreen2.currentMap = "目标致命改变驱散！";
						}
						BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = "驱散";
					}
				}
				// Mode 2 dispels from the enemy at activeIndex when paused, or from the ally team
				// row at selectedSkill when active.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "防御驱散");
							BattleScreen2.currentMap = "目标防御改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "敏捷驱散");
							BattleScreen2.currentMap = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "闪避驱散");
							BattleScreen2.currentMap = "目标闪避改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "攻击驱散");
							BattleScreen2.currentMap = "目标攻击改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "命中驱散");
							BattleScreen2.currentMap = "目标命中改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "致命驱散");
							BattleScreen2.currentMap = "目标致命改变驱散！";
						}
						BattleScreen2.popupTopText[BattleScreen2.activeIndex] = "驱散";
					} else if (BattleScreen2.battleActive) {
						if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "防御驱散");
							BattleScreen2.currentMap = "目标防御改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "敏捷驱散");
							BattleScreen2.currentMap = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "闪避驱散");
							BattleScreen2.currentMap = "目标闪避改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "攻击驱散");
							BattleScreen2.currentMap = "目标攻击改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "命中驱散");
							BattleScreen2.currentMap = "目标命中改变驱散！";
						}
						if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "致命驱散");
							BattleScreen2.currentMap = "目标致命改变驱散！";
						}
						BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = "驱散";
					}
				}
				// Mode 1 dispels from every ally when paused, or every enemy when active. Each
				// target's text ends as "驱散".
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御驱散");
								BattleScreen2.currentMap = "目标防御改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷驱散");
								BattleScreen2.currentMap = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避驱散");
								BattleScreen2.currentMap = "目标闪避改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击驱散");
								BattleScreen2.currentMap = "目标攻击改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中驱散");
								BattleScreen2.currentMap = "目标命中改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命驱散");
								BattleScreen2.currentMap = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "驱散";
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御驱散");
								BattleScreen2.currentMap = "目标防御改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷驱散");
								BattleScreen2.currentMap = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避驱散");
								BattleScreen2.currentMap = "目标闪避改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击驱散");
								BattleScreen2.currentMap = "目标攻击改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中驱散");
								BattleScreen2.currentMap = "目标命中改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命驱散");
								BattleScreen2.currentMap = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[i] = "驱散";
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御驱散");
								BattleScreen2.currentMap = "目标防御改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷驱散");
								BattleScreen2.currentMap = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避驱散");
								BattleScreen2.currentMap = "目标闪避改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击驱散");
								BattleScreen2.currentMap = "目标攻击改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中驱散");
								BattleScreen2.currentMap = "目标命中改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命驱散");
								BattleScreen2.currentMap = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[i] = "驱散";
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readGridD(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御驱散");
								BattleScreen2.currentMap = "目标防御改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷驱散");
								BattleScreen2.currentMap = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避驱散");
								BattleScreen2.currentMap = "目标闪避改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击驱散");
								BattleScreen2.currentMap = "目标攻击改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中驱散");
								BattleScreen2.currentMap = "目标命中改变驱散！";
							}
							if (GameCanvas.readGridD(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命驱散");
								BattleScreen2.currentMap = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[i] = "驱散";
						}
					}
				}
				break;
			case 10:
				// Revival only exists in modes 0 and 1 and ignores paused and battleActive. Mode 0
				// handles the ally at activeIndex only if its dead flag is set.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.activeIndex].team]) {
						// The old portrait reference is dropped and a collection is requested
						// before the new frame image is loaded. That lets the old image's memory
						// be reclaimed before the new one is allocated. System.gc() is only a
						// request, so the order helps but guarantees nothing.
						BattleScreen2.allies[BattleScreen2.activeIndex].portrait = null;
						System.gc();
						// Kind k loads "/zd" + (4k + 4) + ".png", so kind 0 loads zd4 and kind 2
						// loads zd12. A kind outside 0..5 loads nothing and keeps its current
						// frames[3].
						if (BattleScreen2.allies[BattleScreen2.activeIndex].kind == 0) {
							BattleScreen2.allies[BattleScreen2.activeIndex].frames[3] = GameCanvas.loadImage("/zd4.png");
						} else if (BattleScreen2.allies[BattleScreen2.activeIndex].kind == 1) {
							BattleScreen2.allies[BattleScreen2.activeIndex].frames[3] = GameCanvas.loadImage("/zd8.png");
						} else if (BattleScreen2.allies[BattleScreen2.activeIndex].kind == 2) {
							BattleScreen2.allies[BattleScreen2.activeIndex].frames[3] = GameCanvas.loadImage("/zd12.png");
						} else if (BattleScreen2.allies[BattleScreen2.activeIndex].kind == 3) {
							BattleScreen2.allies[BattleScreen2.activeIndex].frames[3] = GameCanvas.loadImage("/zd16.png");
						} else if (BattleScreen2.allies[BattleScreen2.activeIndex].kind == 4) {
							BattleScreen2.allies[BattleScreen2.activeIndex].frames[3] = GameCanvas.loadImage("/zd20.png");
						} else if (BattleScreen2.allies[BattleScreen2.activeIndex].kind == 5) {
							BattleScreen2.allies[BattleScreen2.activeIndex].frames[3] = GameCanvas.loadImage("/zd24.png");
						}
						BattleScreen2.commandCounts[BattleScreen2.activeIndex] = 0;
						// The dead flag has to be cleared before the rebuild below, because the
						// rebuild counts and lists only entries whose flag is false. Done later,
						// the revived ally would be left out of actorOrder. The flag here is keyed
						// by kind, as in the rebuild loops.
						BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.activeIndex].kind] = false;
						BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "复活");
						// Rebuild the turn order: slot 0 holds the count of living allies, the rest their indices
						int aliveCount = 0;
						for (int j = 0; j < BattleScreen2.allies.length; j++) {
							BattleScreen2.actorOrder[j + 1] = -1;
							if (!BattleScreen2.dead[BattleScreen2.allies[j].kind]) {
								aliveCount++;
							}
						}
						// Slot 0 holds the living count and the living indices follow in ascending
						// order. For three allies with only index 1 dead, actorOrder becomes [2,
						// 0, 2, -1]. The array must hold at least allies.length + 1 entries. Slots
						// past the living count keep the -1 written in the first loop.
						BattleScreen2.actorOrder[0] = aliveCount;
						int slot = 1;
						for (int p = 0; p < BattleScreen2.allies.length; p++) {
							if (!BattleScreen2.dead[BattleScreen2.allies[p].kind]) {
								BattleScreen2.actorOrder[(slot++)] = p;
							}
						}
					}
					// The restore amount comes from columns 7 and 8 scaled by effectLevel. It is
					// written whether or not the target was dead, so a living target still gets a
					// value shown in its popup.
					BattleScreen2.damageTaken[BattleScreen2.activeIndex] = (GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
				}
				// Mode 1 revives every ally whose dead flag is set, then gives every ally the
				// restore amount.
				if (BattleScreen2.battleMode == 1) {
					for (int i = 0; i < BattleScreen2.allies.length; i++) {
						if (BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
							BattleScreen2.allies[i].portrait = null;
							System.gc();
							if (BattleScreen2.allies[i].kind == 0) {
								BattleScreen2.allies[i].frames[3] = GameCanvas.loadImage("/zd4.png");
							} else if (BattleScreen2.allies[i].kind == 1) {
								BattleScreen2.allies[i].frames[3] = GameCanvas.loadImage("/zd8.png");
							} else if (BattleScreen2.allies[i].kind == 2) {
								BattleScreen2.allies[i].frames[3] = GameCanvas.loadImage("/zd12.png");
							} else if (BattleScreen2.allies[i].kind == 3) {
								BattleScreen2.allies[i].frames[3] = GameCanvas.loadImage("/zd16.png");
							} else if (BattleScreen2.allies[i].kind == 4) {
								BattleScreen2.allies[i].frames[3] = GameCanvas.loadImage("/zd20.png");
							} else if (BattleScreen2.allies[i].kind == 5) {
								BattleScreen2.allies[i].frames[3] = GameCanvas.loadImage("/zd24.png");
							}
							BattleScreen2.commandCounts[i] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[i].kind] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].kind] + "复活");
							BattleScreen2.dead[BattleScreen2.allies[i].kind] = false;
							// In mode 1 actorOrder is rebuilt after every single revival inside
							// the loop. Each rebuild sees all revivals made so far, so only the
							// one after the last revived ally leaves the final order.
							int aliveCount = 0;
							for (int j = 0; j < BattleScreen2.allies.length; j++) {
								BattleScreen2.actorOrder[j + 1] = -1;
								if (!BattleScreen2.dead[BattleScreen2.allies[j].kind]) {
									aliveCount++;
								}
							}
							BattleScreen2.actorOrder[0] = aliveCount;
							int slot = 1;
							for (int p = 0; p < BattleScreen2.allies.length; p++) {
								if (!BattleScreen2.dead[BattleScreen2.allies[p].kind]) {
									BattleScreen2.actorOrder[(slot++)] = p;
								}
							}
						}
						BattleScreen2.damageTaken[i] = (GameCanvas.readGridD(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 8));
					}
				}
				// This message is set for every battleMode and even when nobody was revived. Modes
				// other than 0 and 1 change nothing else in this case.
				BattleScreen2.currentMap = "目标复活！";
				break;
			case 11:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.paused) {
						// The hit roll here is the plain sum of columns 9 and 10, with no
						// effectLevel factor, unlike the other cases.
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
						// Case 11 scales a health value by the sum of columns 7 and 8 over 10000
						// and ignores effectLevel, as does its chance roll. For maxHp 1200 and
						// columns 2500 + 500, the result is 1200 * 3000 / 10000 = 360. A column
						// sum of 10000 yields the whole health value. Multiplying before dividing
						// matters, because dividing first would give 0 for any sum under 10000.
						BattleScreen2.damageTaken[BattleScreen2.activeIndex] = (BattleScreen2.maxHp[BattleScreen2.activeIndex] * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.mpDamage[BattleScreen2.activeIndex] = 0;
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
						// On the battleActive side the amount is taken from the selected enemy's
						// current health, not a maximum. The same percentage yields less as that
						// health drops.
						BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.enemies[BattleScreen2.selectedSkill].health * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = 0;
					}
				}
				// In mode 2 the paused side scales an enemy's current health, and the active side
				// scales a maxHp entry.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.paused) {
						BattleScreen2.dodged[BattleScreen2.activeIndex] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
						BattleScreen2.damageTaken[BattleScreen2.activeIndex] = (BattleScreen2.enemies[BattleScreen2.activeIndex].health * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.mpDamage[BattleScreen2.activeIndex] = 0;
					} else if (BattleScreen2.battleActive) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
						BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.maxHp[BattleScreen2.allies[BattleScreen2.selectedSkill].team] * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = 0;
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.damageTaken[i] = (BattleScreen2.maxHp[i] * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.mpDamage[i] = 0;
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = (BattleScreen2.enemies[i].health * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.dataC[BattleScreen2.allies[i].team] = 0;
						}
					}
				}
				// In mode 3 the paused side scales each enemy's current health, and the active
				// side scales maxHp by loop index.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.paused) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.damageTaken[i] = (BattleScreen2.enemies[i].health * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.mpDamage[i] = 0;
						}
					} else if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + GameCanvas.readGridD(BattleScreen2.skillId, 10));
							BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = (BattleScreen2.maxHp[i] * (GameCanvas.readGridD(BattleScreen2.skillId, 7) + GameCanvas.readGridD(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.dataC[BattleScreen2.allies[i].team] = 0;
						}
					}
				}
				break;
			case 12:
				// Case 12 only computes hits on the battleActive side of modes 2 and 3. A paused
				// caller, or any other mode, gets no amounts, but the enemy below is still flagged
				// and zeroed.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.battleActive) {
						if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
							// A hit stores the full maxHealth of the enemy at allyTurnIndex[0] as
							// the amount, read before the reset below zeroes it. A miss stores no
							// amount and only sets dodged.
							BattleScreen2.comboCounts[BattleScreen2.selectedSkill] = BattleScreen2.enemies[BattleScreen2.allyTurnIndex[0]].maxHealth;
							BattleScreen2.currentMap = "被击中了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.selectedSkill] = true;
						}
					}
				}
				// On a hit every ally index receives the same full maxHealth amount. The loop
				// indexes by position, not by team.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.battleActive) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readGridD(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readGridD(BattleScreen2.skillId, 10))) {
								BattleScreen2.comboCounts[i] = BattleScreen2.enemies[BattleScreen2.allyTurnIndex[0]].maxHealth;
								BattleScreen2.currentMap = "被击中了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				// These three lines run in every battleMode and whether or not the hit landed.
				// They must stay after the hit branches above, which copy this enemy's maxHealth
				// into comboCounts before it is zeroed here. Moved earlier, every hit would record
				// 0. Setting selected also makes the enemy popup loops below skip this enemy.
				BattleScreen2.enemies[BattleScreen2.allyTurnIndex[0]].selected = true;
				BattleScreen2.enemies[BattleScreen2.allyTurnIndex[0]].active = true;
				BattleScreen2.enemies[BattleScreen2.allyTurnIndex[0]].maxHealth = 0;
				break;
			default:
				break;
			}
		// Modes 2 and 3 show values as losses, the others as gains
		if (BattleScreen2.battleMode != 0 && BattleScreen2.battleMode != 1 && BattleScreen2.battleMode != 4) {
			if (BattleScreen2.battleMode == 2 || BattleScreen2.battleMode == 3) {
				if (BattleScreen2.paused) {
					if (BattleScreen2.battleMode == 2) {
						if (BattleScreen2.dodged[BattleScreen2.activeIndex]) {
							// A dodge replaces the whole top text with "未命中", dropping any status
							// labels appended above for this target.
							BattleScreen2.popupTopText[BattleScreen2.activeIndex] = "未命中";
						} else {
							// Loss-style display: a positive amount prints as "-n" and a negative
							// one as "+n", so 50 shows "-50" and -30 shows "+30". An amount of 0
							// adds nothing.
							if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] > 0) {
								BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "-" + BattleScreen2.damageTaken[BattleScreen2.activeIndex]);
							} else if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] < 0) {
								BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "+" + -BattleScreen2.damageTaken[BattleScreen2.activeIndex]);
							}
							if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] > 0) {
								BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = (BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "-" + BattleScreen2.mpDamage[BattleScreen2.activeIndex]);
							} else if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] < 0) {
								BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = (BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "+" + -BattleScreen2.mpDamage[BattleScreen2.activeIndex]);
							}
						}
					}
					if (BattleScreen2.battleMode == 3) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							// Enemies flagged selected get no popup values, including the one case
							// 12 marks above.
							if (!BattleScreen2.enemies[i].selected) {
								if (BattleScreen2.dodged[i]) {
									BattleScreen2.popupTopText[i] = "未命中";
								} else {
									if (BattleScreen2.damageTaken[i] > 0) {
										BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "-" + BattleScreen2.damageTaken[i]);
									} else if (BattleScreen2.damageTaken[i] < 0) {
										BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "+" + -BattleScreen2.damageTaken[i]);
									}
									if (BattleScreen2.mpDamage[i] > 0) {
										BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "-" + BattleScreen2.mpDamage[i]);
									} else if (BattleScreen2.mpDamage[i] < 0) {
										BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "+" + -BattleScreen2.mpDamage[i]);
									}
								}
							}
						}
					}
				} else if (BattleScreen2.battleActive) {
					if (BattleScreen2.battleMode == 2) {
						// On the active side of mode 2, the result is read and written at the team
						// of the ally at selectedSkill.
						if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = "未命中";
						} else {
							if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
								BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "-" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
							} else if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
								BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + -BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
							}
							if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
								BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "-" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
							} else if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
								BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + -BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
							}
						}
					}
					if (BattleScreen2.battleMode == 3) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							// Dead allies get no popup values. The flag is looked up by kind,
							// while the text is indexed by team.
							if (!BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
								if (BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
									BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "未命中";
								} else {
									if (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] > 0) {
										BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "-" + BattleScreen2.comboCounts[BattleScreen2.allies[i].team]);
									} else if (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] < 0) {
										BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "+" + -BattleScreen2.comboCounts[BattleScreen2.allies[i].team]);
									}
									if (BattleScreen2.dataC[BattleScreen2.allies[i].team] > 0) {
										BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "-" + BattleScreen2.dataC[BattleScreen2.allies[i].team]);
									} else if (BattleScreen2.dataC[BattleScreen2.allies[i].team] < 0) {
										BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "+" + -BattleScreen2.dataC[BattleScreen2.allies[i].team]);
									}
								}
							}
						}
					}
				}
			}
		} else if (BattleScreen2.paused) {
			// In mode 1 every living ally gets popup values. Modes 0 and 4 show only the single
			// target at activeIndex.
			if (BattleScreen2.battleMode != 0 && BattleScreen2.battleMode != 4) {
				for (int i = 0; i < BattleScreen2.allies.length; i++) {
					if (!BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
						if (BattleScreen2.dodged[i]) {
							BattleScreen2.popupTopText[i] = "未命中";
						} else {
							if (BattleScreen2.damageTaken[i] > 0) {
								// Gain-style display: a positive amount prints as "+n". A negative
								// one is concatenated with "" so it keeps its own minus sign, so
								// 50 shows "+50" and -50 shows "-50". Zero prints nothing.
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "+" + BattleScreen2.damageTaken[i]);
							} else if (BattleScreen2.damageTaken[i] < 0) {
								// The empty string forces string concatenation. The number's own
								// minus sign then becomes the displayed sign.
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "" + BattleScreen2.damageTaken[i]);
							}
							if (BattleScreen2.mpDamage[i] > 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "+" + BattleScreen2.mpDamage[i]);
							} else if (BattleScreen2.mpDamage[i] < 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "" + BattleScreen2.mpDamage[i]);
							}
						}
					}
				}
			} else if (BattleScreen2.dodged[BattleScreen2.activeIndex]) {
				// The single-target gain display reads activeIndex, the same index the
				// single-target effects wrote to.
				BattleScreen2.popupTopText[BattleScreen2.activeIndex] = "未命中";
			} else {
				if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] > 0) {
					BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "+" + BattleScreen2.damageTaken[BattleScreen2.activeIndex]);
				} else if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] < 0) {
					BattleScreen2.popupTopText[BattleScreen2.activeIndex] = (BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "" + BattleScreen2.damageTaken[BattleScreen2.activeIndex]);
				}
				if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] > 0) {
					BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = (BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "+" + BattleScreen2.mpDamage[BattleScreen2.activeIndex]);
				} else if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] < 0) {
					BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = (BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "" + BattleScreen2.mpDamage[BattleScreen2.activeIndex]);
				}
			}
		} else if (BattleScreen2.battleActive) {
			// On the battleActive side of mode 1, every enemy not flagged selected gets popup
			// values. Modes 0 and 4 show only the ally team at selectedSkill.
			if (BattleScreen2.battleMode != 0 && BattleScreen2.battleMode != 4) {
				for (int i = 0; i < BattleScreen2.enemies.length; i++) {
					if (!BattleScreen2.enemies[i].selected) {
						if (BattleScreen2.dodged[i]) {
							BattleScreen2.popupTopText[i] = "未命中";
						} else {
							if (BattleScreen2.comboCounts[i] > 0) {
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "+" + BattleScreen2.comboCounts[i]);
							} else if (BattleScreen2.comboCounts[i] < 0) {
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "" + BattleScreen2.comboCounts[i]);
							}
							if (BattleScreen2.dataC[i] > 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "+" + BattleScreen2.dataC[i]);
							} else if (BattleScreen2.dataC[i] < 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "" + BattleScreen2.dataC[i]);
							}
						}
					}
				}
			} else if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
				BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = "未命中";
			} else {
				if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
					BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
				} else if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
					BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
				}
				if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
					BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
				} else if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
					BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team]);
				}
			}
		}
	}
}
