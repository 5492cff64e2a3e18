/*
 * Launches a Java application described by properties files. The constructor loads a .lax file
 * named by the first argument and, optionally, a temporary property file named by the second. It
 * merges their entries into the system properties, then reflectively calls the static method named
 * by lax.main.method on the class named by lax.main.class. Loading can also redirect standard
 * output and error to files, and can dump the arguments or properties when LISTARGS or LISTPROPS
 * is set. The props field carries the loaded properties from getProperties to launch, so launch
 * throws when no file was named and props is still null.
 */
package com.zerog.lax;

import com.zerog.util.QuotedStreamTokenizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds the property key names and the state of a single launch: the native arguments and the
 * loaded properties.
 */
public class LAX
{

    /**
     * Of these keys, only MAIN_CLASS, MAIN_METHOD, CMD_LINE_ARGS, STDOUT and STDERR are read in
     * this class.
     */
    public static final String PROPERTYPREFIX = "lax.";
    public static final String VERSION = "lax.version";
    public static final String APP_NAME = "lax.application.name";
    public static final String MAIN_CLASS = "lax.main.class";
    public static final String MAIN_METHOD = "lax.main.method";
    public static final String CMD_LINE_ARGS = "lax.command.line.args";
    public static final String USER_DIR = "lax.user.dir";
    public static final String INSTALL_DIRECTORY = "lax.root.install.dir";
    public static final String NATIVE_LAUNCHER_INSTALL_DIRECTORY = "lax.dir";
    public static final String LAX_MAIN_CLASS = "lax.nl.java.launcher.main.class";
    public static final String LAX_MAIN_METHOD = "lax.nl.java.launcher.main.method";
    public static final String CLASS_PATH = "lax.class.path";
    public static final String CURRENT_VM = "lax.nl.current.vm";
    public static final String STDOUT = "lax.stdout.redirect";
    public static final String STDERR = "lax.stderr.redirect";

    private Thread waitThread;
    /**
     * Index 0 is the .lax file and index 1 is the temporary file or the marker lax_no_temp_file;
     * the rest reach the application only through the placeholder in parseArgs.
     */
    private String[] nativeArgs;
    /**
     * Properties of the most recent load, with the system properties as defaults; null until
     * getProperties runs.
     */
    private Properties props;

    /**
     * Prints the banner only and loads nothing, so getProperties must be called before props is
     * set.
     */
    public LAX()
    {
        printTextSplash();
    }

    public LAX(String[] args)
            throws Throwable
    {
        printTextSplash();
        nativeArgs = args;

        if (nativeArgs == null || nativeArgs.length <= 0)
        {
            // Without arguments no properties are loaded, so launch() below reports that the main
            // class is not named.
            System.out.println("Path not supplied to properties file");

        }
        else if (nativeArgs.length > 0)
        {
            // load system properties from the given .lax file
            if ((nativeArgs[0].toUpperCase()).endsWith(".LAX"))
            {
                // The suffix check ignores case, so both app.LAX and app.lax load; any other first
                // argument is skipped without a message.
                getProperties(nativeArgs[0]);
            }
            // a second argument names a temporary property file, deleted after loading
            if (nativeArgs.length > 1 && !nativeArgs[1].equals("lax_no_temp_file"))
            {
                // A missing temporary file is skipped silently.
                File propFile = new File(nativeArgs[1]);
                if (propFile != null && propFile.exists())
                {
                    getProperties(propFile.getPath());
                    // Its values win over those of the .lax file because it is loaded second, with
                    // the first file's merged properties as its defaults.
                    propFile.delete();
                }
            }
        }
        // Runs even when no file was loaded; launch then reports the missing main class.
        launch();
    }

    /**
     * Replaces props with a fresh Properties whose defaults are the current system properties,
     * loads the file and installs the result as the system properties. It then applies output
     * redirection and the optional listings. An IOException while reading or closing the file is
     * printed and the later steps are skipped, but props has already been replaced.
     */
    public void getProperties(String filename)
    {
        // add file properties to system properties
        props = new Properties(System.getProperties());

        try
        {
            InputStream fis = new FileInputStream(new File(filename));
            try
            {
                props.load(fis);
            }
            finally
            {
                // Closing in finally releases the stream even when load throws.
                fis.close();
            }

            // The system properties, among them those of a file loaded before, are only the
            // defaults of props, so the values of this file override them.

            // also store upper-case "LAX." keys under their lower-case names
            Enumeration propertiesNames2 = props.propertyNames();
            // propertyNames also walks the defaults, so upper-case keys from the system properties
            // are copied as well. For example, LAX.MAIN.CLASS=Foo also sets lax.main.class=Foo,
            // replacing any lower-case value for that key.
            while (propertiesNames2.hasMoreElements())
            {
                String key = (String) propertiesNames2.nextElement();
                if (key.startsWith("LAX."))
                {
                    String val = props.getProperty(key);
                    props.put(key.toLowerCase(), val);
                }
            }

            // From here on, System.getProperty sees the merged values, which the redirect and
            // listing steps below rely on.
            System.setProperties(props);

            //
            // -- Set Stdout && Stderr system properties
            //
            String os = System.getProperty("os.name").toLowerCase();
            // Redirection applies only when os.name contains one of these substrings; on other
            // systems the redirect properties are ignored.
            if ((os.indexOf("unix") != -1)     ||
                    (os.indexOf("irix") != -1)     ||
                    (os.indexOf("netbsd") != -1)   ||
                    (os.indexOf("freebsd") != -1)  ||
                    (os.indexOf("bsdi") != -1)     ||
                    (os.indexOf("bsd") != -1)      ||
                    (os.indexOf("unixware") != -1) ||
                    (os.indexOf("aix") != -1)      ||
                    (os.indexOf("dg/ux") != -1)    ||
                    (os.indexOf("dgux") != -1)     ||
                    (os.indexOf("linux") != -1)    ||
                    (os.indexOf("machten") != -1)  ||
                    (os.indexOf("nextstep") != -1) ||
                    (os.indexOf("rhapsody") != -1) ||
                    (os.indexOf("hp-ux") != -1)    ||
                    (os.indexOf("hpux") != -1)     ||
                    (os.indexOf("sunos") != -1)    ||
                    (os.indexOf("solaris") != -1)  ||
                    (os.indexOf("windows") != -1))
                setStdOutStdErr();
            //
            // -- If invoked with '-DLISTARGS' then print out args
            //
            String listargs = System.getProperty("LISTARGS");
            // An empty value lists to System.out; a non-empty value is taken as a file path.
            if (listargs != null)
            {
                PrintStream tpout = System.out;
                if (listargs.length() != 0)
                {
                    try
                    {
                        // The listing file is truncated, unlike the redirect files, which are
                        // opened for appending.
                        tpout = new PrintStream(new FileOutputStream(new File(listargs)));
                    }
                    // fall back to System.out if the file can't be opened
                    catch (IOException ioe)
                    {
                    }
                }
                tpout.println("Args");
                tpout.println("----");
                for (int i = 0; i < nativeArgs.length; i++)
                    tpout.println("arg[" + i + "]= '" + nativeArgs[i] + "'");
                tpout.println("");
                // Only a stream opened here is closed; System.out stays open.
                if (tpout != System.out)
                    tpout.close();
            }

            //
            // -- If invoked with '-DLISTPROPS' then print out props
            //
            String listprops = System.getProperty("LISTPROPS");
            if (listprops != null)
            {
                PrintStream tpout = System.out;
                if (listprops.length() != 0)
                {
                    try
                    {
                        tpout = new PrintStream(new FileOutputStream(new File(listprops)));
                    }
                    // fall back to System.out if the file can't be opened
                    catch (IOException ioe)
                    {
                    }
                }
                tpout.println("Properties");
                tpout.println("----------");

                // This includes the defaults, so every system property is listed, not only those
                // from the file.
                Enumeration propertiesNames = props.propertyNames();
                while (propertiesNames.hasMoreElements())
                {
                    String key = (String) propertiesNames.nextElement();
                    tpout.println(key + " = " + props.getProperty(key));
                }
                tpout.println("");
                if (tpout != System.out)
                    tpout.close();
            }
        }
        catch (IOException fnfe)
        {
            fnfe.printStackTrace();
        }
    }

    /**
     * Each redirect property that is present, non-empty and not console names a file opened in
     * append mode. The console check ignores case and surrounding blanks. A failure to open the
     * file prints the trace and keeps the previous stream.
     */
    private void setStdOutStdErr()
    {
        String stdout;

        if ((stdout = System.getProperty(STDOUT)) != null)
        {
            if (stdout.length() > 0 && !stdout.toLowerCase().trim().equals("console") && !stdout.toLowerCase().trim().equals(""))
            {
                try
                {
                    System.setOut(new PrintStream(new FileOutputStream(stdout, true)));
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }

        String stderr;
        if ((stderr = System.getProperty(STDERR)) != null && stderr.length() > 0)
        {
            if (stderr.length() > 0 && !stderr.toLowerCase().trim().equals("console") && !stderr.toLowerCase().trim().equals(""))
            {
                // When both properties hold the same string, error output shares the new
                // System.out stream instead of opening the file a second time. stdout may be null
                // here, which simply makes equals false.
                if (stderr.equals(stdout))
                {
                    System.setErr(System.out);
                }
                else
                {
                    try
                    {
                        System.setErr(new PrintStream(new FileOutputStream(stderr, true)));
                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the class name, method name and argument string from props, resolves the method by
     * reflection and invokes it statically with the parsed arguments. Access errors, argument
     * errors and other exceptions from invoke end the JVM with status -1. An exception thrown by
     * the target method itself is unwrapped and rethrown to the caller.
     */
    private void launch()
            throws Throwable
    {
        Class mainClass = null;
        // A null props is treated like a missing name, so both cases give the same message.
        String mainClassName = props == null ? null : props.getProperty(MAIN_CLASS);
        if (mainClassName == null)
        {
            throw new RuntimeException(MAIN_CLASS + " was not found in the properties file.");
        }

        Method mainMethod = null;
        String mainMethodName = props.getProperty(MAIN_METHOD);
        if (mainMethodName == null)
        {
            throw new RuntimeException(MAIN_METHOD + " was not found in class " + mainClassName);
        }
        String argStr = props.getProperty(CMD_LINE_ARGS);

        // A missing class or method ends the launch with its exception, before anything is
        // invoked.
        mainClass = Class.forName(mainClassName);
        // Only a public method taking exactly one String[] is found; invoking with a null receiver
        // further requires it to be static, otherwise the NullPointerException branch below
        // handles it.
        mainMethod = mainClass.getMethod(mainMethodName, new String[0].getClass());
        try
        {
            // The array is wrapped in Object[] so it is passed as the single String[] parameter
            // rather than spread as separate arguments.
            mainMethod.invoke(null, new Object[]{parseArgs(argStr)});
        }
        catch (IllegalAccessException ia)
        {
            System.err.println("LAX: Method is inaccessible.");
            System.err.println("The class " + mainClassName + " must be public and");
            System.err.println("have a public static void " + mainMethodName + "(String[]) method.");
            System.exit(-1);
        }
        catch (IllegalArgumentException ia)
        {
            System.err.println("LAX: Method is inaccessible.");
            System.err.println("The class " + mainClassName + " must be public and");
            System.err.println("have a public static void " + mainMethodName + "(String[]) method.");
            System.exit(-1);
        }
        catch (InvocationTargetException ite)
        {
            //Rethrow the exception from the LAX Target
            throw ite.getTargetException();
        }
        catch (NullPointerException npe)
        {
            System.err.println("LAX: Method.invoke() threw NullPointerException:");
            Thread.dumpStack();
            npe.printStackTrace(System.err);
            System.err.println("LAX: exiting.");
            System.exit(-1);
        }
        catch (Exception e)
        {
            System.err.println("LAX: Method.invoke() threw Exception:");
            Thread.dumpStack();
            e.printStackTrace(System.err);
            System.err.println("LAX: exiting.");
            System.exit(-1);
        }
    }

    /**
     * Tokenizes the argument string and keeps only tokens whose type is one of three codes, then
     * substitutes the placeholder. A null or empty string, or one yielding no kept tokens, gives
     * an empty array. A tokenizer exception is printed, and the tokens read before it are still
     * used.
     */
    private String[] parseArgs(String argStr)
    {
        if (argStr == null || argStr.length() <= 0)
        {
            return new String[0];
        }
        else
        {
            QuotedStreamTokenizer qst = new QuotedStreamTokenizer(new StringReader(argStr));
            Vector argColl = new Vector();
            String tok = "";

            try
            {
                while ((tok = qst.getNextToken()) != null)
                {
                    if (qst.getType() == -10)
                    {
                        argColl.addElement(tok);
                    }
                    else if (qst.getType() == -11)
                    {
                        argColl.addElement(tok);
                    }
                    else if (qst.getType() == -12)
                    {
                        argColl.addElement(tok);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (argColl.size() <= 0)
            {
                return new String[0];
            }

            // replace the placeholder with the native arguments after the first two
            String cmdLineArgs = "$CMD_LINE_ARGUMENTS$";
            // Example: with nativeArgs {app.lax, lax_no_temp_file, a, b} and the string -x
            // $CMD_LINE_ARGUMENTS$ -y, b and then a are inserted at index 1. That gives -x a b
            // $CMD_LINE_ARGUMENTS$ -y, and removing the placeholder leaves -x a b -y.
            for (int i = 0; i < argColl.size(); i++)
            {
                Object arg = argColl.elementAt(i);

                if (((String) arg).equals(cmdLineArgs))
                {
                    // Inserting from the last native argument down to index 2, each at the same
                    // position, keeps them in their original order. Indexes 0 and 1, the file
                    // arguments, are never passed on.
                    for (int j = nativeArgs.length - 1; j > 1; j--)
                    {
                        argColl.insertElementAt(nativeArgs[j], i);
                    }
                    argColl.removeElement(arg);
                }
            }

            // Copied into a String[] because invoke needs the exact parameter type.
            String[] result = new String[argColl.size()];
            for (int i = 0; i < argColl.size(); i++)
            {
                result[i] = (String) (argColl.elementAt(i));
            }
            return result;
        }
    }

    /**
     * Both constructors call this first, so the banner precedes any output of the launched
     * application.
     */
    private void printTextSplash()
    {
        System.out.println("\nLaunchAnywhere(tm) - The Universal Java Application Launcher");
        System.out.println("       Version 2.5 - Copyright 1998 Zero G Software, Inc.\n");
    }

    /**
     * Any exception from loading, class lookup or the target method propagates out of main.
     */
    public static void main(String[] argv)
            throws Throwable
    {
        // All the work happens in the constructor.
        new LAX(argv);
    }
}
