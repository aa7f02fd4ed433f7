/*
 * Builds one BattleScreen2 canvas when constructed, exposes it and the MIDlet through public
 * static fields, and shows it on the display whenever startApp runs; pause and destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppHolder extends MIDlet {
    public static BattleScreen2 gameCanvas;
    private static Display display;
    public static AppHolder instance;

    public AppHolder() {
        instance = this;
        gameCanvas = new BattleScreen2();
        display = Display.getDisplay(this);
    }

    public void startApp() {
        display.setCurrent(gameCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
