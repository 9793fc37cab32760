/*
 * Holds named numeric weights, each in three slots, where slot 2 (c_default_index) is the default
 * that slots 0 and 1 can be reset to. Static helpers apply one operation to every attribute in a
 * list. load and save with a file name store the list as one text line per attribute, with
 * semicolon-separated values matched to attributes by position. The BaseGame overloads hand
 * persistence to XDatabase.
 */
package com.raltero.xo.base;

import com.raltero.serbase.BaseLib;
import com.raltero.serbase.Parse;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class EVAttribute {
    static final int c_default_index = 2, c_total_sets = 3;
    static final String c_file_sep = ";";
    String m_name;
    double[] m_f;

    public EVAttribute(String name, double value) {
        m_name = name;
        m_f = new double[c_total_sets];
        for (int i = 0; i < c_total_sets; i++) {
            m_f[i] = value;
        }
    }

    /**
     * Restores a single slot from the default slot.
     */
    public final void setDefault(int index) {
        m_f[index] = m_f[c_default_index];
    }

    /**
     * Resets only slots 0 and 1 and leaves the default slot itself unchanged.
     */
    public final void setDefault() {
        for (int i = 0; i < 2; i++) {
            m_f[i] = m_f[c_default_index];
        }
    }

    public final String getName() {
        return m_name;
    }

    public final double getValue(int index) {
        return m_f[index];
    }

    public final void setValue(int index, double value) {
        m_f[index] = value;
    }

    public final void setValue(double value) {
        for (int i = 0; i < c_total_sets; i++) {
            m_f[i] = value;
        }
    }

    public final void copy(int from, int to) {
        for (int i = 0; i < c_total_sets; i++) {
            m_f[to] = m_f[from];
        }
    }

    /**
     * Example: data folder "d" and short name "g" give "d/ev_g.txt"; returns null when no data
     * folder is set.
     */
    public static String getEVFileName(BaseGame game) {
        if (XO.me.m_dataFolder == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(XO.me.m_dataFolder);
        sb.append("/ev_");
        sb.append(game.getShortName());
        sb.append(".txt");
        return sb.toString();
    }

    public static void load(BaseGame game) {
        XDatabase.me.loadEA(game);
    }

    public static void save(BaseGame game) {
        XDatabase.me.saveEA(game);
    }

    /**
     * A file that cannot be opened leaves every attribute untouched; reading stops at whichever
     * ends first, the file or the list.
     */
    public static void load(String file, ArrayList<EVAttribute> attributes) {
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(file));
        } catch (IOException e) {
            return;
        }
        try {
            String input;
            String[] words;
            int i = 0, count = attributes.size();
            while ((i != count) && ((input = in.readLine()) != null)) {
                words = input.split(c_file_sep);
                EVAttribute attribute = attributes.get(i++);
                // At most the first two values of each line are read, so the default slot keeps
                // its in-memory value even though save() writes all three.
                int na = Math.min(words.length, c_total_sets - 1);
                for (int j = 0; j < na; j++) {
                    attribute.m_f[j] = Parse.atof(words[j]);
                }
            }
            in.close();

        } catch (IOException e) {
            return;
        }
    }

    public static void save(String file, ArrayList<EVAttribute> attributes) {

        PrintWriter out;
        try {
            out = new PrintWriter(new FileOutputStream(file));
        } catch (IOException e) {
            return;
        }
        for (EVAttribute a : attributes) {
            for (int i = 0; i < c_total_sets; i++) {
                if (i != 0) {
                    out.print(c_file_sep);
                }
                out.print(a.m_f[i]);
            }
            out.println("");
        }
        out.close();
    }

    public static void copy(ArrayList<EVAttribute> attributes, int from, int to) {
        for (EVAttribute a : attributes) {
            a.copy(from, to);
        }
    }

    public static void reset(ArrayList<EVAttribute> attributes, int index) {
        for (EVAttribute a : attributes) {
            a.setDefault(index);
        }
    }

    public static void reset(ArrayList<EVAttribute> attributes) {
        for (EVAttribute a : attributes) {
            a.setDefault();
        }
    }

    public static void clear(ArrayList<EVAttribute> attributes, int index) {
        for (EVAttribute a : attributes) {
            a.m_f[index] = 0;
        }
    }

    /**
     * Each attribute draws its own offset, a tenth of BaseLib.getRandomDValue(), and its own
     * random sign, so the attributes drift independently.
     */
    public static void mutate(ArrayList<EVAttribute> attributes, int index) {
        for (EVAttribute a : attributes) {
            double v = BaseLib.getRandomDValue() / 10.;
            if (BaseLib.getRandomBool()) {
                a.m_f[index] -= v;
            } else {
                a.m_f[index] += v;
            }
        }
    }
}
