/*
 * Loads one sprite's frame size, step and hit box from the shared GameCanvas.spriteTable by index,
 * then draws the matching frame of its cached sheet each time paint is called. Movement methods
 * change posX/posY and the clamped pan offsets. Paint compares the position with the one it
 * recorded last time to decide whether the walk animation advances. For sprites that don't cycle,
 * facing picks a row of frameCount frames on the sheet, while cycling sprites step through their
 * frames on a timer. Marker and overlay icons and an optional vertical bounce are applied on top
 * of the frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Animated sprite sheet rendered on canvas
public final class AnimatedSprite {
	int kind;
	String name;
	int index;
	/**
	 * Byte offset into GameCanvas.spriteTable of the next value readShort returns; only the
	 * constructor reads, leaving it just past this sprite's record.
	 */
	private int readPos;
	boolean ready;
	boolean visible;
	boolean cycles;
	int frameType;
	int frameWidth;
	int frameHeight;
	int anchorX;
	private int frameCount;
	int stepSize;
	public boolean flagged;	// set when frameType is 4
	int overlayIndex = 0;
	private String imagePath;
	String label;
	int panX;
	int panY;
	int posX;
	int posY;
	byte facing;	// 1=up, 2=right, 3=down, 4=left
	private Image sheet;
	// bounds
	int hitX;
	int hitY;
	int hitWidth;
	int hitHeight;
	private int animTick;
	private int frameIndex;
	/**
	 * Position recorded at the end of the last visible paint; a difference from posX/posY counts
	 * as movement on the next paint.
	 */
	private int lastX;
	private int lastY;
	public boolean locked=false;
	public int iconTimer;
	private int drawX;
	private int drawY;
	/**
	 * Frames per row of the sheet, which drawImageFrame needs to turn imageIndex into a cell.
	 */
	private int columns;
	private int imageIndex;
	int tag;
	int forcedFrame = -1;
	private int pulseTick = 0;
	private byte pulsePhase = 0;
	private int pulseStart = 0;
	private int pulseCount = 0;
	private static byte pulseUpStep = 5;
	private static byte pulseDownStep = 5;
	private static byte pulseUpTicks = 2;
	private static byte pulseDownTicks = 2;
	/**
	 * Maps the four walk steps to frame columns, so walking plays columns 0, 1, 0, 2 within the
	 * facing's row.
	 */
	private int[] frameOrder = new int[]{0, 1, 0, 2};

	public AnimatedSprite(String name, int index, int kind) {
		overlayIndex=0;
		this.index = index;
		this.kind = kind;
		if(name==null){
			this.name=GameCanvas.spriteNames[this.index];
		
		}else{
			this.name=name;
		}this.readPos = 2 + this.index*GameCanvas.spriteRecordSize;
		// the first value is skipped
		this.readShort();
		// Each readShort advances readPos by two bytes, so these assignments must stay in the
		// record's order: frame type, frame size, anchor, count, step, then the hit box.
		this.frameType = this.readShort();
		this.frameWidth = this.readShort();
		this.frameHeight = this.readShort();
		this.anchorX = this.readShort();
		this.frameCount = this.readShort();
		this.stepSize = this.readShort();
		this.hitX = this.readShort();
		this.hitY = this.readShort();
		this.hitWidth = this.readShort();
		this.hitHeight = this.readShort();
		this.imagePath = new StringBuffer().append("/").append(GameCanvas.spriteImages[this.index]).toString();
		if(this.frameType == 4) {
			this.flagged = true;
		}
		sheet = BattleScreen2.loadCachedImage(imagePath);
		// The sheet is split into equal-width frames, so a 120-pixel sheet of 30-pixel frames holds
		// 4 columns; a zero frame width throws here.
		this.columns = this.sheet.getWidth() / this.frameWidth;
		// Starts at the origin facing up, visible and not cycling.
		this.resetState();
		
	}

	public final void releaseImage() {
		if(this.sheet != null) {
			this.sheet = null;
		}

	}

	public final void paint(Graphics g, int posOffsetX, int posOffsetY) {
		if(!this.visible) {
			return;
		} else {
			// Wraps the tick counter long before int overflow, at the cost of one jump in the
			// frame sequence.
			if(this.animTick > 9999) {
				this.animTick = 0;
			}
			// A position change since the last paint adds GameCanvas.frameRate ticks to the
			// counter.
			if(this.lastX != this.posX || this.lastY != this.posY) {
				this.animTick += GameCanvas.frameRate;
			}			
			if(this.cycles) {					

				// Cycling sprites gain one tick every fourth canvas frame, so when painted every
				// canvas frame each frame of the loop stays up for four canvas frames.
				if(AppHolder.gameCanvas.frameTick % 4 == 0) {
					++this.animTick;
				}
				this.frameIndex = this.animTick % this.frameCount;
			}

			this.drawX = this.posX + posOffsetX;
			this.drawY = this.posY + posOffsetY;
			// A sprite that hasn't moved shows frame 0 unless it cycles; a cycling sprite can be
			// pinned to forcedFrame, which overrides the timed frame.
			if(this.lastX == this.posX && this.lastY == this.posY) {
				if(!this.cycles) {
					this.frameIndex = 0;
				} else if(this.forcedFrame != -1) {
					this.frameIndex = this.forcedFrame;
				}
			} else if(!this.cycles) {
				++this.animTick;
				// Three-frame sprites use the four-step frameOrder and change step only every
				// third tick: tick 9 gives step 9 % 4 = 1 (column 1), tick 12 gives step 0.
				if(this.frameCount == 3) {
					if(this.animTick % 3 == 0) {
						this.frameIndex = this.animTick % 4;
					}
				} else {
					this.frameIndex = this.animTick % this.frameCount;
				}
			}

			if(!this.cycles) {
				// Each facing owns one row of frameCount frames, so facing 3 with frameCount 3 at
				// walk step 3 gives 2*3 + frameOrder[3] = 8; a facing outside 1..4 keeps the
				// previous imageIndex.
				switch(this.facing) {
				case 1:
					this.imageIndex = 0 + this.frameOrder[this.frameIndex];
					break;
				case 2:
					this.imageIndex = 1 * this.frameCount + this.frameOrder[this.frameIndex];
					break;
				case 3:
					this.imageIndex = 2 * this.frameCount + this.frameOrder[this.frameIndex];
					break;
				case 4:
					this.imageIndex = 3 * this.frameCount + this.frameOrder[this.frameIndex];
				}
			} else {
				this.imageIndex = 0 + this.frameIndex;
			}
		
				g.setColor(0);
			
			// Bounce height in pixels, subtracted from drawY so the sprite rises. Starting from
			// phase 0 with the default steps, successive paints give 0, 5, 10, 5, 0, and each
			// bounce uses up one pulseCount.
			int lift = 0;
			if(this.pulseCount > 0) {
				++this.pulseTick;
				if(this.pulsePhase == 0) {
					--this.pulseCount;
					this.pulsePhase = 1;
					this.pulseTick = 0;
				}

				if(this.pulsePhase == 1) {
					if(this.pulseTick == pulseUpTicks) {
						this.pulsePhase = 3;
						this.pulseStart = this.pulseTick * pulseUpStep;
						this.pulseTick = 0;
					}

					lift = 0 + this.pulseTick * pulseUpStep;
				}

				if(this.pulsePhase == 3) {
					// The lift is taken before the tick resets, so the last fall tick lands at 0.
					lift += this.pulseStart - this.pulseTick * pulseDownStep;
					if(this.pulseTick == pulseDownTicks) {
						this.pulsePhase = 0;
						this.pulseTick = 0;
					}
				}
			}
			
			if(this.sheet != null) {
				GameCanvas.drawImageFrame(g, this.sheet, this.drawX, this.drawY - lift, this.frameWidth, this.frameHeight, this.imageIndex, this.columns, 0);
			}

			// An iconTimer of -1 keeps the marker up; a positive value shows it for that many
			// paints. (frameWidth-16)/2 centres a 16-pixel icon, 8 for a 32-pixel frame, 16 pixels
			// above the sprite.
			if(this.iconTimer > 0 ||this.iconTimer == -1) {  //top icon
				int iconWidth = BattleScreen2.cursorImage.getWidth();
				int anchor = 0;
				int iconX =(frameWidth-16)/2+ this.drawX;
				int iconY =  -16 + this.drawY;   //top icon pos
				g.drawImage(BattleScreen2.cursorImage, iconX, iconY, anchor);
				
				if(this.iconTimer > 0) {
					--this.iconTimer;
					if(this.iconTimer < 0) {
						this.iconTimer = 0;
					}
				}
		
				
			}
			
			// overlayIndex is one-based: 0 means no overlay and 1 selects overlayImages[0]; the
			// overlay sits 25 pixels above the sprite.
			if (BattleScreen2.overlayImages != null && this.overlayIndex != 0) {    // overlay icon
				Image icon = BattleScreen2.overlayImages[this.overlayIndex - 1]; 
				int iconX = (frameWidth-16)/2 + this.drawX;
				
				int iconY = -25 + this.drawY;
				g.drawImage(icon, iconX, iconY, 0); 				
			}
			// Recorded only on visible paints, so a move made while hidden still counts as
			// movement when the sprite reappears.
			this.lastX = this.posX;
			this.lastY = this.posY;
		}
	}

	/**
	 * Pans only while the pan offset is inside 0..boundRight or 0..boundBottom, and moves the
	 * screen position to match through shift. The bound is tested before stepping, so panX 98 with
	 * bound 100 and step 4 ends at 102.
	 */
	public final void moveBounded(int direction, int arg2, int arg3, int boundRight, int boundBottom) {
		
		switch(direction) {
		case 1:
			if(this.panY > 0) {
				this.panY -= this.stepSize;
				this.shift(direction);
				return;
			}
			break;
		case 2:
			if(this.panX < boundRight) {
				this.panX += this.stepSize;
				this.shift(direction);
			}
			break;
		case 3:
			if(this.panY < boundBottom) {
				this.panY += this.stepSize;
				this.shift(direction);
				return;
			}
			break;
		case 4:
			if(this.panX > 0) {
				this.panX -= this.stepSize;
				this.shift(direction);
				return;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Direction codes match facing: 1 and 3 move posY up and down, 2 and 4 move posX right and
	 * left, each by stepSize; other values do nothing.
	 */
	public final void shift(int direction) {
		switch(direction) {
		case 1:
			this.posY -= this.stepSize;
			return;
		case 2:
			this.posX += this.stepSize;
			break;
		case 3:
			this.posY += this.stepSize;
			return;
		case 4:
			this.posX -= this.stepSize;
			return;
		default:
			break;
		}

	}

	/**
	 * Hit box is offset from the position and inclusive on all edges: hitX 2 and width 10 at posX
	 * 100 accept x from 102 to 112; hidden sprites never hit.
	 */
	public final boolean containsPoint(int px, int py) {
		if(!this.visible) {
			return false;
		} else {
			return px >= this.posX + this.hitX && py >= this.posY + this.hitY && px <= this.posX + this.hitX + this.hitWidth && py <= this.posY + this.hitY + this.hitHeight;
		}
	}

	/**
	 * Accepts only 1..4; any other value leaves the current facing unchanged.
	 */
	public final void setFacing(int dir) {
		switch(dir) {
		case 1:
			this.facing = 1;
			return;
		case 2:
			this.facing = 2;
			return;
		case 3:
			this.facing = 3;
			return;
		case 4:
			this.facing = 4;
		default:
		}
	}

	/**
	 * Faces opposite to the given direction: 1 and 3 swap, as do 2 and 4.
	 */
	public final void turnFacing(int direction) {
		switch(direction) {
		case 1:
			this.setFacing(3);
			return;
		case 2:
			this.setFacing(4);
			return;
		case 3:
			this.setFacing(1);
			return;
		case 4:
			this.setFacing(2);
		default:
		}
	}

	/**
	 * Leaves the animation counters, last position, icons and overlay as they were.
	 */
	public final void resetState() {
		this.panY = 0;
		this.panX = 0;
		this.posY = 0;
		this.posX = 0;
		this.facing = 1;
		this.visible = true;
		this.ready = true;
		this.cycles = false;
	}

	/**
	 * Big-endian unsigned 16-bit read, so results range 0..65535 and are never negative; bytes
	 * 0x01 and 0x2C give 300.
	 */
	private int readShort() {
		byte val1 = GameCanvas.spriteTable[this.readPos];
		++this.readPos;
		byte val2 = GameCanvas.spriteTable[this.readPos];
		++this.readPos;
		return (val1 & 255) << 8 | val2 & 255;
	}

}
