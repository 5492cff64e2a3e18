package world;

import EvleLin.WorldMDI;
import EvleLin.components.AgentActiveComponent;
import EvleLin.components.AgentPassiveComponent;
import EvleLin.components.EnvironmentViewer;
import EvleLin.components.SplashScreen;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import world.environment.Environment;
import world.servers.ServerAgents;
import world.servers.ServerEnvironment;
import world.servers.ServerPossibilities;

public class World {

	public static ServerPossibilities pserver; //possibilities server
	public static ServerAgents aserver; //agents server
	public static ServerEnvironment eserver; //environment server
	
	public static Environment environment; 
	public EnvironmentViewer environmentViewer;
	
	public AgentActiveComponent agentActiveComponent;
	public AgentPassiveComponent agentPassiveComponent;
	public WorldMDI iface;	
	public SplashScreen splash;

	public static String agImgPath; //Path for agent images
	private static String agdefaultImageName; 	//Image name of default active agent
	private static String agpdefaultImageName; //Image name of default passive agent
	private static Image agdefaultImage; 			//Image object of default active agent
	private static Image agpdefaultImage; 		//Image object of default passive agent

	/**
	 * Constructor of world: creates the servers and loads the default agent images
	 *
	 */
	public World(String possFile, String agFile, String envFile, String imagePath){
		
		//Getting the servers
		pserver=new ServerPossibilities(possFile,this);
		// These are static fields, so building a second World replaces the servers for all code
		// that reads World.aserver and the others.
		aserver=new ServerAgents(agFile,this);
		eserver=new ServerEnvironment(envFile,this);
		
		//Loading default agents images
		World.agImgPath=imagePath;
		// Both default images must live directly in imagePath with these fixed file names.
		agdefaultImageName 	= imagePath + File.separator + "agdefault.gif";
		agpdefaultImageName 	= imagePath + File.separator + "agpdefault.gif";
		// Must run after the names above are set, because loadImages reads them.
		loadImages();
		System.out.println("Default Agent Active image name : " + agdefaultImageName);
		System.out.println("Default Agent Passive image name :" + agpdefaultImageName);
	}
	
	/**
	 * Gets default Active State Agent Image
	 * @return Image : default Active State Agent Image
	 */
	public static final Image getAgDefaultImage(){
		return agdefaultImage;
	}
	/**
	 * Gets default Active State Agent Image Name
	 * @return String : default Active State Agent Image Name
	 */
	public static final String getAgDefaultImageName(){
		return agdefaultImageName;
	}
	/**
	 * Gets default Passive State Agent Image
	 * @return Image : default Passive State Agent Image
	 */
	public static final Image getAgpDefaultImage(){
		return agpdefaultImage;
	}
	/**
	 * Gets default Passive State Agent Image Name
	 * @return String : default Passive State Agent Image Name
	 */
	public static final String getAgpDefaultImageName(){
		return agpdefaultImageName;
	}
	/**
	 * Load default agents images
	 * @throws RuntimeException If any Agents Image was not obtained correctly
	 */
	private final void loadImages()throws RuntimeException {	
		//Agents default images	
		agdefaultImage = Toolkit.getDefaultToolkit().getImage(agdefaultImageName);
		agpdefaultImage = Toolkit.getDefaultToolkit().getImage(agpdefaultImageName);
		
		//If any image file is missing, throws
		if(!new File(agdefaultImageName).isFile()||!new File(agpdefaultImageName).isFile())
			throw new RuntimeException("Defaults agents images not found");
	}
		
}
