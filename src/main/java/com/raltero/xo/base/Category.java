/*
 * Keeps a global, flat registry of named categories that may nest under parents, recording each
 * one's depth and the deepest level seen. Every constructed category adds itself to
 * s_arrCategories. getCategory finds one by case-insensitive name, and each category creates its
 * XMenu lazily on first request.
 */
package com.raltero.xo.base;

import java.util.ArrayList;

public final class Category
{
 static int c_maxLevel=0;
 public static ArrayList<Category> s_arrCategories=new ArrayList<Category>();
 
 public Category(String name)
 {
  s_arrCategories.add(this);
  this.name=name;
  parent=null;
 }
 /**
  * The level is one more than the parent's, so a child of a root category is level 1; c_maxLevel
  * tracks the maximum.
  */
 public Category(Category c,String name)
 {
  s_arrCategories.add(this);
  this.name=name;
  parent=c;
  level=parent.level+1;
  if (level>c_maxLevel)
   c_maxLevel=level;
 }
 public final void setName(String s)
 {
  name=s;
 }
 String name;
 Category parent;
 char key='.';
 XMenu m_mnu=null;
 
 XMenu getOrCreateMenu()
 {
  if (m_mnu==null)
  {
   String title=name;
   m_mnu=new XMenu(title,2,14);
  }
  return m_mnu;
 }
 public void add(String n,char key)
 {
  Category c=new Category(this,n);
  c.key=key;
 }
 
 public String getName()
 {
  return name;
 }
 
 public char getKey()
 {
  return key;
 }
 int level=0;
 
 /**
  * Returns the first match in creation order, or null when none matches.
  */
 public static Category getCategory(String name)
 {
  for(Category c:s_arrCategories)
   if (c.name.equalsIgnoreCase(name))
    return c;
  return null;
 }
}
