/*
 * Abstract base for java.awt.print page renderers. print() checks the page index against
 * getPageCount and the dataOver flag, then moves the origin to the imageable area and draws in a
 * fixed order: crop marks, an optional centered header (title, print time, user name, page
 * number), an optional border, and finally the subclass's drawPage content. Text is measured
 * through one shared static off-screen Graphics2D, whose scale only the first setScale call can
 * change. The static headfactor holds the line count of the most recently drawn header, from any
 * instance, and getHeadHeight derives the header height from it. Subclasses set dataOver when
 * their content runs out, which ends the job.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

/**
 * 此类提供打印一些设置的功能
 */

public abstract class PrintableTool implements Printable, Cloneable {
    /**
     * 绘制抬头所需的最小可打印宽度
     */
    public static final int MIN_IMAGEABLE_WIDTH = 30;

    /**
     * 打印使用的资源文件
     */
    protected static final ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");

    /**
     * 标准的graphics用于计算字体的高度，每个字符宽度
     */
    protected static final Graphics2D standardGraphics;

    static {
        // The small off-screen image exists only to supply a Graphics2D for font metrics before
        // any printer graphics is available; fractional metrics are turned on so its measurements
        // use them.
        BufferedImage tmpImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        standardGraphics = tmpImage.createGraphics();
        standardGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }
    
    /**
     * Two-space separator placed before the current-page label in the header's info line.
     */
    protected static final String blank = "  ";

    /**
     * Number of text lines in the last drawn header, used by getHeadHeight. It starts at 2 (one
     * title line plus one info line) and is set to 0 when the page is too narrow for a header. It
     * is static, so every instance shares it.
     */
    protected static int headfactor = 2;

    /**
     * 裁切标记的线段长度
     */
    private static final double LINE2D_X = 36.0;
    /**
     * 裁切标记相对可打印区域的偏移
     */
    private static final double LINE2D_Y = 20.0;
    /**
     * 定义Logger对象
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            PrintableTool.class, "IVIEW");
    /**
     * 标志是否第一次设置比例
     */
    private static boolean isSetScale = true;

    /**
     * 打印的字体大小
     */
    private static final int FONT_SIZE = 12;

    /**
     * 表格打印的字体
     */
    private static final Font TABLE_PRINT_FONT = new Font("Dialog", Font.BOLD, FONT_SIZE);

    /**
     * 打印时使用的字体
     */
    protected static Font headFont = TABLE_PRINT_FONT;

    /**
     * 打印的标题
     */
    protected String title = null;

    /**
     * 打印的用户名
     */
    protected String userName = null;

    /**
     * 是否要打印抬头
     */
    protected boolean headInfoEnabled = false;

    /**
     * 是否打印矩形框
     */
    protected boolean areaBoxEnabled = false;

    /**
     * 打印的时间描述符
     */
    protected String printTimeText = null;

    /**
     * 打印的起始位置
     */
    protected int startY = 0;

    /**
     * 打印的起始位置备份
     */
    protected int startYbackup = 0;

    /**
     * 打印的结束位置
     */
    protected int endY = 0;

    /**
     * 判断数据是否打印完毕
     */
    private boolean dataOver = false;

    /**
     * 构造函数，初始化打印时间
     */
    public PrintableTool() {
        // This constructor leaves headInfoEnabled false and title and userName null, so no header
        // is drawn unless they are set later.
        initPrintTimeText();
    }

    /**
     * 初始化打印时间文本
     */
    private void initPrintTimeText() {
        // The time is captured once at construction, so every page of a job shows the same print
        // time.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        try {
            // Calendar months are zero-based, hence the +1; the DST and zone offsets are converted
            // from milliseconds to seconds.
            this.printTimeText = TimeDateFormatUtil.getFormatDateTime(gregorianCalendar.get(Calendar.YEAR),
                    gregorianCalendar.get(Calendar.MONTH) + 1,
                    gregorianCalendar.get(Calendar.DATE),
                    gregorianCalendar.get(Calendar.HOUR_OF_DAY),
                    gregorianCalendar.get(Calendar.MINUTE),
                    gregorianCalendar.get(Calendar.SECOND),
                    (gregorianCalendar.get(Calendar.DST_OFFSET) / 1000),
                    (gregorianCalendar.get(Calendar.ZONE_OFFSET) / 1000)
            );
        } catch (FormatException e) {
            // If formatting fails, the header falls back to Date.toString text instead of showing
            // nothing.
            this.printTimeText = gregorianCalendar.getTime().toString();
            LOGGER.trace(e.getMessage(), e);
        }
    }

    /**
     * 构造函数，设置标题和用户名
     *
     * @param title    标题
     * @param userName 用户名
     */
    public PrintableTool(String title, String userName) {
        this.title = title;
        this.userName = userName;
        this.headInfoEnabled = true;

        // This assigns the shared static font, so it affects every instance, not just this one.
        headFont = TABLE_PRINT_FONT;

        initPrintTimeText();
    }

    /**
     * 打印任务：负责定位每一页, 打印内容
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Returning NO_SUCH_PAGE ends the job; this also happens for any index once an earlier
        // page has set dataOver.
        if ((pageIndex < 0) || (pageIndex >= this.getPageCount(pageFormat))
                || isDataOver()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) graphics;
        double toX = pageFormat.getImageableX();
       double toY = pageFormat.getImageableY();
        // After this translation, drawing uses coordinates relative to the imageable area's
        // top-left corner, so the crop marks sit at negative or beyond-width offsets.
        g2d.translate(toX, toY); // translate to leftTopX,leftTopY
        drawCropMarks(g2d, pageFormat);

        // The header is drawn before drawPage, so the subclass can start its content below
        // getHeadHeight() plus startY.
        if (this.headInfoEnabled) {
            drawHeadInfo(g2d, pageFormat, pageIndex);
        }

        if (this.areaBoxEnabled) {
            drawAreaBox(g2d, pageFormat, pageIndex);
        }
        drawPage(g2d, pageFormat, pageIndex);

        // Undo the translation so the caller's Graphics is returned with its original origin.
        g2d.translate(-toX, -toY); // back to origin
        // If drawPage set dataOver during this call, the page just drawn is reported as
        // NO_SUCH_PAGE.
        if (isDataOver()) {
            return NO_SUCH_PAGE;
        } else {
            return Printable.PAGE_EXISTS;
        }
    }

    /**
     * 获取是否DataOver
     *
     * @return the dataOver
     */
    public boolean isDataOver() {
        return dataOver;
    }

    /**
     * 设置是否DataOver
     *
     * @param dataOver the dataOver to set
     */
    public void setDataOver(boolean dataOver) {
        this.dataOver = dataOver;
    }

    /**
     * 获得是否要打印抬头
     *
     * @return 是否要打印抬头
     */
    public boolean isHeadInfoEnabled() {
        return headInfoEnabled;
    }

    /**
     * 设置是否要打印抬头
     *
     * @param headInfoEnabled 是否要打印抬头
     */
    public void setHeadInfoEnabled(boolean headInfoEnabled) {
        this.headInfoEnabled = headInfoEnabled;
    }

    /**
     * 得到是否打印矩形框
     *
     * @return 是否打印矩形框
     */
    public boolean isAreaBoxEnabled() {
        return areaBoxEnabled;
    }

    /**
     * 设置是否打印矩形框
     *
     * @param areaBoxEnabled 是否打印矩形框
     */
    public void setAreaBoxEnabled(boolean areaBoxEnabled) {
        this.areaBoxEnabled = areaBoxEnabled;
    }

    /**
     * 获得页面数，需要子类实现
     *
     * @return 页面数
     */
    public abstract int getPageCount();

    /**
     * 获得页面数的实现，只返回getPageCount函数的值
     *
     * @param pageFormat 每个页面的格式信息
     * @return 页面数
     */
    public int getPageCount(PageFormat pageFormat) {
        // The page format is ignored; subclasses that paginate by paper size can override this.
        return this.getPageCount();
    }

    /**
     * 对每页进行打印，这里将打印的图形绘制出来，需要子类的实现
     *
     * @param g2d        打印对应的<b>Graphics2D</b>
     * @param pageFormat 当前页面的格式信息
     * @param pageIndex  当前页面的索引，从0开始
     */
    protected abstract void drawPage(Graphics2D g2d, PageFormat pageFormat, int pageIndex);

    /**
     * 打印标题以及其他信息：包括标题，时间，页的索引等
     *
     * @param g2d       打印对应的<b>Graphics2D</b>
     * @param pf        当前页面的格式信息
     * @param pageIndex 当前页面的索引，从0开始
     */
    protected void drawHeadInfo(Graphics2D g2d, PageFormat pf, int pageIndex) {
        // Each header line n (counting from 1) has its baseline at fontHeight*n - descent + 3,
        // shifted down by startY. The surrounding box of height getHeadHeight leaves 3 units of
        // margin above and below.
        int fontHeight = getFontHeight(headFont);
        int fontDesent = getFontDescent(headFont);
        int headWidth = (int) pf.getImageableWidth();

        // When the page is too narrow, headfactor becomes 0, so getHeadHeight still returns 6
        // while headers are enabled.
        if (headWidth < MIN_IMAGEABLE_WIDTH) {
            LOGGER.trace("don't drawHeadInfo. " +
                    "reason:ImageTableWidth can't be less " + "MIN_IMAGEABLE_WIDTH");
            headfactor = 0;
            return;
        }

        g2d.setFont(headFont); // 设置字体
        // Null or empty values are replaced with placeholders and written back into the fields.
        title = ((title != null) && (title.length() != 0)) ? title : "(untitled)";
        userName = ((userName != null) && (userName.length() != 0)) ? userName : "(unknown user)";

        g2d.setPaint(Color.black);
        FontMetrics fm = g2d.getFontMetrics(headFont);
        int stringwidth = fm.stringWidth(title);
        int index = 0;
        int column = 0;

        String s = null;
        // The title fits on one centered line. Example: headWidth 500, width 200 gives x = 150;
        // with fontHeight 15 and descent 3, the baseline is 15 - 3 + 3 = 15 plus startY.
        if (stringwidth < headWidth) {
            ++column;
            index = (headWidth - stringwidth) / 2;
            int baseY = (fontHeight * column - fontDesent);
            baseY += 3;
            g2d.drawString(title, index, baseY + startY);
        } else {
            int start = 0;
            int end = 0;
            // The wrap loop grows each chunk until it reaches headWidth or the end of the title,
            // then shrinks it until it is narrower than headWidth. Each chunk is centered on its
            // own line, and its width is subtracted until the remaining width fits.
            while (stringwidth >= headWidth) {
                end = 0;
                while (((end + start) < title.length())
                        && (fm.stringWidth(title.substring(start, end + start)) < headWidth)) {
                    ++end;
                }

                while (((end + start) <= title.length())
                        && (fm.stringWidth(title.substring(start, end + start)) >= headWidth)) {
                    --end;
                }
                ++column;
                s = title.substring(start, end + start);
                index = (headWidth - fm.stringWidth(s)) / 2;
                int baseY = fontHeight * column - fontDesent;
                baseY += 3;
                g2d.drawString(title.substring(start, end + start), index, baseY + startY);
                stringwidth -= fm.stringWidth(title.substring(start, end + start));
                start = end + start;
            }
            // Whatever is left after the last full-width chunk is drawn centered on one more line.
            if (title.substring(start).length() > 0) {
                ++column;
                s = title.substring(start);
                index = (headWidth - fm.stringWidth(s)) / 2;
                int baseY = fontHeight * column - fontDesent;
                baseY += 3;
                g2d.drawString(title.substring(start), index, baseY + startY);
            }
        }

        // 打印时间、用户名、页号等信息：
        StringBuffer sb = new StringBuffer(res.getString("printTime"));
        sb.append(printTimeText);
        // 中间空出四个空格
        sb.append("    ");
        sb.append(res.getString("userName"));
        sb.append(userName);
        // The info line reads: print label and time, four spaces, user label and name, two spaces,
        // then the page label and the one-based page number.
        sb.append(blank + res.getString("currentPage"));
        sb.append(pageIndex + 1);
        s = sb.toString();

        stringwidth = fm.stringWidth(s);
        index = 0;
        // The info line fits, so headfactor becomes the title line count plus one. It is assigned
        // before getHeadHeight is called, so the box encloses every line.
        if (stringwidth < headWidth) {
            headfactor = column + 1;
            index = (headWidth - stringwidth) / 2;
            g2d.draw(new Rectangle2D.Double(0, startY, headWidth,
                    getHeadHeight()));

            int baseY = (fontHeight * (column + 1) - fontDesent);
            baseY += 3;
            g2d.drawString(s, index, baseY + startY);
        } else {
            int start = 0;
            int end = 0;
            while (stringwidth >= headWidth) {
                end = 0;
                // This wraps like the title loop, but chunks exactly as wide as headWidth are
                // kept, because the shrink condition uses > here.
                while (fm.stringWidth(s.substring(start, end + start)) < headWidth) {
                    ++end;
                }
                while (fm.stringWidth(s.substring(start, end + start)) > headWidth) {
                    --end;
                }
                ++column;
                String line = s.substring(start, end + start);
                index = (headWidth - fm.stringWidth(line)) / 2;
                int baseY = fontHeight * column - fontDesent;
                baseY += 3;
                g2d.drawString(line, index, baseY + startY);
                stringwidth -= fm.stringWidth(line);
                start = end + start;
            }
            if (s.substring(start).length() > 0) {
                ++column;
                s = s.substring(start);
                index = (headWidth - fm.stringWidth(s)) / 2;
                int baseY = fontHeight * column - fontDesent;
                baseY += 3;
                g2d.drawString(s, index, baseY + startY);
            }
            // The total line count is stored before the box is drawn, so getHeadHeight matches the
            // wrapped header.
            headfactor = column;
            g2d.draw(new Rectangle2D.Double(0, startY, headWidth,
                    getHeadHeight()));
        }
    }

    /**
     * 在当前页面打印矩形框
     *
     * @param g2d       打印对应的<b>Graphics2D</b>
     * @param pf        每个页面的格式信息
     * @param pageIndex 页号
     */
    protected void drawAreaBox(Graphics2D g2d, PageFormat pf, int pageIndex) {
        // After the translation in print, the border covers exactly the imageable area.
        double boxWidth = pf.getImageableWidth(); // 矩形框宽度
        double boxHeight = pf.getImageableHeight(); // 矩形框高度

        g2d.draw(new Rectangle2D.Double(0, 0, boxWidth, boxHeight));
    }

    /**
     * 获得抬头的高度
     *
     * @return 抬头的高度
     */
    protected int getHeadHeight() {
        if (this.headInfoEnabled) {
            // Example: fontHeight 15 and headfactor 2 give 15 * 2 + 6 = 36.
            return getFontHeight(headFont) * headfactor + 6;
        } else {
            return 0;
        }
    }

    /**
     * 获得抬头的高度
     *
     * @param headInfoEnabled 是否打印抬头
     * @return 抬头的高度
     */
    public static int getHeadHeight(boolean headInfoEnabled) {
        // The static variant reads the same shared headFont and headfactor, so it reflects the
        // header most recently drawn by any instance.
        if (headInfoEnabled) {
            return getFontHeight(headFont) * headfactor + 6;
        } else {
            return 0;
        }
    }

    /**
     * 获得字符的宽度
     *
     * @param chars  字符
     * @param offset 开始
     * @param length 长度
     * @param font   字体
     * @return 字符的宽度
     */
    protected static int getCharsWidth(char[] chars, int offset, int length, Font font) {
        // Measurements come from the shared off-screen graphics, so they follow any scale applied
        // by setScale, not the printer's own Graphics.
        FontMetrics fm = PrintableTool.standardGraphics.getFontMetrics(font);
        return fm.charsWidth(chars, offset, length);
    }

    /**
     * 获得字符串的宽度
     *
     * @param text 字符串
     * @param font 字体
     * @return 字符串的宽度
     */
    protected static int getTextWidth(String text, Font font) {
        FontMetrics fm = PrintableTool.standardGraphics.getFontMetrics(font);
        return fm.stringWidth(text);
    }

    /**
     * 获得字体的高度
     *
     * @param font 字体
     * @return 字体的高度
     */
    protected static int getFontHeight(Font font) {
        FontMetrics fm = PrintableTool.standardGraphics.getFontMetrics(font);
        return fm.getHeight();
    }

    /**
     * 获得字体的descent
     *
     * @param font 字体
     * @return 字体的descent
     */
    protected static int getFontDescent(Font font) {
        FontMetrics fm = PrintableTool.standardGraphics.getFontMetrics(font);
        return fm.getDescent();
    }

    /**
     * 克隆这个对象
     *
     * @return 克隆对象
     */
    public Object clone() {
        // A shallow Object.clone copy; if cloning fails, the error is logged and null is returned.
        Object obj = null;
        try {
            try {
                obj = super.clone();
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ec) {
            LOGGER.error(ec.getMessage());
        }
        return obj;
    }

    /**
     * 设置一个比例
     *
     * @param scale 比例
     */
    public void setScale(double scale) {
        // isSetScale is static, so only the first call across all instances changes the measuring
        // graphics; later calls are ignored.
        if (isSetScale) {
            PrintableTool.standardGraphics.scale(scale, scale);
            isSetScale = false;
        }
    }

    /**
     * 绘制裁切标记<br>
     * 左上：水平线与竖线<br>
     * 左下：水平线与竖线<br>
     * 右上：水平线与竖线<br>
     * 右下：水平线与竖线<br>
     *
     * @param g2d 打印对应的<b>Graphics2D</b>
     * @param pf  每个页面的格式信息
     */
    private void drawCropMarks(Graphics2D g2d, PageFormat pf) {
        // Each corner gets an L of two 36-unit lines whose vertex sits 20 units outside the
        // imageable area. For example, the top-left vertical line runs from (-20,-20) to (-20,16)
        // and the horizontal line from (-20,-20) to (16,-20).
        double toX = PrintableTool.LINE2D_X;
        double toY = PrintableTool.LINE2D_Y;

        double w = pf.getImageableWidth();
        double h = pf.getImageableHeight();

        g2d.setPaint(Color.black);

        // left top
        g2d.draw(new Line2D.Double(-toY, -toY, -toY, toX - toY));
        g2d.draw(new Line2D.Double(-toY, -toY, toX - toY, -toY));

        // right top. nearly "|-"
        g2d.draw(new Line2D.Double(w + toY, -toY, w + toY, toX - toY));
        g2d.draw(new Line2D.Double(w + toY, -toY, w - toX + toY, -toY));

        // left bottom. nearly "|_"
        g2d.draw(new Line2D.Double(-toY, h + toY, -toY, h - toX + toY));
        g2d.draw(new Line2D.Double(-toY, h + toY, toX - toY, h + toY));

        // right bottm. nearly "-|"
        g2d.draw(new Line2D.Double(w + toY, h + toY, w + toY, h - toX + toY));
        g2d.draw(new Line2D.Double(w + toY, h + toY, w - toX + toY, h + toY));
    }

    public String getTitle() {
        return title;
    }

    /**
     * A zero start does not overwrite startYbackup, so the backup keeps the last nonzero start
     * position.
     */
    public void setStartY(int startY) {
        if (startY != 0) {
            this.startYbackup = startY;
        }
        this.startY = startY;
    }

    public int getEndY() {
        return this.endY;
    }
}
