package com.beldatra.iview.templates.filtertreetable;

/**
 * Sorter performs the sort of children of a given node in a tree table.
 * It is handed an int array of indices and stores its sorted result there.
 */
public class Sorter {

	/**
	 * Always equals nodes.length once setParams has run.
	 */
	protected int count = 0;                           // utility for access
	protected Object[] nodes = null;
	protected int[] indices = null;
	protected int column = 0;                       // the column number
	protected int order = 1;
	protected TreeTableModel model = null;        // the model


	/**
	 * We set up the parameters to be used by <code>sort()</code> and
	 * <code>compare()</code>.
	 * Need it to be public to use the setter when the compare is outside the package.
     * @param model TreeTableModel
     * @param nodes Object[]
     * @param indices int[]
     * @param column int - the column used to sort
     * @param order int - if 1 - direction is ascending otherwise descending
	 */
	public void setParams(TreeTableModel model, Object[] nodes,
						  int[] indices, int column, int order) {
		this.nodes = nodes;
		this.count = nodes.length;
		this.indices = indices;
		this.column = column;
		this.order = order;
		this.model = model;
	}

	/**
	 * Perform sort on the array.
	 * Should be overridden to use other sorting algorithms.
	 */
    public void sort() {
		bubbleSort();
	}

	/**
	 * Bubble sort of the indices.
	 *
	 * Assumes that the model and params are set
     */
    private void bubbleSort() {

		int out = 0, in = 0, first = 0, second = 0;      // utilities
		// Bubble sort makes O(n²) comparisons. It swaps only on a strictly positive result, so
		// equal elements keep their model order.
		for(out = count - 1; out > 0; out--) {
			// inner
			for(in = 0; in < out; in++) {
				// Elements are compared through nodes[indices[i]], so nodes must be in the order
				// the initial indices refer to.
				first = indices[in];
				second = indices[in + 1];
				if(this.compare(nodes[first], nodes[second]) > 0) {
					swap(in, in+1);
				}
			}
		}
	}

	/**
	 * Swap utility - swaps the elements represented as ints in the
	 * indices[] array.
	 */
    private void swap(int one, int two) {
		int temp = indices[one];
		indices[one] = indices[two];
		indices[two] = temp;
	}

	/**
	 * Compare the objects and return an int for order
	 * Override this to do fancier stuff
	 */
    public int compare(Object node1, Object node2) {
		// column 0 compares the nodes' own text
		if (column == 0) {
			// Column 0 compares the nodes' toString, not model values.
			return order * node1.toString().compareTo(node2.toString());
		}
		Object obj1 = model.getValueAt(node1, column);
		// A null value compares as an empty string, so it sorts first when ascending and last when
		// descending.
		String comp1 = "";
		if(obj1 != null) {
			comp1 = model.getValueAt(node1, column).toString();
		}
		Object obj2 = model.getValueAt(node2, column);
		String comp2 = "";
		if(obj2 != null) {
			comp2 = model.getValueAt(node2, column).toString();
		}
		return order * comp1.compareTo(comp2);
	}

}
