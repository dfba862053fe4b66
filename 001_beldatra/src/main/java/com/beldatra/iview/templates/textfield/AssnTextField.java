package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.util.CommonUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.Collections;
import java.util.Vector;

public class AssnTextField extends BasicAssnTextField {
	private static final long serialVersionUID = 1L;
	/**
	 * For a key such as "host", history is stored in
	 * style/defaultstyle/conf/asshistorydata/host.dat.
	 */
	private static final String DEFAULT_DIR="style/defaultstyle/conf/asshistorydata/";//$NON-NLS-1$
	private static final String SUFFIX=".dat";//$NON-NLS-1$
	
	/**
	 * True only while an arrow key is handled, so the text change it causes does not refilter the
	 * list.
	 */
	private boolean isNagtivKey=false;
	/**
	 * One list is reused, so each call to getFilteredData clears the result of the last call.
	 */
	private Vector fitDatas=new Vector(10);
	
	private boolean isShowPop=true;
	private transient FocusListener focusListener = new FocusListener(){
		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			// Hides the popup when focus moves away, because the popup itself never takes focus.
			if(popup.isVisible()){
				popup.setVisible(false);
			}//end if
		}
		
	};
	public AssnTextField(String key) {
	    // Keeps at most 10 history records by default.
	    this(key,10);

	}
	public AssnTextField(String key,int maxRecordNo) {
		super(DEFAULT_DIR+key+SUFFIX,maxRecordNo);
		addFocusListener(focusListener);
	}
	/**
	 * @param isShowPop whether the suggestion popup is shown
	 */
	public void setShowPop(boolean isShowPop) {
		this.isShowPop = isShowPop;
	}
	/**
	 * @return whether the suggestion popup is shown
	 */
	public boolean isShowPop() {
		return isShowPop;
	}
	/*
	 * Updates the suggestions unless the change came from key navigation.
	 */
	protected void valueChangeProcess(String text) {
		// Filtering is skipped while the field is not on screen, so no popup is shown for it.
		if(isShowing()&&isShowPop){
			if(isNagtivKey)return;
			Vector datas=getFilteredData(text);
			popup.setListData(datas);
		}//end if
	}//end method
	/**
	 * @param text
	 * @return the sorted history entries starting with text
	 */
	protected Vector getFilteredData(String text) {
	    String data=null;
	    fitDatas.clear();
	    // Empty or null text gives no suggestions, which hides the popup.
	    if(text==null||"".equals(text)){return fitDatas;}//end if
	    // History is read from newest to oldest, but the sort below sets the final order.
	    for(int i=historyDatas.size()-1;i>=0;i--){
	        data=(String)historyDatas.get(i);
	        if(CommonUtil.checkStartsWith(data,text)){
	            fitDatas.add(data);
	        }//end if
	    }
	    // Collator sorting follows the default locale rather than raw character order.
	    Collections.sort(fitDatas,Collator.getInstance());
	    return fitDatas;
	}//end method
	/*
	 * Arrow keys move through the suggestions; enter, escape and right arrow
	 * at the end of the text close the popup.
	 */
	protected void keyEventProcess(KeyEvent keyEvent) {
	    if(isEditable()){
	        int keyCode=keyEvent.getKeyCode();
	        switch(keyCode){
	        	case KeyEvent.VK_UP:
	        	case KeyEvent.VK_DOWN:
	            isNagtivKey=true;
	        	// The flag is reset right after, so only a text change made during this call is
	        	// ignored.
	        	popup.processNavigationKey(keyCode);
	            isNagtivKey=false;
	            break;
	        case KeyEvent.VK_ENTER:
	        case KeyEvent.VK_ESCAPE:
	            popup.setVisible(false);
	            break;
	        case KeyEvent.VK_RIGHT:
	            int current = getCaretPosition();
	            int textLength = getText().length();
	            // The right arrow closes the popup only when the caret is at the end of the text.
	            if (current == textLength) {
	                popup.setVisible(false);
	            }//end if
	        	break;
	        }//end switch
	    }//end if
	}//end method
}
