/*
 * Runs a BaseServer on a background AsyncTask and supplies a BaseClient whose refresh redraws the
 * XO environment.
 */
package com.raltero.xo.free;

import android.os.AsyncTask;

import com.raltero.net.base.BaseClient;
import com.raltero.net.base.BaseServer;
import com.raltero.net.base.ServerRun;
import com.raltero.xo.base.XO;

public class MyServerRun extends ServerRun {

	ABaseClient	_netClinet = new ABaseClient();
	
	MyFicsRun	_run = new MyFicsRun();
	
	
	public	void	start(BaseServer srv) {
		// _server must be set before execute, because doInBackground reads it; an AsyncTask runs
		// once, so a second start on this object throws.
		_server = srv;
		_run.execute();
	}

	public	BaseClient	getNetClient() {
		return _netClinet;
	}
	

	class	ABaseClient extends BaseClient {
		public		void		refresh() {
			XO.me.getEnv().redraw(1);
		}
	}

	private class MyFicsRun extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Run is skipped when the server already reports a connection.
			if (! _server.isConnected()) {
				_server.run();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			XO.me.getEnv().redraw(3);
		}
		
		@Override
		protected void onPostExecute(Integer err) {
		}

	}
}
