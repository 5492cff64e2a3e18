/*
 * Starts the application: a splash screen reports progress while the world loads its possibilities
 * and agents, then the main window and three internal frames are built, sized from the screen,
 * linked into the world, and shown. A default empty environment is then named, given an image, and
 * shown in the environment viewer, whose scale is set again from the zoom slider.
 */
import EvleLin.WorldMDI;
import EvleLin.components.AgentActiveComponent;
import EvleLin.components.AgentPassiveComponent;
import EvleLin.components.EnvironmentViewer;
import EvleLin.components.SplashScreen;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import world.World;
import world.environment.Environment;

public class WorldLauncher {
    


    public static void main(String []args){
	
	SplashScreen splash = new SplashScreen("0.1");
	splash.setMessage("AWE 1.0b - Jean Martin Dupont");
	splash.show();
	splash.c.repaint();
	
	//initialisation des dimensions de l'ecran
	int swidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	int sheight= (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	
	//initialisation des dimensions des différentes fenetres du GUI
	
	int aagl_width = swidth/4;
	int aagl_height= sheight - 60;
	int aagl_x = swidth - aagl_width - 10;
	int aagl_y = 5;
	
	int agp_width = swidth/4;
	int agp_height= sheight - 60;
	int agp_x = 5;
	int agp_y = 5;
	
	// The viewer fills the middle: 1280-320-320-25 gives 615 wide from x=330, ending at 945, five
	// pixels before the active list.
	int evp_width = swidth - agp_width - aagl_width - 25 ;
	int evp_height= sheight - 60;
	int evp_x = agp_width + 10;
	int evp_y = 5;

	World world = new World("_possibilities","_agents","_environments","EvleLin/img");
	world.splash = splash;
	splash.setMessage("Chargement des possibilités...");
	world.pserver.loadPossibilities();
	splash.setMessage("Chargement des agents...");
	world.aserver.loadAgents();
	splash.setMessage("Initialisation de l'interface... ");
	WorldMDI mdi =  new WorldMDI("Abstract World Engine",world);	
	AgentActiveComponent agentajf = new AgentActiveComponent("Agents Actifs",world);
	AgentPassiveComponent agentpjf = new AgentPassiveComponent("Agents Passifs",world);
	EnvironmentViewer environmentjf = new EnvironmentViewer("Environnement",world);
	// The environment draws through the viewer's viewport, so the viewer is built first.
	World.environment = new Environment(150,1,150,environmentjf.viewport);
	// These world links must be set before the menus or keys are used, since the WorldMDI handlers
	// reach the frames through them.
	world.agentActiveComponent = agentajf;
	world.agentPassiveComponent = agentpjf;
	world.environmentViewer = environmentjf;
	world.iface = mdi;
	// F2, Suppr and D act while the viewport has the focus, as on the main window.
	environmentjf.viewport.addKeyListener(mdi.getKeyListeners()[0]);
	environmentjf.viewport.initScale();//initialisation de SCALE

	//affectation des dimensions initiales des composants
	mdi.setSize(swidth,sheight);

	agentajf.setSize(aagl_width, aagl_height);
	agentpjf.setSize(agp_width,agp_height);
	environmentjf.setSize(evp_width,evp_height);

	//ajout des composants à la vue MDI
	mdi.addComponent(agentajf,aagl_x,aagl_y);
	mdi.addComponent(agentpjf,agp_x,agp_y);
	mdi.addComponent(environmentjf,evp_x,evp_y);

	//affichage des composant sur la MDI et affichage de la MDI elle-meme :)
	splash.dispose();
	mdi.show();
	agentajf.show();
	agentpjf.show();
	environmentjf.show();

	//chargement de l'environmment :)
	World.environment.setImageName("EvleLin/img/envdefault.gif");
	World.environment.setImage(Toolkit.getDefaultToolkit().getImage("EvleLin/img/envdefault.gif"));
	World.environment.setName("Env1");
	World.environment.setDescription("Environnement Vide 150x150x1");
	world.environmentViewer.setTitle("Env1");
	world.environmentViewer.setFrameIcon(new ImageIcon(World.environment.getImage().getScaledInstance(16,16,Image.SCALE_FAST)));
	// All three mod values take the slider's zoom, and initScale then runs again so the scale
	// matches it.
	world.environmentViewer.viewport.modX = world.environmentViewer.viewport.modY = world.environmentViewer.viewport.modZ = world.environmentViewer.slideZoom.getValue();
	world.environmentViewer.viewport.initScale();
    }
}
