/*
 * Lays out a string list as a grid of columns by visibleRows cells and paints a panel, an optional
 * wrapped title and a highlight on the selected cell. Items fill row by row, so slot = row *
 * columns + col. The most recently activated list is kept in a static field; only that list draws
 * its highlight bar, and it is the one isFocused reports. handleKey moves selectedIndex with
 * wrap-around and scrolls by whole rows to keep it in view, passing a confirmed selection to the
 * canvas through onMenuAction.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListMenu {
	public String[] items;
	public int originX;
	public int originY;
	public int visibleRows;
	public int columns;
	public int cellWidth;
	public int cellHeight;
	int selectedIndex = -1;
	int scrollOffset;
	private int rowCount;
	public boolean enabled = true;
	public boolean showBackground = true;
	private String[] titleLines = null; 
	private int itemCount;
	/**
	 * Shared by all lists; activate hands focus to the caller.
	 */
	private static ListMenu activeList;
	private int pendingKey = 0;
	private boolean shown;
	boolean autoCenterX = true;
	boolean disabled;
	private int repeatDelay;
	private boolean dirty;
	public boolean expanded;
	/**
	 * Starts at -2, matching no cell; the slot equal to it is neither shown in yellow nor
	 * confirmed by the select key.
	 */
	private byte lastFocusIndex;
	private boolean overflow;

	public ListMenu(String title, String[] items, int originX, int originY, int visibleRows,
			int columns, int cellWidth) {
		this.repeatDelay = 0;
		this.dirty = false;
		this.expanded = false;
		this.lastFocusIndex = -2;

		this.items = items;
		int count;
		if(this.items == null) {
			count = 0;
		} else {
			count = this.items.length;
		}

		// Cleared before activate runs, so the given originX stays unless centerX is called.
		this.autoCenterX = false;

		if(visibleRows < count) {
			this.overflow = true;
		} else {
			this.overflow = false;
		}

		this.originX = originX;
		this.originY = originY;
		this.visibleRows = visibleRows;
		this.columns = columns;
		this.cellHeight = 23;
		this.itemCount = count;
		// Rounds up: 7 items in 3 columns give 3 rows.
		this.rowCount = count / this.columns;
		if(this.rowCount * this.columns < count) {
			++this.rowCount;
		}

		this.cellWidth = cellWidth;
		if(title != null ) {
			// totalWidth is the panel width (cell width times columns plus 8), and the title
			// wraps 20 pixels narrower than that.
			this.titleLines = GameCanvas.wrapText(title, this.totalWidth() - 20);
		}
		
		this.scrollOffset = 0;
		this.selectedIndex = 0;
		this.activate();
	}

	public final void centerX() {
		// Uses totalWidth as the panel width for horizontal centering.
		this.originX = (GameCanvas.screenWidth - this.totalWidth()) / 2;
	}

	/**
	 * Counts all visible rows, 14 pixels per title line and 16 of padding: 3 rows and a 2-line
	 * title on a 320-high screen give (320 - 113) / 2 = 103.
	 */
	public final void centerY() {
		int titleHeight = 0;
		if(this.titleLines != null) {
			titleHeight = 14 * this.titleLines.length;
		}

		this.originY = (GameCanvas.screenHeight - (this.cellHeight * this.visibleRows + titleHeight + 16)) / 2;
	}

	public final int totalWidth() {
		return this.cellWidth * this.columns + 8;
	}

	public final void activate() {
		activeList = this;
		if(this.autoCenterX) {
			this.centerX();
		}

		// Painting does nothing until a list has been activated.
		this.shown = true;
	}

	

	public final boolean isFocused() {		
		return activeList == this;		
	}

	public final void paint(Graphics g) {
		try {
			this.expanded = false;
			if(!this.shown) {
				return;
			}			

			int titleOffset;

			if(this.titleLines == null) {
				titleOffset = 0;
			} else {
				// Each title line takes 18 pixels, plus 2, and every cell is pushed down by this
				// offset.
				titleOffset = this.titleLines.length * 18 + 2;
			}

			// draw panel frame
			if(this.showBackground) {
				int padding = 8;				
				// Padding drops from 8 to 6 with no rows, no columns or no items; panel errors are
				// printed and painting goes on.
				if(this.visibleRows == 0 || this.columns == 0 || this.items == null) {
					padding = 6;
				}
				try {
					GameCanvas.drawPanel(g, this.originX - 2, this.originY - 2 - 7, this.cellWidth * this.columns+15, this.cellHeight * this.visibleRows + padding + titleOffset + 6+8, true, false);
				} catch (Exception e) {
					System.out.println("list" + e);
				}
			}

			if(this.titleLines != null) {
				for(int line = 0; line < this.titleLines.length; ++line) {
					g.setColor(0);
					g.drawString(this.titleLines[line], this.originX + 8, this.originY + line * 18 + 5, 20);					
					g.setColor(0);
				}
			}

			// Draws rows scrollOffset through scrollOffset + visibleRows - 1; slots past the end
			// of items get cells but no text.
			for(int row = this.scrollOffset; row < this.scrollOffset + this.visibleRows; ++row) {				
				for(int col = 0; col < this.columns; ++col) {
					int cellX = this.originX + this.cellWidth * col;
					int cellY = this.originY + this.cellHeight * (row - this.scrollOffset);
					int slot = row * this.columns + col;

					if(this.items != null) {
						g.setColor(0);
						
						if(!this.disabled) {
							if(this.enabled) {								
																
								// The bar is drawn only for the focused, enabled list.
								if(this.selectedIndex == slot && activeList == this ) {
									if(this.expanded) {
										AppHolder.gameCanvas.drawPanelBar(g, cellX+4+27, cellY+titleOffset-1, this.cellWidth - 30);
										
									} else {
										AppHolder.gameCanvas.drawPanelBar(g, cellX, cellY+titleOffset+1, this.cellWidth);
									}
								}

							}
						} 
						
						// selected text will turn yellow
						if(( !this.disabled  ) && this.selectedIndex == slot&&this.lastFocusIndex!=slot ) {
							g.setColor(255, 255, 0);
						} else {
							g.setColor(0);
						}

						// draw text
						if(slot < this.items.length) {	
							// While the canvas has a current menu, menuTextColor replaces the
							// yellow highlight.
							if(AppHolder.gameCanvas.currentMenu!=null) {
								g.setColor(AppHolder.gameCanvas.menuTextColor);
							}
							if(this.items[slot] != null) {

								if(this.expanded) {
									if(AppHolder.gameCanvas.iconFrame==null)
										AppHolder.gameCanvas.iconFrame = GameCanvas.loadImage("/ddicon/iconkuang.png");
									else{
										g.drawImage(AppHolder.gameCanvas.iconFrame, cellX + 10-2, cellY + titleOffset + 5-2,0);
									}
									if(AppHolder.gameCanvas.itemIcons != null ) {
										g.drawImage(AppHolder.gameCanvas.itemIcons[slot], cellX + 10, cellY + titleOffset + 5,0);
									} else if(AppHolder.gameCanvas.charImages2 != null ) {
										g.drawImage(AppHolder.gameCanvas.charImages2[slot], cellX + 10, cellY + titleOffset + 5,0);
									} else if(AppHolder.gameCanvas.fxImages != null ) {
										GameCanvas.drawImage(g,AppHolder.gameCanvas.fxImages[slot],  cellX + 10, cellY + titleOffset + 5);
									}
									g.drawString(this.items[slot], cellX+  36 + 4, cellY + titleOffset+2, 20);
								}else{
									g.drawString(this.items[slot], cellX + 10, cellY + titleOffset + 5, 20);
								}
							}
						}
					}
				}
			}

			// Restores the full-screen clip; any exception during painting ends the paint without
			// drawing the rest.
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		} catch (Exception e) {
			return;
		}
	}

	public final int getSelectedIndex() {
		// -1 when the list is empty or the selection lies past the last item.
		return this.itemCount > 0 && this.selectedIndex < this.itemCount ? this.selectedIndex : -1;
	}

	
	public final void handleKey(int keyCode) {
		// A disabled list ignores all keys. The select key is checked before the movement switch,
		// and the game codes 1 to 4 act like the number keys 2, 8, 4 and 6.
		if(this.enabled) {			
			
			// select key confirms the current item
			if(GameCanvas.isSelectKey(keyCode)) {
				if(this.getSelectedIndex() >= 0 && this.getSelectedIndex() < this.itemCount) {
					if(this.getSelectedIndex() != this.lastFocusIndex) {
						AppHolder.gameCanvas.onMenuAction(this, this.getSelectedIndex());
					}
				}
			}

			switch(keyCode) {
				case 1:
				case Canvas.KEY_NUM2:
					// move up one row
					if(this.rowCount > 1) {
						// Scrolls up when the selection is on the top visible row. From the first
						// row it wraps to the last row in the same column, or to the last item if
						// that row is shorter: with 8 items in 3 columns, index 0 goes to 6 and
						// index 2 to 7.
						if(this.scrollOffset > 0 && this.selectedIndex / this.columns - this.scrollOffset <= 0) {
							--this.scrollOffset;
						}

						if(this.selectedIndex >= this.columns) {
							this.selectedIndex -= this.columns;
						} else {
							int column = this.selectedIndex % this.columns;
							int lastColumn = (this.itemCount - 1) % this.columns;
							if(column >= lastColumn) {
								this.selectedIndex = this.itemCount - 1;
							} else {
								this.selectedIndex = this.itemCount - 1 + column - lastColumn;
							}

							if(this.visibleRows > this.rowCount) {
								this.scrollOffset = 0;
							} else {
								this.scrollOffset = this.rowCount - this.visibleRows;
							}
						}
					}
					break;
				case 2:
				case Canvas.KEY_NUM8:
					// move down one row
					if(this.rowCount > 1) {
						// Scrolls when the selection is on the bottom visible row and rows remain
						// below. Past the end it wraps to the top row in the same column, so 8
						// items in 3 columns take index 5 to 8, then to 8 % 3 = 2; the case then
						// falls through to the default break.
						if(this.rowCount - this.scrollOffset > this.visibleRows && this.selectedIndex / this.columns - this.scrollOffset >= this.visibleRows - 1) {
							++this.scrollOffset;
						}

						this.selectedIndex += this.columns;
						if(this.selectedIndex > this.itemCount - 1) {
							this.scrollOffset = 0;
							this.selectedIndex %= this.columns;
						}
					}

				default:
				break;
			case 3:
			case Canvas.KEY_NUM4:
				// move to the previous item
					if(this.columns > 0) {
						// Steps back one item and scrolls up when it enters the previous row's
						// last column in the upper half of the view; from index 0 it wraps to the
						// last item and scrolls to the final page.
						if(this.selectedIndex >= 1) {
							--this.selectedIndex;
							if(this.selectedIndex % this.columns == this.columns - 1 && this.rowCount > this.visibleRows && this.selectedIndex / this.columns - this.scrollOffset <= this.visibleRows / 2 && this.scrollOffset > 0) {
								--this.scrollOffset;
							}
						} else {
							this.selectedIndex = this.itemCount - 1;
							if(this.rowCount > this.visibleRows) {
								this.scrollOffset = this.rowCount - this.visibleRows;
							} else {
								this.scrollOffset = 0;
							}
						}
					}else  {
						// With no columns the index cycles through 0..4 instead, and only while
						// repeatDelay is 0.
						if(this.repeatDelay == 0) {
							--this.selectedIndex;
							if(this.selectedIndex < 0) {
								this.selectedIndex = 5-1;
							}

							this.repeatDelay = -3;
						}
					}

				
				break;
			case 4:
			case Canvas.KEY_NUM6:
				// move to the next item
		if(this.columns > 0) {
			// Steps forward and scrolls down a row once the selection's row reaches the middle of
			// the view while rows remain below; past the last item it returns to index 0 at the
			// top.
			if(this.selectedIndex < this.itemCount - 1) {
				++this.selectedIndex;
				if( this.rowCount - this.scrollOffset > this.visibleRows && this.selectedIndex / this.columns - this.scrollOffset >= this.visibleRows / 2) {
					++this.scrollOffset;
				}
			} else {
				this.selectedIndex = 0;
				this.scrollOffset = 0;
			}
		} else if(this.repeatDelay == 0) {
			++this.selectedIndex;
			if(this.selectedIndex > 4) {
				this.selectedIndex = 0;
			}

			this.repeatDelay = 3;
		}
				break;
			}
		}
	}	
}
