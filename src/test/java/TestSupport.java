import java.lang.reflect.Field;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Gives tests in a plain JVM MicroEmulator's large device (240x320), so Image, Font, Graphics
 * and RecordStore work without a window.
 */
final class TestSupport {
	/**
	 * This is synchronized and does nothing once a device exists, so all tests in one JVM share a
	 * single device and record store.
	 */
	static synchronized void device() throws Exception {
		if (DeviceFactory.getDevice() != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Headless headless = new Headless();
		// Private fields of Headless, taken by reflection.
		EmulatorContext context = (EmulatorContext)field(headless, "context");
		Common common = (Common)field(headless, "emulator");
		// Record stores live in memory, so saves never reach disk and last until the JVM exits.
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		MIDletBridge.setMicroEmulator(common);
		DeviceFactory.setDevice(DeviceImpl.create(context, TestSupport.class.getClassLoader(),
				"org/microemu/device/large/device.xml", J2SEDevice.class));
	}

	/** The game as MicroEmulator starts it: the MIDlet builds its canvas. */
	static BattleScreen2 newGame() throws Exception {
		device();
		// The key values are static and outlive earlier tests, so each game starts with them all
		// at 0.
		for (int i = 0; i < GameCanvas.keyCount; i++) {
			GameCanvas.keyValues[i] = 0;
		}
		// The MIDlet's constructor stores its canvas in AppHolder.gameCanvas.
		new AppHolder();
		return AppHolder.gameCanvas;
	}

	/** Keys as MicroEmulator delivers them: -1 up, -2 down, -3 left, -4 right, -5 fire, -6/-7 soft keys. */
	static void press(BattleScreen2 game, int... keys) {
		for (int i = 0; i < keys.length; i++) {
			// Presses go straight to keyPressed, and no frame runs between them.
			game.keyPressed(keys[i]);
		}
	}

	/** Runs the game loop until the condition holds, at most 2000 frames. */
	static void runUntil(BattleScreen2 game, java.util.function.BooleanSupplier condition) {
		// The condition is checked before each frame, so one that already holds runs no frames.
		for (int frame = 0; frame < 2000 && !condition.getAsBoolean(); frame++) {
			game.update();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the game never got there");
		}
	}

	/** Moves a menu's selection with the right key until the row is selected, then confirms it. */
	static void choose(BattleScreen2 game, ListMenu menu, int row) {
		// The row must be one the right key can reach, or this loop never ends.
		while (menu.selectedIndex != row) {
			press(game, -4);
		}
		press(game, -5);
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A table in the layout the readGrid and CombatUnit readers expect: a 2-byte head, then shorts. */
	static byte[] table(int[][] rows, int width) {
		// Example: with width 35, row 1, column 3 sits at 2 + (35 + 3) * 2 = 78.
		byte[] table = new byte[2 + rows.length * width * 2];
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				// Values are stored high byte first and cut to 16 bits. The 2-byte head stays 0.
				table[2 + (r * width + c) * 2] = (byte)(rows[r][c] >> 8);
				table[3 + (r * width + c) * 2] = (byte)rows[r][c];
			}
		}
		return table;
	}
}
