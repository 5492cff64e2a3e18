/*
 * Panel that shows one handler of an agent: the description of the handler's method in a
 * read-only, wrapped text area, and a table of its editable parameters found by reflection.
 * reflectHandler scans the handler's class, and addField turns each chosen field into a row of
 * name, type and current value, collected in rows. That vector must be filled before the table
 * model is built from it, together with the three column titles.
 */
package EvleLin.components;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import world.World;
import world.agents.AgentActive;
import world.possibilities.Handler;

/**
 * Composant servant \u00e0 l'affichage/\u00e9dition d'un gestionnaire.
 */
public class HandlerComponent extends JPanel {
    private World world;

    private AgentActive agent;

    /**
     * Le gestionnaire utilis\u00e9 .
     */
    private Handler handler;

    /**
     * One Vector per parameter, holding the field name, its Class and its boxed value, in the
     * column order Paramètre, type, Valeur.
     */
    private Vector rows;


    public HandlerComponent(World w, AgentActive agent, Handler hdl) {
        // on fixe les \u00e9l\u00e9ments par d\u00e9faut
        world = w;
        this.agent = agent;

        handler = hdl;

        // A single-column grid: rows 0 and 2 are labels, row 1 is the description and row 3 is the
        // table.
        setLayout(new GridBagLayout());

        setBackground(Color.white);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        JComponent description = new JLabel("Description");
        description.setOpaque(false);
        add(description, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        JComponent param = new JLabel("Param\u00e8tres");
        param.setOpaque(false);
        add(param, gbc);

        // The description area and the table both have weight 1, so they share extra height
        // equally while the labels keep their size.
        JTextArea text = new JTextArea(hdl.getMethod().getDescription());
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(text, gbc);

        // rows must exist before reflectHandler, which appends to it, and must be filled before
        // the model below is built over it.
        rows = new Vector();
        reflectHandler();
        Vector columnNames = new Vector();
        columnNames.add("Param\u00e8tre");
        columnNames.add("type");
        columnNames.add("Valeur");
        JTable table = new JTable();
        table.setModel(new ReflectTableModel(hdl, rows, columnNames));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(table, gbc);
    }

    private void addField(Field field) {
        // Capacity 2 is only a hint, since the row grows to three entries; if reading the value
        // fails, the exception is printed and the row is still added, shorter than the others.
        Vector row = new Vector(2);
        row.add(field.getName());
        try {
            // The type column holds the Class object itself, and for a primitive its string form
            // is the bare name, such as int.
            row.add(field.getType());
            row.add(field.get(handler));
        } catch (Exception e) {
            System.out.println(e);
        }
        rows.add(row);
    }

    private void reflectHandler() {
        // getFields returns only public fields, inherited ones included, and static fields are not
        // filtered out.
        Field[] f = handler.getClass().getFields();
        for (int i = 0; i < f.length; i++) {
            if (Modifier.isPublic(f[i].getModifiers())) {
                if (!Modifier.isFinal(f[i].getModifiers())) {
                    // A primitive class is assignable only from itself, so this chain keeps
                    // exactly the eight primitive types; wrappers such as Integer and all object
                    // fields are skipped.
                    if (f[i].getType().isAssignableFrom(int.class) ||
                            f[i].getType().isAssignableFrom(byte.class) ||
                            f[i].getType().isAssignableFrom(boolean.class) ||
                            f[i].getType().isAssignableFrom(char.class) ||
                            f[i].getType().isAssignableFrom(double.class) ||
                            f[i].getType().isAssignableFrom(float.class) ||
                            f[i].getType().isAssignableFrom(long.class) ||
                            f[i].getType().isAssignableFrom(short.class)) {
                        addField(f[i]);
                    }
                }
            }
        }
    }
}
