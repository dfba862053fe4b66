/*
 * A Swing menu that also holds an integer sequence number, set either at construction or later
 * through setSequence.
 */
package com.beldatra.external.common.adapter.message;

import javax.swing.JMenu;

/**
 * Menu that carries a sequence number.
 */
public class JSeqMenu extends JMenu 
{
	private static final long serialVersionUID = 4700011046322016616L;
	private int mIsequence;
	
    public void setSequence(int p_isequence)
    	{
    		mIsequence = p_isequence;
    	}
    
    public int getSequence()
    	{
    	return mIsequence;
    	}
    
    /**
     * With this constructor the sequence keeps the int default of 0 until setSequence is called.
     */
    public JSeqMenu(String text) 
		{
		super(text);
		}

    public JSeqMenu(String text, int pm_isequence) 
		{
    	super(text);
    	mIsequence = pm_isequence;
		}

}
