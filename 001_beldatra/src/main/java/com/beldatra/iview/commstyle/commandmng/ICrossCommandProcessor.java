package com.beldatra.iview.commstyle.commandmng;

/**
 * 跨模块命令调用的命令处理类，由于跨模块的命令调用后产生结果时需要返回给调用方，针对处于不同进程的模块，需要对结果值进行序列化，而基本类型会在另一进程调用，非基本类型则不能进行另一进程调用，须申明一个类实现此接口，并且实现此类中的所有方法。<br>
 * 该接口提供了返回结果对象类型、调用的参数以及返回结果设置方法
 * 
 */
public interface ICrossCommandProcessor extends ICommandProcessor
{
    /**
     * 
     * 设置跨模块的命令调用时的返回值
     *
     * @param command 命令
     * @param obj 返回值
     */
    void setCrossInvokeResult(String command, Object obj);

    /**
     * 
     * 获取跨模块的命令调用时需要接收返回值的类型
     *
     * @param command 命令
     * @return String 返回值
     */
    String getCrossInvokeReturnType(String command);

    /**
     * 
     * 获取跨模块的命令调用时的参数
     *
     * @param command 命令
     * @return String[] 参数数组
     */
    String[] getCrossInvokeParameters(String command);
}
