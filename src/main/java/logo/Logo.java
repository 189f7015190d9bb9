/*
 * Shows the opening sound question. Render paints the background, the animation started in start,
 * a title image, the question text and two soft-key labels, and it catches and prints any
 * exception. Each update polls the canvas: the first soft key or fire turns sound on, and the
 * second soft key turns it off. Either answer switches to the menu scene in its loading state.
 * Pause and resume only clear the canvas's pressed keys.
 */
package logo;

import main.YTCanvas;
import main.YTConstants;

import menu.SceneMenu;

import utils.YTGraphics;
import utils.YTScene;

/**
 * First scene: asks whether to turn the sound on, then hands over to the menu's loading.
 */
public class Logo extends YTScene {

	public Logo(YTCanvas canvas, int initialState) {
		super(canvas, initialState);
	}

	protected void start() {
		m_state = m_initialState;
		m_canvas.animan_help.startAnim(1, true, false, true);
	}

	public void pause() {
		m_canvas.clearkeyPressed();
	}

	public void resume() {
		m_canvas.clearkeyPressed();
	}

	public void end() {
	}

	public void render(YTGraphics _painter) {
		try {
			m_canvas.paintBackGround(_painter);
			m_canvas.animan_help.draw(_painter, 120, 160, false, false);
			_painter.drawImage(m_canvas.img_mmtitle[5], 120, YTCanvas.MENUTITLE_Y_2, 17);
			m_canvas.m_font.drawStringInArea(_painter, YTConstants.game_texts[YTConstants.TEXT_SOUNDQUERY], 38, 110, 170, 104, 3, 0, -1);
			m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_SON, YTCanvas.SOFTKEY_SOFF, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void update(int _timeStep) {
		if (m_canvas.primeSoftKeyPressed() || m_canvas.keypressFIRE) {
			YTCanvas.SoundEnable = true;
			m_canvas.changeScene(YTScene.SCENE_MENU, SceneMenu.MENU_LOADING);
		} else if (m_canvas.secondSoftKeyPressed()) {
			YTCanvas.SoundEnable = false;
			m_canvas.changeScene(YTScene.SCENE_MENU, SceneMenu.MENU_LOADING);
		}
	}

	public void updateLoading(int _time) {
	}
}
