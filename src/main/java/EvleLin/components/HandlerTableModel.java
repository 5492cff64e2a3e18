/*
 * Table model that writes edits back into a handler: each row holds a public field's name in
 * column 0, its type in column 1 and its value in column 2, and only column 2 can be edited.
 * setValueAt parses the entered text according to the row's type and sets the field of that name
 * on the handler by reflection. Only then does it store the value in the cell, so a failed parse
 * leaves both the field and the cell unchanged.
 */
package EvleLin.components;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import world.possibilities.Handler;

/**
 * modele de donn\u00e9es personalis\u00e9 pour les handlers.
 */
class HandlerTableModel extends DefaultTableModel {
    private Handler handler;

    public HandlerTableModel(Handler hdl, Vector data, Vector columnNames) {
        super(data, columnNames);
        handler = hdl;
    }

    public boolean isCellEditable(int row, int column) {
        // seule la colonne des valeurs est modifiable
        if (column == 2) {
            return true;
        } else {
            return false;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        // puis selon le type on change
        String sType = getValueAt(row, 1).toString();
        try {
            if (sType.equals("int")) {
                handler.getClass().getField(getValueAt(row, 0).toString()).setInt(handler, Integer.valueOf(value.toString()).intValue());
                super.setValueAt(value, row, column);
            } else if (sType.equals("boolean")) {
                // Boolean.valueOf never fails: only "true", in any case, gives true, so "yes" sets
                // false.
                handler.getClass().getField(getValueAt(row, 0).toString()).setBoolean(handler, Boolean.valueOf(value.toString()).booleanValue());
                super.setValueAt(value, row, column);
            } else if (sType.equals("long")) {
                handler.getClass().getField(getValueAt(row, 0).toString()).setLong(handler, Long.valueOf(value.toString()).longValue());
                super.setValueAt(value, row, column);
            } else if (sType.equals("double")) {
                handler.getClass().getField(getValueAt(row, 0).toString()).setDouble(handler, Double.valueOf(value.toString()).doubleValue());
                super.setValueAt(value, row, column);
            } else if (sType.equals("byte")) {
                handler.getClass().getField(getValueAt(row, 0).toString()).setByte(handler, Byte.valueOf(value.toString()).byteValue());
                super.setValueAt(value, row, column);
            } else if (sType.equals("char")) {
                // Only the first character is kept, so "abc" sets 'a' and the cell shows 'a'; an
                // empty entry throws at charAt and is caught below, changing nothing.
                handler.getClass().getField(getValueAt(row, 0).toString()).setChar(handler, value.toString().charAt(0));
                super.setValueAt(new Character(value.toString().charAt(0)), row, column);
            } else if (sType.equals("short")) {
                handler.getClass().getField(getValueAt(row, 0).toString()).setShort(handler, Short.valueOf(value.toString()).shortValue());
                super.setValueAt(value, row, column);
            } else if (sType.equals("float")) {
                handler.getClass().getField(getValueAt(row, 0).toString()).setFloat(handler, Float.valueOf(value.toString()).floatValue());
                super.setValueAt(value, row, column);
            }
        } catch (Exception e) {
            // Parse errors, such as "x" for an int, and reflection errors all end here: the
            // message is printed and the edit is dropped.
            System.out.println(new StringBuffer(
                    "impossible de changer la valeur de ce champ\n").append(e).toString());
        }
    }
}
