/*
 * Descriptive record of one application: name, category, ID, version, price, release date, web
 * addresses, icon names, start type and icon images loaded on first use. The static c_current
 * holds the current application; create and setCurrent set it, while cur and decodeLine read it.
 * Prices are stored with a leading dollar sign and read back through Parse.atof for the zero check
 * and the numeric value. Web addresses are built from the Env host constants, choosing the mobile
 * host when m_os is OS.ANDROID. Objects sort by name, ignoring case.
 */
package com.raltero.serbase;

/**
 * The class to hold the common application info
 */
public class MyAppl implements Comparable<Object> {

  // data
  protected String m_name;
  protected String m_category;
  protected String m_description;
  protected String m_resource_description;
  protected String m_id;
  protected String m_version;
  /**
   * Starts as OS.OTHER, so addresses use the desktop host. setWebPage reads this field when it is
   * called, so call setOS before setWebPage.
   */
  protected OS m_os = OS.OTHER;
  protected boolean m_isCurrent = false;
  /**
   * When set through setPrice, this is either null or a non-empty string starting with '$'.
   */
  protected String m_price = null;
  protected String m_release_date = null;
  protected int m_release_year, m_release_day, m_release_month;
  protected String m_application_url = null;
  protected String m_order_page = null;
  protected String m_full_version_url = null;
  protected String m_icon = null;
  protected String m_icon16 = null;
  protected String m_icon48 = null;
  protected int m_dbMovel = 0;
  /**
   * Starts true, and no method in this class changes it.
   */
  protected boolean m_isRegistred = true;
  protected XImage m_iconImage = null;
  protected XImage m_iconImage16 = null;
  protected XImage m_iconImage48 = null;
  /**
   * Public, and defaults to STAND_ALONE; isFullAccess and isStandAlone both classify the
   * application by this value.
   */
  public ApplType m_applType = ApplType.STAND_ALONE;
  // color for text
  protected XColor m_clrText = new XColor(0, 0, 0);

  public MyAppl() {
  }

  public MyAppl(String s) {
    m_name = s;
  }
  public static final String AXO_ID = "AXO";
  public static final String AXO_TITLE = "XO";
  public static final String AXO_ICON32 = "xo/xo32.png";
  public static final String AXO_ICON16 = "xo/xo16.png";
  public static final String AXO_RC = "/appl_xo";
  /**
   * The XO_ constants repeat the identifier, title and resource path of the AXO_ constants.
   */
  public static final String XO_ID = "AXO";
  public static final String XO_TITLE = "XO";
  public static final String XO_RC = "/appl_xo";

  public static final String AXO_DEMO_ID = "AXOD";
  public static final String AXO_DEMO_TITLE = "XO Demo";
  public static final String AXO_DEMO_ICON16 = "xo/xo16.png";
  public static final String AXO_DEMO_RC = "/appl_xo_demo";

  public static final String ATH_ID = "ATH";
  public static final String ATH_TITLE = "Towers Of Hanoi";
  public static final String ATH_RD = "/appl_towers_of_hanoi";

  public static final String ATH_DEMO_ID = "ATHD";
  public static final String ATH_DEMO_TITLE = "Towers Of Hanoi Demo";
  public static final String ATH_DEMO_RD = "/appl_towers_of_hanoi_demo";

  public static final String ACOWS_BULLS_ID = "ACB";
  public static final String ACOWS_BULLS_TITLE = "Cows and Bulls";
  public static final String ACOWS_BULLS_RD = "/cows_bulls";

  // the current selected object
  static public MyAppl c_current = null;

  /**
   * return current application
   * */
  public static MyAppl cur() {
    return c_current;
  }

  /**
   * Create application
   * */
  public static MyAppl create() {
    // Replaces any earlier current object through c_current alone; the new instance's m_isCurrent
    // flag stays false.
    c_current = new MyAppl();
    return c_current;
  }

  @Override
  public final int compareTo(Object obj) {
    // A non-MyAppl argument throws ClassCastException. Both names are upper-cased before
    // comparing, so "abc" and "ABC" compare as 0.
    MyAppl l = (MyAppl) obj;
    return m_name.toUpperCase().compareTo(l.m_name.toUpperCase());
  }

  public final String getViewPrice() {
    String s;
    // A missing or zero price shows as "$0.00". For example, "$0" fails isPrice and shows "$0.00",
    // while "$2.5" is shown unchanged.
    if (!isPrice()) {
      s = "$0.00";
    } else {
      s = m_price;
      if (m_price.charAt(0) != '$') {
        s = "$" + m_price;
      }
    }
    return s;
  }

  public final String getCompanyWebPage() {
    return "http://" + (m_os == OS.ANDROID ? Env.SETUP_GROUP_HOME_MOBILE : Env.SETUP_GROUP_HOME);
  }

  // get/set page on web site
  public final String getWebPage() {
    return m_application_url;
  }

  public final void setWebPage(String d) {
    if (m_os != OS.ANDROID) {
      m_application_url = "http://" + Env.SETUP_GROUP_HOME + "/" + d;
    } else {
      m_application_url = "http://" + Env.SETUP_GROUP_HOME_MOBILE + "/" + d;
    }
  }

  public final void setApplicationURL(String url) {
    m_application_url = url;
  }

  // get/set url for full version
  public final String getUrlForFullVersion() {
    return m_full_version_url;
  }

  public final void setUrlForFullVersion(String d) {
    m_full_version_url = d;
  }

  public final String getOrderPage() {
    return m_order_page;
  }

  public final void setOrderPage(String d) {
    m_order_page = d;
  }

  // get/set price
  public final String getPrice() {
    return m_price;
  }

  public final void setPrice(String t) {
    // Null or empty input clears the price. Otherwise "3" is stored as "$3" and "$3" is kept as
    // is, so a stored price always starts with '$'.
    if (!BaseLib.isEmpty(t)) {
      if (t.charAt(0) != '$') {
        m_price = "$" + t;
      } else {
        m_price = t;
      }
    } else {
      m_price = null;
    }
  }

  public final boolean isPrice() {
    // True only when Parse.atof of the text after an optional leading '$' is non-zero, so "$0.00"
    // gives false.
    return m_price != null && m_price.length() != 0 && Parse.atof(m_price.charAt(0) == '$' ? m_price.substring(1) : m_price) != 0;
  }

  public final boolean isRegistred() {
    return m_isRegistred;
  }

  public final double getPriceValue() {
    // Strips the leading '$' in the same way as isPrice; a null or empty price yields 0.
    return m_price != null && m_price.length() != 0 ? (m_price.charAt(0) == '$' ? Parse.atof(m_price.substring(1)) : Parse.atof(m_price)) : 0;
  }

  // get/set Data Base Model
  public final void setDBModel(int i) {
    m_dbMovel = i;
  }

  public final int getDBModel() {
    return m_dbMovel;
  }

  // get/set Version
  public final void setVersion(String s) {
    m_version = s;
  }

  public final String getVersion() {
    return m_version;
  }

  // is/setCurrent
  public final boolean isCurrent() {
    return m_isCurrent;
  }

  /**
   * Makes this the object cur() returns and sets its flag. The flag of any previously current
   * object is left as it was.
   */
  public final void setCurrent() {
    c_current = this;
    m_isCurrent = true;
  }

  /**
   * m is used directly as an index into MyMsg.Month_Name. With d = 5 the text is the month name, a
   * space, "5," and then the year with no space. A day of 0 or less is left out, giving the name,
   * a space, "," and the year.
   */
  public final void setReleaseInfo(int y, int m, int d) {
    m_release_year = y;
    m_release_month = m;
    m_release_day = d;
    StringBuffer s = new StringBuffer();
    s.append(MyMsg.Month_Name[m]);
    s.append(' ');
    if (d > 0)
      s.append(d);
    s.append(",");
    s.append(y);
    m_release_date = s.toString();
  }

  public final String getReleaseDate() {
    return m_release_date;
  }

  /**
   * Replaces only the text; the numeric year, month and day fields keep their earlier values.
   */
  public final void setReleaseDate(String s) {
    m_release_date = s;
  }

  public final String getCategory() {
    return m_category;
  }

  public final void setCategory(String f) {
    m_category = f;
  }

  public final void setDescription(String s) {
    m_description = s;
  }

  public final String getDescription() {
    return m_description;
  }

  public final String getResourceDescription() {
    return m_resource_description;
  }

  public final void setID(String id) {
    m_id = id;
  }

  public final String getID() {
    return m_id;
  }

  public final String getName() {
    return m_name;
  }

  public final void setName(String t) {
    m_name = t;
  }

  public final OS getOS() {
    return m_os;
  }

  public final void setOS(OS os) {
    m_os = os;
  }

  public final String getIcon16() {
    return m_icon16;
  }

  public final String getIcon32() {
    return m_icon;
  }

  public final void setImage16(String s) {
    m_icon16 = s;
  }

  public final void setImage32(String s) {
    m_icon = s;
  }

  /**
   * set icon to System by size
   * */
  public final void setIcon(int size, String v) {
    // Sizes 16 and 48 fill their own slots. Any other size, such as 32, is stored in m_icon, which
    // getIcon32 and getRegIcon read.
    if (size == 16) {
      m_icon16 = v;
    } else if (size == 48) {
      m_icon48 = v;
    } else {
      m_icon = v;
    }
  }

  public final String getSmallIcon() {
    // Tries the 16, regular, then 48 icon. getRegIcon tries regular, 16, 48, and getBigIcon tries
    // 48, regular, 16. Each returns null only when all three names are null.
    return m_icon16 != null ? m_icon16 : (m_icon != null ? m_icon : m_icon48);
  }

  // regular icon
  public final String getRegIcon() {
    return m_icon != null ? m_icon : (m_icon16 != null ? m_icon16 : m_icon48);
  }

  public final String getBigIcon() {
    return m_icon48 != null ? m_icon48 : (m_icon != null ? m_icon : m_icon16);
  }

  @Override
  public String toString() {
    StringBuffer s = new StringBuffer();
    return s.toString();
  }

  /**
   * return icon image
   * */
  public XImage getIconImage() {
    // Loads through Env.me.createXImage on first call and keeps the image, so Env.me must already
    // exist. A null result is not kept, so the next call tries again.
    if (this.m_iconImage == null) {
      this.m_iconImage = Env.me.createXImage(m_icon, "Normal application's icon");
    }
    return this.m_iconImage;
  }

  /**
   * return icon image
   * */
  public XImage getIconImage16() {
    if (this.m_iconImage16 == null) {
      this.m_iconImage16 = Env.me.createXImage(m_icon16, "Small application's icon");
    }
    return this.m_iconImage16;
  }

  /**
   * return icon image
   * */
  public XImage getIconImage48() {
    // Unlike the other two icon getters, this one returns the field without loading anything.
    return this.m_iconImage48;
  }

  /**
   * return current application type
   */
  public final ApplType getType() {

    return m_applType;
  }

  /**
   * set current application type
   */
  public final void setType(ApplType applType0) {
    m_applType = applType0;
  }

  /**
   * return true if applicaton is full access
   * */
  public final boolean isFullAccess() {
    // Only STAND_ALONE_WINDOWS counts as full access.
    return m_applType == ApplType.STAND_ALONE_WINDOWS;
  }

  /**
   * return true if started as stand alone application
   * */
  public final boolean isStandAlone() {
    // CONSOLE also counts as stand-alone here, while APPLET and WEB_START do not.
    return m_applType == ApplType.STAND_ALONE || m_applType == ApplType.STAND_ALONE_WINDOWS || m_applType == ApplType.CONSOLE;
  }

  /**
   * replace some values inside application's text resource like application name.
   * */
  public String decodeLine(String text) {
    // Replaces every "{appl.name}" with the name of the application returned by cur(), not this
    // object's name. So a current application with a non-null name must exist before this is
    // called on non-null text.
    if (text != null) {
      // decode app name
      text = text.replace("{appl.name}", cur().getName());
    }
    return text;
  }
}
