package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.print.tools.AppendStartListener;
import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This dialog includes all the functions about print preview, most of these
 * functions are implemented by calling PreviewPanel.
 */
final class PreviewDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * 系统的日志记录器
	 * 
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PreviewDialog.class, "IVIEW");
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/print/Res");

	private static Pageable bmPageable = null;

	private static final int WIDTH = 800;

	private static final int HEIGHT = 590;

	private static final int BTN_HEIGHT = 21;

	private static final int BTN_WIDTH = 100;

	private static final int MAX_ZOOM_COUNT = 15;

	private static final int MIN_ZOOM_COUNT = 0;

	private static final int PAGEINFOR_MAX_LENGTH = 240;

	private static final int ROW_COUNT = 100;// 每次与Server交互的数据量
	/**
	 * scale step value
	 * 预览的放大或者缩小的尺度
	 */
	private static final double STEP_VALUE = 0.2;
	private static final int MIN_HEIGHT = 120;
	
	/**
	 * parent frame
	 * 父窗口
	 */
	private Window parentFrame = null;

	/**
	 * print preview panel
	 * 预览Panel
	 */
	private PreviewPanel previewPanel = null;

	/**
	 * "current page / total pages" label needed change with page turning
	 * 使用的Label
	 */
	private JLabel pageInfo = new JLabel();

	/**
	 * next page button
	 * 下一页按钮
	 */
	private JButton nextButton = new JButton();

	/**
	 * previous button
	 * 前一页按钮
	 */
	private JButton previousButton = new JButton();

	/**
	 * zoom out button
	 * 缩小按钮
	 */
	private JButton zoomOutButton = new JButton();

	/**
	 * zoom in button
	 * 放大按钮
	 */
	private JButton zoomInButton = new JButton();

	/**
	 * print button
	 * 打印按钮
	 */
	private JButton printButton = new JButton();

	/**
	 * page setup button
	 * 页面设置
	 */
	private JButton pageSetupButton = new JButton();

	/**
	 * close button
	 * 关闭按钮
	 */
	private JButton closeButton = new JButton();

	/**
	 * used by PageSetupActionListener
	 * 提供一个Pageable的接口
	 */
	private transient Pageable pageable = null;

	/**
	 * used for next button's actionlistener
	 * 点击下一页的操作
	 */
	private transient ActionListener nextActionListener = new NextActionListener();

	/**
	 * used for previous button's actionlistener
	 * 点击前一页的操作
	 */
	private transient ActionListener previousActionListener = new PreviousActionListener();

	/**
	 * used for print button's actionlistener
	 * 点击打印的操作
	 */
	private transient ActionListener printActionListener = new PrintActionListener();

	/**
	 * <p>
	 * 关于页面布局的操作
	 * </p>
	 * used for page setup actionlistener
	 */
	private transient ActionListener pageSetupActionListener = new PageSetupActionListener();

	/**
	 * <p>
	 * 点击缩小按钮的操作
	 * </p>
	 * used for zoom out button's actionlistener
	 */
	private transient ActionListener zoomOutActionListener = new ZoomOutActionListener();

	/**
	 * <p>
	 * 点击放大按钮的操作
	 * </p>
	 * used for zoom in button's actionlistener
	 */
	private transient ActionListener zoomInActionListener = new ZoomInActionListener();

	/**
	 * <p>
	 * 关闭对话框的操作
	 * </p>
	 * used for close button's actionlistener
	 */
	private transient ActionListener closeActionListener = new CloseActionListener();

	/**
	 * window listener
	 */
	private transient WindowListener windowListener = new PrintPreviewWindowListener();

	private PrintRequestAttributeSet printRequestAttributeSet = null;

	/**
	 * BorderLayout panel for print preview page, holding the preview, the
	 * buttons and the page info.
	 */
	private PrintPreviewPanel printPreviewPanel = new PrintPreviewPanel();

	private int zoomCount = 2;

	private boolean isRun = false;

	/**
	 * PreViewDataSource of the preview format calculator
	 */
	private transient PreViewDataSource dataSource = null;

	private transient FormatCalculator formatCalculator = null;

	/**
	 * constructor
	 * 
	 * @param parentFrame
	 *            the parent frame of this dialog.
	 * @param pageable
	 *            pageable object that produced by the PageableTool
	 * @param printRequestAttributeSet
	 *            PrintRequestAttributeSet
	 */
	PreviewDialog(final JFrame parentFrame, final Pageable pageable, final PrintRequestAttributeSet printRequestAttributeSet) {
		super(parentFrame, PreviewDialog.res.getString("Print_Preview"), true);
		this.printRequestAttributeSet = printRequestAttributeSet;
		this.parentFrame = parentFrame;
		this.pageable = pageable;
		// Also stored statically; getPageableAfterPageSetup reads its page count as the default
		// for non-PrintableTool printables.
		PreviewDialog.bmPageable = pageable;
		init();
	}

	/**
	 * constructor
	 * 
	 * @param parentFrame
	 *            JDialog the parent frame of this dialog.
	 * @param pageable
	 *            pageable object that produced by the PageableTool
	 * @param printRequestAttributeSet
	 *            PrintRequestAttributeSet
	 */
	PreviewDialog(final JDialog parentFrame, final Pageable pageable, final PrintRequestAttributeSet printRequestAttributeSet) {
		super(parentFrame, PreviewDialog.res.getString("Print_Preview"), true);
		this.printRequestAttributeSet = printRequestAttributeSet;
		this.parentFrame = parentFrame;
		this.pageable = pageable;
		PreviewDialog.bmPageable = pageable;
		init();
	}

	/**
	 * initialize this class, called from the constructors
	 */
	private void init() {
		// Must run before the control panel is built, since getControlPanel reads formatCalculator
		// to disable buttons on a header error.
		initDataSource();
		addWindowListener(windowListener);
		printPreviewPanel.setLayout(new BorderLayout());

		previewPanel = new PreviewPanel(pageable);
		previewPanel.setName("PreviewDialog_previewPanel");
		printPreviewPanel.add(previewPanel.getScrollPane(), BorderLayout.CENTER);

		printPreviewPanel.add(getControlPanel(), BorderLayout.NORTH);
		printPreviewPanel.add(getPageInfoPanel(), BorderLayout.SOUTH);
		printPreviewPanel.setCloseButton(closeButton);

		// Caps the dialog at 800x590, reduced to the screen width and to the screen height minus
		// 200 on small screens.
		setSize(PreviewDialog.getPreferedDimension(PreviewDialog.WIDTH, PreviewDialog.HEIGHT));

		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		container.add(printPreviewPanel, BorderLayout.CENTER);
		setResizable(true);
		ScreenToolKit.centerLocateToScreen(this);
		addComponentListener(new ComponentAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
			 */
			@Override
			public void componentResized(final ComponentEvent e) {
				// Keeps the dialog at least WIDTH wide and MIN_HEIGHT high; setSize from inside
				// the resize callback fires another resize that then passes the checks.
				if (PreviewDialog.this.getSize().width < PreviewDialog.WIDTH) {
					PreviewDialog.this.setSize(PreviewDialog.WIDTH, PreviewDialog.this.getHeight());
				}
				if (PreviewDialog.this.getSize().height < PreviewDialog.MIN_HEIGHT) {
					PreviewDialog.this.setSize(PreviewDialog.this.getWidth(), PreviewDialog.MIN_HEIGHT);
				}
			}
		});
		// A MultiTablePrintImpl appends its data in chunks, so the next button is refreshed each
		// time a chunk can start; the update is posted to the Swing event thread because the
		// callback may come from another thread.
		Printable mtp = pageable.getPrintable(0);
		if (mtp instanceof MultiTablePrintImpl) {
			((MultiTablePrintImpl) mtp).addAppendStartListener(new NextButtonUpdateListener());
		}
	}

	/**
	 * 取得预览对话框的大小
	 * 
	 * @param dlgWidth
	 * @param dlgHeight
	 * @return the dimension of dialog.
	 */
	private static Dimension getPreferedDimension(final int dlgWidth, final int dlgHeight) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int width = screenSize.width;
		// Leaves 200 pixels of vertical screen space free.
		int height = screenSize.height - 200;

		if (dlgWidth < width) {
			width = dlgWidth;
		}

		if (dlgHeight < height) {
			height = dlgHeight;
		}

		return new Dimension(width, height);
	}

	/**
	 * get the pageable
	 * 
	 * @return pageable object that produced by the PageableTool
	 */
	public Pageable getPageable() {
		return pageable;
	}

	/**
	 * 
	 * <p>
	 * Init the PreViewDataSource used by TablePrintImpl.
	 * </p>
	 * 
	 */
	private void initDataSource() {
		// 如果现在传进来的pageable对象是TablePrint的
		if (pageable.getPrintable(0) instanceof TablePrintImpl) {
			// Only a TablePrintImpl whose calculator is a PreViewFormatCalculator gets a
			// dataSource; every other pageable pages through PreviewPanel alone, and dataSource !=
			// null later selects that path.
			formatCalculator = ((TablePrintImpl) pageable.getPrintable(0)).getFormatCalculator();
			// 判断FormatCalculator是否是PreViewFormatCalculator使用的，而非TablePrintImpl中的FormatCalculator
			if (formatCalculator instanceof PreViewFormatCalculator) {
				dataSource = ((PreViewFormatCalculator) formatCalculator).getPreViewDataSource();
				// Loads the first chunk; if loading fails, paging is disabled altogether.
				if (!computeNextData(-1, (PreViewFormatCalculator) formatCalculator)) {
					nextButton.setEnabled(false);
					previousButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * get print preview panel
	 * 
	 * @return print preview panel
	 */
	public JPanel getPrintPreviewPanel() {
		return printPreviewPanel;
	}

	/**
	 * get preview panel
	 * 
	 * @return preview panel
	 */
	public JPanel getPreviewPanel() {
		return previewPanel;
	}

	/**
	 * get control panel box, there are some buttons on it.
	 * 
	 * @return control panel
	 */
	public final JPanel getControlPanel() {
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		controlPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel temp = new JPanel();
		temp.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		String tmp = PreviewDialog.res.getString("previous");
		previousButton.setText(tmp);
		previousButton.setName("PreviewDialog_previousButton");
		previousButton.addActionListener(previousActionListener);
		previousButton.setMnemonic('P');

		temp.add(previousButton);

		tmp = PreviewDialog.res.getString("next");
		nextButton.setText(tmp);
		nextButton.setName("PreviewDialog_nextButton");
		nextButton.addActionListener(nextActionListener);
		nextButton.setMnemonic('N');

		temp.add(nextButton);

		zoomInButton.setText(PreviewDialog.res.getString("ZoomIn"));
		zoomInButton.addActionListener(zoomInActionListener);
		zoomInButton.setMnemonic('I');
		zoomInButton.setName("PreviewDialog_zoomInButton");
		temp.add(zoomInButton);

		zoomOutButton.setText(PreviewDialog.res.getString("ZoomOut"));
		zoomOutButton.setMargin(new Insets(zoomOutButton.getMargin().top, 2, zoomOutButton.getMargin().bottom, 2));
		zoomOutButton.addActionListener(zoomOutActionListener);
		zoomOutButton.setMnemonic('O');
		zoomOutButton.setName("PreviewDialog_zoomOutButton");
		temp.add(zoomOutButton);

		tmp = PreviewDialog.res.getString("print");
		printButton.setText(tmp);
		printButton.setName("PreviewDialog_printButton");
		printButton.addActionListener(printActionListener);
		printButton.setMnemonic('R');
		temp.add(printButton);

		pageSetupButton.setText(PreviewDialog.res.getString("PageSetup"));
		pageSetupButton.setName("PreviewDialog_pageSetupButton");
		pageSetupButton.addActionListener(pageSetupActionListener);
		pageSetupButton.setMnemonic('S');

		temp.add(pageSetupButton);

		tmp = PreviewDialog.res.getString("close");
		closeButton.setText(tmp);
		closeButton.setName("PreviewDialog_closeButton");
		closeButton.addActionListener(closeActionListener);

		ScreenToolKit.setDefaultButtons(null, closeButton);

		temp.add(closeButton);

		Dimension buttonSize = new Dimension(PreviewDialog.BTN_WIDTH, PreviewDialog.BTN_HEIGHT);

		nextButton.setPreferredSize(buttonSize);
		previousButton.setPreferredSize(buttonSize);
		printButton.setPreferredSize(buttonSize);
		pageSetupButton.setPreferredSize(buttonSize);
		zoomOutButton.setPreferredSize(buttonSize);
		zoomInButton.setPreferredSize(buttonSize);
		closeButton.setPreferredSize(buttonSize);
		Insets defaultInsets = pageSetupButton.getInsets();

		// Narrows the horizontal margins of the page-setup button by 12 pixels, never below 0, so
		// its text fits the fixed 100-pixel width.
		pageSetupButton.setMargin(new Insets(defaultInsets.top, Math.max(0, defaultInsets.left
				- 12), defaultInsets.bottom, Math.max(0, defaultInsets.right
				- 12)));

		if (!previewPanel.hasNext()) {
			nextButton.setEnabled(false);
		}

		if (!previewPanel.hasPrevious()) {
			previousButton.setEnabled(false);
		}
		previewPanel.setFocusable(true);

		// 表头出错时，禁用翻页和打印
		Printable mtp = pageable.getPrintable(0);
		// A header error in either the single-table calculator or a multi-table printable disables
		// paging and printing.
		if ((null != formatCalculator && formatCalculator.getHeaderError())
				|| (mtp instanceof MultiTablePrintImpl && ((MultiTablePrintImpl) mtp).getHeaderError())) {
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
			printButton.setEnabled(false);
		}

		controlPanel.add(temp, BorderLayout.WEST);
		return controlPanel;
	}

	/**
	 * get page info panel
	 * 
	 * @return panel
	 */
	private JPanel getPageInfoPanel() {
		JPanel pageInfoPanel = new JPanel();
		pageInfoPanel.setLayout(new BorderLayout());
		pageInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		String text = getLabelText();

		pageInfo.setText(text);
		pageInfo.setName("PreviewDialog_pageInfo");
		pageInfo.setForeground(Color.black);
		pageInfoPanel.add(pageInfo, BorderLayout.WEST);

		return pageInfoPanel;
	}

	/**
	 * close the dialog
	 */
	final void closeWindow() {
		// Listeners are detached and nulled so the disposed dialog holds no references through its
		// buttons.
		nextButton.removeActionListener(nextActionListener);
		previousButton.removeActionListener(previousActionListener);
		printButton.removeActionListener(printActionListener);
		pageSetupButton.removeActionListener(pageSetupActionListener);
		closeButton.removeActionListener(closeActionListener);
		KeyStroke tmp = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		closeButton.unregisterKeyboardAction(tmp);
		removeWindowListener(windowListener);
		nextActionListener = null;
		previousActionListener = null;
		printActionListener = null;
		closeActionListener = null;
		windowListener = null;
		setVisible(false);
		dispose();
	}

	/**
	 * 得到要显示的一些信息： 格式如下： current page / total pages
	 * 
	 * @return string 本页和总的页数
	 */
	private String getLabelText() {
		// Only a plain pageable knows its total page count; data-source and multi-table previews
		// load data lazily, so they show just the current page.
		if ((dataSource == null) && !(pageable.getPrintable(0) instanceof MultiTablePrintImpl)) {
			String pagesInfor = (MessageFormat.format("  " + PreviewDialog.res.getString("PagesInfor"),
					String.valueOf(pageable.getNumberOfPages()), String.valueOf(previewPanel.getCurrentPage() + 1)));
			int length = 0;
			FontMetrics metrics = pageInfo.getFontMetrics(pageInfo.getFont());
			int fontSize = pagesInfor.length();

			// Truncates the label once the summed character widths reach PAGEINFOR_MAX_LENGTH
			// pixels, with the full text kept as the tooltip.
			for (int i = 0; i < fontSize; i++) {
				length += metrics.charWidth(pagesInfor.charAt(i));
				if (length >= PreviewDialog.PAGEINFOR_MAX_LENGTH) {
					pageInfo.setToolTipText(pagesInfor);
					return (pagesInfor.substring(0, i - 1) + "...");
				}
			}
			return pagesInfor;
		} else {
			return (("  " + PreviewDialog.res.getString("curPage")) + String.valueOf(previewPanel.getCurrentPage() + 1));
		}
	}

	/**
	 * this class is a listenr, will update next page button's selection state
	 * anytime when a chunk data is appended.
	 *
	 */
	private class NextButtonUpdateListener implements AppendStartListener {

		public void canStartAppend() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Printable printable = pageable.getPrintable(0);
					if (printable instanceof MultiTablePrintImpl) {
						if (((MultiTablePrintImpl) printable).hasNextPage()) {
							nextButton.setEnabled(true);
						} else {
							nextButton.setEnabled(false);
						}
					}
				}
			});
		}

	}

	/**
	 * This class is an listener, used for action of next button. here next page
	 * means the next logical page but not screen page. that is to say the next
	 * log page's content may be in the next several page.
	 */
	private class NextActionListener implements ActionListener {

		/**
		 * when the next button is performed
		 * 
		 * @param event
		 *            ActionEvent
		 */
		public void actionPerformed(final ActionEvent event) {
			// 如果该对象是TablePrint类型时
			if (dataSource != null) {
				nextPage();
			} else {
				previewPanel.flipPage(1);
				if (!previewPanel.hasNext()) {
					nextButton.setEnabled(false);
				}
				previousButton.setEnabled(true);
				String text = getLabelText();
				pageInfo.setText(text);
			}
		}

	}

	/**
	 * 
	 * <p>
	 * 预览时，设置nextButton，previousButton的可用与否
	 * </p>
	 */
	private void nextPage() {
		// Maps the screen page to the logical page key used in tablePageHashMap; horizontal slices
		// of one logical page share a key.
		int displayPageIndex = formatCalculator.getPageHashMapIndex(previewPanel.getCurrentPage());
		HashMap tablePageHashMap = formatCalculator.getTablePageHashMap();
		// 把下页需要的数据取到
		if (!(computeNextData(displayPageIndex, (PreViewFormatCalculator) formatCalculator))) {
			nextButton.setEnabled(false);
			return;
		}

		int onlySummaryPageCount = formatCalculator.getOnlySummaryPageCount();
		// Counts only pages after the summary-only ones; when the current page is the last
		// horizontal slice of a logical page and the next logical page is not mapped, stays put
		// and disables next instead of flipping.
		if (((previewPanel.getCurrentPage() + 1 - onlySummaryPageCount) % formatCalculator.pageCountHTable.size() == 0)
				&& !tablePageHashMap.containsKey(displayPageIndex + 1)) {
			nextButton.setEnabled(false);
		} else {
			previewPanel.flipPage(1);
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
			if (!previewPanel.hasNext()) {
				nextButton.setEnabled(false);
			}
			if (!previewPanel.hasPrevious()) {
				previousButton.setEnabled(false);
			}
			String text = getLabelText();
			pageInfo.setText(text);
		}
	}

	/**
	 * <p>
	 * 取得下一页预览需要的数据并交给calculator
	 * </p>
	 * 
	 * @param displayPageIndex
	 *            当前预览页，排除了由摘要打印过的pageCount
	 * @param calculator
	 *            PreViewFormatCalculator
	 * @return false if the data could not be loaded
	 */
	private boolean computeNextData(final int displayPageIndex, final PreViewFormatCalculator calculator) {
		PreViewDataInfo dataInfo = null;
		HashMap tablePageHashMap = calculator.getTablePageHashMap();
		boolean inLoops = true;
		
		try {
			try {
				// Loads rows in chunks of at most ROW_COUNT until the page after the next one
				// (displayPageIndex + 2) is mapped, all rows are loaded, or a server break or
				// header error stops the loop; the initial call passes -1, so it fills until page
				// 1 is known.
				while (!(tablePageHashMap.containsKey(displayPageIndex + 2))
						&& (calculator.getEndRow() + 1) < calculator.getRowCount() && (inLoops == true)) {

					dataInfo = new PreViewDataInfo();

					// Clips the last chunk to what remains: with 250 rows and endRow 199, 199 + 1
					// + 100 > 250, so only 250 - 199 - 1 = 50 rows are requested.
					int actualRowCount_ = (calculator.getEndRow() + 1 + PreviewDialog.ROW_COUNT) > calculator.getRowCount()// 这个计算出来的是数据库中Table是否还有很多数据剩余
							? (calculator.getRowCount() - calculator.getEndRow() - 1)
							: PreviewDialog.ROW_COUNT;

					Collection previewData = new LinkedList();
					try{
						// On a server break previewData stays an empty list, yet the row range
						// below is still recorded and endRow still advances, and the loop ends
						// after this pass.
						previewData = dataSource.getPreviewPageData(calculator.getEndRow() + 1, actualRowCount_);
					}catch(com.beldatra.iview.templates.print.PreViewDataSource.ServerBreak sb){
						// the server connection broke: stop loading further data
						inLoops = false;
					}
					// 下面设置的值是指：本DataInfo所获得的数据是属于哪些行的
					dataInfo.setSRowOfTable(calculator.getEndRow() + 1);// 设置起始行号
					dataInfo.setERowOfTable(calculator.getEndRow() + actualRowCount_);

					calculator.setPreViewDataInfo(dataInfo);

					// endRow is the last loaded row index, so the next chunk starts at endRow + 1;
					// it must advance before the next loop test or the same rows would be fetched
					// again.
					calculator.setEndRow(calculator.getEndRow() + actualRowCount_);// 更新EndRow到最新的结尾
					if (previewData != null) {
						calculator.addPreviewData(previewData, displayPageIndex + 1, true);
					}
					if(calculator.getHeaderError()){
						inLoops = false;
					}
				}
			} catch (final IndexOutOfBoundsException indexOutOfBoudsException) {
				LOGGER.trace("Print -- Excption in calculateRowHeight of preview caluculate. The DB's collection is break, throw this exception when analyse the data");
				return false;
			} catch (final Exception e) {
				throw new ImapClientException(e);
			}
		} catch (final ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return false;
		}
		
		// 首次计算没有任何数据时，禁用所有按钮
		if (displayPageIndex == -1 && calculator.getBufRowCount() == 0 && !calculator.getHeaderError()) {
			enableButtons(false);
		}
		return true;
	}

	private void enableButtons(final boolean enable) {
		nextButton.setEnabled(enable);
		previousButton.setEnabled(enable);
		zoomOutButton.setEnabled(enable);
		zoomInButton.setEnabled(enable);
		printButton.setEnabled(enable);
		pageSetupButton.setEnabled(enable);
	}

	/**
	 * This class is an listener, used for action of previous button. here
	 * previou page means the previous logical page but not screen page. that is
	 * to say the previous log page's content may be in the previous several
	 * page.
	 */
	private class PreviousActionListener implements ActionListener {

		/**
		 * when the previous button is performed
		 * 
		 * @param e
		 *            ActionEvent
		 */
		public void actionPerformed(final ActionEvent e) {
			if (dataSource != null) {
				previousPage();
			} else {
				previewPanel.flipPage(-1);
				if (!previewPanel.hasPrevious()) {
					previousButton.setEnabled(false);
				}
				nextButton.setEnabled(true);
				String text = getLabelText();
				pageInfo.setText(text);
			}
		}
	}

	/**
	 * <p>
	 * 用户点击向PageUp.
	 * </p>
	 */
	private void previousPage() {
		int displayPageIndex = formatCalculator.getPageHashMapIndex(previewPanel.getCurrentPage());
		HashMap tablePageHashMap = formatCalculator.getTablePageHashMap();
		// 把上页需要的数据取到
		if (!computePreviousData(displayPageIndex, (PreViewFormatCalculator) formatCalculator)) {
			previousButton.setEnabled(false);
			return;
		}
		// At the first slice of a logical page with no mapped previous page, nothing is flipped.
		if ((previewPanel.getCurrentPage() % formatCalculator.pageCountHTable.size() == 0)
					&& !tablePageHashMap.containsKey(displayPageIndex - 1)) {
			nextButton.setEnabled(false);
				
		} else {

			// When the buffered data was updated and the user backs onto the first logical page,
			// the calculator is cleared and reloaded from the start, the view jumps to page 0, and
			// the user is told; update is reset so this happens only once.
			if (((PreViewFormatCalculator) formatCalculator).update
					&& (displayPageIndex == 1 || displayPageIndex == ((PreViewFormatCalculator) formatCalculator)
							.getStartPage() + 1)
					&& previewPanel.getCurrentPage() % formatCalculator.pageCountHTable.size() == 0) {
				((PreViewFormatCalculator) formatCalculator).clear();
				if (!computeNextData(-1, (PreViewFormatCalculator) formatCalculator)) {
					nextButton.setEnabled(false);
					return;
				}

				((PreViewFormatCalculator) formatCalculator).update = false;// 说明该过程在此段代码只执行一遍，而不许两遍。
				// Flipping by minus the current page lands on page 0 whatever the current page is.
				previewPanel.flipPage(-previewPanel.getCurrentPage());// 回到第一页
				repaint();
				String text = getLabelText();
				pageInfo.setText(text);

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						OptionPane.showMessageDialog(PrintSupportor.getParentFrame(), res
								.getString("updatePreview"));
					}
				});
				
			} else {
				previewPanel.flipPage(-1);
				String text = getLabelText();
				pageInfo.setText(text);
			}
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
			if (!previewPanel.hasNext()) {
				nextButton.setEnabled(false);
			}
			if (!previewPanel.hasPrevious()) {
				previousButton.setEnabled(false);
			}
		}

	}

	/**
	 * <p>
	 * 预览时，取得上一页需要的数据
	 * </p>
	 * 
	 * @param displayPageIndex
	 *            int 当前预览页
	 * @param calculator
	 *            PreViewFormatCalculator
	 * @return false if the data could not be loaded
	 */
	private boolean computePreviousData(final int displayPageIndex, final PreViewFormatCalculator calculator) {
		PreViewDataInfo dataInfo = null;
		HashMap tablePageHashMap = calculator.getTablePageHashMap();

		try {
			try {
				// Mirrors computeNextData backwards: loads chunks ending just before startRow
				// until page displayPageIndex - 2 is mapped or row 0 is reached.
				while (!(tablePageHashMap.containsKey(displayPageIndex - 2)) && (calculator.getStartRow() > 0)) {
					dataInfo = new PreViewDataInfo();

					// 这个计算出来的是数据库中Table是否还有很多数据剩余
					int actualRowCount_ = (calculator.getStartRow() - PreviewDialog.ROW_COUNT) < 0 ? (calculator
							.getStartRow())
							: PreviewDialog.ROW_COUNT;

					// startRow is moved first, so the row range and the fetch below both begin at
					// the new start; dataInfo covers startRow to startRow + count - 1 inclusive.
					calculator.setStartRow(calculator.getStartRow() - actualRowCount_);// 更新StartRow到最新的起始行

					dataInfo.setSRowOfTable(calculator.getStartRow());// 设置起始编号
					dataInfo.setERowOfTable(calculator.getStartRow() + actualRowCount_ - 1);

					calculator.setPreViewDataInfo(dataInfo);

					Collection previousData = dataSource.getPreviewPageData(calculator.getStartRow(), actualRowCount_);

					if (previousData != null) {
						calculator.addPreviewData(previousData, displayPageIndex - 1, false);
					}
				}
				return true;
			} catch (final Exception e) {
				throw new ImapClientException(e);
			}
		} catch (final ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * This class is an listener for action of zoom out button, used to zoom out
	 * preview page.
	 */
	private class ZoomOutActionListener implements ActionListener {

		/**
		 * when the zoom out button is performed
		 * 
		 * @param e
		 *            Action Event
		 */
		public void actionPerformed(final ActionEvent e) {
			previewPanel.setScale(previewPanel.getScale() - PreviewDialog.STEP_VALUE);
			// zoomCount starts at 2, so zoom out stops after two steps of 0.2 and zoom in after
			// thirteen.
			zoomCount--;
			// too small
			if (zoomCount <= PreviewDialog.MIN_ZOOM_COUNT) {
				zoomOutButton.setEnabled(false);
			}
			zoomInButton.setEnabled(true);
			previewPanel.repaint();
		}
	}

	/**
	 * This class is an listener for action of zoom in button, used to zoom in
	 * preview page.
	 */
	private class ZoomInActionListener implements ActionListener {

		/**
		 * when the zoom in button is performed
		 * 
		 * @param e
		 *            ActionEvent
		 */
		public void actionPerformed(final ActionEvent e) {
			previewPanel.setScale(previewPanel.getScale() + PreviewDialog.STEP_VALUE);
			zoomCount++;
			// too big. the max zoom count is MAX_ZOOM_COUNT
			if (zoomCount >= PreviewDialog.MAX_ZOOM_COUNT) {
				zoomInButton.setEnabled(false);
			}
			zoomOutButton.setEnabled(true);
			previewPanel.repaint();

		}
	}

	/**
	 * <p>
	 * 类功能描述（Description）： 打印预览中点击打印按钮的操作
	 * </p>
	 * This class is an listener for action of print button.
	 */
	private class PrintActionListener implements ActionListener {

		/**
		 * when the print button is performed
		 * 
		 * @param e
		 *            ActionEvent
		 */
		public void actionPerformed(final ActionEvent e) {
			// PrintSupportor.parentFrame is saved before printing and restored after, since
			// printing may replace it.
			JDialog parentBackup = PrintSupportor.parentFrame;
			// 先判断预览是否由PreViewDataSource提供数据
			if (dataSource != null) {
				dataSource.print();
				PrintSupportor.parentFrame = parentBackup;
			} else {// 否则，就用原来的方法
				// isRun blocks a second print while one is running; finally clears it even if
				// printing fails.
				if (isRun) {
					return;
				}
				isRun = true;
				try {
					try {
						PageableTool pageableTool = new PageableTool();
						Printable printable = pageable.getPrintable(0);
						PageFormat pageformat = pageable.getPageFormat(0);
						append(pageableTool, printable, pageformat, pageable.getNumberOfPages());

						PrintSupportor.print(PreviewDialog.this, pageableTool, printRequestAttributeSet);

						PrintSupportor.parentFrame = parentBackup;
					} catch (final Exception exc) {
						throw new ImapClientException(exc);
					}
				} catch (final ImapClientException ex) {
					LOGGER.error(ex.getMessage(), ex);
					return;
				} finally {
					isRun = false;
				}
			}
		}

		/**
		 * <p>
		 * 把打印体加入到Pageable，PrintableTool会先被克隆
		 * </p>
		 * 
		 * @param pageableTool
		 *            PageableTool
		 * @param printable
		 *            Printable
		 * @param pageformat
		 *            PageFormat
		 * @param sumPageCount
		 *            int
		 */
		private void append(PageableTool pageableTool, Printable printable, PageFormat pageformat, int sumPageCount) {
			// pageableTool添加的是printable打印体和pageformat设置以及该打印体的页数
			if (printable instanceof PrintableTool) {
				PrintableTool printableTool = (PrintableTool) printable;
				// Prints from a clone so the print run does not change the state of the printable
				// shown in the preview.
				PrintableTool sectable = (PrintableTool) printableTool.clone();

				pageableTool.append(sectable, pageformat, sumPageCount);
			}
			else {
				pageableTool.append(printable, pageformat, sumPageCount);
			}
		}
	}

	/**
	 * <p>
	 * 类功能描述（Description）： 页面设置按钮的激活的监听器。
	 * </p>
	 * This class is an listener for action of pageSetup button.
	 */
	private class PageSetupActionListener implements ActionListener {

		/**
		 * when the page setup button is performed
		 * 
		 * @param e
		 *            The ActionEvent
		 */
		public void actionPerformed(final ActionEvent e) {
			// Lazily takes the shared attribute set the first time page setup is used.
			if (null == printRequestAttributeSet) {
				printRequestAttributeSet = PrintSupportor.getPrintRequestAttributeSet();
			}
			PageFormat pageFormat = PrintSupportor.setupPage(printRequestAttributeSet);
			// Cancel, or a null page format, leaves the preview unchanged.
			if (PrintSupportor.isCancelPressedOnPageSetup() || null == pageFormat) {
				return;
			}
			Pageable tmpPageable = getPageableAfterPageSetup(pageFormat);
			
			resetPreview(tmpPageable);

		}

		/**
		 * <p>
		 * 在页面设置之后执行的方法，用在点击了确定后更新后的页面设置，是页面生效。
		 * </p>
		 * 
		 * @param pageFormat
		 *            PageFormat 更改后的页面设置
		 * @return Pageable
		 */
		private Pageable getPageableAfterPageSetup(final PageFormat pageFormat) {
			Printable printable = pageable.getPrintable(0);
			PageableTool pageableTool = new PageableTool();
			int numberOfPages = bmPageable.getNumberOfPages();
			if (printable instanceof PrintableTool) {
				if (printable instanceof TablePrintImpl) {//对于TABLE的printTool
					FormatCalculator formatCalculatorTmp = ((TablePrintImpl) printable).getFormatCalculator();
					((TablePrintImpl) printable).reset();
					if (formatCalculatorTmp instanceof PreViewFormatCalculator) {
						((PreViewFormatCalculator) formatCalculatorTmp).clear();
					}
					formatCalculatorTmp.setPageFormatWithCompute(pageFormat);
					if (formatCalculatorTmp.getHeaderError()
							&& !(formatCalculatorTmp instanceof PreViewFormatCalculator)) {// 只针对单表打印
						nextButton.setEnabled(false);
					}
				} else if (printable instanceof MultiTablePrintImpl) {
					
					MultiTablePrintImpl mtpi = (MultiTablePrintImpl) printable;					
					mtpi.reset(pageFormat, true);
														
				}
				PrintableTool printTool = (PrintableTool) printable;
				// The page count is taken after the reset, so it reflects the new page format.
				numberOfPages = printTool.getPageCount();
				printable = (PrintableTool) printTool.clone();
			}
			pageableTool.append(printable, PrintSupportor.getPageFormat(), numberOfPages);
			return pageableTool;
		}

		/**
		 * 
		 * <p>
		 * reset preview area.
		 * </p>
		 * 
		 * @param pageable
		 *            Pageable
		 */
		private void resetPreview(final Pageable pageable) {
			((PreviewPanel) getPreviewPanel()).resetPreview(pageable);
			PreviewDialog.this.pageable = pageable;
			// The new pageable replaces the field first so initDataSource reloads data for it.
			initDataSource();
			getPrintPreviewPanel().repaint();
			String text = getLabelText();
			pageInfo.setText(text);
			// Print is re-enabled first and disabled again only on a header error.
			printButton.setEnabled(true);
			// 表头出错时，禁用翻页和打印
			Printable mtp = pageable.getPrintable(0);
			if ((null != formatCalculator && formatCalculator.getHeaderError())
					|| (mtp instanceof MultiTablePrintImpl && ((MultiTablePrintImpl) mtp).getHeaderError())) {
				nextButton.setEnabled(false);
				previousButton.setEnabled(false);
				printButton.setEnabled(false);
				return;
			}
			nextButton.setEnabled(previewPanel.hasNext());
			previousButton.setEnabled(previewPanel.hasPrevious());
		}
	}

	/**
	 * This class is an listener for action of close button, used for close print
	 * preview dialog.
	 */
	private class CloseActionListener implements ActionListener {

		/**
		 * when the close button is performed
		 * 
		 * @param e
		 *            ActionEvent
		 */
		public void actionPerformed(final ActionEvent e) {
			closeWindow();
		}
	}

	/**
	 * <p>
	 * 类功能描述（Description）： 打印预览窗口关闭的监听器。
	 * </p>
	 * This class only listen for close, that is to say, for close button in the
	 * dialog.
	 */
	private class PrintPreviewWindowListener extends WindowAdapter {

		/**
		 * close the window
		 * 
		 * @param e
		 *            WindowEvent
		 */
		public void windowClosing(final WindowEvent e) {
			closeWindow();
		}
	}

}
