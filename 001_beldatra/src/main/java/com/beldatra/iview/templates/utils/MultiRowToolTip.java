/*
 * A tooltip that draws its text as several rows. setTipText wraps the text to maxWidth through
 * LineWrapper and splits it on the system line separator. It caps the row count at maxLine by
 * merging and abbreviating the overflow, then sets the preferred size from font metrics.
 * paintComponent draws the stored rows one under another. The metrics come from setFont, which the
 * constructor calls, so measuring depends on a non-null font having been set.
 */
package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.LineWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JToolTip;
import javax.swing.UIManager;

public class MultiRowToolTip extends JToolTip
{
	private static final long serialVersionUID = 1L;
	
	private static final int WIDTH_DELTA = 6;
	private static final int HEIGHT_DELTA = 4;
	private static final int HEAD_DELTA = 15;
	/**
	 * Half the screen width, read once at construction; it limits the width of each wrapped row.
	 */
	private int maxWidth = (ScreenToolKit.getScreenSize().width/2);
	private FontMetrics stringMeasure = null;
	private Vector tokens = new Vector(10);
	/**
	 * No row limit unless setMaxLineNumber is given a positive value.
	 */
	private int maxLine = Integer.MAX_VALUE;

	public MultiRowToolTip()
	{
		Font font = (Font)UIManager.get("ToolTip.font");
		
		if (null != UIManager.getColor(
				"com.beldatra.iview.aui2laf.combobox.nomral.border.color"))
		{
			this.setBorder(BorderFactory.createMatteBorder(1,1,1,1,
					UIManager.getColor("com.beldatra.iview.aui2laf.combobox.nomral.border.color")));
		}

		if (null  != UIManager.getColor("ToolTip.background"))
		{
			this.setBackground(UIManager.getColor("ToolTip.background"));
		}
		this.setFont(font);
	}	

	public void setTipText(String tipText)
	{
		super.setTipText(tipText);
		if( tipText == null || tipText.length() == 0 )
		{
			return;
		}

		tokens.clear();
		tipText = LineWrapper.getLineWrapString(tipText, maxWidth,this.getFont(),true);

		StringTokenizer st = new StringTokenizer(tipText,CommonUtil.getSystemProperty("line.separator"));
		int size = st.countTokens();
		// The counter i only advances when a row is stored. Once maxLine rows exist, the next row
		// is appended to the last one, that merged row is abbreviated to maxWidth, and the loop
		// stops, so later rows are dropped. For example, with maxLine 2 and rows A, B, C, D the
		// result is A and abbreviate(B+C).
		for(int i = 0; i < size ;)
		{
			if(tokens.size() < maxLine)
			{
				tokens.add(st.nextToken());
				i++;
				continue;
			}

			// Line limit reached: merge the next line into the last one and abbreviate it.
			String tmpStr = (String)tokens.lastElement() + st.nextToken();
			tmpStr = LineWrapper.getAbbreviatoryString(tmpStr,maxWidth,this.getFont());
			tokens.removeElementAt(maxLine-1);
			tokens.add(tmpStr);
			break;
		}


		// Height is the metrics' line height times the row count, and width is the widest row. For
		// example, 3 rows of height 15 with a widest row of 120 give a preferred size of 126 by
		// 49.
		int height = (stringMeasure.getHeight() * tokens.size());
		
		int width = 0;

		
		int tokensSize = tokens.size();
		for (int i = 0; i < tokensSize; i++)
		{
			if(width<stringMeasure.stringWidth((String)tokens.get(i)))
			{
				width = stringMeasure.stringWidth((String)tokens.get(i));
			}
		}

		Dimension   dimension = new Dimension(width+WIDTH_DELTA,height+HEIGHT_DELTA);
		this.setPreferredSize(dimension);
	}


	public Vector separateString(String s)
	{	
		Vector vv = new Vector(10);
		
		int width = 0;
		width = stringMeasure.stringWidth(s);
		
		if(width > maxWidth )
		{
			int off = 0;
			int len = 0;
			char[] tiptext = s.toCharArray();

			int x_stringdraw=0;
			while(true)
			{
				// This grows the slice one character at a time until it is wider than maxWidth. It
				// then emits the characters that fit and starts a new slice at the first one that
				// did not. The remaining characters are added when the slice runs past the end.
				len++;
				if(off + len > tiptext.length)
				{
					vv.add(new String(tiptext,off,len-1));
					break;
				}	
				x_stringdraw = stringMeasure.charsWidth(tiptext,off,len);
				if (x_stringdraw > maxWidth)
				{
					String ss = new String(tiptext,off,len-1);
					vv.add(ss);

					off = off + len -1;
					len =0;
				}
			}
		}
		else
		{
			vv.add(s);
		}

		return vv;
	}	

	public void setFont(Font font)
	{
		if (font != null)
		{
			super.setFont(font);
			// A small off-screen image provides a Graphics object for obtaining FontMetrics before
			// the tooltip is ever displayed.
			Image image = new BufferedImage(10,10,BufferedImage.TYPE_INT_ARGB);
			Graphics graphics = image.getGraphics();
			stringMeasure = graphics.getFontMetrics(font);
			
		}
	}
	
	public void paintComponent(Graphics graphics)
	{
		if( tokens.size()==0 )
		{
			return;
		}
		
		Color background = getBackground();
		graphics.setColor(background);
		graphics.fill3DRect(0,0,this.getWidth(),this.getHeight(), true);
		
		Color foreground = getForeground();
		graphics.setColor(foreground);
		// Row spacing comes from the component's actual height, and each baseline sits HEAD_DELTA
		// pixels below the top of its row, starting 3 pixels from the left edge.
		int rowHeight = this.getHeight()/tokens.size();	
		int tokensSize = tokens.size();
		for (int i = 0; i < tokensSize; i++)
		{
			graphics.setColor(getTextColor(i + 1, (String)tokens.get(i)));
			graphics.drawString((String)tokens.get(i),3,i*rowHeight+HEAD_DELTA);
		}
	}
	
	/**
	 * Subclasses can override this per row; row numbers start at 1.
	 */
	protected Color getTextColor(int row, String data)
	{
		return getForeground();
	}
	
	public void setMaxLineNumber(int maxLine)
	{
		if(maxLine>0)
		{
			this.maxLine = maxLine;
		}	
	}
	
	public int getMaxLineNumber()
	{
		return this.maxLine;
	}
}
