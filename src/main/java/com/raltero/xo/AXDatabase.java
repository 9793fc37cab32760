/*
 * Android database file "xo.db" that registers itself with XDatabase.me when constructed and
 * passes schema creation to it. After creation it loads openings and tips from bundled asset text
 * files. Other methods load patterns, phrases and quotes the same way: each opens an asset through
 * the context from BaseAndroidGame.me(), wraps it in a BufferedReader and logs exceptions instead
 * of throwing them.
 */
package com.raltero.xo;

import android.content.Context;
import android.util.Log;

import com.raltero.dao.ADatabase;
import com.raltero.dao.XDbAble;
import com.raltero.ser.BaseAndroidGame;
import com.raltero.serbase.NetMsg;
import com.raltero.serbase.Pattern;
import com.raltero.xo.base.XDatabase;
import com.raltero.xo.base.XO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AXDatabase extends ADatabase implements XDbAble {
    final static String TAG = "com.raltero.xo.ADatabase";
    /**
     * Counts onError calls; only the first one triggers create().
     */
    int m_errors = 0;


    public AXDatabase() {
        super("xo.db");
        XDatabase.me.set(this);
    }


    @Override
    public void create() {
        XDatabase.me.create(this);
    }


    @Override
    public void afterCreate() {
        // Start ID 0 is passed on to XDatabase.me.syncOpenings.
        loadOpeningsFromAssets(0);

        loadTips();

    }


    public void loadOpeningsFromAssets(int startID) {
        // Openings are skipped while XO.me has no registered games, so they load only if at least
        // one game was added before creation.
        if (XO.me.getTotalGames() == 0) {
            // no added games.
            return;
        }

        Context ctx = BaseAndroidGame.me().getContex();

        try {
            InputStream in = ctx.getAssets().open("openings.txt");
            XDatabase.me.syncOpenings(new BufferedReader(new InputStreamReader(in)), startID);

            in.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception ex) {
            String serr = ex.getMessage();
            if (serr != null)
                Log.e(TAG, serr);
        }
    }


    public void loadPatternsFromAssets() {
        Context ctx = BaseAndroidGame.me().getContex();

        try {
            InputStream in = ctx.getAssets().open("patterns.txt");
            if (in == null) {
                Log.e(TAG, "Fail open pattern file");
            }
            Pattern.loadPatterns(new BufferedReader(new InputStreamReader(in)));

            in.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    public void loadPhrasesFromAssets() {
        Context ctx = BaseAndroidGame.me().getContex();

        try {
            InputStream in = ctx.getAssets().open("phrase.txt");
            // NetMsg.loadPhrases also receives this database as its second argument.
            NetMsg.loadPhrases(new BufferedReader(new InputStreamReader(in)), this);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    @Override
    public boolean loadQuotes() {
        boolean fok = false;

        Context ctx = BaseAndroidGame.me().getContex();

        try {
            InputStream in = ctx.getAssets().open("quotes.txt");
            // Returns false when opening or reading throws; otherwise returns what
            // XDatabase.me.loadQuotes reports.
            fok = XDatabase.me.loadQuotes(new BufferedReader(new InputStreamReader(in)));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return fok;
    }


    @Override
    public boolean loadTips() {
        boolean fok = false;

        Context ctx = BaseAndroidGame.me().getContex();

        try {
            InputStream in = ctx.getAssets().open("tips.txt");
            // Same pattern as loadQuotes, used by afterCreate; the result is false whenever the
            // asset cannot be opened.
            fok = XDatabase.me.loadTips(new BufferedReader(new InputStreamReader(in)));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return fok;
    }


    @Override
    public void onError(int code) {
        // Post-increment means the test sees the old count, so only the call at count 0 calls
        // create(); later errors only raise the counter.
        if (m_errors++ == 0)
            create();
    }

}
