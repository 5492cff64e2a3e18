/*
 * Shows the current environment's image, its dimensions and an editable description in one
 * internal frame, reading all three from the static World.environment. The frame must therefore be
 * built only once World.environment is set. The image pane reads the image again on every paint.
 * The button opens an EnvImageChooser next to this frame through world.iface. Each caret move
 * writes the whole text area back as the environment's description.
 */
package EvleLin.components;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import world.World;
import world.environment.map.Map;

/**
 * Fenêtre d'informations sur l'environnement courant : son image, ses dimensions et sa
 * description, modifiable.
 */
public class EnvironmentEditor extends JInternalFrame {

    /**
     * Monde virtuel en cours d'utilisation
     */
    private World world;
    /**
     * Panel affichant l'image de l'environnement
     */
    JPanel paneImg;
    private JButton btImage;
    private JLabel lblDimensions;
    private JScrollPane scrollerDesc;
    private JTextArea txtDescription;

    public EnvironmentEditor(String title, World world) {
        super(title);
        this.world = world;
        initComponents();
    }

    /**
     * Ouvre le choix de l'image à droite de cette fenêtre, comme pour les agents.
     */
    private void btImageActionPerformed(ActionEvent evt) {
        // The chooser opens at this frame's right edge, at the same y, with this frame's width and
        // a height of 125. For a frame at x 40 that is 300 wide, it opens at x 340.
        world.iface.addComponent(new EnvImageChooser("Image de l'environnement " + World.environment.getName(), world, this), getX()+getWidth(), getY(), getWidth(), 125);
    }

    private void initComponents() {
        setClosable(true);
        setResizable(true);
        getContentPane().setLayout(new GridBagLayout());

        // L'image est relue à chaque affichage, si bien qu'un repaint montre la nouvelle image
        // choisie dans EnvImageChooser.
        paneImg = new JPanel() {
            // The image is fetched again on each paint rather than kept in a field, so any repaint
            // shows whatever image the environment holds at that moment.
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Image img = World.environment.getImage();
                // Centering example: a 200 by 150 pane and a 64 by 32 image give a top-left corner
                // of (68, 59). The pane is passed as image observer, so an image that is still
                // loading gets repainted once it is ready.
                g.drawImage(img, paneImg.getWidth()/2-img.getWidth(paneImg)/2, paneImg.getHeight()/2-img.getHeight(paneImg)/2, paneImg);
            }
        };
        paneImg.setBorder(new EtchedBorder());
        paneImg.setLayout(new FlowLayout());
        // The image sits in column 0 and spans rows 0 and 1. Its weightx of 0.5, against the
        // description's 1.0, gives it half as much of any extra width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(paneImg, gridBagConstraints1);

        btImage = new JButton();
        btImage.setText("Image...");
        btImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btImageActionPerformed(evt);
            }
        });
        // The button goes in row 2 of column 0, under the image, and fills its cell.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        getContentPane().add(btImage, gridBagConstraints2);

        // Dimensions dans l'ordre de EnvDefineFrame : longueur (x), largeur (z), hauteur (y).
        Map map = World.environment.getMap();
        lblDimensions = new JLabel();
        // A map with maxX 20, maxZ 10 and maxY 5 shows "Dimensions : 20x10x5".
        lblDimensions.setText(new StringBuffer("Dimensions : ").append(map.getMaxX()).append("x").append(map.getMaxZ()).append("x").append(map.getMaxY()).toString());
        // The label has no fill and no weight, so it keeps its natural size, anchored to the left
        // of column 1, row 0.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        getContentPane().add(lblDimensions, gridBagConstraints3);

        scrollerDesc = new JScrollPane();
        txtDescription = new JTextArea();
        // Wrapping at word boundaries keeps long descriptions inside the viewport, with no
        // horizontal scrolling.
        txtDescription.setLineWrap(true);
        txtDescription.setWrapStyleWord(true);
        txtDescription.setText(World.environment.getDescription());
        txtDescription.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtDescriptionCaretUpdate(evt);
            }
        });
        scrollerDesc.setViewportView(txtDescription);
        // The description spans rows 1 and 2 of column 1, so it lies beside both the lower part of
        // the image and the button. It takes most of the extra width and height.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridheight = 2;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        getContentPane().add(scrollerDesc, gridBagConstraints4);
    }

    /**
     * Écrit tout le texte dans l'environnement à chaque déplacement du curseur, comme pour la
     * description des agents.
     */
    private void txtDescriptionCaretUpdate(CaretEvent evt) {
        World.environment.setDescription(txtDescription.getText());
    }
}
