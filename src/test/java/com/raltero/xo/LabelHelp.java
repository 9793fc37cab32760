/*
 * Test helper for Robolectric board views. It settles the Host, forces a redraw, and reads the
 * drawn texts back from ABoard's private m_canvasBackground through its ShadowCanvas. playersLabel
 * and levelLabel draw first, so m_playerMsg and m_levelMsg are current before their centres are
 * taken. cellPoint finds a cell's tap point by probing the view pixel by pixel.
 */
package com.raltero.xo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import com.raltero.serbase.XRect;
import com.raltero.xo.base.Board;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowCanvas;

/**
 * Places on the board view: the players and level labels under the board (where they are, and
 * what they say in LEGACY graphics), the prompt line, and the point to tap for a cell.
 */
public final class LabelHelp {
	private LabelHelp() {}

	/**
	 * Lets the board come to rest, draws it afresh and returns the texts drawn under it (players,
	 * level). A frame that ends a running animation draws nothing new, so up to three are drawn.
	 */
	public static List<String> texts(View view) {
		com.raltero.xo.free.Host.settle();
		ABoard b = (ABoard) Board.getBoard();
		List<String> out = new ArrayList<>();
		// The loop stops at the first frame that drew any text; after three empty frames the empty
		// list is returned.
		for (int frame = 0; frame < 3 && out.isEmpty(); frame++) {
			b.setRedrawBoard(1);
			com.raltero.xo.free.Host.draw(view);
			try {
				Field f = ABoard.class.getDeclaredField("m_canvasBackground");
				f.setAccessible(true);
				ShadowCanvas c = shadowOf((Canvas) f.get(b));
				for (int i = 0; i < c.getTextHistoryCount(); i++) out.add(c.getDrawnTextEvent(i).text);
				// The history is cleared after reading, so the next frame and the next call see
				// only their own texts.
				c.resetCanvasHistory();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return out;
	}

	/** The prompt line shown with the board. */
	public static String prompt() {
		return ((ABoard) Board.getBoard()).m_prompt;
	}

	/** Draws the board view, then returns the middle of the players label. */
	public static float[] playersLabel(View view) {
		texts(view);
		return centre(((ABoard) Board.getBoard()).m_playerMsg);
	}

	/** Draws the board view, then returns the middle of the level label. */
	public static float[] levelLabel(View view) {
		texts(view);
		return centre(((ABoard) Board.getBoard()).m_levelMsg);
	}

	/** Lets the board come to rest, then returns the middle of the points it reads as that cell. */
	public static float[] cellPoint(View view, com.raltero.xo.base.Cell cell) {
		com.raltero.xo.free.Host.settle();
		com.raltero.xo.free.Host.draw(view);
		Board b = Board.getBoard();
		float sx = 0, sy = 0;
		int n = 0;
		// Probes every second pixel from (1,1), so a 100x100 area gives 50x50 probes; the result
		// is the mean of the probes that map to the cell.
		for (int y = 1; y < view.getHeight(); y += 2)
			for (int x = 1; x < view.getWidth(); x += 2)
				if (b.getCellByLocation(x, y) == cell) { sx += x; sy += y; n++; }
		if (n == 0) throw new AssertionError("cell not on the view: " + cell);
		return new float[] {sx / n, sy / n};
	}

	/**
	 * Example: a rect at x 10, y 20, 100 wide and 40 high has its centre at (60, 40).
	 */
	private static float[] centre(XRect r) { return new float[] {r.x + r.width / 2, r.y + r.height / 2}; }
}
