/*
 * Renders an agent's handler tree. Leaves whose text starts with "Handler" appear as a shared
 * check box, labelled without that prefix and ticked when agent.getHandler finds the full name.
 * Other nodes appear as a shared label carrying a category icon. It uses the same prefix test and
 * the same icons as CheckBoxTreeCellEditor, so a node looks the same whether it is being edited or
 * only drawn.
 */
package EvleLin.components;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import world.World;
import world.agents.AgentActive;

// une cellule de renderer qui affiche une checkbox pour les handlers, sinon un libellé
public class CheckBoxTreeCellRenderer implements TreeCellRenderer
{
	//----------------------------------------------------------
	/* les membres public */
	//----------------------------------------------------------
	public AgentActive agent=null ;
	public World world ;
	
    private static final ImageIcon perception=
        new ImageIcon("EvleLin/img/oeil.gif");
    private static final ImageIcon comportement=
        new ImageIcon("EvleLin/img/inter.gif");
    private static final ImageIcon genetique=
        new ImageIcon("EvleLin/img/adn.gif");
    private static final ImageIcon action=
        new ImageIcon("EvleLin/img/poing.gif");
    private static final ImageIcon pensee=
        new ImageIcon("EvleLin/img/cervo.gif");
    private static final ImageIcon possibilite=
        new ImageIcon("EvleLin/img/poss.gif");
    

	/**
	* Le composant de renderer
	*/
	private JCheckBox chk ;
	private JLabel lbl ;
	
    /**
     * The same two components are returned for every row, so each call must reset every property
     * it uses.
     */
    public CheckBoxTreeCellRenderer(AgentActive ag, World w)
    {
        chk=new JCheckBox();  lbl=new JLabel();
        agent=ag;
		world=w;
    }
	
	/**
	 * True exactly when getHandler returns a handler for the full node text. The agent must not be
	 * null here.
	 */
	private boolean checkHandler(String n) {
		if (agent.getHandler(n)==null) return false ; else return true ;
	}
	
	//----------------------------------------------------------
	/**
	* Methode cablee sur TreeCellRenderer qui fait le rendu du checkbox
	*/
	public Component getTreeCellRendererComponent(
	JTree tree, Object value, boolean selected, boolean expanded,
	boolean leaf, int row, boolean hasFocus) {
		
	  if (leaf && value.toString().startsWith("Handler")) {
		String s =  value.toString() ;
		chk.setText(s.substring(7));
		chk.setBackground(tree.getBackground());
		chk.setForeground(tree.getForeground());
		chk.setEnabled(tree.isEnabled());
		chk.setFont(tree.getFont());
		// The tick is recomputed at each paint, so a handler added or removed by the editor shows
		// once the tree repaints.
		chk.setSelected(checkHandler(value.toString())) ;
		return chk;
	  }
	  else {
		lbl.setText(value.toString());
		lbl.setBackground(tree.getBackground());
		lbl.setForeground(tree.getForeground());
		lbl.setEnabled(tree.isEnabled());
		lbl.setFont(tree.getFont());
            
            // lbl is shared between nodes, so its icon is cleared first for a node that is not one
            // of these categories.
            lbl.setIcon(null);
            if (value.toString().equals("Perception")) lbl.setIcon(perception);
            if (value.toString().equals("Comportement")) lbl.setIcon(comportement);
            if (value.toString().equals("Génétique")) lbl.setIcon(genetique);
            if (value.toString().equals("Action")) lbl.setIcon(action);
            if (value.toString().equals("Pensée")) lbl.setIcon(pensee);
            if (value.toString().equals("Possibilités")) lbl.setIcon(possibilite);
            return lbl;
	  }
	}
}
