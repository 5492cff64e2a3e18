/*
 * Keeps two in-memory registries of agents and moves agents between disk and memory. Active agents
 * are read from and written to gzip-compressed Java serialization files in the active
 * subdirectory, one file per agent, named after the agent. After a read, each agent's handlers are
 * relinked to the method objects held by the world's pserver, and only then is the agent
 * registered. Passive agents are class files in the passive subdirectory, defined through this
 * class loader and instantiated once as a prototype; getAgentPassive then hands out fresh
 * instances of that class. Images for both kinds come from the agent's image file or fall back to
 * the world's defaults.
 */
package world.servers;

import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import world.World;
import world.agents.AgentActive;
import world.agents.AgentPassive;
import world.possibilities.Handler;
import world.possibilities.Method;

/*
* This class is responsible of Storage and dynamic Loading of Agents (Active or Passive) 
* Active Agents are deserializable objects, Passive Agents are classes loaded from disk
* Every Agent is stored in a DataBase (Hashtable) that can be searched by Agent Name
*/

public final class ServerAgents extends ClassLoader {

	/**
	 * Passive prototypes, keyed by each instance's toString() as set in loadAgentPassive.
	 * getAgentPassive hands out new instances rather than these objects.
	 */
	private Hashtable	agentsPassive;
	/**
	 * Active agents keyed by getName(). A name appears at most once, because addAgentActive
	 * refuses duplicates.
	 */
	private Hashtable agentsActive;
	/**
	 * Directory of serialized active agents. setPath replaces it without touching
	 * agentsPassivePath.
	 */
	private String agentsPath;
	private String agentsPassivePath;
    private World world;
	
  /**
   * Both directories come from the same base. For a base of "data" they become data/active and
   * data/passive, joined with the platform separator.
   */
  public ServerAgents(String path, World world) {
      agentsPassive = new Hashtable();
      agentsActive = new Hashtable();
      agentsPath = path + File.separator + "active";
      agentsPassivePath = path + File.separator + "passive";
      this.world = world;
  }
  
	
  /**
   * Registers an agent under its name and returns true only when it was added. A null name, or a
   * name already present, leaves the table unchanged and returns false. The image is loaded from
   * getImageName() when that names an existing file. Otherwise the world's default active-agent
   * image and its name are copied onto the agent.
   */
  public boolean addAgentActive(AgentActive a) {
      if (a.getName() == null) {
          System.out.println("\t\tErreur : Impossible d'ajouter un agent sans nom dans le serveur");
          return false;
      }
      else if (agentsActive.get(a.getName()) == null) {
          if ((a.getImageName() != null) && (new File(a.getImageName()).isFile())) {
              a.setImage(Toolkit.getDefaultToolkit().createImage(a.getImageName()));
          }
          else {
              System.out.println("\t\t\tUne image par d\u00e9faut a \u00e9t\u00e9 affect\u00e9e \u00e0 l'Agent");
              a.setImage(world.getAgDefaultImage());
              a.setImageName(world.getAgDefaultImageName());
          }
          agentsActive.put(a.getName(), a);
          System.out.println("\t> > > Agent Actif : " +a.getName() +" ajout\u00e9 dans le serveur\n");
          return true;
      }
      else {
      	 System.out.println("\t\tErreur : Impossible d'ajouter l'Agent Actif " +a.getName() +" dans le serveur, le nom existe d\u00e9j\u00e0\n");
         return false;
      }
  }
  

  public final void clearAgentsActive() {
      agentsActive.clear();
  }
  

  public final void clearAgentsPassive() {
      agentsPassive.clear();
  }
  
  
  /**
   * Returns the registered object itself, or null for an unknown name. Changes made through it
   * affect the registry's entry.
   */
  public AgentActive getAgentActive(String name) {
      return (AgentActive) agentsActive.get(name);
  }
  

  /**
   * Uses the stored prototype only for its class. A new instance is made through the class's
   * no-argument constructor, so state changed on the prototype after construction is not carried
   * over. The image is set as in loadAgentPassive. Returns null for an unknown name, or when
   * instantiation fails, in which case the exception is printed.
   */
  public AgentPassive getAgentPassive(String name) {
      AgentPassive a = (AgentPassive) agentsPassive.get(name);

      if (a == null) {
          return null;
      }
      else try {
          // Generate a new instance
          a = (AgentPassive) a.getClass().newInstance();
          if ((a.getImageName() != null) && (new File(a.getImageName()).isFile())) {
              a.setImage(Toolkit.getDefaultToolkit().getImage(a.getImageName()));
          }
          else {
             a.setImage(world.getAgpDefaultImage());
             a.setImageName(world.getAgpDefaultImageName());
          }
          return a;
      }
      catch (Exception ex) {
          System.out.println(ex);
          return null;
      }
  }

  
  public final Enumeration getAgentsActive() {
      return agentsActive.elements();
  }


  public final int getAgentsActiveCount() {
      return agentsActive.size();
  }

  
  /**
   * Copies the current values into a new Vector, so later changes to the registry do not change
   * the returned list.
   */
  public final Vector getAgentsActiveVector() {
      Vector v = new Vector();
      Enumeration agents = getAgentsActive();
      while (agents.hasMoreElements()) {
          v.addElement(agents.nextElement());
      }
      return v;
  }


  public final Enumeration getAgentsPassive() {
      return agentsPassive.elements();
  }


  public final int getAgentsPassiveCount() {
      return agentsPassive.size();
  }


  /**
   * Same copying as getAgentsActiveVector, for the passive prototypes.
   */
  public final Vector getAgentsPassiveVector() {
      Vector v = new Vector();
      
      Enumeration agents = getAgentsPassive();
      while (agents.hasMoreElements()) {
          v.addElement(agents.nextElement());
      }
      return v;
  }


  public final String getPath() {
      return agentsPath;
  }

  
  /**
   * Reads one gzip-compressed serialized agent from filename, which is a full path. Handler links
   * to methods are rebuilt for the action, perception, behaviour, minding and genetic groups
   * before the agent is registered. Any failure is printed and gives false: a missing class, a
   * stream in another format, or a cast to AgentActive that fails.
   */
  public boolean loadAgentActive(String filename) {
      AgentActive a;

      try (FileInputStream in = new FileInputStream(filename)) {
        ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(in));
      	a = (AgentActive) ois.readObject();
        ois.close();
        System.out.println("\t\tAgent Actif charg\u00e9 : " +a.getName() + " fichier : " + filename);
        
        // Recalculates handlers and default methods references
        // for agent coming from disk
        
        System.out.println("\t\t\tR\u00e9affectation des r\u00e9f\u00e9rences Handlers -> Methods");

        System.out.println("\t\t\t\tTraitement des possibilit\u00e9s d'action ...");
        recalculateReferences(a.getHandlersAction(), a);

        System.out.println("\t\t\t\tTraitement des possibilit\u00e9s de perception ...");
        recalculateReferences(a.getHandlersPerception(), a);

        System.out.println("\t\t\t\tTraitement des possibilit\u00e9s de comportement ...");
        recalculateReferences(a.getHandlersBehaviour(), a);

        System.out.println("\t\t\t\tTraitement des possibilit\u00e9s de pens\u00e9e ...");
        recalculateReferences(a.getHandlersMinding(), a);

        System.out.println("\t\t\t\tTraitement des possibilit\u00e9s de g\u00e9n\u00e9tique ...");
        recalculateReferences(a.getHandlersGenetic(), a);

        System.out.println("\t\t\tR\u00e9affectation des r\u00e9f\u00e9rences Handlers -> Methods termin\u00e9");

        // Add the Agent to the server; an agent whose name is taken is not loaded
        return addAgentActive(a);
      }
      catch (Exception ex2) {
        System.out.println("\t\t> Erreur : Impossible de charger l'Agent Actif " +filename +" (Probl\u00e8me de version ? Handlers absents ou inaccessibles ?)\n" +"\t\t\t" +ex2 +"\n");
        return false;
      }
  }
  
  
  /**
   * Takes a class name without its .class suffix, as passed by loadAgentsPassive. Loading and
   * instantiation failures are caught separately, so the second message can name the loaded class.
   * On success the instance is stored under its toString(), so two classes whose instances print
   * the same text replace each other.
   */
  public boolean loadAgentPassive(String name) {
    System.out.println("\t\tChargement de l'Agent Passif " +name +"...");

    AgentPassive ap;
    Class classAgent;

    // Chargement de la classe depuis le r\u00e9pertoire des agents passifs
    try {
      classAgent = loadClass(name, agentsPassivePath);
    }
    catch (Exception ex) {
      System.out.println("\t\t> Erreur : Agent Passif non charg\u00e9 " +name +"\n");
      return false;
    }    
    try {
      // Needs an accessible no-argument constructor. A class that is not an AgentPassive fails the
      // cast and ends in the catch below.
      ap = (AgentPassive) classAgent.newInstance();
      if ((ap.getImageName() != null) && (new File(ap.getImageName()).isFile())) {
        ap.setImage(Toolkit.getDefaultToolkit().getImage(ap.getImageName()));
      }
      else {
        System.out.println("\t\t\tUne image par d\u00e9faut a \u00e9t\u00e9 affect\u00e9e \u00e0 l'Agent");
        ap.setImage(world.getAgpDefaultImage());
        ap.setImageName(world.getAgpDefaultImageName());
      }
      agentsPassive.put(ap.toString(), ap); 
      System.out.println("\t\t\tLa classe " +classAgent.getName() +" a \u00e9t\u00e9 instanci\u00e9e dans le serveur");
      return true;
    }
    catch(Exception ex) {
      System.out.println("\t\t> Erreur : l'Agent Passif " +classAgent.getName() +" ne peut \u00eatre instanci\u00e9\n" +ex);
      return false;
    }
  }
  

  public void loadAgents() {
      loadAgentsPassive();
      loadAgentsActive();
  }
  

  /**
   * Tries every entry of the active directory, with no filter on name or extension, and returns
   * how many agents were registered. Unreadable files and name clashes are not counted. The splash
   * progress bar gets the entry count as its maximum and the index after each attempt, so with 4
   * files it ends at 3. A missing directory returns 0 without touching the bar.
   */
  public int loadAgentsActive() {
      // Checks if the directory exists
      File dirFiles = new File(agentsPath);
    
      if (!dirFiles.isDirectory()) {
             System.out.println("Le r\u00e9pertoire " +agentsPath + " est invalide, les agents actifs ne peuvent \u00eatre charg\u00e9s");
             return 0;
      }

      System.out.println("\nRecherche d'Agents Actifs dans : " +agentsPath +" ...");
      String[] fileList;
      fileList = dirFiles.list(); 
      System.out.println("\tFichiers trouv\u00e9s : " + fileList.length +"\n\tChargement des Agents Actifs...");

      String fileName;
      int agentsLoaded = 0;
      // For an empty directory the bar's maximum is left as it was.
      if (fileList.length > 0) {
      	 world.splash.pAgents.setMaximum(fileList.length);
      }

      for (int i = 0 ; i < fileList.length ; i++) {
            fileName = new StringBuffer(agentsPath).append(java.io.File.separator).append(fileList[i]).toString();
            if (loadAgentActive(fileName)) {
            	agentsLoaded++;
            }
          world.splash.pAgents.setValue(i);
      }
     
      System.out.println("Agents Actifs charg\u00e9s : " +agentsLoaded);
      return agentsLoaded;
  }
  

  public int loadAgentsPassive() {
    // Checks if the directory exists
    File dirFiles = new File(agentsPassivePath);
    
    if (!dirFiles.isDirectory()) {
      System.out.println("> Erreur : le r\u00e9pertoire " +agentsPassivePath + " est invalide, les agents passifs ne peuvent \u00eatre charg\u00e9es");
      return 0;
    }

    System.out.println("\nRecherche d'Agents Passifs dans : " +agentsPassivePath + " ...");
    String[] fileList;
    fileList = dirFiles.list(); 
    System.out.println("\tFichiers trouv\u00e9s : " + fileList.length +"\n\tChargement des Agents Passifs ...");

    int agentsLoaded = 0;
    if (fileList.length > 0) {
        world.splash.pAgentsP.setMaximum(fileList.length);
    }
    for (int i = 0 ; i < fileList.length ; i++) {
        // Only names ending in .class are considered, and the six-character suffix is cut off, so
        // Rock.class is loaded as class Rock. Other entries are skipped but still advance the
        // progress bar.
        if ((fileList[i].endsWith(".class")) && (loadAgentPassive(fileList[i].substring(0, fileList[i].length()-6)))) {
        	agentsLoaded++;
        }
        world.splash.pAgentsP.setValue(i);
    }
    
    System.out.println("Agents Passifs charg\u00e9es : " +agentsLoaded);
    return agentsLoaded;
  }
  

 /**
  * Resolution order is: a class already defined by this loader, then the system class path, then
  * the file path/name.class with dots turned into separators. For example, a.B under path p reads
  * p/a/B.class. Because classes defined here are found first on later calls, a class file is read
  * only once per loader. Every failure, including a missing file, is rethrown as
  * ClassNotFoundException carrying the original message.
  */
 private Class loadClass(String str, String path) throws ClassNotFoundException {
        try {
	  Class result = null;

	  result = findLoadedClass(str);
	  if (result != null) {
	  	System.out.println("\t\t\tClasse d\u00e9j\u00e0 charg\u00e9e : " +str);
	  }

          if (result == null) {
              try {
	      		System.out.println("\t\t\tChargement de la classe " +str);
				// A class that is not on the system class path throws here. That exception is
				// dropped so the file lookup below runs.
				result = findSystemClass(str);
	      		System.out.println("\t\t\tClasse Syst\u00e8me charg\u00e9e : " +str);
	      	}
	      	catch (Exception e) {}
		}

	  if (result == null) {       
            String filename = str.replace('.',File.separatorChar) + ".class";

            File f = new File(path, filename);

	        // The buffer is sized from the file length, and readFully fails if fewer bytes can be
	        // read.
	        int classSize = (int) f.length();
	        byte data[] = new byte[classSize];

	                DataInputStream in = new DataInputStream(new FileInputStream(f));

	                in.readFully(data);
                	in.close();

			result = defineClass(str, data, 0, classSize);
            
			System.out.println("\t\t\tClasse charg\u00e9e : " +str);
		} 

        // Links the class before it is returned, whichever of the three sources supplied it.
        resolveClass(result);
            return result;
        }
        catch (Exception e) {
            System.out.println("\t\t\t> Erreur : classe non trouv\u00e9e : " +str);
            throw new ClassNotFoundException(e.toString());
        }
  }
  

  /**
   * Relinks handlers restored from disk by matching class names against the world's method
   * objects. The handler's class name with its first seven characters dropped must equal the
   * method's class name with its first six dropped, and the first match is attached. A handler
   * with no match is removed from the agent by class name. When that removal succeeds, the agent's
   * will stack is emptied as well.
   */
  private void recalculateReferences(Enumeration handlers, AgentActive a) {
      Handler h;
      Enumeration methods;
      Method hm;
      boolean found;
      
      // Calculate methods references for every handler
      while (handlers.hasMoreElements()) {
         // For each handler, find the method associated by looking for the allowed Handlers class locally
         found = false;
         h = (Handler) handlers.nextElement();
         System.out.print("\t\t\t\t\t> " +h.getClass().getName().substring(7) +" ... ");
         // The method enumeration restarts for every handler, and the inner loop stops at the
         // first match.
         methods = world.pserver.getMethodsElements();
         while (methods.hasMoreElements() && !found) {
         	  hm = (Method) methods.nextElement();
            if (hm.getClass().getName().substring(6).equals(h.getClass().getName().substring(7))) {
               h.setMethod(hm);
              found = true;
            }
         }     
         if (!found) {
         	  System.out.println("non-effectu\u00e9e");
         	  if (a.removeHandler(h.getClass().getName())) {
							a.getWillStack().clear();
         	  	System.out.println("\t\t\t\t\t\tPossibilit\u00e9 enlev\u00e9e \u00e0 l'agent et pile d'intentions r\u00e9initialis\u00e9e");
      	  	}
         }
         else {
       		  System.out.println("effectu\u00e9e");
         }
      }  
  }
  

  /**
   * Removes the agent from memory only; its file on disk is kept.
   */
  public boolean removeAgentActive(String name) {
      if (agentsActive.remove(name) != null) {
          System.out.println("\t\tAgent Actif : " +name +" supprim\u00e9 du serveur");
          return true;
      }
      else {
          System.out.println("Agent : " +name +" introuvable dans le serveur");
          return false;
      }
  }
  

  /**
   * Deletes the file named exactly after the agent in the active directory, which is the name
   * writeAgentActive uses, then unregisters the agent by name. A missing directory or a failed
   * delete returns false before the registry is touched. Having no file at all is not an error.
   */
  public boolean removeAgentActive(AgentActive a) {
      // Checks if the directory exists
      File dirFiles = new File(agentsPath);
      
      if (!dirFiles.isDirectory()) {
          System.out.println("\t\tLe r\u00e9pertoire" +agentsPath + " est invalide, l'agent ne peut \u00eatre supprim\u00e9 du disque");
          return false;
      }

      String[] fileList = dirFiles.list();
      // Delete from the disk
      for (int i = 0 ; i < fileList.length ; i++)  {
          if (fileList[i].equals(a.getName())) {
              if (!(new File(new StringBuffer(agentsPath).append(File.separator).append(fileList[i]).toString())).delete()) {
                  System.out.println("\t\tAgent Actif : " +a.getName() +" ne peut \u00eatre effac\u00e9 du disque");
                  return false;
              }
              System.out.println("\t\tAgent Actif : " +a.getName() +" supprim\u00e9 du disque");
              break;
          }
      }

      // Delete from the Server
      if (agentsActive.remove(a.getName()) != null) {
        System.out.println("\t\tAgent Actif : " +a.getName() +" supprim\u00e9 du serveur");
        return true;
      }
      else {
      	  System.out.println("Agent Actif: " +a.getName() +" introuvable dans le serveur");
          return false;
      }
  }
  

  /**
   * Counts the agents for which removeAgentActive(AgentActive) returned true, meaning they were
   * removed from both disk and registry.
   */
  public int removeAgentsActive() {
      System.out.println("Suppression de " +agentsActive.size() +" Agents actifs dans " + agentsPath +" ...");
      int agentsRemoved = 0;
      Enumeration agents = getAgentsActive();
      while (agents.hasMoreElements()) { 
          if (removeAgentActive((AgentActive) agents.nextElement())) {
              agentsRemoved++;
          }
      }
      System.out.println("Agents actifs supprim\u00e9s : " +agentsRemoved);
      return agentsRemoved;
  }

  
  public final void setPath(String path) {
      this.agentsPath = path;
  }
  
  
  /**
   * Writes the agent to agentsPath/name, replacing any existing file of that name. Closing the
   * object stream finishes the gzip trailer, which a complete compressed file needs. The try block
   * then closes the file stream as well.
   */
  public boolean writeAgentActive(AgentActive a) {
      try (FileOutputStream out = new FileOutputStream(new StringBuffer(String.valueOf(agentsPath)).append(File.separator).append(a.getName()).toString())) {
          ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(out));
          oos.writeObject(a);
          oos.flush();
          oos.close();
          System.out.println("\t\tAgent Actif \u00e9crit : " +a.getName());
          return true;
      }
      catch (Exception ex) {
          System.out.println("\t\tImpossible d'\u00e9crire l'agent actif " +a.getName() +"\n\t\t\t" +ex);
          return false;
      }
  }
  
  
  public boolean writeAgentPassive() {
      return false;
  }
  
  
  /**
   * Writes every registered agent and returns how many files were written. A missing directory
   * returns 0 before any attempt.
   */
  public int writeAgentsActive() {

      // Checks if the directory exists
      File dirFiles = new File(agentsPath);
      if( !dirFiles.isDirectory()) {
          System.out.println("Le r\u00e9pertoire" +agentsPath + " est invalide, les agents ne peuvent \u00eatre \u00e9crits");
          return 0;
      }
      
     
      System.out.println("Ecriture de " +agentsActive.size() +" agents actifs dans : " +agentsPath +" ...");
      int agentsWritten = 0;
      Enumeration agents = getAgentsActive();
      while (agents.hasMoreElements()) {
          if (writeAgentActive((AgentActive) agents.nextElement())) {
              agentsWritten++;
          }
      }
      
      System.out.println("Agents Actifs \u00e9crits : " +agentsWritten);
      return agentsWritten;
  }
  

  public int writeAgentsPassive() {
      return 0;
  }
  
}
