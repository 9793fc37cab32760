/*
 * Runs the engine's long jobs, game generation and the computer's move search, on Android
 * AsyncTasks, so only the steps before and after each job run on the UI thread. Both jobs call
 * beginOfRun first; generation ends by refreshing the board and prompt, and a search ends with
 * endOfRun. One TimerSec thread, started by the first search and reused after that, ticks once a
 * second during a search and updates the seconds counters on the ABoard.
 */
package com.raltero.xo.free;

import android.os.AsyncTask;
import android.util.Log;

import com.raltero.ser.BaseAndroidGame;
import com.raltero.xo.ABoard;
import com.raltero.xo.base.Board;
import com.raltero.xo.base.Engine;
import com.raltero.xo.base.XoEnvironment;

final class AEngine extends Engine {

	/**
	 * Set while a task runs and cleared in onPostExecute, so generate and runComputer can find an
	 * earlier task.
	 */
	RunComputer	m_threadComputer	= null;
	GenerateGame m_threadGenerate	= null;
	
	/**
	 * Created by the first search and reused after that; its loop never exits.
	 */
	private TimerSec	m_secTimer	= null;
	
	public AEngine(Board b, XoEnvironment env) {
		super(b, env);
		m_isUseComputerThread = false;
	}

	public void generate() {
		if (m_threadGenerate != null) {
			m_threadGenerate.cancel(true);
			m_threadGenerate = null;
		}
		m_threadGenerate = new GenerateGame();
		m_threadGenerate.execute(0);
	}
	
	
	public void runComputer() {
		// An earlier search is torn down only when the engine reports it is no longer computing:
		// the search is aborted, endOfRun runs and the task is cancelled.
		if (m_threadComputer != null && !MainActivity.me().m_engine.isComputerRunning()) {
			MainActivity.me().m_engine.abortSearch();
			Log.e("com.raltero.xo", "Unfinished move");
			endOfRun();
			m_threadComputer.cancel(true);
			m_threadComputer = null;
		}
			
		m_threadComputer = new RunComputer();
		m_threadComputer.execute(0);
	}
	

	
	private class GenerateGame extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			m_curGame.generate();
			return null;
		}

		@Override
		protected void onPreExecute() {
			Log.i("com.raltero.xo", "Genereating");
			beginOfRun();
		}
		
		@Override
		protected void onPostExecute(Integer err) {
			Log.i("com.raltero.xo", "Genereating - done");
			m_board.refresh();
			m_xEnv.wait(false);
			m_xEnv.prompt("", false);
			m_xEnv.redraw(3);

			m_threadGenerate = null;
		}

	}

	
	private class RunComputer extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			if (m_secTimer == null) {
				m_secTimer = new TimerSec();
				m_secTimer.start();
			}
			m_secTimer.reset();

			mainRun();
			
			return null;
		}

		@Override
		protected void onPreExecute() {
			beginOfRun();
		}
		
		@Override
		protected void onPostExecute(Integer err) {
			endOfRun();
			m_threadComputer = null;
			m_secTimer.setAsInactive();
		}

	}
	

	private class TimerSec extends Thread {
		
		ABoard m_aboard = null;
		
		
		public TimerSec() {
			m_aboard = MainActivity.s_me.m_xo.getABoard();
		}
		
		private boolean m_active = false;
		
		@Override
		public final void run() {
			while(true) {
				try {
					sleep(1000);
					// Counters move only between reset and setAsInactive, so the clock runs only
					// while a search is active.
					if (m_active) {
						BaseAndroidGame.me().repaint(true);
						m_aboard.m_secondsSearch++; 
						m_aboard.m_secondsLeft--;
					}
				} catch (InterruptedException e) {
					Log.e("com.raltero.xo", "exception - Timer", e);
				}
			}
		}

		void reset() {
			m_active = true;
			m_aboard.m_secondsSearch = 0;
			m_aboard.m_secondsLeft = Engine.getEngine().getMaxTimePerMove();
		}
		void setAsInactive() {
			m_active = false;
		}
		
	}

}
