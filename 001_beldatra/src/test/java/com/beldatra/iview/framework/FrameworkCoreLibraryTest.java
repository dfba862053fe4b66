package com.beldatra.iview.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.AnyConverter;

/**
 * Framework core library jobs as a plugin uses them: modules registered with the module manager,
 * local events, cross-invoke by method name (J-core-7) and the CORBA Any conversion of
 * cross-invoke parameters and results (J-core-32).
 */
public class FrameworkCoreLibraryTest
{
    /** A plugin module: answers events and offers methods to cross-invoke. */
    public static class CounterModule extends BaseModule
    {
        private final List<Object> received = new ArrayList<Object>();

        private final String name;

        private int count = 0;

        public CounterModule(ModuleManager manager, ORB orb, String name) throws ModuleManagementException
        {
            super(manager, orb, null, null);
            this.name = name;
            register(this);
        }

        @Override
        public String getModuleName()
        {
            return name;
        }

        @Override
        public Object processEvent(InternalLocalMsg msg)
        {
            received.add(msg.data);
            return "seen " + msg.ID;
        }

        public void reset()
        {
            count = 0;
        }

        public int add(int a, int b)
        {
            count++;
            return a + b;
        }

        public String greet(String who)
        {
            return "hello " + who;
        }
    }

    @Test
    public void modulesExchangeEventsAndCrossInvokeByName() throws Exception
    {
        ModuleManager manager = new ModuleManager();
        CounterModule first = new CounterModule(manager, null, "first");
        CounterModule second = new CounterModule(manager, null, "second");
        assertSame(second, manager.getLocalReference("second"));

        InternalLocalMsg msg = new InternalLocalMsg();
        msg.ID = 42;
        msg.data = "payload";
        assertEquals("seen 42", first.sendEvent("second", msg));
        assertEquals(1, second.received.size());
        // An unknown module gives null instead of an exception.
        assertNull(first.sendEvent("nobody", msg));

        first.broadcastEvent(msg);
        assertEquals("every other module gets the broadcast", 2, second.received.size());
        assertEquals("the sender does not", 0, first.received.size());

        second.count = 5;
        // The "cic" commands call methods this way: by name, without parameters.
        assertNull(manager.crossInvoke("second", "reset", "void", (String[]) null));
        assertEquals(0, second.count);
        try
        {
            manager.crossInvoke("second", "noSuchMethod", "void", (String[]) null);
            fail("an unknown method is refused");
        }
        catch (CrossInvokeException expected)
        {
            // The cause is only logged.
        }
    }

    @Test
    public void crossInvokeConvertsParametersAndResultThroughAnys() throws Exception
    {
        // The registry's ORB singleton makes the Anys of the basic types a cross-invoke carries.
        System.setProperty("org.omg.CORBA.ORBSingletonClass", "com.sun.corba.ee.impl.orb.ORBSingleton");
        ORB orb = ORB.init();
        ModuleManager manager = new ModuleManager(false, null, orb, null, null);
        CounterModule module = new CounterModule(manager, orb, "adder");
        assertEquals(Integer.valueOf(7), manager.crossInvoke("adder", "add", "int",
            new String[] {"int", "3", "int", "4"}));
        assertEquals(1, module.count);
        assertEquals("hello you", manager.crossInvoke("adder", "greet", "String", new String[] {"String", "you"}));

        AnyConverter converter = new AnyConverter(orb);
        Any[] anys = converter.getParameters(new String[] {"int", "12", "boolean", "true", "int", "x"});
        assertEquals(Integer.valueOf(12), converter.getParameterValue("int", anys[0]));
        assertEquals(Boolean.TRUE, converter.getParameterValue("boolean", anys[1]));
        assertNull("text that is no int gives no Any", anys[2]);
        // No parameters travel as the text "null", which the receiver reads as "no arguments".
        Any[] none = converter.getParameters((String[]) null);
        assertEquals("null", converter.getParameterValue("String", none[0]));
        assertEquals(2, none.length);
    }
}
