/*
 * Builds a battle unit from its record in GameCanvas.unitTable: base stats plus per-level bonuses
 * times level, hit-effect chances from a bit mask, and shadow and sprite geometry. Kinds 0 to 5
 * load separate frame images and set loaded unless loading throws, while higher kinds cut frames
 * from one cached sheet. The loaded flag then picks the branch in every placement, slide and paint
 * method. placeInSlot sets the screen anchor, paint advances counters, decays the shake and draws
 * shadow, body or fallen pose and badge each frame, and setSlide with updateSlide supplies
 * paintSlid's offset.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CombatUnit {
	int team;
	String name;
	int kind;
	private int readPos;
	int maxHealth;
	int health;
	private int healthBonus;
	int attack;
	int attackBase;
	private int attackBonus;
	int defense;
	private int defenseBonus;
	int initiative = 1000;
	int hitChance;
	private int hitBonus;
	int evasion;
	private int evasionBonus;
	int critChance;
	private int critBonus;
	int skill;
	int skillChance;
	int range;
	int healAmount;
	int manaRegen;
	int dodgeRate;
	int[] hitEffects = new int[7];
	int armor;
	private int armorBonus;
	int shield;
	private int shieldBonus;
	int magic;
	private int magicBonus;
	int resistance;
	private int resistBonus;
	int width;
	int height;
	int luck;
	private int level = 10;
	String imagePath;
	private Image sprite;
	Image[] frames;
	int anchorX;
	int anchorY;
	private int shadowWidth;
	private int shadowHeight;
	private int spriteColumns;
	String imageSuffix;
	public boolean hasBadge = false;
	private int frameTick;
	private int animFrame;
	/**
	 * Horizontal jitter added to every draw; paint flips its sign on odd values and lowers its
	 * size by one each frame.
	 */
	private int shakeOffset;
	private boolean loaded = false;
	int screenX = 0;
	int screenY = 0;
	private int badgeOffsetX = 8;
	private int badgeOffsetY = 10;
	/**
	 * Offsets added to the base point chosen in placeInSlot; the three slots stack vertically at
	 * -30, 0 and +30.
	 */
	private int[] slotOffsetX = {5, -7, -10};
	private int[] slotOffsetY;{
		slotOffsetY=new int[3];
		slotOffsetY[0]=-30;
		slotOffsetY[1]=0;
		slotOffsetY[2]=30;
	}
	
	boolean dead;
	private int badgeTick;
	public boolean selected;
	public int state = 0;
	public Image portrait;
	public boolean active;
	boolean dying = false;
	int deathTimer = 0;
	static Image weaponIcon;
	private boolean moving;
	boolean shrunk = false;
	private int shrinkStep = 0;
	private int slideX = 0;
	private int slideY = 0;
	private int slideScaleX = 0;
	private int slideScaleY = 0;

	public CombatUnit(int kind, int team, int level) {
		this.kind = kind;
		this.team = team;
		this.name = GameCanvas.unitNames[this.kind];
		this.level = level;
		// Records start 2 bytes in and are unitRecordSize bytes apart; every read below advances the
		// position in this fixed order.
		this.readPos = 2 + this.kind*GameCanvas.unitRecordSize;
		// The first record value is read only to move past it; it is printed to standard output.
		System.out.print(this.readShort()+"");
		this.health = this.readShort();
		this.maxHealth = this.health;
		this.healthBonus = this.readShort();
		this.attackBase = this.readShort();
		this.attack = this.attackBase;
		this.attackBonus = this.readShort();
		this.defense = this.readShort();
		this.defenseBonus = this.readShort();
		this.hitChance = this.readShort();
		this.hitBonus = this.readShort();
		this.evasion = this.readShort();
		this.evasionBonus = this.readShort();
		this.critChance = this.readShort();
		this.critBonus = this.readShort();
		this.magic = this.readShort();
		this.magicBonus = this.readShort();
		this.resistance = this.readShort();
		this.resistBonus = this.readShort();
		this.skill = this.readShort();
		this.skillChance = this.readShort();
		this.range = this.readShort();
		this.healAmount = this.readShort();
		this.manaRegen = this.readShort();
		this.dodgeRate = this.readShort();
		int mask;
		// A mask of zero leaves every hit effect at 0.
		if((mask = this.readShort()) > 0) {
			for(int bit = 0; bit < this.hitEffects.length; ++bit) {
				// Each of the seven low mask bits gives one hit effect a level-dependent chance:
				// level 25 gives (2+10)*1000 = 12000.
				this.hitEffects[bit] = (mask & 255 & 1 << bit) == 1 << bit?(this.level / 10 + 10) * 1000:0;
			}
		}

		this.armor = this.readShort();
		this.armorBonus = this.readShort();
		this.shield = this.readShort();
		this.shieldBonus = this.readShort();
		this.width = this.readShort();
		this.height = this.readShort();
		this.anchorX = this.readShort();
		this.anchorY = this.readShort();
		this.shadowWidth = this.readShort();
		this.shadowHeight = this.readShort();
		this.luck = this.readShort();
		this.imagePath = new StringBuffer().append("/").append(GameCanvas.unitImages[this.kind]).toString();
		// Level scaling runs after the whole record is read: each stat becomes base + bonus *
		// level, so attack 20 with bonus 3 at level 10 is 50, and attackBase and health take the
		// scaled values.
		this.maxHealth += this.healthBonus * this.level;
		this.health = this.maxHealth;
		this.attack += this.attackBonus * this.level;
		this.attackBase = this.attack;
		this.defense += this.defenseBonus * this.level;
		this.hitChance += this.hitBonus * this.level;
		this.evasion += this.evasionBonus * this.level;
		this.critChance += this.critBonus * this.level;
		this.magic += this.magicBonus * this.level;
		this.resistance += this.resistBonus * this.level;
		this.armor += this.armorBonus * this.level;
		this.shield += this.shieldBonus * this.level;
		// Kinds above 5 use one cached sheet and leave loaded false; kinds 0 to 5 fill frames
		// slots 0, 2 and 3 from separate images and leave slot 1 null.
		if(this.kind > 5) {
			this.sprite = BattleScreen2.loadCachedImage(this.imagePath);
			// The column count is the sheet width divided by the unit width field, which must not be
			// zero.
			this.spriteColumns = this.sprite.getWidth() / this.width;
		} else {
			this.frames = new Image[4];

			try {
				switch(this.kind) {
				case 0:
					this.frames[0] = GameCanvas.loadImage("/zd1.png");
					this.frames[2] = GameCanvas.loadImage("/zd3.png");
					this.frames[3] = GameCanvas.loadImage("/zd4.png");
					break;
				case 1:
					this.frames[0] = GameCanvas.loadImage("/zd5.png");
					this.frames[2] = GameCanvas.loadImage("/zd7.png");
					this.frames[3] = GameCanvas.loadImage("/zd8.png");
					break;
				case 2:
					this.frames[0] = GameCanvas.loadImage("/zd9.png");
					this.frames[2] = GameCanvas.loadImage("/zd11.png");
					this.frames[3] = GameCanvas.loadImage("/zd12.png");
					break;
				case 3:
					this.frames[0] = GameCanvas.loadImage("/zd13.png");
					this.frames[2] = GameCanvas.loadImage("/zd15.png");
					this.frames[3] = GameCanvas.loadImage("/zd16.png");
					break;
				case 4:
					this.frames[0] = GameCanvas.loadImage("/zd17.png");
					this.frames[2] = GameCanvas.loadImage("/zd19.png");
					this.frames[3] = GameCanvas.loadImage("/zd20.png");
					break;
				case 5:
					this.frames[0] = GameCanvas.loadImage("/zd21.png");
					this.frames[2] = GameCanvas.loadImage("/zd23.png");
					this.frames[3] = GameCanvas.loadImage("/zd24.png");
				}

				this.loaded = true;
			} catch (Exception e) {
				// Any exception while loading ends construction here with loaded still false.
				return;
			}
		}

	}

	/**
	 * Loaded units stand near (165, 190) and sheet units near (20, 180), moved by the slot's
	 * offsets; slot must be 0..2 to index the offset arrays. Kind 1 always takes slot 2's spot
	 * raised 10 pixels, which is (155, 210).
	 */
	public final void placeInSlot(int slot) {
		this.moving = false;
		if(this.loaded) {
			this.screenX = 165 + this.slotOffsetX[slot];
			this.screenY = 190 + this.slotOffsetY[slot];
			if(this.kind == 1) {
				this.screenX = 165 + this.slotOffsetX[2];
				this.screenY = 190 + this.slotOffsetY[2] - 10;
			}
		} else {
			this.screenX = 20 + this.slotOffsetX[slot];
			this.screenY =180+ this.slotOffsetY[slot];
		}

	}

	public final void paint(Graphics g) {
		// frameTick counts paints and wraps after 10000; animFrame advances every third paint and
		// wraps after 1000.
		if(this.frameTick > 10000) {
			this.frameTick = 0;
		}

		++this.frameTick;
		if(this.animFrame > 1000) {
			this.animFrame = 0;
		}

		if(this.frameTick % 3 == 0) {
			++this.animFrame;
		}
		
			g.setColor(0);

		// Odd offsets flip sign before drawing, and the end of paint restores the size and lowers
		// it by one, so the shake alternates sides while dying out.
		if(this.shakeOffset % 2 == 1) {
			this.shakeOffset = -this.shakeOffset;
		}

		if(this.loaded) {
			this.paintShadow(g);
			// A dead unit shows its fallen overlay; a dying one draws frames[3] only while
			// AppHolder.gameCanvas.price is 0 and draws no body otherwise.
			if(this.dead) {
				this.paintOverlay(g);
			} else if(this.dying) {
				if(AppHolder.gameCanvas.price==0) {
				if(this.loaded) {
					GameCanvas.drawImage(g, this.frames[3], this.screenX - this.anchorX + this.shakeOffset, this.screenY - this.frames[3].getHeight() + this.anchorY);
				} else {
					this.paintBody(g);

				}
				}
			} else {
				this.paintBody(g);
			}

			this.paintBadge(g);
		} else {
			this.paintShadow(g);
			// Sheet units with maxHealth at or below zero are clipped shorter by a fifth of their
			// height per paint: height 50 clips to 50, 40, 30, 20, 10 and 0 over six paints, and
			// the last one sets shrunk.
			if(!this.shrunk && this.maxHealth <= 0) {
				
				// shrink the visible area step by step
				g.setClip(this.screenX + this.shakeOffset + this.anchorX, this.screenY - this.height + this.anchorY, this.width, this.height - this.shrinkStep * (this.height / 5));
				if(this.shrinkStep < 5) {
					++this.shrinkStep;
				} else {
					this.shrunk = true;
				}
			}

			this.paintBody(g);
			// Restores the full-screen clip so later drawing isn't cut by the shrink clip.
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}

		if(Math.abs(this.shakeOffset) > 0) {
			this.shakeOffset = Math.abs(this.shakeOffset);
			--this.shakeOffset;
		}

	}

	// offsets for the slide animation
	public final void setSlide(int x, int y) {
		this.slideScaleX = x;
		this.slideScaleY = y;
	}

	/**
	 * The offset is zero at step 2 and grows linearly: with slideScaleX 40, step 6 gives
	 * (6-2)*40/4 = 40 for loaded units; sheet units divide by 3 and never move vertically.
	 */
	public final void updateSlide(int slideStep) {
		int divisor = 4;
		if(this.loaded) {
			this.slideX = (slideStep - 2) * this.slideScaleX / divisor;
			this.slideY = (slideStep - 2) * this.slideScaleY / divisor;
		} else {
			this.slideX = (slideStep - 2) * this.slideScaleX / 3;
			this.slideY = 0;
		}
	}

	/**
	 * Loaded units shift left and up by the slide offset, while sheet units shift right and always
	 * draw cell 0 with their shadow; dead loaded units draw their overlay instead.
	 */
	public final void paintSlid(Graphics g) {
		if(this.loaded) {
			if( this.dead) {
				this.paintOverlay(g);
				return;
			}

			GameCanvas.drawImage(g, this.frames[0], this.screenX - this.anchorX - this.slideX + this.shakeOffset, this.screenY - this.frames[0].getHeight() + this.anchorY - this.slideY);
		} else {
			g.fillArc(this.screenX + this.shakeOffset + this.slideX, this.screenY, this.shadowWidth, this.shadowHeight, 0, 360);
			GameCanvas.drawImageFrame(g, this.sprite, this.screenX + this.anchorX + this.slideX + this.shakeOffset, this.screenY - this.height + this.anchorY, this.width, this.height, 0, this.spriteColumns, 0);
		}

	}

	/**
	 * Kinds 0 and 1 draw frames[2] with weaponIcon beside it, and other loaded kinds draw nothing
	 * here; a sheet unit draws its body and then weaponIcon at the targeted ally.
	 */
	private void paintOverlay(Graphics g) {
		if(this.loaded) {
			
			switch(this.kind) {
			case 0:
				GameCanvas.drawImage(g, this.frames[2], this.screenX - this.anchorX - this.slideX + this.shakeOffset-15, this.screenY - this.frames[2].getHeight() + this.anchorY - this.slideY-5);
				GameCanvas.drawImage(g, weaponIcon, this.screenX - this.anchorX - this.slideX + this.shakeOffset - weaponIcon.getWidth()+10, this.screenY - this.frames[2].getHeight() + this.anchorY - this.slideY-5);
				break;
			case 1:
				GameCanvas.drawImage(g, this.frames[2], this.screenX - this.anchorX - this.slideX + this.shakeOffset-15, this.screenY - this.frames[2].getHeight() + this.anchorY - this.slideY-25);
				GameCanvas.drawImage(g, weaponIcon, this.screenX - this.anchorX - this.slideX + this.shakeOffset - weaponIcon.getWidth()+10, this.screenY - this.frames[2].getHeight() + this.anchorY - this.slideY-5+15);
			}

			return;
		} else {
			this.paintBody(g);
		}
		// Target indexes outside 0..2 fall back to ally 0 so the allies array is indexed in range.
		int idx=BattleScreen2.enemyTarget;
		if(idx<0||idx>=3 ){
			idx=0;
		}
									
			int allyX = BattleScreen2.allies[idx].screenX;
			int allyY = BattleScreen2.allies[idx].screenY;
	
				GameCanvas.drawImage(g, weaponIcon, allyX - this.anchorX, allyY - BattleScreen2.allies[idx].frames[0].getHeight() + this.anchorY + 10);
	

		
	}

	private void paintBody(Graphics g) {
		if(this.loaded) {
			// Exceptions from drawing the frame are swallowed so the weapon marker below still
			// gets its turn.
			try {
				if(this.frames[0] != null) {
					GameCanvas.drawImage(g, this.frames[0], this.screenX - this.anchorX + this.shakeOffset, this.screenY - this.frames[0].getHeight() + this.anchorY);					
				}
			} catch (Exception e) {
			}

			// While BattleScreen2.battleActive2 is set, a unit of the same kind as the targeted
			// ally draws weaponIcon 10 pixels below the top of that ally's frames[0].
			if(BattleScreen2.battleActive2) {
				int idx = BattleScreen2.enemyTarget;

				if(idx < 0 || idx >= 3) {
					idx = 0;
				}

				if(this.kind == BattleScreen2.allies[idx].kind) {
					int x = BattleScreen2.allies[idx].screenX;
					int y = BattleScreen2.allies[idx].screenY;
					GameCanvas.drawImage(g, weaponIcon, x - anchorX, y - BattleScreen2.allies[idx].frames[0].getHeight() + this.anchorY + 10);
				}

			}
		} else {
				// Sheet units always draw cell 0 and add anchorX, where loaded units subtract it.
				GameCanvas.drawImageFrame(g, this.sprite, this.screenX + this.shakeOffset + this.anchorX, this.screenY - this.height + this.anchorY, this.width, this.height, 0, this.spriteColumns, 0);
		}

	}

	/**
	 * Filled ellipse of shadowWidth by shadowHeight with its top-left at the unit's screen point,
	 * in whatever colour is current.
	 */
	public final void paintShadow(Graphics g) {
		g.fillArc(this.screenX + this.shakeOffset, this.screenY, this.shadowWidth, this.shadowHeight, 0, 360);
	}

	/**
	 * The badge is centred over the unit's width and bobs 0, 2 or 4 pixels lower as badgeTick % 3
	 * cycles.
	 */
	public final void paintBadge(Graphics g) {
		if(!this.hasBadge) {
			return;
		} else {
			++this.badgeTick;
			if(this.badgeTick > 1000) {
				this.badgeTick = 0;
			}

			GameCanvas.drawImage(g, BattleScreen2.badgeImage, this.screenX - this.anchorX + this.width / 2 - this.badgeOffsetX, this.screenY - this.height - this.badgeOffsetY - 2 + 2 * (this.badgeTick % 3));
		}
	}

	/**
	 * Starts only when no shake is running, so a hit during a shake doesn't restart it; an amount
	 * of 5 gives draw offsets -5, 4, -3, 2, -1, then 0.
	 */
	public final void startShake(int amount) {
		if(this.shakeOffset <= 0) {
			this.shakeOffset = amount;
		}
	}

	/**
	 * weaponIcon is static, so this reload from "/waico" plus imageSuffix changes the icon for
	 * every unit; then paint switches to the fallen overlay.
	 */
	public final void fall() {
		weaponIcon=GameCanvas.loadImage("/waico"+this.imageSuffix);
		this.frameTick = 0;
		this.dead = true;
	}

	/**
	 * Reads from unitTable as an unsigned 16-bit value, so no stat or bonus from the record is
	 * below zero.
	 */
	private int readShort() {
		byte val1 = GameCanvas.unitTable[this.readPos];
		++this.readPos;
		byte val2 = GameCanvas.unitTable[this.readPos];
		++this.readPos;
		return (val1 & 255) << 8 | val2 & 255;
	}

	
}
