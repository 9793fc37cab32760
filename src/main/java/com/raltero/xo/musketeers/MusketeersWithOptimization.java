/*
 * Learns a value for each move-comment key from finished Musketeers games and stores the table on
 * disk. The constructor first loads the table from the semicolon-separated text file and then
 * turns learning and the use of the values on. After each decided game, onEndOfGame adds +1 or -1
 * and one occurrence to every distinct key found in the game history. It then calls
 * saveValuesInFile, which rewrites the text file and afterwards generates a Java source file that
 * rebuilds the same table.
 */
package com.raltero.xo.musketeers;

import com.raltero.serbase.Parse;
import com.raltero.xo.base.HISTORY_MOVE;
import com.raltero.xo.base.MoveResult;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Musketeers game that learns move values from finished games and keeps them in a file.
 *
 */
public class MusketeersWithOptimization extends Musketeers {

    /**
     * Field separator for both writing and reading, so each line has the form key;value;occ.
     */
    static final String m_file_sep = ";";
    
    String m_file = "c:\\temp\\ms.txt";

    public MusketeersWithOptimization(){
        // Loading runs before the learning flags are set; if the file cannot be opened, the table
        // keeps whatever it held before.
        loadValiesFromFile(m_file);
        m_IsLearning = true;
        m_IsUseMuskValues = true;
    }
    
    void saveValuesInFile(String file){

        PrintWriter out;
        // If the text file cannot be opened, the method returns before the Java file is written,
        // so both files are written only together.
        try {
            out = new PrintWriter(new FileOutputStream(file));
        } catch (java.io.IOException e) {
            return;
        }
        // One line per entry; for example, key "abc" with value -3 and occ 7 becomes "abc;-3;7".
        for (Iterator<String> it = m_musketeersValues.keySet().iterator(); it.hasNext(); ){
            String key = it.next();
            MusketeersValue mv = m_musketeersValues.get(key);
            out.print(key); out.print(m_file_sep); out.print(mv.value); 
            out.print(m_file_sep); out.println(mv.occ); 
        }
        
        out.close();
        
        saveValuesInJavaFile();
    }
    
    /**
     * Writes a class MsValues whose static load() repeats one put call per entry, for example
     * m_musketeersValues.put("abc",new MusketeersValue(-3,7)); with the key placed between quotes
     * as it stands.
     */
    void saveValuesInJavaFile(){
        String file = "c:\\temp\\MsValues.java";
        
        PrintWriter out;
        try {
            out = new PrintWriter(new FileOutputStream(file));
        } catch (java.io.IOException e) {
            return;
        }
        out.println("package com.raltero.xo.musketeers;");
        out.println("class MsValues {");
        out.println("\tstatic void load(){");

        for (Iterator<String> it = m_musketeersValues.keySet().iterator(); it.hasNext(); ){
            out.print("\t\tm_musketeersValues.put(");
            String key = it.next();
            MusketeersValue mv = m_musketeersValues.get(key);
            out.print('"'); out.print(key); out.print('"' );
            out.print(','); out.print("new MusketeersValue(");
            out.print(mv.value); out.print(","); out.print(mv.occ); out.println("));"); 
        }
        
        out.println("\t}");
        out.println("}");
        out.close();
    }
    
    void loadValiesFromFile(String file){
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(file));
        }
        catch( java.io.IOException e ){ return; }
        
        try{
            String s;
            // Field 0 is the key, field 1 the value and field 2 the occurrence count, each parsed
            // with Parse.atoi; a later line with the same key replaces the earlier one.
            while( (s=in.readLine()) != null ){
                MusketeersValue mv = new MusketeersValue();
                String[] w = s.split(m_file_sep);
                mv.value = Parse.atoi(w[1]);
                mv.occ = Parse.atoi(w[2]);
                m_musketeersValues.put(w[0], mv);
            }
            // A read error jumps to the empty catch, so entries read before the error stay in the
            // table.
            in.close();
        }
        catch( IOException e){}
    }
        
    @Override
    public final void onEndOfGame(MoveResult result, int stoneWin) {
        
        // A NULL result neither changes the table nor saves it.
        if( result == MoveResult.NULL ){ return; }
        
        // The same sign goes to every key of the game: -1 when stoneWin is 0, otherwise +1.
        int v = (stoneWin == 0)? -1 : 1;
        int n = m_engine.getHistorySize();
        
        // The set makes each key count once per game; comments A, B, A give A and B one update
        // each, not A twice.
        Set<String> gameKeys = new HashSet<String>();
        for( int i = 0; i < n; i++ ){
            HISTORY_MOVE hm = m_engine.getMoveFromHistory(i);
            gameKeys.add(hm.m_comment);
        }

        for( String s : gameKeys ){
            MusketeersValue iv = m_musketeersValues.get(s);
            if( iv != null ){
                iv.value += v;
                iv.occ += 1;
            }
            else {
                iv = new MusketeersValue();
                iv.value = v;
                iv.occ = 1;
            }
            // The put is needed for new entries; for existing ones it stores the same object
            // again.
            m_musketeersValues.put(s, iv);
        }
        
        // The files are rewritten after every decided game.
        saveValuesInFile(m_file);
    }
}
