/*
 * Keeps an off-screen buffer of map tiles around the current scroll position, with tiles taken
 * from BattleScreen2.backgroundImage. render redraws the whole buffer for a given position.
 * scrollTo then moves the buffer incrementally, shifting existing pixels by whole tiles with
 * copyArea and drawing only the cells that came into view: columns first, then rows through
 * shiftRows. Between calls, firstCol/firstRow and endCol/endRow hold the map cells the buffer
 * covers, and offsetX/offsetY hold the sub-tile remainder of the position. Without a background
 * image, render only fills the buffer black and scrollTo does nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MapRenderer {
    /**
     * Sub-tile part of the last position, x % 16, which is negative when the position is negative;
     * for example, x = -40 gives -8.
     */
    public int offsetX;
    public int offsetY;
    private int tilesWide;
    private int tilesHigh;
    private int tileWidth;
    private int tileHeight;
    /**
     * First map column and row held in the buffer; positions are negated, so x = -40 gives column
     * 2.
     */
    private int firstCol;
    private int firstRow;
    /**
     * Exclusive ends, each equal to the first index plus the buffer's tile count.
     */
    private int endCol;
    private int endRow;
    public Image buffer;
    private Graphics graphics;
    /**
     * Tiles per row of the background sheet, set only by render; scrollTo's tile lookups divide by
     * it, so render has to run with the image loaded before scrolling.
     */
    private int sheetColumns = 0;

    public MapRenderer(int width, int height) {
        this.tileWidth = 16;
        this.tileHeight = 16;
        // Two spare tiles in each direction keep the screen covered at any sub-tile offset; a
        // 176-pixel-wide screen gives 176 / 16 + 2 = 13 tiles, or 208 pixels.
        this.tilesWide = (GameCanvas.screenWidth / this.tileWidth) + 2;
        this.tilesHigh = (GameCanvas.screenHeight / this.tileHeight) + 2;
        // The << 4 shifts here and below multiply by 16, so they match tileWidth and tileHeight
        // only while both stay 16.
        this.buffer = Image.createImage(this.tilesWide << 4, this.tilesHigh << 4);
        this.graphics = this.buffer.getGraphics();
        this.offsetX = 0;
        this.offsetY = 0;
        this.firstCol = 0;
        this.firstRow = 0;
        this.endCol = this.firstCol + this.tilesWide;
        this.endRow = this.firstRow + this.tilesHigh;
    }

    // The map is indexed [column][row]; tile 0 is empty, others index the tile sheet from 1.
    public final void render(byte[][] map, int x, int y) {
        // Clears the whole buffer to black, so empty cells and cells off the map show black.
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
        if (BattleScreen2.backgroundImage != null) {
            this.sheetColumns = BattleScreen2.backgroundImage.getWidth() / this.tileWidth;
            // Java division truncates toward zero, so x = -40 gives -40 / 16 = -2 and alignedX =
            // -32.
            int alignedX = x / this.tileWidth * this.tileWidth;
            int alignedY = y / this.tileHeight * this.tileHeight;
            this.firstCol = -(alignedX / this.tileWidth);
            this.firstRow = -(alignedY / this.tileHeight);
            this.endCol = this.firstCol + this.tilesWide;
            this.endRow = this.firstRow + this.tilesHigh;
            for (int row = this.firstRow; row < this.endRow; row++) {
                for (int col = this.firstCol; col < this.endCol; col++) {
                    // Only cells inside the map are drawn; map[0].length is taken as the height of
                    // every column.
                    if (row < map[0].length && col < map.length && row >= 0 && col >= 0) {
                        byte tile = map[col][row];
                        if (tile != 0) {
                            // Tile t comes from sheet cell t - 1, counted row by row. With 8 sheet
                            // columns, tile 10 is cell 9, at column 1, row 1, with source (16,
                            // 16).
                            this.graphics.drawRegion(BattleScreen2.backgroundImage, ((tile - 1) % this.sheetColumns) << 4, ((tile - 1) / this.sheetColumns) << 4, this.tileWidth, this.tileHeight, 0, (col - this.firstCol) << 4, (row - this.firstRow) << 4, 20);
                        }
                    }
                }
            }
            this.offsetX = x % this.tileWidth;
            this.offsetY = y % this.tileHeight;
        } else {
            // With no image nothing is drawn, and later tile lookups assume 8 sheet columns.
            this.sheetColumns = 8;
        }
    }

    // Scrolls the buffer by whole rows and redraws only the rows that came into view.
    private void shiftRows(byte[][] map, int rows) {
        if (rows > 0) {
            // Moves the kept rows up by the shift; for example, with 13 rows and a shift of 2, the
            // lower 11 rows move to the top.
            this.graphics.copyArea(0, this.tileHeight * rows, this.tilesWide * this.tileWidth, (this.tilesHigh - rows) * this.tileHeight, 0, 0, 20);
            // Fills from the bottom tile row upward: pass n draws map row endRow - 1 - n.
            int drawY = (this.tilesHigh - 1) * this.tileHeight;
            for (int n = 0; n < rows; n++) {
                // The row is blacked out first, so a row or cell past the map's edge does not keep
                // the copied pixels.
                this.graphics.setColor(0);
                this.graphics.fillRect(0, drawY, this.tilesWide * this.tileWidth, this.tileHeight);
                // Skips drawing when that row lies past the map's last row.
                if (this.endRow - n <= map[0].length) {
                    int drawX = 0;
                    for (int col = this.firstCol; col < this.endCol; col++) {
                        if (col >= 0 && col < map.length) {
                            byte tile = map[col][(this.endRow - n) - 1];
                            this.graphics.setColor(0);
                            this.graphics.fillRect(drawX, drawY, this.tileWidth, this.tileHeight);
                            if (tile != 0) {
                                this.graphics.drawRegion(BattleScreen2.backgroundImage, ((tile - 1) % this.sheetColumns) << 4, ((tile - 1) / this.sheetColumns) << 4, this.tileWidth, this.tileHeight, 0, drawX, drawY, 20);
                            }
                        }
                        drawX += this.tileWidth;
                    }
                }
                drawY -= this.tileHeight;
            }
        }
        if (rows < 0) {
            // Moves the kept rows down by the shift, freeing the top tile rows; pass n redraws map
            // row firstRow + n at the nth tile row from the top.
            this.graphics.copyArea(0, 0, this.tilesWide * this.tileWidth, (this.tilesHigh + rows) * this.tileHeight, 0, -(rows * this.tileHeight), 20);
            int drawY = 0;
            int count = Math.abs(rows);
            for (int n = 0; n < count; n++) {
                // Rows above the map's first row are not drawn.
                if (this.firstRow + n >= 0) {
                    int drawX = 0;
                    for (int col = this.firstCol; col < this.endCol; col++) {
                        if (col >= 0 && col < map.length) {
                            byte tile = map[col][this.firstRow + n];
                            this.graphics.setColor(0);
                            this.graphics.fillRect(drawX, drawY, this.tileWidth, this.tileHeight);
                            if (tile != 0) {
                                this.graphics.drawRegion(BattleScreen2.backgroundImage, ((tile - 1) % this.sheetColumns) << 4, ((tile - 1) / this.sheetColumns) << 4, this.tileWidth, this.tileHeight, 0, drawX, drawY, 20);
                            }
                        }
                        drawX += this.tileWidth;
                    }
                }
                drawY += this.tileHeight;
            }
        }
    }

    /**
     * Shifts are measured from the cells the buffer held before this call; for example, x moving
     * from -40 to -72 changes firstCol from 2 to 4, so colShift is 2.
     */
    public final synchronized void scrollTo(byte[][] map, int x, int y) {
        if (BattleScreen2.backgroundImage == null) {
            return;
        }
        int newCol = -(x / this.tileWidth);
        int newRow = -(y / this.tileHeight);
        int colShift = newCol - this.firstCol;
        int rowShift = newRow - this.firstRow;
        this.offsetX = x % this.tileWidth;
        this.offsetY = y % this.tileHeight;
        // Columns are updated and redrawn before firstRow and endRow change, so new columns are
        // drawn for the rows the buffer still holds; shiftRows then draws incoming rows across the
        // new columns.
        this.firstCol = -(x / this.tileWidth);
        this.endCol = this.firstCol + this.tilesWide;
        try {
            if (colShift > 0) {
                // Moves the kept columns left by colShift tiles, freeing columns at the right
                // edge, which are filled from the rightmost inward with map column endCol - 1 - n.
                this.graphics.copyArea(this.tileWidth * colShift, 0, (this.tilesWide - colShift) * this.tileWidth, this.tilesHigh * this.tileHeight, 0, 0, 20);
                int drawX = (this.tilesWide - 1) * this.tileWidth;
                for (int n = 0; n < colShift; n++) {
                    // Blacked out first, as the rows are, for a column past the map's edge.
                    this.graphics.setColor(0);
                    this.graphics.fillRect(drawX, 0, this.tileWidth, this.tilesHigh * this.tileHeight);
                    // Nothing is drawn into a column past the map's right edge, so it stays black.
                    if (this.endCol - n <= map.length) {
                        int drawY = 0;
                        for (int row = this.firstRow; row < this.endRow; row++) {
                            if (row >= 0 && row < map[0].length) {
                                byte tile = map[(this.endCol - n) - 1][row];
                                this.graphics.setColor(0);
                                this.graphics.fillRect(drawX, drawY, this.tileWidth, this.tileHeight);
                                if (tile != 0) {
                                    this.graphics.drawRegion(BattleScreen2.backgroundImage, ((tile - 1) % this.sheetColumns) << 4, ((tile - 1) / this.sheetColumns) << 4, this.tileWidth, this.tileHeight, 0, drawX, drawY, 20);
                                }
                            }
                            drawY += this.tileHeight;
                        }
                    }
                    drawX -= this.tileWidth;
                }
            }
            if (colShift < 0) {
                // Moves the kept columns right, freeing colShift columns at the left, which are
                // filled left to right with map column firstCol + n.
                this.graphics.copyArea(0, 0, (this.tilesWide + colShift) * this.tileWidth, this.tilesHigh * this.tileHeight, -(this.tileWidth * colShift), 0, 20);
                int drawX = 0;
                int count = Math.abs(colShift);
                for (int n = 0; n < count; n++) {
                    // Columns left of the map's first column are not drawn.
                    if (this.firstCol + n >= 0) {
                        int drawY = 0;
                        for (int row = this.firstRow; row < this.endRow; row++) {
                            if (row >= 0 && row < map[0].length) {
                                byte tile = map[this.firstCol + n][row];
                                this.graphics.setColor(0);
                                this.graphics.fillRect(drawX, drawY, this.tileWidth, this.tileHeight);
                                if (tile != 0) {
                                    this.graphics.drawRegion(BattleScreen2.backgroundImage, ((tile - 1) % this.sheetColumns) << 4, ((tile - 1) / this.sheetColumns) << 4, this.tileWidth, this.tileHeight, 0, drawX, drawY, 20);
                                }
                            }
                            drawY += this.tileHeight;
                        }
                    }
                    drawX += this.tileWidth;
                }
            }
        } catch (Exception e) {
            // A failure in the column pass is only printed; the row pass has its own handler and
            // still runs.
            System.out.println(" segx  " + colShift);
            System.out.println("exfg" + e);
        }
        this.firstRow = -(y / this.tileHeight);
        this.endRow = this.firstRow + this.tilesHigh;
        try {
            shiftRows(map, rowShift);
        } catch (Exception e2) {
            System.out.println(" segy  " + rowShift);
            System.out.println("e11xfg" + e2);
        }
    }
}
