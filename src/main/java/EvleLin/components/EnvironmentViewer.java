/*
 * Internal frame that shows the world on a scrollable drawing surface and lets the user drive it.
 * A toolbar sets the Viewport's mouse mode (select, pan or rotate) and its zoom, starts and pauses
 * the shared World.environment, and sets that environment's step delay. A status bar shows the
 * rotation and selection coordinates that callers push in. Everything is built once in
 * initComponents, which the constructor calls after storing the world, because the Viewport is
 * created from that world. Button handlers only forward to the Viewport, to the world's two agent
 * components, or to World.environment when one exists, and the sliders are read only on mouse
 * events.
 */
package EvleLin.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import world.World;

/**
 * Affichage graphique du monde.
 */
public class EnvironmentViewer extends JInternalFrame implements ChangeListener {
    /**
     * World from which the Viewport is built and whose agent components the select button resets;
     * it must be set before initComponents runs.
     */
    private World world;
    /**
     * Conteneur de la vue.
     */
    public JViewport porthole;
    private JScrollPane scroller;
    /**
     * Surface graphique sur laquelle on dessine le monde.
     */
    public Viewport viewport;
    private JToolBar toolbar;
    private JButton btSelect;
    private JButton btPan;
    private JButton btRotate;
    /**
     * Glisseur permettant le zoom sur le monde.
     */
    public JSlider slideZoom;
    private JLabel lblZoom;
    private JButton btPlay;
    private JButton btStop;
    private JSlider slideSpeed;
    /**
     * Tick labels for slideSpeed, keyed by slider value: "+" at 0, "vitesse" at 500 and "-" at
     * 1000.
     */
    private Hashtable tableSpeed;

    private JPanel statusbar;
    private JToolBar toolbar1;
    private JLabel lblsr;
    private JLabel lblsrzx;
    private JLabel lblsel;
    private JLabel lblselxyz;
    /**
     * Fixed prefixes for the status bar; the coordinate text sits in a separate label after each
     * of them.
     */
    private String SR = " rotation ";
    private String SEL = " s\u00e9lection ";

    /**
     * Constructeur.
     *
     * @param world monde dont on visualise
     * @param title le nom de la fen\u00eatre
     */
    public EnvironmentViewer(String title, World world) {
        // The world is stored before initComponents runs, because initComponents passes it to the
        // new Viewport.
        setTitle(title);
        // on fixe le monde
        this.world = world;
        // on cr\u00e9e le composant
        initComponents();
    }

    /**
     * Actionne le mode "d\u00e9placement"
     */
    private void btPanActionPerformed(ActionEvent event) {
        // Pan only changes the Viewport's mouse state; unlike select, it leaves the agent
        // components' add mode as it is.
        viewport.setMouseState(Viewport.MOUSE_PAN);
    }

    /**
     * Actionne le mode "simulation en cours"
     */
    private void btPlayActionPerformed(ActionEvent event) {
        // The Viewport flag is set first; when no environment exists yet, only that flag changes
        // and nothing is resumed.
        viewport.inPlay = true;
        if (World.environment != null) {
            World.environment.setInPause(false);
        }
    }

    /**
     * Actionne le mode "rotation"
     */
    private void btRotateActionPerformed(ActionEvent event) {
        viewport.setMouseState(Viewport.MOUSE_ROTATE);
    }

    /**
     * Actionne le mode "s\u00e9lection"
     */
    private void btSelectActionPerformed(ActionEvent event) {
        // Select is the only mode button that also clears the Viewport and takes both agent
        // components out of add mode before switching the mouse state.
        viewport.reset();
        world.agentPassiveComponent.switchAddMode(false);
        world.agentActiveComponent.switchAddMode(false);
        viewport.setMouseState(Viewport.MOUSE_SELECT);
    }

    /**
     * Arrete la simulation.
     */
    private void btStopActionPerformed(ActionEvent event) {
        // Mirror of btPlay: the Viewport flag is cleared, and the environment is paused only if
        // one exists.
        viewport.inPlay = false;
        if (World.environment != null) {
            World.environment.setInPause(true);
        }
    }

    /**
     * Cr\u00e9e les composants.
     */
    private void initComponents() {
        // The frame can be resized, iconified and maximized, but it is not made closable here.
        setDoubleBuffered(true);
        setResizable(true);
        setIconifiable(true);
        setMaximizable(true);
        // One column with three rows: the scroller in row 0, the toolbar in row 1 and the status
        // bar in row 2, as set by the constraints at the end of this method.
        getContentPane().setLayout(new GridBagLayout());

        // **** barre d'outils
        toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));

        btSelect = new JButton();
        // Icon paths are relative, use backslash separators and resolve against the working
        // directory; an unreadable file leaves the button without an image instead of throwing.
        btSelect.setIcon(new ImageIcon("EvleLin\\img\\palette_hand.jpg"));
        btSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btSelectActionPerformed(event);
            }
        });
        toolbar.add(btSelect);

        btPan = new JButton();
        btPan.setIcon(new ImageIcon("EvleLin\\img\\xoomin.gif"));
        btPan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btPanActionPerformed(event);
            }
        });
        toolbar.add(btPan);

        btRotate = new JButton();
        btRotate.setIcon(new ImageIcon("EvleLin\\img\\rotate.jpg"));
        btRotate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btRotateActionPerformed(event);
            }
        });
        toolbar.add(btRotate);

        slideZoom = new JSlider();
        slideZoom.setVisible(true);
        // The maximum is raised before the value is set, as for slideSpeed: with the default
        // maximum of 100, setValue(1000) would be clamped to 100.
        slideZoom.setMaximum(10000);
        slideZoom.setValue(1000);
        // Over the range 0 to 10000, a major tick every 500 gives 21 ticks, and no labels are
        // painted.
        slideZoom.setMajorTickSpacing(500);
        slideZoom.setPaintTicks(true);
        slideZoom.setPaintLabels(false);
        // Zoom is applied on click, on release and on every drag step, all through
        // slideZoomMouseReleased, so the view follows the thumb while dragging; changes made
        // without the mouse are not applied.
        slideZoom.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                slideZoomMouseClicked(event);
            }

            public void mouseReleased(MouseEvent event) {
                slideZoomMouseReleased(event);
            }
        });
        slideZoom.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent event) {
                slideZoomMouseReleased(event);
            }
        });
        toolbar.add(slideZoom);

        btPlay = new JButton();
        btPlay.setIcon(new ImageIcon("EvleLin\\img\\start.jpg"));
        btPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btPlayActionPerformed(event);
            }
        });
        toolbar.add(btPlay);

        btStop = new JButton();
        btStop.setIcon(new ImageIcon("EvleLin\\img\\stop.jpg"));
        btStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btStopActionPerformed(event);
            }
        });
        toolbar.add(btStop);

        // Keys are boxed Integers because JSlider looks up its labels by Integer value; 0 is the
        // fast end because the slider value is used as a delay.
        tableSpeed = new Hashtable(3);
        tableSpeed.put(new Integer(0), new JLabel("+"));
        tableSpeed.put(new Integer(500), new JLabel("vitesse"));
        tableSpeed.put(new Integer(1000), new JLabel("-"));

        slideSpeed = new JSlider();
        slideSpeed.setVisible(true);
        slideSpeed.setLabelTable(tableSpeed);
        slideSpeed.setMaximum(1000);
        slideSpeed.setMinimum(0);
        slideSpeed.setValue(250);
        // Inverting puts the minimum on the right, so the "+" label (delay 0) sits at the right
        // end and moving the thumb right lowers the delay.
        slideSpeed.setInverted(true);
        // Major ticks every 100 and minor ticks every 50 give 11 and 21 marks over the range 0 to
        // 1000.
        slideSpeed.setMajorTickSpacing(100);
        slideSpeed.setPaintTicks(true);
        slideSpeed.setPaintLabels(true);
        slideSpeed.setMinorTickSpacing(50);
        slideSpeed.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                slideSpeedMouseClicked(event);
            }

            public void mouseReleased(MouseEvent event) {
                slideSpeedMouseReleased(event);
            }
        });
        slideSpeed.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent event) {
                slideSpeedMouseReleased(event);
            }
        });
        toolbar.add(slideSpeed);

        // **** barre d'\u00e9tats
        statusbar = new JPanel();
        // The width is read from the frame's size only once, here, so it does not follow later
        // resizes; the horizontal fill of the grid constraints stretches the bar instead, while
        // the height stays at 20.
        statusbar.setPreferredSize(new Dimension(getSize().width, 20));
        statusbar.setMaximumSize(new Dimension(getSize().width, 20));
        statusbar.setMinimumSize(new Dimension(getSize().width, 20));
        statusbar.setLayout(new java.awt.GridLayout(1, 1));

        toolbar1 = new JToolBar();
        toolbar1.setFloatable(false);
        // The inner toolbar is held between 120 and 150 pixels wide and 15 high, inside the
        // 20-pixel status bar.
        toolbar1.setPreferredSize(new java.awt.Dimension(120, 15));
        toolbar1.setMaximumSize(new java.awt.Dimension(150, 15));
        toolbar1.setMinimumSize(new java.awt.Dimension(120, 15));
        toolbar1.setLayout(new BoxLayout(toolbar1, BoxLayout.X_AXIS));

        lblsr = new JLabel();
        lblsr.setText(SR);
        toolbar1.add(lblsr);

        lblsrzx = new JLabel();
        // Placeholder text shown until setRotateStatus is first called; the selection label below
        // does the same until setSelectionCoordinates is called.
        lblsrzx.setText(" x=0, z=0 ");
        toolbar1.add(lblsrzx);

        lblsel = new JLabel();
        lblsel.setText(SEL);
        toolbar1.add(lblsel);

        lblselxyz = new JLabel();
        lblselxyz.setText(" x=0, y=0, z=0 ");
        toolbar1.add(lblselxyz);

        statusbar.add(toolbar1);

        // **** le viewport
        viewport = new Viewport(world);
        // The Viewport's size at this point sets the porthole's view size and bounds, and
        // stateChanged repeats the same three sizing calls later.
        porthole = new JViewport();

        porthole.setView(viewport);
        porthole.setDoubleBuffered(true);
        // The view starts at its top-left corner, and the extent is the frame's current size.
        porthole.setViewPosition(new Point(0, 0));
        porthole.setViewSize(viewport.getSize());
        porthole.setExtentSize(this.getSize());
        porthole.reshape(0, 0, viewport.getSize().width,
                viewport.getSize().height);

        // **** l'ascenceur
        scroller = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scroller.setToolTipText("Agent Viewer");
        scroller.setDoubleBuffered(true);
        scroller.setAutoscrolls(true);
        scroller.setBorder(new EtchedBorder());
        scroller.setViewportBorder(new EtchedBorder());
        // Replaces the scroll pane's own viewport with porthole, so the scroll bars work from the
        // sizing set above; both bars are always shown, whatever the view size.
        scroller.setViewport(porthole);

        java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // Only the scroller has nonzero weights, so it takes all extra space when the frame grows;
        // the toolbar and status bar rows keep their preferred heights and only stretch across.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        getContentPane().add(scroller, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(toolbar, gridBagConstraints2);

        java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(statusbar, gridBagConstraints3);
    }

    /**
     * Active ou d\u00e9sactive les boutons de mode de la barre d'outils.
     *
     * @param newState nouvel \u00e9tat
     */
    public void setEnabledAll(boolean newState) {
        // Only the three mouse-mode buttons are affected; play, stop and both sliders stay usable.
        btSelect.setEnabled(newState);
        btPan.setEnabled(newState);
        btRotate.setEnabled(newState);
    }

    /**
     * Modifie l'\u00e9tat d'affichage des coordonn\u00e9es de rotation.
     *
     * @param x,z coordonn\u00e9es de la rotation
     */
    public void setRotateStatus(double x, double z) {
        // Casting to float shortens the printed digits, so x=1.23456789 shows as 1.2345679; the
        // text keeps the leading and trailing spaces of the placeholder.
        lblsrzx.setText(new StringBuffer(" x=").append((float) x).append(", z=").append((float) z).append(" ").toString());
    }

    /**
     * Modifie l'\u00e9tat d'affichage des coordonn\u00e9es de la s\u00e9lection.
     *
     * @param x,y,z coordonn\u00e9es de la s\u00e9lection
     */
    public void setSelectionCoordinates(double x, double y, double z) {
        // Casting to int truncates toward zero, so -2.7 shows as -2 and 3.9 shows as 3.
        lblselxyz.setText(new StringBuffer(" x=").append((int) x).append(", y=").append((int) y).append(", z=").append((int) z).toString());
    }

    /**
     * Click, release and drag all push the slider value as the environment's delay; with no
     * environment, the value stays only on the slider and is applied on the first mouse event
     * after one exists.
     */
    final void slideSpeedMouseClicked(MouseEvent event) {
        if (World.environment != null) {
            World.environment.sync.setDelay(slideSpeed.getValue());
        }
    }

    final void slideSpeedMouseReleased(MouseEvent event) {
        if (World.environment != null) {
            World.environment.sync.setDelay(slideSpeed.getValue());
        }
    }

    final void slideZoomMouseClicked(MouseEvent event) {
        slideZoomMouseReleased(event);
    }

    final void slideZoomMouseReleased(MouseEvent event) {
        // The division is an integer one: a value of 1003 gives 250.0, not 250.75.
        // All three axes get the same factor, so zoom is uniform.
        viewport.modZ = viewport.modY = viewport.modX = slideZoom.getValue() / 4;
        // The full slider range of 0 to 10000 maps to factors of 0 to 2500, and initScale runs
        // only after all three factors are assigned.
        viewport.initScale();
    }

    /**
     * les changements sur le modele
     */
    public void stateChanged(ChangeEvent e) {
        // si c'est le viewport
        if (e.getSource().equals(porthole)) {

            // ajuste les dimensions
            porthole.setViewSize(viewport.getSize());
            // The extent follows the whole frame's size, title bar and toolbars included, not just
            // the scroller's area.
            porthole.setExtentSize(this.getSize());
            // Bounds are reset to the Viewport's size at the origin on each event, so a Viewport
            // that has changed size is reflected in the scroll range; events from any other source
            // do nothing.
            porthole.reshape(0, 0,
                    viewport.getSize().width,
                    viewport.getSize().height);
        }
    }
}
