/*
 * Drawing attributes for a shape: fill colours A and B, an edge colour, style and edge size, plus
 * two cached paint objects kept as plain Object. The setters reset those caches to null when a
 * colour or the style changes, using the changed flag from XColor.set, so whatever builds them
 * from the colours must create them again. swap exchanges the colour, style, size and cache fields
 * with another instance.
 */
package com.raltero.serbase;

public final class XPaintAttr {

    /**
     * Colours stay null until first set; getColor and toString allow for that.
     */
    public XColor   m_clrA = null;
    public XColor   m_clrB = null;
    public XColor   m_clrEdge = null;
    public int      m_style = 0;
    public int      m_edgeSize = 1;
    
	public Object m_objPaint = null;
	public Object m_objPaint1 = null;
	
    public boolean m_isOval = false;
    public int      m_ovalSize = 12;
    
    public XImage	m_image = null;
    public boolean	m_useImage = false;

    public XPaintAttr() {
	}

    /**
     * Setting the same style again keeps the caches.
     */
    public void setStyle(int style) {
    	if (this.m_style != style) {    		
    		this.m_style = style;
    		m_objPaint = null;
    		m_objPaint1 = null;
    	}
    }

    /**
     * Clears the caches and the image but keeps colours, style and sizes.
     */
    public void reset() {
        m_objPaint = null;
        m_objPaint1 = null;     	
    	m_image = null;
    }
    
    /**
     * A first call creates the colour; later calls clear the caches only when XColor.set reports a
     * change, so repeating the same colour keeps them.
     */
    public void setA(int alpha, int red, int green, int blue) {
        if(m_clrA == null) {
        	m_clrA = new XColor(alpha, red, green, blue);
        	m_objPaint = null;
        	m_objPaint1 = null;
        } else if (m_clrA.set(alpha, red, green, blue)) {
        	m_objPaint = null;
        	m_objPaint1 = null;
        }
    }
    
    public void setB(int alpha, int red, int green, int blue) {
    	if(m_clrB == null) {
        	m_clrB = new XColor(alpha, red, green, blue);
        	m_objPaint = null;
        	m_objPaint1 = null;
        } else if (m_clrB.set(alpha, red, green, blue)) {
        	m_objPaint = null;
        	m_objPaint1 = null;
        }
    }
    
    /**
     * Sets A and B to one colour and clears the caches at most once, after both are updated.
     */
    public void setAB(int alpha, int red, int green, int blue) {
    	
    	boolean isSet = false;
    	if(m_clrA == null) {
        	m_clrA = new XColor(alpha, red, green, blue);
        	isSet = true;
        } else if (m_clrA.set(alpha, red, green, blue)) {
        	isSet = true;
        }
    	
    	if(m_clrB == null) {
        	m_clrB = new XColor(alpha, red, green, blue);
        } else if (m_clrB.set(alpha, red, green, blue)) {
        	isSet = true;
        }
    	
    	if (isSet) {
        	m_objPaint = null;
        	m_objPaint1 = null;
    	}
    }
    
    public void setEdge(int alpha, int red, int green, int blue) {
    	if(m_clrEdge == null) {
        	m_clrEdge = new XColor(alpha, red, green, blue);
        	m_objPaint = null;
        	m_objPaint1 = null;
        } else if (m_clrEdge.set(alpha, red, green, blue)) {
        	m_objPaint = null;
        	m_objPaint1 = null;
        }
    }
    
    /**
     * RGB variant; the colour is fully opaque.
     */
    public void setA(int red, int green, int blue) {
        if(m_clrA == null) {
        	m_clrA = new XColor(red, green, blue);
        } else if (m_clrA.set(red, green, blue)) {
        	m_objPaint = null;
        	m_objPaint1 = null;
        }
    }
    
    public void setB(int red, int green, int blue) {
    	if(m_clrB == null) {
        	m_clrB = new XColor(red, green, blue);
        	m_objPaint = null;
        	m_objPaint1 = null;
        } else if (m_clrB.set(red, green, blue)) {
        	m_objPaint = null;
        	m_objPaint1 = null;
        }
    }
    
    public void setAB(int red, int green, int blue) {
    	
    	boolean isSet = false;
    	if(m_clrA == null) {
        	m_clrA = new XColor(red, green, blue);
        	isSet = true;
        } else if (m_clrA.set(red, green, blue)) {
        	isSet = true;
        }
    	
    	if(m_clrB == null) {
        	m_clrB = new XColor(red, green, blue);
        	isSet = true;
        } else if (m_clrB.set(red, green, blue)) {
        	isSet = true;
        }
    	
    	if (isSet) {
        	m_objPaint = null;
        	m_objPaint1 = null;
    	}
    }
    
    public void setEdge(int red, int green, int blue) {
    	if(m_clrEdge == null) {
        	m_clrEdge = new XColor(red, green, blue);
        } else if (m_clrEdge.set(red, green, blue)) {
        	m_objPaint = null;
        	m_objPaint1 = null;
        }
    }
    
    /**
     * Joins A, B and edge as "r-g-b" with '/' between; a missing colour leaves its slot empty, so
     * a red A alone gives "255-0-0//".
     */
    public String  toString(){
    	
    	StringBuffer sb = new StringBuffer();
    	
    	if (m_clrA != null)
    		sb.append(m_clrA.toString());
    	sb.append("/");

    	if (m_clrB != null)
    		sb.append(m_clrB.toString());
    	sb.append("/");
    	
    	if (m_clrEdge != null)
    		sb.append(m_clrEdge.toString());
    	
        return sb.toString();
    }
     
    /**
     * Index 0 is A, 1 is B, 2 is the edge; any other index gives null.
     */
    public final XColor getColor(int index) {
    	XColor clr =  
    			index == 0 ? m_clrA :
    				index == 1 ? m_clrB :
    					index == 2 ? m_clrEdge : null;
    			
    	return clr;
    }
    
    /**
     * Swaps fields both ways between this and a; the oval, image and use-image fields stay with
     * their owners.
     */
    public final void swap(XPaintAttr a) {
    	
    	XColor temp;    	
    	
    	temp = m_clrA;
    	m_clrA = a.m_clrA;
    	a.m_clrA = temp;
    	
    	temp = m_clrB;
    	m_clrB = a.m_clrB;
    	a.m_clrB = temp;
    	
    	temp = m_clrEdge;
    	m_clrEdge = a.m_clrEdge;
    	a.m_clrEdge = temp;
    	
    	int itemp;    	
    	
    	itemp = m_style;
    	m_style = a.m_style;
    	a.m_style = itemp;
    	
    	itemp = m_edgeSize;
    	m_edgeSize = a.m_edgeSize;
    	a.m_edgeSize = itemp;
    	
    	Object otemp;  	
    	
    	otemp = m_objPaint;
    	m_objPaint = a.m_objPaint;
    	a.m_objPaint = otemp;

    	otemp = m_objPaint1;
    	m_objPaint1 = a.m_objPaint1;
    	a.m_objPaint1 = otemp;
    }
}
