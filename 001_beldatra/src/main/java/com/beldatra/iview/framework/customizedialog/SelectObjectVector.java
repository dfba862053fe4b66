package com.beldatra.iview.framework.customizedialog;

import java.util.Vector;

/**
 * An untyped Vector with overloads that take ISelectObject. The inherited untyped add methods
 * still accept any Object.
 */
public class SelectObjectVector extends Vector
{
    private static final long serialVersionUID = 1L;

    /**
     * Adds a interface of ISelectObject
     *
     * @param selectObject the select object to be added
     */
    public void addElement(ISelectObject selectObject)
    {
        super.addElement(selectObject);
    }

    /**
     * Adds a interface of ISelectObject
     *
     * @param selectObject the select object to be added
     */
    public boolean add(ISelectObject selectObject)
    {
        return super.add((Object)selectObject);
    }

    /**
     * Gets the element at a specified position in this Vector.
     *
     * @param index       the index specifies the position
     * @exception  ArrayIndexOutOfBoundsException
     *               if index out of range (index < 0 || index >= size())
     */
    public SelectObject getElement(int index)   throws ArrayIndexOutOfBoundsException
    {
        // The cast fails with ClassCastException for any element that is an ISelectObject but not
        // a SelectObject.
        return (SelectObject)super.elementAt(index);
    }
}
