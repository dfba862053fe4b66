/*
 * A popup-menu separator that carries an integer sequence number, which must be supplied when it
 * is created.
 */
package com.beldatra.external.common.adapter.message;

import javax.swing.JPopupMenu;

public class JSeqSeparator extends JPopupMenu.Separator 
	{
	  private static final long serialVersionUID = 6673475499061554492L;
	  private int mISequence;
	  
	  public void setSequence(int p_iSequence)
	    {
	    	mISequence = p_iSequence;
	    }
	    public int getSequence()
	    {
	    	return mISequence;
	    }
	    public JSeqSeparator(int p_iSequence)
	    {
	    	mISequence = p_iSequence;
	    }
	    
	}
