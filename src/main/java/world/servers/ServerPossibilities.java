/*
 * Loads behaviour plug-ins for the world from one directory, each made of a pair of classes
 * HandlerX and MethodX, using this class as their class loader. loadPossibilities or
 * loadPossibility must run first: each Handler class is filed into one of five tables by its
 * HANDLER_TYPE byte, and one MethodX instance is created and stored under the short name X.
 * getHandler, setHandler and setPossibility then find the Handler class by name and make a fresh
 * instance. They give it the stored Method object and the World, then return it or add it to an
 * AgentActive.
 */
package world.servers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import world.World;
import world.agents.AgentActive;
import world.possibilities.Handler;

/**
 * Classes read from the directory are defined by this loader, so a name defined once is found
 * again through findLoadedClass instead of being defined a second time.
 */
public final class ServerPossibilities extends ClassLoader {

    private World world;

    /**
     * Directory that loadPossibilities scans and loadClass reads from; setPath changes it only for
     * loads made afterwards.
     */
    private String possibilitiesPath = null;

    /**
     * Each handler table maps a handler class name such as "HandlerWalk" to its Class object.
     * loadPossibility puts a class into the one table that matches its HANDLER_TYPE.
     */
    private Hashtable handlersAction = new Hashtable();
    private Hashtable handlersBehaviour = new Hashtable();
    private Hashtable handlersGenetic = new Hashtable();
    private Hashtable handlersMinding = new Hashtable();
    private Hashtable handlersPerception = new Hashtable();
    /**
     * Maps the short name, such as "Walk", to the single Method instance created at load time;
     * every Handler made for that name gets this same object.
     */
    private Hashtable methods = new Hashtable();

    public ServerPossibilities(String path, World w) {
        possibilitiesPath = path;
        world = w;
    }

    /**
     * Returns a new, unattached Handler, or null if the name is in no table, has no stored Method,
     * or cannot be instantiated.
     */
    public Handler getHandler(String nameHandler) {
        Class c = null;
        Handler h = null;
        // Tables are searched in the order Action, Behaviour, Genetic, Minding, Perception; the
        // first table holding the name supplies the class.
        if ((c = (Class) handlersAction.get(nameHandler)) == null) {
            if ((c = (Class) handlersBehaviour.get(nameHandler)) == null) {
                if ((c = (Class) handlersGenetic.get(nameHandler)) == null) {
                    if ((c = (Class) handlersMinding.get(nameHandler)) == null) {
                        if ((c = (Class) handlersPerception.get(nameHandler)) == null) {
                            return (null);
                        }
                    }
                }
            }
        }
        world.possibilities.Method method = null;
        // Drops the seven-character "Handler" prefix to get the method key, so "HandlerWalk" looks
        // up "Walk"; a name shorter than seven characters that passed the table lookup would throw
        // here.
        if ((method = (world.possibilities.Method) methods.get(nameHandler.substring(7))) == null) {
            return (null);
        }
        try {
            // A new instance is made on each call, so handlers share only the Method object and
            // the World.
            h = (Handler) c.newInstance();
        } catch (Exception e) {
            System.out.println(e.toString());
            return (null);
        }
        h.setMethod(method);
        h.setWorld(world);
        return (h);
    }

    public Enumeration getMethodsElements() {
        return (methods.elements());
    }

    public String getPath() {
        return (possibilitiesPath);
    }

    public Enumeration getPossibilitiesAction() {
        return (handlersAction.elements());
    }

    /**
     * Returns the live table, so changes made by the caller also change what the lookup methods
     * find.
     */
    public Hashtable getPossibilitiesActionHashtable() {
        return (handlersAction);
    }

    /**
     * Copies the Class values into a new Vector, so later loads do not change the returned list.
     */
    public Vector getPossibilitiesActionVector() {
        Vector v = new Vector();
        Enumeration e = getPossibilitiesAction();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return (v);
    }

    public Enumeration getPossibilitiesBehaviour() {
        return (handlersBehaviour.elements());
    }

    public Hashtable getPossibilitiesBehaviourHashtable() {
        return (handlersBehaviour);
    }

    public Vector getPossibilitiesBehaviourVector() {
        Vector v = new Vector();
        Enumeration e = getPossibilitiesBehaviour();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return (v);
    }

    public Enumeration getPossibilitiesGenetic() {
        return (handlersGenetic.elements());
    }

    public Hashtable getPossibilitiesGeneticHashtable() {
        return (handlersGenetic);
    }

    public Vector getPossibilitiesGeneticVector() {
        Vector v = new Vector();
        Enumeration e = getPossibilitiesGenetic();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return (v);
    }

    public Enumeration getPossibilitiesMinding() {
        return (handlersMinding.elements());
    }

    public Hashtable getPossibilitiesMindingHashtable() {
        return (handlersMinding);
    }

    public Vector getPossibilitiesMindingVector() {
        Vector v = new Vector();
        Enumeration e = getPossibilitiesMinding();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return (v);
    }

    public Enumeration getPossibilitiesPerception() {
        return (handlersPerception.elements());
    }

    public Hashtable getPossibilitiesPerceptionHashtable() {
        return (handlersPerception);
    }

    public Vector getPossibilitiesPerceptionVector() {
        Vector v = new Vector();
        Enumeration e = getPossibilitiesPerception();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return (v);
    }

    /**
     * Resolves a class in three steps: a class this loader already defined, then the system class
     * path, then the raw .class file under the given directory. Any failure is rethrown as
     * ClassNotFoundException.
     */
    private Class loadClass(String className, String path) throws ClassNotFoundException {
        byte data[];
        DataInputStream in;
        Class c = null;
        try {
            c = findLoadedClass(className);
            if (c != null) {
                System.out.println("\t\t\tClasse déjà chargée : " + className);
            }
            if (c == null) {
                try {
                    System.out.println("\t\t\tChargement de la classe " + className);
                    // Classes visible on the system class path win over files in the directory; a
                    // failure here is ignored so the directory is tried next.
                    c = findSystemClass(className);
                    System.out.println("\t\t\tClasse Système chargée : " + className);
                } catch (Exception ignored) {
                }
            }
            if (c == null) {
                File newFile;
                // Dots in the class name become directory separators, e.g. "a.HandlerWalk" in path
                // p is read from p/a/HandlerWalk.class.
                newFile = new File(path, className.replace('.', File.separatorChar) + ".class");
                data = new byte[(int) newFile.length()];
                in = new DataInputStream(new FileInputStream(newFile));
                in.readFully(data);
                in.close();
                c = defineClass(className, data, 0, (int) newFile.length());
                System.out.println("\t\t\tClasse chargée : " + className);

            }
            // Runs for each of the three sources, including a class that was already loaded.
            resolveClass(c);
        } catch (Exception e) {
            System.out.println("\t\t\t> Erreur : classe non trouvée : " + className);
            throw new ClassNotFoundException(e.toString());
        }
        return (c);
    }

    /**
     * Scans the directory and returns how many possibilities loaded. It returns 0 without scanning
     * if the path is not a directory.
     */
    public int loadPossibilities() {
        File file = new File(possibilitiesPath);
        int count = 0;
        if (!file.isDirectory()) {
            System.out.println("> Erreur : le répertoire " + possibilitiesPath + " est invalide, les possibilités ne peuvent être chargées");
            return (count);
        }
        System.out.println("\nRecherche de possibilités dans : " + possibilitiesPath + " ...");
        String files[] = file.list();
        System.out.println("\tFichiers trouvés : " + files.length + "\n\tChargement des possibilités ...");
        // The splash progress bar counts every directory entry, not only handler files, and its
        // value is set after each entry.
        world.splash.pPoss.setMaximum(files.length);
        for (int i = 0; i < files.length; i++) {
            if (files[i].startsWith("Handler")) {
                if (files[i].endsWith(".class")) {
                    // Strips the prefix and the ".class" suffix, e.g. "HandlerWalk.class" becomes
                    // "Walk", which is the name loadPossibility expects.
                    if (loadPossibility(files[i].substring(7, files[i].length() - 6))) {
                        count++;
                    }
                }
            }
            world.splash.pPoss.setValue(i);
        }
        System.out.println("Possibilités chargées : " + count);
        return (count);
    }

    /**
     * Loads HandlerX and MethodX for the short name X, files the handler and stores one Method
     * instance. Returns true on success or when X is already loaded.
     */
    public boolean loadPossibility(String nameMethod) {
        System.out.println("\t\tChargement de la possibilité " + nameMethod + "...");
        Class handler = null;
        Class method = null;

        // An existing entry in methods means X is already loaded, so nothing is reloaded and the
        // method still reports success.
        if (methods.get(nameMethod) == null) {
            try {
                handler = loadClass("Handler" + nameMethod, possibilitiesPath);
                method = loadClass("Method" + nameMethod, possibilitiesPath);
            } catch (ClassNotFoundException e) {
                System.out.println("\t\t> Erreur : Possibilité non chargée " + nameMethod + "\n");
                return (false);
            }
            Field idHandler;
            byte id;
            try {
                // HANDLER_TYPE must be a public byte field; reading it through the Class object
                // works for a static field, whose instance argument reflection ignores. A missing
                // or non-byte field makes the load fail.
                idHandler = handler.getField("HANDLER_TYPE");
                id = idHandler.getByte(handler);
            } catch (Exception e) {
                System.out.println(e.toString());
                return (false);
            }
            // Any value other than the five Handler constants rejects the possibility before
            // anything is stored.
            switch (id) {
                case Handler.HANDLER_ACTION:
                    handlersAction.put(handler.getName(), handler);
                    break;
                case Handler.HANDLER_BEHAVIOUR:
                    handlersBehaviour.put(handler.getName(), handler);
                    break;
                case Handler.HANDLER_GENETIC:
                    handlersGenetic.put(handler.getName(), handler);
                    break;
                case Handler.HANDLER_MINDING:
                    handlersMinding.put(handler.getName(), handler);
                    break;
                case Handler.HANDLER_PERCEPTION:
                    handlersPerception.put(handler.getName(), handler);
                    break;
                default:
                    System.out.println("\t\t> Erreur : le type " + id + " de " + handler.getName() + " est invalide\n");
                    return (false);
            }
            System.out.println("\t\t\tLa classe " + handler.getName() + " a été ajoutée au serveur dans : " + Handler.IDToString(id));
            try {
                // Stored only after the handler is filed, so a failed instantiation must undo that
                // filing below.
                methods.put(nameMethod, method.newInstance());
                System.out.println("\t\t\tLa classe " + method.getName() + " a été instanciée dans le serveur");
            } catch (Exception e) {
                System.out.println("\t\t> Erreur : la méthode " + method.getName() + " ne peut être instanciée (est-elle déclarée abstraite ?)");
                // Removes the handler from whichever table took it, trying them in the same order
                // as the lookups, so a failed Method leaves no handler without a Method.
                if (handlersAction.remove(handler.getName()) == null) {
                    if (handlersBehaviour.remove(handler.getName()) == null) {
                        if (handlersGenetic.remove(handler.getName()) == null) {
                            if (handlersMinding.remove(handler.getName()) == null) {
                                if (handlersPerception.remove(handler.getName()) == null) {
                                    return (false);
                                }
                            }
                        }
                    }
                }
                System.out.println("\t\t\tLa classe " + handler.getName() + " a été supprimée du serveur\n");
                return (false);
            }
        }
        System.out.println("\t> > > Possibilité : " + nameMethod + " chargée\n");
        return (true);
    }

    /**
     * Takes the full handler name, e.g. "HandlerWalk", builds a handler as getHandler does and
     * adds it to the agent. Returns false on lookup, instantiation or add failure.
     */
    public boolean setHandler(String nameHandler, AgentActive a) {
        Class c = null;
        Handler h = null;
        if ((c = (Class) handlersAction.get(nameHandler)) == null) {
            if ((c = (Class) handlersBehaviour.get(nameHandler)) == null) {
                if ((c = (Class) handlersGenetic.get(nameHandler)) == null) {
                    if ((c = (Class) handlersMinding.get(nameHandler)) == null) {
                        if ((c = (Class) handlersPerception.get(nameHandler)) == null) {
                            return (false);
                        }
                    }
                }
            }
        }
        world.possibilities.Method method = null;
        if ((method = (world.possibilities.Method) methods.get(nameHandler.substring(7))) == null) {
            return (false);
        }
        try {
            h = (Handler) c.newInstance();
            h.setMethod(method);
            h.setWorld(world);
            // The agent's addHandler result decides success; a refused handler is not kept
            // anywhere else.
            if (!(a.addHandler(h))) {
                return (false);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return (false);
        }
        return (true);
    }

    public void setPath(String path) {
        possibilitiesPath = path;
    }

    /**
     * Same as setHandler but takes the short name, e.g. "Walk", and adds the "Handler" prefix
     * itself.
     */
    public boolean setPossibility(String nameMethod, AgentActive a) {
        Class c = null;
        Handler h = null;
        String nameHandler = "Handler" + nameMethod;
        if ((c = (Class) handlersAction.get(nameHandler)) == null) {
            if ((c = (Class) handlersBehaviour.get(nameHandler)) == null) {
                if ((c = (Class) handlersGenetic.get(nameHandler)) == null) {
                    if ((c = (Class) handlersMinding.get(nameHandler)) == null) {
                        if ((c = (Class) handlersPerception.get(nameHandler)) == null) {
                            return (false);
                        }
                    }
                }
            }
        }
        world.possibilities.Method method = null;
        if ((method = (world.possibilities.Method) methods.get(nameHandler.substring(7))) == null) {
            return (false);
        }
        try {
            h = (Handler) c.newInstance();
            h.setMethod(method);
            h.setWorld(world);
            if (!(a.addHandler(h))) {
                return (false);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return (false);
        }
        return (true);
    }

}
