/*
 * Edits an IP address in a Swing panel as a row of small fields, one per IPv6 group, IPv4 part or
 * prefix length, joined by separator labels, with a filler field and an optional mode popup. The
 * mode field decides which components sit in inputPane, and setAddressMode re-adds them in column
 * order, converting groups 6 and 7 to or from four decimal parts. getText, getNumericFormat and
 * getTextFormat read the value back. Focus and Enter handling normalize zeros, and select-all,
 * copy, cut and paste are emulated across the fields. expandCurrentIndexComponent puts the whole
 * address into one field, and handleCollapseMode, which many methods call first, restores the
 * field layout.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;

/**
 * The IPv6TextField is a panel of input fields to edit an IPv6 or IPv4 address.
 * The address can be read in its numeric format or its text format by the 
 * following methods, 
 * <table border="1" width="100%" >
 * <tr>
 * <td align="center">the IPv6TextField has methods as follows.</td>
 * <tr>
 * <td align="left">
 * 1. <code>byte[] getNumericFormat();<br></code>
 * </td>
 * </tr>
 * <tr>
 * <td align="left">
 * 2. <code>String getTextFormat(int,boolean,boolean)<br></code>
 * </td>
 * </tr>
 * <tr>
 * <td align="left">
 * 3. <code>String getTextFormat(int,boolean)<br></code>
 * </td>
 * </tr>
 * <tr>
 * <td align="left">
 * 4. <code>String getText()<br></code>
 * </td>
 * </tr>
 * <tr>
 * <td align="left">
 * 5. <code>void setText(String)<br></code>
 * </td>
 * </tr>
 * </table>
 * </p>
 * <p>
 * This class can be constructed as follows,<br>
 * 1. without arguments, in the mode <code>MODE_BASIC</code>.<br>
 * 2. a String parameter representing an IP address.<br>
 * 3. an IPv6Address object.<br>
 * 4. a String parameter representing an IP address, a boolean parameter representing 
 * whether to add a change mode button, and an array of the supported modes.<br>
 * 5. a int parameter representing the mode of the address, a boolean parameter 
 * representing whether to add a change mode button, and an array of the supported 
 * modes.The modes can be one or more of the following, as follows,
 * <code>MODE_BASIC</code><br>
 * <code>MODE_PREFIX</code><br>
 * <code>MODE_IPv6_4</code><br>
 * <code>MODE_IPv4</code><br>
 * </p>
 * <p>
 * The IPv6TextField has four modes to display the address as follows,<br>
 * 1. basic mode(MODE_BASIC),which display IPv6 style in the format X:X:X:X:X:X:X:X(X is a 
 * hexadecimal number).<br>
 * 2. IPv6 prefix mode(MODE_PREFIX),which display the IPv6 prefix mode in the format 
 * X:X:X:X:X:X:X:X/ddd.<br>
 * 3. IPv6_IPv4 mode(MODE_IPv6_4),which display IPv6 address prefix with the embed IPv4 
 * address in the format X:X:X:X:X:X:d.d.d.d.<br>
 * 4. IPv4 mode(MODE_IPv4),which displays IPv4 address in the format d.d.d.d.<br>
 * </p>
 * @see IPv6Address
 */
public class IPv6TextField extends JPanel{

	/**
	 * the serial version uid.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Logger under the "IVIEW" category; layout failures in construction, paste failures and
	 * normalization failures are logged here instead of being thrown to the caller.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(IPv6TextField.class,"IVIEW");

	/**
	 * MODE_BASIC:represent to display in the format X:X:X:X:X:X:X:X
	 */
	public static final int MODE_BASIC = 0;
	
	/**
	 * MODE_PREFIX:represent to display in the IPv6 prefix format like X:X:X:X:X:X:X:X/ddd
	 */
	public static final int MODE_PREFIX = 1;
	
	/**
	 * MODE_IPV6_4:represent to display in the IPv6 prefix with embed IPv4 format like X:X:X:X:X:X:d.d.d.d
	 */
	public static final int MODE_IPv6_4 = 2;
	
	/**
	 * MODE_IPV4:represent to display in the format d.d.d.d
	 */
	public static final int MODE_IPv4 = 3;
	
	/**
	 * The gridbagconstraints of the areas of the inputPane.
	 */
	static final GridBagConstraints areaConsts=new GridBagConstraints();
	
	/**
	 * The width added to the preferred width of an IPv6 field.
	 */
	static final int IPv6_FIELD_SIZE=29;
	
	/**
	 * The width added to the preferred width of an IPv4 field.
	 */
	static final int IPv4_FIELD_SIZE=22;
	
	/**
	 * Defibe the IPv6 fields number.
	 */
	static final int IPv6_FIELDS_SIZE=8;
	
	/**
	 * The gridbagconstraints of the fields of the inputPane.
	 */
	private static final GridBagConstraints FIELD_CONSTS=new GridBagConstraints();
	
	/**
	 * The gridbagconstraints of the labels of the inputPane.
	 */
	private static final GridBagConstraints LABEL_CONSTS=new GridBagConstraints();
	
	/**
	 * Pixels added to the prefix-length field's natural width; jbinit pins its preferred, minimum
	 * and maximum sizes to the result.
	 */
	private static final int PREFIX_FIELD_SIZE=20;
	
	/**
	 * Fixed pixel width of editTextField, the single read-only field that replaces the group
	 * fields when the double-colon form is displayed.
	 */
	private static final int EDIT_FIELD_SIZE=253;
	
	/**
	 * Side of the square change-mode button in pixels, and also the vertical offset at which the
	 * popup opens, so the menu appears just below the button.
	 */
	private static final int BTN_SIZE=24;
	
	/**
	 * Serves both as the radix 16 and in index arithmetic: HEX/4 = 4 hex digits per group, HEX/4/2
	 * = 2 digits per byte, and HEX/2-1 = 7 and HEX/2-2 = 6 are the indexes of the last two IPv6
	 * groups.
	 */
	private static final int HEX=16;
	
	/**
	 * the index of the first byte of the embedded IPv4 address.
	 */
	private static final int BEGIN_INDEX=12;
	
	/**
	 * Defibe the IPv4 fields number.
	 */
	private static final int IPV4_FIELDS_SIZE=4;

	/**
	 * the areas after the input fields.
	 */
	 JTextField IPv6_4Area = getIpv6Ipv4Area();
	
	 /**
		 * the areas after the input fields.
		 */
		 JTextField prefixArea = getPrefixArea();
	 
	 /**
		 * the areas after the input fields.
		 */
		 JTextField basicArea = getbasicArea();
		
	 /**
	  * Filler placed after the fourth part in MODE_IPv4; like the other areas it is a
	  * non-focusable JTextField that reacts only to mouse presses.
	  */
	 JTextField IPv4Area = getIPv4Area();
	/**
	 * the text fields  of the input pane to input every IPv6 pair, IPv4parts and other fields.
	 */
	 InnerIPv6TextField[] IPv6Fields=new InnerIPv6TextField[IPv6_FIELDS_SIZE];
	 /**
	  * Four decimal part fields, shown alone in MODE_IPv4 and after the first six IPv6 groups in
	  * MODE_IPv6_4.
	  */
	 InnerIPv4TextField[] IPv4Fields=new InnerIPv4TextField[IPV4_FIELDS_SIZE];
	 /**
	  * Prefix-length field, created in jbinit and present in inputPane only in MODE_PREFIX; the
	  * expansion code refers to it by an index above 7.
	  */
	 JTextField prefixTextField=null;
	
	/**
	 * labels representing the ':' or '.' separator in the input text field. 
	 */
	 JLabel[] IPv6Labels=new JLabel[7];
	
	 /**
	  * Three '.' separators for the four IPv4 parts; IPv6Labels holds seven ':' separators for
	  * eight groups, and in MODE_IPv6_4 the sixth colon separates the six groups from the IPv4
	  * part.
	  */
	 JLabel[] IPv4Labels=new JLabel[3];
	/**
	 * label representing the prefix separator "/". 
	 */
	 JLabel prefixLengthLabel=null;
	
	 /**
	 * the input pane added the input fields and the separators.
	 */
	 JPanel inputPane=new JPanel();
	
	
	 /**
	  * Read-only field that setEditable(false) shows in place of all group fields when the
	  * double-colon text differs; editFieldShow records this, and getText then returns this
	  * field's content.
	  */
	 JTextField editTextField=new JTextField();
	 
	/**
	 * whether contain the button to change mode.
	 */
	 boolean containChangeModeBtn=true;
	 
	  /**
	  * whether hasSelectionAll or not.
	  */
	 boolean hasSelectionAll=false;
	 
	  /**
	  * whether directFill or not.
	  */
	 boolean directFill=false;
	 
	 
	 /**
	  * Cleared by modifyText while it rewrites field texts and restored in its finally block, so
	  * it is true again even if normalization fails.
	  */
	 boolean moveFocusToNext=true;
	 
	 /**
	  * Current layout, one of the four MODE_ constants; it changes only in the constructors and
	  * setAddressMode, and the layout, reading and expansion code all branch on it.
	  */
	 int mode=MODE_BASIC;
	 
	 
	 /**
	  * Mouse drag flag; collapseCurrentIndexComponent clears it both at its start and at its end.
	  */
	 boolean mouseDragEntered=false;

	/**
	 * Paired with mouseDragEntered and reset with it whenever an expanded field collapses.
	 */
	boolean mouseReleased = false;
	
	
	/**
	 * True while one field holds the whole address; expandCurrentIndexComponent sets it, and
	 * handleCollapseMode checks it to decide whether a collapse is needed.
	 */
	boolean hasExpanded=false;

	/**
	 * Index of the expanded field, set at the end of expandCurrentIndexComponent and reset to 0 on
	 * collapse; in MODE_PREFIX a value above 7 means the prefix-length field.
	 */
	int expandedIndex=-1;
	
	/**
	 * In MODE_IPv6_4, decides whether expandedIndex refers to IPv4Fields (true) or IPv6Fields
	 * (false); the expansion, collapse and caret code all check it.
	 */
	boolean ipv4Expand=false;
	
	/**
	 * Border given to an IPv4 part while it is expanded in MODE_IPv6_4; collapse sets the part's
	 * border back to null.
	 */
	transient Border border=null;
	
	/**
	 * Cut flag, reset to false each time an expanded field collapses.
	 */
	boolean isCtrlXDone=false;
 
	/**
	 * Paste flag, reset to false each time an expanded field collapses.
	 */
	boolean isCtrlVDone=false;
	
	/**
	 * Index of the field that received the caret in the last setIndexWiseText call.
	 */
	int currentIndex=-1;
	
	/**
	 * Preferred size of the field before expansion; collapse restores it as that field's
	 * preferred, minimum and maximum size and then clears it.
	 */
	Dimension prevSize=null;
	
	/**
	 * Temporary document installed in the expanded group, in an IPv4 part in MODE_IPv6_4, or in
	 * the prefix field; collapse puts the field's regular document back.
	 */
	InnerIpV6Doc tempDoc=null;
	
	/**
	 * Temporary document for an expanded part in MODE_IPv4.
	 */
	InnerIpV4Doc tempIpv4Doc=null;
	
/**
 * String declarations. 
 */
	String blank4 = "    ";
	/**
	 * These padding strings have lengths 4, 3, 2 and 1, and both
	 * setFormatIpv6Part/setFormatIpv4part and all caret arithmetic depend on those lengths, so
	 * changing one shifts every caret calculation.
	 */
	String blank3 = "   ";
	String blank2 = "  ";
	String blank1 = " ";
	/**
	 * Separators used in the expanded text, each three characters long; getCaretPos counts
	 * colon.length() per preceding part even across the dots in MODE_IPv6_4, so colon and dot must
	 * keep the same length.
	 */
	String colon = " : ";
	String dot = " . ";
	/**
	 * Separator written before the prefix length in the MODE_PREFIX expanded text.
	 */
	String prfix = " / ";
	
	/**
	 * Arrow icon of the change-mode button; setEditable and setEnabled repaint it black when
	 * usable and gray otherwise, then set it on the button again.
	 */
	private transient  InnerIPv6BtnIcon changeModeIcon=new InnerIPv6BtnIcon(Color.black,
																		1,
																		12,
																		8,
																		8,
																		10);
	 /**
	  * Button that opens the mode popup; it is added to the panel only when containChangeModeBtn
	  * is true, but it is always created and named.
	  */
	 JButton changeModeBtn=new JButton(changeModeIcon);
	
	/**
	 * the isolate IPv6 Document.
	 */
	private InnerIPv6Document[] ipV6Doc=new InnerIPv6Document[IPv6_FIELDS_SIZE];
	/**
	 * One regular document per IPv4 part, matched by index and reattached on collapse; ipV6Doc
	 * plays the same role for the eight groups.
	 */
	private InnerIPv4Document[] IPv4Doc=new InnerIPv4Document[IPV4_FIELDS_SIZE];
	/**
	 * Regular document of the prefix field, kept so that collapse can reinstall it in place of the
	 * temporary document.
	 */
	private final InnerPrefixDocument prefixDoc=new InnerPrefixDocument(this);
			


	/**
	 * the menu pops of the change mode button.
	 */
	private JPopupMenu popupMenu=null;

	/**
	 * The numeric bytes of the address corresponding to this textfield.
	 */
	private byte[] address=new byte[16];
	
	/**
	 * whether trims the 0 as possible in the result of 'toString(boolean,boolean)' methods.<br>
	 */
	private boolean trimZero=true;
	
	/**
	 * whether use double colon as less as possible in the reslt of 'toString(boolean,boolean)' methods.<br>
	 */
	private boolean useDoubleColon=false;
	
	/**
	 * notify whether need clear the partial selection information.
	 */
	private boolean notifyClearSelection=true;
	
	/**
	 * One focus listener shared by every group, part and prefix field; it collapses any expansion
	 * and normalizes texts when focus leaves this panel's fields.
	 */
	private transient FocusListener listener=new IPv6FocusListener();
	/**
	 * Shared key listener that normalizes the fields when Enter is pressed.
	 */
	private transient IPv6KeyListener keyListener=new IPv6KeyListener();
	

	/**
	 * whether editable.
	 */
	private boolean editable=true;
	
	/**
	 * has enabled or not.
	 */
	private boolean enabled=true;
	
	/**
	 * whether the content can be removed.
	 */
	private boolean canRemove=false;
	
	/**
	 * whether editField show or not.
	 */
	private boolean editFieldShow=false;
	
	
	/**
	 * Popup items, one per mode; an item is added to the popup only if its mode is supported, and
	 * its text shows that mode's layout.
	 */
	private JRadioButtonMenuItem basicMenuItem=new JRadioButtonMenuItem("X:X:X:X:X:X:X:X");
	private JRadioButtonMenuItem perfixMenuItem=new JRadioButtonMenuItem("X:X:X:X:X:X:X:X/d");
	private JRadioButtonMenuItem IPv6_4MenuItem=new JRadioButtonMenuItem("X:X:X:X:X:X:d.d.d.d");
	private JRadioButtonMenuItem IPv4MenuItem=new JRadioButtonMenuItem("d.d.d.d");
	
	/**
	 * the supported mode.
	 */
	private int[] supportedMode={IPv6TextField.MODE_BASIC ,
								IPv6TextField.MODE_PREFIX,
								IPv6TextField.MODE_IPv6_4,
								IPv6TextField.MODE_IPv4};
	
	/**
	 * Created in jbinit once all components exist and used for the minimal width; several methods
	 * call resumeAllComp on it when hasHideComp is true before they change the layout.
	 */
	private transient IPv6SizeManager sizeManager=null;
	/**
	 * Last size passed to setPreferredSize; setAddressMode applies it again after each layout
	 * change.
	 */
	private Dimension preferredSize=null;

	/**
	 * Whether the field being collapsed had focus; setIndexWiseText gives focus to the target
	 * field only when this is true, so a collapse triggered by focus moving elsewhere does not
	 * pull focus back.
	 */
	private boolean isIPFieldHasFocus=false;
	
	/**
	 * Constructs an IPv6TextField in the mode MODE_BASIC with a change mode 
	 * button, supporting all modes.<br>
	 */
	public IPv6TextField() {
	   // Delegates with the change-mode button shown and all four modes supported, starting empty
	   // in MODE_BASIC.
	   this(IPv6TextField.MODE_BASIC,true,
			   new int[]{IPv6TextField.MODE_BASIC ,IPv6TextField.MODE_PREFIX,
						IPv6TextField.MODE_IPv6_4,IPv6TextField.MODE_IPv4});
	}
	
	/**
	 * The IPv6TextField(String) constructor constructs a IPv6TextField with a String 
	 * argument representing the address which may represent a IPv6 address in 
	 * format X:X:X:X:X:X:X:X(the -X- is a hexadecimal number),<br>
	 * or IPv6 address format "X:X:X:X:X:X:X:X/d"，(d is a perfix length number),<br>
	 * or an IPv6 address format "X:X:X:X:X:X:d.d.d.d"(the -X- is a hexadecimal number),<br>.
	 * or an IPv4 address format"d.d.d.d".<br>
	 * @param address the address of the text field.
	 */
	public IPv6TextField(String address) {
		
		// Delegates with the button and all four modes, so the mode is detected from the address
		// text.
		this(address,true,
				   new int[]{IPv6TextField.MODE_BASIC ,IPv6TextField.MODE_PREFIX,
						IPv6TextField.MODE_IPv6_4,IPv6TextField.MODE_IPv4});
	}
	
	/**
	 * Constructs a IPv6TextField with the text of the given IPv6Address.
	 * <br>
	 * @param address the address of the text field.
	 */
	public IPv6TextField(IPv6Address address) {
		// Goes through the String constructor, so the mode is detected from the text that toString
		// produces.
		this(address.toString());
	}
	

	
	/**
	 * It constructs a IPv6TextField with a String argument representing the 
	 * address which may represent an IPv6 address in format X:X:X:X:X:X:X:X(the -X- is a hexadecimal number),<br>
	 * or IPv6 address format "X:X:X:X:X:X:X:X/d"，(d is a perfix length number),<br>
	 * or an IPv6 address format "X:X:X:X:X:X:d.d.d.d"(the -X- is a hexadecimal number),<br>
	 * or an IPv4 address format "d.d.d.d".<br>
	 * If the mode of the address is not supported, the first supported mode is used and 
	 * the address is not displayed.
	 * <br>
	 * @param ipAddress the address of the text field.
	 * @param containChangeModeBtn indicate whether contains the change mode button.
	 * @param supportedMode indicate the supported modes of the address.
	 */
	public IPv6TextField(final String ipAddress,boolean containChangeModeBtn,int[] supportedMode) {
		
		// Validation runs first, so null, empty or out-of-range modes throw
		// IllegalArgumentException before any component is built; the field receives the
		// deduplicated, sorted array.
		initSupportedMode(supportedMode);
		
		String addressStr=ipAddress;
		// The detected mode decides which layout jbinit builds, so it must be settled before
		// jbinit runs.
		mode=IPv6Address.getIPAddressMode(addressStr,true,true);
		boolean supported=false;
		int length=supportedMode.length;
		// The loop and fallback use the caller's array, which shadows the field, so an unsupported
		// address mode falls back to the caller's first element; for example {MODE_IPv4,
		// MODE_BASIC} with a prefix address starts in MODE_IPv4.
		for(int i=0;i<length;++i) {
			if(supportedMode[i]==mode) {
				supported=true;
				break;
			}
		}
		if(!supported&&length>0) {
			mode=supportedMode[0];
		}
		
		this.containChangeModeBtn=containChangeModeBtn;
		try {
			try {
				jbinit();
			    
			}catch(Exception excep) {
				throw new ImapClientException(excep);
			}
		}catch(ImapClientException ex) {
			// Layout failures are only logged, so the constructor returns a possibly incomplete
			// panel instead of throwing.
			LOGGER.error(ex.getMessage(),ex);
		}
		// Only an address whose detected mode is supported is filled in; otherwise the fields stay
		// empty in the fallback mode.
		if(supported) {
			if(mode != MODE_IPv4) {
				addressStr=IPv6Address.doubleColon2basic(addressStr);
			}
			// ctrlVAll splits the text on the separators of the mode into the fields; non-IPv4
			// text is first passed through doubleColon2basic.
			ctrlVAll(addressStr,mode);
		}else {
			LOGGER.trace("address is not legal IPaddress.");	
		}
	}
	

	/**
	 * It constructs a IPv6TextField with a int argument representing the 
	 * mode of the address,and boolean representing whether contain a change mode button on this textfield and 
	 * an array of supported mode of the address.<br>
	 * @param ipMode the mode of the address.
	 * @param containChangeModeBtn indicate whether contains a change mode button on this textfield.
	 * @param supportedMode indicate the supported modes of the address.
	 */
	public IPv6TextField(int ipMode,boolean containChangeModeBtn,int[] supportedMode) {
		
		// Same validation as the String constructor; an IllegalArgumentException here leaves
		// nothing built.
		initSupportedMode(supportedMode);
		
		boolean supported=false;
		int modeNum=ipMode;
		// As in the String constructor, the check and the fallback use the caller's array, so an
		// unsupported ipMode becomes the first element as passed, not the smallest mode.
		for(int i=0;i<supportedMode.length;++i) {
			if(supportedMode[i]==modeNum) {
				supported=true;
				break;
			}
		}
		if(!supported) {
			modeNum=supportedMode[0];
		}
		
		mode=modeNum;
		this.containChangeModeBtn=containChangeModeBtn;
		
		try {
			try {
				// Builds the empty layout for the chosen mode; no address is filled in.
				jbinit();
			}catch(Exception e) {
				throw new ImapClientException(e);
			}
		}catch(ImapClientException ex) {
			LOGGER.error(ex.getMessage(),ex);
		}
	}

	/**
	 * init the supfortedMode field.
	 */
	private void initSupportedMode(int[] supportedMode) {
	    
	    if(supportedMode==null||supportedMode.length==0) {
	        throw new IllegalArgumentException("supportedMode can not be null.");
	    }
	    
	    // Hashtable keys drop duplicates, e.g. {3,0,3} leaves the keys 0 and 3; the int keys are
	    // boxed to Integer, which the loop below unboxes.
	    Hashtable indexs=new Hashtable(4);
	    for(int i=0;i<supportedMode.length;++i) {
	        if(supportedMode[i]<MODE_BASIC||
	           supportedMode[i]>MODE_IPv4) {
	            throw new IllegalArgumentException("The mode must be one of the 'MODE_BASIC'," +
	                    "'MODE_PERFIX','MODE_IPv6_4' or 'MODE_IPv4'.");
	        }
	        
	        indexs.put(supportedMode[i],new String(""));
	    }

	    int[] modes=new int[indexs.size()];
	    int index=0;
	    // Hashtable enumeration order is unspecified, hence the sort below.
	    for(Enumeration keys=indexs.keys();keys.hasMoreElements();++index) {
	        int key=((Integer)keys.nextElement()).intValue();
	        modes[index]=key;
	    }
	    // The field refers to the same array that is sorted on the next line, so the stored order
	    // is ascending, e.g. {0,3}; the popup lists its items in this order.
	    this.supportedMode=modes;
	    Arrays.sort(modes);
	}

	/**
	 * initializes the components and the layout.
	 */
	private void jbinit() throws ImapClientException {
		try {
			// Tool tips for the four popup items.
			basicMenuItem.setToolTipText("IPv6");
			perfixMenuItem.setToolTipText("IPv6 Prefix");
			IPv6_4MenuItem.setToolTipText("IPv6_v4");
			IPv4MenuItem.setToolTipText("IPv4");
		
			// A look-and-feel border under "IPV6TextField.border" is applied only when one is
			// defined.
			if(null!=UIManager.get("IPV6TextField.border"))	{
				this.setBorder((Border)UIManager.get("IPV6TextField.border"));
			}
			
			// Documents are created before the fields because each field is given the document
			// with the same index.
			for (int i = 0; i < ipV6Doc.length; i++) {
				ipV6Doc[i] = new InnerIPv6Document(this, i);
			}

			for (int i = 0; i < IPv4Doc.length; i++) {
				IPv4Doc[i] = new InnerIPv4Document(this, i);
			}

			for (int i = 0; i < IPv6Fields.length; i++) {
				IPv6Fields[i] = new InnerIPv6TextField(this, i);
				IPv6Fields[i].setDocument(ipV6Doc[i]);
				IPv6Fields[i].setBorder(null);
				IPv6Fields[i].setHorizontalAlignment(JTextField.CENTER);

				// Each group field is made IPv6_FIELD_SIZE (29 px) wider and 2 px taller than its
				// natural size; setting the preferred, minimum and maximum sizes to the same value
				// stops GridBagLayout from stretching or shrinking it.
				Dimension dimension = IPv6Fields[i]
						.getPreferredSize();
				Dimension preferredsSize = new Dimension(dimension.width
						+ IPv6_FIELD_SIZE, dimension.height + 2);
				IPv6Fields[i].setPreferredSize(preferredsSize);
				IPv6Fields[i].setMinimumSize(preferredsSize);
				IPv6Fields[i].setMaximumSize(preferredsSize);

				IPv6Fields[i].addFocusListener(listener);
				IPv6Fields[i].addKeyListener(keyListener);

				// Selection colors come from the optional "IPV6TextField.selection*" keys and stay
				// at their defaults when those keys are absent.
				if(null!=UIManager.getColor("IPV6TextField.selectionForeground"))	{
					IPv6Fields[i].setSelectedTextColor(UIManager.getColor("IPV6TextField.selectionForeground"));
				}
				if(null!=UIManager.getColor("IPV6TextField.selectionBackground"))	{
					IPv6Fields[i].setSelectionColor(UIManager.getColor("IPV6TextField.selectionBackground"));
				}
			}

			for (int i = 0; i < IPv4Fields.length; i++) {
				IPv4Fields[i] = new InnerIPv4TextField(this, i);
				IPv4Fields[i].setDocument(IPv4Doc[i]);
				IPv4Fields[i].setBorder(null);
				IPv4Fields[i].setHorizontalAlignment(JTextField.CENTER);

				// IPv4 parts are widened by IPv4_FIELD_SIZE (22 px) instead of 29 px and pinned
				// the same way.
				Dimension dimension = IPv4Fields[i]
						.getPreferredSize();
				Dimension preferredsSize = new Dimension(dimension.width
						+ IPv4_FIELD_SIZE, dimension.height + 2);
				IPv4Fields[i].setPreferredSize(preferredsSize);
				IPv4Fields[i].setMinimumSize(preferredsSize);
				IPv4Fields[i].setMaximumSize(preferredsSize);

				IPv4Fields[i].addFocusListener(listener);
				IPv4Fields[i].addKeyListener(keyListener);

				if(null!=UIManager.getColor("IPV6TextField.selectionForeground"))	{
					IPv4Fields[i].setSelectedTextColor(UIManager.getColor("IPV6TextField.selectionForeground"));
				}
				if(null!=UIManager.getColor("IPV6TextField.selectionBackground"))	{
					IPv4Fields[i].setSelectionColor(UIManager.getColor("IPV6TextField.selectionBackground"));
				}
			}

			// The prefix field is widened by PREFIX_FIELD_SIZE (20 px), pinned the same way, and
			// shares the focus and key listeners with the other fields.
			prefixTextField = new InnerPrefixTextField(this);
			prefixTextField.setDocument(prefixDoc);
			prefixTextField.setBorder(null);
			prefixTextField.setHorizontalAlignment(JTextField.CENTER);

			Dimension dimension = prefixTextField
					.getPreferredSize();
			Dimension preferredsSize = new Dimension(dimension.width
					+ PREFIX_FIELD_SIZE, dimension.height + 2);
			prefixTextField.setPreferredSize(preferredsSize);
			prefixTextField.setMinimumSize(preferredsSize);
			prefixTextField.setMaximumSize(preferredsSize);

			prefixTextField.addFocusListener(listener);
			prefixTextField.addKeyListener(keyListener);

			editTextField.setBorder(null);
			// editTextField takes the fixed EDIT_FIELD_SIZE width and its natural height plus 2.
			Dimension dimension1 = editTextField
					.getPreferredSize();
			Dimension preferredsSize1 = new Dimension(EDIT_FIELD_SIZE,
					dimension1.height + 2);
			editTextField.setPreferredSize(preferredsSize1);
			editTextField.setMinimumSize(preferredsSize1);
			editTextField.setMaximumSize(preferredsSize1);

			// IPv6Labels:start
			int j = IPv6Labels.length;
			for (int i = 0; i < j; i++) {
				// Separator labels are opaque with the text-field background and 2 px taller, so
				// fields and separators read as a single input box.
				IPv6Labels[i] = new JLabel(":", SwingConstants.CENTER);
				IPv6Labels[i].setPreferredSize(new Dimension(
						(int) IPv6Labels[i].getPreferredSize().getWidth(),
						(int) IPv6Labels[i].getPreferredSize().getHeight() + 2));
				IPv6Labels[i].setForeground(UIManager
						.getColor("TextField.foreground"));
				IPv6Labels[i].setBackground(UIManager
						.getColor("TextField.background"));
				IPv6Labels[i].setOpaque(true);
			}

			j = IPv4Labels.length;
			for (int i = 0; i < j; i++) {
				IPv4Labels[i] = new JLabel(".", SwingConstants.CENTER);
				IPv4Labels[i].setPreferredSize(new Dimension(
						(int) IPv4Labels[i].getPreferredSize().getWidth(),
						(int) IPv4Labels[i].getPreferredSize().getHeight() + 2));
				IPv4Labels[i].setForeground(UIManager
						.getColor("TextField.foreground"));
				IPv4Labels[i].setBackground(UIManager
						.getColor("TextField.background"));
				IPv4Labels[i].setOpaque(true);
			}

			prefixLengthLabel = new JLabel("/", SwingConstants.CENTER);
			prefixLengthLabel.setPreferredSize(new Dimension(
					(int) prefixLengthLabel.getPreferredSize().getWidth(),
					(int) prefixLengthLabel.getPreferredSize().getHeight() + 2));
			prefixLengthLabel.setForeground(UIManager
					.getColor("TextField.foreground"));
			prefixLengthLabel.setBackground(UIManager
					.getColor("TextField.background"));
			prefixLengthLabel.setOpaque(true);
			// IPv6Labels:end

			
			changeModeBtn.setMaximumSize(new Dimension(BTN_SIZE,BTN_SIZE));
			changeModeBtn.setMinimumSize(new Dimension(BTN_SIZE,BTN_SIZE));
			changeModeBtn.setPreferredSize((new Dimension(BTN_SIZE,BTN_SIZE)));
			
			// The button listener is attached here, but the popup itself is built lazily on the
			// first click.
			initChangeModeBtnAction();
			initArea();
			
			// setName is overridden to name every child, so it can run only after all fields,
			// labels and areas exist.
			setName("IPv6TextField");
			// The size manager is created after all components; createIPv6UI's caller and the
			// minimum-size call below depend on it.
			sizeManager=new IPv6SizeManager(this);
			
			//the default constraints of the componets in the inputPane.
			FIELD_CONSTS.anchor=GridBagConstraints.CENTER;
			FIELD_CONSTS.fill=GridBagConstraints.BOTH;
			FIELD_CONSTS.gridheight=1;
			FIELD_CONSTS.gridwidth=1;
			FIELD_CONSTS.gridy=0;
			FIELD_CONSTS.insets=new Insets(0,0,0,0);
			FIELD_CONSTS.ipadx=0;
			FIELD_CONSTS.ipady=0;
			FIELD_CONSTS.weightx=0.0;
			FIELD_CONSTS.weighty=0.0;
			
			areaConsts.anchor=GridBagConstraints.CENTER;
			areaConsts.fill=GridBagConstraints.BOTH;
			areaConsts.gridheight=1;
			areaConsts.gridwidth=1;
			areaConsts.gridy=0;
			areaConsts.insets=new Insets(0,0,0,0);
			areaConsts.ipadx=0;
			areaConsts.ipady=0;
			// Only the filler areas get weightx 1.0, so they absorb spare width while fields and
			// labels keep their pinned sizes.
			areaConsts.weightx=1.0;
			areaConsts.weighty=0.0;
			
			Insets insets=new Insets(0,0,0,0);
			LABEL_CONSTS.anchor=GridBagConstraints.CENTER;
			LABEL_CONSTS.fill=GridBagConstraints.NONE;
			LABEL_CONSTS.gridheight=1;
			LABEL_CONSTS.gridwidth=1;
			LABEL_CONSTS.gridy=0;
			LABEL_CONSTS.insets=insets;
			LABEL_CONSTS.ipadx=0;
			LABEL_CONSTS.ipady=0;
			LABEL_CONSTS.weightx=0.0;
			LABEL_CONSTS.weighty=0.0;
			
			createIPv6UI();		
			// Minimum width comes from the size manager; the height follows the current preferred
			// height.
			setMinimumSize(new Dimension(sizeManager.getMinimalWidth(),(int)getPreferredSize().getHeight()));
		} catch (Exception e) {
			throw new ImapClientException(e);
		}
	}
	
/**
 * remove all components of the input pane except the field whose index is index.
 */
	private void removeAllTextComponents(int index){
		// Hidden components are restored first so that the removals below act on the full set.
		if(sizeManager.hasHideComp()) {
			sizeManager.resumeAllComp();
		}
		
		// Removes every field and separator except the field at index, and also removes the
		// separator right after it, so the kept field stands alone. Example: index 2 in MODE_BASIC
		// keeps IPv6Fields[2] but removes IPv6Labels[2]; filler areas other than prefixArea stay.
		if(mode==MODE_BASIC||mode==MODE_PREFIX){
			for(int i=0;i<IPv6_FIELDS_SIZE;++i){
				if(index==i){
					if(i<IPv6_FIELDS_SIZE-1){
						inputPane.remove(IPv6Labels[i]);
					}
				}else{
					if(i<=(IPv6_FIELDS_SIZE-2)){
						inputPane.remove(IPv6Labels[i]);
					}
					inputPane.remove(IPv6Fields[i]);
				}
			}
			// In MODE_PREFIX an index up to 7 also removes the prefix field, while an index of 8
			// or more keeps it; the '/' label and prefixArea are removed in both cases.
			if(mode==MODE_PREFIX){
				if(index<=(IPv6_FIELDS_SIZE-1)){
					inputPane.remove(prefixTextField);
				}
				inputPane.remove(prefixLengthLabel);
				inputPane.remove(prefixArea);
			}
		}else if(mode==MODE_IPv6_4){
//			两个标签区别对待
			for(int i=0;i<IPv6_FIELDS_SIZE-2;++i){
				// ipv4Expand decides which array index refers to: when false the group at index
				// stays, when true the IPv4 part at index stays; every other group and part and
				// their separators are removed.
				if((!ipv4Expand)&&index==i){
					inputPane.remove(IPv6Labels[i]);					
				}else{
					inputPane.remove(IPv6Fields[i]);
					inputPane.remove(IPv6Labels[i]);
				}
			}
			
			for(int i=0;i<IPV4_FIELDS_SIZE;++i){
				if((ipv4Expand)&&index==i){
					if(i<3){
						inputPane.remove(IPv4Labels[i]);
					}
				}else{
					if(i<3){
						inputPane.remove(IPv4Labels[i]);
					}
					inputPane.remove(IPv4Fields[i]);
				}
				
			}
			
		}else{
			// MODE_IPv4 keeps IPv4Fields[index] and removes the other parts and the three dots.
			for(int i=0;i<IPV4_FIELDS_SIZE;++i){
				if(index==i){
					if(i<3){
						inputPane.remove(IPv4Labels[i]);
					}
				}else{
					if(i<3){
						inputPane.remove(IPv4Labels[i]);
					}
					inputPane.remove(IPv4Fields[i]);
				}
			}
		}

	}
	
	
	/**
	 * Set the name of the IPv6TextField.
	 */
	@Override
	public void setName(String name){
		super.setName(name);

		// Each child gets the panel name plus a role and an index, e.g. the name "addr" gives
		// "addr_IPv6Field_0" to "addr_IPv6Field_7"; the StringBuffer size is only an initial
		// capacity.
		StringBuffer tempName=new StringBuffer(11);
		tempName.append(name).append("_IPv6Field_");
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].setName(tempName.toString()+i);
		}

		tempName=new StringBuffer(11);
		tempName.append(name).append("_IPv4Field_");
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].setName(tempName.toString()+i);
		}
		
		prefixTextField.setName(name+"_prefixLengthField");
		
		editTextField.setName(name+"_editTextField");	
		
		tempName=new StringBuffer(12);
		tempName.append(name).append("_IPv6Labels_");
		for(int i=0,j=IPv6Labels.length;i<j;++i){
			IPv6Labels[i].setName(tempName.toString()+i);
		}

		tempName=new StringBuffer(12);
		tempName.append(name).append("_IPv4Labels_");
		for(int i=0,j=IPv4Labels.length;i<j;++i){
			IPv4Labels[i].setName(tempName.toString()+i);
		}
		
		prefixLengthLabel.setName(name+"_prefixLengthLabel");
		
		changeModeBtn.setName(name+"_changeModeBtn");
		
		IPv4Area.setName(name+"_IPv4Area");
		basicArea.setName(name+"_basicArea");
		prefixArea.setName(name+"_prefixArea");
		IPv6_4Area.setName(name+"_IPv6_4Area");

	}
	
	/**
	 * init the areas of the components.
	 */
	private void initArea(){
		// Starting filler widths are 168 px in MODE_IPv4, 32 px in MODE_BASIC, 9 px after the
		// prefix field and 0 px in MODE_IPv6_4, each 20 px high; createNewArea can replace them,
		// and setFocusable(false) keeps keyboard traversal off them.
		IPv4Area.setBorder(null);
		IPv4Area.setFocusable(false);
		IPv4Area.setPreferredSize(new Dimension(168,20));
		basicArea.setBorder(null);
		basicArea.setFocusable(false);
		basicArea.setPreferredSize(new Dimension(32,20));
		prefixArea.setBorder(null);
		prefixArea.setFocusable(false);
		prefixArea.setPreferredSize(new Dimension(9,20));
		IPv6_4Area.setBorder(null);
		IPv6_4Area.setFocusable(false);
		IPv6_4Area.setPreferredSize(new Dimension(0,20));
		
	}

	private void initChangeModeBtnAction(){
		changeModeBtn.addActionListener(new ActionListener(){
		        public void actionPerformed(ActionEvent e){				
				
				// The popup and the item listeners are created on the first click only, so each
				// item gets exactly one listener.
				if(popupMenu==null){
					popupMenu=new JPopupMenu();
					basicMenuItem.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								
								// Each item collapses an expanded field, sets the radio marks by
								// hand because the items share no ButtonGroup, then requests the
								// mode; setAddressMode may still ignore it when the panel is
								// disabled or read-only.
								handleCollapseMode();
                                                             basicMenuItem.setSelected(true);
								perfixMenuItem.setSelected(false);
								IPv6_4MenuItem.setSelected(false);
								IPv4MenuItem.setSelected(false);
								setAddressMode(MODE_BASIC);
							}
					}
					);
					perfixMenuItem.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								
								handleCollapseMode();
								basicMenuItem.setSelected(false);
								perfixMenuItem.setSelected(true);
								IPv6_4MenuItem.setSelected(false);
								IPv4MenuItem.setSelected(false);
								setAddressMode(MODE_PREFIX);
							}
					}
					);
					IPv6_4MenuItem.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								
								handleCollapseMode();
								basicMenuItem.setSelected(false);
								perfixMenuItem.setSelected(false);
								IPv6_4MenuItem.setSelected(true);
								IPv4MenuItem.setSelected(false);
								setAddressMode(MODE_IPv6_4);
							}
					}
					);
					IPv4MenuItem.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								
								handleCollapseMode();
								basicMenuItem.setSelected(false);
								perfixMenuItem.setSelected(false);
								IPv6_4MenuItem.setSelected(false);
								IPv4MenuItem.setSelected(true);
								setAddressMode(MODE_IPv4);
							}
					}
					);
					
					// Items are added in the sorted supportedMode order; only the values 0 to 3
					// can occur there, so the default branch stands for MODE_IPv4.
					for(int i=0;i<supportedMode.length;++i) {
						switch(supportedMode[i]) {
							case MODE_BASIC:
								IPv6TextField.this.popupMenu.add(basicMenuItem);
								break;
							case MODE_PREFIX:
								IPv6TextField.this.popupMenu.add(perfixMenuItem);
								break;
							case MODE_IPv6_4:
								IPv6TextField.this.popupMenu.add(IPv6_4MenuItem);
								break;
							default:
								IPv6TextField.this.popupMenu.add(IPv4MenuItem);
								break;
								
						}
					}
					
				}
				// The radio marks are reset from mode on every click, because the mode may have
				// changed through setAddressMode or stayed the same after a refused choice.
				basicMenuItem.setSelected(false);
				perfixMenuItem.setSelected(false);
				IPv6_4MenuItem.setSelected(false);
				IPv4MenuItem.setSelected(false);
				switch(mode){
				case MODE_BASIC:
					basicMenuItem.setSelected(true);
					break;
				case MODE_PREFIX:
					perfixMenuItem.setSelected(true);
					break;
				case MODE_IPv6_4:
					IPv6_4MenuItem.setSelected(true);
					break;
				default:
					IPv4MenuItem.setSelected(true);
					break;
				}
				
                
                // Opens the menu BTN_SIZE (24 px) below the button's top-left corner.
                popupMenu.show(changeModeBtn,0,BTN_SIZE);
			}
		}
		);
	}
	
/**
 * create IPv6 UI.
 */
	private void createIPv6UI(){
		// Fills inputPane in column order for the current mode: MODE_BASIC gives eight groups,
		// seven colons and basicArea; MODE_PREFIX replaces basicArea with '/', the prefix field
		// and prefixArea; MODE_IPv6_4 gives six groups and six colons, four parts and three dots,
		// then IPv6_4Area; MODE_IPv4 gives the four parts and IPv4Area.
		inputPane.setLayout(new GridBagLayout());
		// Adding a component that is already in inputPane moves it to the end instead of
		// duplicating it, which lets collapse rebuild the full order over a partly emptied pane.
		if(mode==MODE_BASIC||mode==MODE_PREFIX){
			for(int i=0;i<IPv6_FIELDS_SIZE-1;++i){
				inputPane.add(IPv6Fields[i],FIELD_CONSTS);
				inputPane.add(IPv6Labels[i],LABEL_CONSTS);
			}
			
			inputPane.add(IPv6Fields[IPv6_FIELDS_SIZE-1],FIELD_CONSTS);
			if(mode==MODE_PREFIX){
				inputPane.add(prefixLengthLabel,LABEL_CONSTS);
				inputPane.add(prefixTextField,FIELD_CONSTS);
				inputPane.add(prefixArea,areaConsts);
			}else{
				inputPane.add(basicArea,areaConsts);
			}
		}else if(mode==MODE_IPv6_4){
			for(int i=0;i<IPv6_FIELDS_SIZE-2;++i){
				inputPane.add(IPv6Fields[i],FIELD_CONSTS);
				inputPane.add(IPv6Labels[i],LABEL_CONSTS);
			}
			for(int i=0;i<IPV4_FIELDS_SIZE-1;++i){
				inputPane.add(IPv4Fields[i],FIELD_CONSTS);
				inputPane.add(IPv4Labels[i],LABEL_CONSTS);
			}
			inputPane.add(IPv4Fields[3],FIELD_CONSTS);
			inputPane.add(IPv6_4Area,areaConsts);
		}else{
			for(int i=0;i<IPV4_FIELDS_SIZE-1;++i){
				inputPane.add(IPv4Fields[i],FIELD_CONSTS);
				inputPane.add(IPv4Labels[i],LABEL_CONSTS);
			}
			inputPane.add(IPv4Fields[3],FIELD_CONSTS);
			inputPane.add(IPv4Area,areaConsts);
		}

		// Colors and border come from the standard TextField keys, so the pane looks like one text
		// field.
		inputPane.setForeground(UIManager.getColor("TextField.foreground"));
		inputPane.setBackground(UIManager.getColor("TextField.background"));
		inputPane.setBorder(UIManager.getBorder("TextField.border"));

		// The input pane takes column 0 with all the horizontal weight; the button, if any, sits
		// in column 1 with a 1 px gap.
		setLayout(new GridBagLayout());
		this.add(inputPane,new GridBagConstraints(0,
												0,
												1,
												2,
												1.0,
												0.0,
												GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(0,0,0,0),
												0,
												0));
		if(containChangeModeBtn){
			this.add(changeModeBtn,new GridBagConstraints(1,
														0,
														1,
														2,
														0.0,
														0.1,
														GridBagConstraints.WEST,
														GridBagConstraints.NONE,
														new Insets(0,1,0,0),
														0,
														0));
		}
	}
	
	/**
	 * get the text when the IPv6TextField Component lost the focus.
	 */
	private void modifyText(){
		moveFocusToNext=false;
		try{
			try{
				String trimZeroText=null;
				// Each non-empty field is rewritten through IPv6Address.trimZeroString when
				// trimZero is set, otherwise through fillZeroString with width 4 for hex groups
				// and 3 for decimal parts and the prefix; empty fields stay empty, and unchanged
				// texts are not set again, which avoids extra document events.
				if(mode==MODE_BASIC||mode==MODE_PREFIX){
					for(int i=0;i<IPv6Fields.length;++i){
						String text=IPv6Fields[i].getText().trim();
						if(text.length()>0){
							trimZeroText=trimZero?IPv6Address.trimZeroString(text):IPv6Address.fillZeroString(text,4);
							if(!text.equals(trimZeroText)){
								IPv6Fields[i].setText(trimZeroText);
							}
						}
					}
					//set prefixTextField
					if(mode==MODE_PREFIX){
						String text=prefixTextField.getText().trim();
						if(text.length()>0){
							trimZeroText=trimZero?IPv6Address.trimZeroString(text):IPv6Address.fillZeroString(text,3);
							if(!text.equals(trimZeroText)){
								prefixTextField.setText(trimZeroText);
							}
						}						
					}
				}else if(mode==MODE_IPv6_4){
					for(int i=0;i<IPv4Fields.length;++i){
						String text=IPv4Fields[i].getText().trim();
						if(text.length()>0){
							trimZeroText=trimZero?IPv6Address.trimZeroString(text):IPv6Address.fillZeroString(text,3);
							if(!text.equals(trimZeroText)){
								IPv4Fields[i].setText(trimZeroText);
							}
						}
					}
					for(int i=0;i<IPv6_FIELDS_SIZE-2;++i){
						String text=IPv6Fields[i].getText().trim();
						if(text.length()>0){
							trimZeroText=trimZero?IPv6Address.trimZeroString(text):IPv6Address.fillZeroString(text,4);
							if(!text.equals(trimZeroText)){
								IPv6Fields[i].setText(trimZeroText);
							}
						}
					}
				}else{
					for(int i=0;i<IPv4Fields.length;++i){
						String text=IPv4Fields[i].getText().trim();
						if(text.length()>0){
							trimZeroText=trimZero?IPv6Address.trimZeroString(text):IPv6Address.fillZeroString(text,3);
							if(!text.equals(trimZeroText)){
								IPv4Fields[i].setText(trimZeroText);
							}
						}
					}
				}
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
		}catch(ImapClientException ex) {
			// A failure is logged, and the finally block still restores moveFocusToNext.
			LOGGER.error(ex.getMessage(),ex);
		}finally{
			moveFocusToNext=true;
		}
	}
	
/**
 * the object method to set the mode of the address.
 * 
 * @param mode the new mode.
 * @throws IllegalArgumentException if mode is not one of the supported modes.
 */
	public void setAddressMode(int mode){
		// An expanded field is collapsed before anything else, so the switch starts from the full
		// set of fields.
		if(hasExpanded){
			handleCollapseMode();
		}
		
		boolean supported=false;
		for(int i=0;i<supportedMode.length;++i){
			if(supportedMode[i]==mode){
				supported=true;
				break;
			}
		}
		// An unsupported mode throws even when the panel is disabled or read-only; a supported but
		// identical mode, or any mode while disabled or not editable, is ignored.
		if(!supported){
			throw new IllegalArgumentException("The mode can not be "+mode+".");
		}
		if(this.mode==mode||(!enabled)||(!editable)){
			return;
		}
		if(sizeManager.hasHideComp()) {
			sizeManager.resumeAllComp();
		}
		int oldMode=this.mode;
		// Select-all highlighting is cleared while the old layout is still in place, so
		// clearSelectionAll trims the correct last field.
		clearSelectionAll(-1);
		// Each branch edits inputPane in place and relies on add order for columns: components
		// that stay keep their positions and new ones are appended after them. There is one branch
		// for each ordered pair of distinct modes, and the final else is MODE_IPv4 to MODE_IPv6_4.
		if(this.mode==MODE_BASIC&&mode==MODE_PREFIX){
				inputPane.remove(basicArea);
				//set labels
				inputPane.add(prefixLengthLabel,LABEL_CONSTS);
				//set fields
				inputPane.add(prefixTextField,FIELD_CONSTS);
				//set areas
				inputPane.add(prefixArea,areaConsts);
			this.mode=MODE_PREFIX;
		}else if(this.mode==MODE_BASIC&&mode==MODE_IPv6_4){
				// Removes the last two groups (indexes 7 and 6) and the colon between them,
				// leaving the sixth colon to lead into the IPv4 parts; ipv6ToIpv4 then copies
				// groups 6 and 7 into those parts.
				inputPane.remove(basicArea);
				inputPane.remove(IPv6Fields[HEX/2-1]);
				inputPane.remove(IPv6Labels[HEX/2-2]);
				inputPane.remove(IPv6Fields[HEX/2-2]);
				for(int i=0;i<IPV4_FIELDS_SIZE-1;++i){
					inputPane.add(IPv4Fields[i],FIELD_CONSTS);
					inputPane.add(IPv4Labels[i],LABEL_CONSTS);
				}
				inputPane.add(IPv4Fields[3],FIELD_CONSTS);
				inputPane.add(IPv6_4Area,areaConsts);
				ipv6ToIpv4();
				this.mode=MODE_IPv6_4;
		}else if(this.mode==MODE_BASIC&&mode==MODE_IPv4){
				// All eight groups and seven colons are removed, and ipv6ToIpv4 carries the value
				// of groups 6 and 7 into the four parts.
				inputPane.remove(basicArea);
				
				for(int j=0;j<IPv6_FIELDS_SIZE-1;++j){
						inputPane.remove(IPv6Fields[j]);
						inputPane.remove(IPv6Labels[j]);
				}
				inputPane.remove(IPv6Fields[IPv6_FIELDS_SIZE-1]);
				
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.add(IPv4Fields[j],FIELD_CONSTS);
					inputPane.add(IPv4Labels[j],LABEL_CONSTS);
				}
				inputPane.add(IPv4Fields[3],FIELD_CONSTS);
				inputPane.add(IPv4Area,areaConsts);
				ipv6ToIpv4();
				this.mode=MODE_IPv4;
		}else if(this.mode==MODE_PREFIX&&mode==MODE_BASIC){
				// Only the prefix components are swapped for basicArea; the prefix text stays in
				// prefixTextField for a later return to MODE_PREFIX.
				inputPane.remove(prefixArea);
				inputPane.remove(prefixTextField);
				inputPane.remove(prefixLengthLabel);
				inputPane.add(basicArea,areaConsts);
				this.mode=MODE_BASIC;
		}else if(this.mode==MODE_PREFIX&&mode==MODE_IPv6_4){
				inputPane.remove(prefixArea);
				inputPane.remove(prefixTextField);
				inputPane.remove(prefixLengthLabel);
				inputPane.remove(IPv6Fields[HEX/2-1]);
				inputPane.remove(IPv6Labels[HEX/2-2]);
				inputPane.remove(IPv6Fields[HEX/2-2]);
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.add(IPv4Fields[j],FIELD_CONSTS);
					inputPane.add(IPv4Labels[j],LABEL_CONSTS);
				}
				inputPane.add(IPv4Fields[3],FIELD_CONSTS);
				inputPane.add(IPv6_4Area,areaConsts);
				ipv6ToIpv4();
				this.mode=MODE_IPv6_4;
		}else if(this.mode==MODE_PREFIX&&mode==MODE_IPv4){
				inputPane.remove(prefixArea);
				inputPane.remove(prefixTextField);
				inputPane.remove(prefixLengthLabel);

				
				for(int j=0;j<IPv6_FIELDS_SIZE-1;++j){
						inputPane.remove(IPv6Fields[j]);
						inputPane.remove(IPv6Labels[j]);
				}
				inputPane.remove(IPv6Fields[IPv6_FIELDS_SIZE-1]);
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.add(IPv4Fields[j],FIELD_CONSTS);
					inputPane.add(IPv4Labels[j],LABEL_CONSTS);
				}
				inputPane.add(IPv4Fields[3],FIELD_CONSTS);
				inputPane.add(IPv4Area,areaConsts);
				ipv6ToIpv4();
				this.mode=MODE_IPv4;
		}else if(this.mode==MODE_IPv6_4&&mode==MODE_BASIC){
				// Removing the parts leaves groups 0 to 5 and six colons; groups 6 and 7 with the
				// colon between them are appended, and ipv4ToIpv6 fills them from the four parts.
				inputPane.remove(IPv6_4Area);
				inputPane.remove(IPv4Fields[3]);
				
				for(int j=IPV4_FIELDS_SIZE-2;j>=0;--j){
					inputPane.remove(IPv4Labels[j]);
					inputPane.remove(IPv4Fields[j]);
				}
				inputPane.add(IPv6Fields[HEX/2-2],FIELD_CONSTS);
				inputPane.add(IPv6Labels[HEX/2-2],LABEL_CONSTS);
				inputPane.add(IPv6Fields[HEX/2-1],FIELD_CONSTS);
				inputPane.add(basicArea,areaConsts);
				ipv4ToIpv6();
				this.mode=MODE_BASIC;
		}else if(this.mode==MODE_IPv6_4&&mode==MODE_PREFIX){
				inputPane.remove(IPv6_4Area);
				inputPane.remove(IPv4Fields[3]);
			
				for(int j=IPV4_FIELDS_SIZE-2;j>=0;--j){
					inputPane.remove(IPv4Labels[j]);
					inputPane.remove(IPv4Fields[j]);
				}
				inputPane.add(IPv6Fields[HEX/2-2],FIELD_CONSTS);
				inputPane.add(IPv6Labels[HEX/2-2],LABEL_CONSTS);
				inputPane.add(IPv6Fields[HEX/2-1],FIELD_CONSTS);
			
				inputPane.add(prefixLengthLabel,LABEL_CONSTS);
				inputPane.add(prefixTextField,FIELD_CONSTS);
				inputPane.add(prefixArea,areaConsts);
				ipv4ToIpv6();
				this.mode=MODE_PREFIX;
		}else if(this.mode==MODE_IPv6_4&&mode==MODE_IPv4){
				// The IPv4 parts already hold the value, so only groups 0 to 5 and their colons
				// are removed, from j = 5 down to 0, and no conversion is needed.
				inputPane.remove(IPv6_4Area);
				
				for(int j=IPv6_FIELDS_SIZE-3;j>=0;--j){
					inputPane.remove(IPv6Labels[j]);
					inputPane.remove(IPv6Fields[j]);
				}
				inputPane.add(IPv4Area,areaConsts);
				this.mode=MODE_IPv4;
		}else if(this.mode==MODE_IPv4&&mode==MODE_BASIC){
				// The parts are removed and all eight groups return; ipv4ToIpv6 overwrites only
				// groups 6 and 7, so groups 0 to 5 show whatever text they held before.
				inputPane.remove(IPv4Area);
				inputPane.remove(IPv4Fields[3]);
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.remove(IPv4Fields[j]);
					inputPane.remove(IPv4Labels[j]);
				}
				for(int j=0;j<IPv6_FIELDS_SIZE-1;++j){
					inputPane.add(IPv6Fields[j],FIELD_CONSTS);
					inputPane.add(IPv6Labels[j],LABEL_CONSTS);
				}
				inputPane.add(IPv6Fields[IPv6_FIELDS_SIZE-1],FIELD_CONSTS);
				inputPane.add(basicArea,areaConsts);
				ipv4ToIpv6();
				this.mode=MODE_BASIC;
		}else if(this.mode==MODE_IPv4&&mode==MODE_PREFIX){
				inputPane.remove(IPv4Area);
				inputPane.remove(IPv4Fields[3]);
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.remove(IPv4Fields[j]);
					inputPane.remove(IPv4Labels[j]);
				}
				for(int j=0;j<IPv6_FIELDS_SIZE-1;++j){
					inputPane.add(IPv6Fields[j],FIELD_CONSTS);
					inputPane.add(IPv6Labels[j],LABEL_CONSTS);
				}
				inputPane.add(IPv6Fields[IPv6_FIELDS_SIZE-1],FIELD_CONSTS);
				inputPane.add(prefixLengthLabel,LABEL_CONSTS);
				inputPane.add(prefixTextField,FIELD_CONSTS);
				inputPane.add(prefixArea,areaConsts);
				ipv4ToIpv6();
				this.mode=MODE_PREFIX;
		}else{
				// MODE_IPv4 to MODE_IPv6_4: the parts are removed and re-added after groups 0 to 5
				// so that they follow the sixth colon; the part texts are kept, and no conversion
				// runs.
				inputPane.remove(IPv4Area);
				inputPane.remove(IPv4Fields[3]);
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.remove(IPv4Fields[j]);
					inputPane.remove(IPv4Labels[j]);
				}
				for(int j=0;j<IPv6_FIELDS_SIZE-2;++j){
					inputPane.add(IPv6Fields[j],FIELD_CONSTS);
					inputPane.add(IPv6Labels[j],LABEL_CONSTS);
				}
				for(int j=0;j<IPV4_FIELDS_SIZE-1;++j){
					inputPane.add(IPv4Fields[j],FIELD_CONSTS);
					inputPane.add(IPv4Labels[j],LABEL_CONSTS);
				}
				inputPane.add(IPv4Fields[3],FIELD_CONSTS);
				inputPane.add(IPv6_4Area,areaConsts);
				this.mode=MODE_IPv6_4;
		}	
		// The stored preferred size is applied again so the size manager can recompute for the new
		// set of components.
		setPreferredSize(preferredSize);
		
		// Listeners for the "mode" property receive the old and new mode constants.
		firePropertyChange("mode", oldMode, this.mode);
		
		revalidate();
		repaint();
	}
	/**
	 * Returned the mode of the address.
	 * @return the mode of the address, it can be one of the follwoing, as follows,
	 * 	<code>MODE_BASIC</code><br>
	 *  <code>MODE_PREFIX</code><br>
	 *  <code>MODE_IPV6_4</code><br>
	 *  <code>MODE_IPV4</code><br>
	 */
	public int getAddressMode(){
		return mode;
	}
	
	/**
	 * convert the last two hexadecimal pairs to the four decimal IPv4 parts.
	 */
	private void ipv6ToIpv4(){
		String content=null;
		String front;
		String back;
		// Group 6 feeds parts 0 and 1, and group 7 feeds parts 2 and 3. Each group is zero-filled
		// to four hex digits and split into two bytes, e.g. "c0a8" gives 192 and 168; with
		// trimZero off each decimal passes through fillZeroString with width HEX/4/2 = 2. An empty
		// group leaves its two parts unchanged.
		for(int i=0;i<IPV4_FIELDS_SIZE/2;++i){
			if(IPv6Fields[i+IPv6_FIELDS_SIZE-2].getText().trim().length()>0){
				content=IPv6Address.fillZeroString(IPv6Fields[i+IPv6_FIELDS_SIZE-2].getText().trim(),HEX/4);
				front=Integer.toString(Integer.parseInt(content.substring(0,HEX/4/2),HEX));
				back=Integer.toString(Integer.parseInt(content.substring(HEX/4/2),HEX));
				if(trimZero){
					IPv4Fields[2*i].setText(front);
					IPv4Fields[2*i+1].setText(back);
				}else{
					front=IPv6Address.fillZeroString(front, HEX/4/2);
					back=IPv6Address.fillZeroString(back, HEX/4/2);
					IPv4Fields[2*i].setText(front);
					IPv4Fields[2*i+1].setText(back);					
				}				
			}
		}
	}
	
	private void ipv4ToIpv6(){
		// Parts 0 and 1 build group 6, and parts 2 and 3 build group 7. The first part becomes
		// hex, padded to two digits only when trimZero is off, while the second is always padded
		// to two, so 192 and 168 give "c0a8", and 1 and 2 give "1" + "02" = "102" before
		// trimZeroString.
		for(int i=0;i<IPV4_FIELDS_SIZE/2;++i){
			String front=IPv4Fields[i*2].getText().trim();
			String back=IPv4Fields[i*2+1].getText().trim();
			if(front.length()>0){
				if(trimZero){
					front=Integer.toString(Integer.parseInt(front),HEX);				
				}else{
					front=IPv6Address.fillZeroString(Integer.toString(Integer.parseInt(front),HEX), HEX/4/2);
				}
			}
			if(IPv4Fields[i*2+1].getText().trim().length()>0){
				back=IPv6Address.fillZeroString(Integer.toString(Integer.parseInt(back),HEX), HEX/4/2);				
			}
			// A group is written only if at least one of its two parts has text; an empty second
			// part counts as "00".
			if(!(front.length()==0&&back.length()==0)){
				if(back.length()==0){
					back="00";
				}
				if(trimZero){
					IPv6Fields[i+IPv6_FIELDS_SIZE-2].setText(IPv6Address.trimZeroString(front+back));
				}else{
					IPv6Fields[i+IPv6_FIELDS_SIZE-2].setText(front+back);
				}
			}
		}
	}
	
	/**
	 * add a document listener the all input fields.
	 */
	public void addFieldDocumentListener(DocumentListener listener){
		// Registers on the document each field holds at this moment, editTextField included; a
		// temporary document installed later by expandCurrentIndexComponent does not receive the
		// listener.
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].getDocument().addDocumentListener(listener);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].getDocument().addDocumentListener(listener);
		}
		prefixTextField.getDocument().addDocumentListener(listener);
		editTextField.getDocument().addDocumentListener(listener);
	}

	/**
	 * remove a document listener to all input fields.
	 */
	public void removeFieldDocumentListener(DocumentListener listener){
		// Needs the same listener instance; a field that holds a temporary document at this moment
		// has the listener removed from that document only.
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].getDocument().removeDocumentListener(listener);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].getDocument().removeDocumentListener(listener);
		}
		prefixTextField.getDocument().removeDocumentListener(listener);
		editTextField.getDocument().removeDocumentListener(listener);
	}
	
	/**
	 * add a KeyListener for all input fields.
	 */
	@Override
	public void addKeyListener(KeyListener listener){
		// Overrides the panel's registration without calling super: the listener goes to every
		// input field and to editTextField instead of the panel, so key events come from whichever
		// field has focus.
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].addKeyListener(listener);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].addKeyListener(listener);
		}
		prefixTextField.addKeyListener(listener);
		editTextField.addKeyListener(listener);
	}
	
	/**
	 * Counterpart of addKeyListener; it detaches only from the fields and editTextField.
	 */
	@Override
	public void removeKeyListener(KeyListener listener){
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].removeKeyListener(listener);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].removeKeyListener(listener);
		}
		prefixTextField.removeKeyListener(listener);
		editTextField.removeKeyListener(listener);
	}
	
	/**
	 * Mouse listeners go to the fields, the separator labels, the prefix label and editTextField,
	 * but not to the panel, the filler areas or the button.
	 */
	@Override
	public void addMouseListener(MouseListener listener){
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].addMouseListener(listener);
		}
		for(int i=0;i<IPv6Labels.length;++i){
			IPv6Labels[i].addMouseListener(listener);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].addMouseListener(listener);
		}
		for(int i=0;i<IPv4Labels.length;++i){
			IPv4Labels[i].addMouseListener(listener);
		}
		prefixLengthLabel.addMouseListener(listener);
		prefixTextField.addMouseListener(listener);
		editTextField.addMouseListener(listener);
	}
	
	/**
	 * Counterpart of addMouseListener over the same set of components.
	 */
	@Override
	public void removeMouseListener(MouseListener listener){
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].removeMouseListener(listener);
		}
		for(int i=0;i<IPv6Labels.length;++i){
			IPv6Labels[i].removeMouseListener(listener);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].removeMouseListener(listener);
		}
		for(int i=0;i<IPv4Labels.length;++i){
			IPv4Labels[i].removeMouseListener(listener);
		}
		prefixLengthLabel.removeMouseListener(listener);
		prefixTextField.removeMouseListener(listener);
		editTextField.removeMouseListener(listener);
	}
	/**
	 * Return the numeric binary in big-Endian format which represents this IPv6 address.
	 * <br>
	 * @return the binary form in the numeric representation.
	 * @throws UnsupportedOperationException if the address mode is MODE_IPv4.
	 */
	public byte[] getNumericFormat(){
		// Collapsing first guarantees that each group holds its own text instead of the whole
		// address in one field.
		handleCollapseMode();
		
		if(mode==MODE_IPv4){
			throw new UnsupportedOperationException("The \"getNumericFormat\" method can not be invoked when "+
															"the mode is MODE_IPv4");
		}
		String content=null;
		
		// Groups 0 to 5 fill bytes 0 to 11: each is zero-filled to four hex digits and split in
		// two, e.g. "db8" gives "0db8", then the bytes 0x0d and 0xb8.
		for(int i=0;i<IPv6_FIELDS_SIZE-2;++i){
			content=IPv6Address.fillZeroString(IPv6Fields[i].getText().trim(),HEX/4);
			address[i*2]=(byte)Integer.parseInt((content.substring(0,HEX/4/2)),HEX);
			address[i*2+1]=(byte)Integer.parseInt((content.substring(HEX/4/2)),HEX);
		}
		
		// Bytes 12 to 15 come from groups 6 and 7, or in MODE_IPv6_4 from the four decimal parts;
		// a part of 192 is stored as the signed byte -64.
		if(mode!=MODE_IPv6_4){
			for(int i=IPv6_FIELDS_SIZE-2;i<IPv6_FIELDS_SIZE;++i){
				content=IPv6Address.fillZeroString(IPv6Fields[i].getText().trim(),HEX/4);
				address[i*2]=(byte)Integer.parseInt((content.substring(0,2)),HEX);
				address[i*2+1]=(byte)Integer.parseInt((content.substring(2)),HEX);
			}
		}else{
			for(int i=0;i<IPV4_FIELDS_SIZE;++i){
				content=IPv6Address.fillZeroString(IPv4Fields[i].getText().trim(),3);
				address[i+BEGIN_INDEX]=(byte)Integer.parseInt(content);
			}
		}

		// The same internal array is returned on every call and overwritten by the next call, so a
		// caller that keeps it should copy it.
		return address;
	}
	
	
	/**
	 * Returns a String that represents the value of the object,it is 
	 * the same as the getText method, except maybe some spance between 
	 * displays.So, the return value is just convinent to be added to 
	 * another object.
	 * 
	 * @param mode the desired mode of the returned string.it can be 
	 * one of the follwoing three, as follows,
	 * <code>MODE_BASIC</code><br>
	 * <code>MODE_PREFIX</code><br>
	 * <code>MODE_IPv6_4</code><br>
	 * <br>
	 * @param trimZero whether or not trimming the 0 as possible.
	 * @param useDoubleColon whether or not use consecutive colons as 
	 * less as possible.
	 * @return The value of this,in a human-readable form
	 */
	public String getTextFormat(int mode,boolean trimZero,boolean useDoubleColon){
		handleCollapseMode();
		
		// Only the three IPv6 modes are accepted; when MODE_IPv4 is displayed the call still
		// fails, with UnsupportedOperationException from getNumericFormat.
		if(mode!=MODE_BASIC&&mode!=MODE_PREFIX&&mode!=MODE_IPv6_4){
			throw new IllegalArgumentException("The mode must be one of " +
					"the 'MODE_BASIC','MODE_PERFIX' or 'MODE_IPv6_4'.");
		}

		// The text is rebuilt by IPv6Address from the 16 bytes, so it reflects the current fields
		// in the requested mode whatever mode is displayed.
		byte[] adds=getNumericFormat();
		IPv6Address ipaddress=new IPv6Address(adds);
		ipaddress.setAddressMode(mode);
		ipaddress.useAbbreviatory(trimZero,useDoubleColon);
		String result=ipaddress.toString();
		// The bytes carry no prefix length, so when the requested and displayed modes are both
		// MODE_PREFIX and the prefix field has text, everything after the first '/' is replaced by
		// that raw text, e.g. "64".
		if(mode==MODE_PREFIX&&this.mode==MODE_PREFIX&&prefixTextField.getText().trim().length()>0){
			result=result.substring(0,result.indexOf("/")+1)+prefixTextField.getText();
		}
		return result;
	}
	
	/**
	 * Returns a String that represents the value of the object.The same as 
	 * the getTextFormat(int,boolean,boolean) except without consecutive 
	 * colon.This can be thought as the same as the 
	 * getTextFormat(mode,trimZero,false).
	 * 
	 * @param mode the desired mode of the returned string.
	 * @param trimZero whether or not trimming the 0 as possible.
	 * @return The value of this,in a human-readable form
	 */
	public String getTextFormat(int mode,boolean trimZero) {
		return getTextFormat(mode,trimZero,false);
	}
	
	/**
	 * resetting the abbreviatory of the displaying address.
	 * 
	 * @param trimZero whether or not trimming the 0 as possible.
	 * @param useDoubleColon whether or not use consecutive colons as 
	 * less as possible.
	 */
	public void useAbbreviatory(boolean trimZero,boolean useDoubleColon){
		handleCollapseMode();
		
		// The flags are always stored; while editable they only affect later normalization in
		// modifyText and the mode conversions. When read-only, a real change toggles
		// setEditable(true) then setEditable(false) to rebuild the read-only view with the new
		// flags; a disabled panel skips this because setEditable returns early.
		boolean oldTrimZero=this.trimZero;
		boolean oldUseDoubleColon=this.useDoubleColon;
		this.trimZero=trimZero;
		this.useDoubleColon=useDoubleColon;
		if(editable){
			return;
		}
		if(!(oldTrimZero!=trimZero||oldUseDoubleColon!=useDoubleColon)){
			return;
		}
		setEditable(true);
		setEditable(false);
	}
	
	/**
	 * resetting the abbreviatory of the displaying address.
	 * 
	 * @param trimZero whether or not trimming the 0 as possible.
	 */
	public void useAbbreviatory(boolean trimZero){
		useAbbreviatory(trimZero,false);
	}
	
	/**
	 * set whether the IPv6TextField can be edited.
	 */
	public void setEditable(boolean canEdit){
		handleCollapseMode();
		
		// A disabled panel ignores the request and editable keeps its value; setEnabled re-applies
		// the read-only view when the panel is enabled again.
		if(editable==canEdit||(!enabled)){
			return;
		}
		editable=canEdit;
		if(canEdit){
			// Coming back from the single read-only editTextField rebuilds the whole field layout;
			// otherwise the fields already in inputPane are made editable again with active
			// backgrounds.
			if(editFieldShow){
				editFieldShow=false;
				inputPane.removeAll();
				createIPv6UI();
				changeModeBtn.setEnabled(canEdit);
				revalidate();
				repaint();
			}else{
				for(int i=0;i<inputPane.getComponentCount();++i){
					if(inputPane.getComponent(i) instanceof JTextField){
						((JTextField)inputPane.getComponent(i)).setEditable(true);
					}else if(inputPane.getComponent(i) instanceof JLabel){
						((JLabel)inputPane.getComponent(i)).setBackground(UIManager.getColor("TextField.background"));
					}
				}
				inputPane.setBackground(UIManager.getColor("TextField.background"));
				changeModeBtn.setEnabled(canEdit);
				repaint();
			}
			inputPane.setEnabled(canEdit);
			changeModeIcon.setBrushColor(Color.BLACK);
			changeModeBtn.setIcon(changeModeIcon);
		}else{
			
			// With both trimZero and useDoubleColon set outside MODE_IPv4, the double-colon text
			// is compared with the text produced without double colons; if they differ, the pane
			// is replaced by editTextField showing the double-colon text alone.
			if(trimZero&&useDoubleColon&&this.mode!=IPv6TextField.MODE_IPv4){
				String colonText=getTextFormat(mode, trimZero, useDoubleColon);
				if(!colonText.equals(getTextFormat(mode, trimZero, false))){
					editFieldShow=true;
					editTextField.setText(colonText);
					editTextField.setEditable(canEdit);
					changeModeBtn.setEnabled(canEdit);
					changeModeIcon.setBrushColor(Color.GRAY);
					changeModeBtn.setIcon(changeModeIcon);
					inputPane.removeAll();
					inputPane.add(editTextField,areaConsts);
					inputPane.setEnabled(canEdit);
					revalidate();
					repaint();
					return;
				}
			}
			
			// Otherwise the visible fields become non-editable and the separators take the
			// inactive background, keeping the field layout.
			for(int i=0;i<inputPane.getComponentCount();++i){
				if(inputPane.getComponent(i) instanceof JTextField){
					((JTextField)inputPane.getComponent(i)).setEditable(false);
				}else if(inputPane.getComponent(i) instanceof JLabel){
					((JLabel)inputPane.getComponent(i)).setBackground(UIManager.getColor("TextField.inactiveBackground"));
				}
			}
			inputPane.setBackground(UIManager.getColor("TextField.inactiveBackground"));
			inputPane.setEnabled(canEdit);
			
			changeModeBtn.setEnabled(canEdit);
			changeModeIcon.setBrushColor(Color.GRAY);
			changeModeBtn.setIcon(changeModeIcon);
			repaint();			
		}
	}
	
	/**
	 * Return whether the IPv6TextField can be edited.
	 * @return true if the IPv6TextField can be edited,false otherwise.
	 */
	public boolean isEditable(){
		return editable;
	}
	
	@Override
	public void setPreferredSize(Dimension preferredSize){
		// Stored for setAddressMode and passed to the size manager before Swing applies it.
		this.preferredSize=preferredSize;
		sizeManager.setPreferredSize(preferredSize);
		super.setPreferredSize(preferredSize);
	}
	
	/**
	 * Return the size manager of this IPv6TextField which represents the all sizes of the components in the input pane.
	 */
	public IPv6SizeManager getSizeManager(){
		return sizeManager;
	}
	
	/**
	 * recreate the areas side by side.
	 */
	final void createNewArea(int basicAreaWidth,int prefixAreaWidth,int IPv6_4AreaWidth,int IPv4AreaWidth){
		// Negative widths are clamped to 0, e.g. -5 gives 0; each filler's preferred, minimum and
		// maximum sizes are set to that width with height 0.
		Dimension preSize=new Dimension(basicAreaWidth>=0?basicAreaWidth:0,0);
		basicArea.setPreferredSize(preSize);
		basicArea.setMinimumSize(preSize);
		basicArea.setMaximumSize(preSize);
		
		preSize=new Dimension(prefixAreaWidth>=0?prefixAreaWidth:0,0);
		prefixArea.setPreferredSize(preSize);
		prefixArea.setMinimumSize(preSize);
		prefixArea.setMaximumSize(preSize);
		
		preSize=new Dimension(IPv4AreaWidth>=0?IPv4AreaWidth:0,0);
		IPv4Area.setPreferredSize(preSize);
		IPv4Area.setMaximumSize(preSize);
		IPv4Area.setMinimumSize(preSize);
		
		preSize=new Dimension(IPv6_4AreaWidth>=0?IPv6_4AreaWidth:0,0);
		IPv6_4Area.setPreferredSize(preSize);
		IPv6_4Area.setMinimumSize(preSize);
		IPv6_4Area.setMaximumSize(preSize);
	}

	
	
	/**
	 * Returned the IPv4 address as a formatted string.<br>
	 *
	 * @param trimZero If trimZero is true, the leading zeroes of a part are not included,
	 * otherwise every part is filled with zeroes to three digits.
 	 * @param zeroReplaceBlank If zeroReplaceBlank is true, blank parts are written as 0 (or 000),
 	 * otherwise as three spaces.
	 *
	 * @return the returned formatted string which represnting the IPv4 address.
	 * @throws UnsupportedOperationException if the address mode is not MODE_IPv4.
	 */
	public String getIPv4Address(boolean trimZero,boolean zeroReplaceBlank){
		handleCollapseMode();
		
		if(mode!=MODE_IPv4){
			throw new UnsupportedOperationException("The \"getIPv4Address(boolean,boolean)\" method only" +
					" can be invoked when the mode is MODE_IPv4");
		}
		// Each part is followed by '.', and the trailing dot is cut off at the end, so four parts
		// give three dots. A blank part becomes "0" or "000" when zeroReplaceBlank is set and
		// three spaces otherwise, so a blank second part yields a.   .c.d.
		StringBuffer addressBuf=new StringBuffer(IPV4_FIELDS_SIZE*4-1);
		if(trimZero){
			for(int i=0;i<IPV4_FIELDS_SIZE;++i){
				if(IPv4Fields[i].getText().trim().length()==0){
					if(zeroReplaceBlank){
						addressBuf.append("0");
					}else{
						addressBuf.append("   ");
					}
				}else{
					addressBuf.append(IPv6Address.trimZeroString(IPv4Fields[i].getText().trim()));
				}				
				addressBuf.append(".");
			}
		}else{
			for(int i=0;i<IPV4_FIELDS_SIZE;++i){
				if(IPv4Fields[i].getText().trim().length()==0){
					if(zeroReplaceBlank){
						addressBuf.append("000");
					}else{
						addressBuf.append("   ");
					}
				}else{
					addressBuf.append(IPv6Address.fillZeroString(IPv4Fields[i].getText().trim(), 3));
				}
				addressBuf.append(".");
			}
		}
		addressBuf.setLength(addressBuf.length() - 1);
		return addressBuf.toString();
	}
	
	
	/**
	 * set its enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled){
		handleCollapseMode();
		
		if(this.enabled==enabled){
			return;
		}
		this.enabled=enabled;
		// Only components currently in inputPane are updated, which is why an expanded field is
		// collapsed first.
		for(int i=0,count=inputPane.getComponentCount();i<count;++i){
			Component comp = inputPane.getComponent(i);
			comp.setEnabled(enabled);
			if(comp instanceof JLabel)	{
				JLabel label = (JLabel)comp;
				if(enabled)	{
					label.setForeground(UIManager.getColor("TextField.foreground"));
					label.setBackground(UIManager.getColor("TextField.background"));
				}	else {
					label.setForeground(UIManager.getColor("TextField.inactiveForeground"));
					label.setBackground(UIManager.getColor("TextField.inactiveBackground"));					
				}
			}
		}
		if(enabled){
			inputPane.setBackground(UIManager.getColor("TextField.background"));
		}else{
			inputPane.setBackground(UIManager.getColor("TextField.inactiveBackground"));
		}
		
		changeModeBtn.setEnabled(enabled);
		// The icon stays gray for a read-only panel even when it is enabled.
		changeModeIcon.setBrushColor((enabled&&editable)?Color.BLACK:Color.GRAY);
		changeModeBtn.setIcon(changeModeIcon);
		// A read-only panel that is enabled again runs setEditable(true) then setEditable(false)
		// to redo the read-only view that was skipped while it was disabled.
		if(enabled&&(!editable)){
			setEditable(true);
			setEditable(false);
		}	
		inputPane.setEnabled(enabled);
	}
	
	/**
	 * whether the IPv6TextField has enabled.
	 */
	@Override
	public boolean isEnabled(){
		// Returns the class's own flag; super.setEnabled is never called, so the Component-level
		// enabled state of the panel does not change.
		return enabled;
	}
	/**
	 * get the text of the displayed address.
	 * @return the returned string.
	 */
	public String getText(){
		
		if(hasExpanded) {
			handleCollapseMode();
		}
		
		
		if(editFieldShow){
			return editTextField.getText();
		}else{
			// Concatenates inputPane's components in column order: IPv6 groups pass through
			// fillspaceString with width 4, every other JTextField with width 3, and separators
			// add their text. The filler areas are JTextFields too, so each adds a padded empty
			// entry at the end. The IPv6 test comes before the general JTextField test so groups
			// get width 4.
			StringBuffer text=new StringBuffer(16);
			int compCount=inputPane.getComponentCount();
			Component comp=null;
			for(int i=0;i<compCount;++i){
				comp=inputPane.getComponent(i);
				if(comp instanceof InnerIPv6TextField){
					text.append(IPv6Address.fillspaceString(((InnerIPv6TextField)comp).getText(),4));
				}else if(comp instanceof JTextField){
					text.append(IPv6Address.fillspaceString(((JTextField)comp).getText(),3));
				}else if(comp instanceof JLabel){
					text.append(((JLabel)comp).getText());
				}
			}
			return text.toString();
		}		
	}
	
	/**
	 * return whether the current ip Address is empty string.
	 * @return true if empty,false if not.
	 */
	public boolean isEmpty() {
		// Empty means nothing is left after removing ':', '/', '.' and whitespace from getText;
		// the dot is escaped because replaceAll takes a regex, in which '.' matches any character.
		String text = getText();
		text=text.replaceAll(":","");
		text=text.replaceAll("/","");
		text=text.replaceAll("\\s","");
		text=text.replaceAll("\\.","");
		return text.length()==0;
	}
	
	/**
	 * Sets the displayed address if it is a legal address of the current mode.
	 */
	public void setText(String address){
		
		if(hasExpanded) {
			handleCollapseMode();
		}
		
		// Only text that IPv6Address.checkIPAddress accepts for the current mode is filled in; the
		// mode never changes here, and rejected text leaves every field as it was with just a
		// debug log.
		if(IPv6Address.checkIPAddress(address, mode, true, true)){
			ctrlVAll(address, mode);
		}else{		
			LOGGER.debug("address is not legal IPaddress.");
		}
	}
	
	/**
	 * Registers the text to display in a tool tip. The text displays when the cursor lingers over the component.
	 * @param text the string to display; if the text is null, the tool tip is turned off for this component.
	 */
	@Override
	public void setToolTipText(String text){
		// Sets the tip on every field, separator, editTextField and inputPane, but not on the
		// panel itself, the filler areas or the button, since super is not called.
		for(int i=0;i<IPv6Fields.length;++i){
			IPv6Fields[i].setToolTipText(text);
		}
		for(int i=0;i<IPv6Labels.length;++i){
			IPv6Labels[i].setToolTipText(text);
		}
		for(int i=0;i<IPv4Fields.length;++i){
			IPv4Fields[i].setToolTipText(text);
		}
		for(int i=0;i<IPv4Labels.length;++i){
			IPv4Labels[i].setToolTipText(text);
		}
		prefixLengthLabel.setToolTipText(text);
		prefixTextField.setToolTipText(text);
		editTextField.setToolTipText(text);
		inputPane.setToolTipText(text);
	}
	
	/**
	 * set the text field to transfer focus to the first text field.
	 */
	@Override
	public void requestFocus() {
		// A read-only or disabled panel never takes focus; otherwise focus goes to the leftmost
		// field, IPv4Fields[0] in MODE_IPv4 and IPv6Fields[0] in the other three modes.
		if(!editable||!enabled){
			return;
		}
		
		if(mode == MODE_IPv4){
			IPv4Fields[0].requestFocus();
		}else{		
			IPv6Fields[0].requestFocus();
		}
	}
	
	/**
	 * set the text field to transfer  focus to the first text field.
	 */
	@Override
	public boolean requestFocus(boolean temporary){
		// Same rule as requestFocus(), returning false when focus is refused.
		if(!editable||!enabled){
			return false;
		}
		
		if(mode == MODE_IPv4){
			return IPv4Fields[0].requestFocus(temporary);
		}else{
			return IPv6Fields[0].requestFocus(temporary);
		}
	}
	
	/**
	 * implements the feature just as the JTextfield. provide Selection when requested by Ctrl_A.
	 */
	final void selectionAll(){

		
		// Emulates select-all across separate fields: focus goes to the last field of the layout
		// (group 7, the prefix field, or part 3 in both IPv4 modes), its text passes through
		// fillspaceString, and every component in inputPane gets the selection colors.
		// notifyClearSelection is cleared so the focus loss this causes does not undo it; a second
		// call while selected does nothing.
		if(!hasSelectionAll){
			notifyClearSelection=false;
			if(mode==MODE_BASIC){		
				// directFill is set before each focus request and setText call.
				directFill=true;
				IPv6Fields[7].requestFocus();
				IPv6Fields[7].setText(IPv6Address.fillspaceString(IPv6Fields[7].getText(),4));
			}else if(mode==MODE_PREFIX){
				directFill=true;
				prefixTextField.requestFocus();
				prefixTextField.setText(IPv6Address.fillspaceString(prefixTextField.getText(),3));
			}else{
				directFill=true;
				IPv4Fields[3].requestFocus();
				IPv4Fields[3].setText(IPv6Address.fillspaceString(IPv4Fields[3].getText(),3));
			}
			
			int count=inputPane.getComponentCount();
			Component comp=null;
			for(int i=0;i<count;++i){
				comp=inputPane.getComponent(i);
				comp.setBackground(UIManager.getColor("TextField.selectionBackground"));	
				comp.setForeground(UIManager.getColor("TextField.selectionForeground"));
			}
			hasSelectionAll=true;		
		}
	}
	
	/**
	 * clear the selection effect.
	 */
	final void clearSelectionAll(int caretPositon){
		// Does nothing unless select-all is active. It restores normal colors and trims the
		// padding that selectionAll added to the last field; a caretPositon of -1 leaves the caret
		// alone, and any other value is clamped to the trimmed length, e.g. 5 with a trimmed text
		// "ab" gives 2.
		if(hasSelectionAll){
			inputPane.setBackground(UIManager.getColor("TextField.background"));
			int compCount=inputPane.getComponentCount();
			Component comp=null;
			for(int i=0;i<compCount;++i){
				comp=inputPane.getComponent(i);
				comp.setBackground(UIManager.getColor("TextField.background"));
				comp.setForeground(UIManager.getColor("TextField.foreground"));
			}

			String text=null;
			if(mode==MODE_BASIC){
				text=IPv6Fields[7].getText();
				if(text.length()!=text.trim().length()){
					IPv6Fields[7].setText(text.trim());
					if(caretPositon!=-1){
						IPv6Fields[7].setCaretPosition(caretPositon<text.trim().length()?caretPositon:text.trim().length());
					}
				}
			}else if(mode==MODE_PREFIX){
				text=prefixTextField.getText();
				if(text.length()!=text.trim().length()){
					prefixTextField.setText(text.trim());
					if(caretPositon!=-1){
						prefixTextField.setCaretPosition(caretPositon<text.trim().length()?caretPositon:text.trim().length());
					}
				}
			}else{
				text=IPv4Fields[3].getText();
				if(text.length()!=text.trim().length()){
					IPv4Fields[3].setText(text.trim());
					if(caretPositon!=-1){
						IPv4Fields[3].setCaretPosition(caretPositon<text.trim().length()?caretPositon:text.trim().length());
					}
				}
			}
			
			hasSelectionAll=false;
		}
	}
	
	/**
	 * implements the feature just as the JTextField. copy the content in fields to the clipboards.
	 */
	final void copyToClipboard(){
		// Copies only while select-all is active; the displayed text loses all spaces, e.g. "2001:
		// db8" becomes "2001:db8".
		if(!hasSelectionAll){
			return;
		}

		String displayedText=getText();			

		StringSelection selection=null;
		selection=new StringSelection(delSpace(displayedText));

		Clipboard sysClipboard=null;
		sysClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();	
		sysClipboard.setContents(selection,null);
	}
	
	private String delSpace(String str){
		// Appends the text between successive ' ' characters and drops each space, e.g. "a b  c"
		// gives "abc"; tabs and other whitespace are kept.
		int length=str.length();
		StringBuffer tmp=new StringBuffer(15);
		int preindex=-1;
		for(int index=0;index<length;){
			index=str.indexOf(' ',index);
			if(index==-1){
				break;
			}
			tmp.append(str.substring(preindex+1,index));
			preindex=index;
			++index;
		}
		return tmp.append(str.substring(preindex+1,length)).toString();
	}
	
	/**
	 * implements the featured just as the JTextField. copy the contents to the clipboard and delete the contents.
	 */
	final void cutAll(){
		// The copy step does nothing without select-all, but clear and requestFocus run in either
		// case.
		copyToClipboard();
		clear();
		requestFocus();
	}
	
	/**
	 * clear all input fileds.
	 */
	public void clear(){
		// Selection is cleared first so the last field loses its padding. Only JTextFields now in
		// inputPane are emptied, filler areas included; fields of other layouts, such as groups 6
		// and 7 in MODE_IPv6_4, keep their text.
		clearSelectionAll(-1);
		int compCount=inputPane.getComponentCount();
		Component comp=null;
		for(int i=0;i<compCount;++i){
			comp=inputPane.getComponent(i);
			if(comp instanceof JTextField){
				((JTextField)comp).setText("");			
			}
		}
	}

	
	
	/**
	 * fill the content in fields from the argument.
	 */
	private void ctrlVAll(String ipAddress,int mode){
		// The address is expanded by IPv6Address.doubleColon2basic first, because StringTokenizer
		// skips empty tokens between adjacent separators and each token must line up with one
		// field. Callers pass text already checked for this mode or, in the constructor, text
		// whose mode was detected.
		String fullAddress=IPv6Address.doubleColon2basic(ipAddress);
		if(mode==MODE_BASIC){
			 int fieldsIndex=0;
			// Token n goes to group n.
			StringTokenizer token=new StringTokenizer(fullAddress,":");
			while(token.hasMoreElements()){
				IPv6Fields[fieldsIndex].setText(token.nextToken().trim());
				++fieldsIndex;
			}
			// When the first field owns focus, focus moves on to the last field of the layout.
			if(IPv6Fields[0].isFocusOwner()){
				IPv6Fields[7].requestFocus();
			}
		}else if(mode==MODE_PREFIX){
			 int fieldsIndex=0;
			// The first eight tokens fill the groups; any further token goes to the prefix field,
			// each overwriting the previous one.
			StringTokenizer token=new StringTokenizer(fullAddress,":/");
			while(token.hasMoreElements()){
				if(fieldsIndex<8){
					IPv6Fields[fieldsIndex].setText(token.nextToken().trim());
					++fieldsIndex;
				}else{
					prefixTextField.setText(token.nextToken().trim());
				}
			}
			if(IPv6Fields[0].isFocusOwner()){
				prefixTextField.requestFocus();
			}
		}else if(mode==MODE_IPv6_4){
			 int fieldsIndex=0;
			// Tokens 0 to 5 fill the groups, and tokens 6 to 9 fill the IPv4 parts at fieldsIndex
			// - 6.
			StringTokenizer token=new StringTokenizer(fullAddress,":.");
			while(token.hasMoreElements()){
				if(fieldsIndex<IPv6_FIELDS_SIZE-2){
					IPv6Fields[fieldsIndex].setText(token.nextToken().trim());
				}else{
					IPv4Fields[fieldsIndex-IPv6_FIELDS_SIZE+2].setText(token.nextToken().trim());
				}
				++fieldsIndex;
			}
			if(IPv6Fields[0].isFocusOwner()){
				IPv4Fields[3].requestFocus();
			}
		}else if(mode==MODE_IPv4){
			 int fieldsIndex=0;
			StringTokenizer token=new StringTokenizer(fullAddress,".");
			while(token.hasMoreElements()){
				IPv4Fields[fieldsIndex].setText(token.nextToken().trim());
				++fieldsIndex;
			}
			if(IPv4Fields[0].isFocusOwner()){
				IPv4Fields[3].requestFocus();
			}
		}
		
	}
	
	/**
	 * implements the featured just as the JTextField. Ctrl_V the contens from the clipboard to the current fields.
	 */
	final boolean ctrlV(){

		String clipboardContent=null;
		try{			
			try{
				Clipboard systemClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();  
				Transferable transferable=systemClipboard.getContents(null);
				// Any clipboard failure, including content that is not a string, is logged and
				// reported as false.
				clipboardContent=(String)transferable.getTransferData(DataFlavor.stringFlavor);
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
		}catch(ImapClientException ex) {
			LOGGER.error(ex.getMessage(),ex);
			return false;
		}

		if(clipboardContent==null){
			return false;
		}

		// The text before the caret in the first field is prepended, e.g. "20" with the caret at 2
		// plus a clipboard "01:db8::1" gives "2001:db8::1"; the first field is used whichever
		// field has focus.
		if(mode==MODE_IPv4){
			clipboardContent=IPv4Fields[0].getText().substring(0,IPv4Fields[0].getCaretPosition())+clipboardContent;
		}else{
			clipboardContent=IPv6Fields[0].getText().substring(0,IPv6Fields[0].getCaretPosition())+clipboardContent;
		}

		// Only a complete address valid for the current mode is accepted; anything else returns
		// false and leaves the fields alone.
		if(IPv6Address.checkIPAddress(clipboardContent,mode,true,true)){
			ctrlVAll(clipboardContent,mode);
			return true;
		}
		return false;
	}
	
	/**
	 * whether the content can be removed.
	 */
	final boolean canRemove(){
		// Only stored and returned in this class; setCanRemove is its only writer here.
		return canRemove;
	}
	
	final void setCanRemove(boolean canRemove){
		this.canRemove=canRemove;
	}
	
	/**
	 * Returns the internal sorted array itself, not a copy.
	 */
	final int[] getSupportedMode(){
		return supportedMode;
	}

	private final class IPv6FocusListener extends FocusAdapter{
		@Override
		public void focusLost(FocusEvent e){
		
			// Any focus loss, temporary or not, first collapses an expanded field.
			handleCollapseMode();

			// Temporary focus losses stop here without normalizing or clearing the selection.
			if(e.isTemporary()){
				return ;
			}
			
			// Normalization runs when focus goes anywhere other than one of this panel's own
			// group, part or prefix fields, which includes another IPv6TextField's fields and a
			// null opposite component; moves between this panel's fields keep the texts as typed.
			Component comp=e.getOppositeComponent();
			boolean checkInstance=!((comp instanceof InnerIPv6TextField)||
						     (comp instanceof InnerIPv4TextField)||
						     (comp instanceof InnerPrefixTextField));
			if(checkInstance){
						clearSelectionAll(-1);
						modifyText();
			}else{
				boolean isSame=false;
				if(comp instanceof InnerIPv6TextField){
					for(int i=0;i<IPv6Fields.length;++i){
						if(comp==IPv6Fields[i]){
							isSame=true;
							break;
						}
					}
				}else if(comp instanceof InnerIPv4TextField){
					for(int i=0;i<IPv4Fields.length;++i){
						if(comp==IPv4Fields[i]){
							isSame=true;
							break;
						}
					}
				}else{
					if(comp==prefixTextField){
						isSame=true;
					}
				}
				if(!isSame){
					clearSelectionAll(-1);
					modifyText();
				}	
			}

			// notifyClearSelection works as a one-shot: when true any select-all is cleared here,
			// and when false the clear is skipped once and the flag is reset, which is how
			// selectionAll survives its own focus change.
			if(notifyClearSelection){
				clearSelectionAll(-1);
			}else{
				notifyClearSelection=true;
			}
			
		}
	}
	
	private final class IPv6KeyListener extends KeyAdapter{
		@Override
		public void keyPressed(KeyEvent e){
			// Enter clears select-all and normalizes the fields, as leaving the panel would.
			if(e.getKeyCode()==KeyEvent.VK_ENTER){
				clearSelectionAll(-1);
				modifyText();
			}
		}
	}
	
	/**
	 * Called from field initializers before the constructor body runs; the anonymous class reaches
	 * IPv4Fields only when a press arrives, by which time jbinit has filled the array.
	 */
	private JTextField getIpv6Ipv4Area() {
		return new JTextField() {
			private static final long serialVersionUID = 1L;
	
			@Override
			public void processMouseEvent(MouseEvent event) {
				// processMouseEvent is overridden without calling super, so only presses are
				// handled and mouse listeners on the filler receive nothing; a press moves the
				// caret into the last IPv4 part.
				if (event.getID() == MouseEvent.MOUSE_PRESSED)	{
					processMouseEventForBlankareas(IPv4Fields[IPv4Fields.length - 1]);
				}
			}
		};
	}
	
	private JTextField getPrefixArea() {
		return new JTextField() {
			private static final long serialVersionUID = 1L;
	
			@Override
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED)	{
					// A press on prefixArea goes to the prefix field.
					processMouseEventForBlankareas(prefixTextField);
				}
			}
		};
		
	}
	
	private JTextField getbasicArea() {
		return new JTextField() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED)	{
					// A press on basicArea goes to group 7.
					processMouseEventForBlankareas(IPv6Fields[IPv6Fields.length - 1]);
				}
			}
		};
	}
	
	
	private JTextField getIPv4Area() {
		return new JTextField() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED)	{
					processMouseEventForBlankareas(IPv4Fields[IPv4Fields.length - 1]);
				}
			}
		};
	}
	
	/**
	 * Focuses the given field and puts the caret at the length of its trimmed text.
	 */
	private void processMouseEventForBlankareas(JTextField lastField) {
		lastField.requestFocus();
		String text = lastField.getText().trim();
		int position = 0;
		if (null != text)	{
			position = text.length();
		}
		lastField.setCaretPosition(position);
	}
	
	/**
	 * Method setFormat_aq set format
	 * adds formatting to the displayed parts of the IP Address.<br>
	 * @param address address
	 * @param caretPos caretPos
	 * @param index index
	 */
	public void setFormat_aq(String address, int caretPos, int index) {
		// Writes the whole address into the expanded field at index: address is the getText output
		// captured before expansion, split on the mode's separators, each part trimmed and
		// re-padded by setFormatIpv6Part or setFormatIpv4part, then joined with the
		// three-character colon, dot or prfix strings. getCaretPos maps the caret, which is
		// clamped to the new text; failures are logged at trace level only.
		int currentCaretPos = 0;
		try {
			try {
				String[] parts = null;
				StringBuilder strBuilder = new StringBuilder();

				// MODE_PREFIX: nine parts, eight groups joined by " : ", then " / " and the prefix
				// length.
				if (mode == MODE_PREFIX) {
					parts = new String[9];
					StringTokenizer tokens = new StringTokenizer(address, ":/");
					int count = 0;
					while (tokens.hasMoreElements()) {
						parts[count++] = tokens.nextToken();
					}
					for (int i = 0; i < parts.length; i++) {					
						parts[i] = parts[i].trim();
						parts[i] = setFormatIpv6Part(parts[i]);
						if (i == (parts.length-1)) {
							parts[i] = setFormatIpv4part(parts[i]);
						}
					}
					int len = parts.length - 1;
					for (int j = 0; j < len; j++) {
						strBuilder.append(parts[j]);
						if (j != len - 1) {
							strBuilder.append(colon);
						}
					}
					strBuilder.append(prfix).append(parts[parts.length - 1]);
				} else if (mode == MODE_IPv6_4) {
					// MODE_IPv6_4: ten parts; parts 0 to 5 are each followed by " : ", including
					// the one that leads into the IPv4 part, and parts 6 to 9 get IPv4 padding and
					// " . " between them.
					parts = new String[10];					
					StringTokenizer tokens = new StringTokenizer(address, ":.");
					int count = 0;
					while (tokens.hasMoreElements()) {
						parts[count++] = tokens.nextToken();
					}						
					int ipv6Length = 6;
					int len = parts.length;
					for (int i = 0; i < parts.length; i++) {
						parts[i] = parts[i].trim();
						parts[i] = setFormatIpv6Part(parts[i]);
						if (i >= ipv6Length) {
							parts[i] = setFormatIpv4part(parts[i]);
						}
					}
					for (int j = 0; j < len; j++) {
						strBuilder.append(parts[j]);
						if (j < 6) {
							strBuilder.append(colon);
						} else if (j != len - 1) {
							strBuilder.append(dot);
						}
					}	
				} else if (mode == MODE_BASIC) {
					// MODE_BASIC: split(":") yields the groups, and trim removes surrounding
					// whitespace such as the filler padding after the last group.
					parts = new String[8];						
					parts = address.split(":");
					for (int i = 0; i < parts.length; i++) {
						parts[i] = parts[i].trim();
						parts[i] = setFormatIpv6Part(parts[i]);
					}
					for (int i = 0; i < parts.length; i++) {
						strBuilder.append(parts[i]);
						if (i != parts.length - 1) {
							strBuilder.append(colon);
						}
					}
				} else {
					StringTokenizer tokens = new StringTokenizer(address, ".");
					parts = new String[4];
					int partsIndex = 0;
					while (tokens.hasMoreTokens()) {					
						parts[partsIndex] = tokens.nextToken();
						partsIndex++;
					}
					for (int i = 0; i < parts.length; i++) {
						parts[i] = parts[i].trim();
						parts[i] = setFormatIpv4part(parts[i]);
					}
					for (int i = 0; i < parts.length; i++) {
						strBuilder.append(parts[i]);
						if (i != parts.length - 1) {
							strBuilder.append(dot);
						}
					}
				}
				
				// Worked example in MODE_BASIC: with groups 0 and 1 of length 4 and group 2 "db8",
				// index 2 and caretPos 2 give 4 + 4 + 2 * 3 = 14, plus one leading space and the
				// caret, 17, which lies between 'b' and '8' in " db8 ".
				currentCaretPos = getCaretPos(parts, index, caretPos);
				
				if(currentCaretPos<0){
					currentCaretPos=0;
				}
				
				if(currentCaretPos>strBuilder.length()){
					currentCaretPos=strBuilder.length();
				}
				
				// Target field: the prefix field for an index above 7 in MODE_PREFIX, an IPv4 part
				// when ipv4Expand is set in MODE_IPv6_4, and otherwise the group or part at index.
				if (mode == MODE_PREFIX) {
					if(index>7){
						prefixTextField.setText(strBuilder.toString());							
						prefixTextField.setCaretPosition(currentCaretPos);
					}else{
						IPv6Fields[index].setText(strBuilder.toString());						
						IPv6Fields[index].setCaretPosition(currentCaretPos);
					}
				}else if(mode == MODE_IPv6_4){
					if(ipv4Expand){
						IPv4Fields[index].setText(strBuilder.toString());
						IPv4Fields[index].setCaretPosition(currentCaretPos);
					}	else{
						IPv6Fields[index].setText(strBuilder.toString());						
						IPv6Fields[index].setCaretPosition(currentCaretPos);
					}					
				}else if(mode == MODE_IPv4){
					IPv4Fields[index].setText(strBuilder.toString());
					IPv4Fields[index].setCaretPosition(currentCaretPos);
				}else{
					IPv6Fields[index].setText(strBuilder.toString());
					IPv6Fields[index].setCaretPosition(currentCaretPos);
				}												
			}catch(Exception e) {
				throw new ImapClientException(e);
			}			
		}catch(ImapClientException e) {
			LOGGER.trace("Exception occured",e);
		}
	}

	/**
	 * Method setFormatIpv4part
	 * @param ipPart ipPart
	 * @return string
	 */
	public String setFormatIpv4part(String ipPart) {
		// Centers a decimal part with the blank strings: length 0 gives six spaces, 1 gives "  5
		// ", 2 gives " 10 ", and 3 or more is unchanged; getCaretPos_ipv4 and
		// setCaretPositionToIndexToIpv4 assume these left paddings of 3, 2, 1 and 0.
		String part = ipPart;
		switch (part.length()) {
		case 0:
			part = blank3 + blank3;
			break;
		case 1:
			part = blank2 + part + blank2;
			break;
		case 2:
			part = blank1 + part + blank1;
			break;
		default:
			break;
		}
		return part;
	}

	
	/**
	 * Method setFormatIpv6Part
	 * @param ipPart ipPart
	 * @return string
	 */
	public String setFormatIpv6Part(String ipPart) {
		// Centers a hex group: length 0 gives eight spaces, 1 gives "   a   ", 2 "  ab  ", 3 " abc
		// ", and 4 or more is unchanged; getCaretPos_IPv6 and getSpaceLength mirror the left
		// paddings 4, 3, 2, 1 and 0.
		String part = ipPart;
		switch (part.length()) {		
		case 0:
			part = blank4 + blank4;
			break;
		case 1:
			part = blank3 + part + blank3;
			break;
		case 2:
			part = blank2 + part + blank2;
			break;
		case 3:
			part = blank1 + part + blank1;
			break;
		default:
			break;
		}
		return part;
	}
	

	
	
	private int getCaretPos(String[] parts,int curIndex,int caretPos) {
		// The caret position in the formatted text is the sum of the padded parts before the
		// target, three separator characters per preceding part, and the offset inside the target
		// part from getCaretPos_IPv6 or getCaretPos_ipv4.
		int position = 0;
		int tmpIndex = curIndex;
		int index = curIndex;
		String lastPart = null;
		if(mode == MODE_PREFIX)	{
			if(index==parts.length){
				index--;
			}
			for(int i = 0;i < index;i++)		{
				position = position + parts[i].length();
			}
			position = position + (tmpIndex * colon.length());
			lastPart = parts[tmpIndex].trim();
			if(tmpIndex==parts.length){
				position = getCaretPos_ipv4(caretPos, position, lastPart);			
			}else{
				position = getCaretPos_IPv6(caretPos, position, lastPart);
			}
			return position;
		}else if(mode == MODE_IPv6_4){
			// With ipv4Expand the index counts IPv4 parts, so it is shifted by 6; the six groups
			// and then the earlier parts are summed, and one separator count covers both kinds
			// because colon and dot are both three characters. Example: part index 1 adds groups 0
			// to 5, 7 separators and part 0.
			if(ipv4Expand)	{
				index = 6;
				tmpIndex = index + tmpIndex;
			}
			for(int i = 0;i < index;i++)		{
				position = position + parts[i].length();
			}
			position = position + (tmpIndex * colon.length());
			if(ipv4Expand){
				for(int i = index;i < tmpIndex;i++)		{
					position = position + parts[i].length();
				}
				lastPart = parts[tmpIndex].trim();
				position = getCaretPos_ipv4(caretPos, position, lastPart);				
			}	else{
				lastPart = parts[index].trim();
				position = getCaretPos_IPv6(caretPos, position, lastPart);
			}
			return position;
		}else if(mode == MODE_BASIC){
			for(int i = 0;i < index;i++)		{
				position = position + parts[i].length();
			}
			position = position + (index * colon.length());
			lastPart = parts[index].trim();
			position = getCaretPos_IPv6(caretPos, position, lastPart);
		}else{
			for(int i = 0;i < index;i++){
				position = position + parts[i].length();
			}
			// MODE_IPv4 counts the dot length per preceding part.
			position = position + (index * dot.length());
			lastPart = parts[index].trim();
			position = getCaretPos_ipv4(caretPos, position, lastPart);				
		}
		return position;
	}
	
	
	/**
	 * Method getCaretPos_ipv4
	 * @param caretPos caretPos
	 * @param pos pos
	 * @param lastPart lastPart
	 * @return position position
	 */
	public int getCaretPos_ipv4(final int caretPos, int pos, final String lastPart) {
		// Adds the left padding of the target part and the caret inside it, e.g. part "5" with
		// caret 1 adds 2 + 1 = 3; an empty part adds 3, the middle of its six spaces, ignoring
		// caretPos, and a part longer than 3 adds nothing.
		int position = pos;
		switch (lastPart.length()) {
		case 0:
			position = position + blank3.length();
			break;
		case 1:
			position = position + blank2.length() + caretPos;
			break;
		case 2:
			position = position + blank1.length() + caretPos;
			break;
		case 3:
			position = position + caretPos;
			break;
		default:
			break;
		}
		return position;
	}
	
	/**
	 * Method getCaretPos_IPv6
	 * @param caretPos caretPos
	 * @param pos pos 
	 * @param lastPart lastPart
	 * @return position position
	 */
	public int getCaretPos_IPv6(final int caretPos, int pos, final String lastPart) {
		// Same for groups: "db8" with caret 2 adds 1 + 2 = 3; an empty group adds 4, the middle of
		// its eight spaces; a four-character group adds only the caret.
		int position = pos;
		switch (lastPart.length()) {		
		case 0:
			position = position + blank4.length();
			break;
		case 1:
			position = position + blank3.length() + caretPos;
			break;
		case 2:
			position = position + blank2.length() + caretPos;
			break;
		case 3:
			position = position + blank1.length() + caretPos;
			break;
		case 4:
			position = position + caretPos;
			break;
		default:
			break;
		}
		return position;	
	}
	
	/**
	 * Method expandCurrentIndexComponent
	 * @param index index
	 * @param caretPosition caretPosition
	 */
	public void expandCurrentIndexComponent(final int index, final int caretPosition) {
		// The displayed address is captured first, while every field is still present, together
		// with the sizes needed below; hasExpanded is set before the layout work starts.
		try {
			try{
				String currentText = getText();
				Dimension max = getMaximumSize();
				Dimension pref = getPreferredSize();
				Dimension dim = new Dimension(sizeManager.getMinimalWidth(), (int) getPreferredSize().getHeight());
				
				hasExpanded = true;
				
				// MODE_BASIC: the group gets a temporary document and every other component is
				// removed; the pane gets the minimal width less 50 px, the field the current
				// preferred width less 50 px with minimum and maximum at the panel's maximum
				// width, and setFormat_aq then fills it.
				if(mode == MODE_BASIC)	{
					prevSize = IPv6Fields[index].getPreferredSize();
					tempDoc = new InnerIpV6Doc(this, index);
					IPv6Fields[index].setDocument(tempDoc);
					removeAllTextComponents(index);
					inputPane.setPreferredSize( new Dimension( dim.width - 50,( int)getPreferredSize().getHeight() ));
					IPv6Fields[index].setPreferredSize(new Dimension(pref.width-50,prevSize.height))		;
					IPv6Fields[index].setMaximumSize(new Dimension(max.width,prevSize.height))	;
					IPv6Fields[index].setMinimumSize(new Dimension(max.width,prevSize.height))	;
					revalidate();
					repaint();
					IPv6Fields[index].setText("");
					IPv6Fields[index].setHorizontalAlignment(SwingConstants.LEFT);
					setMinimumSize(dim);	
					setFormat_aq(currentText,caretPosition,index);
				}else if(mode == MODE_PREFIX){					
					tempDoc = new InnerIpV6Doc(this,index);
					if(index > 7)		{
						prevSize = prefixTextField.getPreferredSize();
					}else{
						prevSize = IPv6Fields[index].getPreferredSize();
					}
					removeAllTextComponents(index);
					inputPane.setPreferredSize( new Dimension( dim.width - 50, (int)getPreferredSize().getHeight() ));
					if(index > 7)		{
						prefixTextField.setDocument(tempDoc);					
						prefixTextField.setPreferredSize(new Dimension(pref.width-50,prevSize.height))		;
						prefixTextField.setMaximumSize(new Dimension(max.width,prevSize.height))	;
						prefixTextField.setMinimumSize(new Dimension(max.width,prevSize.height))	;
						prefixTextField.setText("");
						prefixTextField.setHorizontalAlignment(SwingConstants.LEFT);
					}	else{
						IPv6Fields[index].setDocument(tempDoc);
						IPv6Fields[index].setPreferredSize(new Dimension(pref.width-50,prevSize.height))		;
						IPv6Fields[index].setMaximumSize(new Dimension(max.width,prevSize.height))	;
						IPv6Fields[index].setMinimumSize(new Dimension(max.width,prevSize.height))	;
						IPv6Fields[index].setText("");
						IPv6Fields[index].setHorizontalAlignment(SwingConstants.LEFT);
					}
					setMinimumSize(dim);
					revalidate();
					repaint();
					setFormat_aq(currentText,caretPosition,index);
				}else if(mode == MODE_IPv6_4)	{
					if(ipv4Expand){
						prevSize = IPv4Fields[index].getPreferredSize();
					}else{
						prevSize = IPv6Fields[index].getPreferredSize();
					}
					tempDoc = new InnerIpV6Doc(this,index);
					removeAllTextComponents(index);	
					inputPane.setPreferredSize( new Dimension( dim.width - 50, (int)getPreferredSize().getHeight() ));
					if(ipv4Expand){
						IPv4Fields[index].setPreferredSize(new Dimension(pref.width-50,prevSize.height))		;
						IPv4Fields[index].setMaximumSize(new Dimension(max.width,prevSize.height))	;
						IPv4Fields[index].setMinimumSize(new Dimension(max.width,prevSize.height))	;
						IPv4Fields[index].setBorder(border);
						IPv4Fields[index].setDocument(tempDoc);
						IPv4Fields[index].setText("");
						IPv4Fields[index].setHorizontalAlignment(SwingConstants.LEFT);
					}	else{
						IPv6Fields[index].setPreferredSize(new Dimension(pref.width-50,prevSize.height))		;
						IPv6Fields[index].setMaximumSize(new Dimension(max.width,prevSize.height))	;
						IPv6Fields[index].setMinimumSize(new Dimension(max.width,prevSize.height))	;
						IPv6Fields[index].setDocument(tempDoc);
						IPv6Fields[index].setText("");
						IPv6Fields[index].setHorizontalAlignment(SwingConstants.LEFT);
					}
					setMinimumSize(dim);
					
					revalidate();
					repaint();
					setFormat_aq(currentText,caretPosition,index);
				}	else if(mode == MODE_IPv4) {
					prevSize = IPv4Fields[index].getPreferredSize();
					tempIpv4Doc = new InnerIpV4Doc(this,index);
					removeAllTextComponents(index);
					inputPane.setPreferredSize( new Dimension( dim.width - 50, (int)getPreferredSize().getHeight() ));
					IPv4Fields[index].setDocument(tempIpv4Doc);
					IPv4Fields[index].setPreferredSize(new Dimension(pref.width-50,prevSize.height))		;
					IPv4Fields[index].setMaximumSize(new Dimension(max.width,prevSize.height))	;
					IPv4Fields[index].setMinimumSize(new Dimension(max.width,prevSize.height))	;
					IPv4Fields[index].setText("");
					IPv4Fields[index].setHorizontalAlignment(SwingConstants.LEFT);
					setMinimumSize(dim);
					revalidate();
					repaint();
					setFormat_aq(currentText,caretPosition,index);					
				}
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
		}catch(ImapClientException ex) {
			LOGGER.trace("Exception occured",ex);
		}		
		// Set even when the work above failed and was logged, so a later handleCollapseMode still
		// tries to restore the layout.
		expandedIndex = index;
		hasExpanded = true;
	}
	
	/**
	 * Method collapseCurrentIndexComponent
	 * @param index index
	 * @param caretPosition caretPosition
	 */
	public void collapseCurrentIndexComponent(final int index, final int caretPosition) {
			// A negative caret is treated as 0.
			int caret=caretPosition;
			if(caret<0){
				caret=0;
			}
			// hasExpanded is cleared first, so handleCollapseMode returns at once if focus
			// listeners fire while the field is removed below.
			hasExpanded = false;
			mouseDragEntered = false;
			mouseReleased = false;
			String getText=null;
			try{
				try{
					if(mode != MODE_IPv4){
						tempDoc = null;
						// The combined text is read before the regular document is put back,
						// because after setDocument the field shows that document; the field is
						// then removed, reset to its saved size, centered and emptied.
						if(mode==MODE_PREFIX&&index>7){
							this.isIPFieldHasFocus=prefixTextField.hasFocus();
							inputPane.remove(prefixTextField);
							revalidate();
							repaint();
							getText=prefixTextField.getText();
							prefixTextField.setDocument(prefixDoc);
							prefixTextField.setPreferredSize(prevSize);
							prefixTextField.setMaximumSize(prevSize);
							prefixTextField.setMinimumSize(prevSize);
							prefixTextField.setHorizontalAlignment(SwingConstants.CENTER);
							prefixTextField.setText("");
							prefixTextField.setBorder(null);				
						}	else if( mode == MODE_IPv6_4 && ipv4Expand){
								this.isIPFieldHasFocus=IPv6Fields[index].hasFocus();
							getText=IPv4Fields[index].getText();			 
							tempDoc = null;
							inputPane.remove(IPv4Fields[index]);
							revalidate();
							repaint();
							IPv4Fields[index].setDocument(IPv4Doc[index]);
							IPv4Fields[index].setPreferredSize(prevSize);
							IPv4Fields[index].setMaximumSize(prevSize);
							IPv4Fields[index].setMinimumSize(prevSize);
							IPv4Fields[index].setHorizontalAlignment(SwingConstants.CENTER);
							IPv4Fields[index].setText("");
							IPv4Fields[index].setBorder(null);
						}	else{
							this.isIPFieldHasFocus=IPv6Fields[index].hasFocus();
							getText=IPv6Fields[index].getText();			 
							tempDoc = null;
							inputPane.remove(IPv6Fields[index]);
							revalidate();
							repaint();
							IPv6Fields[index].setDocument(ipV6Doc[index]);
							IPv6Fields[index].setPreferredSize(prevSize);
							IPv6Fields[index].setMaximumSize(prevSize);
							IPv6Fields[index].setMinimumSize(prevSize);
							IPv6Fields[index].setHorizontalAlignment(SwingConstants.CENTER);
							IPv6Fields[index].setText("");
							IPv6Fields[index].setBorder(null);
						}				
					} else {
						this.isIPFieldHasFocus=IPv4Fields[index].hasFocus();
						getText = IPv4Fields[index].getText();			 
						tempDoc = null;
						inputPane.remove(IPv4Fields[index]);
						revalidate();
						repaint();
						IPv4Fields[index].setDocument(IPv4Doc[index]);
						IPv4Fields[index].setPreferredSize(prevSize);
						IPv4Fields[index].setMaximumSize(prevSize);
						IPv4Fields[index].setMinimumSize(prevSize);
						IPv4Fields[index].setHorizontalAlignment(SwingConstants.CENTER);
						IPv4Fields[index].setText("");
						IPv4Fields[index].setBorder(null);
					}		
					// createIPv6UI re-adds every component in column order, the minimum size is
					// recomputed, and setIndexWiseText spreads the combined text back over the
					// fields.
					createIPv6UI();
					setMinimumSize(new Dimension(sizeManager.getMinimalWidth(),(int)getPreferredSize().getHeight()));
					revalidate();
					repaint();
					setIndexWiseText(getText,caret);
					hasExpanded = false;
				}catch(Exception ex){
					throw new ImapClientException(ex);
				}
			}catch(ImapClientException ex) {
				LOGGER.trace("Exception occured",ex);
			}		
		 // Expansion bookkeeping is reset even when the restore failed.
		 isCtrlVDone = false;
		 isCtrlXDone = false;
		 mouseDragEntered = false;
		 mouseReleased = false;
		 tempDoc = null;
		 tempIpv4Doc = null;
		 expandedIndex = 0;
		 prevSize = null;
	}
	
	/**
	 * splits the address into the fields and places the caret in the field 
	 * that contains the given caret position.
	 * @param address address
	 * @param caretPosition caretPosition
	 */
	 void setIndexWiseText(final String address, final int caretPosition) {
		// Walks the tokens while caretPos tracks the offset just after each token, counting one
		// character per single-character delimiter; the first token whose end reaches
		// caretPosition becomes the caret target.
		StringTokenizer token = null;
		boolean hasToken;
		int countIndex = -1;
		int caretPos = 0;
		int gotIndex = -1;
		int localCaret = 0;
		if(mode != MODE_IPv4)	{
			String splitString=":";
			if(mode == MODE_IPv6_4)		{
				splitString = ":.";
				token = new StringTokenizer(address, splitString);
				hasToken = token.hasMoreElements();
				while(hasToken)	{
					countIndex++;
					String indexSt = token.nextToken();
					int length = indexSt.length();
					caretPos+= length;

					// Worked example: "2001 :  db8 " split on ':' gives "2001 " ending at 5 and "
					// db8 " ending at 5 + 1 + 6 = 12; caretPosition 10 first fits the second
					// token, and setCaretPositionToIndex gives 10 - (6 + 1 + 1) = 2, between 'b'
					// and '8' of "db8".
					if((gotIndex == -1) && (caretPosition <= caretPos))		{
						gotIndex = countIndex;
						if(countIndex < 6)	{
							localCaret = setCaretPositionToIndex(caretPosition, caretPos, indexSt);
						}	else{
							localCaret = setCaretPositionToIndexToIpv4(caretPosition, caretPos, indexSt);
						}
					}
					// Tokens from 6 on are IPv4 parts at index - 6; every token is trimmed into
					// its field.
					if(countIndex >= 6)	{
					 int tmpIndex = countIndex - 6;
					 IPv4Fields[tmpIndex].setText(indexSt.trim());
					}	else{
						IPv6Fields[countIndex].setText(indexSt.trim());
					}
					caretPos ++;
					hasToken = token.hasMoreElements();
				}								
				// Focus moves to the target only if the collapsed field had it; the caret is
				// placed either way.
				if(gotIndex >= 6){
					int tmpIndex = gotIndex - 6;	
					checkRequestFlgAndSetIPv4Focus(tmpIndex);
					IPv4Fields[tmpIndex].setCaretPosition(localCaret);											
				}	else{			 				
					checkRequestFlgAndSetIPv6Focus(gotIndex);
					IPv6Fields[gotIndex].setCaretPosition(localCaret);
				}
			}	else {
				// MODE_PREFIX also splits on '/', and token 8 is the prefix length.
				if(mode == MODE_PREFIX)	{
					splitString = ":/";
				}
				token = new StringTokenizer(address, splitString);
				hasToken = token.hasMoreElements();
				while(hasToken)	{
					countIndex++;
					String indexSt = token.nextToken();
					int length = indexSt.length();
					caretPos+= length;
					if((gotIndex == -1) && (caretPosition <= caretPos))		{
						gotIndex = countIndex;
						if(countIndex < 8)	{
							localCaret = setCaretPositionToIndex(caretPosition, caretPos, indexSt);
						}	else{
							localCaret = setCaretPositionToIndexToIpv4(caretPosition, caretPos, indexSt);
						}
					}
					if(countIndex >= 8)	{
						prefixTextField.setText(indexSt.trim());
					}	else	{
						IPv6Fields[countIndex].setText(indexSt.trim());
					}
					caretPos ++;
					hasToken = token.hasMoreElements();
				}
				if(gotIndex >= 8)	{
					if(isIPFieldHasFocus){
						prefixTextField.requestFocus();
					}					
					prefixTextField.setCaretPosition(localCaret);
				}	else{
					checkRequestFlgAndSetIPv6Focus(gotIndex);
					IPv6Fields[gotIndex].setCaretPosition(localCaret);
				}
			}
	  }
	  else {
		 // MODE_IPv4 splits on '.' only.
		 token = new StringTokenizer(address, ".");
		 hasToken = token.hasMoreElements();
		 while(hasToken)
		 {
			countIndex++;
			String indexSt = token.nextToken();
			int length = indexSt.length();
			caretPos+= length;
			if((gotIndex == -1) && (caretPosition <= caretPos))
			{
				gotIndex = countIndex;
				localCaret = setCaretPositionToIndexToIpv4(caretPosition, caretPos, indexSt);
			}
				IPv4Fields[countIndex].setText(indexSt.trim());
			caretPos ++;
			hasToken = token.hasMoreElements();
		 }
		 	checkRequestFlgAndSetIPv4Focus(gotIndex);
	  		IPv4Fields[gotIndex].setCaretPosition(localCaret);
	  }
	  currentIndex = gotIndex;		
	}
	
	
	/**
	 *  check whether need to give focus to the IPv6 fields for which we type some text using Ctrl_V or drag and drop the text.
	 * @param gotIndex gotIndex
	 */
	private void checkRequestFlgAndSetIPv6Focus(int gotIndex){
		// Focus is taken only when the collapsed field owned it.
		if(this.isIPFieldHasFocus){            
			IPv6Fields[gotIndex].requestFocus();
		}	
	}
	
	/**
	 *  check whether need to give focus to the IPv4 fields for which we type some text using Ctrl_V or drag and drop the text.
	 * @param gotIndex gotIndex
	 */
         private void checkRequestFlgAndSetIPv4Focus(final int gotIndex) {
		if (this.isIPFieldHasFocus) {
			IPv4Fields[gotIndex].requestFocus();
		}
	}
	
	/**
	 * method to set the caret position of the IPv6 fields.
	 * @param originalCaretPos originalCaretPos
	 * @param caretPos caretPos
	 * @param indexSt indexSt
	 * @return localCaret localCaret
	 */
         private int setCaretPositionToIndex(final int originalCaretPos, final int caretPos, final String indexSt) {
		// Converts an offset in the combined text to one inside the trimmed token: the token start
		// is its end minus its length, plus one for the space after a " : " separator, plus the
		// group's left padding from getSpaceLength; the result is clamped to 0..trimmed length.
		int localCaret = 0;
		int tempCaretPos = caretPos;
		String trimStr = null;
		int trimStrlen = 0; 
		int length = indexSt.length();                                 
		tempCaretPos =  tempCaretPos-length;
		++tempCaretPos;
		trimStr = indexSt.trim();
		trimStrlen =  trimStr.length();
		int spaceLength = getSpaceLength(trimStrlen);
		tempCaretPos = tempCaretPos + spaceLength; 
		localCaret = originalCaretPos - tempCaretPos;
		if(localCaret < 0){
			localCaret = 0;
		}	else if(localCaret > trimStrlen)
		{
			localCaret = trimStrlen;
		}	             
			return localCaret;                         
	}
	
	/**
	 * method to get space string.
	 * @param trimStrlen trimStrlen
	 * @return spaceLength spaceLength
	 */
         private int getSpaceLength(final int trimStrlen){
		// Left padding that setFormatIpv6Part gives a group of the trimmed length: 4, 3, 2 or 1,
		// and 0 for four characters or more.
		int spaceLength;
		switch(trimStrlen)
		{
			case 0:
				spaceLength = blank4.length();
				break;

			case 1:
				spaceLength = blank3.length();
				break;

			case 2:
				spaceLength = blank2.length();
				break;

			case 3:
				spaceLength = blank1.length();
				break;
			default:
				spaceLength = 0;
		}                                                     
		return spaceLength;
	}
	
	/**
	 * method to set the caret position in ipv4 fields.
	 * @param originalCaretPos originalCaretPos
	 * @param caretPos caretPos
	 * @param indexSt indexSt
	 * @return localCaret localCaret
	 */
         private int setCaretPositionToIndexToIpv4(final int originalCaretPos, int caretPos, final String indexSt) {
		// The same conversion with the IPv4 left paddings 3, 2, 1 and 0, e.g. the token "  10  "
		// ending at 20 starts at 14, plus 1 for the space after the dot and 1 for the padding
		// gives 16, so caretPosition 17 yields caret 1, between '1' and '0'.
		int localCaret = 0;
		int tempCaretPos = caretPos;
		String trimStr = null;
		int trimStrlen = 0;
		int length = indexSt.length();                                 
		tempCaretPos =  tempCaretPos-length;
		++tempCaretPos;
		trimStr = indexSt.trim();
		trimStrlen =  trimStr.length();
		
		switch(trimStrlen)
		{
			case 0:
				tempCaretPos = tempCaretPos +blank3.length(); 
				localCaret = originalCaretPos - tempCaretPos;           
				break;

			case 1:
				tempCaretPos = tempCaretPos + blank2.length();       
				localCaret = originalCaretPos - tempCaretPos;
				break;

			case 2:
				tempCaretPos = tempCaretPos + blank1.length();               
				localCaret = originalCaretPos - tempCaretPos;               
				break;

			default:
				localCaret = originalCaretPos - tempCaretPos;               
		}
			
		if(localCaret < 0)
		{
			localCaret = 0;
		}	else if(localCaret > trimStrlen)
		{
			localCaret = trimStrlen;
		}	                               
		return localCaret;                  
	}
	
	/**
	 * Method handleCollapseMode handle collapse mode
	 */
	private void handleCollapseMode(){
		// Collapses only when something is expanded, reading the caret from the expanded
		// component: the group or part by mode, an IPv4 part when ipv4Expand is set in
		// MODE_IPv6_4, and the prefix field for an index above 7 in MODE_PREFIX.
		if(false == hasExpanded){
			return;
		}

		int currentMode=mode;
		if(currentMode==MODE_BASIC){
			collapseCurrentIndexComponent(expandedIndex, IPv6Fields[expandedIndex].getCaretPosition());
		}else if(currentMode==MODE_IPv4){
			collapseCurrentIndexComponent(expandedIndex, IPv4Fields[expandedIndex].getCaretPosition());			
		}else if(currentMode==MODE_IPv6_4){
			if(ipv4Expand){
				collapseCurrentIndexComponent(expandedIndex, IPv4Fields[expandedIndex].getCaretPosition());	
			}else{
				collapseCurrentIndexComponent(expandedIndex, IPv6Fields[expandedIndex].getCaretPosition());	
			}						
		}else if(currentMode==MODE_PREFIX){
			if(expandedIndex>7){
				collapseCurrentIndexComponent(expandedIndex, prefixTextField.getCaretPosition());	
			}else{
				collapseCurrentIndexComponent(expandedIndex, IPv6Fields[expandedIndex].getCaretPosition());	
			}						
		}		
	}
	
	/**
	 * Method copyToClipboardContentsTempTextField
	 */
	void copyToClipboardContentsTempTextField(){
		// Replaces the clipboard's string with the same string minus spaces; a failed read is
		// logged and leaves the clipboard as it was.
		String clipboardContent=null;
		try{			
			try{
				Clipboard sysClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();  
				Transferable contents=sysClipboard.getContents(null);
				clipboardContent =(String)contents.getTransferData(DataFlavor.stringFlavor);
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
		}catch(ImapClientException ex) {
			LOGGER.error(ex.getMessage(),ex);
		}
		if(null == clipboardContent)
		{
			return;
		}
		
		StringSelection selection = null;
		selection = new StringSelection(delSpace(clipboardContent));

		Clipboard sysClipboard = null;
		sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();	
		sysClipboard.setContents(selection,null);
	}
	
	/**
	 * Method setFormat	
	 * @param address address
	 * @return stringbuffer
	 */
	String setFormat(final String address) {
		// Builds the padded expanded text from an address string without any caret handling, using
		// the same padding and separators as setFormat_aq.
		String[] parts = null;
		StringBuilder strBuilder = new StringBuilder();
		
		if(mode == MODE_PREFIX)	{
			StringTokenizer tokens = new StringTokenizer(address, ":/");
			int count = -1;
			String tmpStr = "";
			int tokensLength = tokens.countTokens();
			while(tokens.hasMoreElements())	{
			     tmpStr = tokens.nextToken();
			 	 ++count;

				 // MODE_PREFIX: the last token is the prefix length, preceded by " / " and padded
				 // as a decimal; the other tokens get group padding and " : ", except the one just
				 // before the prefix.
				 if(count == (tokensLength-1)){
				 	strBuilder.append(prfix);		                      
					strBuilder.append(setFormatIpv4part(tmpStr.trim()));
				 }						
			 	else {
					strBuilder.append(setFormatIpv6Part(tmpStr.trim()));
					if(count != (tokensLength-2)){
						strBuilder.append(colon);
					}
				}
			}					

		}else if(mode == MODE_IPv6_4){
			StringTokenizer tokens = new StringTokenizer(address, ":.");
			int count = -1;
			String tmpStrr = "";			
			int tokensLength=tokens.countTokens();
			while(tokens.hasMoreElements())	{
				++count;
				tmpStrr = tokens.nextToken();
				// MODE_IPv6_4: the first six tokens each end with " : ", and later tokens are
				// joined by " . ".
				if(count < 6){
					strBuilder.append(setFormatIpv6Part(tmpStrr.trim()));
					strBuilder.append(colon);
				}else{
					strBuilder.append(setFormatIpv4part(tmpStrr.trim()));
					if(count != (tokensLength-1)){
						strBuilder.append(dot);
					}
				}														
			}
			
		}else if(mode == MODE_BASIC){
			// String.split drops trailing empty strings, so a trailing ':' adds no empty group.
			parts = address.split(":");
			for (int i = 0; i < parts.length; i++) {
				strBuilder.append(setFormatIpv6Part(parts[i].trim()));
				if(i != (parts.length - 1)){
					strBuilder.append(colon);					
				}
			}
		}else{
			String tmpString = "";
			StringTokenizer tokens = new StringTokenizer(address,".");
			boolean hasToken = tokens.hasMoreTokens();
			while(hasToken){
				tmpString = tokens.nextToken();
				strBuilder.append(setFormatIpv4part(tmpString.trim()));
				hasToken = tokens.hasMoreTokens();
				if(hasToken){
					strBuilder.append(dot);
				}
				
			}
		}		
		return strBuilder.toString();		
	}
	
	/**
	 * Method setFormat_Temp set temporary format
	 * @param address address
	 * @param actualLength actualLength
	 */
	 void setFormat_Temp(final String address, final int actualLength) {
		// Reformats the text for the expanded component, chosen as in handleCollapseMode, and
		// shifts its caret by how much the text grew or shrank compared with actualLength.
		String str = setFormat(address);
		int newLength = str.length();
		int caretPos = -1;
		if(mode==MODE_PREFIX){	
			if(expandedIndex > 7){
				caretPos = prefixTextField.getCaretPosition();
				prefixTextField.setText(str);
				prefixTextField.setCaretPosition(validateCaretPosition(actualLength,newLength,caretPos));	
			}	else{
				caretPos = IPv6Fields[expandedIndex].getCaretPosition();
				IPv6Fields[expandedIndex].setText(str);
				IPv6Fields[expandedIndex].setCaretPosition(validateCaretPosition(actualLength,newLength,caretPos));	
			}									
		}	else if(mode == MODE_IPv6_4)	{
			if(ipv4Expand){
				caretPos = IPv4Fields[expandedIndex].getCaretPosition();
				IPv4Fields[expandedIndex].setText(str);
				IPv4Fields[expandedIndex].setCaretPosition(validateCaretPosition(actualLength,newLength,caretPos));
			}	else{
				caretPos = IPv6Fields[expandedIndex].getCaretPosition();
				IPv6Fields[expandedIndex].setText(str);
				IPv6Fields[expandedIndex].setCaretPosition(validateCaretPosition(actualLength,newLength,caretPos));

			}
		}	else if(mode == MODE_IPv4){
				caretPos = IPv4Fields[expandedIndex].getCaretPosition();
				IPv4Fields[expandedIndex].setText(str);
				IPv4Fields[expandedIndex].setCaretPosition(validateCaretPosition(actualLength,newLength,caretPos));		
		}else{
			caretPos = IPv6Fields[expandedIndex].getCaretPosition();
			IPv6Fields[expandedIndex].setText(str);
			IPv6Fields[expandedIndex].setCaretPosition(validateCaretPosition(actualLength,newLength,caretPos));	
		}
	}
	
	/**
	 * Method validateCaretPosition
	 * @param actualLength actualLength
	 * @param newLength newLength
	 * @param caretPos caretPos
	 * @return result result
	 */
	private int validateCaretPosition(final int actualLength, final int newLength, final int caretPos){
		// E.g. actualLength 10, newLength 12 and caret 4 give 6; the result is clamped to
		// 0..newLength.
		int result = caretPos + (newLength - actualLength);
		if(result < 0){
			 result = 0;
		 }
		 if(result > newLength){
			 result = newLength;
		 }	
		return result;
	}
	
	/**
	 * Method getSelectedTextWhenExpanded 
	 * @return string
	 */
	String getSelectedTextWhenExpanded(){
		// Returns "" when nothing is expanded; otherwise returns the selection of the expanded
		// component, which JTextComponent.getSelectedText reports as null when nothing is
		// selected.
		if(false == hasExpanded){
			return "";
		}
		int currentMode=mode;
		if(currentMode==MODE_BASIC){
			return IPv6Fields[expandedIndex].getSelectedText();
		}else if(currentMode==MODE_IPv4){
			return IPv4Fields[expandedIndex].getSelectedText();	
		}else if(currentMode==MODE_IPv6_4){
			if(ipv4Expand){ 
				return IPv4Fields[expandedIndex].getSelectedText();
			}else{
				return IPv6Fields[expandedIndex].getSelectedText();	
			}						
		}else if(currentMode==MODE_PREFIX){
			if(expandedIndex > 7){
				return prefixTextField.getSelectedText();
			}	else{
				return IPv6Fields[expandedIndex].getSelectedText();
			}					
		}	
		return "";
	}
	
	

}
