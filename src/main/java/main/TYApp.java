/*
 * Starts the game as a MIDlet. startApp builds the canvas, initialises its graphics, starts its
 * thread and makes it the current display, guarded by FirstRun so that resuming after a pause does
 * not rebuild it. getAppInfo reads the descriptor properties, and WebRequest hands a link to the
 * platform and then quits.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TYApp extends MIDlet {

	public String url="http://portal.example/download";
	private YTCanvas m_canvas = null;
	private Display m_display = null;
	private boolean FirstRun = true;
	public static String Version = null;
	public static String GameName = null;
	public static String Url = null;
	public static final String LINK_PARAM = "WebLink";
	public static boolean WebRequest = false;
	public static boolean MultiLanguage = false;
	public static String Locale = null;

	public void startApp() {
		// Any exception during setup is printed, and FirstRun is still cleared, so setup is not
		// retried.
		if (FirstRun) {
			try {
				
				m_canvas = new YTCanvas(this);
				m_canvas.initGraphics();
				m_canvas.ThreadStart();
				initDisplay();
			} catch (Exception e) {
				e.printStackTrace();
			}
			FirstRun = false;
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void initDisplay() {
		m_display = Display.getDisplay(this);
		m_display.setCurrent(m_canvas);
	}

	public Display getDisplay() {
		return m_display;
	}

	public YTCanvas getCanvas() {
		return m_canvas;
	}

	public void getAppInfo() {
		try {
			GameName = getAppProperty("MIDlet-Name");
			Version = getAppProperty("MIDlet-Version");
			Locale = System.getProperty("microedition.locale");
			MultiLanguage = false;
			Url = getAppProperty(LINK_PARAM);
			// WebRequest becomes true only when the WebLink property exists and has at least 6
			// characters.
			if (Url == null || Url.length() < 6) {
				WebRequest = false;
			} else {
				WebRequest = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void WebRequest(String url) {
		try {
			platformRequest(url);
			// The canvas quits both after the platform request and when it throws.
			m_canvas.QuitApp();
		} catch (Exception ex) {
			ex.printStackTrace();
			m_canvas.QuitApp();
		}
	}
}
