/*
 * Enumerates stone and type arrangements for a row of n cells and keeps each distinct one in the
 * shared static list all. create clears all, adds one base arrangement per X count and passes each
 * to setTypes, which copies it with one cell's type changed and recurses over the other cells.
 * isByStone and isByType check a candidate against every entry in all, so they decide what is kept
 * and where the recursion stops. createDB hands one entry's arrays to PosDB.
 */
package com.raltero.xo.base;

import java.util.ArrayList;

public class PosForDB {
    int m_stones[];	// 0=x,1=o,2=n/a
    int m_types[];	// type of stone
    int m_size; 	// Number of cells

    static ArrayList<PosForDB> all = new ArrayList<PosForDB>(); // all positions

    static boolean isByStone(PosForDB p) {
        for (PosForDB dp : all) {
            if (dp.compareStones(p)) {
                return true;
            }
        }
        return false;
    }

    static boolean isByType(PosForDB p) {
        for (PosForDB dp : all) {
            if (dp.compareTypes(p)) {
                return true;
            }
        }
        return false;
    }

    public PosForDB () {
    }

    public PosForDB (int n) {
        setSize(n);
    }

    /** Copy constructor */
    public PosForDB (PosForDB p) {
        m_size = p.m_size;
        m_stones = new int[m_size];
        m_types = new int[m_size];
        for (int i=0;i<m_size;i++) {
            m_stones[i] = p.m_stones[i];
            m_types[i] = p.m_types[i];
        }
    }

    void setSize (int n) {
        m_size = n;
        m_stones = new int[n];
        m_types = new int[n];
        for (int i=0;i<m_size;i++) {
            m_stones[i] = 0; m_types[i] = 0;
        }
    }

    /**
     * Puts X in the first k cells and O in the rest, returning true only when both colors appear:
     * for 4 cells, k = 1 gives x,o,o,o and true, while k = 0 gives all O and false.
     */
    boolean setStone (int k) {
        boolean result = false;
        int x = 0;
        for (int i=0;i<m_size;i++) {
            m_stones[i] = (i<k) ? 0 : 1;
            if (m_stones[i]==0) x++;
        }
        if (x!=0 && x!=m_size) result = true;
        return result;
    }

    /**
     * Counts X and O over this object's m_size cells, so p must have at least as many; the two
     * match when either count agrees, e.g. x,o,o,o against x,x,o,o does not (1 vs 2 and 3 vs 2).
     */
    public boolean compareStones (PosForDB p) {
        boolean result = false;
        int x = 0;
        int px = 0;
        int o = 0;
        int po = 0;
        for (int i=0;i<m_size;i++) {
            if (m_stones[i]==0) x++;
            else if (m_stones[i]==1) o++;

            if (p.m_stones[i]==0) px++;
            else if (p.m_stones[i]==1) po++;
        }
        if (x==px || o==po) result = true;
        return result;
    }

    public boolean compareTypes (PosForDB p) {
        boolean result = false;
        if (compareStones(p)) {
            int m  = 0;
            int pm = 0;
            int k  = 0;
            int pk = 0;
            for (int i=0;i<m_size;i++) {
                if (m_types[i]==0) m++;
                else if (m_types[i]==1) k++;

                if (p.m_types[i]==0) pm++;
                else if (p.m_types[i]==1) pk++;
            }
            if (m==pm || k==pk) result = true;
        }
        return result;
    }

    public void print () {
        System.out.println ("=================");
        for (int i=0;i<m_size;i++) System.out.print (STONE_TYPE.toChar(m_stones[i],m_types[i]));
        System.out.println ("");
    }

    void createDB () {
        PosDB.me().create(m_stones, m_types);
    }

    /**
     * Each copy joins all before it recurses, so any later copy that matches it is rejected, and
     * that rejection is what ends the recursion.
     */
    void setTypes (int k, int maxType) {
        for (int i=0;i<maxType;i++) {
            PosForDB p = new PosForDB(this);
            p.m_types[k] = i;
            if (!isByType(p)) {	// Add only if this type is unique
                all.add(p);

                for (int j=0;j<m_size;j++) {
                    if (j!=k) p.setTypes (j, maxType);
                }
            }
        }
    }

    /**
     * Runs i from 1 to n - 1, so setStone always sees both colors; every stored entry is printed
     * once building ends.
     */
    public static void create (int n, int maxTypes) {
        all.clear();
        for (int i=1;i<n;i++) {	// How many stones of the player's type
            PosForDB p = new PosForDB(n);
            if (p.setStone (i) && !isByStone(p)) {
                all.add(p);
                p.setTypes (0, maxTypes);
            }
        }

        for (PosForDB pos : all) {
            pos.print();
        }
    }
}
