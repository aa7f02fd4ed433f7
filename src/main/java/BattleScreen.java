/**
 * Holds the battle screen's fixed text tables and the static routines that turn one item use, one
 * skill use or one plain attack into per-target numbers, status changes and two lines of popup
 * text. Every routine reads and writes shared static fields on BattleScreen2, reads stat columns
 * through GameCanvas.readItem and GameCanvas.readSkill, and rolls odds through GameCanvas.chance.
 * buildEffectText sets the item row, battleMode and skillType fields that applyBattleResult then
 * reads to apply an item. applyAction does the matching work for skills, and takeTurn resolves an
 * ordinary hit from either side. Each routine starts by resetting the dodged flags and some of its
 * result arrays, then fills amounts, flags and popup slots indexed 0 to 2.
 */
public final class BattleScreen {
    /**
     * The help page is one string built only from literals, so the compiler folds the
     * concatenation into a single constant. Each entry ends in "\n", and each section ends in an
     * extra "\n" that leaves a blank line. The key list offers the 2, 8, 4 and 6 number keys as
     * alternatives to the four direction keys and 5 as an alternative to the center key. It also
     * names 7 for the task hint and the two soft keys.
     */
    static String helpText = 
        "帮助：\n"
        +"人物行动：\n"
        +"方向键上或2键：菜单指令向上/角色向上移动\n"
        +"方向键下或8键：菜单指令向下/角色向下移动\n"
        +"方向键左或4键：菜单指令向左/角色向左移动\n"
        +"方向键右或6键：菜单指令向右/角色向右移动\n"
        +"方向键中或5键：确定/对话/攻击\n"
        +"7键：任务提示\n"
        +"左软键：确定/游戏中调出菜单\n"
        +"右软键：返回 \n\n"
        +"游戏中：每次读Loading的时候，会出现游戏中的小技巧\n\n"
        +"任务：如果迷失方向，可以查看任务选项，查看具体内容，去往何处。\n\n"
        +"技能：根据等级的提升，会出现相应的招式，等级越高，技能越华丽，技能攻击力越高\n\n"
        +"连续技能：根据出现的数字，按动相应的按钮\n\n"
        +"逃跑：战斗中可以使用脱离战斗道具，进行战斗结束，特殊战斗，脱离战斗道具无效\n\n"
        +"物品、装备：可以商店购买，或者与敌人战斗获得。";
        
    /**
     * Two short lines, each ending in a newline. Like helpText and unlike the option arrays below,
     * this is a plain static field rather than a final one, so other code may assign a different
     * string to it at run time.
     */
    static String aboutText = "关于：\n"
                            +"版本号1.0\n";
    /**
     * Three display names in a non-final static field, so the whole array can be swapped as well
     * as its entries. The three entries match the three slots that the battle arrays below use for
     * their results.
     */
    static String[] heroNames = {"陈江流", "孙悟空", "观世音"};
    /**
     * Five command category labels in order: attack, magic, defend, item and shop. Code that reads
     * this array by position sees them in that order, so inserting a label shifts the index of
     * every later one.
     */
    static String[] categoryNames = {"攻击", "法术", "防御", "物品", "商店"};
    /**
     * Pause-menu labels in display order. The field is final, but that fixes only the reference:
     * Java does not stop code from overwriting an element. The same holds for every final array in
     * this class.
     */
    static final String[] ingameMenuOptions = {"返回游戏", "继续上次", "游戏设置", "游戏帮助", "返回主菜单"};
    /**
     * Six labels for the menu variant that has a save entry. It inserts the save entry at index 1
     * and ends with an exit entry where ingameMenuOptions ends with a return to the main menu.
     * From index 1 on, the two menus disagree, so a given selection index names a different action
     * in each.
     */
    static final String[] saveMenuOptions = {"返回游戏", "保存游戏", "继续上次", "游戏设置", "游戏帮助", "退出游戏"};
    /**
     * Five save slot labels, numbered one to five in Chinese, so slot index n shows the label for
     * n + 1.
     */
    static final String[] archiveSlots = {"存档一", "存档二", "存档三", "存档四", "存档五"};
    /**
     * Index 0 is yes and index 1 is no, so a confirm dialog that treats 0 as the default selection
     * starts on yes.
     */
    static final String[] yesNoOptions = {"是", "否"};
    /**
     * Actions for an ordinary item: index 0 uses it, 1 discards it and 2 goes back.
     */
    static final String[] itemActions = {"使用", "丢弃", "返回"};
    /**
     * Same layout as itemActions, except that index 0 inlays the item instead of using it. Back is
     * still at index 2.
     */
    static final String[] gemActions = {"镶嵌", "丢弃", "返回"};
    /**
     * A two-entry menu with discard at 0 and back at 1. Here back sits at index 1, not at 2 as in
     * the three-entry menus above.
     */
    static final String[] discardActions = {"丢弃", "返回"};
    /**
     * Use or back. As in discardActions, back is the last entry, at index 1.
     */
    static final String[] useActions = {"使用", "返回"};
    /**
     * Eight shop offer names, index-aligned with the eight strings of shopItemDescriptions. Entry
     * n of one belongs with entry n of the other, so adding, removing or reordering an offer means
     * changing both arrays the same way.
     */
    static final String[] shopItemNames = {"换取6666金币", "双倍经验", "四倍金钱", "四倍掉宝", "全员升级", "学习开锁术", "无穷内力", "开启随时存档"};
    /**
     * One long description per shop offer, in the same order as shopItemNames. Each string carries
     * its own price and message-count wording as plain text, and nothing in this class derives
     * those numbers from any other field. Changing an offer's wording is therefore a change to
     * this string alone.
     */
    static final String[] shopItemDescriptions = {
        "钱不是万能的，但是没钱是万万不行的。快来换取金币吧,发送1条,2元/条(不含通信费)就可换取6666【大顺】金币。", 
        "升级怎么这么慢呢!有没有什么速成秘籍啊!答案是肯定的，有!只要发送1条,2元/条(不含通信费)，便可永久开启双倍经验,获得经验加倍。", 
        "怪物真的好小气，只掉那么一点点金钱，你就不能大方点吗?行!发送1条,2元/条(不含通信费)，就可永久开启4倍金钱几率,怪物将变得很大方，掉金钱增加4倍。",
        "永久开启四倍掉宝,只需发送1条,2元/条(不含通信费),高级装备掉落几率立刻增加4倍。", 
        "疯狂升级不是梦,发送1条,2元/条(不含通信费)即可迅速升一级。", 
        "学会了开锁术,便可以终身免费无限次打开所有的箱子,发送1条,2元/条(不含通信费)。", 
        "内力无限用，不在受内力值限制，华丽的技能可以无限用了。发送2条,2元/条(不含通信费)即可实现", 
        "发送1条,2元/条(不含通信费)，便可开启随时存档。"
    };
    /**
     * Declared final with no value, so the static block below must assign it exactly once. Java
     * rejects the class if a static final field is left unassigned or assigned twice, which is why
     * all four of these tables are set only there.
     */
    static final String[] emptyList;

    // 商店物品价格
    static final String[] itemPrices;

    /**
     * Seven integer thresholds, assigned in the static block.
     */
    static final int[] levelThresholds;

    /**
     * Three counts, assigned in the static block.
     */
    static final int[] heroSkillCount;

    static {
        // A one-element array whose only entry is an empty string. Code that reads index 0 gets ""
        // rather than the index error a zero-length array would raise.
        emptyList = new String[]{""};
        // Seven shop entries, each packing a name and a price into one string separated by spaces.
        // The spacing is not uniform: most entries use four spaces, but "活人参  1000" uses two. Code
        // that splits a price out of these strings has to allow any run of spaces rather than a
        // fixed width.
        itemPrices = new String[]{
            "金疮药    400", "龟苓膏    700", "清心散    500",
            "丁香液    800", "活人参  1000", "幽灵草    1000", 
            "小替身    150"
        };
        // Consecutive values 15 through 21, one for each index 0 through 6.
        levelThresholds = new int[]{15, 16, 17, 18, 19, 20, 21};
        // Three entries, each set to 7.
        heroSkillCount = new int[]{7, 7, 7};
    }

    /**
     * Fills BattleScreen2.battleMessage with the effect text for row itemIndex of the item table. Column 4
     * gives the life amount and column 5 the mana amount.
     */
    static void buildEffectText(int itemIndex) {
        // Later reads use itemRow rather than the parameter, so it must be set before any of
        // them.
        BattleScreen2.itemRow = itemIndex;

        // Column 1 of the item row is stored in battleMode, the shared target selector that
        // applyBattleResult switches on. Because the field is shared, building the text for an
        // item also changes how the next item result will pick its targets.
        BattleScreen2.battleMode = GameCanvas.readItem(itemIndex, 1);
        // Column 2 is stored in skillType, which selects both the text built below and the effect
        // branch in applyBattleResult. The two switches number their types the same way: type 1
        // revives, type 6 cures poison and type 7 clears stun in both of them.
        BattleScreen2.skillType = GameCanvas.readItem(itemIndex, 2);

        // The message is cleared first because every case builds on it by concatenation. Types 3,
        // 4, 5 and any unlisted type return with it still empty, so no text from a previous item
        // survives into this one.
        BattleScreen2.battleMessage = "";

        // Each case reads the life amount from column 4 and the mana amount from column 5, and
        // appends a part only when that amount is above zero. An item with both columns at 0
        // therefore yields an empty message, or just its prefix for types 1, 6 and 7.
        switch (BattleScreen2.skillType) {
            // Plain restore. Life 120 and mana 0 give "回复命：120". Life 120 and mana 30 give
            // "回复命：120回复法：30", with the two parts joined without any separator.
            case 0: {
                int hpAmount;
                // The assignment inside the condition reads column 4 once, tests it and keeps it
                // in hpAmount for the append on the next line, so the table is not read a second
                // time.
                if ((hpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 4)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 5)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复法：" + mpAmount;
                }

                return;
            }
            // Revival text starts with "复活 " and then lists the same amounts as type 0. Unlike
            // types 6 and 7, this case does not trim, so a revive item with no amounts ends with
            // the prefix's trailing space.
            case 1: {
                BattleScreen2.battleMessage = BattleScreen2.battleMessage + "复活 ";

                int hpAmount;
                if ((hpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 4)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 5)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复法：" + mpAmount;
                }

                return;
            }
            // Same layout as type 0, but each amount is passed through BattleScreen2.formatFixed
            // with argument 1 and followed by "%". applyBattleResult treats these same columns as
            // multipliers divided by 10000: column 4 at 2500 against a maximum of 1200 gives 300.
            case 2: {
                int hpAmount;
                if ((hpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 4)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复命：" + BattleScreen2.formatFixed(hpAmount, 1) + "%";
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 5)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复法：" + BattleScreen2.formatFixed(mpAmount, 1) + "%";
                }

                return;
            }
            // Types 3, 4 and 5 are the stat-change items. They return with an empty message, and
            // for these types applyBattleResult writes the stat labels into the popup text
            // instead.
            case 3:
            case 4:
            case 5:
                return;
            // Poison cure: the prefix "解毒 " comes first and any amounts follow. The trim at the
            // end removes the trailing space when no amount was appended, so a pure cure reads
            // "解毒", while a cure with 50 life reads "解毒 回复命：50".
            case 6: {
                BattleScreen2.battleMessage = BattleScreen2.battleMessage + "解毒 ";
                int hpAmount;
                if ((hpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 4)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 5)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复法：" + mpAmount;
                }

                BattleScreen2.battleMessage = BattleScreen2.battleMessage.trim();
                return;
            }
            // Stun cure follows the same steps as type 6 with the prefix "清醒 ". Trimming leaves
            // plain "清醒" when both columns are 0.
            case 7: {
                BattleScreen2.battleMessage = BattleScreen2.battleMessage + "清醒 ";
                int hpAmount;
                if ((hpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 4)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readItem(BattleScreen2.itemRow, 5)) > 0) {
                    BattleScreen2.battleMessage = BattleScreen2.battleMessage + "回复法：" + mpAmount;
                }

                BattleScreen2.battleMessage = BattleScreen2.battleMessage.trim();
                return;
            }
            // Damage item. Column 4 is shown without a "> 0" test, so 35 reads "命：-35", 0 reads
            // "命：-0", and -5 reads "命：--5". Column 5 is not shown for this type.
            case 10: {
                int damage = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                BattleScreen2.battleMessage = BattleScreen2.battleMessage + "命：-" + damage;
                BattleScreen2.battleMessage = BattleScreen2.battleMessage.trim();
                return;
            }
            // Any other type, including 8, 9 and negative values, returns with the message still
            // empty.
            default: {
                return;
            }
        }
    }

    /**
     * Pins a skill level into the range 0 to 20: -3 becomes 0, 25 becomes 20, and 7 passes through
     * unchanged. applyAction multiplies every per-level column by the result, so this bounds a
     * learned skill's bonus at twenty steps and keeps it from turning negative.
     */
    static int clampLevel(int level) {
        if (level < 0) {
            return 0;
        } else {
            return level > 20 ? 20 : level;
        }
    }

	// Applies the current skill's effect to its targets and builds the popup texts shown over them.
	static void applyAction(int slotChoice) {
		// The amount arrays are zeroed at the start because most branches below write only the
		// slots they target. Without this reset, a slot that this skill does not touch would keep
		// a number from the previous action, and the popup step at the end would print it.
		// applyBattleResult has no such reset. Only indices 0 to 2 are cleared, which matches the
		// three popup slots.
		BattleScreen2.heroHpAmount[0] = BattleScreen2.heroHpAmount[1] = BattleScreen2.heroHpAmount[2] = 0;
		BattleScreen2.enemyHpAmount[0] = BattleScreen2.enemyHpAmount[1] = BattleScreen2.enemyHpAmount[2] = 0;
		BattleScreen2.heroMpAmount[0] = BattleScreen2.heroMpAmount[1] = BattleScreen2.heroMpAmount[2] = 0;
		BattleScreen2.enemyMpAmount[0] = BattleScreen2.enemyMpAmount[1] = BattleScreen2.enemyMpAmount[2] = 0;
		// dodged is cleared so that only this action's misses print "未命中". Each branch below sets
		// it, either from the negated hit roll or by marking a failed roll as true.
		BattleScreen2.dodged[0] = BattleScreen2.dodged[1] = BattleScreen2.dodged[2] = false;
		// New popup arrays of length 3 are created on every call. Every index a branch below
		// writes must therefore be 0, 1 or 2, and text appended during one call cannot carry over
		// into the next.
		BattleScreen2.popupTopText = new String[3];
		BattleScreen2.popupBottomText = new String[3];
		// Both lines start as "" rather than null. The branches below append with "+", and Java
		// turns a null into the text "null" when it is concatenated, so without this loop a label
		// would read "null解毒".
		for (int i = 0; i < BattleScreen2.popupTopText.length; i++) {
			BattleScreen2.popupTopText[i] = "";
			BattleScreen2.popupBottomText[i] = "";
		}
		// effectLevel scales every per-level value read below. A value is the base column plus
		// effectLevel times the next column, so a base of 40, a step of 5 and level 3 give 40 + 3
		// × 5 = 55.
		int effectLevel = 0;
		// slotChoice 0 takes the level from the acting hero's own progress on this skill. Any
		// other value uses BattleScreen2.fixedLevel as it stands, without clamping.
		if (slotChoice == 0) {
			// Level of a learned skill comes from its experience, unless an override is pending
			int skillIdx = 0;
			// The scan finds where skillId sits in the acting hero's skill list, using the hero's
			// kind as the row. It does not stop at the first match, so a duplicated id resolves to
			// its last position. An id that is not in the list leaves skillIdx at 0, so the first
			// skill's progress is used.
			for (int i = 0; i < AppHolder.gameCanvas.skillIds[BattleScreen2.allies[BattleScreen2.actingHero[0]].kind].length; i++) {
				if (BattleScreen2.skillId == AppHolder.gameCanvas.skillIds[BattleScreen2.allies[BattleScreen2.actingHero[0]].kind][i]) {
					skillIdx = i;
				}
			}
			// Progress is divided by 30 and the remainder is dropped: 95 gives level 3, 29 gives
			// level 0, and 700 gives 23 before clamping.
			int sp = BattleScreen2.skillLevelGrid[BattleScreen2.allies[BattleScreen2.actingHero[0]].kind][skillIdx];
			effectLevel = sp / 30;
			// A nonzero levelOverride replaces the computed level, and the next line sets it back
			// to 0, so an override applies to one action only. There is no way to request an
			// override of 0, because 0 is the value that means no override.
			if (BattleScreen2.levelOverride != 0) {
				effectLevel = BattleScreen2.levelOverride;
			}
			BattleScreen2.levelOverride = 0;
			// Clamping runs after the override, so an override of 25 also ends up as 20, and the
			// 700 progress example above becomes 20 as well.
			effectLevel = clampLevel(effectLevel);
		} else {
			// fixedLevel is used as read, so a value outside 0 to 20 here gives amounts beyond the
			// range the learned-skill path allows.
			effectLevel = BattleScreen2.fixedLevel;
		}
		// skillType picks the effect, and values outside 0 to 12 change nothing but still get
		// popups. Inside each case, battleMode picks a single target or a whole side, and heroesTurn
		// is tested before enemiesTurn. When both are set, only the heroesTurn branch runs. The
		// heroes' side writes heroHpAmount and heroMpAmount, and the enemies' side writes
		// enemyHpAmount and enemyMpAmount.
		switch (BattleScreen2.skillType) {
			// Types 0 and 1 share one body: a plain amount plus a hit roll. The amount is stored
			// even when the roll misses. The popup step tests dodged first and prints "未命中"
			// instead, so a missed amount is stored but never shown.
			case 0:
			case 1:
				// Modes 0, 2 and 4 hit one target: heroTarget on the heroes' turn, or the team of the
				// ally at enemyTarget on the enemies' turn.
				if ((BattleScreen2.battleMode == 0) || (BattleScreen2.battleMode == 2) || (BattleScreen2.battleMode == 4)) {
					if (BattleScreen2.heroesTurn) {
						// Column 9 plus the level times column 10 is the hit chance. dodged stores
						// its negation, so a successful roll leaves the target undodged.
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						// Columns 5 and 6 give the life amount and columns 7 and 8 the mana
						// amount. Both are stored under the same heroTarget index that dodged
						// uses, which is the index the single-target popup step reads back.
						BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
						BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
					} else if (BattleScreen2.enemiesTurn) {
						// On the enemies' turn the slot is the team of the ally at enemyTarget,
						// not enemyTarget itself. dodged, enemyHpAmount and enemyMpAmount all use
						// that team value, and the enemies' single-target popup step reads from
						// the same place.
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
						BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
						// Each time this branch runs, a fixed trace line is printed to standard
						// output.
						System.out.println("2-0-em");
					}
				}
				// Mode 1 hits a whole side: every ally index on the heroes' turn, or the team of each ally
				// on the enemies' turn.
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						// Each ally index rolls on its own, so some allies can dodge while others
						// are hit. The amount is the same for all of them, since it depends only
						// on the skill columns and effectLevel.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The loop runs once per enemy but reads allies[i], so allies must have at
						// least as many entries as enemies. Each iteration writes under that
						// ally's team.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					}
				}
				// Mode 3 also hits a whole side: every enemy index on the heroes' turn, or the team of
				// each ally on the enemies' turn.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						// In mode 3 on the heroes' turn, heroHpAmount is written by enemy
						// position. Slot i here means enemy i, which is the index the loss display
						// later reads when it loops over the enemies.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.enemiesTurn) {
						// In mode 3 on the enemies' turn, the loop runs over allies and writes
						// under each ally's team. It reaches the same targets as mode 1, but the
						// loop count comes from allies.length.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					}
				}
				break;
			// Poison handling. Every target rolls the hit chance on columns 9 and 10 before
			// anything is changed, and a failed roll only sets dodged. A miss therefore neither
			// removes nor applies poison, and no amount is stored for that target.
			case 2:
				// In modes 0 and 1, cases 2 and 3 remove a status: the heroes' side clears ally
				// team rows of heroStatusTimer, and the enemies' side clears enemy status rows. Modes 2 and
				// 3 apply it with those sides swapped.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						// On a successful roll, the life amount from columns 5 and 6 is stored at
						// heroTarget alongside the cure, so a cure skill can heal in the same
						// action.
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							// Removing poison zeroes timer, value and param at poisonIndex together.
							// Leaving one of them set would keep a partial status.
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.poisonIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.poisonIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.poisonIndex] = 0;
							// The label is appended rather than assigned, so it follows any text
							// this call has already put in that popup slot.
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "解毒");
							// battleMessage holds one message, so when several targets or effects
							// apply, the last one written is the one shown.
							BattleScreen2.battleMessage = "中毒效果被解除了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.heroTarget].team] = true;
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemy-side cure clears the enemy status rows indexed directly by
						// enemyTarget, while the life amount goes under the team of the ally at
						// enemyTarget.
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.poisonIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.poisonIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.poisonIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "解毒");
							BattleScreen2.battleMessage = "中毒效果被解除了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.enemyTarget] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						// Each ally rolls on its own, so a group cure can clear poison from some
						// allies and leave the others marked dodged with their poison intact.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "解毒");
								BattleScreen2.battleMessage = "中毒效果被解除了！";
							} else {
								BattleScreen2.dodged[BattleScreen2.allies[i].team] = true;
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemy group cure indexes the amount, the status rows and the popup
						// all by enemy position i.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.enemyHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "解毒");
								BattleScreen2.battleMessage = "中毒效果被解除了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				// In mode 2 the heroes' side poisons the enemy at heroTarget. The enemies' side
				// poisons the team row of the ally at enemyTarget.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						// This is the only roll in the poison branch. Columns 7 and 8 set the
						// poison's strength here instead of feeding a second roll as they do in
						// type 3.
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							// isSelectable gates only the status write. The life amount stored on
							// the line before is kept even when the check fails, and in that case
							// no label or message is set.
							if (BattleScreen2.isSelectable(BattleScreen2.heroTarget)) {
								// Poison is applied with timer 5 and value 0, with the per-level
								// amount in the parameter slot. The three arrays at poisonIndex are
								// always written together.
								BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = 5;
								BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = 0;
								// The (byte) cast keeps only the low 8 bits. A strength of 300 is
								// stored as 44 and one of 200 as -56, so strengths must stay
								// within -128 to 127 to be stored as computed.
								BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = (byte)(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "中毒");
								BattleScreen2.battleMessage = "目标中毒了！";
							}
						} else {
							BattleScreen2.dodged[BattleScreen2.heroTarget] = true;
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemies' side has no isSelectable check. A successful roll always
						// writes timer 5, value 0 and the cast strength into the ally's team row
						// at poisonIndex.
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = 5;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = (byte)(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "中毒");
							BattleScreen2.battleMessage = "目标中毒了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.enemyTarget] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						// The heroes' group poison runs over every enemy and checks isSelectable
						// for each one. Amounts are stored by enemy position for the loss display.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								if (BattleScreen2.isSelectable(i)) {
									BattleScreen2.enemyStatusTimer[i][BattleScreen2.poisonIndex] = 5;
									BattleScreen2.enemyStatusValue[i][BattleScreen2.poisonIndex] = 0;
									BattleScreen2.enemyStatusParam[i][BattleScreen2.poisonIndex] = (byte)(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
									BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "中毒");
									BattleScreen2.battleMessage = "目标中毒了！";
								}
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemies' group poison covers every ally's team row, with one roll
						// per ally. As in mode 2 there is no isSelectable check on this side.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 5;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = (byte)(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "中毒");
								BattleScreen2.battleMessage = "目标中毒了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				break;
			// Stun handling uses stunIndex where type 2 uses poisonIndex. The hit roll on columns
			// 9 and 10 and the dodged marking on a miss work the same way.
			case 3:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							// On a successful roll, the team row of the ally at heroTarget loses
							// its stun, and heroHpAmount at heroTarget gets columns 5 and 6, so a
							// wake-up skill can heal in the same action.
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.stunIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.stunIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.stunIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "清醒");
							BattleScreen2.battleMessage = "目标清醒了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.heroTarget].team] = true;
						}
					} else if (BattleScreen2.enemiesTurn) {
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							// The enemy-side wake-up indexes the amount, the status rows and the
							// popup all by enemyTarget directly.
							BattleScreen2.enemyHpAmount[BattleScreen2.enemyTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.stunIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.stunIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.stunIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "清醒");
							BattleScreen2.battleMessage = "目标清醒了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.enemyTarget] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						// Each ally rolls separately, so a group wake-up can leave some allies
						// stunned and marked dodged.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "清醒");
								BattleScreen2.battleMessage = "目标清醒了！";
							} else {
								BattleScreen2.dodged[BattleScreen2.allies[i].team] = true;
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemy group wake-up uses enemy position i for every array.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.enemyHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "清醒");
								BattleScreen2.battleMessage = "目标清醒了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							// A second roll on columns 7 and 8 decides the stun itself. A hit
							// always stores its life amount, but the target is stunned only when
							// both rolls succeed and isSelectable passes.
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8))) {
								if (BattleScreen2.isSelectable(BattleScreen2.heroTarget)) {
									// A new stun always starts with timer 1 and value and param 0,
									// replacing any stun already in that slot rather than
									// extending it.
									BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.stunIndex] = 1;
									BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.stunIndex] = 0;
									BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.stunIndex] = 0;
									BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "击晕");
									BattleScreen2.battleMessage = "目标昏迷了！";
								}
							}
						} else {
							BattleScreen2.dodged[BattleScreen2.heroTarget] = true;
						}
					} else if (BattleScreen2.enemiesTurn) {
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							// On the enemies' side there is no isSelectable check. The second roll
							// alone decides whether the ally's team row is stunned.
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8))) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.stunIndex] = 1;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.stunIndex] = 0;
								BattleScreen2.battleMessage = "目标昏迷了！";
								BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "击晕");
							}
						} else {
							BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						// Group stun: each enemy makes both rolls on its own, so one cast can deal
						// damage to all of them and stun only some.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8))) {
									if (BattleScreen2.isSelectable(i)) {
										BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 1;
										BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 0;
										BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
										BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "击晕");
										BattleScreen2.battleMessage = "目标昏迷了！";
									}
								}
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Each ally in the enemies' group stun makes both rolls on its own, and a
						// failed first roll marks that ally's team slot dodged.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8))) {
									BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 1;
									BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
									BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
									BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "击晕");
									BattleScreen2.battleMessage = "目标昏迷了！";
								}
							} else {
								BattleScreen2.dodged[BattleScreen2.allies[i].team] = true;
							}
						}
					}
				}
				break;
			// Drain. On a hit, the attacking side records a bonus of life / 5 plus mana / 4 using
			// integer division, so 33 and 9 give 6 + 2 = 8. Unlike types 0 and 1, a dodged target
			// gets no amount at all, because the writes sit inside the not-dodged test.
			case 4:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.heroTarget]) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							// heroDrained marks that heroDrain holds a bonus from this action. It
							// is set only on a hit, and this method never sets it back to false.
							BattleScreen2.heroDrained = true;
							BattleScreen2.heroDrain = (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] / 5 + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] / 4);
							// Modes 0 and 1 negate both amounts after the bonus is taken, and the
							// gain display prints a number with its own sign: 33 becomes -33 and
							// shows as "-33". Modes 2 and 3 keep the amount positive, and their
							// loss display prints 33 as "-33", so both routes show the same text.
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = -BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
							BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = -BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
						}
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							// On the enemies' side, hasArmor plays the part of heroDrained and
							// enemyDrain holds the bonus.
							BattleScreen2.hasArmor = true;
							BattleScreen2.enemyDrain = (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 4);
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = -BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = -BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							// Each ally rolls on its own. Only the allies that are hit add to
							// heroDrain and have their amounts negated.
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.heroDrained = true;
								// In the all-targets modes the bonus is added to, not assigned,
								// once per target that was not dodged. This method never resets
								// heroDrain, so whatever it held before the call is kept in the sum.
								BattleScreen2.heroDrain += (BattleScreen2.heroHpAmount[i] / 5 + BattleScreen2.heroMpAmount[i] / 4);
								BattleScreen2.heroHpAmount[i] = -BattleScreen2.heroHpAmount[i];
								BattleScreen2.heroMpAmount[i] = -BattleScreen2.heroMpAmount[i];
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The loop count comes from enemies but the loop reads allies[i], as in
						// the type 0 group branch. Each hit adds to enemyDrain.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.hasArmor = true;
								BattleScreen2.enemyDrain += (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] / 4);
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = -BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team];
								BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = -BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team];
							}
						}
					}
				}
				// Mode 2 assigns heroDrain outright, so a single-target drain replaces any bonus
				// already there, while mode 3 below adds to it.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.heroTarget]) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.heroDrained = true;
							BattleScreen2.heroDrain = (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] / 5 + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] / 4);
						}
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.hasArmor = true;
							BattleScreen2.enemyDrain = (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 4);
						}
					}
				}
				// Mode 3 adds one bonus per enemy that is hit. A hit for 30 life and 0 mana adds
				// 6, and a hit for 10 and 8 adds 2 + 2 = 4, giving 10 on top of whatever heroDrain
				// held before.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.heroDrained = true;
								BattleScreen2.heroDrain += (BattleScreen2.heroHpAmount[i] / 5 + BattleScreen2.heroMpAmount[i] / 4);
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.hasArmor = true;
								BattleScreen2.enemyDrain += (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] / 4);
							}
						}
					}
				}
				break;
			// Type 5 produces the same rolls, amounts and negation as type 4. Only the flags and
			// bonus fields differ, so a caller tells the two types apart by which flag ends up
			// set.
			case 5:
				// Case 5 follows case 4 step for step but sets the bonusB flags on the heroes' side
				// and the enemyMpDrained flags on the enemies' side.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.heroTarget]) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.bonusBActive = true;
							// Same rule as case 4 but feeding bonusB and enemyMpDrain: the bonus is
							// damage / 5 + mp / 4, taken before the negation that modes 0 and 1
							// apply. For 40 and 12 the bonus is 8 + 3 = 11.
							BattleScreen2.bonusB = (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] / 5 + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] / 4);
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = -BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
							BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = -BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
						}
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							// The enemies' side sets enemyMpDrained and enemyMpDrain, where the
							// heroes' side sets bonusBActive and bonusB.
							BattleScreen2.enemyMpDrained = true;
							BattleScreen2.enemyMpDrain = (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 4);
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = -BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = -BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						// Each ally rolls on its own, and every hit adds its life / 5 + mana / 4
						// to bonusB before the amounts are negated.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.bonusBActive = true;
								BattleScreen2.bonusB += (BattleScreen2.heroHpAmount[i] / 5 + BattleScreen2.heroMpAmount[i] / 4);
								BattleScreen2.heroHpAmount[i] = -BattleScreen2.heroHpAmount[i];
								BattleScreen2.heroMpAmount[i] = -BattleScreen2.heroMpAmount[i];
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.enemyMpDrained = true;
								BattleScreen2.enemyMpDrain += (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] / 4);
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = -BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team];
								BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = -BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team];
							}
						}
					}
				}
				// Mode 2 assigns bonusB rather than adding to it, and leaves the amounts positive
				// for the loss display.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.heroTarget]) {
							BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.bonusBActive = true;
							BattleScreen2.bonusB = (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] / 5 + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] / 4);
						}
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						if (!BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.enemyMpDrained = true;
							BattleScreen2.enemyMpDrain = (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 4);
						}
					}
				}
				// Mode 3 adds to bonusB once per enemy that is hit and does not negate, matching
				// type 4's mode 3.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[i]) {
								BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.bonusBActive = true;
								BattleScreen2.bonusB += (BattleScreen2.heroHpAmount[i] / 5 + BattleScreen2.heroMpAmount[i] / 4);
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							if (!BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
								BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.enemyMpDrained = true;
								BattleScreen2.enemyMpDrain += (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] / 5 + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] / 4);
							}
						}
					}
				}
				break;
			// Multiplier type. Each base amount from columns 5 to 8 is multiplied by column 3 plus
			// the level times column 4. With life 20 + 5 × 2 = 30 and a multiplier of 2 + 5 × 0 =
			// 2, the stored life amount is 60. A multiplier of 0 wipes both amounts, and a
			// negative one flips their sign.
			case 6:
				// Modes 0 and 2 share this single-target body. Unlike types 0 and 1, mode 4
				// matches none of the mode tests in this case, so it writes nothing and its popup
				// stays empty.
				if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						// The hit roll does not gate the amounts. A dodged target still gets the
						// product stored, and the popup step shows the miss instead.
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
						BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
						BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
						BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
						BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
						BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
						BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						// In the group loops the dodged roll comes after the amounts are written.
						// As in the single-target branch, it does not decide whether they are
						// stored.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.heroHpAmount[i] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.heroMpAmount[i] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.heroHpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.heroMpAmount[i] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.heroHpAmount[i] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.heroMpAmount[i] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] *= (GameCanvas.readSkill(BattleScreen2.skillId, 3) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 4));
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
						}
					}
				}
				break;
			// Raises or lowers attack, hit and crit. A stat is touched only when its base column
			// (5, 7 or 9) is above 0, and its strength is the base plus the level times the next
			// column. A skill whose base column is 0 changes nothing for that stat, even if its
			// step column is positive.
			case 7:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							// Timer 4, value 0 and the strength as param overwrite whatever the
							// slot held, so a second cast resets the duration and replaces the
							// strength instead of stacking. A base of 10, a step of 2 and level 5
							// give a param of 20.
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.attackIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.attackIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.attackIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							// With several base columns positive the labels concatenate, for
							// example "攻击增加命中增加". battleMessage keeps only the last message.
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "攻击增加");
							BattleScreen2.battleMessage = "目标攻击增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.hitIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.hitIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.hitIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "命中增加");
							BattleScreen2.battleMessage = "目标命中增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.critIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.critIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.critIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "致命增加");
							BattleScreen2.battleMessage = "目标致命增加！";
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Enemy-side buffs index the enemy status rows and the popup directly by
						// enemyTarget.
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.attackIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.attackIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.attackIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "攻击增加");
							BattleScreen2.battleMessage = "目标攻击增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.hitIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.hitIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.hitIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "命中增加");
							BattleScreen2.battleMessage = "目标命中增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.critIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.critIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.critIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "致命增加");
							BattleScreen2.battleMessage = "目标致命增加！";
						}
					}
				}
				// Mode 2 lowers stats: the heroes' side writes the enemy status rows at
				// heroTarget, and the enemies' side writes the team row of the ally at
				// enemyTarget.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						// Lowering stores the same formula negated, so a base of 10, a step of 2
						// and level 5 put -20 in the enemy's attack param. takeTurn adds the
						// attack, hit and crit params straight into power and chances without
						// looking at the timer.
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.attackIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.attackIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.attackIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "攻击降低");
							BattleScreen2.battleMessage = "目标攻击降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.hitIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.hitIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.hitIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "命中降低");
							BattleScreen2.battleMessage = "目标命中降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.critIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.critIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.critIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "致命降低");
							BattleScreen2.battleMessage = "目标致命降低！";
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemies' debuff lands on the team row of the ally at enemyTarget.
						// The popup is written under the same team index, so label and status stay
						// on one slot.
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.attackIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.attackIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.attackIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "攻击降低");
							BattleScreen2.battleMessage = "目标攻击降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.hitIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.hitIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.hitIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "命中降低");
							BattleScreen2.battleMessage = "目标命中降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.critIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.critIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.critIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "致命降低");
							BattleScreen2.battleMessage = "目标致命降低！";
						}
					}
				}
				// Mode 1 raises stats for every ally team row on the heroes' turn, or every enemy status
				// row on the enemies' turn.
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						// Every ally's team row gets the raise. Because the base-column tests sit
						// inside the loop, each stat is tested again for every ally.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击增加");
								BattleScreen2.battleMessage = "目标攻击增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中增加");
								BattleScreen2.battleMessage = "目标命中增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命增加");
								BattleScreen2.battleMessage = "目标致命增加！";
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Every enemy row is raised by position i. The labels accumulate per
						// enemy, for example "攻击增加致命增加" when columns 5 and 9 are both positive.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.attackIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.attackIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.attackIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击增加");
								BattleScreen2.battleMessage = "目标攻击增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.hitIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.hitIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.hitIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中增加");
								BattleScreen2.battleMessage = "目标命中增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.critIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.critIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.critIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命增加");
								BattleScreen2.battleMessage = "目标致命增加！";
							}
						}
					}
				}
				// Mode 3 lowers stats on every enemy on the heroes' turn, or every ally team row on
				// the enemies' turn.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						// Every enemy gets the negated strengths, with popup text by enemy
						// position.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.attackIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.attackIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.attackIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击降低");
								BattleScreen2.battleMessage = "目标攻击降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.hitIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.hitIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.hitIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中降低");
								BattleScreen2.battleMessage = "目标命中降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.critIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.critIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.critIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命降低");
								BattleScreen2.battleMessage = "目标致命降低！";
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Every ally team row gets the negated strengths. The label and status
						// share the team index.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.attackIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击降低");
								BattleScreen2.battleMessage = "目标攻击降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.hitIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中降低");
								BattleScreen2.battleMessage = "目标命中降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.critIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命降低");
								BattleScreen2.battleMessage = "目标致命降低！";
							}
						}
					}
				}
				break;
			// Same pattern as type 7 on a different trio of slots: the literal slot 0 for column
			// 5, dodgeIndex for column 7 and defenseIndex for column 9, labelled agility, dodge
			// and defense.
			case 8:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							// Slot 0 is written by a literal index rather than through a named
							// index field. It is the same slot that applyBattleResult's type 4
							// uses as slotA.
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "敏捷增加");
							BattleScreen2.battleMessage = "目标敏捷增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "闪避增加");
							BattleScreen2.battleMessage = "目标闪避增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							// takeTurn adds the defense param to an ally's defense only while this
							// slot's timer is above 0, so the bonus set here counts there only as
							// long as the timer stays positive.
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "防御增加");
							BattleScreen2.battleMessage = "目标防御增加！";
						}
					} else if (BattleScreen2.enemiesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][0] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][0] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "敏捷增加");
							BattleScreen2.battleMessage = "目标敏捷增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "闪避增加");
							BattleScreen2.battleMessage = "目标闪避增加！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							// For enemies, takeTurn adds the defense param when it builds
							// enemyDefense without testing the timer, so the param alone decides
							// whether the raise counts.
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "防御增加");
							BattleScreen2.battleMessage = "目标防御增加！";
						}
					}
				}
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][0] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][0] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "敏捷降低");
							BattleScreen2.battleMessage = "目标敏捷降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							// A negative dodge param makes the enemy easier to hit, because
							// takeTurn adds it to evasion before subtracting from 10000. Evasion
							// 1500 with a param of -500 becomes 1000, and a hit chance of 8000
							// then gives 8000 × 9000 / 10000 = 7200.
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "闪避降低");
							BattleScreen2.battleMessage = "目标闪避降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "防御降低");
							BattleScreen2.battleMessage = "目标防御降低！";
						}
					} else if (BattleScreen2.enemiesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "敏捷降低");
							BattleScreen2.battleMessage = "目标敏捷降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "闪避降低");
							BattleScreen2.battleMessage = "目标闪避降低！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 4;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "防御降低");
							BattleScreen2.battleMessage = "目标防御降低！";
						}
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][0] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][0] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷增加");
								BattleScreen2.battleMessage = "目标敏捷增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避增加");
								BattleScreen2.battleMessage = "目标闪避增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御增加");
								BattleScreen2.battleMessage = "目标防御增加！";
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Each enemy row's agility, dodge and defense slots are raised in turn,
						// with labels appended per enemy.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 4;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷增加");
								BattleScreen2.battleMessage = "目标敏捷增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避增加");
								BattleScreen2.battleMessage = "目标闪避增加！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10);
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御增加");
								BattleScreen2.battleMessage = "目标防御增加！";
							}
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 4;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷降低");
								BattleScreen2.battleMessage = "目标敏捷降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避降低");
								BattleScreen2.battleMessage = "目标闪避降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御降低");
								BattleScreen2.battleMessage = "目标防御降低！";
							}
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Every ally team row gets the negated agility, dodge and defense
						// strengths.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][0] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][0] = -(GameCanvas.readSkill(BattleScreen2.skillId, 5) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 6));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷降低");
								BattleScreen2.battleMessage = "目标敏捷降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避降低");
								BattleScreen2.battleMessage = "目标闪避降低！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 4;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = -(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10));
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御降低");
								BattleScreen2.battleMessage = "目标防御降低！";
							}
						}
					}
				}
				break;
			// Dispel. Each of columns 5 to 10 that is above 0 zeroes one status slot on the
			// target, clearing timer, value and param together. Columns 5 and 8 both clear slot 0,
			// 6 and 9 both clear dodgeIndex, and 7 and 10 both clear defenseIndex, so the second
			// column of each pair repeats the clear and differs only in its label and message.
			case 9:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "防御驱散");
							BattleScreen2.battleMessage = "目标防御改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "敏捷驱散");
							BattleScreen2.battleMessage = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "闪避驱散");
							BattleScreen2.battleMessage = "目标闪避改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "攻击驱散");
							BattleScreen2.battleMessage = "目标攻击改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "命中驱散");
							BattleScreen2.battleMessage = "目标命中改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "致命驱散");
							BattleScreen2.battleMessage = "目标致命改变驱散！";
						}
						// This assignment replaces every label appended above, so the popup reads
						// exactly "驱散" whichever columns matched, and even when none did.
						// battleMessage keeps the text of the last matching column.
						BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = "驱散";
					} else if (BattleScreen2.enemiesTurn) {
						// The enemy-side dispel clears the enemy status rows indexed directly by
						// enemyTarget.
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "防御驱散");
							BattleScreen2.battleMessage = "目标防御改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "敏捷驱散");
							BattleScreen2.battleMessage = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "闪避驱散");
							BattleScreen2.battleMessage = "目标闪避改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "攻击驱散");
							BattleScreen2.battleMessage = "目标攻击改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "命中驱散");
							BattleScreen2.battleMessage = "目标命中改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = (BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "致命驱散");
							BattleScreen2.battleMessage = "目标致命改变驱散！";
						}
						BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = "驱散";
					}
				}
				// Mode 2 dispels from the enemy at heroTarget on the heroes' turn, or from the ally team
				// row at enemyTarget on the enemies' turn.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						// Mode 2 on the heroes' turn clears the enemy status rows at heroTarget,
						// using the same column-to-slot pairs as mode 0.
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "防御驱散");
							BattleScreen2.battleMessage = "目标防御改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "敏捷驱散");
							BattleScreen2.battleMessage = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "闪避驱散");
							BattleScreen2.battleMessage = "目标闪避改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "攻击驱散");
							BattleScreen2.battleMessage = "目标攻击改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "命中驱散");
							BattleScreen2.battleMessage = "目标命中改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "致命驱散");
							BattleScreen2.battleMessage = "目标致命改变驱散！";
						}
						// As in mode 0, the final assignment leaves only "驱散" in this enemy's
						// popup slot.
						BattleScreen2.popupTopText[BattleScreen2.heroTarget] = "驱散";
					} else if (BattleScreen2.enemiesTurn) {
						if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "防御驱散");
							BattleScreen2.battleMessage = "目标防御改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "敏捷驱散");
							BattleScreen2.battleMessage = "目标敏捷改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "闪避驱散");
							BattleScreen2.battleMessage = "目标闪避改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][0] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "攻击驱散");
							BattleScreen2.battleMessage = "目标攻击改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "命中驱散");
							BattleScreen2.battleMessage = "目标命中改变驱散！";
						}
						if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
							BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.defenseIndex] = 0;
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "致命驱散");
							BattleScreen2.battleMessage = "目标致命改变驱散！";
						}
						BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = "驱散";
					}
				}
				// Mode 1 dispels from every ally on the heroes' turn, or every enemy on the enemies' turn. Each
				// target's text ends as "驱散".
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御驱散");
								BattleScreen2.battleMessage = "目标防御改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷驱散");
								BattleScreen2.battleMessage = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避驱散");
								BattleScreen2.battleMessage = "目标闪避改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击驱散");
								BattleScreen2.battleMessage = "目标攻击改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中驱散");
								BattleScreen2.battleMessage = "目标命中改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命驱散");
								BattleScreen2.battleMessage = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "驱散";
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御驱散");
								BattleScreen2.battleMessage = "目标防御改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷驱散");
								BattleScreen2.battleMessage = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避驱散");
								BattleScreen2.battleMessage = "目标闪避改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击驱散");
								BattleScreen2.battleMessage = "目标攻击改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中驱散");
								BattleScreen2.battleMessage = "目标命中改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命驱散");
								BattleScreen2.battleMessage = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[i] = "驱散";
						}
					}
				}
				// Mode 3 clears slots from every enemy on the heroes' turn and from every ally
				// team row on the enemies' turn.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "防御驱散");
								BattleScreen2.battleMessage = "目标防御改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "敏捷驱散");
								BattleScreen2.battleMessage = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "闪避驱散");
								BattleScreen2.battleMessage = "目标闪避改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.enemyStatusTimer[i][0] = 0;
								BattleScreen2.enemyStatusValue[i][0] = 0;
								BattleScreen2.enemyStatusParam[i][0] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "攻击驱散");
								BattleScreen2.battleMessage = "目标攻击改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "命中驱散");
								BattleScreen2.battleMessage = "目标命中改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.enemyStatusTimer[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusValue[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "致命驱散");
								BattleScreen2.battleMessage = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[i] = "驱散";
						}
					} else if (BattleScreen2.enemiesTurn) {
						// Each ally team row is cleared column by column, and the final assignment
						// in each iteration sets the popup text.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.readSkill(BattleScreen2.skillId, 5) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御驱散");
								BattleScreen2.battleMessage = "目标防御改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 6) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "敏捷驱散");
								BattleScreen2.battleMessage = "目标敏捷改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 7) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避驱散");
								BattleScreen2.battleMessage = "目标闪避改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 8) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][0] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击驱散");
								BattleScreen2.battleMessage = "目标攻击改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 9) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.dodgeIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中驱散");
								BattleScreen2.battleMessage = "目标命中改变驱散！";
							}
							if (GameCanvas.readSkill(BattleScreen2.skillId, 10) > 0) {
								BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] = 0;
								BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "致命驱散");
								BattleScreen2.battleMessage = "目标致命改变驱散！";
							}
							BattleScreen2.popupTopText[i] = "驱散";
						}
					}
				}
				break;
			// Revival tests the target's dead flag, which is keyed by the ally's kind rather than
			// its position, so two allies that share a kind also share one flag.
			case 10:
				// Revival only exists in modes 0 and 1 and ignores heroesTurn and enemiesTurn. Mode 0
				// handles the ally at heroTarget only if its dead flag is set.
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.heroTarget].kind]) {
						// The portrait reference is dropped and a collection requested before the
						// new image is loaded, which lets the old image be reclaimed first.
						// System.gc() is only a request to the runtime.
						BattleScreen2.allies[BattleScreen2.heroTarget].portrait = null;
						System.gc();
						// Frame 3 is replaced with an image chosen by kind 0 to 5. A kind outside
						// that range keeps its current frame 3.
						if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 0) {
							BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd4.png");
						} else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 1) {
							BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd8.png");
						} else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 2) {
							BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd12.png");
						} else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 3) {
							BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd16.png");
						} else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 4) {
							BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd20.png");
						} else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 5) {
							BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd24.png");
						}
						// The revived position's commandCounts entry restarts at 0.
						BattleScreen2.commandCounts[BattleScreen2.heroTarget] = 0;
						BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.heroTarget].kind] = false;
						BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "复活");
						// Rebuild the turn order: slot 0 holds the count of living allies, the rest their indices
						int aliveCount = 0;
						// Every order slot after the count is set to -1 first, so slots beyond the
						// living allies hold -1 instead of old indices. With three allies where
						// only position 1 is still dead, the result is [2, 0, 2, -1].
						for (int j = 0; j < BattleScreen2.allies.length; j++) {
							BattleScreen2.actorOrder[j + 1] = -1;
							if (!BattleScreen2.dead[BattleScreen2.allies[j].kind]) {
								aliveCount++;
							}
						}
						BattleScreen2.actorOrder[0] = aliveCount;
						int slot = 1;
						// Living positions are listed in position order starting at slot 1, so
						// actorOrder needs at least allies.length + 1 entries.
						for (int p = 0; p < BattleScreen2.allies.length; p++) {
							if (!BattleScreen2.dead[BattleScreen2.allies[p].kind]) {
								BattleScreen2.actorOrder[(slot++)] = p;
							}
						}
					}
					// The life amount here comes from columns 7 and 8, not 5 and 6, and it is
					// written whether or not the target was dead, so using a revival skill on a
					// living ally still heals it.
					BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = (GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
				}
				if (BattleScreen2.battleMode == 1) {
					// Each dead ally is revived in turn and the order is rebuilt after each one.
					// Every rebuild starts from the current dead flags, so the one after the last
					// revival is the order that remains.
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
						BattleScreen2.heroHpAmount[i] = (GameCanvas.readSkill(BattleScreen2.skillId, 7) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 8));
					}
				}
				// The message is set in every mode, including modes that revive nobody and targets
				// that were already alive.
				BattleScreen2.battleMessage = "目标复活！";
				break;
			// Works in parts of 10000 of a health value. The two columns are added rather than
			// scaled by effectLevel, so the skill's level has no effect here. 800 health with
			// columns 1500 and 500 gives 800 × 2000 / 10000 = 160. Multiplying before dividing
			// keeps the fraction, while dividing 2000 by 10000 first would give 0.
			case 11:
				if (BattleScreen2.battleMode == 0) {
					if (BattleScreen2.heroesTurn) {
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
						// On the heroes' turn, mode 0 scales the maxHp entry at heroTarget itself.
						BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = (BattleScreen2.maxHp[BattleScreen2.heroTarget] * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
						// Mana is set to 0 explicitly, so the bottom popup line adds no text for
						// this type.
						BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = 0;
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
						// On the enemies' side the amount is taken from the selected enemy's
						// current health, not a maximum. The same percentage yields less as that
						// health drops.
						BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.enemies[BattleScreen2.enemyTarget].health * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = 0;
					}
				}
				// In mode 2 the heroes' side scales an enemy's current health, and the enemies' side
				// scales a maxHp entry.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.heroesTurn) {
						BattleScreen2.dodged[BattleScreen2.heroTarget] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
						BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = (BattleScreen2.enemies[BattleScreen2.heroTarget].health * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = 0;
					} else if (BattleScreen2.enemiesTurn) {
						BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
						BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.maxHp[BattleScreen2.allies[BattleScreen2.enemyTarget].team] * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
						BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = 0;
					}
				}
				if (BattleScreen2.battleMode == 1) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
							// Mode 1 scales maxHp by position for each ally, with one hit roll per
							// ally.
							BattleScreen2.heroHpAmount[i] = (BattleScreen2.maxHp[i] * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.heroMpAmount[i] = 0;
						}
					} else if (BattleScreen2.enemiesTurn) {
						// The enemies' side scales each enemy's current health and writes under
						// the team of allies[i], so allies must have at least as many entries as
						// enemies.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = (BattleScreen2.enemies[i].health * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = 0;
						}
					}
				}
				// In mode 3 the heroes' side scales each enemy's current health, and the active
				// side scales maxHp by loop index.
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.heroesTurn) {
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							BattleScreen2.dodged[i] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.heroHpAmount[i] = (BattleScreen2.enemies[i].health * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.heroMpAmount[i] = 0;
						}
					} else if (BattleScreen2.enemiesTurn) {
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							BattleScreen2.dodged[BattleScreen2.allies[i].team] = !GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + GameCanvas.readSkill(BattleScreen2.skillId, 10));
							BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = (BattleScreen2.maxHp[i] * (GameCanvas.readSkill(BattleScreen2.skillId, 7) + GameCanvas.readSkill(BattleScreen2.skillId, 8)) / 10000);
							BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = 0;
						}
					}
				}
				break;
			case 12:
				// Case 12 only computes hits on the enemies' side of modes 2 and 3. A heroes'-turn
				// caller, or any other mode, gets no amounts, but the enemy below is still flagged
				// and zeroed.
				if (BattleScreen2.battleMode == 2) {
					if (BattleScreen2.enemiesTurn) {
						// The hit roll uses the level-scaled chance on columns 9 and 10, unlike
						// type 11.
						if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
							// A hit stores the full maxHealth of the enemy at actingEnemy[0] as
							// the amount, read before the reset below zeroes it. A miss stores no
							// amount and only sets dodged.
							BattleScreen2.enemyHpAmount[BattleScreen2.enemyTarget] = BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].maxHealth;
							BattleScreen2.battleMessage = "被击中了！";
						} else {
							BattleScreen2.dodged[BattleScreen2.enemyTarget] = true;
						}
					}
				}
				if (BattleScreen2.battleMode == 3) {
					if (BattleScreen2.enemiesTurn) {
						// Each ally position rolls on its own. Every hit stores the acting enemy's
						// full maxHealth under position i, and every miss marks position i dodged.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (GameCanvas.chance(GameCanvas.readSkill(BattleScreen2.skillId, 9) + effectLevel * GameCanvas.readSkill(BattleScreen2.skillId, 10))) {
								BattleScreen2.enemyHpAmount[i] = BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].maxHealth;
								BattleScreen2.battleMessage = "被击中了！";
							} else {
								BattleScreen2.dodged[i] = true;
							}
						}
					}
				}
				// These three lines run in every battleMode and whether or not the hit landed.
				// They must stay after the hit branches above, which copy this enemy's maxHealth
				// into enemyHpAmount before it is zeroed here. Moved earlier, every hit would record
				// 0. Setting selected also makes the enemy popup loops below skip this enemy.
				BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].selected = true;
				BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].active = true;
				BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].maxHealth = 0;
				break;
			default:
				break;
			}
		// Modes 2 and 3 show values as losses, the others as gains
		if (BattleScreen2.battleMode != 0 && BattleScreen2.battleMode != 1 && BattleScreen2.battleMode != 4) {
			if (BattleScreen2.battleMode == 2 || BattleScreen2.battleMode == 3) {
				if (BattleScreen2.heroesTurn) {
					if (BattleScreen2.battleMode == 2) {
						// A miss replaces the whole top line with "未命中", discarding any label
						// appended for this target. The bottom line is left as it was.
						if (BattleScreen2.dodged[BattleScreen2.heroTarget]) {
							BattleScreen2.popupTopText[BattleScreen2.heroTarget] = "未命中";
						} else {
							// Loss display: a positive 45 prints "-45". A negative -20 is negated
							// and prints "+20", so a heal stored as a negative number reads as a
							// gain. Zero adds nothing.
							if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] > 0) {
								BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "-" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget]);
							} else if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] < 0) {
								BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "+" + -BattleScreen2.heroHpAmount[BattleScreen2.heroTarget]);
							}
							if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] > 0) {
								BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = (BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "-" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget]);
							} else if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] < 0) {
								BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = (BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "+" + -BattleScreen2.heroMpAmount[BattleScreen2.heroTarget]);
							}
						}
					}
					if (BattleScreen2.battleMode == 3) {
						// The loop covers every enemy index, so an enemy that was not targeted
						// still gets a popup if its dodged flag or amounts are set. With the
						// amounts reset at the top, an untouched enemy shows nothing.
						for (int i = 0; i < BattleScreen2.enemies.length; i++) {
							if (!BattleScreen2.enemies[i].selected) {
								if (BattleScreen2.dodged[i]) {
									BattleScreen2.popupTopText[i] = "未命中";
								} else {
									if (BattleScreen2.heroHpAmount[i] > 0) {
										BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "-" + BattleScreen2.heroHpAmount[i]);
									} else if (BattleScreen2.heroHpAmount[i] < 0) {
										BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "+" + -BattleScreen2.heroHpAmount[i]);
									}
									if (BattleScreen2.heroMpAmount[i] > 0) {
										BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "-" + BattleScreen2.heroMpAmount[i]);
									} else if (BattleScreen2.heroMpAmount[i] < 0) {
										BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "+" + -BattleScreen2.heroMpAmount[i]);
									}
								}
							}
						}
					}
				} else if (BattleScreen2.enemiesTurn) {
					if (BattleScreen2.battleMode == 2) {
						// On the enemies' side of mode 2, the result is read and written at the team
						// of the ally at enemyTarget.
						if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
							BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = "未命中";
						} else {
							// Same sign rule as on the heroes' side: positive values print with
							// "-" and negative ones are negated and printed with "+".
							if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
								BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "-" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
							} else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
								BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + -BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
							}
							if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
								BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "-" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
							} else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
								BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + -BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
							}
						}
					}
					if (BattleScreen2.battleMode == 3) {
						// Dead allies are skipped through their kind's dead flag, so a defeated
						// ally shows neither a miss nor a number, even if this action rolled for
						// it.
						for (int i = 0; i < BattleScreen2.allies.length; i++) {
							if (!BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
								if (BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
									BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "未命中";
								} else {
									if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] > 0) {
										BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "-" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team]);
									} else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] < 0) {
										BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "+" + -BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team]);
									}
									if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] > 0) {
										BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "-" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team]);
									} else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] < 0) {
										BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "+" + -BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team]);
									}
								}
							}
						}
					}
				}
			}
		} else if (BattleScreen2.heroesTurn) {
			// In mode 1 every living ally gets popup values. Modes 0 and 4 show only the single
			// target at heroTarget.
			if (BattleScreen2.battleMode != 0 && BattleScreen2.battleMode != 4) {
				// The living test goes through kind, while dodged and the amounts are read at
				// position i. These are the slots the mode 1 effect branches wrote on the heroes'
				// turn.
				for (int i = 0; i < BattleScreen2.allies.length; i++) {
					if (!BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
						if (BattleScreen2.dodged[i]) {
							BattleScreen2.popupTopText[i] = "未命中";
						} else {
							if (BattleScreen2.heroHpAmount[i] > 0) {
								// Gain display keeps the stored sign: 45 prints "+45", and -33
								// prints "-33" through plain concatenation. An amount negated by
								// types 4 and 5 therefore shows here with a minus.
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "+" + BattleScreen2.heroHpAmount[i]);
							} else if (BattleScreen2.heroHpAmount[i] < 0) {
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "" + BattleScreen2.heroHpAmount[i]);
							}
							if (BattleScreen2.heroMpAmount[i] > 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "+" + BattleScreen2.heroMpAmount[i]);
							} else if (BattleScreen2.heroMpAmount[i] < 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "" + BattleScreen2.heroMpAmount[i]);
							}
						}
					}
				}
			} else if (BattleScreen2.dodged[BattleScreen2.heroTarget]) {
				// The single-target gain display reads heroTarget, the same index the
				// single-target effects wrote to.
				BattleScreen2.popupTopText[BattleScreen2.heroTarget] = "未命中";
			} else {
				if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] > 0) {
					BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "+" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget]);
				} else if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] < 0) {
					BattleScreen2.popupTopText[BattleScreen2.heroTarget] = (BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget]);
				}
				if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] > 0) {
					BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = (BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "+" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget]);
				} else if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] < 0) {
					BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = (BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget]);
				}
			}
		} else if (BattleScreen2.enemiesTurn) {
			// On the enemies' side of mode 1, every enemy not flagged selected gets popup
			// values. Modes 0 and 4 show only the ally team at enemyTarget.
			if (BattleScreen2.battleMode != 0 && BattleScreen2.battleMode != 4) {
				// Enemies flagged selected are skipped, and every other enemy's slot is read by
				// position i.
				for (int i = 0; i < BattleScreen2.enemies.length; i++) {
					if (!BattleScreen2.enemies[i].selected) {
						if (BattleScreen2.dodged[i]) {
							BattleScreen2.popupTopText[i] = "未命中";
						} else {
							if (BattleScreen2.enemyHpAmount[i] > 0) {
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "+" + BattleScreen2.enemyHpAmount[i]);
							} else if (BattleScreen2.enemyHpAmount[i] < 0) {
								BattleScreen2.popupTopText[i] = (BattleScreen2.popupTopText[i] + "" + BattleScreen2.enemyHpAmount[i]);
							}
							if (BattleScreen2.enemyMpAmount[i] > 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "+" + BattleScreen2.enemyMpAmount[i]);
							} else if (BattleScreen2.enemyMpAmount[i] < 0) {
								BattleScreen2.popupBottomText[i] = (BattleScreen2.popupBottomText[i] + "" + BattleScreen2.enemyMpAmount[i]);
							}
						}
					}
				}
			} else if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
				// On the enemies' turn in modes 0 and 4, both dodged and the amounts are read at
				// the team of the ally at enemyTarget, the slot the single-target effect branches
				// wrote.
				BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = "未命中";
			} else {
				if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
					BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
				} else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
					BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
				}
				if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
					BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
				} else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
					BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = (BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team]);
				}
			}
		}
	}

    /* 按技能类型与目标模式写入本次数值、状态，并生成上下两行弹出文字 */
    static void applyBattleResult(int s) {
        // skillType selects the effect, and battleMode selects the targets: 0 and 2 hit one
        // target, 1 and 3 a whole side. heroesTurn or enemiesTurn selects which arrays receive the
        // values. heroesTurn is tested first, so when both are set only the heroesTurn branch runs, and
        // when neither is set most branches write nothing. Every index used below must stay below
        // 3, the length of the popup arrays.
        BattleScreen2.dodged[2] = BattleScreen2.dodged[1] = BattleScreen2.dodged[0] = false;
        // New three-slot popup arrays on every call, so any index written below must be 0, 1 or 2.
        BattleScreen2.popupTopText = new String[3];
        BattleScreen2.popupBottomText = new String[3];
        // The chained assignment starts both lines at "" for each slot, so the labels appended
        // below are never added to null.
        for (int i = 0; i < BattleScreen2.popupTopText.length; i++) {
            BattleScreen2.popupTopText[i] = BattleScreen2.popupBottomText[i] = "";
        }

        // heroHpAmount, heroMpAmount, enemyHpAmount and enemyMpAmount are not cleared on entry. An entry that no
        // branch below writes keeps its earlier value, and the popup step at the end still prints
        // it.
        switch (BattleScreen2.skillType) {
            // Flat amounts. Column 4 at 150 and column 5 at 0 store 150 and 0, which the gain
            // display shows as "+150" with an empty bottom line.
            case 0:
                // Flat amounts, used as read. The heroes' turn writes heroHpAmount and heroMpAmount by slot
                // position. enemiesTurn writes enemyHpAmount and enemyMpAmount under the team of the ally
                // at the same index.
                if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 2) {
                    // Mode 2 shares this body, so an item aimed at an enemy in mode 2 also writes
                    // heroHpAmount at heroTarget, and the loss display prints 150 as "-150".
                    if (BattleScreen2.heroesTurn) {
                        BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                    } else if (BattleScreen2.enemiesTurn) {
                        BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.heroesTurn) {
                        // Every ally position gets the same two amounts, since they come straight
                        // from the item row.
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.heroMpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        // The loop count comes from enemies but the loop reads allies[i], so
                        // allies must have at least as many entries as enemies.
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.heroesTurn) {
                        // Mode 3 on the heroes' turn stores amounts by enemy position, which is
                        // what the loss display's enemy loop reads.
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.heroMpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    }
                }
                break;

            // Revive-and-restore. Neither heroesTurn nor enemiesTurn is checked here, and only mode 0
            // (the ally at heroTarget) and mode 1 (every ally) are handled. The amounts are
            // written whether or not the target was dead.
            case 1:
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.heroTarget].kind]) {
                        // The label is assigned rather than appended, and then the same image
                        // reload, command reset and order rebuild as the skill revival in
                        // applyAction follow.
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = "复活";
                        BattleScreen2.allies[BattleScreen2.heroTarget].portrait = null;
                        System.gc();
                        if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 0) {
                            BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd4.png");
                        } else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 1) {
                            BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd8.png");
                        } else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 2) {
                            BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd12.png");
                        } else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 3) {
                            BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd16.png");
                        } else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 4) {
                            BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd20.png");
                        } else if (BattleScreen2.allies[BattleScreen2.heroTarget].kind == 5) {
                            BattleScreen2.allies[BattleScreen2.heroTarget].frames[3] = GameCanvas.loadImage("/zd24.png");
                        }
                        BattleScreen2.commandCounts[BattleScreen2.heroTarget] = 0;
                        BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.heroTarget].kind] = false;
                        int alive = 0;
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.actorOrder[i + 1] = -1;
                            if (!BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
                                alive++;
                            }
                        }
                        BattleScreen2.actorOrder[0] = alive;
                        int pos = 1;
                        for (int j = 0; j < BattleScreen2.allies.length; j++) {
                            if (!BattleScreen2.dead[BattleScreen2.allies[j].kind]) {
                                BattleScreen2.actorOrder[pos++] = j;
                            }
                        }
                    }
                    // These amounts are written after the dead test, for a living target as well
                    // as a revived one.
                    BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                    BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                }
                if (BattleScreen2.battleMode == 1) {
                    // Each dead ally is revived in turn, and the order is rebuilt after each
                    // revival from the current dead flags.
                    for (int i = 0; i < BattleScreen2.allies.length; i++) {
                        if (BattleScreen2.dead[BattleScreen2.allies[i].kind]) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "复活";
                            BattleScreen2.commandCounts[i] = 0;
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
                            BattleScreen2.dead[BattleScreen2.allies[i].kind] = false;
                            int skipped = 0;
                            int alive = 0;
                            // Order slots 1 onward are set to -1 before the living count is taken,
                            // so unused slots never keep an older index.
                            for (int k = 0; k < BattleScreen2.allies.length; k++) {
                                BattleScreen2.actorOrder[k + 1] = -1;
                                if (!BattleScreen2.dead[BattleScreen2.allies[k].kind]) {
                                    alive++;
                                }
                            }
                            BattleScreen2.actorOrder[0] = alive;
                            int pos = 1;
                            for (int m = 0; m < BattleScreen2.allies.length; m++) {
                                if (!BattleScreen2.dead[BattleScreen2.allies[m].kind]) {
                                    BattleScreen2.actorOrder[pos++] = m;
                                }
                            }
                        }
                        BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.heroMpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                    }
                }
                break;

            // Percentages in parts of 10000. A maxHp of 1200 with column 4 at 2500 gives 1200 ×
            // 2500 / 10000 = 300. Hero amounts scale maxHp and maxMp looked up by the ally's kind,
            // and enemy amounts scale the enemy's current health and its attackBase.
            case 2:
                if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.heroesTurn) {
                        // The product is formed before the division, so the share of the maximum
                        // survives integer arithmetic. Dividing the column by 10000 first would
                        // make any column below 10000 give 0.
                        BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = BattleScreen2.maxHp[BattleScreen2.allies[BattleScreen2.heroTarget].kind] * GameCanvas.readItem(BattleScreen2.itemRow, 4) / 10000;
                        BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = BattleScreen2.maxMp[BattleScreen2.allies[BattleScreen2.heroTarget].kind] * GameCanvas.readItem(BattleScreen2.itemRow, 5) / 10000;
                    } else if (BattleScreen2.enemiesTurn) {
                        // The enemy-side life amount follows current health, so a weakened enemy
                        // gets a smaller amount from the same item.
                        BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.enemies[BattleScreen2.enemyTarget].health * GameCanvas.readItem(BattleScreen2.itemRow, 4) / 10000;
                        BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.enemies[BattleScreen2.enemyTarget].attackBase * GameCanvas.readItem(BattleScreen2.itemRow, 5) / 10000;
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.heroHpAmount[i] = BattleScreen2.maxHp[BattleScreen2.allies[i].kind] * GameCanvas.readItem(BattleScreen2.itemRow, 4) / 10000;
                            BattleScreen2.heroMpAmount[i] = BattleScreen2.maxMp[BattleScreen2.allies[i].kind] * GameCanvas.readItem(BattleScreen2.itemRow, 5) / 10000;
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = BattleScreen2.enemies[i].health * GameCanvas.readItem(BattleScreen2.itemRow, 4) / 10000;
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = BattleScreen2.enemies[i].attackBase * GameCanvas.readItem(BattleScreen2.itemRow, 5) / 10000;
                        }
                    }
                }
                // In mode 3 the stat sources swap. Paused scales enemy health and attackBase into
                // heroHpAmount and heroMpAmount. enemiesTurn scales ally maxHp and maxMp into
                // enemyHpAmount and enemyMpAmount.
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.heroHpAmount[i] = BattleScreen2.enemies[i].health * GameCanvas.readItem(BattleScreen2.itemRow, 4) / 10000;
                            BattleScreen2.heroMpAmount[i] = BattleScreen2.enemies[i].attackBase * GameCanvas.readItem(BattleScreen2.itemRow, 5) / 10000;
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = BattleScreen2.maxHp[BattleScreen2.allies[i].kind] * GameCanvas.readItem(BattleScreen2.itemRow, 4) / 10000;
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = BattleScreen2.maxMp[BattleScreen2.allies[i].kind] * GameCanvas.readItem(BattleScreen2.itemRow, 5) / 10000;
                        }
                    }
                }
                break;

            case 3:
            case 4:
            case 5:
                // slotA and slotB are the two status slots a type affects. Type 3 uses attackIndex
                // and defenseIndex, type 4 uses slot 0 and dodgeIndex, and type 5 uses
                // hitIndex and critIndex. Labels are picked by comparing the slot value with
                // the index fields, not by type. So if two index fields hold the same value, or if
                // attackIndex or hitIndex is 0, more than one label is appended for one slot.
                byte slotA = 0;
                byte slotB = 0;
                // Exactly one of these three tests matches for types 3 to 5. If none matched, both
                // slots would stay 0, but the case labels admit only these three types.
                if (BattleScreen2.skillType == 3) {
                    slotA = BattleScreen2.attackIndex;
                    slotB = BattleScreen2.defenseIndex;
                }
                if (BattleScreen2.skillType == 4) {
                    slotA = 0;
                    slotB = BattleScreen2.dodgeIndex;
                }
                if (BattleScreen2.skillType == 5) {
                    slotA = BattleScreen2.hitIndex;
                    slotB = BattleScreen2.critIndex;
                }
                // The side a mode writes to depends on the flag. On the heroes' turn, modes 0 and 1 write
                // heroStatusTimer, heroStatusValue and heroStatusParam under the ally's team, and modes 2 and 3
                // write the enemyStatus arrays. On the enemies' turn, the sides swap: modes 0 and 1
                // write the enemyStatus arrays, and modes 2 and 3 write the ally grids. Modes 0
                // and 1 append 提升 labels and store the amount as read. Modes 2 and 3 append 降低
                // labels and store it negated.
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.heroesTurn) {
                        // Column 4 is read again for each test. An item with column 4 at 0 skips
                        // slotA entirely, so an item can change only its second stat by leaving
                        // that column at 0.
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "攻击提升";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "速度提升";
                            }
                            if (slotA == BattleScreen2.hitIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "命中提升";
                            }
                            // Timer 3 and value 3, with the item's amount as param, stored as
                            // read, so column 4 at 15 gives a param of 15. Skill buffs in
                            // applyAction use timer 4 and value 0 instead.
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][slotA] = 3;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][slotA] = 3;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][slotA] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        }
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "防御提升";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "闪避提升";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "暴击提升";
                            }
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][slotB] = 3;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][slotB] = 3;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][slotB] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "攻击提升";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "速度提升";
                            }
                            if (slotA == BattleScreen2.hitIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "命中提升";
                            }
                            // The enemy-side raise indexes the enemy status rows and the popup
                            // directly by enemyTarget.
                            BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][slotA] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][slotA] = 3;
                            BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][slotA] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        }
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "防御提升";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "闪避提升";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "暴击提升";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][slotB] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][slotB] = 3;
                            BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][slotB] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    }
                }
                if (BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.heroesTurn) {
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "攻击降低";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "速度降低";
                            }
                            if (slotA == BattleScreen2.hitIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "命中降低";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][slotA] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][slotA] = 3;
                            // The lowered param is the item's amount negated, so column 4 at 15
                            // stores -15 in the enemy's slot at heroTarget.
                            BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][slotA] = -GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        }
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "防御降低";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "闪避降低";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "暴击降低";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][slotB] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][slotB] = 3;
                            BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][slotB] = -GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "攻击降低";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "速度降低";
                            }
                            if (slotA == BattleScreen2.hitIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "命中降低";
                            }
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][slotA] = 3;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][slotA] = 3;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][slotA] = -GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        }
                        if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "防御降低";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "闪避降低";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "暴击降低";
                            }
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][slotB] = 3;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][slotB] = 3;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][slotB] = -GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    }
                }
                // Every ally team row gets both raises, and each label test runs again for every
                // ally.
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击提升";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "速度提升";
                                }
                                if (slotA == BattleScreen2.hitIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中提升";
                                }
                                BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][slotA] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            }
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                                if (slotB == BattleScreen2.defenseIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御提升";
                                }
                                if (slotB == BattleScreen2.dodgeIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避提升";
                                }
                                if (slotB == BattleScreen2.critIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "暴击提升";
                                }
                                BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][slotB] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            }
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        // Every enemy row is raised by position, with labels appended per enemy
                        // index.
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "攻击提升";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "速度提升";
                                }
                                if (slotA == BattleScreen2.hitIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "命中提升";
                                }
                                BattleScreen2.enemyStatusTimer[i][slotA] = 3;
                                BattleScreen2.enemyStatusValue[i][slotA] = 3;
                                BattleScreen2.enemyStatusParam[i][slotA] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            }
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                                if (slotB == BattleScreen2.defenseIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "防御提升";
                                }
                                if (slotB == BattleScreen2.dodgeIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "闪避提升";
                                }
                                if (slotB == BattleScreen2.critIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "暴击提升";
                                }
                                BattleScreen2.enemyStatusTimer[i][slotB] = 3;
                                BattleScreen2.enemyStatusValue[i][slotB] = 3;
                                BattleScreen2.enemyStatusParam[i][slotB] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            }
                        }
                    }
                }
                // Mode 3 lowers every enemy's slots on the heroes' turn and every ally team row on
                // the enemies' turn, with negated params in both cases.
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "攻击降低";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "速度降低";
                                }
                                if (slotA == BattleScreen2.hitIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "命中降低";
                                }
                                BattleScreen2.enemyStatusTimer[i][slotA] = 3;
                                BattleScreen2.enemyStatusValue[i][slotA] = 3;
                                BattleScreen2.enemyStatusParam[i][slotA] = -GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            }
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                                if (slotB == BattleScreen2.defenseIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "防御降低";
                                }
                                if (slotB == BattleScreen2.dodgeIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "闪避降低";
                                }
                                if (slotB == BattleScreen2.critIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "暴击降低";
                                }
                                BattleScreen2.enemyStatusTimer[i][slotB] = 3;
                                BattleScreen2.enemyStatusValue[i][slotB] = 3;
                                BattleScreen2.enemyStatusParam[i][slotB] = -GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            }
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击降低";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "速度降低";
                                }
                                if (slotA == BattleScreen2.hitIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中降低";
                                }
                                BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][slotA] = -GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            }
                            if (GameCanvas.readItem(BattleScreen2.itemRow, 5) > 0) {
                                if (slotB == BattleScreen2.defenseIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御降低";
                                }
                                if (slotB == BattleScreen2.dodgeIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避降低";
                                }
                                if (slotB == BattleScreen2.critIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "暴击降低";
                                }
                                BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][slotB] = -GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            }
                        }
                    }
                }
                break;

            // Modes 0 and 1 cure: the target's poisonIndex slot is zeroed in all three arrays, and
            // both amounts are applied. Modes 2 and 3 poison: timer 3, value 10, and the second
            // amount becomes the slot's param rather than MP damage. heroMpAmount or enemyMpAmount therefore
            // keep whatever they held before this call, and that value still reaches the bottom
            // popup line.
            case 6:
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.heroesTurn) {
                        BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "解毒";
                        // This zeroes the same poisonIndex slot that the poison branch below fills,
                        // so no timer, value or param survives the cure.
                        BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.poisonIndex] = 0;
                        BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.poisonIndex] = 0;
                        BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.poisonIndex] = 0;
                    } else if (BattleScreen2.enemiesTurn) {
                        BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "解毒";
                        BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.poisonIndex] = 0;
                        BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.poisonIndex] = 0;
                        BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.poisonIndex] = 0;
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "解毒";
                            BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.heroMpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 0;
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "解毒";
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.poisonIndex] = 0;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.poisonIndex] = 0;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.poisonIndex] = 0;
                        }
                    }
                }
                if (BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.heroesTurn) {
                        BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "中毒";
                        BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        // The poison overwrites whatever the poisonIndex slot held, so a repeat
                        // application restarts the timer at 3 rather than extending it.
                        BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = 3;
                        BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = 10;
                        // The param takes column 5 as read, with no byte cast, while the skill
                        // poison in applyAction uses timer 5 and value 0 and casts its strength to
                        // byte.
                        BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                    } else if (BattleScreen2.enemiesTurn) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "中毒";
                        BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = 3;
                        BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = 10;
                        BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "中毒";
                            BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.poisonIndex] = 3;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.poisonIndex] = 10;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.poisonIndex] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "中毒";
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 3;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = 10;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.poisonIndex] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        }
                    }
                }
                break;

            // Modes 0 and 1 clear stun and modes 2 and 3 apply it. Both amounts are stored in
            // every branch, so a stun item can also deal or restore life and mana.
            case 7:
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.heroesTurn) {
                        BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "清醒";
                        BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.heroTarget].team][BattleScreen2.stunIndex] = 0;
                    } else if (BattleScreen2.enemiesTurn) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "清醒";
                        BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        BattleScreen2.enemyStatusTimer[BattleScreen2.enemyTarget][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.enemyStatusValue[BattleScreen2.enemyTarget][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.enemyStatusParam[BattleScreen2.enemyTarget][BattleScreen2.stunIndex] = 0;
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "清醒";
                            BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.heroMpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "清醒";
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
                        }
                    }
                }
                if (BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.heroesTurn) {
                        // The applied stun uses timer 1, value 10 and param 0, and replaces
                        // whatever the target's stunIndex slot held.
                        BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "眩晕";
                        BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        // Timer 1 is the same duration the stun skills in applyAction use, but
                        // value 10 here differs from their value 0.
                        BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.stunIndex] = 1;
                        BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.stunIndex] = 10;
                        BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.stunIndex] = 0;
                    } else if (BattleScreen2.enemiesTurn) {
                        BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = BattleScreen2.popupTopText[BattleScreen2.enemyTarget] + "眩晕";
                        BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                        BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                        BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.stunIndex] = 1;
                        BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.stunIndex] = 10;
                        BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.stunIndex] = 0;
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.heroesTurn) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "眩晕";
                            BattleScreen2.heroHpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.heroMpAmount[i] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 1;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 10;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
                        }
                    } else if (BattleScreen2.enemiesTurn) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "眩晕";
                            BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                            BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                            BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 1;
                            BattleScreen2.heroStatusValue[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 10;
                            BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                        }
                    }
                }
                break;

            // Only mode 9 on the heroes' turn writes amounts here. Skill types with no case (8, 9, or
            // above 10) write nothing and go straight to the popup step.
            case 10:
                if (BattleScreen2.battleMode == 9 && BattleScreen2.heroesTurn) {
                    BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 4);
                    BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] = GameCanvas.readItem(BattleScreen2.itemRow, 5);
                }
                break;
        }

        // Type 10 in mode 9 prints both signs as losses: 45 reads "-45", and -20 reads "-20"
        // because a negative number already carries its minus. Mode 9 matches none of the later
        // tests, so this block is its only popup output.
        if (BattleScreen2.skillType == 10 && BattleScreen2.battleMode == 9) {
            if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] > 0) {
                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "-" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
            } else if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] < 0) {
                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
            }
            if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] > 0) {
                BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "-" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
            } else if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] < 0) {
                BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
            }
        }

        // Modes 2 and 3 take the loss-style branch, modes 0, 1 and 4 the gain-style branch, and
        // any other mode reaches neither.
        if (!(BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 1 || BattleScreen2.battleMode == 4)) {
            if (BattleScreen2.battleMode == 2 || BattleScreen2.battleMode == 3) {
                // On the heroes' turn, modes 2 and 3 show amounts inverted. A heroHpAmount of 45 reads
                // "-45" and one of -20 reads "+20"; heroMpAmount follows the same rule on the bottom
                // line. Zero adds no text. The amount is appended after any status label already
                // in the string, giving text such as 攻击降低-45.
                if (BattleScreen2.heroesTurn) {
                    // Mode 2 on the heroes' turn reads dodged and the amounts at heroTarget, where
                    // the mode 2 effect branches wrote them.
                    if (BattleScreen2.battleMode == 2) {
                        if (BattleScreen2.dodged[BattleScreen2.heroTarget]) {
                            BattleScreen2.popupTopText[BattleScreen2.heroTarget] = "未命中";
                        } else {
                            if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] > 0) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "-" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
                            } else if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] < 0) {
                                BattleScreen2.popupTopText[BattleScreen2.heroTarget] = BattleScreen2.popupTopText[BattleScreen2.heroTarget] + "+" + (-BattleScreen2.heroHpAmount[BattleScreen2.heroTarget]);
                            }
                            if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] > 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "-" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
                            } else if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] < 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.heroTarget] = BattleScreen2.popupBottomText[BattleScreen2.heroTarget] + "+" + (-BattleScreen2.heroMpAmount[BattleScreen2.heroTarget]);
                            }
                        }
                    }
                    if (BattleScreen2.battleMode == 3) {
                        // Mode 3 on the heroes' turn covers every enemy index. Unlike the matching
                        // loop in applyAction, it does not skip enemies flagged selected.
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            if (BattleScreen2.dodged[i]) {
                                BattleScreen2.popupTopText[i] = "未命中";
                            } else {
                                if (BattleScreen2.heroHpAmount[i] > 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "-" + BattleScreen2.heroHpAmount[i];
                                } else if (BattleScreen2.heroHpAmount[i] < 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "+" + (-BattleScreen2.heroHpAmount[i]);
                                }
                                if (BattleScreen2.heroMpAmount[i] > 0) {
                                    BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "-" + BattleScreen2.heroMpAmount[i];
                                } else if (BattleScreen2.heroMpAmount[i] < 0) {
                                    BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "+" + (-BattleScreen2.heroMpAmount[i]);
                                }
                            }
                        }
                    }
                } else if (BattleScreen2.enemiesTurn) {
                    if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 4) {
                        if (BattleScreen2.dodged[BattleScreen2.enemyTarget]) {
                            BattleScreen2.popupTopText[BattleScreen2.enemyTarget] = "未命中";
                            return;
                        }
                        if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                        } else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                        }
                        if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
                            BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                            return;
                        } else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
                            BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                            return;
                        } else {
                            return;
                        }
                    }
                    // On the enemies' turn, modes 2 and 3 also keep the stored sign on enemyHpAmount
                    // and enemyMpAmount: 45 reads "+45" and -20 reads "-20". This is the opposite of the
                    // heroes' turn display just above.
                    for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                        if (BattleScreen2.dodged[i]) {
                            BattleScreen2.popupTopText[i] = "未命中";
                        } else {
                            if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] > 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team];
                            } else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] < 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team];
                            }
                            if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] > 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team];
                            } else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] < 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team];
                            }
                        }
                    }
                }
            }
        } else if (BattleScreen2.heroesTurn) {
            // Modes 0, 1 and 4 keep the stored sign. A heroHpAmount of 45 reads "+45", and -20
            // reads "-20" because the number carries its own minus. Zero adds no text. The same
            // rule applies to the enemyHpAmount and enemyMpAmount branch further down.
            if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 4) {
                // In the single-target case the popup lines and dodged use the team of the ally at
                // heroTarget, while the amounts are read at heroTarget itself. The two refer to
                // one slot only when that ally's team equals its position.
                if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.heroTarget].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = "未命中";
                    return;
                }
                if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] > 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "+" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
                } else if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] < 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "" + BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
                }
                if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] > 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "+" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
                    return;
                } else if (BattleScreen2.heroMpAmount[BattleScreen2.heroTarget] < 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.heroTarget].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.heroTarget].team] + "" + BattleScreen2.heroMpAmount[BattleScreen2.heroTarget];
                    return;
                } else {
                    return;
                }
            }
            // Only mode 1 reaches this loop on the heroes' turn, since modes 0 and 4 returned
            // above and modes 2 and 3 took the first branch.
            for (int i = 0; i < BattleScreen2.allies.length; i++) {
                if (BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "未命中";
                } else {
                    if (BattleScreen2.heroHpAmount[i] > 0) {
                        BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "+" + BattleScreen2.heroHpAmount[i];
                    } else if (BattleScreen2.heroHpAmount[i] < 0) {
                        BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "" + BattleScreen2.heroHpAmount[i];
                    }
                    if (BattleScreen2.heroMpAmount[i] > 0) {
                        BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "+" + BattleScreen2.heroMpAmount[i];
                    } else if (BattleScreen2.heroMpAmount[i] < 0) {
                        BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "" + BattleScreen2.heroMpAmount[i];
                    }
                }
            }
        } else if (BattleScreen2.enemiesTurn) {
            // The enemies' single-target case reads dodged, the amounts and the popup slot all at
            // the team of the ally at enemyTarget, and every path returns once the lines are
            // written.
            if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 4) {
                if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = "未命中";
                    return;
                }
                if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                } else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                }
                if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] > 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "+" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                    return;
                } else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] < 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.enemyTarget].team] + "" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                    return;
                } else {
                    return;
                }
            }
            // Mode 1 on the enemies' turn loops over enemies but reads allies[i], so allies must
            // have at least as many entries as enemies.
            for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                if (BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "未命中";
                } else {
                    if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] > 0) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team];
                    } else if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team] < 0) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "" + BattleScreen2.enemyHpAmount[BattleScreen2.allies[i].team];
                    }
                    if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] > 0) {
                        BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team];
                    } else if (BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team] < 0) {
                        BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "" + BattleScreen2.enemyMpAmount[BattleScreen2.allies[i].team];
                    }
                }
            }
        }
    }

    /**
     * 执行一回合战斗逻辑
     *
     * @param attacker 攻击方（0 = 玩家攻击，1 = 敌人攻击）
     */
    static void takeTurn(int attacker) {
        // The critical flag, dodged and all four amount arrays are reset before any roll. A miss,
        // or an attacker value other than 0 or 1, therefore leaves zeros and no critical flag. The
        // popup arrays are not touched here.
        BattleScreen2.criticalHit = false;
        BattleScreen2.dodged[2] = BattleScreen2.dodged[1] = BattleScreen2.dodged[0] = false;
        BattleScreen2.heroHpAmount[2] = BattleScreen2.heroHpAmount[1] = BattleScreen2.heroHpAmount[0] = 0;
        BattleScreen2.enemyHpAmount[2] = BattleScreen2.enemyHpAmount[1] = BattleScreen2.enemyHpAmount[0] = 0;
        BattleScreen2.enemyMpAmount[2] = BattleScreen2.enemyMpAmount[1] = BattleScreen2.enemyMpAmount[0] = 0;
        BattleScreen2.heroMpAmount[2] = BattleScreen2.heroMpAmount[1] = BattleScreen2.heroMpAmount[0] = 0;
        // Any attacker other than 0 or 1 leaves the results cleared and does nothing else.
        if (attacker == 0) {
            for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                // enemyDefense[i] is each enemy's effective defense: its
                // resistance plus its status modifier.
                BattleScreen2.enemyDefense[i] = BattleScreen2.enemies[i].resistance + BattleScreen2.enemyStatusParam[i][BattleScreen2.defenseIndex];
            }
            // Hit odds are the acting hero's hit chance plus its hit param, scaled by the share of
            // 10000 the target does not evade. A hit chance of 9000 against evasion 1500 plus a
            // dodge param of 500 gives 9000 × 8000 / 10000 = 7200. The multiplication comes first
            // so the fraction is not lost to integer division.
            if (GameCanvas.chance((BattleScreen2.hitChance[BattleScreen2.allies[BattleScreen2.actingHero[0]].kind] + BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][BattleScreen2.hitIndex]) * (10000 - (BattleScreen2.enemies[BattleScreen2.heroTarget].evasion + BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.dodgeIndex])) / 10000)) {
                // Attack power is the hero's base attack, looked up by kind, plus its attack
                // param, read without checking that slot's timer.
                BattleScreen2.heroAttackPower = BattleScreen2.attack[BattleScreen2.allies[BattleScreen2.actingHero[0]].kind] + BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][BattleScreen2.attackIndex];
                // Each column of the acting ally's team row in heroHitEffects is rolled on its
                // own: 4 ignores defense, 5 multiplies power, 0 poisons, 3 divides damage across
                // all slots, 2 drains and 6 lowers the enemy's attack. Several columns can succeed
                // on one hit.
                if (GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][4])) {
                    // This ignores the target's defense for this hit only. enemyDefense is rebuilt
                    // at the start of every player turn.
                    BattleScreen2.enemyDefense[BattleScreen2.heroTarget] = 0;
                }
                if (GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][5])) {
                    // Power is multiplied by the table value from computeTableValue(5, -1): a
                    // value of 2 doubles it and a value of 1 leaves it unchanged.
                    BattleScreen2.heroAttackPower *= GameCanvas.computeTableValue(5, -1);
                }
                GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][1]);
                if (GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][0])) {
                    // Poison strength is a quarter of attack power via a right shift by 2, taken
                    // after the column 5 multiplier and before defense is subtracted. Power 90
                    // gives 22, since the shift drops the remainder.
                    BattleScreen2.enemyStatusTimer[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = 5;
                    BattleScreen2.enemyStatusValue[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = 5;
                    BattleScreen2.enemyStatusParam[BattleScreen2.heroTarget][BattleScreen2.poisonIndex] = BattleScreen2.heroAttackPower >> 2;
                }
                // Damage is attack power minus the target's effective defense, which is 0 if
                // column 4 succeeded above.
                BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = BattleScreen2.heroAttackPower - BattleScreen2.enemyDefense[BattleScreen2.heroTarget];
                if (BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] <= 0) {
                    // A non-positive result becomes 1 or 2: nextInt() % 2 is -1, 0 or 1, its
                    // absolute value is 0 or 1, and 1 is added. A landed hit is at least 1 at this
                    // point, though the column 3 division below can still lower it.
                    BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] = Math.abs(GameCanvas.random.nextInt() % 2) + 1;
                }
                // A critical hit doubles damage with a left shift. It comes after the floor, so a
                // floored hit of 2 becomes 4. The crit chance is the base by kind plus the crit
                // param.
                if (GameCanvas.chance(BattleScreen2.critChance[BattleScreen2.allies[BattleScreen2.actingHero[0]].kind] + BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][BattleScreen2.critIndex])) {
                    BattleScreen2.criticalHit = true;
                    BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] <<= 1;
                }
                if (GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][3])) {
                    // Damage is divided by computeTableValue(3, -1) and the result copied into all
                    // three slots: 60 divided by 3 gives 20 each. Java integer division throws
                    // ArithmeticException if that table value is 0.
                    BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] /= GameCanvas.computeTableValue(3, -1);
                    BattleScreen2.heroHpAmount[2] = BattleScreen2.heroHpAmount[1] = BattleScreen2.heroHpAmount[0] = BattleScreen2.heroHpAmount[BattleScreen2.heroTarget];
                    // hitAll is set to true here, but this method has no path that sets it to
                    // false, while heroHitAll is cleared in the else branch.
                    BattleScreen2.hitAll = true;
                    BattleScreen2.heroHitAll = true;
                } else {
                    BattleScreen2.heroHitAll = false;
                }
                if (GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][2])) {
                    // Drain is the final damage divided by the table value, taken after the
                    // critical doubling and the column 3 split: 40 damage with a table value of 4
                    // gives 10.
                    BattleScreen2.heroDrain = BattleScreen2.heroHpAmount[BattleScreen2.heroTarget] / GameCanvas.computeTableValue(2, -1);
                    BattleScreen2.heroDrained = true;
                } else {
                    BattleScreen2.heroDrained = false;
                }
                if (GameCanvas.chance(BattleScreen2.heroHitEffects[BattleScreen2.allies[BattleScreen2.actingHero[0]].team][6])) {
                    // The reduction is capped at the enemy's current attack and then subtracted
                    // from it, so a table value of 30 against an attack of 20 gives a bonusB of 20
                    // and leaves that attack at 0. The change is written into
                    // enemies[heroTarget].attack itself.
                    BattleScreen2.bonusB = GameCanvas.computeTableValue(6, -1);
                    if (BattleScreen2.bonusB > BattleScreen2.enemies[BattleScreen2.heroTarget].attack) {
                        BattleScreen2.bonusB = BattleScreen2.enemies[BattleScreen2.heroTarget].attack;
                    }
                    BattleScreen2.enemies[BattleScreen2.heroTarget].attack -= BattleScreen2.bonusB;
                    BattleScreen2.hasArmor = true;
                } else {
                    BattleScreen2.hasArmor = false;
                }
            } else {
                // A miss only marks dodged at heroTarget. Damage stays 0 and no effect column is
                // rolled.
                BattleScreen2.dodged[BattleScreen2.heroTarget] = true;
            }
        } else if (attacker == 1) {
            for (int i = 0; i < BattleScreen2.allies.length; i++) {
                // Effective defense is rebuilt for every ally. The status defense bonus applies only
                // while that ally's defense timer is above zero.
                BattleScreen2.heroDefense[BattleScreen2.allies[i].team] = BattleScreen2.defense[BattleScreen2.allies[i].kind];
                if (BattleScreen2.heroStatusTimer[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex] > 0) {
                    BattleScreen2.heroDefense[BattleScreen2.allies[i].team] += BattleScreen2.heroStatusParam[BattleScreen2.allies[i].team][BattleScreen2.defenseIndex];
                }
            }
            // Enemy hit odds are the acting enemy's hit chance plus its hit param, scaled by the
            // share of 10000 the targeted ally does not evade. The ally's evasion is looked up by
            // kind and has its dodge param added.
            if (GameCanvas.chance((BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].hitChance + BattleScreen2.enemyStatusParam[BattleScreen2.actingEnemy[0]][BattleScreen2.hitIndex]) * (10000 - (BattleScreen2.evasion[BattleScreen2.allies[BattleScreen2.enemyTarget].kind] + BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.dodgeIndex])) / 10000)) {
                // Enemy attack power is the acting enemy's magic field plus its attack param.
                BattleScreen2.enemyAttackPower = BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].magic + BattleScreen2.enemyStatusParam[BattleScreen2.actingEnemy[0]][BattleScreen2.attackIndex];
                // enemyHitEffects is one row shared by every enemy rather than one row per enemy.
                // Columns 4, 0, 3, 2 and 6 mean what they mean on the hero side, but column 5
                // simply doubles power instead of reading a table.
                if (GameCanvas.chance(BattleScreen2.enemyHitEffects[4])) {
                    BattleScreen2.heroDefense[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = 0;
                }
                if (GameCanvas.chance(BattleScreen2.enemyHitEffects[5])) {
                    BattleScreen2.enemyAttackPower <<= 1;
                }
                GameCanvas.chance(BattleScreen2.enemyHitEffects[1]);
                // Damage is power minus the targeted ally's rebuilt defense, stored under that
                // ally's team.
                BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.enemyAttackPower - BattleScreen2.heroDefense[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                // A set battleFlags entry for the ally's team halves the damage before the crit
                // roll: power 50 against defense 10 gives 40, halved to 20, and a crit makes it
                // 40.
                if (BattleScreen2.battleFlags[BattleScreen2.allies[BattleScreen2.enemyTarget].team]) {
                    BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / 2;
                }
                // The crit roll comes before the floor here, the reverse of the hero side, so a
                // non-positive result stays non-positive when doubled and is then floored.
                if (GameCanvas.chance(BattleScreen2.enemies[BattleScreen2.actingEnemy[0]].critChance + BattleScreen2.enemyStatusParam[BattleScreen2.actingEnemy[0]][BattleScreen2.critIndex])) {
                    BattleScreen2.criticalHit = true;
                    BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] <<= 1;
                }
                if (BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] <= 0) {
                    // A non-positive result becomes 1 to 10: nextInt() % 10 lies between -9 and 9,
                    // its absolute value between 0 and 9, and 1 is added.
                    BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = Math.abs(GameCanvas.random.nextInt() % 10) + 1;
                }
                if (GameCanvas.chance(BattleScreen2.enemyHitEffects[0])) {
                    BattleScreen2.heroStatusTimer[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = 5;
                    BattleScreen2.heroStatusValue[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = 5;
                    // Poison strength is a quarter of enemy power via a right shift by 2, taken
                    // after any column 5 doubling: power 80 gives 20.
                    BattleScreen2.heroStatusParam[BattleScreen2.allies[BattleScreen2.enemyTarget].team][BattleScreen2.poisonIndex] = BattleScreen2.enemyAttackPower >> 2;
                }
                if (GameCanvas.chance(BattleScreen2.enemyHitEffects[3])) {
                    // Damage is divided by the table value for column 3 and enemySkillParam, then
                    // copied along slots 0, 1 and 2. As on the hero side, Java throws
                    // ArithmeticException if that value is 0.
                    BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] /= GameCanvas.getTableValue(3, BattleScreen2.enemySkillParam);
                    BattleScreen2.enemyHpAmount[0] = BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team];
                    BattleScreen2.enemyHpAmount[1] = BattleScreen2.enemyHpAmount[0];
                    BattleScreen2.enemyHpAmount[2] = BattleScreen2.enemyHpAmount[1];
                    BattleScreen2.hitAll = true;
                    BattleScreen2.enemyHitAll = true;
                } else {
                    BattleScreen2.enemyHitAll = false;
                }
                if (GameCanvas.chance(BattleScreen2.enemyHitEffects[2])) {
                    // Drain is the damage after crit, floor and split, divided by the table value
                    // for column 2.
                    BattleScreen2.enemyDrain = BattleScreen2.enemyHpAmount[BattleScreen2.allies[BattleScreen2.enemyTarget].team] / GameCanvas.getTableValue(2, BattleScreen2.enemySkillParam);
                    BattleScreen2.enemyDrained = true;
                } else {
                    BattleScreen2.enemyDrained = false;
                }
                if (GameCanvas.chance(BattleScreen2.enemyHitEffects[6])) {
                    // The mana drain is capped at the ally's current mana and then subtracted, so
                    // a drain of 40 against 25 mana takes 25 and leaves 0.
                    BattleScreen2.enemyMpDrain = GameCanvas.getTableValue(6, BattleScreen2.enemySkillParam);
                    if (BattleScreen2.enemyMpDrain > BattleScreen2.currentMp[BattleScreen2.allies[BattleScreen2.enemyTarget].kind]) {
                        BattleScreen2.enemyMpDrain = BattleScreen2.currentMp[BattleScreen2.allies[BattleScreen2.enemyTarget].kind];
                    }
                    BattleScreen2.currentMp[BattleScreen2.allies[BattleScreen2.enemyTarget].kind] -= BattleScreen2.enemyMpDrain;
                    BattleScreen2.enemyMpDrained = true;
                } else {
                    BattleScreen2.enemyMpDrained = false;
                }
                // The return keeps the miss line below from running after a landed hit.
                return;
            }
            // A miss marks dodged at the team of the ally at enemyTarget, the slot the enemies'
            // single-target popup step reads, and leaves every amount at 0.
            BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.enemyTarget].team] = true;
        }
    }
}
