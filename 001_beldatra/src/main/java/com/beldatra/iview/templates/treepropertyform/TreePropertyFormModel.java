package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.templates.filtertreetable.TreeTableModel;

public interface TreePropertyFormModel extends TreeTableModel {
    
	/**
	 * Column indexes: names are in column 0 and values in column 1, which the form relies on when
	 * it hard-codes 0 and 1.
	 */
	int PROPERTY_COLUMN = 0;

	int VALUE_COLUMN = 1;

	/**
	 * 增加某个属性
	 * 
	 * @param parentProperty
	 *            所属的父属性
	 * @param property
	 *            属性名称
	 * @param value
	 *            属性的值,如果属性是节点，则设置为NULL
	 */
	boolean addProperty(Object parentProperty, Object property, Object value);
	
	/**
	 * 增加某个属性
	 * 
	 * @param property
	 *            属性名称
	 * @param value
	 *            属性的值,如果属性是节点，则设置为NULL
	 */
	boolean addProperty(Object property, Object value);

	/**
	 * 删除某个属性
	 * 
	 * @param property
	 *            属性名称
	 */
	boolean removeProperty(Object property);

	/**
	 * 设置某个属性的值
	 * 
	 * @param property
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setValue(Object property, Object value);

	/**
	 * 获取某个属性的值
	 * 
	 * @param property
	 *            属性名称
	 * @return value 属性的值
	 */
	Object getValue(Object property);

	/**
	 * 获取某个属性名称
	 * 
	 * @param value
	 *            属性的值
	 * @return 属性名称
	 */
	Object getProperty(Object value);


	/**
	 * 设置某个属性的名和值
	 * 
	 * @param property
	 *            属性名称
	 * @param value
	 *            属性的值
	 * @param parentProperty
	 *            该属性的父属性，如果该属性是最外层属性，则设置为NULL
	 */
	void setProperty(Object property, Object value, Object parentProperty);

	/**
	 * 判断某个属性以及其子属性是是否可编辑
	 * 
	 * @param property
	 *            属性名称
	 * @return 如果该属性下所有的属性都可以编辑则返回true，否则返回false
	 */
	boolean isPropertyEditable(Object property);

	/**
	 * 判断某个属性以及其子属性是否有效
	 * 
	 * @param property
	 *            属性名称
	 * @return 如果该属性下所有的属性都有效则返回true，否则返回false
	 */
	boolean isPropertyEnabled(Object property);

	/**
	 * 使某个属性生效或者失效
	 * 
	 * @param property
	 *            属性名称
	 * @param enable
	 *            true,如果属性是节点，则设置其所有子属性均可以用
	 */
	void enableProperty(Object property, boolean enable);
}
