package com.raltero.xo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltero.serbase.XRect;
import com.raltero.xo.base.Board;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowCanvas;

/** The players and level labels under the board: where they are and what they say (LEGACY graphics). */
public final class LabelHelp {
	private LabelHelp() {}

	/** Draws the board view afresh and returns the texts drawn under it (players, level). */
	public static List<String> texts(View view) {
		ABoard b = (ABoard) Board.getBoard();
		b.setRedrawBoard(1);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		List<String> out = new ArrayList<>();
		try {
			Field f = ABoard.class.getDeclaredField("m_canvasBackground");
			f.setAccessible(true);
			ShadowCanvas c = shadowOf((Canvas) f.get(b));
			for (int i = 0; i < c.getTextHistoryCount(); i++) out.add(c.getDrawnTextEvent(i).text);
			c.resetCanvasHistory();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return out;
	}

	public static float[] playersLabel() { return centre(((ABoard) Board.getBoard()).m_playerMsg); }

	public static float[] levelLabel() { return centre(((ABoard) Board.getBoard()).m_levelMsg); }

	private static float[] centre(XRect r) { return new float[] {r.x + r.width / 2, r.y + r.height / 2}; }
}
