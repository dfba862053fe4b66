/*
 * A Swing menu item that also stores an integer sequence number; this class only holds the number
 * and hands it back.
 */
package com.beldatra.external.common.adapter.message;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item that carries a sequence number.
 */
public class JSeqMenuItem extends JMenuItem 
{
	private static final long serialVersionUID = 4917738137187215449L;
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
     * With the two constructors that take no sequence, the value stays at the int default of 0
     * until setSequence is called.
     */
    public JSeqMenuItem(String text, Icon icon) 
    	{
    		super(text,icon);
    	}

    public JSeqMenuItem(String text, int mnemonic) 
    	{
    		super(text,mnemonic);
    	}

    /**
     * The sequence is set after super returns, so the text and icon are in place before the number
     * is stored.
     */
    public JSeqMenuItem(String text, Icon icon, int pm_iSequence) 
		{
    		super(text,icon);
    		mIsequence = pm_iSequence;
		}

    public JSeqMenuItem(String text, int mnemonic, int pm_iSequence) 
		{
    		super(text,mnemonic);
    		mIsequence = pm_iSequence;
		}

}
