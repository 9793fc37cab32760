package com.raltero.serbase;

/**
 * This callback object as a red in C programming
 */
public interface Action {

  /**
   * @param s0
   *          an action name
   * @param s1
   *          additional parameter
   * @return some result string
   */
  String action(String s0, String s1);
}
