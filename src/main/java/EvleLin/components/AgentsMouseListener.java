package EvleLin.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passe les clics sur la liste des agents actifs au composant, qui ouvre le menu contextuel.
 */
class AgentsMouseListener extends MouseAdapter {
    private AgentActiveComponent component;

    AgentsMouseListener(AgentActiveComponent component) {
        this.component = component;
    }

    /**
     * Click, press and release each go to their own handler on the component, so it sees every
     * step of a click on the list.
     */
    public void mouseClicked(MouseEvent evt) {
        component.lstAgentsMouseClicked(evt);
    }

    public void mousePressed(MouseEvent evt) {
        component.lstAgentsMousePressed(evt);
    }

    public void mouseReleased(MouseEvent evt) {
        component.lstAgentsMouseReleased(evt);
    }
}
