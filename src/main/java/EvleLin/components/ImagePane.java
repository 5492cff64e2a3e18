/*
 * Paints the selected agent's image centered on the panel, or only the background when
 * component.selectedAgent is null.
 */
package EvleLin.components;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Affiche, centrée, l'image de l'agent actif sélectionné.
 */
class ImagePane extends JPanel {
    private AgentActiveComponent component;

    ImagePane(AgentActiveComponent component) {
        this.component = component;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(component.selectedAgent != null) {
            Image img = component.selectedAgent.getImage();
            // A 100-wide panel and a 40-wide image place the image at x 30.
            g.drawImage(img, getWidth()/2-img.getWidth(this)/2, getHeight()/2-img.getHeight(this)/2, this);
        }
    }
}
