/*
 * Lists the environment names known to world.eserver and lets the user open or delete the selected
 * one. The constructor builds the widgets and then fills the list from the server. Delete asks for
 * confirmation, calls the server, and reloads the list whether or not the deletion succeeded. Open
 * replaces the static World.environment, then resets the viewer, the passive-agent component and
 * the active-agent list, and closes the frame. Both buttons do nothing when no name is selected.
 */
package EvleLin.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import world.World;
import world.environment.Environment;

/**
 * Fenêtre listant les environnements enregistrés, pour en ouvrir ou en supprimer un.
 */
public class EnvironmentFrame extends JInternalFrame {

    /**
     * Monde virtuel en cours d'utilisation
     */
    private World world;
    /**
     * Liste des noms des environnements enregistrés
     */
    private JList lstEnv;
    private JScrollPane scroller;
    private JButton btOuvrir;
    private JButton btSupprimer;

    public EnvironmentFrame(String title, World world) {
        super(title);
        this.world = world;
        initComponents();
        // This has to follow initComponents, because it fills lstEnv, which is null until then.
        refreshEnvironments();
    }

    /**
     * Ouvre l'environnement sélectionné, qui devient l'environnement du monde, puis ferme la
     * fenêtre ; la vue est mise à jour comme pour un nouvel environnement (EnvDefineFrame).
     */
    private void btOuvrirActionPerformed(ActionEvent evt) {
        // Without this guard, getSelectedValue would return null and toString would throw.
        if (lstEnv.isSelectionEmpty())
            return;
        // The list entry's text is the name handed to the server. A null result means the
        // environment could not be loaded.
        Environment env = world.eserver.loadEnvironment(lstEnv.getSelectedValue().toString());
        if (env == null) {
            // With a null parent the dialog is not internal to the desktop, unlike the dialogs the
            // delete button uses. The frame stays open so the user can pick another name.
            JOptionPane.showMessageDialog(null, "L'environnement ne peut être chargé", "Ouvrir un Environnement", JOptionPane.ERROR_MESSAGE);
            return;
        }
        World.environment = env;
        world.environmentViewer.setTitle(env.getName());
        // The frame icon is the environment image scaled down to 16 by 16.
        world.environmentViewer.setFrameIcon(new ImageIcon(env.getImage().getScaledInstance(16, 16, Image.SCALE_FAST)));
        // The chained assignment gives modX, modY and modZ the same value, the zoom slider's. A
        // zoom of 10 sets all three to 10.
        world.environmentViewer.viewport.modX = world.environmentViewer.viewport.modY = world.environmentViewer.viewport.modZ = world.environmentViewer.slideZoom.getValue();
        // initScale is called only after the three mod values have been set.
        world.environmentViewer.viewport.initScale();
        world.environmentViewer.repaint();
        world.agentPassiveComponent.refreshEnv();
        world.agentActiveComponent.refreshAgents();
        // The frame closes only on a successful load, because the failure path returns earlier.
        dispose();
    }

    private void btSupprimerActionPerformed(ActionEvent evt) {
        if (lstEnv.isSelectionEmpty())
            return;
        String name = lstEnv.getSelectedValue().toString();
        // Only YES deletes. NO, or closing the dialog, leaves the disk and the list as they are.
        if (JOptionPane.showInternalConfirmDialog(this, "Voulez-vous supprimer l'environnement " + name + " du disque ?", "Supprimer un Environnement", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            if (!world.eserver.delEnvironment(name))
                JOptionPane.showInternalMessageDialog(this, "Impossible de supprimer l'environnement " + name, "Erreur", JOptionPane.ERROR_MESSAGE);
            // The list is reloaded even after a failed deletion, so it matches what the server
            // finds on disk.
            refreshEnvironments();
        }
    }

    private void initComponents() {
        setClosable(true);
        setResizable(true);
        getContentPane().setLayout(new GridBagLayout());

        scroller = new JScrollPane();
        lstEnv = new JList();
        scroller.setViewportView(lstEnv);
        // The list spans both button columns and takes all the extra space.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(scroller, gridBagConstraints1);

        btOuvrir = new JButton();
        btOuvrir.setText("Ouvrir");
        btOuvrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btOuvrirActionPerformed(evt);
            }
        });
        // Both buttons use weightx 0.5 in row 1, so they share the width equally.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 0.5;
        getContentPane().add(btOuvrir, gridBagConstraints2);

        btSupprimer = new JButton();
        btSupprimer.setText("Supprimer");
        btSupprimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSupprimerActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 0.5;
        getContentPane().add(btSupprimer, gridBagConstraints3);
    }

    /**
     * Relit les noms des environnements présents dans le répertoire du serveur.
     */
    private void refreshEnvironments() {
        // The server rescans first, so the vector handed to the list reflects the directory as it
        // is now.
        world.eserver.checkEnvironments();
        lstEnv.setListData(world.eserver.getEnvironmentsVector());
    }
}
