/*
 * Writes trace log lines indented by one prefix per open nesting level, so nested output reads as
 * an indented tree. The stack only counts depth, and its entries are never read.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Stack;

/**
 * 路径
 * 
 */
class HierarchyTracer {

    /** 日志常量 */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(RegistryPluginActivator.class, "IVIEW");

    /** 用于保存层次 */
    private Stack<String> hierarchys = null;

    /** 特殊关键字符 */
    private String sepcialPreffix = null;

    /**
     * 构造器
     * 
     * @param preffix
     *            特殊关键字符
     */
    public HierarchyTracer(final String preffix) {
        this.sepcialPreffix = preffix;
        this.hierarchys = new Stack<String>();
    }

    /**
     * 输出
     * 
     * @param content
     *            输出的内容
     */
    public void out(final String content) {
        StringBuffer outBuffer = new StringBuffer(10);
        int size = hierarchys.size();
        // With prefix "\t" and two open levels, content "x" is logged as "\t\tx".
        for (int i = 0; i < size; i++) {
            outBuffer.append(this.sepcialPreffix);
        }
        outBuffer.append(content);
        LOGGER.trace(outBuffer.toString());
    }

    /**
     * push 进来
     * 
     * @param content
     *            输出的内容
     */
    public void pushOut(final String content) {
        // Depth rises before writing, so an opening line sits one level deeper than its parent's.
        pushHierarchy();
        out(content);
    }

    /**
     * 设置层次关系
     */
    private void pushHierarchy() {
        hierarchys.push(this.sepcialPreffix);
    }

    /**
     * 弹出
     * 
     * @param content
     *            输出的内容
     */
    public void popOut(final String content) {
        // Writing before the pop keeps a closing line at the depth of the lines inside it. Each
        // popOut needs an earlier pushOut, because java.util.Stack.pop on an empty stack throws
        // EmptyStackException.
        out(content);
        popHierarchy();
    }

    /**
     * 弹出层次关系
     */
    private void popHierarchy() {
        hierarchys.pop();
    }

}
