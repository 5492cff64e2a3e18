package EvleLin.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Met à jour la bulle d'aide de la barre d'énergie quand la souris la survole.
 */
class BarEnergyMouseListener extends MouseAdapter {
    private AgentActiveComponent component;

    BarEnergyMouseListener(AgentActiveComponent component) {
        this.component = component;
    }

    /**
     * Only entering the bar is forwarded, so the tooltip is not refreshed while the mouse moves
     * over it.
     */
    public void mouseEntered(MouseEvent evt) {
        component.barEnergyMouseEntered(evt);
    }
}
