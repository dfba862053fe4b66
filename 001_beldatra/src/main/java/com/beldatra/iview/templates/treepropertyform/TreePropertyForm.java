/*
 * Shows a two-column property sheet as a tree table, with property names in column 0 (the tree
 * column) and their values in column 1. Every lookup goes from a row to its tree path, then to the
 * node, then to the column-0 value, which is used as the property key. That key selects a
 * per-property editor, renderer and color. Colors follow one rule set: a "necessary" color wins,
 * then gray for not-editable or disabled properties, then the form's foreground. When a value in a
 * non-name column really changes, the listeners registered under the property's text are called.
 */
package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.filtertreetable.TreeIconRenderer;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreePropertyForm extends TreeTableView {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Used only to log, at trace level, why a row's enabled state could not be read.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TreePropertyForm.class,
			"IVIEW");

	/**
	 * Static, so this one renderer is shared by every form and is returned for value cells whose
	 * property is null.
	 */
	private static DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

	/**
	 * Static and shared by all instances, so setDefaultCellEditor replaces it everywhere; each
	 * constructor also sets its click count to 1.
	 */
	private static DefaultCellEditor defaultEditor = new DefaultCellEditor(new JTextField());

	/**
	 * Keyed by the column-0 value of a row, the same object that getCellEditor looks up.
	 */
	private Hashtable cellEditors = new Hashtable(10);
	
	private Hashtable cellRenderers = new Hashtable(10);
	
	private TreePropertyFormModel treePropertyFormModel = null;
	
	private boolean isShowToolTip = false;
	
	/**
	 * Holds the text of properties shown gray and refused for editing; setPropertyStatus keeps
	 * each name in it at most once.
	 */
	private Vector notEditableProperty = new Vector(10);
	
	/**
	 * Maps a property name to its highlight color; renderers look it up with the trimmed text of
	 * the property.
	 */
	private Hashtable necessaryPropertyName = new Hashtable(10);	
	
	/**
	 * Maps a property name string to an ArrayList of listeners, created on the first addListener
	 * call for that name.
	 */
	private Hashtable listeners = new Hashtable(5);

	/**
	 * Stays false until the first name-column render request, which builds treeRenderer through
	 * setNewRender.
	 */
	private boolean isNewRender = false;
	
	/**
	 * Stays null until setNewRender runs, so every method that forwards settings to it checks for
	 * null first.
	 */
	private NewTreeColumnRenderer treeRenderer = null;
	
	/**
	 * Renders the name column when the view is not 0, coloring the text by the same rules that
	 * getCellRenderer uses for value cells.
	 */
	private DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer(){
		private static final long serialVersionUID = 1L;

		/**
		 * render
		 * 
		 * @param table
		 *            Jtable
		 * @param valueObj
		 *            value
		 * @param isSelected
		 *            is selected
		 * @param hasFocus
		 *            has focus
		 * @param row
		 *            row
		 * @param column
		 *            column
		 * @return Component cell component
		 */
		public Component getTableCellRendererComponent(JTable table, Object valueObj,
	            boolean isSelected, boolean hasFocus, int row, int column) {

	        Object value = valueObj;

	        // A tree column value can arrive as a whole path, so it is reduced to its last node
	        // before the text is read.
	        if (value instanceof TreePath) {

	            value = ((TreePath) value).getLastPathComponent();

	        }

	        // The trimmed text is the lookup key, so a property registered as "Port" matches a
	        // node whose text is " Port ".
	        if (necessaryPropertyName.containsKey(value.toString().trim())) {

	            setForeground((Color) necessaryPropertyName.get(value.toString().trim()));

	        } else if (notEditableProperty.contains(value.toString().trim()) || !isPropertyEnabled(getPathForRow(row))) {

	            setForeground(Color.GRAY);

	        } else {

	            setForeground(TreePropertyForm.this.getForeground());

	        }

	        // Selection overrides the status color, so a gray or highlighted row shows the normal
	        // foreground while it is selected.
	        if (isSelected) {

	            setForeground(TreePropertyForm.this.getForeground());

	            setBackground(TreePropertyForm.this.getSelectionBackground());

	        } else {

	            setBackground(TreePropertyForm.this.getBackground());

	        }

	        setFont(TreePropertyForm.this.getFont());

	        setText(value.toString());

	        // The tooltip is set only when the flag is on, using the same trimmed text that is
	        // displayed.
	        if (isShowToolTip) {
                setToolTipText(getText().trim());
            }

	        return this;
	    }};
	
	/**
	 * constructor
	 */
	public TreePropertyForm() {
	
		// Starts with an empty default model, so properties must be added later with addProperty.
		this(new DefaultTreePropertyFormModel());

	}

	/**
	 * constructor
	 * 
	 * @param treeModel
	 *            TreeModel
	 */
	public TreePropertyForm(TreePropertyFormModel treeModel) {
	    
	    // Sorting is turned off, which keeps the row order under the tree's parent-child
	    // structure.
	    setSortable(false);

	    // The model must be set before setView and expandRoot, because both work from the tree
	    // table model.
	    setTreePropertyFormModel(treeModel);

	    setView(0);

		// The icon callback returns null for every node, whatever the node or its state.
		setTreeIconRenderer(new TreeIconRenderer() {
			public Icon getNodeIcon(TreeModel treemodel, Object node, Object value, Class objectClass, boolean is_leaf,
					boolean is_expanded, Icon plaf_icon) {
			    
				return null;

			}
		});

		defaultEditor.setClickCountToStart(1);

		// With the root hidden and its handles shown, top-level properties look like first-level
		// rows; expandRoot then opens the root so they are visible.
		this.setRootVisible(false);

		this.setShowsRootHandles(true);

		this.getTableHeader().setReorderingAllowed(false);

		expandRoot();
	}

	/**
	 * @see TreePropertyForm
	 * @param properties
	 *            property name and value
	 */
	public TreePropertyForm(Object[][] properties) {

		this(createTreeModel(properties));

	}

	/**
	 * @see TreePropertyForm
	 * @param properties
	 *            property name and value
	 * @param columnNames
	 *            column name's array
	 */
	public TreePropertyForm(Object[][] properties, String[] columnNames) {

		this(createTreeModel(properties, columnNames));

	}

	/**
	 * Expands only the root level. If there is no model or no root, nothing happens.
	 */
	private void expandRoot() {

		TreeModel model = getTreeTableModel();

		if (model != null && model.getRoot() != null) {

		    expandPath(new TreePath(model.getRoot()));

		}
	}

	/**
	 * get TreePropertyFormModel
	 * @return TreePropertyFormModel
	 */
	public TreePropertyFormModel getTreePropertyFormModel() {

		return this.treePropertyFormModel;

	}

	/**
	 * @see setTreePropertyFormModel
	 * @param model
	 *            TreePropertyFormModel
	 */
	public void setTreePropertyFormModel(TreePropertyFormModel model) {

	    // Keeps a typed reference for the property calls and also hands the model to the base
	    // view, so both always refer to the same object.
	    this.treePropertyFormModel = model;

	    setTreeTableModel(model);

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.enableProperty
	 * @param property
	 *            property
	 * @param enable
	 *            enable or disable
	 */
	public void enableProperty(Object property, boolean enable) {

		this.treePropertyFormModel.enableProperty(property, enable);

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.getValue
	 * @param property
	 *            property
	 * @return value of the property
	 */
	public Object getValue(Object property) {

		return this.treePropertyFormModel.getValue(property);

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.getValueAt
	 * @param row
	 *            row
	 * @return property name
	 */
	public Object getPropertyAt(int row) {

		// Turns a view row into its node and reads column 0, so the result reflects the current
		// expansion state of the tree.
		TreePath path = getPathForRow(row);

		return this.treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.setProperty
	 * @param property
	 *            property name
	 * @param value
	 *            property value
	 * @param row
	 *            row
	 */
	public void setPropertyAt(Object property, Object value, int row) {

		TreePath path = getPathForRow(row);

		// Passes the row's node as the third argument, which the model interface names
		// parentProperty.
		this.treePropertyFormModel.setProperty(property, value, path.getLastPathComponent());
	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.isPropertyEnabled
	 * @param property
	 *            propety name
	 */
	public boolean isPropertyEnabled(Object property) {

		return this.treePropertyFormModel.isPropertyEnabled(property);

	}

	/**
	 * Reads the enabled state through the node's Parameter user object name. Any failure, such as
	 * a node that is not a DefaultMutableTreeNode or a user object that is not a Parameter, is
	 * wrapped, logged at trace level and treated as enabled.
	 */
	private boolean isPropertyEnabled(TreePath path) {

		try {
		    
		    try {

	            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

	            DefaultMutableTreeNode nodeTmp = node;

	            return isPropertyEnabled(((Parameter) nodeTmp.getUserObject()).getName());

	        } catch (Exception e) {

	            throw new ImapClientException(e);

	        }

        } catch (ImapClientException e) {
            
            LOGGER.trace(e.getMessage(), e);

	    }

	    // Reached only after an exception; a normal lookup returns from inside the try block.
	    return true;

	}

	/**
	 * A null array and an empty array both give an empty default model, so callers can pass
	 * either.
	 */
	protected static TreePropertyFormModel createTreeModel(Object[][] value) {

		if (value == null || value.length == 0) {
            
            return new DefaultTreePropertyFormModel();

        } else {
            
            return new DefaultTreePropertyFormModel(value);

        }

	}

	protected static TreePropertyFormModel createTreeModel(Object[][] value, String[] columnName) {

		// With no column names, this falls back to the one-argument factory and its default
		// columns.
		if (columnName == null) {

			return createTreeModel(value);

		} else {

			if (value == null || value.length == 0) {
                
                return new DefaultTreePropertyFormModel(columnName);

            } else {
                
                return new DefaultTreePropertyFormModel(value, columnName);

            }

		}

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.addProperty
	 * @param property
	 *            property name
	 * @param value
	 *            property value
	 */
	public void addProperty(Object property, Object value) {

		this.treePropertyFormModel.addProperty(property, value);

		// Revalidates the layout after the model changes so the new row is laid out.
		validate();

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.addProperty
	 * @param parentProperty
	 *            parent property
	 * @param property
	 *            property
	 * @param value
	 *            property value
	 * @return add result
	 */
	public boolean addProperty(Object parentProperty, Object property, Object value) {

	    boolean isAdd = this.treePropertyFormModel.addProperty(parentProperty, property, value);

		validate();

		return isAdd;

	}

	/**
	 * 
	 * @param row
	 *            row
	 * @param column
	 *            column
	 * @return TableCellEditor editor
	 */
	public TableCellEditor getCellEditor(int row, int column) {

		// Any column other than the value column gets the table's current editor instead of a
		// per-property one.
		if (column != 1) {
            
            return super.getCellEditor();

        }

		TableCellEditor editor = null;

		TreePath path = getPathForRow(row);

		Object property = this.treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

		// A row with no column-0 value, or a property with no registered editor, falls back to the
		// shared default editor.
		if (property == null) {
            
            return defaultEditor;

        }

		editor = (TableCellEditor) this.cellEditors.get(property);

		return editor == null ? defaultEditor : editor;

	}

	/**
	 * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel.setValue
	 * @param property
	 *            property name
	 * @param value
	 *            property value
	 */
	public void setValue(Object property, Object value) {

		this.treePropertyFormModel.setValue(property, value);

	}

	/**
	 * set cell editor
	 * 
	 * @param property
	 *            propety
	 * @param editor
	 *            editor
	 */
	public void setCellEditor(Object property, TableCellEditor editor) {

		this.cellEditors.put(property, editor);

	}
	
	/**
	 * 
	 * remove cell editor
	 * @param property cell propety
	 */
	public void removeCellEditor(Object property) {
	    
	    this.cellEditors.remove(property);
	    
	}
	   
	/**
	 *
	 * @param row
	 *            row
	 * @param column
	 *            column
	 * @return TableCellRenderer renderer
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {

		// The row is resolved before the column check, so the path lookup runs for name cells too.
		TableCellRenderer renderer = null;

		TreePath path = getPathForRow(row);
		Object property = this.treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

		if (column != 1) {

		    // The first name-column request builds treeRenderer through setNewRender. After that,
		    // view 0 uses the tree renderer and other views use tableRenderer.
		    if (isNewRender) {

		        TableCellRenderer render = null;

		        if (getView() == 0) {

		            render = treeRenderer;

		        } else {

		            render = tableRenderer;

		        }

		        return render;

		    } else {

		        setNewRender(true);

		        return treeRenderer;
		    }
		    
		}

		if (property == null) {
            
            return defaultRenderer;

        }

		// A property without a registered renderer gets a new DefaultTableCellRenderer on each
		// call. Registered renderers are recolored in place, so the color set here stays on that
		// shared instance.
		renderer = (TableCellRenderer) this.cellRenderers.get(property);

		if (renderer == null) {
            
            renderer = new DefaultTableCellRenderer();

        }

		// A necessary color takes priority, so a property that is both necessary and not editable
		// is drawn in its necessary color rather than gray.
		if (necessaryPropertyName.containsKey(property.toString().trim())) {

			if (renderer instanceof JComponent) {
                
                ((JComponent)renderer).setForeground(
				(Color) necessaryPropertyName.get(property.toString().trim()));

            }

		} else if (notEditableProperty.contains(property.toString().trim()) || !isPropertyEnabled(getPathForRow(row))) {

			if (renderer instanceof JComponent) {
                
                ((JComponent)renderer).setForeground(Color.GRAY);

            }

		} else {

			if (renderer instanceof JComponent) {
                
                ((JComponent)renderer).setForeground(getForeground());

            }

		}

		return renderer;

	}
	
	/**
	 * 
	 * set whether show tool tip
	 * 
	 * @param flg
	 *            flag
	 */
	public void setShowPropertyToolTip(boolean flg) {

		// The flag is also forwarded to an existing tree renderer; one built later reads it in
		// setNewRender.
		this.isShowToolTip = flg;

		if(treeRenderer != null) {
		    
		    treeRenderer.setShowToolTip(flg);
		    
		}
	}

	/**
	 * 
	 * set cell renderer
	 * 
	 * @param property
	 *            cell property
	 * @param renderer
	 *            render
	 */
	public void setCellRenderer(Object property, TableCellRenderer renderer) {

		this.cellRenderers.put(property, renderer);

	}
	
	/**
	 * 
	 * remove cell renderer
	 * @param property cell property
	 */
	public void removeCellRenderer(Object property) {
	    
	    this.cellRenderers.remove(property);
	    
	}

	/**
	 * set default cell editor
	 * 
	 * @param defaultEdit
	 *            DefaultCellEditor
	 */
	public static void setDefaultCellEditor(DefaultCellEditor defaultEdit) {

		// Static, so the replacement applies to every form, including instances that already
		// exist.
		defaultEditor = defaultEdit;

	}
	
	/**
	 * 
	 * @param propertyname
	 *            property name
	 * @param editable
	 *            whether can be edited, default is true
	 */
	public void setPropertyStatus(String propertyname, boolean editable) {

		// Each branch changes the list only when its state differs, so repeated calls with the
		// same flag do nothing; the tree renderer, if built, is kept in step.
		if (editable && notEditableProperty.contains(propertyname)) {
		    
		    notEditableProperty.remove(propertyname);
		    if(treeRenderer != null) {
		        treeRenderer.removeNotEditablePropertyName(propertyname);
		    }
            
		}

		if (!editable && !notEditableProperty.contains(propertyname)) {
		    
		    notEditableProperty.addElement(propertyname);
		    if(treeRenderer != null) {
                treeRenderer.addNotEditablePropertyName(propertyname);
            }
            
		}

	}

	/**
	 * 
	 * @param row
	 *            row
	 * @param column
	 *            column
	 * @return is cell editable
	 */
	public boolean isCellEditable(int row, int column) {

		// first column does not editable
		if (column == 0) {
            
            // Property names are never edited in place.
            return false;

        }

		TreePath path = getPathForRow(row);

		Object property = this.treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

		boolean isEditable = false;

		// Rows with children are group nodes and cannot be edited; only leaves hold values.
		if (path.getLastPathComponent() != null) {

		    if (!((TreeNode) path.getLastPathComponent()).isLeaf()) {
                

                return false;
            }
		}

		if (property == null) {
            
            return false;

        }

		// Unlike the renderers, this check uses the untrimmed text, then also requires the model
		// to report the property as enabled.
		isEditable = !notEditableProperty.contains(property.toString()) && isPropertyEnabled(property);

		return isEditable;

	}

	/**
	 * 
	 * @param propertyName
	 *            required property
	 * @param color
	 *            required property's color
	 */
	public void addNecessaryPropertyName(String propertyName, Color color) {

		// A second call with the same name replaces its color.
		necessaryPropertyName.put(propertyName, color);
		
		if(treeRenderer != null) {
		    treeRenderer.addNecessaryPropertyName(propertyName, color);
		}

	}

	/**
	 * 
	 * @param propertyName
	 *            required property array
	 * @param color
	 *            required property color array
	 */
	public void addNecessaryPropertyName(String[] propertyName, Color[] color) {

		// Colors are paired by index, so the color array must be at least as long as the name
		// array.
		for (int i = 0; i < propertyName.length; i++) {
            
            addNecessaryPropertyName(propertyName[i], color[i]);

        }

	}

	/**
	 * 
	 * remove required property name not in use
	 * 
	 * @param propertyName
	 *            removed property
	 */
	public void removeNecessaryPropertyName(String propertyName) {

		// The tree renderer is told only when the name was actually registered.
		if (necessaryPropertyName.containsKey(propertyName)) {
		    
			necessaryPropertyName.remove(propertyName);
			if(treeRenderer != null) {
			    treeRenderer.removeNecessaryPropertyName(propertyName);
			}
		}

	}

	/**
	 * 
	 * remove all required property name not in use
	 */
	public void removeNecessaryPropertyName() {
	    
		necessaryPropertyName.clear();
		if(treeRenderer != null) {
            treeRenderer.removeNecessaryPropertyName();
        }

	}
	
	/**
	 * 
	 * add ITreePropertyFormListener
	 * 
	 * @param propertyName
	 *            cell property name
	 * @param listener
	 *            ITreePropertyFormListener
	 */
	public void addListener(String propertyName, ITreePropertyFormListener listener) {

		// Listeners are kept in the order they were added and are called in that order; adding the
		// same listener twice makes it run twice.
		if (listeners.containsKey(propertyName)) {
			
			((ArrayList) listeners.get(propertyName)).add(listener);

		} else {

			ArrayList listenerList = new ArrayList(5);

			listenerList.add(listener);

			listeners.put(propertyName, listenerList);

		}
	}

	/**
	 * remove ITreePropertyFormListener
	 * @param propertyName cell property
	 * @param listener listener
	 */
	public void removeListener(String propertyName, ITreePropertyFormListener listener) {

		// Removes only the given listener for the property.
		if (listeners.containsKey(propertyName)) {

			((ArrayList) listeners.get(propertyName)).remove(listener);

		}
	}

	/**
	 * @param aValue
	 *            cell value
	 * @param row
	 *            row
	 * @param column
	 *            column
	 */
	public void setValueAt(Object aValue, int row, int column) {
	    
		// Reads the value through the view first, so the model is written and listeners are called
		// only on a real change.
		Object prevValue = getValueAt(row, column);

		// Skips same references and, for a non-null new value, values equal under
		// CommonUtil.isEquals. For example, null to null is skipped, while "a" to null is written.
		if (aValue != prevValue && !(aValue != null && CommonUtil.isEquals(aValue, prevValue))) {

		    getModel().setValueAt(aValue, row, column);

			// Edits to the name column update the model but call no listeners.
			if (column != 0) {
				
			    firePropertyChanged(row, aValue);
			    
			}

		}
		
	}
	
	/**
	 * 
	 * fire the property value changed
	 * @param row the row of the property
	 * @param aValue the value
	 */
	protected void firePropertyChanged(int row, Object aValue) {
	    
	    TreePath path = getPathForRow(row);
	    
	    // Listeners are found by the text of the row's column-0 value, matching the names given to
	    // addListener.
	    Object property = this.treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);
	    
	    if(property == null) {
	        
	        return;
	        
	    }
	    
	    if (listeners.containsKey(property.toString())) {

            ArrayList list = (ArrayList) listeners.get(property.toString());

            // The size is read once before the loop, so the loop covers only the listeners present
            // when it starts.
            int size = list.size();

            for (int i = 0; i < size; i++) {

                ((ITreePropertyFormListener) list.get(i)).valueChanged(this, property.toString(), aValue);

            }

        }
	}

    /**
     * Each call builds a new tree renderer bound to the current model and loads it with the
     * current necessary colors, not-editable names and tooltip flag.
     */
    public void setNewRender(boolean bIsNewRender) {

        this.isNewRender = bIsNewRender;

        treeRenderer = new NewTreeColumnRenderer(this, (TreeTableModel) super.getTreeTableModel());
        treeRenderer.setNecessaryAndNotEditableProperty(necessaryPropertyName, notEditableProperty);
        treeRenderer.setShowToolTip(isShowToolTip);
    }
}
