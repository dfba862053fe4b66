/*
 * Exercises the framework core the way plugin code uses it, with each test building its own module
 * manager. In-process modules talk through events, cross-invoke and data shares. In the CORBA
 * setups, the main ORB hosts a transient name service and the remote reference store; these are
 * reached by a second ORB in one test and by a child JVM started from the module list in another.
 * Other tests cover the message broker's one-time tokens, the extension registry filled from a
 * plugin folder, and ClassManager's loaders for folders and jars compiled at run time. ORBs, the
 * broker, child processes and the registry activator are released in finally blocks.
 */
package com.beldatra.iview.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.swing.ImageIcon;
import javax.tools.ToolProvider;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations;
import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.corbahelpers.RemoteReferenceStoreInterfaceOperations;
import com.beldatra.iview.framework.classmanangement.ClassManager;
import com.beldatra.iview.framework.datasharemanagement.BaseDataShare;
import com.beldatra.iview.framework.datasharemanagement.DataShareManagementException;
import com.beldatra.iview.framework.messaging.MessageBrokerServiceImpl;
import com.beldatra.iview.framework.messaging.OneTimeManager;
import com.beldatra.iview.framework.messaging.external.InvalidMethodCallException;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.spi.SharedClassSpacePlugin;
import com.beldatra.iview.framework.registry.RegistryLoader;
import com.beldatra.iview.framework.registry.RegistryPluginActivator;
import com.beldatra.iview.framework.registry.RegistryProvider;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.AnyConverter;

/**
 * Framework core library jobs as a plugin uses them: modules registered with the module manager,
 * local events, cross-invoke by method name and the CORBA Any conversion of
 * cross-invoke parameters and results, data sharing, the remote reference store
 * and a module run in its own process over CORBA, the message broker for external apps,
 * the extension registry and dynamic class loading.
 */
public class FrameworkCoreLibraryTest
{
    /** A plugin module: answers events and offers methods to cross-invoke. */
    public static class CounterModule extends BaseModule
    {
        /**
         * Holds the data of every event this module processed, in order of arrival. The tests read
         * it directly.
         */
        private final List<Object> received = new ArrayList<Object>();

        private final String name;

        /**
         * Counts calls to add. reset sets it back to zero, and the tests also set and read it
         * directly.
         */
        private int count = 0;

        public CounterModule(ModuleManager manager, ORB orb, String name) throws ModuleManagementException
        {
            super(manager, orb, null, null);
            this.name = name;
            // Registration happens after name is assigned, so getModuleName already returns it by
            // then.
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
            // The returned text becomes the result of the sender's sendEvent.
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
        // A manager with no ORB: every module here lives in this process.
        ModuleManager manager = new ModuleManager();
        CounterModule first = new CounterModule(manager, null, "first");
        CounterModule second = new CounterModule(manager, null, "second");
        // The manager hands back the module object itself.
        assertSame(second, manager.getLocalReference("second"));

        InternalLocalMsg msg = new InternalLocalMsg();
        msg.ID = 42;
        msg.data = "payload";
        assertEquals("seen 42", first.sendEvent("second", msg));
        assertEquals(1, second.received.size());
        // An unknown module gives null instead of an exception.
        assertNull(first.sendEvent("nobody", msg));

        first.broadcastEvent(msg);
        // second now has two entries: one from sendEvent and one from the broadcast. The unknown
        // target added nothing.
        assertEquals("every other module gets the broadcast", 2, second.received.size());
        assertEquals("the sender does not", 0, first.received.size());

        // Set directly so that reset visibly takes it back to zero.
        second.count = 5;
        // The "cic" commands call methods this way: by name, without parameters.
        assertNull(manager.crossInvoke("second", "reset", "void", (String[]) null));
        assertEquals(0, second.count);
        try
        {
            // An unknown method name is refused with a CrossInvokeException.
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
        // The manager gets the ORB so that cross-invoke can build its Anys.
        ModuleManager manager = new ModuleManager(false, null, orb, null, null);
        CounterModule module = new CounterModule(manager, orb, "adder");
        // Parameters arrive as flat pairs of type name and text: "int","3","int","4" calls add(3,
        // 4). The "int" result type turns 7 back into an Integer.
        assertEquals(Integer.valueOf(7), manager.crossInvoke("adder", "add", "int",
            new String[] {"int", "3", "int", "4"}));
        // A count of 1 shows the real method ran exactly once.
        assertEquals(1, module.count);
        assertEquals("hello you", manager.crossInvoke("adder", "greet", "String", new String[] {"String", "you"}));

        AnyConverter converter = new AnyConverter(orb);
        // Three pairs. "x" is not an int, so its slot is null, not an error.
        Any[] anys = converter.getParameters(new String[] {"int", "12", "boolean", "true", "int", "x"});
        assertEquals(Integer.valueOf(12), converter.getParameterValue("int", anys[0]));
        assertEquals(Boolean.TRUE, converter.getParameterValue("boolean", anys[1]));
        assertNull("text that is no int gives no Any", anys[2]);
        // No parameters travel as the text "null", which the receiver reads as "no arguments".
        Any[] none = converter.getParameters((String[]) null);
        assertEquals("null", converter.getParameterValue("String", none[0]));
        // Even with null parameters, the placeholder takes up two slots.
        assertEquals(2, none.length);
    }

    private static int freePort() throws Exception
    {
        // Port 0 lets the system pick a free port. The socket is closed so the caller can bind
        // that port, though another process could take it in between.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** A module's shared data, offered to other modules under an interface id. */
    public static class PriceShare extends BaseDataShare
    {
        @Override
        protected String getDataSharePOATieClassName()
        {
            return "";
        }

        @Override
        protected String getDataShareInterfaceClassName()
        {
            return "";
        }

        @Override
        protected String getDataShareHelperClassName()
        {
            return "";
        }
    }

    @Test
    public void modulesShareDataAndHearOfChanges() throws Exception
    {
        ModuleManager manager = new ModuleManager();
        CounterModule quotes = new CounterModule(manager, null, "quotes");
        CounterModule viewer = new CounterModule(manager, null, "viewer");
        PriceShare share = new PriceShare();
        // quotes offers the share under the id "prices".
        quotes.addDataShareInterface("prices", share);
        // viewer gets the same object back by module name and id. The third argument names the
        // interface class.
        assertSame(share, viewer.getDataShare("quotes", "prices", "com.beldatra.iview.corbahelpers.DataShareInterface"));

        final List<DataChangeNotification[]> heard = new ArrayList<DataChangeNotification[]>();
        // The returned int key is what removes this listener later.
        int key = viewer.addDataChangeListener("quotes", "prices", new DataChangeListenerInterfaceOperations()
        {
            public void dataChanged(DataChangeNotification[] notification)
            {
                heard.add(notification);
            }
        });
        DataChangeNotification[] change = {new DataChangeNotification()};
        // The count returned is the number of listeners told. The listener receives the very same
        // array.
        assertEquals("one listener told", 1, quotes.notifyChangeListeners("prices", change));
        assertSame(change, heard.get(0));
        assertTrue(viewer.removeDataChangeListener("quotes", "prices", key));
        // A key works only once, so a second removal reports false.
        assertFalse("a key is removed once", viewer.removeDataChangeListener("quotes", "prices", key));
        // With its only listener removed, the share tells nobody.
        assertEquals(0, quotes.notifyChangeListeners("prices", change));
        try
        {
            quotes.addDataShareInterface("prices", new PriceShare());
            fail("an interface id is taken once");
        }
        catch (DataShareManagementException expected)
        {
            // The first share stays.
        }
        try
        {
            viewer.getDataShare("quotes", "volumes", "com.beldatra.iview.corbahelpers.DataShareInterface");
            fail("an unknown interface id is refused");
        }
        catch (DataShareManagementException expected)
        {
            // Nothing was offered under that id.
        }
    }

    @Test
    public void remoteModulesFindTheReferenceStoreThroughTheNameService() throws Exception
    {
        // Without this switch the management library of the ORB refuses JDK 17's generic signatures.
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        int port = freePort();
        Properties props = new Properties();
        props.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        props.put("org.omg.CORBA.ORBSingletonClass", "com.sun.corba.ee.impl.orb.ORBSingleton");
        // A fixed server port lets the other ORB reach this ORB's name service by a corbaloc
        // address.
        props.put("com.sun.corba.ee.POA.ORBPersistentServerPort", String.valueOf(port));
        props.put("org.omg.CORBA.ORBServerId", "1");
        // The main program's ORB houses the name service and the store of remote module references.
        ORB mainOrb = ORB.init(new String[0], props);
        // The transient name service is registered under "NameService" on the main ORB.
        new com.sun.corba.ee.impl.naming.cosnaming.TransientNameService(
            (com.sun.corba.ee.spi.orb.ORB) mainOrb, "NameService");
        POA rootPOA = POAHelper.narrow(mainOrb.resolve_initial_references("RootPOA"));
        // activateRemoteReferenceStore is called from this subclass's instance initializer, right
        // after the manager is constructed.
        ModuleManager mainManager = new ModuleManager(true, rootPOA, mainOrb, "term1", "inst1")
        {
            {
                activateRemoteReferenceStore();
            }
        };
        assertNotNull(mainManager.getRemoteReferenceStore());

        // A module process started by RemoteModuleLauncher reaches it with its own ORB.
        Properties remoteProps = new Properties();
        remoteProps.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        // The initial reference points at the main ORB's port, so this ORB finds the name service
        // without any other setup.
        ORB remoteOrb = ORB.init(new String[] {"-ORBInitRef",
            "NameService=corbaloc:iiop:1.2@localhost:" + port + "/NameService"}, remoteProps);
        try
        {
            ModuleManager remoteManager = new ModuleManager(false, null, remoteOrb, "term1", "inst1");
            // The terminal and instance ids must match those of the main manager ("term1",
            // "inst1") for the store to be found.
            remoteManager.loadRemoteStore("term1", "inst1");
            RemoteReferenceStoreInterfaceOperations store = remoteManager.getRemoteReferenceStore();
            assertNotNull(store);
            // The store is reachable, and no remote module has registered yet.
            assertEquals(0, store.getAllRemoteModules().length);
            assertFalse("nothing to unregister", store.unregister("nobody"));

            ModuleManager strayManager = new ModuleManager(false, null, remoteOrb, "term2", "inst1");
            strayManager.loadRemoteStore("term2", "inst1");
            // With terminal "term2" no store is found, and the store stays null rather than
            // throwing.
            assertNull("another terminal has no store", strayManager.getRemoteReferenceStore());
        }
        finally
        {
            remoteOrb.destroy();
            mainOrb.destroy();
        }
    }

    /** A plugin module that the module list runs in a process of its own. */
    public static class RemoteCounterModule extends BaseModule
    {
        public RemoteCounterModule(ORB orb, String terminalId, String instanceId)
        {
            // This constructor takes only the ORB and the ids, the form used when the module runs
            // in a process of its own. The object is activated and registered right away.
            super(orb, terminalId, instanceId);
            activateAndRegisterObject();
        }

        @Override
        public String getModuleName()
        {
            return "remotecounter";
        }

        public String pid()
        {
            // Returns this JVM's process id as text, so the caller can tell which process
            // answered.
            return String.valueOf(ProcessHandle.current().pid());
        }
    }

    @Test
    public void aModuleListedOutOfProcessRunsInAChildProcessAndAnswers() throws Exception
    {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        props.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        props.put("org.omg.CORBA.ORBSingletonClass", "com.sun.corba.ee.impl.orb.ORBSingleton");
        // Gets its own free port, separate from the other CORBA test.
        props.put("com.sun.corba.ee.POA.ORBPersistentServerPort", String.valueOf(freePort()));
        props.put("org.omg.CORBA.ORBServerId", "1");
        ORB orb = ORB.init(new String[0], props);
        new com.sun.corba.ee.impl.naming.cosnaming.TransientNameService(
            (com.sun.corba.ee.spi.orb.ORB) orb, "NameService");
        ModuleManager manager = new ModuleManager(true, POAHelper.narrow(orb.resolve_initial_references("RootPOA")),
            orb, "term1", "inst1")
        {
            {
                activateRemoteReferenceStore();
            }
        };
        ModuleList list = new ModuleList();
        // RunInProcess=false, ProcessKey=1: the module gets a JVM of its own.
        list.addModuleInformation(new ModuleInformation(RemoteCounterModule.class.getName(), false, 1, true, true,
            true, "remotecounter", "remotecounter", false, null, -1));
        // The children that exist before loading are recorded, so the finally block stops only the
        // process this test starts.
        List<ProcessHandle> before = Arrays.asList(ProcessHandle.current().children().toArray(ProcessHandle[]::new));
        try
        {
            manager.loadModules(list, null, null);
            // Polls up to 300 times at 200 ms, about a minute, while the child JVM starts and
            // registers.
            for (int i = 0; i < 300 && manager.getAllRemoteModules().length == 0; i++)
            {
                Thread.sleep(200);
            }
            assertEquals("remotecounter", manager.getAllRemoteModules()[0].getModuleName());
            String pid = (String) manager.crossInvoke("remotecounter", "pid", "String", (String[]) null);
            // The pid comes back over CORBA from the child and must differ from this process's
            // pid.
            assertTrue(Long.parseLong(pid) != ProcessHandle.current().pid());
        }
        finally
        {
            // The launched module process is the child this test adds.
            for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new))
            {
                if (!before.contains(child))
                {
                    child.destroy();
                    // Waits for the child to exit so it does not outlive the test.
                    child.onExit().get();
                }
            }
            orb.destroy();
        }
    }

    @Test
    public void classesLoadFromAFolderOrAJarNamedAtRunTime() throws Exception
    {
        File dir = Files.createTempDirectory("dyn").toFile();
        File src = new File(dir, "dynpkg/Greeter.java");
        src.getParentFile().mkdirs();
        // The source sits in its package folder, so the compiler writes the class beside it, in
        // the layout a folder loader expects.
        Files.write(src.toPath(), ("package dynpkg; public class Greeter { public String toString() "
            + "{ return \"hi\"; } }").getBytes("UTF-8"));
        // A return of 0 means the compile succeeded. getSystemJavaCompiler returns null without a
        // JDK, and this line would then throw.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));

        Class<?> fromFolder = ClassManager.loadClass(dir.getPath(), "dynpkg.Greeter");
        assertEquals("hi", fromFolder.getDeclaredConstructor().newInstance().toString());
        // The same path always gives the same loader, and that loader defined the class.
        assertSame("one loader per path", ClassManager.getDynClassLoader(dir.getPath()), fromFolder.getClassLoader());

        File jar = new File(dir, "greeter.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // The jar entry is opened before the class exists. Its bytes are written into the entry
        // once the compile finishes.
        out.putNextEntry(new JarEntry("dynpkg/JarGreeter.class"));
        File jarSrc = new File(dir, "dynpkg/JarGreeter.java");
        Files.write(jarSrc.toPath(), "package dynpkg; public class JarGreeter { }".getBytes("UTF-8"));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, jarSrc.getPath()));
        out.write(Files.readAllBytes(new File(dir, "dynpkg/JarGreeter.class").toPath()));
        out.close();
        // The class is also found by its package path inside the jar, using the loader for the
        // jar's path.
        assertEquals("dynpkg.JarGreeter", ClassManager.loadClass(jar.getPath(), "dynpkg.JarGreeter").getName());

        try
        {
            ClassManager.loadClass(jar.getPath(), "dynpkg.Missing");
            fail("a class the jar lacks is not found");
        }
        catch (ClassNotFoundException expected)
        {
            // Reported by the loader.
        }
        try
        {
            // A blank path is refused with ClassNotFoundException.
            ClassManager.loadClass(" ", "dynpkg.Greeter");
            fail("a blank path gives no loader");
        }
        catch (ClassNotFoundException expected)
        {
            // No loader to ask.
        }
    }

    /** Two folders each hold their own class of the same name; each loader gives its own. */
    @Test
    public void sameClassNameInTwoFoldersLoadsFromEachFolder() throws Exception
    {
        List<String> said = new ArrayList<String>();
        // Each pass compiles its own Twin, which returns its own word, into a new folder.
        for (String word : new String[] {"one", "two"})
        {
            File dir = Files.createTempDirectory("dyn" + word).toFile();
            File src = new File(dir, "dynpkg/Twin.java");
            src.getParentFile().mkdirs();
            Files.write(src.toPath(), ("package dynpkg; public class Twin { public String toString() "
                + "{ return \"" + word + "\"; } }").getBytes("UTF-8"));
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
            Class<?> twin = ClassManager.loadClass(dir.getPath(), "dynpkg.Twin");
            said.add(twin.getDeclaredConstructor().newInstance().toString());
        }
        // Each folder's loader returns its own class, so the words come back in order and are not
        // shared.
        assertEquals(Arrays.asList("one", "two"), said);
    }

    /**
     * A loader for a plain folder finds the resources in it.
     */
    @Test
    public void resourcesLoadFromAFolderNamedAtRunTime() throws Exception
    {
        File dir = Files.createTempDirectory("dynres").toFile();
        Files.write(new File(dir, "note.txt").toPath(), "hello".getBytes("UTF-8"));
        // A folder loader also serves plain resources at its root.
        java.net.URL url = ClassManager.getDynClassLoader(dir.getPath()).getResource("note.txt");
        assertNotNull(url);
        assertEquals("hello", new String(url.openStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void externalAppsReachTheBrokerOnlyWithAFreshOneTimeToken() throws Exception
    {
        int port = freePort();
        MessageBrokerServiceImpl broker = MessageBrokerServiceImpl.getInstance();
        // The broker starts on a free port with no properties.
        broker.init(port, new Properties());
        try
        {
            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://localhost:" + port);
            // A fresh token from the one-time manager is the password for the user "SSOUser".
            String token = OneTimeManager.getInstance().getOneTimeAccess();
            Connection app = factory.createConnection("SSOUser", token);
            app.start();
            app.close();
            try
            {
                // The same token is used again. A refusal from either createConnection or start
                // lands in the JMSException catch, and the inner finally closes a connection that
                // was created.
                Connection again = factory.createConnection("SSOUser", token);
                try
                {
                    again.start();
                    fail("a token admits once");
                }
                finally
                {
                    again.close();
                }
            }
            catch (JMSException expected)
            {
                // Refused by the one-time access filter.
            }
            try
            {
                // A register call from this process is refused with InvalidMethodCallException.
                broker.register(port, new Properties(), "req", "rep");
                fail("the starter does not register as a client");
            }
            catch (InvalidMethodCallException expected)
            {
                // Only external apps register.
            }
        }
        finally
        {
            broker.stop();
        }
    }

    @Test
    public void pluginManifestsFeedTheExtensionRegistry() throws Exception
    {
        File plugin = new File(Files.createTempDirectory("plg").toFile(), "demo");
        plugin.mkdirs();
        // module.xml names the module "demo.registry". That name prefixes the ids of its extension
        // points and names the contributor.
        Files.write(new File(plugin, "module.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<COMMINIDATA><AREADESC areaname=\"modulelist\"><DESC descname=\"demo.registry\"><PARAS>"
            + "<PARA name=\"type\" value=\"Module\"/></PARAS></DESC></AREADESC></COMMINIDATA>").getBytes("UTF-8"));
        // The declared point "actions" becomes "demo.registry.actions". The second extension
        // points at an id that no plugin declares.
        Files.write(new File(plugin, "plugin.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<plugin><extension-point id=\"actions\" name=\"Actions\"/>"
            + "<extension point=\"demo.registry.actions\"><action label=\"Open\"/></extension>"
            + "<extension point=\"demo.registry.nowhere\"><action label=\"Lost\"/></extension></plugin>")
            .getBytes("UTF-8"));

        RegistryPluginActivator activator = new RegistryPluginActivator(new ModuleManager());
        // The activator is initialized before the provider is asked for the registry.
        activator.initialize();
        IExtensionRegistry registry = RegistryProvider.getRegistry();
        assertNotNull(registry);
        try
        {
            new RegistryLoader((ExtensionRegistry) registry).addPlugin(
                new SharedClassSpacePlugin(plugin.toURI().toURL()));
            IExtension[] extensions = registry.getExtensionPoint("demo.registry.actions").getExtensions();
            assertEquals(1, extensions.length);
            assertEquals("Open", extensions[0].getConfigurationElements()[0].getAttribute("label"));
            assertEquals("demo.registry", extensions[0].getContributor().getName());
            // A point that was never declared cannot be looked up, even though an extension names
            // it.
            assertNull("an extension of an unknown point is not offered",
                registry.getExtensionPoint("demo.registry.nowhere"));
        }
        finally
        {
            activator.stop();
        }
    }

    /** A patch jar with plugins, there when the plugin utilities first load, is seen. */
    @Test
    public void patchPluginsAreSeenWhenAPatchJarIsThereAtFirstLoad() throws Exception
    {
        // The patch folder is created under the working folder before the utilities class is
        // loaded afresh.
        File patch = new File(System.getProperty("user.dir"), "patch");
        patch.mkdirs();
        File jar = new File(patch, "plugins.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // The jar holds nothing but an empty "plugins/" folder entry.
        out.putNextEntry(new JarEntry("plugins/"));
        out.close();
        // The patch jar comes first, followed by the whole class path.
        List<URL> path = new ArrayList<URL>(Arrays.asList(jar.toURI().toURL()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
        {
            path.add(new File(entry).toURI().toURL());
        }
        // The platform loader as parent, instead of the application loader, makes this loader
        // define PluginSubsystemUtilities anew. Its static setup then runs again with the patch
        // jar present.
        try (URLClassLoader fresh = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()))
        {
            // forName with initialize set to true runs the static setup. The private field is then
            // read by reflection.
            Field exists = Class.forName(PluginSubsystemUtilities.class.getName(), true, fresh)
                .getDeclaredField("patchPluginExists");
            exists.setAccessible(true);
            assertTrue(exists.getBoolean(null));
        }
        finally
        {
            jar.delete();
            // The folder can only be deleted once it is empty, so the jar is deleted first.
            patch.delete();
        }
    }

    /** A plugin icon found outside a plugins folder is cached and given back. */
    @Test
    public void iconOutsidePluginsFolderIsCached() throws Exception
    {
        // The two-pixel PNG is written to the system temporary folder, outside any plugins folder.
        File png = File.createTempFile("icon", ".png");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        URL url = png.toURI().toURL();
        PluginSerializationHandler.populateIconPathMap("demo:icon", new ImageIcon(url), url);
        // The icon is found again under the key it was stored with.
        assertNotNull(PluginSerializationHandler.getIcon("demo:icon"));
    }
}
