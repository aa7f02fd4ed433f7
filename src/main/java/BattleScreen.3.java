/**
 * Battle-screen helpers. Everything applyBattleResult reads and writes is a static field of
 * BattleScreen2 or a call on GameCanvas, so each call changes the one shared battle state in
 * place.
 */
public final class BattleScreen {
    static String aboutText = "关于：\n版本号1.0\n";
    static String[] categoryNames = {"攻击", "法术", "防御", "物品", "商店"};

    /* 按技能类型与目标模式写入本次数值、状态，并生成上下两行弹出文字 */
    static void applyBattleResult(int s) {
        // skillType selects the effect, and battleMode selects the targets: 0 and 2 hit one
        // target, 1 and 3 a whole side. paused or battleActive selects which arrays receive the
        // values. paused is tested first, so when both are set only the paused branch runs, and
        // when neither is set most branches write nothing. Every index used below must stay below
        // 3, the length of the popup arrays.
        BattleScreen2.dodged[2] = BattleScreen2.dodged[1] = BattleScreen2.dodged[0] = false;
        // New arrays are allocated on each call rather than cleared. Anything still holding the
        // previous arrays keeps the previous text.
        BattleScreen2.popupTopText = new String[3];
        BattleScreen2.popupBottomText = new String[3];
        for (int i = 0; i < BattleScreen2.popupTopText.length; i++) {
            // Every entry starts as "" so the appends below build on empty text. Concatenating
            // onto null would put "null" in front of the label.
            BattleScreen2.popupTopText[i] = BattleScreen2.popupBottomText[i] = "";
        }

        // damageTaken, mpDamage, comboCounts and dataC are not cleared on entry. An entry that no
        // branch below writes keeps its earlier value, and the popup step at the end still prints
        // it.
        switch (BattleScreen2.skillType) {
            case 0:
                // Flat amounts, used as read. Paused writes damageTaken and mpDamage by slot
                // position. battleActive writes comboCounts and dataC under the team of the ally
                // at the same index.
                if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.paused) {
                        BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                    } else if (BattleScreen2.battleActive) {
                        BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.mpDamage[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.mpDamage[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    }
                }
                break;

            // Revive-and-restore. Neither paused nor battleActive is checked here, and only mode 0
            // (the ally at activeIndex) and mode 1 (every ally) are handled. The amounts are
            // written whether or not the target was dead.
            case 1:
                if (BattleScreen2.battleMode == 0) {
                    // dead is indexed by kind, not by slot, so allies that share a kind share one
                    // flag. Reviving one revives the flag for all of them.
                    if (BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.activeIndex].kind]) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = "复活";
                        // The portrait reference is dropped and a collection requested before the
                        // new frame image loads, so the old image's memory can be reclaimed before
                        // the new one is allocated.
                        BattleScreen2.allies[BattleScreen2.activeIndex].portrait = null;
                        System.gc();
                        // Only kinds 0 to 5 get a new frames[3]. Any other kind keeps its current
                        // frame but is still marked alive.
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
                        // This must be cleared before actorOrder is rebuilt below. Otherwise the
                        // revived ally would be missing from both the count and the list.
                        BattleScreen2.dead[BattleScreen2.allies[BattleScreen2.activeIndex].kind] = false;
                        int alive = 0;
                        // Layout of actorOrder: entry 0 holds the number of living allies, the
                        // entries from 1 on hold their slot indices in slot order, and the rest
                        // hold -1. Example: three allies with slot 1 dead gives {2, 0, 2, -1}. The
                        // array needs at least allies.length + 1 entries.
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            // Every entry after 0 is reset to -1 first. When fewer allies are
                            // alive than before, the slots no longer filled then don't keep stale
                            // indices.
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
                    BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                    BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                }
                if (BattleScreen2.battleMode == 1) {
                    // Each dead ally is revived in turn, and actorOrder is rebuilt after every
                    // revival. The last rebuild sees every flag already cleared, so the final
                    // order matches a single rebuild done after all revivals.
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
                        // Every ally receives the amounts, whether it was revived in this pass or
                        // was already alive.
                        BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.mpDamage[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                    }
                }
                break;

            // These amounts are ratios in units of 1/10000 of a base stat: maxHp or maxMp (indexed
            // by kind) for allies, health or attackBase for enemies. The multiply comes before the
            // divide so that ratios under 10000 don't truncate to zero. The product must fit the
            // arithmetic type before the division. Example: maxHp 800 and a ratio of 2500 give 800
            // * 2500 / 10000 = 200.
            case 2:
                if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.paused) {
                        BattleScreen2.damageTaken[BattleScreen2.activeIndex] = BattleScreen2.maxHp[BattleScreen2.allies[BattleScreen2.activeIndex].kind] * GameCanvas.readGridC(BattleScreen2.pendingCount, 4) / 10000;
                        BattleScreen2.mpDamage[BattleScreen2.activeIndex] = BattleScreen2.maxMp[BattleScreen2.allies[BattleScreen2.activeIndex].kind] * GameCanvas.readGridC(BattleScreen2.pendingCount, 5) / 10000;
                    } else if (BattleScreen2.battleActive) {
                        BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.enemies[BattleScreen2.selectedSkill].health * GameCanvas.readGridC(BattleScreen2.pendingCount, 4) / 10000;
                        BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.enemies[BattleScreen2.selectedSkill].attackBase * GameCanvas.readGridC(BattleScreen2.pendingCount, 5) / 10000;
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.damageTaken[i] = BattleScreen2.maxHp[BattleScreen2.allies[i].kind] * GameCanvas.readGridC(BattleScreen2.pendingCount, 4) / 10000;
                            BattleScreen2.mpDamage[i] = BattleScreen2.maxMp[BattleScreen2.allies[i].kind] * GameCanvas.readGridC(BattleScreen2.pendingCount, 5) / 10000;
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = BattleScreen2.enemies[i].health * GameCanvas.readGridC(BattleScreen2.pendingCount, 4) / 10000;
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = BattleScreen2.enemies[i].attackBase * GameCanvas.readGridC(BattleScreen2.pendingCount, 5) / 10000;
                        }
                    }
                }
                // In mode 3 the stat sources swap. Paused scales enemy health and attackBase into
                // damageTaken and mpDamage. battleActive scales ally maxHp and maxMp into
                // comboCounts and dataC.
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.damageTaken[i] = BattleScreen2.enemies[i].health * GameCanvas.readGridC(BattleScreen2.pendingCount, 4) / 10000;
                            BattleScreen2.mpDamage[i] = BattleScreen2.enemies[i].attackBase * GameCanvas.readGridC(BattleScreen2.pendingCount, 5) / 10000;
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = BattleScreen2.maxHp[BattleScreen2.allies[i].kind] * GameCanvas.readGridC(BattleScreen2.pendingCount, 4) / 10000;
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = BattleScreen2.maxMp[BattleScreen2.allies[i].kind] * GameCanvas.readGridC(BattleScreen2.pendingCount, 5) / 10000;
                        }
                    }
                }
                break;

            case 3:
            case 4:
            case 5:
                // slotA and slotB are the two status slots a type affects. Type 3 uses attackIndex
                // and defenseIndex, type 4 uses slot 0 and dodgeIndex, and type 5 uses
                // accuracyIndex and critIndex. Labels are picked by comparing the slot value with
                // the index fields, not by type. So if two index fields hold the same value, or if
                // attackIndex or accuracyIndex is 0, more than one label is appended for one slot.
                byte slotA = 0;
                byte slotB = 0;
                if (BattleScreen2.skillType == 3) {
                    slotA = BattleScreen2.attackIndex;
                    slotB = BattleScreen2.defenseIndex;
                }
                if (BattleScreen2.skillType == 4) {
                    slotA = 0;
                    slotB = BattleScreen2.dodgeIndex;
                }
                if (BattleScreen2.skillType == 5) {
                    slotA = BattleScreen2.accuracyIndex;
                    slotB = BattleScreen2.critIndex;
                }
                // The side a mode writes to depends on the flag. When paused, modes 0 and 1 write
                // itemGrid, itemCountGrid and itemIdGrid under the ally's team, and modes 2 and 3
                // write the enemyStatus arrays. When battleActive, the sides swap: modes 0 and 1
                // write the enemyStatus arrays, and modes 2 and 3 write the ally grids. Modes 0
                // and 1 append 提升 labels and store the amount as read. Modes 2 and 3 append 降低
                // labels and store it negated.
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.paused) {
                        // A slot is written only when its amount is above zero. A zero or negative
                        // amount leaves both that slot and the label text unchanged. Both slots
                        // land on the same target, so two labels can run together, such as
                        // 攻击提升防御提升.
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "攻击提升";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "速度提升";
                            }
                            if (slotA == BattleScreen2.accuracyIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "命中提升";
                            }
                            // Assignment, not accumulation: a second effect on the same slot
                            // replaces the first one's timer, value and amount instead of stacking
                            // with them.
                            BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][slotA] = 3;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][slotA] = 3;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][slotA] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        }
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "防御提升";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "闪避提升";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "暴击提升";
                            }
                            BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][slotB] = 3;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][slotB] = 3;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][slotB] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    } else if (BattleScreen2.battleActive) {
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "攻击提升";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "速度提升";
                            }
                            if (slotA == BattleScreen2.accuracyIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "命中提升";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][slotA] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][slotA] = 3;
                            BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][slotA] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        }
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "防御提升";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "闪避提升";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "暴击提升";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][slotB] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][slotB] = 3;
                            BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][slotB] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    }
                }
                if (BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.paused) {
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "攻击降低";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "速度降低";
                            }
                            if (slotA == BattleScreen2.accuracyIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "命中降低";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][slotA] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][slotA] = 3;
                            // The amount is negated so the stored param for a lowering effect is
                            // below zero. The guard above still tests the amount as read.
                            BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][slotA] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        }
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "防御降低";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "闪避降低";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "暴击降低";
                            }
                            BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][slotB] = 3;
                            BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][slotB] = 3;
                            BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][slotB] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    } else if (BattleScreen2.battleActive) {
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                            if (slotA == BattleScreen2.attackIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "攻击降低";
                            }
                            if (slotA == 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "速度降低";
                            }
                            if (slotA == BattleScreen2.accuracyIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "命中降低";
                            }
                            BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][slotA] = 3;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][slotA] = 3;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][slotA] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        }
                        if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
                            if (slotB == BattleScreen2.defenseIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "防御降低";
                            }
                            if (slotB == BattleScreen2.dodgeIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "闪避降低";
                            }
                            if (slotB == BattleScreen2.critIndex) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "暴击降低";
                            }
                            BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][slotB] = 3;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][slotB] = 3;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][slotB] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击提升";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "速度提升";
                                }
                                if (slotA == BattleScreen2.accuracyIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中提升";
                                }
                                BattleScreen2.itemGrid[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][slotA] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            }
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
                                if (slotB == BattleScreen2.defenseIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御提升";
                                }
                                if (slotB == BattleScreen2.dodgeIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避提升";
                                }
                                if (slotB == BattleScreen2.critIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "暴击提升";
                                }
                                BattleScreen2.itemGrid[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][slotB] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            }
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "攻击提升";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "速度提升";
                                }
                                if (slotA == BattleScreen2.accuracyIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "命中提升";
                                }
                                BattleScreen2.enemyStatusTimer[i][slotA] = 3;
                                BattleScreen2.enemyStatusValue[i][slotA] = 3;
                                BattleScreen2.enemyStatusParam[i][slotA] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            }
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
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
                                BattleScreen2.enemyStatusParam[i][slotB] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            }
                        }
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "攻击降低";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "速度降低";
                                }
                                if (slotA == BattleScreen2.accuracyIndex) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "命中降低";
                                }
                                BattleScreen2.enemyStatusTimer[i][slotA] = 3;
                                BattleScreen2.enemyStatusValue[i][slotA] = 3;
                                BattleScreen2.enemyStatusParam[i][slotA] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            }
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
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
                                BattleScreen2.enemyStatusParam[i][slotB] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            }
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 4) > 0) {
                                if (slotA == BattleScreen2.attackIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "攻击降低";
                                }
                                if (slotA == 0) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "速度降低";
                                }
                                if (slotA == BattleScreen2.accuracyIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "命中降低";
                                }
                                BattleScreen2.itemGrid[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][slotA] = 3;
                                BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][slotA] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            }
                            if (GameCanvas.readGridC(BattleScreen2.pendingCount, 5) > 0) {
                                if (slotB == BattleScreen2.defenseIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "防御降低";
                                }
                                if (slotB == BattleScreen2.dodgeIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "闪避降低";
                                }
                                if (slotB == BattleScreen2.critIndex) {
                                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "暴击降低";
                                }
                                BattleScreen2.itemGrid[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][slotB] = 3;
                                BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][slotB] = -GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            }
                        }
                    }
                }
                break;

            // Modes 0 and 1 cure: the target's buffIndex slot is zeroed in all three arrays, and
            // both amounts are applied. Modes 2 and 3 poison: timer 3, value 10, and the second
            // amount becomes the slot's param rather than MP damage. mpDamage or dataC therefore
            // keep whatever they held before this call, and that value still reaches the bottom
            // popup line.
            case 6:
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.paused) {
                        BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "解毒";
                        // This zeroes the same buffIndex slot that the poison branch below fills,
                        // so no timer, value or param survives the cure.
                        BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.buffIndex] = 0;
                        BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.buffIndex] = 0;
                        BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.buffIndex] = 0;
                    } else if (BattleScreen2.battleActive) {
                        BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "解毒";
                        BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.buffIndex] = 0;
                        BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.buffIndex] = 0;
                        BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.buffIndex] = 0;
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "解毒";
                            BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.mpDamage[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 0;
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "解毒";
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.buffIndex] = 0;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.buffIndex] = 0;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.buffIndex] = 0;
                        }
                    }
                }
                if (BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.paused) {
                        BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "中毒";
                        BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        // The poison overwrites whatever the buffIndex slot held, so a repeat
                        // application restarts the timer at 3 rather than extending it.
                        BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.buffIndex] = 3;
                        BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.buffIndex] = 10;
                        BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.buffIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                    } else if (BattleScreen2.battleActive) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "中毒";
                        BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.buffIndex] = 3;
                        BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.buffIndex] = 10;
                        BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.buffIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "中毒";
                            BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.buffIndex] = 3;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.buffIndex] = 10;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.buffIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "中毒";
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 3;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = 10;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.buffIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        }
                    }
                }
                break;

            // Modes 0 and 1 wake the target by zeroing its stunIndex slot and applying both
            // amounts. Modes 2 and 3 stun with timer 1, value 10 and param 0. That is a shorter
            // timer than the 3 used by every other status set in this method.
            case 7:
                if (BattleScreen2.battleMode == 0) {
                    if (BattleScreen2.paused) {
                        BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "清醒";
                        BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.activeIndex].team][BattleScreen2.stunIndex] = 0;
                    } else if (BattleScreen2.battleActive) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "清醒";
                        BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        BattleScreen2.enemyStatusTimer[BattleScreen2.selectedSkill][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.enemyStatusValue[BattleScreen2.selectedSkill][BattleScreen2.stunIndex] = 0;
                        BattleScreen2.enemyStatusParam[BattleScreen2.selectedSkill][BattleScreen2.stunIndex] = 0;
                    }
                }
                if (BattleScreen2.battleMode == 1) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "清醒";
                            BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.mpDamage[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "清醒";
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 0;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
                        }
                    }
                }
                if (BattleScreen2.battleMode == 2) {
                    if (BattleScreen2.paused) {
                        BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "眩晕";
                        BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        BattleScreen2.enemyStatusTimer[BattleScreen2.activeIndex][BattleScreen2.stunIndex] = 1;
                        BattleScreen2.enemyStatusValue[BattleScreen2.activeIndex][BattleScreen2.stunIndex] = 10;
                        BattleScreen2.enemyStatusParam[BattleScreen2.activeIndex][BattleScreen2.stunIndex] = 0;
                    } else if (BattleScreen2.battleActive) {
                        BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = BattleScreen2.popupTopText[BattleScreen2.selectedSkill] + "眩晕";
                        BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                        BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                        BattleScreen2.itemGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.stunIndex] = 1;
                        BattleScreen2.itemCountGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.stunIndex] = 10;
                        BattleScreen2.itemIdGrid[BattleScreen2.allies[BattleScreen2.selectedSkill].team][BattleScreen2.stunIndex] = 0;
                    }
                }
                if (BattleScreen2.battleMode == 3) {
                    if (BattleScreen2.paused) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "眩晕";
                            BattleScreen2.damageTaken[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.mpDamage[i] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            BattleScreen2.enemyStatusTimer[i][BattleScreen2.stunIndex] = 1;
                            BattleScreen2.enemyStatusValue[i][BattleScreen2.stunIndex] = 10;
                            BattleScreen2.enemyStatusParam[i][BattleScreen2.stunIndex] = 0;
                        }
                    } else if (BattleScreen2.battleActive) {
                        for (int i = 0; i < BattleScreen2.allies.length; i++) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "眩晕";
                            BattleScreen2.comboCounts[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                            BattleScreen2.dataC[BattleScreen2.allies[i].team] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                            BattleScreen2.itemGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 1;
                            BattleScreen2.itemCountGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 10;
                            BattleScreen2.itemIdGrid[BattleScreen2.allies[i].team][BattleScreen2.stunIndex] = 0;
                        }
                    }
                }
                break;

            // Only mode 9 while paused writes amounts here. Skill types with no case (8, 9, or
            // above 10) write nothing and go straight to the popup step.
            case 10:
                if (BattleScreen2.battleMode == 9 && BattleScreen2.paused) {
                    BattleScreen2.damageTaken[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 4);
                    BattleScreen2.mpDamage[BattleScreen2.activeIndex] = GameCanvas.readGridC(BattleScreen2.pendingCount, 5);
                }
                break;
        }

        // Mode 9's amounts are formatted here because the popup step below adds nothing for any
        // mode other than 0 to 4. A zero amount adds no text.
        if (BattleScreen2.skillType == 10 && BattleScreen2.battleMode == 9) {
            if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] > 0) {
                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "-" + BattleScreen2.damageTaken[BattleScreen2.activeIndex];
            } else if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] < 0) {
                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "" + BattleScreen2.damageTaken[BattleScreen2.activeIndex];
            }
            if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] > 0) {
                BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "-" + BattleScreen2.mpDamage[BattleScreen2.activeIndex];
            } else if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] < 0) {
                BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "" + BattleScreen2.mpDamage[BattleScreen2.activeIndex];
            }
        }

        if (!(BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 1 || BattleScreen2.battleMode == 4)) {
            if (BattleScreen2.battleMode == 2 || BattleScreen2.battleMode == 3) {
                // When paused, modes 2 and 3 show amounts inverted. A damageTaken of 45 reads
                // "-45" and one of -20 reads "+20"; mpDamage follows the same rule on the bottom
                // line. Zero adds no text. The amount is appended after any status label already
                // in the string, giving text such as 攻击降低-45.
                if (BattleScreen2.paused) {
                    if (BattleScreen2.battleMode == 2) {
                        // A miss assigns the whole top line rather than appending to it. Any
                        // status label built above is dropped, and no amount is shown.
                        if (BattleScreen2.dodged[BattleScreen2.activeIndex]) {
                            BattleScreen2.popupTopText[BattleScreen2.activeIndex] = "未命中";
                        } else {
                            if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] > 0) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "-" + BattleScreen2.damageTaken[BattleScreen2.activeIndex];
                            } else if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] < 0) {
                                BattleScreen2.popupTopText[BattleScreen2.activeIndex] = BattleScreen2.popupTopText[BattleScreen2.activeIndex] + "+" + (-BattleScreen2.damageTaken[BattleScreen2.activeIndex]);
                            }
                            if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] > 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "-" + BattleScreen2.mpDamage[BattleScreen2.activeIndex];
                            } else if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] < 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.activeIndex] = BattleScreen2.popupBottomText[BattleScreen2.activeIndex] + "+" + (-BattleScreen2.mpDamage[BattleScreen2.activeIndex]);
                            }
                        }
                    }
                    if (BattleScreen2.battleMode == 3) {
                        for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                            if (BattleScreen2.dodged[i]) {
                                BattleScreen2.popupTopText[i] = "未命中";
                            } else {
                                if (BattleScreen2.damageTaken[i] > 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "-" + BattleScreen2.damageTaken[i];
                                } else if (BattleScreen2.damageTaken[i] < 0) {
                                    BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "+" + (-BattleScreen2.damageTaken[i]);
                                }
                                if (BattleScreen2.mpDamage[i] > 0) {
                                    BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "-" + BattleScreen2.mpDamage[i];
                                } else if (BattleScreen2.mpDamage[i] < 0) {
                                    BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "+" + (-BattleScreen2.mpDamage[i]);
                                }
                            }
                        }
                    }
                } else if (BattleScreen2.battleActive) {
                    if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 4) {
                        if (BattleScreen2.dodged[BattleScreen2.selectedSkill]) {
                            BattleScreen2.popupTopText[BattleScreen2.selectedSkill] = "未命中";
                            return;
                        }
                        if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                        } else if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
                            BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                        }
                        if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
                            BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                            return;
                        } else if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
                            BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                            return;
                        } else {
                            return;
                        }
                    }
                    // When battleActive, modes 2 and 3 also keep the stored sign on comboCounts
                    // and dataC: 45 reads "+45" and -20 reads "-20". This is the opposite of the
                    // paused display just above.
                    for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                        if (BattleScreen2.dodged[i]) {
                            BattleScreen2.popupTopText[i] = "未命中";
                        } else {
                            if (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] > 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.comboCounts[BattleScreen2.allies[i].team];
                            } else if (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] < 0) {
                                BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "" + BattleScreen2.comboCounts[BattleScreen2.allies[i].team];
                            }
                            if (BattleScreen2.dataC[BattleScreen2.allies[i].team] > 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.dataC[BattleScreen2.allies[i].team];
                            } else if (BattleScreen2.dataC[BattleScreen2.allies[i].team] < 0) {
                                BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "" + BattleScreen2.dataC[BattleScreen2.allies[i].team];
                            }
                        }
                    }
                }
            }
        } else if (BattleScreen2.paused) {
            // Modes 0, 1 and 4 keep the stored sign. A damageTaken of 45 reads "+45", and -20
            // reads "-20" because the number carries its own minus. Zero adds no text. The same
            // rule applies to the comboCounts and dataC branch further down.
            if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 4) {
                if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.activeIndex].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = "未命中";
                    return;
                }
                if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] > 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "+" + BattleScreen2.damageTaken[BattleScreen2.activeIndex];
                } else if (BattleScreen2.damageTaken[BattleScreen2.activeIndex] < 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "" + BattleScreen2.damageTaken[BattleScreen2.activeIndex];
                }
                if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] > 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "+" + BattleScreen2.mpDamage[BattleScreen2.activeIndex];
                    return;
                } else if (BattleScreen2.mpDamage[BattleScreen2.activeIndex] < 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.activeIndex].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.activeIndex].team] + "" + BattleScreen2.mpDamage[BattleScreen2.activeIndex];
                    return;
                } else {
                    return;
                }
            }
            for (int i = 0; i < BattleScreen2.allies.length; i++) {
                if (BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "未命中";
                } else {
                    if (BattleScreen2.damageTaken[i] > 0) {
                        BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "+" + BattleScreen2.damageTaken[i];
                    } else if (BattleScreen2.damageTaken[i] < 0) {
                        BattleScreen2.popupTopText[i] = BattleScreen2.popupTopText[i] + "" + BattleScreen2.damageTaken[i];
                    }
                    if (BattleScreen2.mpDamage[i] > 0) {
                        BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "+" + BattleScreen2.mpDamage[i];
                    } else if (BattleScreen2.mpDamage[i] < 0) {
                        BattleScreen2.popupBottomText[i] = BattleScreen2.popupBottomText[i] + "" + BattleScreen2.mpDamage[i];
                    }
                }
            }
        } else if (BattleScreen2.battleActive) {
            if (BattleScreen2.battleMode == 0 || BattleScreen2.battleMode == 4) {
                if (BattleScreen2.dodged[BattleScreen2.allies[BattleScreen2.selectedSkill].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = "未命中";
                    return;
                }
                if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                } else if (BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupTopText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "" + BattleScreen2.comboCounts[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                }
                if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] > 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "+" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                    return;
                } else if (BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team] < 0) {
                    BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[BattleScreen2.selectedSkill].team] + "" + BattleScreen2.dataC[BattleScreen2.allies[BattleScreen2.selectedSkill].team];
                    return;
                } else {
                    return;
                }
            }
            for (int i = 0; i < BattleScreen2.enemies.length; i++) {
                if (BattleScreen2.dodged[BattleScreen2.allies[i].team]) {
                    BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = "未命中";
                } else {
                    if (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] > 0) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.comboCounts[BattleScreen2.allies[i].team];
                    } else if (BattleScreen2.comboCounts[BattleScreen2.allies[i].team] < 0) {
                        BattleScreen2.popupTopText[BattleScreen2.allies[i].team] = BattleScreen2.popupTopText[BattleScreen2.allies[i].team] + "" + BattleScreen2.comboCounts[BattleScreen2.allies[i].team];
                    }
                    if (BattleScreen2.dataC[BattleScreen2.allies[i].team] > 0) {
                        BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "+" + BattleScreen2.dataC[BattleScreen2.allies[i].team];
                    } else if (BattleScreen2.dataC[BattleScreen2.allies[i].team] < 0) {
                        BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] = BattleScreen2.popupBottomText[BattleScreen2.allies[i].team] + "" + BattleScreen2.dataC[BattleScreen2.allies[i].team];
                    }
                }
            }
        }
    }
}
