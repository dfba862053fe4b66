/*
 * Contract for applying a dragged toolbar item's move from an old point to a new one.
 */
package com.beldatra.iview.templates.toolbar;

import java.awt.Point;

import javax.swing.JComponent;

public interface IToolItemRelocator {
    public boolean reLocate(JComponent tg, Point oldPoint, Point newPoint,
        Toolbar tool);
    
} //end: public interface IToolItemRelocator
