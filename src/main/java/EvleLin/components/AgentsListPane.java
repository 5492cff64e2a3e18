package EvleLin.components;

import javax.swing.JPanel;

/**
 * Panneau contenant la liste des agents actifs.
 */
class AgentsListPane extends JPanel {
}
