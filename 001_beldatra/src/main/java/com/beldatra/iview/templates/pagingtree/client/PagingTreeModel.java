/*
 * Presents a large tree as a Swing table while keeping only one window of rows, the page, in
 * memory. The page list starts at absolute row startRow, and pmi holds the service's total row
 * count and serial number. The tree service is created asynchronously by open(). Methods that need
 * it block in checkInit until open() or close() calls notifyAll, or until a timeout. Scrolling
 * runs scrollTo, then loadPageFrom, then computeStartRowAndPageClip, then justDoLoadPage, then
 * mergePage. Change events from the service carry a new PageMapIndex and are applied only when pmi
 * accepts it. Page, startRow and pmi are guarded by synchronizing on pmi, and table notifications
 * are posted to the event dispatch thread.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.pagingtree.csi.ITreeService;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.templates.utils.UITask;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

 class PagingTreeModel extends AbstractTableModel implements ITreeChangeListener {

    /** default serializable id */
    private static final long									serialVersionUID			= 1L;

    /** logger to trace troubles */
    private static final IviewLoggerProxy						LOGGER						= IviewLoggerProxy
																									.getLogger(
																											PagingTreeModel.class,
																											"IVIEW");

    /**
     * Initial value of both pageSize and extendSize, and the smallest size setPageSize accepts.
     */
    private static final int									DEFAULT_PAGESIZE			= 200;

    /**
     * Receives reload notifications from fireTreeWillReload and fireTreeReloaded. Both methods
     * return early while this list is null.
     */
    protected transient List<ITreeChangeCallBacks>				treeChangeCallBackListeners	= null;

    /**
     * Set by initModel so the service is opened only once. The failure path in open() resets it to
     * false, so initModel can try again.
     */
    boolean														opened						= false;

    /**
     * Number of rows the page is built to hold. mergePage, expandNode and the reload paths all
     * size the page from it.
     */
    private int													pageSize					= DEFAULT_PAGESIZE;

    /**
     * Margin for page loads: half of it is added above and below the visible rows when a new clip
     * is computed, and reloads start half of it above firstShowRow. justDoLoadPage also compares
     * loaded sizes against it.
     */
    private int													extendSize					= DEFAULT_PAGESIZE;

    private transient ITreeServiceFactory						serviceFactory				= null;

    private String												providerName				= null;

    /**
     * Null until open() succeeds, and set back to null after a successful close(). Most service
     * calls check it first or wait for it in checkInit.
     */
    private transient ITreeService								service						= null;

    /**
     * Holds the row count and serial number that match the cached page, and also serves as the
     * lock for page, startRow and pmi. The shown code never reassigns it; it updates it through
     * copy, so every thread keeps locking the same object.
     */
    private transient PageMapIndex								pmi							= new PageMapIndex(0, 0);

    /**
     * Absolute row number of page.get(0). Any absolute row r in the cache sits at page index r -
     * startRow.
     */
    private int													startRow					= 0;

    /**
     * firstShowRow and lastShowRow hold the visible range last passed to
     * computeStartRowAndPageClip. Reloads are centred on firstShowRow, and dataNotEnough checks
     * the page against both values.
     */
    private int													firstShowRow				= 0;

    private int													lastShowRow					= 0;

    /**
     * Set to true whenever treeWidth changes. The tree reads it through isTreeWidthUpdated and
     * clears it through setTreeWidthState.
     */
    private boolean												treeWidthUpdated			= false;

    /**
     * Widest rendered node width, in the units the cell renderer returns. It is applied to the
     * first column only while there is no column model.
     */
    private int													treeWidth					= 0;

    /**
     * Cached rows. Most operations replace this list with a new one; expandNode changes it in
     * place. close() sets it to null.
     */
    private transient List<TreeViewNode>						page						= new ArrayList<TreeViewNode>(10);

    /**
     * While this is null the model works as a single-column tree, and node widths drive the first
     * column's preferred width. Once it is set, getColumnCount follows this model.
     */
    private DefaultTableColumnModel								columnModel					= null;

    private int													intExpandLevel				= 0;

    private PagingTree											tree						= null;

    private Properties											props						= null;

    /**
     * True after service creation fails or after close() starts. It makes getKeys and checkInit
     * throw at once instead of waiting for a service.
     */
    private boolean												createSreviceFailed			= false;

    private transient List<ITreeDeleteCallBacks>				treeDeleteCallBackListeners	= null;

    /**
     * When false, treeNodesRemoved does not select the row above a deleted selection.
     */
    private boolean												isNeedDefaultSelection		= true;

    /**
     * With initPage false, nothing is loaded until initModel is called. Methods that go through
     * checkInit will then wait for the service.
     */
    PagingTreeModel(PagingTree tree, ITreeServiceFactory factory, String provider, int expandLevel, boolean initPage,
            Properties props) {
        this.tree = tree;
        this.serviceFactory = factory;
        this.providerName = provider;
        this.intExpandLevel = expandLevel;
        this.props = props;
        if (initPage) {
            initModel();
        }
    }

    /**
     * Synchronized so that concurrent callers schedule open() only once. open() itself is queued
     * on the event dispatch thread.
     */
    synchronized void initModel() {
        if (opened) {
            return;
        }
        opened = true;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                open();
            }
        });
    }

    /**
     * Creates the service through the factory and then loads the first page starting at startRow,
     * which is 0 for a fresh model.
     */
    private void open() {

        new UITask<Object>() {

            public Object call() throws Exception {
                try {
                    LOGGER.debug("Going to create tree service : " + providerName + " Tree is :" + tree.hashCode());
                    service = serviceFactory.createTreeService(providerName, intExpandLevel, PagingTreeModel.this,
                            props);
                } catch (Exception exception) {
                    // The flags are set before notifyAll so that threads waiting in checkInit wake
                    // up, see the failure and throw. Without the notify they would wait for the
                    // full timeout.
                    createSreviceFailed = true;
                    opened = false;
                    LOGGER.debug("Creation of tree service failed:" + service + " Tree is :" + tree.hashCode(),
                            exception);
                    // notifyAll requires holding the model's monitor, which is the same object
                    // checkInit waits on.
                    synchronized (PagingTreeModel.this) {
                        PagingTreeModel.this.notifyAll();
                    }
                    tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, exception);
                    // The exception is rethrown after it has been reported, so the UITask ends
                    // without running the page load below.
                    throw exception;
                }

                // The first load replaces page, startRow and pmi, so it runs under the pmi lock.
                // freshTable is false because the table is refreshed once on the event dispatch
                // thread below.
                synchronized (pmi) {

                    doReLoadPage(startRow, pageSize, false);
                }
                updateTreeWidthLater();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireTableDataChanged();
                        tree.fireTreeInitialized();
                        tree.getJScrollPane().getViewport().doLayout();
                        // Waiting threads are woken only after the first page and the table update
                        // are in place, so callers leaving checkInit find the page loaded.
                        synchronized (PagingTreeModel.this) {
                            LOGGER.trace("NotifyAll as the service initialized :" + service + " Tree is :"
                                    + tree.hashCode());
                            PagingTreeModel.this.notifyAll();
                        }
                        disposeDialog();
                    }

                });

                return null;
            }
        }.executeSilently();
    }

    /**
     * Returns -1 when there is no service, or when getId fails. A failure is also passed to the
     * tree's exception handler.
     */
    public long getServiceId() {
        try {
            // The inner catch wraps any Throwable in ImapClientException, so the outer catch
            // handles every failure in one place. Most service calls in this class use the same
            // two-level pattern.
            try {
                if (null == service) {
                    return -1L;
                }
                return service.getId();
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            tree.getExceptionHandler().catchException(PagingTreeOperations.GET_ID, ex);
            return -1;
        }
    }

    void setColumnModel(DefaultTableColumnModel columnModel) {
        this.columnModel = columnModel;
    }

    /**
     * Replaces all header columns with one column per name, with zero margin. Calling it with no
     * names leaves an empty column model, so getColumnCount then returns 0 instead of 1.
     */
    public void setColumnNames(String... names) {

        if (null == columnModel) {
            columnModel = new DefaultTableColumnModel();
        }

        else {
            TableColumn column = null;
            // Removes column 0 repeatedly until none are left. The count is read again after each
            // removal, because indexes shift as columns go.
            for (int count = columnModel.getColumnCount(); 0 != count; count = columnModel.getColumnCount()) {
                column = columnModel.getColumn(0);
                columnModel.removeColumn(column);
            }
        }

        columnModel.setColumnMargin(0);
        TableColumn col = null;
        for (String name : names) {
            col = new TableColumn();
            col.setHeaderValue(name);
            columnModel.addColumn(col);
        }
    }

    /**
     * @return the columnModel
     */
    public TableColumnModel getColumnModel() {
        return columnModel;
    }

    public boolean hasColumnModel() {
        return (null != columnModel);
    }

    /**
     * Without a column model the table has a single tree column.
     */
    public int getColumnCount() {
        if (hasColumnModel()) {
            return columnModel.getColumnCount();
        } else {
            return 1;
        }
    }

    /**
     * @return row count in the model.
     */
    public int getRowCount() {
        // This is the total number of rows in the tree, not the page size. Rows outside the page
        // still exist for the table, but getValueAt returns null for them.
        return pmi.getRowCount();
    }

    /**
     * Does nothing before the service exists. Load failures are only logged, so scrolling never
     * throws to the caller.
     */
    void scrollTo(int firstRow, int lastRow) {
        int scrollToLastRow = lastRow;
        if (null == service) {
            return;
        }
        try {
            loadPageFrom(startRow, firstRow, scrollToLastRow);
        } catch (Exception e) {
            ImapClientException imapEx = new ImapClientException(e);
            String exMessage = imapEx.getMessage();
            LOGGER.error(exMessage, imapEx);
        }
    }

    /**
     * compute the page clip according to the given row , startRow and pageSize.
     * 
     * @param currentPageStartRow
     *            current page start row
     * @param firstVisibleRow
     *            first visible row
     * @param lastRow
     *            last visible row, or -1 for the last row of the tree
     * @param needGet
     *            receives the rows to fetch
     * @return true if need to get the page clip from server, false otherwise.
     */
    private boolean computeStartRowAndPageClip(int currentPageStartRow, int firstVisibleRow, int lastRow,
            NeedGet needGet) {
        int lastVisibleRow = lastRow;
        // A last row of -1 means the last row of the tree.
        if (-1 == lastVisibleRow) {
            lastVisibleRow = pmi.getRowCount() - 1;
        }

        // The visible range is recorded before the containment check, so firstShowRow and
        // lastShowRow follow the viewport even when nothing needs to be fetched.
        firstShowRow = firstVisibleRow;
        lastShowRow = lastVisibleRow;

        int newPageFirstRow = 0;
        int newPageLastRow = 0;

        // 0 when the visible rows are all in the current page
        int i = ((firstVisibleRow >= currentPageStartRow) && (lastVisibleRow < (currentPageStartRow + page.size()))) ? 0
                : 1;
        // When no fetch is needed, needGet is not touched.
        if (0 == i) {
            // not need to get any rows
            return false;
        }

        // Example: pageSize 200, extendSize 200, 1000 rows, current page covering rows 0 to 199,
        // visible rows 250 to 270. This line and the next give 150 and 370. Since 150 is not below
        // the current start 0, the new start is 370 - 199 = 171.
        newPageFirstRow = firstVisibleRow - extendSize / 2;
        newPageLastRow = lastVisibleRow + extendSize / 2;

        if (newPageFirstRow < 0) {
            newPageFirstRow = 0;
        }

        if (newPageLastRow >= pmi.getRowCount()) {
            newPageLastRow = pmi.getRowCount() - 1;
        }

        int newPageStartRow = 0;
        // When the window moves up, the page starts at the extended first row. Otherwise the page
        // ends at the extended last row.
        if (newPageFirstRow < currentPageStartRow) {
            newPageStartRow = newPageFirstRow;
        } else {
            newPageStartRow = newPageLastRow - (pageSize - 1);

        }

        if (newPageStartRow < 0) {
            newPageStartRow = 0;
        } else if ((newPageStartRow + pageSize) > pmi.getRowCount()) {
            newPageStartRow = pmi.getRowCount() - pageSize;
            if (newPageStartRow < 0) {
                newPageStartRow = 0;
            }
        }

        int numberOfNodes = 0;
        int firstNode = newPageStartRow;

        int oldStart = currentPageStartRow;

        int newStartRow = newPageStartRow;

        // Moving up, only the rows between the new start and the old start are fetched, as long as
        // the old page reaches far enough down. Example: old start 400 with 200 cached rows,
        // visible rows 350 to 370: the new start is 250, and 150 rows from 250 are fetched.
        if (newStartRow < oldStart) {
            numberOfNodes = oldStart - newStartRow;
            if (newStartRow + numberOfNodes + page.size() >= newPageLastRow) {
                // no retrive nodes
            } else {
                numberOfNodes = newPageLastRow - newStartRow; // from start row to last row
            }
        } else {
            // Moving down by more than one page means nothing cached overlaps, so a full page is
            // fetched from the new start.
            if (newStartRow - oldStart > page.size()) {
                firstNode = newStartRow;
                numberOfNodes = pageSize;
            } else {
                // Otherwise fetching starts right after the old page. In the first example,
                // firstNode is 0 + 200 = 200 and numberOfNodes is 200 - (200 - 171) = 171, so rows
                // 200 to 370 are requested.
                firstNode = oldStart + page.size();
                numberOfNodes = pageSize - (firstNode - newStartRow);
            }
        }

        if (firstNode < 0) {
            firstNode = 0;
        }

        if (numberOfNodes > pageSize) {
            numberOfNodes = pageSize;
        }

        // The fetch is clipped so that it never asks for rows past the tree's row count.
        if (firstNode + numberOfNodes > pmi.getRowCount()) {
            numberOfNodes = pmi.getRowCount() - firstNode;
        }

        // keep the result
        needGet.setGetsize(numberOfNodes);
        // start is where the merged page will begin, and realstart is the first row to fetch. They
        // differ when cached rows fill the gap between them.
        needGet.setRealstart(firstNode);
        needGet.setStart(newStartRow);

        LOGGER.debug("start row:" + newStartRow + " number of rows to fetch:" + numberOfNodes
                + " first row number in fetched rows:" + firstNode);

        return true;
    }

    /**
     * Load the nodes to Paging tree from session and update the tree
     *
     * @param startRow
     *            the start row of the current page
     * @param firstRow
     *            the first visible row index
     * @param scrollToLastRow
     *            the last visible row index
     */
    private void loadPageFrom(final int startRow, int firstRow, int scrollToLastRow) {

        LOGGER.debug("loading the tree data startRow: " + startRow + " firstRow: " + firstRow + " scrollToLastRow: "
                + scrollToLastRow + " tree: " + tree.hashCode());
        new UITask<List<TreeViewNode>>() {
            public List<TreeViewNode> call() throws Exception {
                synchronized (pmi) {
                    List<TreeViewNode> oldPage = null;
                    NeedGet needGet = new NeedGet();
                    if (computeStartRowAndPageClip(startRow, firstRow, scrollToLastRow, needGet)) {
                        int getsize = needGet.getGetsize();
                        int realstart = needGet.getRealstart();
                        int oldStart = PagingTreeModel.this.startRow;
                        int oldEnd = oldStart + page.size();
                        oldPage = PagingTreeModel.this.page;

                        // When fetching continues right after the old page, realstart equals
                        // oldEnd, so the row before it is the last cached row. If that row is an
                        // expanded non-leaf node, the fetch is widened by one row and oldEnd
                        // shrinks by one, so mergePage takes that node from the service instead of
                        // the cache.
                        if ((realstart - 1 > 0) && (realstart - 1 - oldStart >= 0)
                                && (realstart - 1 - oldStart < page.size())) {
                            TreeViewNode node = page.get(realstart - 1 - oldStart);
                            if (!node.isLeaf() && node.isExpanded()) {
                                realstart--;
                                oldEnd--;
                                getsize++;
                                needGet.setRealstart(realstart);
                                LOGGER.debug(" previous node is a non leaf node and  expanded , so start row  :"
                                        + needGet.getStart() + " number of rows to fetch:" + getsize
                                        + " first row number in fetched rows:" + realstart);
                            }
                        }

                        // A null result means either that nothing was fetched (size 0) or that
                        // justDoLoadPage found the index changed and already replaced page,
                        // startRow and pmi itself.
                        List<TreeViewNode> readpage = justDoLoadPage(realstart, getsize, true);
                        if (readpage != null) {
                            // update the cache
                            mergePage(needGet, readpage, oldPage, oldStart, oldEnd);
                        } else {
                            // When the replacement page starts exactly at realstart, the fresh
                            // page is merged with the old page as if it were the fetched rows.
                            if ((realstart == PagingTreeModel.this.startRow) && (getsize != 0)) {
                                LOGGER.trace("Page data inconsistant with DS. Merging overlapping pages NeedGet = ["
                                        + needGet.getStart() + ", " + needGet.getRealstart() + ", "
                                        + needGet.getGetsize() + "] old page start = " + oldStart + " old page end = "
                                        + oldEnd);
                                mergePage(needGet, page, oldPage, oldStart, oldEnd);
                            }
                        }
                    }

                }

                return null;
            }
        }.executeSilently();
    }

    /**
     * merge the old page and new readpage
     * 
     * @param needGet
     * @param readpage
     * @param oldPage
     * @param oldStart
     * @param oldEnd
     */
    protected void mergePage(NeedGet needGet, List<TreeViewNode> readpage, List<TreeViewNode> oldPage, int oldStart,
            int oldEnd) {
        // merge the old page and readpage
        int start = needGet.getStart();
        int pagestart = needGet.getRealstart();
        synchronized (pmi) {
            ArrayList<TreeViewNode> pg = new ArrayList<TreeViewNode>();
            int readStart = pagestart;
            int readEnd = pagestart + readpage.size();
            for (int i = start; i < start + pageSize; i++) {
                if ((i >= oldStart) && (i < oldEnd)) {
                    pg.add(i - start, oldPage.get(i - oldStart));
                } else if ((i >= readStart) && (i < readEnd)) {
                    pg.add(i - start, readpage.get(i - readStart));
                } else {
                    break;
                }
            }
            page = pg;
            this.startRow = start;

            // No table events are fired here. Only the single-column tree is repainted, on the
            // event dispatch thread.
            if (false == hasColumnModel()) {
                if (false == SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            tree.updateUI();
                        }
                    });
                } else {
                    tree.updateUI();
                }
            }
        }
    }

    /**
     * @param row
     *            the collapsed row
     * @param changeCount
     *            the number of rows removed
     */
    protected void collapseNode(int row, int changeCount) {

        ArrayList<TreeViewNode> pg = new ArrayList<TreeViewNode>();
        int newstartRow = startRow;
        int dest = row + 1 - newstartRow;
        int deleteCount = changeCount;
        if ((row + 1) < newstartRow) {
            if ((newstartRow - (row + 1)) > changeCount) {
                newstartRow = newstartRow - changeCount;
                deleteCount = 0;
                dest = 0;
            } else {
                newstartRow = newstartRow - (changeCount - (newstartRow - (row + 1)));
                deleteCount = changeCount - (newstartRow - (row + 1));
                dest = 0;
            }
        }
        // If the first removed row lies beyond the end of the page, the method returns without
        // changing page, startRow or pmi.
        if (dest > page.size()) {
            return;
        }
        pg.addAll(page);
        for (int i = 0; i < deleteCount; i++) {
            // The bound check stops removal at the end of the page when the collapsed subtree runs
            // past it.
            if (dest < pg.size()) {
                pg.remove(dest);
            }
        }
        if (((row - newstartRow) >= 0) && ((row - newstartRow) < pg.size())) {
            TreeViewNode currentNode = pg.get(row - newstartRow);
            currentNode.setExpanded(false);
        }

        startRow = newstartRow;
        pmi.addRowCount(changeCount * -1);

        // Fetch the following nodes if the page is smaller than the page size
        try {
            try {
                // Refills the page up to pageSize from the service. A throwaway PageMapIndex is
                // passed so that the model's pmi keeps the count adjusted above. If the load
                // fails, the shorter page is kept and the failure is reported.
                if (pg.size() < this.pageSize) {
                    pg.addAll(service.loadPage((startRow + pg.size()), (pageSize - pg.size()), new PageMapIndex()));
                }
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
            LOGGER.debug("Exception while quering the nodes which are not in page but included in pmi row count. Exception: "
                    + ex);
        }

        page = pg;

    }

    /**
     * @param insertIndex
     *            the page index to insert the nodes at
     * @param readpage
     *            the child nodes of the expanded node
     */
    protected void expandNode(int insertIndex, List<TreeViewNode> readpage) {

        /**
         * Append the remaining nodes. Need not have to increase the page size. Remove the remaining nodes if page size exceeds the pre-defined value
         */
        page.addAll(insertIndex, readpage);
        if (page.size() > pageSize) {
            List<TreeViewNode> excessPageView = page.subList(this.pageSize, page.size());
            excessPageView.clear();
        }
    }

    /**
     * @param row
     * @param readpage
     */
    protected void insertPage(int row, List<TreeViewNode> readpage) {
        synchronized (pmi) {

            ArrayList<TreeViewNode> pg = new ArrayList<TreeViewNode>();
            int newstartRow = startRow;
            if (row < newstartRow) {
                newstartRow += readpage.size();
                startRow = newstartRow;
                pmi.addRowCount(readpage.size());
                return;
            }
            int dest = row - newstartRow;
            if (dest > page.size()) {
                // not in the current page
                pmi.addRowCount(readpage.size());
                return;
            }

            // copy all old node to the new node
            pg.addAll(page);
            pg.addAll(dest, readpage);

            page = pg;
            pmi.addRowCount(readpage.size());
        }
    }

    /**
     * @param row
     * @param changeCount
     */
    protected void deletePage(int row, int changeCount) {
        synchronized (pmi) {

            ArrayList<TreeViewNode> pg = new ArrayList<TreeViewNode>();
            int newstartRow = startRow;
            int dest = row - newstartRow;
            int deleteCount = changeCount;
            if (row < newstartRow) {

                if ((newstartRow - row) > changeCount) {
                    newstartRow = newstartRow - changeCount;
                    deleteCount = 0;
                    dest = 0;
                } else {
                    newstartRow = newstartRow - (changeCount - (newstartRow - row));
                    deleteCount = changeCount - (newstartRow - row);
                    dest = 0;
                }

            }
            // Removal that begins beyond the page only changes the row count.
            if (dest > page.size()) {
                // not in the current page
                pmi.addRowCount(-1 * changeCount);
                return;
            }

            // copy all old node to the new node
            pg.addAll(page);
            for (int i = 0; i < deleteCount; i++) {
                if (dest < pg.size()) {
                    pg.remove(dest);
                }
            }

            page = pg;
            startRow = newstartRow;
            pmi.addRowCount(-1 * changeCount);
        }
    }

    /**
     *
     * load the nodes from start row to specified size
     *
     * @param start
     *            the first row to load
     */
    private List<TreeViewNode> justDoLoadPage(final int start, final int size, boolean dirtycheck)
            throws ImapClientException {
        try {
            final PageMapIndex newpmi = new PageMapIndex();
            List<TreeViewNode> pg = null;

            if (size == 0) {
                return null;
            }

            try {
                try {
                    pg = service.loadPage(start, size, newpmi);
                } catch (Throwable t) {
                    throw new ImapClientException(t);
                }
            } catch (ImapClientException ex) {
                tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
                pg = new ArrayList<TreeViewNode>(0);
            }

            if (!dirtycheck) {
                return pg;
            }

            // If the page map index is unchanged, the loaded nodes are returned to the caller.
            if (false != pmi.compare(newpmi)) {
                // updateUI is called directly when already on the event dispatch thread, and
                // posted there otherwise. Many methods below follow the same rule.
                if (SwingUtilities.isEventDispatchThread()) {
                    tree.updateUI();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            tree.updateUI();
                        }
                    });

                }
                return pg;
            }

            // If the index changed, the loaded rows are used as the new page when they are more
            // than extendSize rows or the whole tree. Otherwise a full page is reloaded from
            // start. Both cases return null so the caller knows the page was replaced.
            if ((pg.size() > extendSize) || (pg.size() == newpmi.getRowCount())) {
                pmi.copy(newpmi);
                page = pg;
                startRow = start;
                freshTable();
                LOGGER.debug("Start Row is :" + start + pmi + "Page Size is :" + pg.size() + " Tree is :"
                        + tree.hashCode());
            } else {
                int getsize = pageSize;
                // The reload is clipped to the rows that remain. Example: start 950, pageSize 200,
                // 1000 rows gives getsize 50.
                if (getsize + start > newpmi.getRowCount()) {
                    getsize = newpmi.getRowCount() - start;
                }
                doReLoadPage(start, getsize, true);
            }
            return null;
        } catch (Exception excep) {
            throw new ImapClientException(excep);
        }
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int columnIdx) {
        return TreeViewNode.class;
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIdx, int colIndex) {
        // Only the column shown first in the view is editable, whatever the row is.
        if (0 == tree.getJTable().convertColumnIndexToView(colIndex)) {
            return true;
        }
        return false;
    }

    public TreeViewNode getViewNode(int row) {
        // Uses column 0, although getValueAt ignores the column index.
        return (TreeViewNode) getValueAt(row, 0);
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int colIdx) {
        // Rows outside the cached page give null. The table shows those cells empty until a load
        // brings the rows into the page.
        int pageIndex = getPageIndex(rowIndex);
        if (-1 != pageIndex) {
            return page.get(pageIndex);
        }

        return null;
    }

    private int getPageIndex(int row) {
        synchronized (pmi) {
            int pageIndex = row - startRow;
            // The null check covers the time after close(), when page is set to null.
            if ((null != page) && (pageIndex >= 0) && (pageIndex < page.size())) {
                return pageIndex;
            }
            return -1;
        }
    }

    /**
     * Expands or collapses the node at the given row.
     *
     * @param row
     *            the row of the node
     * @return the number of rows added (positive) or removed (negative)
     */
    public int changeExpandState(final int row) {
        int count = 0;
        Integer executeCount = new UITask<Integer>() {

            @Override
            public Integer call() throws Exception {
                // Waits for the service, and throws if it could not be created.
                checkInit("changeExpandState");
                int changeCount = 0;
                synchronized (pmi) {
                    PageMapIndex newpmi = new PageMapIndex();
                    try {
                        try {
                            changeCount = service.changeExpandState(row, newpmi);
                        } catch (Throwable t) {
                            throw new ImapClientException(t);
                        }
                    } catch (ImapClientException ex) {
                        String exMessage = ex.getMessage();
                        LOGGER.error(exMessage, ex);
                        tree.getExceptionHandler().catchException(PagingTreeOperations.CHANGE_EXPAND_STATE, ex);
                    }
                    // Different serial numbers mean the cache no longer matches the service.
                    // Selected keys are saved, the page is reloaded around the first visible row,
                    // and the selection is restored by key. Then 0 is returned, so no row events
                    // are fired.
                    if (pmi.getSerialNumber() != newpmi.getSerialNumber()) {

                        LOGGER.debug("PMI with iview is different from DS hence reloading the page");
                        int[] selectedRows = tree.getSelectedRows();
                        ArrayList<String> selectedNodes = new ArrayList<String>();
                        String[] selectedNodesArray = null;
                        int listSize = 0;

                        for (int selectedRow : selectedRows) {
                            // Only selected rows inside the page can be mapped to keys. Selected
                            // rows outside it are left out of the saved selection.
                            int rowOnPage = (selectedRow - startRow);
                            if ((rowOnPage < page.size()) && rowOnPage >= 0) {
                                selectedNodes.add(page.get(rowOnPage).getKey());
                                listSize++;
                            }
                        }

                        selectedNodesArray = new String[listSize];
                        for (int idx = 0; idx < listSize; idx++) {
                            selectedNodesArray[idx] = selectedNodes.get(idx);
                        }

                        int begin = firstShowRow - extendSize / 2;
                        if (begin < 0) {
                            begin = 0;
                        }
                        doReLoadPage(begin, pageSize, false);
                        tree.setSelectedKeys(false, selectedNodesArray);

                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                fireTableDataChanged();
                                tree.updateUI();
                            }
                        });
                        changeCount = 0;
                    } else if (updateChangeCount(changeCount)) {
                        return changeCount;
                    } else {
                        LOGGER.debug("ChangeExpandState for the Row :" + row + "ChangeCount :" + changeCount
                                + "Page size is :" + page.size() + "Row count is :" + pmi + " Tree is :"
                                + tree.hashCode());
                    }

                }
                return changeCount;
            }

            // Returns true only when an expansion happened above or below the page. The caller
            // returns the same changeCount either way, and the only difference is the debug log.
            private boolean updateChangeCount(final int changeCount) throws ImapClientException {
                if (changeCount > 0) {
                    // expand node
                    pmi.addRowCount(changeCount);
                    // Children inserted above the page push the page down by changeCount rows.
                    if (row < startRow) {
                        startRow = startRow + changeCount;
                        return true;
                    }
                    int indexOfLastnode = startRow + page.size() - 1;
                    if (row > indexOfLastnode) {
                        return true;
                    }
                    List<TreeViewNode> readpage = null;
                    // Fetches only as many children as fit in the page after row. Example:
                    // startRow 100, pageSize 200, row 250, 120 new children: 200 - 151 = 49 rows
                    // are loaded from row 251, inserted at index 151, and then trimmed back to
                    // 200.
                    int maxFetchSize = page.size() > pageSize ? page.size() : pageSize;
                    int maxRemainingFetchCount = maxFetchSize - (row + 1 - startRow);
                    int actualFetchSize = changeCount;
                    if (actualFetchSize > maxRemainingFetchCount) {
                        actualFetchSize = maxRemainingFetchCount;
                    }
                    LOGGER.debug("startRow=" + startRow + " actualFetchSize=" + actualFetchSize);
                    readpage = justDoLoadPage(row + 1, actualFetchSize, false);
                    int insertIndex = row + 1 - startRow;
                    // row is inside the page here, so insertIndex - 1 is the expanded node's own
                    // index.
                    TreeViewNode currentNode = page.get(insertIndex - 1);
                    currentNode.setExpanded(true);
                    if (null != readpage) {
                        expandNode(insertIndex, readpage);

                        updateTreeWidthLater(readpage.toArray(new TreeViewNode[readpage.size()]));
                    }
                } else if (changeCount < 0) {
                    // After rows are removed, dataNotEnough reloads if the shorter page no longer
                    // covers the visible range.
                    collapseNode(row, -1 * changeCount);
                    dataNotEnough(false);

                } else {
                    // no business with data store changed
                    TreeViewNode node = getViewNode(row);
                    if (null != node) {
                        node.setExpanded(!node.isExpanded());
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                tree.getCellRenderer().getTreeNodeWidth(node);
                            }
                        });
                    }
                }
                return false;
            }

        }.executeSilently();
        // A failed task returns null, which is treated as no change.
        if (null != executeCount) {
            count = executeCount.intValue();
        }
        tree.getJTable().getSelectionModel().setValueIsAdjusting(true);
        if (count > 0) {
            // Example: row 10 with count 3 inserts rows 11 to 13. With count -3, rows 11 to 13 are
            // deleted.
            fireTableRowsInserted(row + 1, row + count);
        } else if (count < 0) {
            fireTableRowsDeleted(row + 1, row - count);
        }
        return count;
    }

    /**
     * Returns the keys of the nodes at the given rows from the service
     *
     * @param rows
     *            Row indexes
     * @return Keys of the nodes
     */
    public List<String> getKeys(final int[] rows) {
        // Fails at once when creation has already failed and no service exists, before any task
        // starts. Otherwise the task waits in checkInit. A service failure gives null.
        if ((null == service) && this.createSreviceFailed) {
            throw new ServiceInitializationException("Loading failed! Please contact the Administrator.");
        }

        List<String> toReturn = new UITask<List<String>>() {

            @Override
            public List<String> call() throws Exception {
                checkInit("getKeys");
                try {
                    try {
                        return service.getKeys(rows);
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    tree.getExceptionHandler().catchException(PagingTreeOperations.GET_KEYS, ex);
                }
                return null;
            }

        }.executeSilently();
        return toReturn;

    }

    /**
     * Get the keys of the nodes given their rows.
     *
     * @param rows
     *            the rows to get node keys
     * @return the keys of the nodes, from the current page or else from the service.
     */
    List<String> getRowKeys(final int[] rows) {
        List<String> list = new ArrayList<String>(rows.length);

        boolean dirty = false;

        synchronized (pmi) {
            for (int i = 0; i < rows.length; i++) {
                if ((rows[i] <= startRow) || (rows[i] >= startRow + page.size())) {
                    dirty = true;
                    break;
                }
                list.add(page.get(rows[i] - startRow).getKey());
            }
        }

        if (dirty) {
            list = getKeys(rows);
        }

        return list;
    }

    /**
     * Get the key of the node given its row.
     *
     * @param row
     *            the row to get node key
     * @return the key of the node, or null if the row not in the tree.
     */
    public String getKey(int row) {

        if (row < 0) {
            return null;
        }

        synchronized (pmi) {
            if ((row > startRow) && (row < startRow + page.size())) {
                return page.get(row - startRow).getKey();
            }
        }
        List<String> keys = getKeys(new int[] { row });
        if ((null != keys) && !(keys.isEmpty())) {
            return keys.get(0);
        }
        return null;
    }

    /**
     * Close the current tree service.
     */
    public void close() {
        createSreviceFailed = true;
        synchronized (this) {
            // With no service, waiting threads are only woken and the page is dropped. The checks
            // against null page in getPageIndex and updateTreeWidth cover this state.
            if (null == service) {
                LOGGER.trace("NotifyAll as the service already closed :" + service + " Tree is :" + tree.hashCode());
                notifyAll();
                page = null;
                return;
            }
        }
        // The service is removed from the factory before it is closed. If close then fails, the
        // field keeps its service and the page stays.
        serviceFactory.removeTreeService(service);

        new UITask<Object>() {

            public Object call() throws Exception {
                try {
                    try {
                        service.close();
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    tree.getExceptionHandler().catchException(PagingTreeOperations.CLOSE, ex);
                    return null;
                }
                service = null;
                synchronized (PagingTreeModel.this) {
                    LOGGER.trace("NotifyAll as the service closed :" + service + " Tree is :" + tree.hashCode());
                    PagingTreeModel.this.notifyAll();
                }

                page = null;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        disposeDialog();
                    }
                });

                return null;
            }
        }.executeSilently();
    }

    /**
     * Load the node with the given key.
     *
     * @param key
     *            the key of the node.
     * @return the row of the matched node, or -1 if not found.
     * @throws Exception
     *             to be catched by user
     */
    public int expandToKey(String key) throws Exception {
        boolean[] dataChanged = new boolean[] { false };
        int row = loadByKey(key, dataChanged);
        if (dataChanged[0]) {
            fireTableDataChanged();
        }
        return row;
    }

    /**
     * Looks for the parent in the cached page first by scanning upward for the nearest row one
     * level higher. Example: a level-3 node at row 120 returns the first row above it at level 2.
     * If the scan finds nothing, the service is asked, and a failure gives -1.
     */
    public int getParentRow(final int row) {
        synchronized (pmi) {
            if ((row > startRow) && (row < startRow + page.size())) {
                int upLevel = page.get(row - startRow).getLevel() - 1;
                for (int i = row; i >= startRow; i--) {
                    if (page.get(i - startRow).getLevel() == upLevel) {
                        return i;
                    }
                }
            }
        }

        Integer parentRow = new UITask<Integer>() {

            public Integer call() throws Exception {
                try {
                    try {
                        return service.getParentRow(row);
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    tree.getExceptionHandler().catchException(PagingTreeOperations.GET_ROW, ex);
                    return null;
                }
            }
        }.executeSilently();
        return null == parentRow ? -1 : parentRow.intValue();
    }

    /**
     * The selected key is read before sorting, because sorting moves rows. After the service
     * sorts, the page is reloaded around the first visible row, and the key's new row is found
     * with loadByKey.
     */
    public int doSort(final int selectedRow, final String name, final boolean ascent) {

        Integer row = new UITask<Integer>() {
            public Integer call() throws Exception {

                final String selectedKey = getKey(selectedRow);

                checkInit("doSort");
                synchronized (pmi) {
                    try {
                        try {
                            service.sort(name, ascent);
                        } catch (Throwable t) {
                            throw new ImapClientException(t);
                        }
                    } catch (ImapClientException ex) {
                        tree.getExceptionHandler().catchException(PagingTreeOperations.SORT, ex);
                        return null;
                    }

                    // The reload starts half an extendSize above the first visible row, clamped to
                    // 0. Other reloads that follow the viewport use the same start.
                    int start = firstShowRow - extendSize / 2;

                    if (start < 0) {
                        start = 0;
                    }
                    doReLoadPage(start, pageSize, true);
                }

                if (null != selectedKey) {
                    return loadByKey(selectedKey, null);
                }

                return 0;
            }
        }.executeSilently();
        // A failed sort gives no row; 0 is what the tree scrolls to when nothing was selected.
        return null == row ? 0 : row.intValue();
    }

    /**
     *
     * update from server according to pmi.
     */
    private void update() {
        LOGGER.debug("updating the Tree: " + tree.hashCode());
        new UITask<Object>() {
            public Object call() throws Exception {
                synchronized (pmi) {
                    int begin = firstShowRow - extendSize / 2;
                    if (begin < 0) {
                        begin = 0;
                    }
                    doReLoadPage(begin, pageSize, true);
                }
                return null;
            }
        }.executeSilently();

    }

    /**
     *
     * @param src
     * @param dest
     */
    public void updateViewNode(TreeViewNode src, TreeViewNode dest) {
        if (src.getKey().equals(dest.getKey())) {
            // copy the node data of the same key
            dest.setAttributes(src.getAttributes());
            dest.setExpanded(src.isExpanded());
            dest.setLabel(src.getLabel());
            dest.setLevel(src.getLevel());
            dest.setLeaf(src.isLeaf());
        } else {
            LOGGER.error("dataDirty src " + src + " dest" + dest);
            dataDirty();
        }
    }

    /**
     *
     * @param type
     * @param dest
     * @param status
     */
    public void updateViewNodeStatus(String type, TreeViewNode dest, int[] status) {
        dest.setStatus(type, status);
    }

    private void dataDirty() {
        LOGGER.error("PageTreeEvent date dirty " + pmi);
        // Resetting the serial number to 0 makes pmi differ from the service's index.
        pmi.setSerialNumber(0);
    }

    /**
     * update the old node at rows with the new node data.
     *
     * @param data
     *            new data
     * @param rows
     *            destination of data
     */
    private void update(TreeViewNode[] data, int[] rows) {
        int[] updateRows = rows;
        TreeViewNode[] updateData = data;
        int dest;
        for (int i = 0; i < updateRows.length; i++) {
            dest = updateRows[i];
            if ((dest >= startRow) && (dest - startRow < page.size())) {
                updateViewNode(updateData[i], page.get(dest - startRow));
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tree.updateUI();
            }
        });
    }

    /**
     * Inserts added nodes into a copy of the page. Rows are sorted so that each row above the page
     * shifts startRow by one before later rows are placed. Rows past the page's end are left out.
     * Example: startRow 100 with rows {150, 90} gives startRow 101, and row 150 goes in at index
     * 49.
     */
    private void updateAdd(TreeViewNode[] data, int[] rows) {
        ArrayList<TreeViewNode> pg = new ArrayList<TreeViewNode>();
        pg.addAll(page);
        List<Integer> addRows = new ArrayList<Integer>(1);
        for (int row : rows) {
            addRows.add(Integer.valueOf(row));
        }
        int newstartRow = startRow;
        Collections.sort(addRows);
        int addRowsSize = addRows.size();

        int index = 0;

        for (int i = 0; i < addRowsSize; i++) {
            if (addRows.get(i).intValue() < newstartRow) {
                newstartRow++;
            } else if ((addRows.get(i).intValue() - newstartRow) <= pg.size()) {
                // The sorted row is looked up in the unsorted array to find its node in data. For
                // a duplicate row, the first match is used.
                index = getIndex(rows, addRows.get(i).intValue());
                if ((index >= 0) && (index < data.length)) {
                    pg.add(addRows.get(i).intValue() - newstartRow, data[index]);
                } else {
                    LOGGER.error("error data:" + Arrays.toString(data) + " rows:" + rows);
                }
            }
        }
        page = pg;
        startRow = newstartRow;

    }

    /**
     * Returns the first position of row in rows, or -1 when it is absent.
     */
    public int getIndex(int[] rows, int row) {
        int index = -1;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == row) {
                return i;
            }
        }
        return index;
    }

    /**
     * Rows are handled in the given order. A row above the page shifts startRow up by one, and a
     * row inside the page removes the node at its offset from the current start.
     */
    private void updateDelete(int[] rows) {

        ArrayList<TreeViewNode> pg = new ArrayList<TreeViewNode>();
        pg.addAll(page);
        int newstartRow = startRow;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] < newstartRow) {
                newstartRow--;
            } else if ((rows[i] - newstartRow) < pg.size()) {
                pg.remove(rows[i] - newstartRow);
            }
        }
        page = pg;
        startRow = newstartRow;

    }

    /**
     * The event is applied only when pmi.canUpgrade accepts the new index, and the new index is
     * copied afterwards. Table events are fired outside the lock, one insert per row.
     */
    public void treeNodesAdded(TreeViewNode[] data, int[] rows, PageMapIndex newpmi) {
        boolean changed = false;
        synchronized (pmi) {
            if (pmi.canUpgrade(newpmi)) {

                updateAdd(data, rows);
                LOGGER.debug("PageTreeEvent Tree nodes are added oldpmi[" + pmi + "]newpmi[" + newpmi + "] Tree is :"
                        + tree.hashCode());
                pmi.copy(newpmi);
                changed = true;
            } else {
                LOGGER.debug("PageTreeEvent Tree nodes are added not ok oldpmi[" + pmi + "]newpmi[" + newpmi
                        + "] Tree is :" + tree.hashCode());
            }
        }
        if (changed) {
            StringBuffer strBuf = new StringBuffer("");
            updateTreeWidthLater(data);
            for (int row : rows) {
                // Row numbers are collected only when trace logging is enabled, so the debug line
                // lists them only then.
                if (LOGGER.isTraceEnabled()) {
                    strBuf.append(' ').append(row);
                }
                boolean isSelect = tree.getJTable().getSelectionModel().isSelectedIndex(row);
                // For a row that is already selected, the selection mode is switched to single
                // selection during the insert event and then restored.
                if (isSelect) {
                    int selectionMode = tree.getJTable().getSelectionModel().getSelectionMode();
                    tree.getJTable().getSelectionModel().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
                    fireTableRowsInserted(row, row);
                    tree.getJTable().getSelectionModel().setSelectionMode(selectionMode);
                } else {
                    fireTableRowsInserted(row, row);
                }

            }
            LOGGER.debug("Added nodes are : " + strBuf.toString());
        }
    }

    /**
     * Takes the widest of the given nodes and only ever widens the tree. The list version below
     * sets the width to the page maximum even when that is smaller.
     */
    protected void updateTreeWidth(TreeViewNode[] data) {
        int maxNodeWidth = 0;
        int size = data.length;
        PagingTree.CellRenderer renderer = tree.getCellRenderer();
        TreeViewNode tempNode = null;
        int nodeWidth = 0;
        for (int i = 0; i < size; i++) {
            tempNode = data[i];
            nodeWidth = renderer.getTreeNodeWidth(tempNode);
            if (nodeWidth > maxNodeWidth) {
                maxNodeWidth = nodeWidth;
            }
        }
        if (treeWidth < maxNodeWidth) {
            updateTreeWidth(maxNodeWidth);
        }

    }

    /**
     * Width tracking applies only without a column model, and it runs on the event dispatch
     * thread.
     */
    private void updateTreeWidthLater(final TreeViewNode[] data) {
        if (false == hasColumnModel()) {
            if (false == SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        updateTreeWidth(data);
                    }
                });
            } else {
                updateTreeWidth(data);
            }
        }
    }

    private void updateTreeWidthLater() {
        if (false == hasColumnModel()) {
            if (false == SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // page is read when the runnable runs, not when it is posted, so it
                        // measures whatever page is current then.
                        updateTreeWidth(page);
                    }
                });
            } else {
                updateTreeWidth(page);
            }
        }

    }

    /**
     * Applies a removal event when pmi.canUpgrade accepts the new index. Delete listeners hear
     * about it before and after. When every selected row is removed, the row above the first
     * deleted row is chosen for selection. Afterwards, dataNotEnough(false) runs whether or not
     * the event was applied.
     */
    public void treeNodesRemoved(int[] rows, PageMapIndex newpmi) {
        synchronized (pmi) {
            if (pmi.canUpgrade(newpmi)) {

                Integer selectRow = null;
                fireTreeNodesWillDelete(rows);
                List<Integer> deletedRows = new ArrayList<Integer>(1);
                List<Integer> selectedList = new ArrayList<Integer>(1);
                for (int row : rows) {
                    deletedRows.add(Integer.valueOf(row));
                }
                int[] selectedRows = tree.getSelectedRows();
                int index = 0;
                // Each selected row is shifted down by its position in the list. Example: selected
                // rows {5, 6, 7} become {5, 5, 5}. All are among deleted rows {5, 6, 7}, so row 4
                // is selected.
                for (int i : selectedRows) {
                    selectedList.add(Integer.valueOf(i - index));
                    ++index;
                }
                Collections.sort(deletedRows);
                if ((!selectedList.isEmpty()) && deletedRows.containsAll(selectedList)) {

                    selectRow = deletedRows.get(0) - 1;
                }

                updateDelete(rows);
                LOGGER.debug("PageTreeEvent Tree nodes removed oldpmi[" + pmi + "]newpmi[" + newpmi + "] Tree is :"
                        + tree.hashCode());
                pmi.copy(newpmi);

                // A shorter tree can leave the remembered visible range past its end, so the last
                // shown row is clamped to the row count.
                if (lastShowRow >= pmi.getRowCount()) {
                    LOGGER.debug("Out-of-range lastShowRow=" + lastShowRow);
                    lastShowRow = pmi.getRowCount();
                    LOGGER.debug("Updated lastShowRow=" + lastShowRow);
                }

                tree.getJTable().getSelectionModel().setValueIsAdjusting(true);

                final int[] finalrows = rows;
                // The deletion events are posted to the event dispatch thread, one per row, and
                // CommonUtil.joinThread is then called on the same object before the selection is
                // updated.
                Thread updateTableRows = new Thread() {
                    @Override
                    public void run() {

                        for (int row : finalrows) {
                            fireTableRowsDeleted(row, row);
                        }
                    }
                };
                SwingUtilities.invokeLater(updateTableRows);
                try {
                    CommonUtil.joinThread(updateTableRows);
                } catch (InterruptedException ex) {
                    LOGGER.debug("interruptd when waiting for fire table rows to complete ", ex);
                }
                if (null != selectRow) {
                    tree.getJTable().getSelectionModel().setValueIsAdjusting(false);
                    if (isNeedDefaultSelection) {
                        tree.setSelectedRow(selectRow);
                    }

                }

                fireTreeNodesDeleted(rows);
                tree.getJTable().getSelectionModel().setValueIsAdjusting(false);

            } else {
                LOGGER.debug("PageTreeEvent Tree nodes removed not ok oldpmi[" + pmi + "]newpmi[" + newpmi
                        + "] Tree is :" + tree.hashCode());
            }
        }
        dataNotEnough(false);
    }

    /**
     * Public variant that also refreshes the table after reloading.
     */
    public void dataNotEnough() {
        dataNotEnough(true);
    }

    /**
     * check whether the current page has enough data. If not ,load them from server.
     *
     * @param isFireTableDataChage
     */
    private void dataNotEnough(boolean isFireTableDataChage) {
        int first = 0, last = 0;
        boolean needfresh = false;
        synchronized (pmi) {
            // A reload is needed when the page starts after the first visible row or ends before
            // the last visible row.
            if ((startRow > firstShowRow) || (startRow + page.size() < lastShowRow)) {
                needfresh = true;
                first = firstShowRow;
                last = lastShowRow;
            }
        }

        if (needfresh) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("get data from first row: " + first + " last row: " + last);
            }
            // scrollTo computes and merges the missing clip. The table is then refreshed or just
            // repainted, depending on the argument.
            scrollTo(first, last);
            if (isFireTableDataChage) {
                freshTable();
            } else {
                if (false == hasColumnModel()) {
                    if (false == SwingUtilities.isEventDispatchThread()) {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                updateTreeWidth(page);
                                tree.updateUI();
                            }
                        });

                    } else {
                        updateTreeWidth(page);
                        tree.updateUI();
                    }
                } else {
                    if (SwingUtilities.isEventDispatchThread()) {
                        tree.updateUI();
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                tree.updateUI();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * update the status of the old node at rows.
     *
     * @param type
     *            status type
     * @param statuss
     *            new status values
     * @param rows
     *            destination of data
     */
    private void updateStatus(String type, List<int[]> statuss, int[] rows) {
        int[] updateRowsArr = rows;
        int dest;
        int statussSize = statuss.size();
        for (int i = 0; i < statussSize; i++) {
            dest = updateRowsArr[i];
            if ((dest >= startRow) && (dest - startRow < page.size())) {
                updateViewNodeStatus(type, page.get(dest - startRow), statuss.get(i));
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tree.updateUI();
            }
        });
    }

    /**
     * treeNodesStatusUpdated
     *
     * @param type
     * @param statusList
     * @param newpmi
     */
    public void treeNodesStatusUpdated(String type, List<int[]> statusList, int[] rows, PageMapIndex newpmi) {
        LOGGER.debug("updating the node status of tree: " + tree.hashCode());
        boolean changed = false;
        synchronized (pmi) {
            if (pmi.canUpgrade(newpmi)) {
                updateStatus(type, statusList, rows);
                pmi.copy(newpmi);
                changed = true;
            } else {
                LOGGER.debug("PageTreeEvent treeNodesStatusUpdated not ok oldpmi[" + pmi + "]newpmi:" + newpmi
                        + "] Tree is :" + tree.hashCode());
            }
        }
        if (changed) {
            for (int row : rows) {
                fireTableRowsUpdated(row, row);
            }
        }
    }

    /**
     * Handles three cases. If needToReload says the service is too far ahead, the page is reloaded
     * in place and failures are logged. If the serial number is exactly one ahead, the updates are
     * applied and the index is copied. Otherwise the event is dropped. Example: serial 7 in pmi
     * accepts an event carrying 8.
     */
    public void treeNodesUpdated(TreeViewNode[] data, int[] rows, PageMapIndex newpmi) {
        boolean changed = false;
        synchronized (pmi) {
            if (pmi.needToReload(newpmi)) {
                LOGGER.debug("DS pmi" + newpmi + " is greater than " + pmi + " hence need to reload the page");
                try {
                    doReLoadPage(startRow, pageSize, false);
                } catch (Exception e) {
                    ImapClientException imapEx = new ImapClientException(e);
                    LOGGER.error("Exception in reload : " + imapEx);
                }
            } else if (newpmi.getSerialNumber() == pmi.getSerialNumber() + 1) {
                update(data, rows);
                LOGGER.debug("Tree nodes updated new pmi = " + newpmi + " old pmi = " + pmi + " tree = "
                        + tree.hashCode());
                pmi.copy(newpmi);
                changed = true;
            } else {
                LOGGER.debug("PageTreeEvent Tree nodes not updated oldpmi[" + pmi + "]newpmi:" + newpmi + "] Tree is :"
                        + tree.hashCode());
            }
        }
        if (changed) {
            updateTreeWidthLater(data);
            for (int row : rows) {
                fireTableRowsUpdated(row, row);
            }
        }

    }

    /**
     * Listeners hear before and after the reload. The selection is cleared because reloaded rows
     * may differ. row is only logged.
     */
    public void treeNodeReloaded(int row, PageMapIndex newpmi) {
        fireTreeWillReload();
        tree.getJTable().clearSelection();
        update();
        LOGGER.debug("Tree nodes reloaded oldpmi[" + pmi + "]newpmi[" + newpmi + "] Tree is :" + tree.hashCode()
                + "Row is :" + row);
        fireTableDataChanged();
        fireTreeReloaded();

    }

    /**
     * Refreshes the whole table. In single-column mode the tree width is first measured from the
     * page. This work runs on the event dispatch thread.
     */
    private void freshTable() {
        LOGGER.debug("updating table for tree: " + tree.hashCode());
        if (false == hasColumnModel()) {
            if (false == SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateTreeWidth(page);
                        fireTableDataChanged();
                        tree.updateUI();
                    }
                });
            } else {
                updateTreeWidth(page);
                fireTableDataChanged();
                tree.updateUI();
            }
        } else {
            if (SwingUtilities.isEventDispatchThread()) {
                fireTableDataChanged();
                tree.updateUI();
            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        fireTableDataChanged();
                        tree.updateUI();
                    }
                });
            }
        }
    }

    /**
     *
     * load the nodes from start row to specified size
     *
     * @param pageStartRow
     *            first visible row
     * @param size
     * @param freshTable
     */
    private List<TreeViewNode> doReLoadPage(final int pageStartRow, int size, final boolean freshTable)
            throws ImapClientException {
        try {

            int start = pageStartRow;

            LOGGER.debug("reloading the page, start = " + start + " size = " + size + " for the Tree: "
                    + tree.hashCode());
            // The check uses the row count known before this load. Example: 150 rows with start
            // 300 gives 150 - 200, clamped to 0, so the page starts at the top.
            if (start >= pmi.getRowCount()) {
                LOGGER.debug("Reset the start row :" + pmi.getRowCount() + " Old startRow is : " + start);
                // last show row is bigger than the data count , so reset the start row
                start = pmi.getRowCount() - pageSize;
                if (start < 0) {
                    start = 0;
                }
                // startRow is moved here already, before the load result is known.
                startRow = start;
            }
            final PageMapIndex newpmi = new PageMapIndex();
            List<TreeViewNode> newPage = null;
            try {
                try {
                    newPage = service.loadPage(start, size, newpmi);
                } catch (Throwable t) {
                    throw new ImapClientException(t);
                }
            } catch (ImapClientException ex) {
                String exMessage = ex.getMessage();
                LOGGER.error(exMessage, ex);
                tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
                return page;
            }
            // must use copy method
            pmi.copy(newpmi);
            final List<TreeViewNode> pg = newPage;
            page = pg;
            startRow = start;
            LOGGER.debug("Start Row is :" + start + pmi + "Page Size is :" + pg.size() + " Tree is :" + tree.hashCode());
            if (freshTable) {
                if (false == hasColumnModel()) {
                    if (false == SwingUtilities.isEventDispatchThread()) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                updateTreeWidth(pg);
                                fireTableDataChanged();
                                tree.updateUI();
                            }
                        });
                    } else {
                        updateTreeWidth(pg);
                        fireTableDataChanged();
                        tree.updateUI();
                    }
                } else {
                    if (SwingUtilities.isEventDispatchThread()) {
                        fireTableDataChanged();
                        tree.updateUI();
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                fireTableDataChanged();
                                tree.updateUI();
                            }
                        });
                    }
                }
            }
            return pg;
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    boolean isTreeWidthUpdated() {
        return treeWidthUpdated;
    }

    int getTreeWidth() {
        return treeWidth;
    }

    void setTreeWidthState(boolean flag) {
        treeWidthUpdated = flag;
    }

    /**
     * Takes the widest node in the list. An empty list gives 0, and null is ignored. Unlike the
     * array version, the width may shrink.
     */
    protected void updateTreeWidth(List<TreeViewNode> pg) {
        int maxNodeWidth = 0;
        if (null == pg) {
            LOGGER.trace("page is null ");
            return;
        }
        int size = pg.size();
        PagingTree.CellRenderer renderer = tree.getCellRenderer();
        TreeViewNode tempNode = null;
        int nodeWidth = 0;
        for (int i = 0; i < size; i++) {
            tempNode = pg.get(i);
            nodeWidth = renderer.getTreeNodeWidth(tempNode);
            if (nodeWidth > maxNodeWidth) {
                maxNodeWidth = nodeWidth;
            }
        }

        updateTreeWidth(maxNodeWidth);

    }

    /**
     * Only a real change sets the flag. The first column's preferred width is set only in
     * single-column mode.
     */
    private void updateTreeWidth(int width) {

        if (treeWidth != width) {
            treeWidth = width;
            treeWidthUpdated = true;
            if (false == hasColumnModel()) {
                tree.getJTable().getColumnModel().getColumn(0).setPreferredWidth(width);
            }
        }

    }

    /**
     * Values below DEFAULT_PAGESIZE are ignored. Example: 150 keeps the old size, and 500 is used
     * by later loads. The current page is not trimmed.
     */
    protected void setPageSize(int newPageSize) {

        if (DEFAULT_PAGESIZE <= newPageSize) {
            pageSize = newPageSize;
        }

    }

    /**
     * Refresh the node at the row to get the new node data.
     *
     * @param row
     *            the row of wanting to refresh
     */
    void refresh(final int row) {
        LOGGER.debug("refreshing the row: " + row + " for Tree: " + tree.hashCode());
        new UITask<Integer>() {
            public Integer call() throws Exception {
                try {
                    try {
                        service.refresh(row);
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                    tree.getExceptionHandler().catchException(PagingTreeOperations.REFRESH, ex);
                }
                return null;
            }
        }.executeSilently();
        update();
    }

    /**
     * Returns the detailled nodes at the given rows, from the memory page or else from the service
     *
     * @param rows
     *            Row indexes
     * @return Nodes
     */
    List<TreeViewNode> getNodes(final int[] rows) {
        if (null != service) {
            List<TreeViewNode> nodeList = new ArrayList<TreeViewNode>(10);
            boolean isInCurrentPage = true;
            synchronized (pmi) {
                for (int i = 0; i < rows.length; i++) {
                    if ((rows[i] < startRow) || (rows[i] >= startRow + page.size())) {
                        isInCurrentPage = false;
                        break;
                    }
                    nodeList.add(i, page.get(rows[i] - startRow));
                }
            }
            if (false == isInCurrentPage) {
                try {
                    try {
                        LOGGER.trace("Getting Node From DS Currently Service :" + service);
                        return service.getViewNodes(rows);
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException excep) {
                    String exMsg = excep.getMessage();
                    LOGGER.error(exMsg, excep);
                    tree.getExceptionHandler().catchException(PagingTreeOperations.GET_VIEW_NODES, excep);
                    return null;
                }
            } else {
                LOGGER.trace("Getting Node From current page.");
                return nodeList;
            }
        } else {
            LOGGER.trace("Currently Service :" + service);
            return null;
        }
    }

    /**
     * Returns the detailed node at the given row, from the memory page or else from the service
     *
     * @param row
     *            Row index
     * @return Nodes
     */
    TreeViewNode getNode(int row) {
        synchronized (pmi) {
            if (row < 0) {
                return null;
            }
            if ((row >= startRow) && (row < startRow + page.size())) {
                return page.get(row - startRow);
            }
        }
        List<TreeViewNode> nodes = getNodes(new int[] { row });
        if ((null != nodes) && !(nodes.isEmpty())) {
            return nodes.get(0);
        } else {
            return null;
        }

    }

    /**
     * Listeners are called synchronously on the calling thread, in the order they were added.
     * Reload events carry type 1 and delete events carry type 2.
     */
    private void fireTreeWillReload() {
        if (null == treeChangeCallBackListeners) {
            return;
        }

        TreeChangeEvent event = new TreeChangeEvent(this, 1);
        for (ITreeChangeCallBacks listener : treeChangeCallBackListeners) {
            listener.treeWillReload(event);
        }
    }

    private void fireTreeReloaded() {

        if (null == treeChangeCallBackListeners) {
            return;
        }

        TreeChangeEvent event = new TreeChangeEvent(this, 1);
        for (ITreeChangeCallBacks listener : treeChangeCallBackListeners) {
            listener.treeReloaded(event);
        }

    }

    private void fireTreeNodesWillDelete(int[] rows) {
        if (null == treeDeleteCallBackListeners) {
            return;
        }

        TreeChangeEvent event = new TreeChangeEvent(this, 2);
        for (ITreeDeleteCallBacks listener : treeDeleteCallBackListeners) {
            listener.treeNodesWillDelete(event, rows);
        }
    }

    private void fireTreeNodesDeleted(int[] rows) {
        if (null == treeDeleteCallBackListeners) {
            return;
        }

        TreeChangeEvent event = new TreeChangeEvent(this, 2);
        for (ITreeDeleteCallBacks listener : treeDeleteCallBackListeners) {
            listener.treeNodesDeleted(event, rows);
        }
    }

    /**
     * Enable/Disable selection logic for get selection after delete.
     */
    public void enableSelectionWhileDelete(boolean isSelection) {
        isNeedDefaultSelection = isSelection;
    }

    /**
     * Adds a <code>ITreeDeleteCallBacks</code>.
     */
    public void addTreeDeleteCallBackListener(ITreeDeleteCallBacks listener) {
        if (null == listener) {
            return;
        }

        if (null == treeDeleteCallBackListeners) {
            treeDeleteCallBackListeners = new ArrayList<ITreeDeleteCallBacks>(1);
        }
        treeDeleteCallBackListeners.add(listener);
    }

    /**
     * Removes a <code>ITreeDeleteCallBacks</code>.
     */
    public void removeTreeDeleteCallBackListener(ITreeDeleteCallBacks listener) {
        if (null == listener || null == treeDeleteCallBackListeners) {
            return;
        }

        treeDeleteCallBackListeners.remove(listener);
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected int getStartRow() {
        return startRow;
    }

    /**
     * Returns -1 when there is no service or the service fails. The failure goes to the exception
     * handler under the PRINT operation.
     */
    protected int initPrint() {
        if (null != service) {
            try {
                try {
                    return service.initPrint();
                } catch (Throwable t) {
                    throw new ImapClientException(t);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Service unable to init the print " + ex);
                tree.getExceptionHandler().catchException(PagingTreeOperations.PRINT, ex);
                return -1;
            }
        } else {
            return -1;
        }

    }

    /**
     * Returns null when there is no service or the load fails.
     */
    protected List<TreeViewNode> loadPrintPage(final int startRow, final int pageSize) {
        if (null != service) {
            try {
                try {
                    return service.loadPrintPage(startRow, pageSize);
                } catch (Throwable t) {
                    throw new ImapClientException(t);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Service unable to init the print " + ex);
                tree.getExceptionHandler().catchException(PagingTreeOperations.PRINT, ex);
                return null;
            }
        }
        return null;
    }

    protected void clearPrintInfo() {
        if (null != service) {
            try {
                try {
                    service.clearPrintInfo();
                } catch (Throwable t) {
                    throw new ImapClientException(t);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Exception thrown by service when tried to  close print info " + ex);
                tree.getExceptionHandler().catchException(PagingTreeOperations.PRINT, ex);

            }
        }
    }

    /**
     * Waits for the service and then asks it to reveal the first child. A failure gives -1. When
     * the returned index differs from pmi, the page is reloaded at startRow, or at row when
     * startRow has run past the row count.
     */
    public int showFirstChild(final int row, boolean recursion) throws Exception {
        checkInit("showFirstChild");
        final PageMapIndex newpmi = new PageMapIndex();
        int keyRow = 0;
        try {
            try {
                keyRow = service.showFirstChild(row, recursion, newpmi);
            } catch (Throwable t) {
                throw new ImapClientException(t);
            }
        } catch (ImapClientException ex) {
            tree.getExceptionHandler().catchException(PagingTreeOperations.SHOW_FIRST_CHILD, ex);
            keyRow = -1;
        }
        synchronized (pmi) {
            LOGGER.trace("showFirstChild LeafRow is " + keyRow);
            if (-1 < keyRow) {
                if (false == pmi.compare(newpmi)) {
                    if (startRow > pmi.getRowCount()) {
                        LOGGER.trace("Wrong start row :" + startRow);
                        startRow = row;
                    }

                    doReLoadPage(startRow, pageSize, true);

                }
            }
        }
        return keyRow;
    }

    /**
     * Returns one row per key, with -1 where a key is unknown. It returns null for null or empty
     * keys, an empty page, or a service failure. Cached rows are used first. If any key is missing
     * and checkWithServer is true, the service resolves all keys and its result replaces the
     * cached ones.
     */
    int[] loadByKeys(final String[] keys, boolean[] dataChanged, boolean checkWithServer) throws Exception {

        checkInit("loadByKeys");

        synchronized (pmi) {
            if ((keys == null) || (keys.length == 0)) {
                return null;
            }

            int[] keyRows = new int[keys.length];
            boolean goServer = false;

            if ((null == page) || page.isEmpty()) {
                return null;
            }
            // get from Cache and mark the not cache rows.
            HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
            for (int index = 0; index < keys.length; ++index) {
                // Duplicate keys map to their last index, so earlier duplicates stay -1, and that
                // sends the lookup to the server.
                keyMap.put(keys[index], Integer.valueOf(index));
            }

            TreeViewNode treeViewNode = null;
            int index = -1;

            for (int i = 0; i < keyRows.length; i++) {
                keyRows[i] = -1;
            }

            Integer row = Integer.valueOf(0);
            int currentPageSize = page.size();
            for (int i = 0; i < currentPageSize; i++) {
                treeViewNode = page.get(i);
                row = keyMap.get(treeViewNode.getKey());
                if (row != null) {
                    index = row.intValue();
                    keyRows[index] = startRow + i;
                }
            }
            for (int keyRow : keyRows) {
                if (keyRow == -1) {
                    goServer = true;
                    break;
                }
            }

            if (goServer && checkWithServer) {
                final PageMapIndex newpmi = new PageMapIndex();
                try {
                    try {
                        keyRows = service.loadByKeys(keys, newpmi);
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
                    return null;
                }
                // A changed index means the cached rows may be stale. extendSize rows are reloaded
                // around the first visible row, and the caller is told through dataChanged.
                if (false == pmi.compare(newpmi)) {

                    int start = firstShowRow - extendSize / 2;
                    if (start < 0) {
                        start = 0;
                    }
                    doReLoadPage(start, extendSize, false);
                    updateTreeNode();
                    if (null != dataChanged) {
                        dataChanged[0] = true;
                    }
                }
            }

            return keyRows;
        }

    }

    public int[] loadByKeys(final String[] keys, boolean[] dataChanged) throws Exception {
        return loadByKeys(keys, dataChanged, true);
    }

    /**
     * @throws InterruptedException
     *
     */
    private void checkInit(String traceinfo) throws InterruptedException {
        // Waits on the model's monitor for at most 20000 ms, until open() or close() calls
        // notifyAll. If there is still no service after the wait, for any reason,
        // ServiceInitializationException is thrown.
        synchronized (this) {
            if (null == service) {
                if (this.createSreviceFailed) {
                    throw new ServiceInitializationException("Loading failed! Please contact the Administrator.");
                }
                LOGGER.trace("Model is waiting at " + traceinfo + ".... Tree is :" + tree.hashCode());
                wait(20000);
                if (null == service) {
                    throw new ServiceInitializationException("Loading failed! Please contact the Administrator.");
                }
                LOGGER.trace("Notified the thread at " + traceinfo + " Tree is :" + tree.hashCode());
            }
        }
    }

    /**
     * A null key returns -1 before any wait. The page is searched first, then the service. When
     * the service's index differs, extendSize rows are reloaded. The reload is centred on the
     * found row when dataChanged is given, and on the first visible row otherwise. Example: row
     * 500 reloads rows 400 to 599.
     */
    public int loadByKey(String key, boolean[] dataChanged) throws Exception {

        int keyRow = -1;

        if (key == null) {
            return keyRow;
        }

        checkInit("loadByKey");

        synchronized (pmi) {
            if ((null == page) || page.isEmpty()) {
                return keyRow;
            }
            TreeViewNode treeViewNode = null;
            int size = page.size();
            for (int i = 0; i < size; i++) {
                treeViewNode = page.get(i);
                if (key.equals(treeViewNode.getKey())) {
                    keyRow = startRow + i;
                    return keyRow;
                }
            }

            final PageMapIndex newpmi = new PageMapIndex();
            try {
                try {
                    keyRow = service.loadByKey(key, newpmi);
                } catch (Throwable t) {
                    throw new ImapClientException(t);
                }
            } catch (ImapClientException ex) {
                tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
                return -1;
            }
            if (false == pmi.compare(newpmi)) {

                int start = 0;
                if (dataChanged == null) {
                    start = firstShowRow - extendSize / 2;
                } else {
                    start = keyRow - extendSize / 2;
                }
                if (start < 0) {
                    start = 0;
                }
                doReLoadPage(start, extendSize, true);
                if (null != dataChanged) {
                    dataChanged[0] = true;
                }
            }

            return keyRow;
        }
    }

    /**
     * Returns the key of the next node whose label starts with the given prefix
     *
     * @param Prefix
     *            the label prefix
     * @param selectedKey
     *            the row to start searching from
     * @return the key of the matched node
     */
    public String getNextMatch(String Prefix, int selectedKey) {
        if (null != service) {
            boolean isInCurrentPage = false;
            String key = null;
            String prefix = CommonUtil.convertStrToUpperCase(Prefix);
            int startIndex = selectedKey - startRow;

            if ((selectedKey >= startRow) && (selectedKey < startRow + page.size())) {
                TreeViewNode node = page.get(startIndex);
                for (int size = page.size(); startIndex < size; startIndex++) {
                    node = page.get(startIndex);
                    if (CommonUtil.convertStrToUpperCase(node.getLabel()).startsWith(prefix)) {
                        key = node.getKey();
                        isInCurrentPage = true;
                        break;
                    }
                }

                if (false == isInCurrentPage) {
                    // After an unsuccessful scan startIndex equals page.size(). Adding startRow
                    // turns it into the absolute row after the page. Example: startRow 100 with
                    // 200 rows continues at row 300.
                    startIndex += startRow;
                }
            } else {
                startIndex = selectedKey;
            }

            if (false == isInCurrentPage) {
                try {
                    try {
                        LOGGER.trace("Getting Node From DS Currently Service :" + service + " startIndex = "
                                + startIndex);
                        return service.getNextMatch(Prefix, startIndex);
                    } catch (Throwable t) {
                        throw new ImapClientException(t);
                    }
                } catch (ImapClientException ex) {
                    String exMessage = ex.getMessage();
                    LOGGER.error(exMessage, ex);
                    tree.getExceptionHandler().catchException(PagingTreeOperations.GET_NEXT_MATCH, ex);
                    return null;
                }
            } else {
                LOGGER.trace("Getting Node From current page.");
                return key;
            }
        } else {
            LOGGER.trace("Currently Service :" + service);
            return null;
        }
    }

    /**
     * Like freshTable, except that in single-column mode it only remeasures the width and
     * repaints, without firing a table data change.
     */
    private void updateTreeNode() {
        if (false == hasColumnModel()) {
            if (false == SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateTreeWidth(page);
                        tree.updateUI();
                    }
                });
            } else {
                updateTreeWidth(page);
                tree.updateUI();
            }
        } else {
            if (SwingUtilities.isEventDispatchThread()) {
                fireTableDataChanged();
                tree.updateUI();
            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        fireTableDataChanged();
                        tree.updateUI();
                    }
                });
            }
        }
    }

    /**
     * Returns -1 on failure. A null service also ends in -1, because the NullPointerException is
     * an Exception and is wrapped and reported like any other failure.
     */
    int getServiceRowCount() {
        try {
            try {
                return service.getRowCount();
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug("Exception in getting row count from service : " + service + " exception = " + ex);
            tree.getExceptionHandler().catchException(PagingTreeOperations.GET_ROW, ex);
            return -1;
        }
    }

}
