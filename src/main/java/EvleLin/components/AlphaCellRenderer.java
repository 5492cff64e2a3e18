package EvleLin.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import world.World;
import world.agents.Agent;

/**
 * List renderer for agents. Every list value must be an Agent, because the value is cast to Agent
 * for both the colour and the icon.
 */
class AlphaCellRenderer extends JLabel implements ListCellRenderer {

    private World world;

    public AlphaCellRenderer(World w) {
        super();
        world=w;
    }
  
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        setText(value.toString());
        setOpaque(false); // sur background blanc, sinon Color.LIGHT_GRAY
        // The list's font comes first, so that the bold font below is kept.
        setFont(list.getFont());
        // Ou un icône si on veut savoir si l'agent est actif
        if (isSelected) {
          setForeground(Color.red);
        } else if (((Agent) value).getEnvironment() == World.environment) {
            setForeground(new Color(20,128,50));
            setFont(new Font(getFont().getFontName(),Font.BOLD, getFont().getSize()));
        } else {
            setForeground(Color.black);
            
        }
        
        // icône de l'agent réduite en 16x16
        setEnabled(list.isEnabled());
        // A new 16x16 scaled icon is built on every render call.
        setIcon(new ImageIcon(((Agent) value).getImage().getScaledInstance(16,16,Image.SCALE_FAST)));
        return this;
      }
    
}
