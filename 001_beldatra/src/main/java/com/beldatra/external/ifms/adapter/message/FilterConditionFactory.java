package com.beldatra.external.ifms.adapter.message;

/**
 * 查询过滤条件对象生成工厂。
 * 
 */
public interface FilterConditionFactory
{

    /**
     * 创建字符型属性查询过滤条件
     * 
     * @param Name
     *            属性名称
     * @param compare
     *            比较条件符
     * @param value
     *            属性值
     * @return FilterCondition 查询过滤条件对象
     * @throws IllegalArgumentException
     */
    FilterCondition createCondition(String Name, String compare, String value)
            throws IllegalArgumentException;

    /**
     * 创建整型属性查询过滤条件
     * 
     * @param Name
     *            属性名称
     * @param compare
     *            比较条件符
     * @param value
     *            属性值
     * @return FilterCondition 查询过滤条件对象
     * @throws IllegalArgumentException
     */
    FilterCondition createCondition(String Name, String compare, int value)
            throws IllegalArgumentException;

    /**
     * 创建字符型数组属性查询过滤条件
     * 
     * @param Name
     *            属性名称
     * @param compare
     *            比较条件符
     * @param values
     *            属性值对象数组
     * @return FilterCondition 查询过滤条件对象
     * @throws IllegalArgumentException
     */
    FilterCondition createCondition(String Name, String compare, String[] values)
            throws IllegalArgumentException;

    /**
     * 创建整型数组属性查询过滤条件
     * 
     * @param Name
     *            属性名称
     * @param compare
     *            比较条件符
     * @param values
     *            属性值对象数组
     * @return FilterCondition 查询过滤条件对象
     * @throws IllegalArgumentException
     */
    FilterCondition createCondition(String Name, String compare, int[] values)
            throws IllegalArgumentException;
}
