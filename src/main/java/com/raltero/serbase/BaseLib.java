package com.raltero.serbase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

/**
 * The base static methods to use everywere
 */
public final class BaseLib {

  /**
   * Holds the message of the last failed URL open in openFile; failures opening a local file only
   * print a stack trace and leave it unchanged.
   */
  static public String m_error = null;
  private static Random m_generator = new Random();

  /**
   * iMax must be positive, or nextInt throws IllegalArgumentException; the result lies in
   * 0..iMax-1.
   */
  public static final int getRandomValue(int iMax) {
    return m_generator.nextInt(iMax);
  }

  public static final boolean getRandomBool() {
    return m_generator.nextBoolean();
  }

  public static final double getRandomDValue() {
    return m_generator.nextDouble();
  }

  /**
   * return True if string is not empty and not have only white chars
   */
  public static boolean isNonEmptyChar(String s) {
    boolean is = false;
    if (s != null) {
      int n = s.length();
      for (int i = 0; i < n; i++) {
        char ch = s.charAt(i);
        // Only space, tab, CR and LF count as blank; any other character, including other Unicode
        // spaces, makes the string non-empty.
        if (ch != (int) ' ' && ch != (int) '\t' && ch != (int) '\r' && ch != (int) '\n') {
          is = true;
          break;
        }
      }
    }
    return is;
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * return string with lenth 'i' filled spacies
   */
  public static String space(int i) {
    // i must not be negative; a negative capacity throws here.
    StringBuffer sb = new StringBuffer(i);
    while (--i >= 0) {
      sb.append(' ');
    }
    return sb.toString();
  }

  /**
   * return true if there is a class with name classname
   */
  public static boolean isClass(String classname) {
    boolean b = false;

    try {
      // Class.forName also runs the class's static initializers, so this check can have side
      // effects.
      Class.forName(classname);
      b = true;
    } catch (Exception ex) {
      b = false;
    }
    return b;
  }

  /**
   * replace all substrings old_s with new_s and return new string and number
   * replace in Status
   */
  public static int c_iStatus = 0;

  public static String replace(String text, String old_s, String new_s) {
    // Reset on every call, then counts replacements made by this call, including the early returns
    // with zero.
    c_iStatus = 0;
    if (text == null)
      return text;
    if (new_s == null) {
      new_s = "";
    }
    String res = null;
    int old_len = old_s.length();
    // An empty old_s would match at position 0 forever, so it returns the text unchanged. Example:
    // replace("a-b-c", "-", "+") gives "a+b+c" and c_iStatus 2.
    if (old_len == 0 || old_s.equals(new_s)) {
      return text;
    }
    // start replace
    res = text;
    int from = 0;
    do {
      int pos = res.indexOf(old_s, from);
      if (pos < 0) {
        break;
      } else if (pos == 0) {
        text = res.substring(pos + old_len);
        res = new_s + text;
      } else {
        text = res.substring(0, pos);
        text += new_s;
        text += res.substring(pos + old_len);
        res = text;
      }
      from = pos + new_s.length();
      c_iStatus++;
    } while (true);
    return res;
  }

  /**
   * split string to list of words departed by delim
   */
  public static int split(String s, char delim, ArrayList<String> arr) {
    // Runs of delimiters yield no empty words, and words are appended to arr without clearing it.
    // Example: "a,,b," with ',' adds "a" and "b"; the return value is the full size of arr,
    // earlier entries included.
    int n = s.length();
    StringBuffer word = null;
    for (int i = 0; i < n; i++) {
      char ch = s.charAt(i);
      if (ch == delim) {
        if (word != null) {
          arr.add(word.toString());
          word = null;
        }
      } else {
        if (word == null) {
          word = new StringBuffer();
        }
        word.append(ch);
      }
    }
    // last word
    if (word != null) {
      arr.add(word.toString());
    }
    return arr.size();
  }

  /**
   * open file or URL , return valid BufferedReader or null
   */
  public static BufferedReader openFile(String f) {

    return openFile(f, 0);
  }

  /**
   * open file or URL , return valid BufferedReader or null
   */
  public static BufferedReader openFile(String f, int buff_sz) {
    BufferedReader br = null;
    // check for URL name
    if (f.substring(0, 4).equals("http")) {
      try {
        URL url = new URL(f);
        URLConnection ucon = url.openConnection();
        InputStream is = ucon.getInputStream();
        // The URL reader uses the platform default charset.
        br = new BufferedReader(new InputStreamReader(is));
      } catch (MalformedURLException ex) {
        m_error = ex.getMessage();
        ex.printStackTrace();
      } catch (IOException ex) {
        m_error = ex.getMessage();
        ex.printStackTrace();
      } catch (Exception ex) {
        m_error = ex.getMessage();
        ex.printStackTrace();
      }
    } else {
      // use regular file api
      if (buff_sz == 0) {
        try {
          br = new BufferedReader(new FileReader(f));
        } catch (FileNotFoundException ex) {
          ex.printStackTrace();
        }
      } else {
        try {
          br = new BufferedReader(new FileReader(f), buff_sz);
        } catch (FileNotFoundException ex) {
          ex.printStackTrace();
        }
      }
    }
    // Null whenever the file or URL could not be opened.
    return br;
  }
}
