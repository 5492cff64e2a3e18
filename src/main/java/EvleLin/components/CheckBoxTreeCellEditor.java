/*
 * Edits nodes of an agent's handler tree. getTreeCellEditorComponent remembers the handler leaf
 * being edited in handlerName and returns a shared check box for it. Presses and releases on that
 * box first toggle the handler on a popup trigger, then tick or untick the box according to
 * whether the agent now holds the handler. The handler, or null, is pushed to
 * world.agentActiveComponent, which is then refreshed. handlerName is the only state linking the
 * tree's editor call to the mouse listener, so the listener always acts on the leaf most recently
 * returned.
 */
package EvleLin.components;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

import world.World;
import world.agents.AgentActive;
import world.possibilities.Handler;

// Cellule d'édition qui affiche une checkbox pour chaque handler de l'agent
// et un libellé avec icône pour les autres noeuds. Le déclencheur de menu
// contextuel sur une checkbox ajoute ou enlève le handler correspondant.
class CheckBoxTreeCellEditor implements TreeCellEditor
{
    //Variables
    public AgentActive agent;
    public World world;
    private String handlerName;
    private JCheckBox chk;
    private JLabel lbl;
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

    public CheckBoxTreeCellEditor(AgentActive ag, World w)
    {
        chk=new JCheckBox();  lbl=new JLabel();
        agent=ag;
        world=w;
        // Both press and release are watched because the popup trigger is reported on the press on
        // some platforms and on the release on others.
        chk.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                chkMousePressed(evt);
            }
            public void mousePressed(MouseEvent evt) {
                chkMousePressed(evt);
            }
        });
    }

    public void addCellEditorListener(CellEditorListener l)
    {     }

    public void cancelCellEditing()
    {     }

    /**
     * A plain click does not toggle anything. It only re-syncs the box and selects the handler, or
     * clears the selection, in the agent component.
     */
    final void chkMousePressed(MouseEvent evt) {
        Handler h;
        if (evt.isPopupTrigger()) switchHandler();
        if ((h=agent.getHandler(handlerName))!=null) {
            chk.setSelected(true);
            world.agentActiveComponent.setHandler(h);
        }
        else {
            chk.setSelected(false);
            world.agentActiveComponent.setHandler(null);
        }
        world.agentActiveComponent.refreshHandler();
    }
    
    /**
     * Always null: changes go straight to the agent through switchHandler, not through a value
     * handed back to the tree.
     */
    public Object getCellEditorValue()
    {
        return null;
    }

    // Méthode principale : renvoie une checkbox si la feuille est un handler,
    // sinon un libellé avec l'icône de la catégorie
    // La plupart des autres paramètres sont inutiles
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                boolean selected, boolean expanded,
                                                boolean leaf, int x)
    {
        // Handler leaves are recognised by the "Handler" prefix. substring(7) removes those seven
        // characters for display, e.g. "HandlerX" is shown as "X".
        if (leaf && value.toString().startsWith("Handler")) {
            handlerName=value.toString();
            chk.setText(handlerName.substring(7));
            chk.setBackground(tree.getBackground());
            chk.setForeground(tree.getForeground());
            chk.setEnabled(tree.isEnabled());
            chk.setFont(tree.getFont());
            return chk;
        }
        else {
            // Clearing the name makes switchHandler do nothing if a mouse event arrives while a
            // category node is being edited.
            handlerName=null;
            lbl.setText(value.toString());
            lbl.setBackground(tree.getBackground());
            lbl.setForeground(tree.getForeground());
            lbl.setEnabled(tree.isEnabled());
            lbl.setFont(tree.getFont());
            
            // Only these exact category texts get an icon. The label is reused, so its icon is
            // cleared first for any other node.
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

    /**
     * Any event starts editing, so one click is enough to put the live check box under the mouse
     * listener.
     */
    public boolean isCellEditable(EventObject ev)
    {
        return true;
    }

    public void removeCellEditorListener(CellEditorListener l)
    {   }

    public boolean shouldSelectCell(EventObject evt)
    {
        return true;
    }

    public boolean stopCellEditing()
    {
        return true;
    }

    /**
     * If the agent lacks the handler, it is fetched by name from World.pserver and added. A name
     * missing on the server and a refused add both print "pas ajouté". If the agent already holds
     * the handler, it is removed instead, and a failed removal also prints the agent's infos. A
     * null handlerName does nothing.
     */
    private void switchHandler()
    {
        Handler h;
        if (handlerName!=null)
            if (agent.getHandler(handlerName)==null) {
                if ((h=World.pserver.getHandler(handlerName))!=null)
                    if (agent.addHandler(h))
                        System.out.println(new StringBuffer(handlerName).append(" ajouté à ").append(agent));
                    else
                        System.out.println(new StringBuffer(handlerName).append(" pas ajouté à ").append(agent));
                else
                    System.out.println(new StringBuffer(handlerName).append(" pas ajouté à ").append(agent));
            }
            else
                if (agent.removeHandler(handlerName))
                    System.out.println(new StringBuffer(handlerName).append(" enlevé à ").append(agent));
                else {
                    System.out.println(new StringBuffer(handlerName).append(" pas enlevé à ").append(agent));
                    System.out.println("*********** DUMP AGENT *************");
                    System.out.println(agent.getInfos());
                }
            
    }
}
