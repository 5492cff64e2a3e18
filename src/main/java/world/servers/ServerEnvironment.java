/*
 * Lists saved environment files, reads and writes environments as gzip-compressed Java
 * serialization files named after the environment, and deletes them. loadEnvironment deserializes
 * an environment and scans its map with checkAgents, collecting every agent found and giving each
 * an image. It then initializes the environment against the world's viewer viewport and sets the
 * environment's image. The collected agents are shared state: each scan replaces the contents of
 * the list, and getAgentsPassiveVector returns that same Vector.
 */
package world.servers;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import world.World;
import world.agents.Agent;
import world.environment.Environment;

/*
* This class is responsible of Dynamic Loading of Environments and passive agents.
* Environment are deserializable objects loaded from the environments directory
*/

public final class ServerEnvironment {

	private Vector agentsPassive;
	/**
	 * Null until checkEnvironments runs. It holds plain file names, not Environment objects.
	 */
	private Vector environments;
	private String environmentsPath;
        private World world;

	public ServerEnvironment(String envpath, World world) {
		this.environmentsPath = envpath;
                this.world = world;
		agentsPassive = new Vector();
	}

	/**
	 * Visits every cell of the map layer by layer: z, then y, then x. Every agent found is
	 * collected, and its image is loaded from its image file or replaced by the world's default
	 * passive-agent image. A map of 10×10×2 cells thus makes 200 getAgentAt calls. Returns the
	 * number of agents collected.
	 */
	public int checkAgents(Environment env) {
		// Clearing first stops repeated loads from piling up agents from earlier environments.
		agentsPassive.clear();
		System.out.println("check des agents");
		for (int k = 0; k < env.getMap().getMaxZ(); k++) {
			for (int j = 0; j < env.getMap().getMaxY(); j++) {
				for (int i = 0; i < env.getMap().getMaxX(); i++) {
					Agent a = null;
					if ((a = env.getMap().getAgentAt(i, j, k)) != null) {
						if (new File(a.getImageName()).isFile()) {
							a.setImage(Toolkit.getDefaultToolkit().getImage(a.getImageName()));
						} else {
							a.setImage(world.getAgpDefaultImage());
							a.setImageName(world.getAgpDefaultImageName());
						}
						agentsPassive.add(a);
					}
				}
			}
		}

		return agentsPassive.size();
	}

	/**
	 * Rebuilds the name list from the directory entries, without filtering. For a missing
	 * directory the list is left empty and 0 is returned.
	 */
	public int checkEnvironments() {
		// checks if the directory exists
		File dirFiles = new File(environmentsPath);
		environments = new Vector();

		if (!dirFiles.isDirectory()) {
			System.out.println("Le r\u00e9pertoire " + environmentsPath
					+ " est invalide, les noms des Environnements ne peuvent \u00eatre lus");
			return 0;
		}

		System.out.println("\nRecherche d'Environnements dans : " + environmentsPath + " ...");
		String fileList[] = dirFiles.list();
		System.out
				.println("\nFichiers trouv\u00e9s : " + fileList.length + "\n\tLecture des noms des Environnements...");

		for (int i = 0; i < fileList.length; i++) {
			environments.add(fileList[i]);
		}
		System.out.println("Noms d'Environements lus : " + fileList.length);
		return fileList.length;
	}

	/**
	 * True only when the file existed and was deleted.
	 */
	public boolean delEnvironment(String nameEnv) {
		File f = new File(environmentsPath + File.separator + nameEnv);
		if (f.delete()) {
			return true;
		} else
			return false;
	}

	public final Vector getAgentsPassiveVector() {
		return agentsPassive;
	}

	public final Vector getEnvironmentsVector() {
		return environments;
	}

	/**
	 * Returns null, after printing the cause, for any read, format or cast failure. The agent scan
	 * runs before initialize. The image falls back to a fixed default file when getImageName()
	 * names no existing file.
	 */
	public Environment loadEnvironment(String name) {
		Environment env;
		try (FileInputStream in = new FileInputStream(environmentsPath + File.separator + name)) {
			ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(in));
			env = (Environment) ois.readObject();
			ois.close();
			System.out.println("L'environnement " + name + " a \u00e9t\u00e9 d\u00e9s\u00e9rialis\u00e9s, recherhe d'agents passifs ...");
			System.out.println("Nombre d'agents trouv\u00e9s : " + checkAgents(env));
			System.out.println("\tNombre d'agents passifs trouv\u00e9s : " + agentsPassive.size());

			System.out.println("L'environnement \u00e0 \u00e9t\u00e9 charg\u00e9");
			env.initialize(world.environmentViewer.viewport);
			if (new File(env.getImageName()).isFile()) {
				env.setImage(Toolkit.getDefaultToolkit().getImage(env.getImageName()));
			} else {
				env.setImageName("EvleLin/img/envdefault.gif");
				env.setImage(Toolkit.getDefaultToolkit().getImage(env.getImageName()));
			}
			return env;
		} catch (Exception ex2) {
			System.out.println("L'environnement " + name + " ne peut \u00eatre charg\u00e9 " + ex2.toString());
			return null;
		}
	}

	/**
	 * Uses the environment's name as the file name, so loadEnvironment reads it back under that
	 * name. An existing file of that name is overwritten.
	 */
	public boolean writeEnvironment(Environment env) {
		try (FileOutputStream out = new FileOutputStream(environmentsPath + File.separator + env.getName())) {

			ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(out));

			oos.writeObject(env);
			oos.flush();
			oos.close();
			System.out.println("\t\tEnvironnement \u00e9crit : " + env.getName());
			return true;
		} catch (Exception ex) {
			System.out.println("\t\tImpossible d'\u00e9crire l'Environnement " + env.getName() + "\n\t\t\t" + ex);
			return false;
		}
	}
}
