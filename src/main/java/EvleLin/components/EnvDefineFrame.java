package EvleLin.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import world.World;
import world.environment.Environment;

/**
 * Cette fenêtre permet de définir l'environement, soit ses dimensions, 
 * son nom et sa description.
 */
public class EnvDefineFrame extends JInternalFrame {

    /**
     * Scroller de la fenêtre 
     */
    private JScrollPane scroller;
    /**
     * Panel principal de la fenêtre
     */
    private JPanel panel;
    /**
     * Label du nom de l'environnement
     */
    private JLabel lblName;
    /**
     * Label de la description de l'environnement
     */
    private JLabel lblDesc;
    /**
     * Label de la dimension en x de l'environnement
     */
    private JLabel lblDimX;
    /**
     * Label de la dimension en z de l'environnement
     */
    private JLabel lblDimZ;
    /**
     * Label de la dimension en y de l'environnement
     */
    private JLabel lblDimY;
    
    
    /**
     * Champ de saisie du nom de l'environnement 
     */
    private JTextField txtName;
    /**
     * Champ de saisie de la dimension en x de l'environnement 
     */
    private JTextField txtDimX;
    /**
     * Champ de saisie de la dimension en z de l'environnement 
     */
    private JTextField txtDimZ;
    /**
     * Champ de saisie de la dimension en y de l'environnement 
     */
    private JTextField txtDimY;
    
    /**
     * Scroller sur <code>txtDesc</code>
     */
    private JScrollPane scrollerDesc;
    /**
     * Champ de saisie de la description de l'environnement 
     */
    private JTextArea txtDesc;
    
    /**
     * Bouton de validation des champs de saisie
     */
    private JButton btnValide;
    /**
     * Bouton d'annulation de la création de l'environnement 
     */
    private JButton btnCancel;
    
    /**
     * Monde virtuel en cours d'utilisation
     */
    private World world;

    /**
     * These hold valid values only after checkFields has returned true. On failure the earlier
     * ones may already be overwritten, for example x is set but y fails to parse.
     */
    int x, y, z;
    
    String name = null;
    String description = null;
    
    /** Crée la fenêtre de définition de l'environnement */
    public EnvDefineFrame(String title, World world) {
        super();
        setTitle(title);
        this.world = world;
        initComponents();
    }
    
    /** 
     * Cette méthode test si les données rentrées dans les champs sont correctes.
     * Remplit les champs si tout est correct.
     * @return true si les données sont correctes, false sinon.
     */
    private boolean checkFields() {
        try {
            // Integer parsing rejects empty text, spaces, the placeholder text and values beyond
            // 2147483647 with NumberFormatException. For example "12" gives 12, but " 12" and
            // "<dimension en x>" give false.
            x = (new Integer(txtDimX.getText())).intValue();
            y = (new Integer(txtDimY.getText())).intValue();
            z = (new Integer(txtDimZ.getText())).intValue();
            // Name and description are read only after all three numbers parse, so a false result
            // leaves them as they were.
            name = txtName.getText();
            description = txtDesc.getText();
            return (true);
        } catch (NumberFormatException nfe) {
            return (false);
        } catch (NullPointerException npe) {
            // Any null met while reading the fields also counts as invalid input instead of
            // propagating.
            return (false);
        }
    }
    
    /** 
     * Cette méthode supprime le contenu des champs de saisie 
     */
    private void clearFields() {
        txtDimX.setText("");
        txtDimY.setText("");
        txtDimZ.setText("");
        txtName.setText("");
        
    }
    
    /**
     * The panel is a four-column grid. Column 0 holds the labels and column 1 the fields. Columns
     * 2 and 3 hold the description, which spans rows 1 to 3. Row 4 holds the button. The whole
     * panel sits in a scroller so a small frame stays usable.
     */
    private void initComponents() {
        
        setClosable(true);
        setResizable(true);
        setSize(500, 150);
        setIconifiable(true);
        getContentPane().setLayout(new GridLayout(1, 1));
        
        scroller = new JScrollPane();
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // label du nom de l'environnement
        lblName = new JLabel();
        lblName.setBorder(new EtchedBorder());
        lblName.setText("Nom ");
        
        
        GridBagConstraints label_constraints = new GridBagConstraints();
        label_constraints.gridx = 0;
        label_constraints.gridy = 0;
        label_constraints.fill = GridBagConstraints.HORIZONTAL;
        label_constraints.anchor = GridBagConstraints.NORTH;
        // Label and field columns weigh 0.25 each and the description 0.5, so the description
        // takes half of any extra width.
        label_constraints.weightx = 0.25;
        label_constraints.weighty = 0.2;
        panel.add(lblName, label_constraints);
        
        
        // champ de saisie du nom de l'environnement
        txtName = new JTextField();
        txtName.setBorder(new EtchedBorder());
        txtName.setText("<nom>");
        txtName.addFocusListener(
                new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txtNameFocusGained(evt);
                    }
                }
                );
        
        
        GridBagConstraints text_constraints1 = new GridBagConstraints();
        text_constraints1.gridx = 1;
        text_constraints1.gridy = 0;
        text_constraints1.fill = GridBagConstraints.HORIZONTAL;
        text_constraints1.anchor = GridBagConstraints.NORTH;
        text_constraints1.weightx = 0.25;
        text_constraints1.weighty = 0.2;
        panel.add(txtName, text_constraints1);
        
        // label de la description de l'environnement
        lblDesc = new JLabel();
        lblDesc.setBorder(new EtchedBorder());
        lblDesc.setText("Description");
        
        
        GridBagConstraints label_constraints3 = new GridBagConstraints();
        label_constraints3.gridx = 2;
        label_constraints3.gridy = 0;
        label_constraints3.gridwidth = 2;
        label_constraints3.fill = GridBagConstraints.HORIZONTAL;
        label_constraints3.anchor = GridBagConstraints.NORTH;
        label_constraints3.weightx = 0.5;
        label_constraints3.weighty = 0.2;
        panel.add(lblDesc, label_constraints3);
        
        // label de la dimension en x de l'environnement
        lblDimX = new JLabel();
        lblDimX.setBorder(new EtchedBorder());
        lblDimX.setText("Longueur");
        
        
        GridBagConstraints label_constraints1 = new GridBagConstraints();
        label_constraints1.gridx = 0;
        label_constraints1.gridy = 1;
        label_constraints1.fill = GridBagConstraints.HORIZONTAL;
        label_constraints1.weightx = 0.25;
        label_constraints1.weighty = 0.2;
        panel.add(lblDimX, label_constraints1);
        
        // champ de saisie de la dimension en x de l'environnement
        txtDimX = new JTextField();
        txtDimX.setBorder(new EtchedBorder());
        txtDimX.setText("<dimension en x>");
        txtDimX.addFocusListener(
                new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txtDimXFocusGained(evt);
                    }
                }
                );
        
        txtDimX.addCaretListener(
                new CaretListener() {
                    public void caretUpdate(CaretEvent evt) {
                        txtDimXCaretUpdate(evt);
                    }
                }
                );
        
        
        GridBagConstraints text_constraints2 = new GridBagConstraints();
        text_constraints2.gridx = 1;
        text_constraints2.gridy = 1;
        text_constraints2.fill = GridBagConstraints.HORIZONTAL;
        text_constraints2.weightx = 0.25;
        text_constraints2.weighty = 0.2;
        panel.add(txtDimX, text_constraints2);
        
        // description de l'environnement
        
        scrollerDesc = new JScrollPane();
        
        txtDesc = new JTextArea();
        txtDesc.setBorder(new EtchedBorder());
        txtDesc.setText("<description>");
        txtDesc.addFocusListener(
                new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txtDescFocusGained(evt);
                    }
                }
                );
        
        scrollerDesc.setViewportView(txtDesc);
        
        GridBagConstraints scroller_constraints3 = new GridBagConstraints();
        scroller_constraints3.gridx = 2;
        scroller_constraints3.gridy = 1;
        scroller_constraints3.gridwidth = 2;
        scroller_constraints3.gridheight = 3;
        scroller_constraints3.fill = GridBagConstraints.BOTH;
        scroller_constraints3.weightx = 0.5;
        // A weighty of 0.6 matches the three 0.2 rows the description spans, so it grows with
        // them.
        scroller_constraints3.weighty = 0.6;
        panel.add(scrollerDesc, scroller_constraints3);
        
        // label de la dimension en z de l'environnement
        lblDimZ = new JLabel();
        lblDimZ.setBorder(new EtchedBorder());
        lblDimZ.setText("Largeur");
        
        
        GridBagConstraints label_constraints2 = new GridBagConstraints();
        label_constraints2.gridx = 0;
        label_constraints2.gridy = 2;
        label_constraints2.fill = GridBagConstraints.HORIZONTAL;
        label_constraints2.weightx = 0.25;
        label_constraints2.weighty = 0.2;
        panel.add(lblDimZ, label_constraints2);
        
        // champ de saisie de la dimension en z de l'environnement        
        txtDimZ = new JTextField();
        
        // Z cannot be edited. Its text is copied from X on every caret update, so the width always
        // repeats the length.
        txtDimZ.setEnabled(false);
        txtDimZ.setBorder(new EtchedBorder());
        txtDimZ.setText("<dimension en z>");
        txtDimZ.addFocusListener(
                new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txtDimZFocusGained(evt);
                    }
                }
                );
        
        GridBagConstraints text_constraints3 = new GridBagConstraints();
        text_constraints3.gridx = 1;
        text_constraints3.gridy = 2;
        text_constraints3.fill = GridBagConstraints.HORIZONTAL;
        text_constraints3.weightx = 0.25;
        text_constraints3.weighty = 0.2;
        panel.add(txtDimZ, text_constraints3);
        
        // label de la dimension en y de l'environnement
        lblDimY = new JLabel();
        lblDimY.setBorder(new EtchedBorder());
        lblDimY.setText("Hauteur");
        
        
        GridBagConstraints label_constraints4 = new GridBagConstraints();
        label_constraints4.gridx = 0;
        label_constraints4.gridy = 3;
        label_constraints4.fill = GridBagConstraints.HORIZONTAL;
        label_constraints4.weightx = 0.25;
        label_constraints4.weighty = 0.2;
        panel.add(lblDimY, label_constraints4);
        
        // champ de saisie de la dimension en y de l'environnement
        txtDimY = new JTextField();
        // Y cannot be edited and starts at "1", so the height stays 1 unless the text is set by
        // code.
        txtDimY.setEnabled(false);
        txtDimY.setBorder(new EtchedBorder());
        txtDimY.setText("1");
        txtDimY.addFocusListener(
                new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        txtDimYFocusGained(evt);
                    }
                }
                );
        
        GridBagConstraints text_constraints4 = new GridBagConstraints();
        text_constraints4.gridx = 1;
        text_constraints4.gridy = 3;
        text_constraints4.fill = GridBagConstraints.HORIZONTAL;
        text_constraints4.weightx = 0.25;
        text_constraints4.weighty = 0.2;
        panel.add(txtDimY, text_constraints4);
        
        // bouton de validation
        btnValide = new JButton();
        btnValide.setText("Valider");
        btnValide.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                
                        // On success the world's environment is replaced by a new one. Anything
                        // holding the old instance keeps the old one.
                        if (checkFields() == true) {
                            // On instancie un nouvel environnement aux dimensions désirées
                            
                            world.environment = new Environment(x, y, x, world.environmentViewer.viewport);
                            // On peint l'environnement avec l'image par défaut
                            world.environment.setImageName("EvleLin/img/envdefault.gif");
                            // The image name and the image come from the same path so that the
                            // stored name always identifies the displayed image.
                            world.environment.setImage(Toolkit.getDefaultToolkit().getImage("EvleLin/img/envdefault.gif"));
                            world.environment.setName(name);
                            world.environment.setDescription(description);
                            // On met à jour le titre et l'icône de la fenêtre de l'environnement
                            world.environmentViewer.setTitle(name);
                            // Toolkit loads images lazily, so the 16x16 icon may appear only once
                            // the pixels have arrived.
                            world.environmentViewer.setFrameIcon(new ImageIcon(world.environment.getImage().getScaledInstance(16, 16, Image.SCALE_FAST)));
                            
                            // All three scale factors take the zoom slider value. initScale must
                            // follow before repaint so the viewport recomputes its scale from
                            // them.
                            world.environmentViewer.viewport.modX =  world.environmentViewer.viewport.modY =  world.environmentViewer.viewport.modZ =  world.environmentViewer.slideZoom.getValue();
                            world.environmentViewer.viewport.initScale();
                            world.environmentViewer.repaint();
                            
                            // On ferme la fenêtre
                            dispose();
                            
                        } else {
                            // With a null parent the dialog is centred on the screen. The frame
                            // stays open so the values can be corrected.
                            JOptionPane.showMessageDialog(null, "Valeurs incorrectes", "Abstract World Engine", JOptionPane.ERROR_MESSAGE);
                        }
                        return;
                    }

                }
                );
        
        GridBagConstraints btn_constraints1 = new GridBagConstraints();
        btn_constraints1.gridx = 0;
        btn_constraints1.gridy = 4;
        btn_constraints1.gridwidth = 2;
        btn_constraints1.weightx = 0.25;
        btn_constraints1.weighty = 0.2;
        panel.add(btnValide, btn_constraints1);
        
        
        scroller.setViewportView(panel);
        
        getContentPane().add(scroller);
        
    }
    
    final void txtDescFocusGained(FocusEvent evt) {
        // effacement du texte de bienvenue
        if (txtDesc.getText().equals("<description>")) {
            txtDesc.setText("");
        }
         
    }
    
    private void txtDimXCaretUpdate (CaretEvent evt) {
        // This fires on every edit and every caret move. Z therefore follows X keystroke by
        // keystroke, and a bare caret move rewrites the same text.
        txtDimZ.setText(txtDimX.getText());
        
        
    }
    
    final void txtDimXFocusGained(FocusEvent evt) {
        // effacement du texte de bienvenue
        if (txtDimX.getText().equals("<dimension en x>")) {
            // The field is cleared only while it still shows its placeholder, so a value already
            // typed survives a later refocus.
            txtDimX.setText("");
        }
        
        
    }
    
    final void txtDimYFocusGained(FocusEvent evt) {
        // effacement du texte de bienvenue
        if (txtDimY.getText().equals("<dimension en y>")) {
            txtDimY.setText("");
        }
         
    }
    
    final void txtDimZFocusGained(FocusEvent evt) {
        // effacement du texte de bienvenue
        if (txtDimZ.getText().equals("<dimension en z>")) {
            txtDimZ.setText("");
        }
        
    }
    
    final void txtNameFocusGained(FocusEvent evt) {
        // effacement du texte de bienvenue
        if (txtName.getText().equals("<nom>")) {
            txtName.setText("");
        }
        
    }
}
