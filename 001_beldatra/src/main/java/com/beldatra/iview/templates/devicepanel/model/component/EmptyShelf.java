/*
 * Paints an unoccupied shelf as a bevelled frame: a top girder, side girders carrying four nut
 * icons, a rounded bottom rail, and a recessed inner panel filled with the rim colour. An optional
 * label is written downward, one character at a time. The constructor derives the inner area and
 * label font from the bound, and draw reads those fields, so later changes to the bound leave them
 * as they were. EmptyComponent builds a temporary instance whenever it paints a placeholder under
 * a Frame.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class EmptyShelf extends EmptyComponent {

    private static final int DEFAULT_SHELF_FONT_SIZE = 20;

    //frame 的颜色
    protected Color rimColor = DevicePanelConstants.SHELF_BACKGROUND_COLOR;

     //顶部高度
    protected int topGirderHeight = 0;
    //shelf区域internal width.
    protected int itemAreaWidth = 0;
    //shelf区域internal height.
    protected int itemAreaHeight = 0;

    //shelf标签的字体
    protected Font font = null;

    //螺钉icon
    protected ImageIcon nutIcon = new ImageIcon(RegularShelf.class.getResource("nut.gif"));

    //Shelf 标签
    protected String label = null;

    //Shelf 标签字体颜色
    protected Color shelfLableColor = Color.BLACK;

    /**
     * Fixed margins: the inner panel is 60px narrower than the bound and leaves 20px on top and
     * 25px at the bottom. A 200 by 300 bound gives a 140 by 255 area.
     */
    public EmptyShelf(Rectangle rectangle){
        super(rectangle);
        this.topGirderHeight = 20;
        this.itemAreaWidth = bound.width - 60;
	    this.itemAreaHeight = bound.height - topGirderHeight - 25 ;
	    // Because itemAreaWidth is width minus 60, this always works out to (60 - 20) / 2 = 20,
	    // under the 30 cap, giving a 22-point bold serif label font.
	    int leftRightGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
	    leftRightGirderWidth=leftRightGirderWidth < 30 ? leftRightGirderWidth : 30;
        font = new Font("Serif", Font.BOLD, leftRightGirderWidth + 2);

    }

    /**
     * Only visibleAllowed is checked here; the EmptyComponent path checks isVisible before it
     * creates this shelf.
     */
    public void draw(Graphics2D g2d){
        if(!isVisibleAllowed())
           return;

        // The side-girder width offX equals the constructor's 20px while itemAreaWidth is
        // unchanged. It places inLeft and inRight, the nuts and the label's x.
        int width       = bound.width;
	    int height      = bound.height;
	    //图形水平边框宽度
	    int offX        = ( width - 20 - itemAreaWidth )/2;
	    //圆角半径
	    final int radius = 5;
        //圆角矩形直径
        final int diameter = radius+radius;
	    // The current font is saved and restored at the end, because the label font is set on the
	    // caller's Graphics2D.
	    Font oldFont=g2d.getFont();
	    g2d.setFont(font);

        //计算框架固定坐标
	    int left = bound.x;
	    int top = bound.y;
	    int right = left + width;
	    int bottom = top + height;
	    int inLeft = left + offX;
	    int inTop  = top + topGirderHeight;
	    int inBottom  = inTop + itemAreaHeight;
	    int inRight = right - offX ;

        //填充默认灰色
        g2d.setPaint(getBackground());
	    g2d.fillRect(left, top, width, height);

        //顶边框
	    g2d.setPaint(Color.white); //设置白色前景色
	    // White highlights on the top and left, plus rim-colour and black shading on the right and
	    // bottom, give the frame its raised bevel.
	    g2d.draw3DRect(left, top, width-1, height-1,true);
	    g2d.setPaint(Color.white);
	    g2d.drawLine(left+4, top+1, right-5, top+1);
	    g2d.drawLine(left+3, top+2, right-4, top+2);
        //左边框
	    g2d.drawLine(left+1, top+4, left+1, bottom - radius);
	    g2d.drawLine(left+2, top+3, left+2, bottom - radius + 1);
        //Draw top-left square rim corner
        g2d.drawLine(left+5, top+1, left+1, top+5);
	    g2d.drawLine(left+4, top+1, left+1, top+4 );
	    g2d.drawLine(left+3, top+1, left+1, top+3);
        //Draw top-right square rim corner
	    g2d.drawLine( right-5, top+1 , right-2, top+5);
	    g2d.drawLine( right-6, top+1 , right-2, top+6);
	    g2d.drawLine( right-7, top+1 , right-2, top+7);
        //右边框
        g2d.setPaint(rimColor); //设置立体感边框色
	    g2d.drawLine(right-2, bottom-6, right-2, top+7);
	    g2d.drawLine(right-3, bottom-5, right-3, top+6);
        g2d.drawLine(right-4, bottom-4, right-4, top+5);
        g2d.setPaint(Color.black); //设置边框色
	    g2d.drawLine(right-1, top+1+radius, right-1, bottom-1-radius);

        //底边框
        //底边框圆角边框色
	    g2d.setPaint(rimColor);
	    // Quarter arcs of diameter 10 round the two bottom corners, 180 to 270 degrees on the left
	    // and 270 to 360 on the right. Each is drawn twice, one pixel apart, for thickness.
	    g2d.drawArc(left, bottom-1-diameter, diameter, diameter, 180, 90);
	    g2d.drawArc(left+1, bottom-1-diameter, diameter, diameter, 180, 90);
	    g2d.drawArc(right-1-diameter, bottom-1-diameter, diameter, diameter, 270, 90);
	    g2d.drawArc(right-1-diameter-1, bottom-1-diameter, diameter, diameter, 270, 90);
        //底边框圆角背景色和横边框
	    g2d.setPaint(Color.black);
	    g2d.drawArc(right-1-diameter, bottom-1-diameter+1, diameter, diameter, 270, 90);
	    g2d.drawArc(left, bottom-1-diameter+1, diameter, diameter, 180, 90);
        //打开格板的扳手
	    g2d.drawLine(inLeft, bottom, inLeft, bottom-6);

        //底边框左半部
        g2d.drawLine(left+radius, bottom, inLeft, bottom);
        //底边框右半部
  	    g2d.drawLine(right-1-radius, bottom, inRight-1, bottom);

        //顶横边框水平线
  	    g2d.drawLine(inLeft, bottom, inLeft, bottom-4);
  	    g2d.drawLine(inLeft, bottom-4, inRight-1-2, bottom-4);
  	    g2d.drawLine(inLeft, bottom-5, inRight-1-2, bottom-5);

        //顶横边框垂直线
  	    g2d.setPaint(Color.white);
  	    g2d.drawLine(inRight, bottom - 1 , inRight, bottom-6);

        //两边角
        g2d.setPaint(rimColor);
	    g2d.drawLine(inRight, bottom - 1 , right-2-radius, bottom-1);
	    g2d.drawLine(inRight+1, bottom - 2 , right-2-radius, bottom-2);

        g2d.drawLine(left+radius-2, bottom - 1 , inLeft-1, bottom-1);
	    g2d.drawLine(left+radius-3, bottom - 2 , inLeft-1, bottom-2);
        g2d.drawLine(inLeft-1, bottom - 1, inLeft-1, bottom-6);
	    g2d.drawLine(inLeft-2, bottom - 2, inLeft-2, bottom-6);
        g2d.drawLine(inLeft-2, bottom - 6, inRight-1, bottom-6);
	    g2d.drawLine(inLeft-1, bottom - 7, inRight-1, bottom-7);

        //绘制四个螺钉
	    int iconWidth = nutIcon.getIconWidth();
	    // Nuts are centred across the side girder: offX 20 and a 10px icon put them 5px in from
	    // each edge. The bottom pair sits another 3px higher.
	    int iconCenter= (offX-iconWidth)/2; //取螺钉偏离中心的最小距离
        int nutIconHeight = nutIcon.getIconHeight();
	    //1.左上角螺钉
	    nutIcon.paintIcon( null, g2d, left+iconCenter, top+iconCenter);
	    //2.右上角螺钉
	    nutIcon.paintIcon( null, g2d, right-1-iconCenter-iconWidth, top+iconCenter);
	    //3.左下角螺钉
	    nutIcon.paintIcon( null, g2d, left+iconCenter, top+bound.height-nutIconHeight-iconCenter-3);
	    //4.右下角螺钉
	    nutIcon.paintIcon( null, g2d, right-1-iconCenter-iconWidth, top+bound.height-nutIconHeight-iconCenter-3);

        //打开后中间横边框
	    g2d.setPaint(Color.white);
	    g2d.drawLine(inRight-1, bottom, inRight-1, bottom-6);
	    g2d.drawLine(inRight-1, inBottom, inRight-1, inTop);
	    g2d.drawLine(inLeft, inBottom, inRight-1, inBottom);
        g2d.setPaint(Color.black);
	    g2d.drawLine(inLeft, inBottom, inLeft, inTop);
	    g2d.drawLine(inLeft, inTop, inRight-1, inTop);
        //打开后中间扳手
        g2d.setPaint(rimColor);
	    // Fills the inner panel with the rim colour inside its black and white outline. Two
	    // rim-colour lines outside its left and top edges then deepen the recess.
	    g2d.fillRect(inLeft+1, inTop+1, inRight-inLeft-3, inBottom-inTop-2);
        g2d.drawLine(inLeft-1, inBottom ,inLeft-1, inTop-1);
	    g2d.drawLine(inLeft-2, inBottom+1 ,inLeft-2, inTop-2);
        g2d.drawLine(inLeft-1, inTop-1 ,inRight, inTop-1);
	    g2d.drawLine(inLeft-2, inTop-2 ,inRight+1, inTop-2);

	    if( getShelfLableFont() != null)
			g2d.setFont(getShelfLableFont());
		// A null label colour leaves the rim colour still set on the graphics, so the label is
		// drawn in that.
		if( getShelfLableColor() != null)
			g2d.setPaint( getShelfLableColor() );

        if(label != null){
		    char[] labelchars = label.toCharArray();
		    // Each character gets its own line, 20px apart, starting 5px below the vertical middle
		    // at a quarter of offX from the left. For label "12", '1' lands at middle+5 and '2' at
		    // middle+25.
		    for( int i=0; i< labelchars.length; i++)
			     g2d.drawString(new String(labelchars,i,1), left+offX/4, top+bound.height/2+5+i*20 );
		}

	    g2d.setFont(oldFont);

    }

    /**
     * Draws five nested rectangles one pixel apart, white outermost and innermost with the
     * selection colour between, then resets the selection flag.
     */
    public void selectedShapedDraw(Graphics2D g2d){
        int boundX=bound.x;
        int boundY=bound.y;
        int boundHeight=bound.height;
        int boundWidth=bound.width;
        for( int i=0; i<5; i++){
            if(i!=0 && i!=4 )
                g2d.setPaint(DevicePanelItem.SELECTED_COLOR );
            else
                g2d.setColor(Color.white);
            g2d.drawRect(boundX+i,boundY+i,boundWidth-2*i,boundHeight-2*i);
        }
        setIsSelected(false);
    }


    /**
     * 设置label数字
     *
     * @param labelNumber String
     */
     public void setLabel(String labelNumber){
         // Stored as given; a null label makes draw skip the label text.
         this.label = labelNumber;
     }

     public String getLabel(){
         return label;
     }

     /**
      * 设置Shelf label 字体
      *
      * @param font Font
      */
     public void setShelfLableFont( Font font ){
         // Replaces the font the constructor derived from the bound.
         this.font = font;
     }

     public Font getShelfLableFont(){
         return font;
     }

     /**
      * 设置Shelf label 字体颜色
      *
      * @param color Color
      */
     public void setShelfLableColor(Color color){
         this.shelfLableColor = color;
     }

     public Color getShelfLableColor(){
         return shelfLableColor;
     }


}
