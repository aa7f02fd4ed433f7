public final class BattleScreen {
    /** 关于文本内容 */
    static String aboutText = "关于：\n版本号1.0\n";
    /** 游戏内菜单选项 */
    static final String[] ingameMenuOptions = { "返回游戏", "继续上次", "游戏设置", "游戏帮助", "返回主菜单" };

    /**
     * 执行一回合战斗逻辑
     *
     * @param searchType 攻击方（0 = 玩家攻击，1 = 敌人攻击）
     */
    static void takeTurn(int searchType) {
        // Clear every per-turn result for slots 0 to 2 so that nothing from the last turn shows
        // through. These arrays must hold at least three entries.
        GameData.criticalHit = false;
        GameData.dodged[2] = GameData.dodged[1] = GameData.dodged[0] = false;
        GameData.damageTaken[2] = GameData.damageTaken[1] = GameData.damageTaken[0] = 0;
        GameData.comboCounts[2] = GameData.comboCounts[1] = GameData.comboCounts[0] = 0;
        GameData.dataC[2] = GameData.dataC[1] = GameData.dataC[0] = 0;
        GameData.mpDamage[2] = GameData.mpDamage[1] = GameData.mpDamage[0] = 0;
        // Any searchType other than 0 or 1 leaves the results cleared and does nothing else.
        if (searchType == 0) {
            for (int i = 0; i < GameData.enemies.length; i++) {
                // menuOffsetX[i] is used here as each enemy's effective defense, which is its
                // resistance plus its status modifier.
                GameData.menuOffsetX[i] = GameData.enemies[i].resistance + GameData.enemyStatusParam[i][GameData.defenseIndex];
            }
            // The hit value is scaled by the share of 10000 that the target's evasion leaves
            // uncovered. For example, hit 9000 against evasion 2000 gives 9000 * 8000 / 10000 =
            // 7200.
            if (GameCanvas.chance((GameData.attackStat[GameData.allies[GameData.activeSlots[0]].kind] + GameData.itemIdGrid[GameData.allies[GameData.activeSlots[0]].team][GameData.hitIndex]) * (10000 - (GameData.enemies[GameData.activeIndex].evasion + GameData.enemyStatusParam[GameData.activeIndex][GameData.evasionIndex])) / 10000)) {
                GameData.cursor = GameData.attack[GameData.allies[GameData.activeSlots[0]].kind] + GameData.itemIdGrid[GameData.allies[GameData.activeSlots[0]].team][GameData.attackIndex];
                if (GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][4])) {
                    // This ignores the target's defense for this hit only. menuOffsetX is rebuilt
                    // at the start of every player turn.
                    GameData.menuOffsetX[GameData.activeIndex] = 0;
                }
                if (GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][5])) {
                    GameData.cursor *= GameCanvas.computeTableValue(5, -1);
                }
                GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][1]);
                if (GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][0])) {
                    GameData.enemyStatusTimer[GameData.activeIndex][GameData.buffIndex] = 5;
                    GameData.enemyStatusValue[GameData.activeIndex][GameData.buffIndex] = 5;
                    // The stored status value is a quarter of the raw attack, from the shift by 2.
                    GameData.enemyStatusParam[GameData.activeIndex][GameData.buffIndex] = GameData.cursor >> 2;
                }
                GameData.damageTaken[GameData.activeIndex] = GameData.cursor - GameData.menuOffsetX[GameData.activeIndex];
                if (GameData.damageTaken[GameData.activeIndex] <= 0) {
                    // The floor comes before the critical doubling, so a critical hit deals at
                    // least 2 to 4.
                    GameData.damageTaken[GameData.activeIndex] = Math.abs(GameCanvas.random.nextInt() % 2) + 1;
                }
                if (GameCanvas.chance(GameData.agility2[GameData.allies[GameData.activeSlots[0]].kind] + GameData.itemIdGrid[GameData.allies[GameData.activeSlots[0]].team][GameData.critIndex])) {
                    GameData.criticalHit = true;
                    // Doubles the damage.
                    GameData.damageTaken[GameData.activeIndex] <<= 1;
                }
                if (GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][3])) {
                    GameData.damageTaken[GameData.activeIndex] /= GameCanvas.computeTableValue(3, -1);
                    // The same damage is copied to all three slots, and the battle is flagged as
                    // over.
                    GameData.damageTaken[2] = GameData.damageTaken[1] = GameData.damageTaken[0] = GameData.damageTaken[GameData.activeIndex];
                    GameData.battleOver = true;
                    GameData.hasHelmet = true;
                } else {
                    GameData.hasHelmet = false;
                }
                if (GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][2])) {
                    GameData.bonusA = GameData.damageTaken[GameData.activeIndex] / GameCanvas.computeTableValue(2, -1);
                    GameData.hasWeapon = true;
                } else {
                    GameData.hasWeapon = false;
                }
                if (GameCanvas.chance(GameData.allySkillEffects[GameData.allies[GameData.activeSlots[0]].team][6])) {
                    GameData.bonusB = GameCanvas.computeTableValue(6, -1);
                    // Clamp so the enemy's attack stat drops at most to zero.
                    if (GameData.bonusB > GameData.enemies[GameData.activeIndex].attack) {
                        GameData.bonusB = GameData.enemies[GameData.activeIndex].attack;
                    }
                    GameData.enemies[GameData.activeIndex].attack -= GameData.bonusB;
                    GameData.hasArmor = true;
                } else {
                    GameData.hasArmor = false;
                }
            } else {
                // On a miss, only the active target is marked as dodged. Its damage stays 0.
                GameData.dodged[GameData.activeIndex] = true;
            }
        } else if (searchType == 1) {
            for (int i = 0; i < GameData.allies.length; i++) {
                // Effective defense is rebuilt for every ally. The item defense bonus applies only
                // while that ally's count in itemGrid is above zero.
                GameData.dataA[GameData.allies[i].team] = GameData.defense[GameData.allies[i].kind];
                if (GameData.itemGrid[GameData.allies[i].team][GameData.defenseIndex] > 0) {
                    GameData.dataA[GameData.allies[i].team] += GameData.itemIdGrid[GameData.allies[i].team][GameData.defenseIndex];
                }
            }
            if (GameCanvas.chance((GameData.enemies[GameData.allyTurnIndex[0]].speed + GameData.enemyStatusParam[GameData.allyTurnIndex[0]][GameData.hitIndex]) * (10000 - (GameData.attackStat2[GameData.allies[GameData.selectedSkill].kind] + GameData.itemIdGrid[GameData.allies[GameData.selectedSkill].team][GameData.evasionIndex])) / 10000)) {
                GameData.cursorD = GameData.enemies[GameData.allyTurnIndex[0]].magic + GameData.enemyStatusParam[GameData.allyTurnIndex[0]][GameData.attackIndex];
                if (GameCanvas.chance(GameData.skillEffects[4])) {
                    // The target's defense counts as zero for this hit.
                    GameData.dataA[GameData.allies[GameData.selectedSkill].team] = 0;
                }
                if (GameCanvas.chance(GameData.skillEffects[5])) {
                    GameData.cursorD <<= 1;
                }
                GameCanvas.chance(GameData.skillEffects[1]);
                GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] = GameData.cursorD - GameData.dataA[GameData.allies[GameData.selectedSkill].team];
                if (GameData.battleFlags[GameData.allies[GameData.selectedSkill].team]) {
                    // Integer halving applies before the critical doubling and before the floor.
                    GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] = GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] / 2;
                }
                if (GameCanvas.chance(GameData.enemies[GameData.allyTurnIndex[0]].critChance + GameData.enemyStatusParam[GameData.allyTurnIndex[0]][GameData.critIndex])) {
                    GameData.criticalHit = true;
                    GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] <<= 1;
                }
                // Unlike the player side, this floor comes after the critical doubling, so the 1
                // to 10 range holds even on a critical hit.
                if (GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] <= 0) {
                    GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] = Math.abs(GameCanvas.random.nextInt() % 10) + 1;
                }
                if (GameCanvas.chance(GameData.skillEffects[0])) {
                    GameData.itemGrid[GameData.allies[GameData.selectedSkill].team][GameData.buffIndex] = 5;
                    GameData.itemCountGrid[GameData.allies[GameData.selectedSkill].team][GameData.buffIndex] = 5;
                    // The stored buff value is a quarter of the enemy's attack value.
                    GameData.itemIdGrid[GameData.allies[GameData.selectedSkill].team][GameData.buffIndex] = GameData.cursorD >> 2;
                }
                if (GameCanvas.chance(GameData.skillEffects[3])) {
                    GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] /= GameCanvas.computeEnemyTableValue(3, GameData.enemySkillParam);
                    // The same damage is copied to all three ally slots.
                    GameData.comboCounts[0] = GameData.comboCounts[GameData.allies[GameData.selectedSkill].team];
                    GameData.comboCounts[1] = GameData.comboCounts[0];
                    GameData.comboCounts[2] = GameData.comboCounts[1];
                    GameData.battleOver = true;
                    GameData.hasRing = true;
                } else {
                    GameData.hasRing = false;
                }
                if (GameCanvas.chance(GameData.skillEffects[2])) {
                    GameData.bonusC = GameData.comboCounts[GameData.allies[GameData.selectedSkill].team] / GameCanvas.computeEnemyTableValue(2, GameData.enemySkillParam);
                    GameData.enemySkipFirst = true;
                } else {
                    GameData.enemySkipFirst = false;
                }
                if (GameCanvas.chance(GameData.skillEffects[6])) {
                    GameData.bonusD = GameCanvas.computeEnemyTableValue(6, GameData.enemySkillParam);
                    // Clamp so MP never goes below zero from this drain.
                    if (GameData.bonusD > GameData.currentMp[GameData.allies[GameData.selectedSkill].kind]) {
                        GameData.bonusD = GameData.currentMp[GameData.allies[GameData.selectedSkill].kind];
                    }
                    GameData.currentMp[GameData.allies[GameData.selectedSkill].kind] -= GameData.bonusD;
                    GameData.enemySkipSecond = true;
                } else {
                    GameData.enemySkipSecond = false;
                }
                // A landed hit returns here, so the dodge flag below is only set on a miss.
                return;
            }
            GameData.dodged[GameData.allies[GameData.selectedSkill].team] = true;
        }
    }
}
