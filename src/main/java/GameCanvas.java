/*
 * Shared helpers for a Canvas-based game: integer variables looked up by name, comma-separated
 * script fields and conditions, a label index, weighted and ranged random picks, text wrapping and
 * UTF decoding, image slicing, nine-piece panels, solid fills and big-endian two-byte record
 * tables. Nearly all state is static, so every instance and caller sees the same keyValues,
 * labelList, pixelBuffer, panel images and tables. Script values flow from getField through
 * getIntValue or evalCondition into indexOfKey and valueOfKey, which read keyValues by the
 * position of a name in keyNames. screenWidth, screenHeight, pixelBuffer and panelImages must be
 * assigned before the drawing helpers run. detectTransparentColor should run before splitImage so
 * that tiles get the right transparent pixels.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{	
	/**
	 * The canvas draws nothing itself; the static helpers below draw into whatever Graphics their
	 * caller passes in.
	 */
	protected void paint(Graphics canvasGraphics)
	{
	}
	
	public static int frameCounter;
	/**
	 * Position in labelList of the most recent label found by selectLabel; a failed lookup leaves
	 * it unchanged.
	 */
	public static int sectionIndex;
	public int instanceIndex;
	/**
	 * Holds label strings that end with ':'; selectLabel compares against these and needs the list
	 * to be non-null.
	 */
	public static Vector labelList;
	
	/**
	 * 374 variable names (2 + 360 + 5 + 7), parallel to keyValues by index. Lookups ignore case
	 * and stop at the first match, so a name that repeats another ignoring case can never be
	 * reached.
	 */
	public static String[] keyNames = {"s","gs",
									"ark1","ark2","ark3","ark4","ark5","ark6","ark7","ark8","ark9","ark10",
									"ark11","ark12","ark13","ark14","ark15","ark16","ark17","ark18","ark19","ark20",
									"ark21","ark22","ark23","ark24","ark25","ark26","ark27","ark28","ark29","ark30",
									"ark31","ark32","ark33","ark34","ark35","ark36","ark37","ark38","ark39","ark40",
									"ark41","ark42","ark43","ark44","ark45","ark46","ark47","ark48","ark49","ark50",
									"ark51","ark52","ark53","ark54","ark55","ark56","ark57","ark58","ark59","ark60",
									"ark61","ark62","ark63","ark64","ark65","ark66","ark67","ark68","ark69","ark70",
									"ark71","ark72","ark73","ark74","ark75","ark76","ark77","ark78","ark79","ark80",
									"ark81","ark82","ark83","ark84","ark85","ark86","ark87","ark88","ark89","ark90",
									"ark91","ark92","ark93","ark94","ark95","ark96","ark97","ark98","ark99","ark100",
									"ark101","ark102","ark103","ark104","ark105","ark106","ark107","ark108","ark109","ark110",
									"ark111","ark112","ark113","ark114","ark115","ark116","ark117","ark118","ark119","ark120",
									"ark121","ark122","ark123","ark124","ark125","ark126","ark127","ark128","ark129","ark130",
									"ark131","ark132","ark133","ark134","ark135","ark136","ark137","ark138","ark139","ark140",
									"ark141","ark142","ark143","ark144","ark145","ark146","ark147","ark148","ark149","ark150",
									"ark151","ark152","ark153","ark154","ark155","ark156","ark157","ark158","ark159","ark160",
									"ark161","ark162","ark163","ark164","ark165","ark166","ark167","ark168","ark169","ark170",
									"ark171","ark172","ark173","ark174","ark175","ark176","ark177","ark178","ark179","ark180",
									"ark181","ark182","ark183","ark184","ark185","ark186","ark187","ark188","ark189","ark190",
									"ark191","ark192","ark193","ark194","ark195","ark196","ark197","ark198","ark199","ark200",
									"ark201","ark202","ark203","ark204","ark205","ark206","ark207","ark208","ark209","ark210",
									"ark211","ark212","ark213","ark214","ark215","ark216","ark217","ark218","ark219","ark220",
									"ark221","ark222","ark223","ark224","ark225","ark226","ark227","ark228","ark229","ark230",
									"ark231","ark232","ark233","ark234","ark235","ark236","ark237","ark238","ark239","ark240",
									"ark241","ark242","ark243","ark244","ark245","ark246","ark247","ark248","ark249","ark250",
									"ark251","ark252","ark253","ark254","ark255","ark256","ark257","ark258","ark259","ark260",
									"ark261","ark262","ark263","ark264","ark265","ark266","ark267","ark268","ark269","ark270",
									"ark271","ark272","ark273","ark274","ark275","ark276","ark277","ark278","ark279","ark280",
									"ark281","ark282","ark283","ark284","ark285","ark286","ark287","ark288","ark289","ark290",
									"ark291","ark292","ark293","ark294","ark295","ark296","ark297","ark298","ark299","ark300",
									"ark301","ark302","ark303","ark304","ark305","ark306","ark307","ark308","ark309","ark310",
									"ark311","ark312","ark313","ark314","ark315","ark316","ark317","ark318","ark319","ark320",
									"ark321","ark322","ark323","ark324","ark325","ark326","ark327","ark328","ark329","ark330",
									"ark331","ark332","ark333","ark334","ark335","ark336","ark337","ark338","ark339","ark340",
									"ark341","ark342","ark343","ark344","ark345","ark346","ark347","ark348","ark349","ark350",
									"ark351","ark352","ark353","ark354","ark355","ark356","ark357","ark358","ark359","ark360",
									"R1","R2","R3","R4","R5",
									"xz0","xz1","chuansong1","chuansong2","chuansong3","chuansong4","rulai"};
	
	public static int keyCount = keyNames.length;
	/**
	 * One integer per name in keyNames, at the same index, starting at 0.
	 */
	public static int[] keyValues = new int[keyNames.length];
	public static int screenWidth;
	public static int screenHeight;
	
	public static int barAlpha = 178;
	public static int barRed = 134;
	public static int barGreen = 134;
	public static int barBlue = 134;
	/**
	 * Packs ARGB: 178<<24 | 134<<16 | 134<<8 | 134 gives 0xB2868686, a grey with partial alpha,
	 * suitable for drawPixels.
	 */
	public static int barColor = (barAlpha<<24) + (barRed<<16) + (barGreen<<8) + barBlue;

	/**
	 * Face 0, style 0 and sizes 16 and 8 are the MIDP system face, plain style, and large and
	 * small sizes; wrapText measures with smallFont.
	 */
	static final Font largeFont = Font.getFont(0, 0, 16);
	static final Font smallFont = Font.getFont(0, 0, 8);

	/**
	 * The colour pixelBuffer currently holds, so drawPixels refills the buffer only when the
	 * colour changes. It starts at 0, which matches a freshly allocated zeroed buffer.
	 */
	private static int filledColor = 0;
	/**
	 * Allocated by callers; drawPixels needs it to hold at least width*height pixels, or
	 * width*height/4 when it splits the area into strips.
	 */
	public static int[] pixelBuffer;
	public static int frameRate = 60;
	static int colorWhite = 0xffffff;
	static int colorBlack = 0x000000;
	static int colorRed = 0xff0000;
	static int colorGreen = 0x00ff00;
	static int colorBlue = 0x0000ff;
	static int colorYellow = 0xffff00;
	static int colorCyan = 0x00ffff;

	/**
	 * The pixel value splitImage turns fully transparent. It defaults to opaque white until
	 * detectTransparentColor replaces it.
	 */
	private static int transparentColor = 0xffffffff;

	static boolean isSoundOn;
	static boolean isLoading;
	static boolean isRunning;
	static boolean isDirty;
	static boolean isReady;
	
	static Random random = new Random();
	static Image[] panelImages;
	
	boolean instanceFlag;
	int frameTick;
	
	public static String message = "";
	public static MidiPlayer musicPlayer = MidiPlayer.getInstance();
	
	static Image[] panelImagesAlt;
	
	/**
	 * Reads the single pixel of a new blank mutable image, which MIDP fills with white, so a
	 * device's own white value is found. A reading of opaque black is replaced with opaque white.
	 * Any exception keeps the previous value.
	 */
	static void detectTransparentColor() {
		try {
			Image testImage = Image.createImage(1, 1);
			int pixelCount = testImage.getWidth() * testImage.getHeight();
			int[] pixelArray = new int[pixelCount];
			testImage.getRGB(pixelArray, 0, testImage.getWidth(), 0, 0, testImage.getWidth(), testImage.getHeight());
			transparentColor = pixelArray[0];
			if (transparentColor == 0xff000000)
				transparentColor = 0xffffffff;
		} catch (Exception e) {
		}
	}
	
	public static boolean isSelectKey(int keyCode) {
		// Accepts the '5' key and game keys 5 and 6.
		if ((keyCode != KEY_NUM5) && (keyCode != 5) && (keyCode != 6)) return false;
		return true;
	}
	
	/**
	 * A null or empty argument is ignored and the previous message stays.
	 */
	public static void setMessage(String newMessage) {
		if ((newMessage == null) || (newMessage.compareTo("") == 0)) return;
		message = newMessage;
	}
	
	public static void playMusic(String musicFile) {
		// Starts the file only when the player's playing field is 0; while that field is nonzero,
		// calls do nothing, even with a different file.
		if (musicPlayer.playing != 0) return;
		musicPlayer.play(musicFile, -1);
	}
	
	public static void stopMusic() {
		// Stops only when the player's playing field is exactly 1.
		if (musicPlayer.playing != 1) return;
		musicPlayer.stop();
	}
	
	public static void playBattleMusic() {
		if (musicPlayer.playing != 0) return;
		musicPlayer.play("/zhandou.mid", -1);
	}

	/**
	 * color is ARGB and drawRGB is told to process alpha, so partly transparent colours such as
	 * barColor blend with what lies below.
	 */
	public static void drawPixels(Graphics g, int color, int x, int y, int width, int height) {
		if(filledColor != color)
		{
			for (int i = 0; i < pixelBuffer.length; ++i)
				pixelBuffer[i] = color;
			filledColor = color;
		}
		boolean batch = false;
		// Tall full-width or oversized areas are drawn as four strips of height/4 each, then the
		// remainder rows from height not divisible by 4. The buffer must hold width*height/4
		// pixels in that case.
		if ((height > (screenHeight>>2)) && (width == screenWidth)
				|| ((width * height) > pixelBuffer.length)) 
			batch = true;
		if (batch) {
			// 分四段绘制
			for (int i = 0; i < 4; ++i) {
				g.drawRGB(pixelBuffer, 0, width, x, y + (height>>2) * i, width,  height>>2, true);
			}
			g.drawRGB(pixelBuffer, 0, width, x, y + (height>>2) * 4, width, height & 3, true);
		} else {
			// This path needs width*height ≤ pixelBuffer.length, which the batch test above
			// guarantees.
			g.drawRGB(pixelBuffer, 0, width, x, y, width, height, true);
		}
	}

	/**
	 * Anchor 0x14 is TOP|LEFT. With useFont set, four copies offset by one pixel in each direction
	 * form the outline, and the fill is drawn last so it sits on top.
	 */
	public static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int fillColor, boolean useFont) {
		if (useFont) {
			g.setColor(outlineColor);
			g.drawString(text, x-1, y, 0x14);
			g.drawString(text, x+1, y, 0x14);
			g.drawString(text, x, y-1, 0x14);
			g.drawString(text, x, y+1, 0x14);
		}
		g.setColor(fillColor);
		g.drawString(text, x, y, 0x14);
	}

	public static int measureText(String s, Font f) {
		return f.stringWidth(s);
	}
	
	/**
	 * Only the part before the first dot is kept and ".i" is appended, so "/a.png" loads "/a.i". A
	 * name with no dot leaves the path empty. Any load failure returns null.
	 */
	public static Image loadImage(String fileName) {
		String resourcePath = "";
		int dotPos = fileName.indexOf(".");
		if (dotPos >= 0) {
			String baseName = fileName.substring(0, dotPos);
			resourcePath = baseName + ".i";
		}
		Image loadedImage = null;
		try {
			loadedImage = Image.createImage(resourcePath);
		} catch (Exception e) {
		}
		return loadedImage;
	}
	
	/**
	 * Tiles are cut row-major and partial tiles at the right and bottom edges are dropped.
	 * Example: a 69x46 image with 23x23 tiles gives 3x2 = 6 tiles. For tile 4, readX is 92, so
	 * offsetX = 92 % 69 = 23 and readY = 92 / 69 * 23 = 23.
	 */
	public static Image[] splitImage(Image sourceImage, int tileW, int tileH) {
		int readX = 0;
		int tileCountX = sourceImage.getWidth() / tileW;
		int tileCountY = sourceImage.getHeight() / tileH;
		Image[] tiles = new Image[tileCountX * tileCountY];
		for (int i = 0; i < (tileCountX * tileCountY); ++i) {
			tiles[i] = Image.createImage(tileW, tileH);
			// A row holds tileCountX whole tiles, so the read wraps there, not at the image width.
			int offsetX = readX % (tileCountX * tileW);
			int readY = readX / (tileCountX * tileW) * tileH;
			// Drawing the source shifted by the negative offset copies just that tile into the
			// blank image; anchor 20 is TOP|LEFT.
			tiles[i].getGraphics().drawImage(sourceImage, -offsetX, -readY, 20);
			int pixelCount = tileW * tileH;
			int[] pixelArray = new int[pixelCount];
			tiles[i].getRGB(pixelArray, 0, tileW, 0, 0, tileW, tileH);
			for (int j = 0; j < pixelArray.length; ++j) {
				// Exact matches of transparentColor become 0, which is fully transparent in the
				// RGB image created next.
				if (pixelArray[j] == transparentColor)
					pixelArray[j] = 0;
			}
			// createRGBImage with alpha processing keeps those transparent pixels, which the
			// mutable tile image could not.
			tiles[i] = Image.createRGBImage(pixelArray, tileW, tileH, true);
			readX += tileW;
		}
		return tiles;
	}
	
	public static void drawImage(Graphics g, Image img, int x, int y) {
		if(img != null)
		{
			g.drawImage(img, x, y, 20);
		}
	}
	
	/**
	 * Frames are numbered row-major across columns. Example: frameIndex 5 with 4 columns reads the
	 * frame at (frameW, frameH). Transform 0 means no rotation, and anchor 0 is treated as
	 * TOP|LEFT.
	 */
	public static void drawImageFrame(Graphics g, Image img, int x, int y, int frameW, int frameH, int frameIndex, int columns, int unused) {
		if(img != null)
		{
			g.drawRegion(img, ((frameIndex%columns)*frameW), ((frameIndex/columns)*frameH), frameW, frameH, 0, x, y, 0);
		}
	}
	
	/**
	 * panelImages is used as a 3x3 grid, row-major: 0, 2, 6 and 8 are corners, 1 and 7 the top and
	 * bottom edges, 3 and 5 the left and right edges. Index 4 is never drawn.
	 */
	public static void drawPanel(Graphics g, int x, int y, int width, int height, boolean filled, boolean unused2) {
		// 绘制9宫格面板
		if(panelImages==null)
		{
			return ;
		}
		int w = width, h = height;
		// The 8x16 minimum applies only when filling. An unfilled panel of 8 or less in either
		// dimension gets only top and bottom edges.
		if(filled)
		{
			if(w<8) w=8;
			if(h<16)h=16;
			// 填充背景
			g.setColor(131, 86, 100);
			g.fillRect(x+3, y+3, w-6, h-3);
		}
		// 绘制上下边
		g.setClip(x-3, y, w-4, h);
		// Dividing by the tile width and adding 1 lays enough tiles to cover the width; the clip
		// set just above trims the overshoot.
		for(int i=0;i<w/panelImages[1].getWidth()+1;i++)
		{
			drawImage(g, panelImages[1],x+panelImages[1].getWidth()*i+4,y);
			drawImage(g, panelImages[7],x+panelImages[1].getWidth()*i+4,y+h-panelImages[7].getHeight());
		}
		// 绘制左右边
		if(w > 8 && h > 8)
		{
			g.setClip(x, y+3, w, h - 6);
			for(int i=0;i<h/panelImages[3].getHeight()+1;i++)
			{
				drawImage(g, panelImages[3],x,y+panelImages[3].getHeight()*i);
				drawImage(g,panelImages[5],x+w-panelImages[5].getWidth(),y+panelImages[5].getHeight()*i);
			}
		}
		// 4个角
		if(w > 8 && h > 8)
		{
			// Corners are drawn last with the clip opened, so they cover the ends of the edge
			// strips.
			g.setClip(0, 0, screenWidth, screenHeight);
			drawImage(g, panelImages[0], x, y);
			drawImage(g, panelImages[2], x+w-panelImages[2].getWidth(), y);
			drawImage(g, panelImages[6], x, y+h-panelImages[6].getHeight());
			drawImage(g, panelImages[8], x+w-panelImages[8].getWidth(), y+h-panelImages[8].getHeight());
		}
		// The clip always ends at the full screen, so any clip the caller set before is lost.
		g.setClip(0, 0, screenWidth, screenHeight);
	}
	
	public static void drawPanelAlt(Graphics g, int x, int y, int width, int height, boolean filled, boolean unused2) {
		// The alternate pieces are loaded and split into 23x23 tiles on the first call only, then
		// reused. Unlike drawPanel, this always fills and clamps to 8x16.
		if(panelImagesAlt==null)
		{
			panelImagesAlt = splitImage(loadImage("/r2.png"), 23, 23);
		}
		if(width<8)width=8;
		if(height<16)height=16;
		// 填充背景
		g.setColor(131, 86, 100);
		g.fillRect(x+3, y+3, width-6, height-3);

		// 绘制上下边
		g.setClip(x-3, y, width-4, height);
		for(int i=0;i<width/panelImagesAlt[1].getWidth()+1;i++)
		{
			drawImage(g, panelImagesAlt[1],x+panelImagesAlt[1].getWidth()*i+4,y);
			drawImage(g, panelImagesAlt[7],x+panelImagesAlt[1].getWidth()*i+4,y+height-panelImagesAlt[7].getHeight());
		}
		// 绘制左右边
		if(width > 8 && height > 8)
		{
			g.setClip(x, y+3, width, height-6);
			for(int i=0;i<height/panelImagesAlt[3].getHeight()+1;i++)
			{
				drawImage(g, panelImagesAlt[3],x,y+panelImagesAlt[3].getHeight()*i);
				drawImage(g,panelImagesAlt[5],x+width-panelImagesAlt[5].getWidth(),y+panelImagesAlt[5].getHeight()*i);
			}
		}
		// 4个角
		if(width > 8 && height > 8)
		{
			g.setClip(0, 0, screenWidth, screenHeight);
			drawImage(g, panelImagesAlt[0], x, y);
			drawImage(g, panelImagesAlt[2], x+width-panelImagesAlt[2].getWidth(), y);
			drawImage(g, panelImagesAlt[6], x, y+height-panelImagesAlt[6].getHeight());
			drawImage(g, panelImagesAlt[8], x+width-panelImagesAlt[8].getWidth(), y+height-panelImagesAlt[8].getHeight());
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}
	
	/**
	 * Widths come from smallFont. A line is cut before the character at which the running width
	 * reaches maxWidth, or at a newline. Example: with 6-pixel characters and maxWidth 18,
	 * "abcdef" reaches 18 at 'd' and yields {"abc", "def"}. Empty text yields an empty array.
	 */
	public static String[] wrapText(String text, int maxWidth) {
		int firstCut = 0;
		int lastCut = 0;
		int lineWidth = 0;
		Vector lines = new Vector(90);
		for (int i = 1; i < text.length(); ++i) {
			int charWidth = smallFont.charWidth(text.charAt(i));
			lineWidth += charWidth;
			// After a width cut, the cut character starts the next line; after a newline cut,
			// firstCut skips the newline.
			if((lineWidth >= maxWidth) || (text.charAt(i) == '\n'))
			{
				lastCut = i;
				lines.addElement(text.substring(firstCut, lastCut));
				firstCut = lastCut;
				if (text.charAt(i) == '\n')
					++firstCut;
				lineWidth = 0;
			}
		}
		// Adds the tail after the last cut, skipping a newline there. Text ending in a newline
		// therefore ends with an empty line.
		if (lastCut < text.length()) {
			if (text.charAt(lastCut) == '\n')
				++lastCut;	
			lines.addElement(text.substring(lastCut, text.length()));
		}
		String[] result = new String[lines.size()];
		for (int i = 0; i < lines.size(); ++i) {
			result[i] = (String)lines.elementAt(i);
		}
		return result;
	}
	
	// 取第fieldIndex个字段(从1开始计数)
	public static String splitNthField(String input, int fieldIndex, String delimiter) {
		// Fields are counted from 1. Example: "a,b,c," with field 2 gives start 2 and end 3, so
		// "b". A field past the last delimiter, or an index below 1, leaves fieldStart at -1, and
		// substring throws; getField turns that into null.
		int fieldStart = 0;
		int fieldEnd = 0;
		if (fieldIndex == 1) {
			fieldStart = 0;
		} else {
			int searchStart = 0;
			int fieldsFound = 1;
			// Skips fieldIndex-1 delimiters to find where the wanted field starts.
			do {
				int delimPos = input.indexOf(delimiter, searchStart);
				fieldsFound++;
				if (delimPos == -1) {
					searchStart = -1;
					break;
				}
				searchStart = delimPos + delimiter.length();
			} while (fieldsFound != fieldIndex);
			fieldStart = searchStart;
		}
		int tokenCount = 0;
		int scanStart = 0;
		// Scans again from the start and stops at the delimiter that ends the wanted field, or at
		// the string's end when none remains.
		while (true) {
			int delimPosition = input.indexOf(delimiter, scanStart);
			tokenCount++;
			if (delimPosition == -1) {
				fieldEnd = input.length();
				break;
			}
			if (tokenCount != fieldIndex) {
				int advance = delimiter.length();
				scanStart = delimPosition + advance;
			} else {
				fieldEnd = delimPosition;
				break;
			}
		}
		return input.substring(fieldStart, fieldEnd);
	}
	
	public static int parseInt(String inputText){
		int resultInt = 0;
		try {
			// The Integer result is unboxed. A null or non-numeric string, or one with spaces,
			// leaves the result at 0.
			resultInt = Integer.valueOf(inputText);
		} catch (Exception e) {
		}
		return resultInt;
	}
	
	public static String decodeUtf(byte[] data, int offset, int len) {
		// Each character uses at least one byte, so len characters of space always suffice.
		char[] buffer = new char[len << 1];
		int writeIndex = 0;
		int readIndex = 0;
		while (readIndex < len) {
			try {
				char ch;
				if ((data[readIndex+offset] & 0x80) == 0) {
					ch = (char)data[readIndex+offset];
					++readIndex;
				} else if ((data[readIndex+offset] & 0x20) != 0) {
					// Example: 0xC3 0xA9 has bit 0x20 clear in the lead byte, so it is two-byte,
					// giving (0x03<<6) + 0x29 = 0xE9.
					ch = (char)(((data[readIndex+offset] & 0xF) << 12) + ((data[readIndex+1+offset] & 0x3F) << 6) + (data[readIndex+2+offset] & 0x3F));
					readIndex += 3;
				} else {
					ch = (char)(((data[readIndex+offset] & 0x1F) << 6) + (data[readIndex+1+offset] & 0x3F));
					readIndex += 2;
				}
				buffer[writeIndex++] = ch;
			} catch (Exception e) {
			}
		}
		// A lead byte with bit 0x20 set is read as a three-byte sequence, otherwise two; a truncated
		// sequence at the end throws inside the loop without advancing readIndex.
		return new String(buffer, 0, writeIndex);
	}
	
	/**
	 * Reads the first four bytes big-endian. Masking with 0xff stops sign extension, so {0,0,1,2}
	 * gives 258.
	 */
	public static int readInt(byte[] b) {
		return ((0xff & b[0]) << 24) | ((0xff & b[1]) << 16) | ((0xff & b[2]) << 8) | (0xff & b[3]);
	}
	
	public static String getField(String input, int fieldIndex) {
		String result = null;
		try {
			// Drops the first character and trims, then adds a trailing comma so the last field
			// has an end delimiter. Example: "@ 3, x ,true" with field 2 gives " x ". Empty
			// remaining text, null input or a missing field give null.
			String cleaned = input.substring(1, input.length()).trim();
			if (cleaned.length() > 0)
				result = splitNthField(cleaned + ",", fieldIndex,",");
			else result = null;
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	public final boolean getBoolValue(String input, int fieldIndex) {
		boolean result = false;
		try {
			// The field is not trimmed, so only "true" in any case, with no spaces, gives true.
			// Null gives false through the exception.
			result = getField(input, fieldIndex).toLowerCase().compareTo("true") == 0;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public final int getIntValue(String input, int fieldIndex) {
		int result = 0;
		try {
			String field = getField(input, fieldIndex).trim();
			// A trimmed field that names a variable yields that variable's value; otherwise it is
			// parsed as a number. Null or unparseable input gives 0.
			if (indexOfKey(field) >= 0) {
				result = valueOfKey(field);
			} else {
				result = parseInt(field);
			}
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}
	
	public final int indexOfKey(String key) {
		int matchIndex = -1;
		// Linear, case-insensitive search; -1 means no such name.
		for(int i = 0; i < keyCount; i++) {
			if (keyNames[i].toLowerCase().compareTo(key.toLowerCase()) == 0) {
				matchIndex = i;
				break;
			}
		}
		return matchIndex;
	}
	
	public final int valueOfKey(String key) {
		int result = 0;
		// Returns 0 for an unknown name as well, so callers that need to tell an unknown name from
		// a stored 0 check indexOfKey first.
		for (int i = 0; i < keyCount; i++) {
			if (keyNames[i].toLowerCase().compareTo(key.toLowerCase()) == 0) {
				result = keyValues[i];
				break;
			}
		}
		return result;
	}
	
	public static void selectLabel(String label) {
		for (int i = 0; i < labelList.size(); i++) {
			String labelString = (String)labelList.elementAt(i);
			// Matches the label plus ':' ignoring case and keeps the first hit.
			if((labelString.toLowerCase().compareTo(label.toLowerCase()+":") == 0))
			{
				sectionIndex = i;
				return;
			}
		}
	}
	
	public final boolean evalCondition(String expression) {
		// "&&" is split before "||", at the first "&&", so "a||b&&c" is evaluated as (a||b) && c.
		// A connective at position 0 makes the whole expression false.
		int logicalAndPos = expression.indexOf("&&");
		int logicalOrPos = expression.indexOf("||");
		if (logicalAndPos >= 0 || logicalOrPos >= 0) {
			String leftHalf = null;
			String rightHalf = null;
			if (logicalAndPos > 0) {
				leftHalf   = expression.substring(0, logicalAndPos).trim();
				rightHalf  = expression.substring(logicalAndPos + 2, expression.length()).trim();
				if (evalCondition(leftHalf) && evalCondition(rightHalf)) {
					return true;
				}
				return false;
			}
			if (logicalOrPos > 0) {
				leftHalf   = expression.substring(0, logicalOrPos).trim();
				rightHalf  = expression.substring(logicalOrPos + 2, expression.length()).trim();
				if (evalCondition(leftHalf) || evalCondition(rightHalf)) {
					return true;
				}
				return false;
			}
			return false;
		}
		// The first symbol in this list found anywhere in the string wins, not the leftmost one.
		// "!" means not equal, "]" means at least and "[" means at most. So "x!=5" is read as "x!"
		// = "5".
		String[] operators = { "<", "=", ">", "!", "]", "[" };
		int opIndex = 0;
		int opSymbolPos = 0;
		for (int j = 0; j < operators.length; j++) {
			opSymbolPos = expression.indexOf(operators[j]);
			if (opSymbolPos >= 0) {
				opIndex = j;
				break;
			}
		}
		if (opSymbolPos < 0) {
			return false;
		}
		// The left side is not trimmed, and an unknown name counts as 0. Example: "s]3" with s
		// holding 5 gives 5 >= 3, true.
		int leftValue = valueOfKey(expression.substring(0, opSymbolPos));
		String rightOperand = expression.substring(opSymbolPos + 1, expression.length());
		int rightValue;
		// A right side that names a variable uses its value; otherwise it is parsed as a number,
		// with 0 on failure.
		if (indexOfKey(rightOperand) == -1) {
			rightValue = parseInt(expression.substring(opSymbolPos + 1, expression.length()));
		} else {
			rightValue = valueOfKey(rightOperand);
		}
		boolean conditionResult = true;
		switch (opIndex) {
			case 0:
				conditionResult = leftValue < rightValue;
				break;
			case 1:
				conditionResult = leftValue == rightValue;
				break;
			case 2:
				conditionResult = leftValue > rightValue;
				break;
			case 3:
				conditionResult = leftValue != rightValue;
				break;
			case 4:
				conditionResult = leftValue >= rightValue;
				break;
			case 5:
				conditionResult = leftValue <= rightValue;
				break;
		}
		return conditionResult;
	}
	
	static int pickWeighted(int[] weightArray) {
		int selectedIndex = 0;
		int r = 0;
		if (weightArray == null) {
			return selectedIndex;
		}
		if (weightArray.length <= 1) {
			return selectedIndex;
		}
		// Weights are out of 10000 and r lies in 0..9999. A null or single-entry array always
		// gives 0.
		r = Math.abs(random.nextInt() % 10000);
		if (r < weightArray[0]) {
			return selectedIndex;
		}
		int[] cumulativeWeights = new int[weightArray.length];
		System.arraycopy(weightArray, 0, cumulativeWeights, 0, weightArray.length);
		// Builds running totals on a copy, so the caller's array is untouched. Example: {2000,
		// 3000, 5000} with r = 4000 passes index 0 and stops at index 1, whose total is 5000.
		for (int idx = 1; idx < cumulativeWeights.length; ++idx) {
			cumulativeWeights[idx] += cumulativeWeights[idx-1];
			if (r < cumulativeWeights[idx]) {
				selectedIndex = idx;
				return selectedIndex;
			}
		}
		// When the weights sum to r or less, the last index is chosen.
		selectedIndex = weightArray.length - 1;
		return selectedIndex;
	}
	
	static int randomRange(int min, int max) {
		int result = min;
		int range = max - min;
		if (range <= 0)
		{
			return result;
		}
		// Result lies in [min, max), max excluded. The remainder is taken before Math.abs, since
		// Math.abs of Integer.MIN_VALUE stays negative.
		int r = Math.abs(random.nextInt() % range);
		result = min + r;
		return result;
	}
	
	public static boolean chance(int percentage) {
		int rndvalue = 0;
		if (percentage < 0)
			percentage = 0;
		if (percentage > 10000)
			percentage = 10000;
		// The remainder is taken before Math.abs, as above, so rndvalue is never negative.
		rndvalue = Math.abs(random.nextInt() % 10000);
		// percentage is on a 0..10000 scale. Example: 2500 is true for rndvalue 0..2499, about one
		// call in four.
		if (percentage > rndvalue)
			return true;
		return false;
	}
	
	private static int valueCount = 3;
	
	/**
	 * Row indices 0..6 have entries; any other row returns 0.
	 */
	static int getTableValue(int rowIndex, int level) {
		return computeTableValue(rowIndex, level);
	}
	
	static int computeTableValue(int rowIndex, int level) {
		int[] values = new int[valueCount];
		// Only the first two entries can be chosen: index 0 for a negative level, index 1
		// otherwise. Example: row 4 with level 3 gives 10.
		int resultIndex = (level < 0)? 0: 1;
		switch (rowIndex) {
			case 0:
				values[0] = 10;
				values[1] = 20;
				values[2] = 30;
				break;
			case 1:
				values[0] = 10;
				values[1] = 20;
				values[2] = 30;
				break;
			case 2:
				values[0] = 6;
				values[1] = 5;
				values[2] = 3;
				break;
			case 3:
				values[0] = 4;
				values[1] = 3;
				values[2] = 2;
				break;
			case 4:
				values[0] = 5;
				values[1] = 10;
				values[2] = 15;
				break;
			case 5:
				values[0] = 2;
				values[1] = 3;
				values[2] = 4;
				break;
			case 6:
				values[0] = 5;
				values[1] = 10;
				values[2] = 15;
				break;
		}
		return values[resultIndex];
	}

	public static byte spriteRecordSize = 22;
	/**
	 * 70 bytes equals unitFields times bytesPerEntry.
	 */
	public static byte unitRecordSize = 70;
	private static byte unitFields = 35;
	private static byte bytesPerEntry = 2;
	private static byte groupFields = 14;
	private static byte itemFields = 6;
	private static byte skillFields = 18;
	static byte[] spriteTable;
	static byte[] unitTable;
	static byte[] groupTable;
	static byte[] itemTable;
	static byte[] skillTable;
	static String[] spriteNames;
	static String[] spriteImages;
	static String[] unitNames;
	static String[] unitImages;
	static String[] itemNames;
	static String[] skillNames;
	static String[] textListAa;
	static String[] textListAb;
	static String[] textListAc;
	static String[] textListAd;
	static String[] textListAe;
	static String[] textListAf;
	static String[] textListAg;

	// 读取两字节大端数值
	public static int readUnit(int record, int field) {
		// Each entry is two bytes and the index skips one leading entry, so (record, field) maps to
		// byte (record*35 + field + 1)*2. Example: (1, 2) reads bytes 76 and 77.
		int index = record * unitFields * bytesPerEntry + field * bytesPerEntry + bytesPerEntry;
		// The high byte keeps its sign, so results run from -32768 to 32767.
		return (unitTable[index] << 8) | (unitTable[index + 1] & 0xFF);
	}

	public static int readGroup(int record, int field) {
		// Same layout as unitTable but with 14 entries per record: (record*14 + field + 1)*2.
		int index = record * groupFields * bytesPerEntry + field * bytesPerEntry + bytesPerEntry;
		return (groupTable[index] << 8) | (groupTable[index + 1] & 0xFF);
	}

	public static int readItem(int record, int field) {
		// Same layout with 6 entries per record: (record*6 + field + 1)*2.
		int index = record * itemFields * bytesPerEntry + field * bytesPerEntry + bytesPerEntry;
		return (itemTable[index] << 8) | (itemTable[index + 1] & 0xFF);
	}

	public static int readSkill(int record, int field) {
		// Same layout with 18 entries per record: (record*18 + field + 1)*2.
		int index = record * skillFields * bytesPerEntry + field * bytesPerEntry + bytesPerEntry;
		return (skillTable[index] << 8) | (skillTable[index + 1] & 0xFF);
	}
}
