/*
 * Holds the state shared by all agents: a three-dimensional position and size, a name,
 * description, density, image and the environment the agent belongs to. Environment and image are
 * transient, so after deserialization they stay null until set again, while the image name is
 * kept. Cloning gives the copy a new default position, a copied dimension, no name and no
 * environment, so the caller places, names and attaches the clone. getInfos builds a multi-line
 * report that subclasses extend by appending to it.
 */
package world.agents;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.Serializable;

import world.environment.Environment;
import world.utils.Dimension3D;
import world.utils.Position3D;

public abstract class Agent implements Serializable, Cloneable {
	public Position3D position;
	public Dimension3D dimension;

	private String name;
	private String description;
	
	protected transient Environment environment;

	private int density;
	private transient Image image;
	private String imageName;
	
	public int type;
	
	/**
	 * Builds new position and dimension objects, so agents made this way never share them.
	 */
	public Agent() {
		position = new Position3D();
		dimension = new Dimension3D();
	}
	public Agent(int x,int y,int z,int dx,int dy,int dz) {
		this.position = new Position3D(x,y,z);
		this.dimension = new Dimension3D(dx,dy,dz);
	}
	/**
	 * Keeps the given objects by reference, so later changes to the caller's position or dimension
	 * move or resize this agent.
	 */
	public Agent(Position3D position,Dimension3D dimension) {
		this.position = position;
		this.dimension = dimension;
	}

	public Object clone() throws CloneNotSupportedException {
		Agent clone = (Agent) super.clone();
		// The clone is not placed where the source is; it starts at a new default-constructed
		// position.
		clone.position = new Position3D();
		clone.dimension = new Dimension3D(dimension);
		// Clearing these leaves the clone unnamed and detached from the source's environment;
		// toString then returns null until setName is called.
		clone.name = null;
		clone.environment = null;
		if (description != null) clone.description = new String(description);
		// The image is reloaded from the name rather than shared with the source agent; without
		// a name, the clone keeps the source agent's image.
		if (imageName != null) {
			clone.imageName = new String(imageName);
			clone.image = Toolkit.getDefaultToolkit().getImage(clone.imageName);
		}
		return clone;
	}
	public final int getDensity() {
		return this.density;
	}
	public final String getDescription() {
		return this.description;
	}
	public final Environment getEnvironment() {
		return this.environment;
	}
	public final Image getImage() {
		return this.image;
	}
	public final String getImageName() {
		return imageName;
	}
	/**
	 * Subclasses extend this by appending to super.getInfos(); a null name, description or image
	 * name is printed as the text null.
	 */
	public String getInfos() {
		return new StringBuffer()
			.append("\nAgent (").append( (this.getClass()).getName() ).append(")")
			.append("\nName : ").append(this.name)
			.append("\nDescription : ").append(this.description)
			.append("\nDensity : ").append(this.density)
			.append("\nImage : ").append(this.imageName)
			.append(this.position.toString())
			.append(this.dimension.toString())
			.append("\nEnvironment : ").append(this.environment)
			.toString();
	}
	public final String getName() {
		return this.name;
	}
	public final void setDensity(int density) {
		this.density = density;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final void setEnvironment(Environment environment) {
		this.environment = environment;
	}
	public final void setImage(Image image) {
		this.image = image;
	}
	public final void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public final void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the name, so an unnamed agent, including a fresh clone, yields null.
	 */
	public String toString() {
		return this.getName();
	}
}
