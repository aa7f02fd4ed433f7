public final class BattleScreen {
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
        
    static String aboutText = "关于：\n"
                            +"版本号1.0\n";
    static String[] heroNames = {"陈江流", "孙悟空", "观世音"};
    static String[] categoryNames = {"攻击", "法术", "防御", "物品", "商店"};
    static final String[] ingameMenuOptions = {"返回游戏", "继续上次", "游戏设置", "游戏帮助", "返回主菜单"};
    static final String[] saveMenuOptions = {"返回游戏", "保存游戏", "继续上次", "游戏设置", "游戏帮助", "退出游戏"};
    static final String[] archiveSlots = {"存档一", "存档二", "存档三", "存档四", "存档五"};
    static final String[] yesNoOptions = {"是", "否"};
    static final String[] itemActions = {"使用", "丢弃", "返回"};
    static final String[] gemActions = {"镶嵌", "丢弃", "返回"};
    static final String[] discardActions = {"丢弃", "返回"};
    static final String[] useActions = {"使用", "返回"};
    static final String[] shopItemNames = {"换取6666金币", "双倍经验", "四倍金钱", "四倍掉宝", "全员升级", "学习开锁术", "无穷内力", "开启随时存档"};
    /**
     * Eight entries in the same order as shopItemNames; keep both arrays aligned when editing
     * either.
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
    static final String[] emptyList;

    // 商店物品价格
    static final String[] itemPrices;

    static final int[] levelThresholds;

    static final int[] heroSkillCount;

    static {
        String[] unusedPair = {"", ""};
        emptyList = new String[]{""};
        // Each entry holds the name and price in one display string; the price is not kept as a
        // separate number.
        itemPrices = new String[]{
            "金疮药    400", "龟苓膏    700", "清心散    500",
            "丁香液    800", "活人参  1000", "幽灵草    1000", 
            "小替身    150"
        };
        levelThresholds = new int[]{15, 16, 17, 18, 19, 20, 21};
        String[] unusedCounts = {"4 ", "4", "4"};
        // Three entries, one for each name in heroNames.
        heroSkillCount = new int[]{7, 7, 7};
    }

    /**
     * Fills BattleScreen2.currentMap with the effect text for row skillIndex of grid C. Column 4
     * gives the life amount and column 5 the mana amount.
     */
    static void buildEffectText(int skillIndex) {
        // Later reads use pendingCount rather than the parameter, so it must be set before any of
        // them.
        BattleScreen2.pendingCount = skillIndex;

        BattleScreen2.battleMode = GameCanvas.readGridC(skillIndex, 1);
        BattleScreen2.skillType = GameCanvas.readGridC(skillIndex, 2);

        int unusedIndex = 0;

        // Reset first, so types 3, 4 and 5 and any unlisted type leave an empty string.
        BattleScreen2.currentMap = "";

        switch (BattleScreen2.skillType) {
            case 0: {
                int hpAmount;
                // Amounts of zero or less add nothing, and the two parts are joined with no
                // separator, so 50 and 30 give "回复命：50回复法：30".
                if ((hpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 4)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 5)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复法：" + mpAmount;
                }

                return;
            }
            case 1: {
                // With neither amount positive the text stays "复活 " with its trailing space, since
                // this case does not trim.
                BattleScreen2.currentMap = BattleScreen2.currentMap + "复活 ";

                int hpAmount;
                if ((hpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 4)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 5)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复法：" + mpAmount;
                }

                return;
            }
            case 2: {
                int hpAmount;
                if ((hpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 4)) > 0) {
                    // Type 2 shows both amounts as percentages, formatted by formatFixed with one
                    // place.
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复命：" + BattleScreen2.formatFixed(hpAmount, 1) + "%";
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 5)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复法：" + BattleScreen2.formatFixed(mpAmount, 1) + "%";
                }

                return;
            }
            case 3:
            case 4:
            case 5:
                return;
            case 6: {
                BattleScreen2.currentMap = BattleScreen2.currentMap + "解毒 ";
                int hpAmount;
                if ((hpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 4)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 5)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复法：" + mpAmount;
                }

                BattleScreen2.currentMap = BattleScreen2.currentMap.trim();
                return;
            }
            case 7: {
                BattleScreen2.currentMap = BattleScreen2.currentMap + "清醒 ";
                int hpAmount;
                if ((hpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 4)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复命：" + hpAmount;
                }

                int mpAmount;
                if ((mpAmount = GameCanvas.readGridC(BattleScreen2.pendingCount, 5)) > 0) {
                    BattleScreen2.currentMap = BattleScreen2.currentMap + "回复法：" + mpAmount;
                }

                BattleScreen2.currentMap = BattleScreen2.currentMap.trim();
                return;
            }
            case 10: {
                // Unlike the healing cases, this amount is shown whatever its value, zero
                // included.
                int damage = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                BattleScreen2.currentMap = BattleScreen2.currentMap + "命：-" + damage;
                BattleScreen2.currentMap = BattleScreen2.currentMap.trim();
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Clamps into 0..20: -3 gives 0, 25 gives 20, and 7 stays 7.
     */
    static int clampLevel(int level) {
        if (level < 0) {
            return 0;
        } else {
            return level > 20 ? 20 : level;
        }
    }
}
