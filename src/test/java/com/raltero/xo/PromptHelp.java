/*
 * Lets tests read the prompt text from the shared board, cast to ABoard.
 */
package com.raltero.xo;

import com.raltero.xo.base.Board;

/** The prompt line the board shows to the player. */
public final class PromptHelp {
	private PromptHelp() {}

	public static String prompt() {
		return ((ABoard) Board.getBoard()).m_prompt;
	}
}
