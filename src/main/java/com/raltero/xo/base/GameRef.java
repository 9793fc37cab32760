/*
 * Catalogue entry describing one game by name, class name, code, category and icon path. A game
 * can be supplied at construction, which links its category at once, or created later by
 * loadGame() through reflection on the class name. loadGame() then attaches the environment,
 * category and icon, and loadImage() fills the game's icon only when it has none.
 */
package com.raltero.xo.base;

import com.raltero.ser.MyPicture;
import com.raltero.serbase.XImage;

public final class GameRef {
    public BaseGame m_game = null;
    public String m_name, m_className, m_category, m_image16;
    public int m_code;
    public MyPicture m_icon16;

    public GameRef(final String name, final String className, final int code, final String category,
            final String image16) {
        m_name = name;
        m_className = className;
        m_code = code;
        m_category = category;
        m_image16 = image16;
    }

    public GameRef(final BaseGame game, final String className, final String category, final String image16) {
        m_game = game;
        m_name = game.getName();
        m_className = className;
        m_code = game.getCode();
        m_category = category;
        m_image16 = image16;
        m_game.addCategory(Category.getCategory(m_category));
    }

    public final String getCategory() {
        return m_category;
    }

    public BaseGame getGame() {
        return m_game;
    }

    public String getName() {
        return m_name;
    }

    public int getCode() {
        return m_code;
    }

    /**
     * Matches by comparing the stored category string with the category's name.
     */
    public boolean isBelongTo(final Category c) {
        return m_category.equals(c.getName());
    }

    public void loadImage() {
        if ((m_game != null) && (m_image16 != null) && (m_game.m_icon16 == null)) {
            m_game.m_icon16 = new XImage();
            // The picture is loaded once per entry and reused if a later game instance needs an
            // icon.
            if (m_icon16 == null) {
                m_icon16 = new MyPicture(m_image16);
            }
            m_game.m_icon16.m_image = m_icon16.getImage();
        }

    }

    public BaseGame loadGame(final XoEnvironment env) {
        if (XO.me.m_isDev) {
            System.out.println("Loading ..." + m_className);
        }
        try {
            Class classDefinition;
            // A game that is already present is returned at once, so setEnv(), addCategory() and
            // loadImage() run only on an instance created here.
            if (m_game != null) {
                return m_game;
            }
            classDefinition = Class.forName(m_className);
            m_game = (BaseGame) classDefinition.newInstance();
        } catch (java.lang.InstantiationException e) {
            System.out.println(e);
        } catch (java.lang.IllegalAccessException e) {
            System.out.println(e);
        } catch (java.lang.ClassNotFoundException e) {
            System.out.println(e);
        }
        // Any reflection failure is printed and leaves m_game null, which is then returned.
        if (m_game != null) {
            Category cat = Category.getCategory(m_category);
            if (cat == null) {
                System.out.println("Cannot find category: " + m_category);
            }
            m_game.setEnv(env);
            m_game.addCategory(cat);
            loadImage();
        }
        return (m_game);
    }
}
