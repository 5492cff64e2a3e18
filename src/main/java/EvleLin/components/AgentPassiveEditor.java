/*
 * Builds a white panel showing, in a three-column table of name, type and value, the public,
 * non-final, primitive-typed fields of a passive agent found by reflection. initComponents adds a
 * heading label, creates the row vector and fills it through reflectAgent and addField. It then
 * passes the rows, the column titles and the agent itself to a ReflectTableModel shown in a
 * JTable.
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

import world.World;
import world.agents.AgentPassive;

public class AgentPassiveEditor extends JPanel {
     
    private World world ;
    private AgentPassive agent;
    private Vector rows;
    
    /** Creates a new instance of AgentPassiveEditor */
    public AgentPassiveEditor(World w, AgentPassive ag) {
        agent=ag;
        world=w;
        initComponents();
    }
    
    /**
     * Each row is [field name, declared Class, current value read from the agent]. The Vector's
     * initial capacity of 2 simply grows to hold the third cell. If reading fails, the exception
     * is printed and the row is still added, lacking the cells that were not reached.
     */
    private void addField(Field f) {
        Vector tvrow;
        tvrow=new Vector(2);
        tvrow.add(f.getName());
        try {
            tvrow.add(f.getType());
            tvrow.add(f.get(agent));
        } catch (Exception e) {
            System.out.println(e);
        }
        rows.add(tvrow);
    }
    
    public void initComponents() {
        //compose les vecteurs contenant les paramètres de l'agent
        JComponent tvlabel;
        JTable tv;
        GridBagConstraints tvgbc;
        
        this.setLayout(new GridBagLayout());
        
        this.setBackground(Color.white);
        tvgbc=new GridBagConstraints();
        tvgbc.gridx=0;
        tvgbc.gridy=0;
        tvgbc.gridwidth=1;
        tvgbc.gridheight=1;
        tvgbc.fill=GridBagConstraints.BOTH;
        tvgbc.weightx=0;
        tvgbc.weighty=0;
        
        tvlabel=new JLabel("Paramètres");
        tvlabel.setOpaque(false);
        this.add(tvlabel,tvgbc);
        
        // rows must exist before reflectAgent runs, because addField appends to it.
        rows=new Vector();
        
        // remplit le vecteur à partir de l'agent
        reflectAgent();
        
        Vector cols=new Vector();
        cols.add("Paramètre");
        cols.add("type");
        cols.add("Valeur");
        
        tv=new JTable();
        tv.setModel(new ReflectTableModel(agent,rows,cols));
        
        tvgbc=new GridBagConstraints();
        tvgbc.gridx=0;
        tvgbc.gridy=1;
        tvgbc.gridwidth=1;
        tvgbc.gridheight=1;
        tvgbc.fill=GridBagConstraints.BOTH;
        tvgbc.weightx=1;
        tvgbc.weighty=1;
        
        this.add(tv,tvgbc);
    }
    
    private void reflectAgent() {
        // Remplissage par réflection des paramètres de l'agent
        Field[] agentFields;
        Class theClass = agent.getClass();
        // getFields yields only public fields, inherited ones included.
        agentFields=theClass.getFields();
        // isAssignableFrom with a primitive TYPE holds only when the field's type is that same
        // primitive. So int or double fields are kept, while wrapper types such as Integer, arrays
        // and objects are dropped.
        for (int i=0;i<agentFields.length; i++) {
            // garde les paramètres publics, non finaux et de type primitif
            if (Modifier.isPublic(agentFields[i].getModifiers()) &&
                    !Modifier.isFinal(agentFields[i].getModifiers()) &&
                    (agentFields[i].getType().isAssignableFrom(java.lang.Integer.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Byte.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Boolean.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Character.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Double.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Float.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Long.TYPE) ||
                    agentFields[i].getType().isAssignableFrom(java.lang.Short.TYPE))) {
                    addField(agentFields[i]);
            }
        }
    }

}
