/*
 * Table model whose rows describe fields of obj: column 0 holds the field name, column 1 its type
 * name and column 2 its value. An edit in the value column is parsed according to the type name
 * and written into obj by reflection. The cell is updated only after that write succeeds.
 */
package EvleLin.components;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class ReflectTableModel extends DefaultTableModel 
{
    private Object obj;
    
    public ReflectTableModel( Object  obj, Vector data, Vector columnNames ) 
    {
	super( data, columnNames );
	this.obj = obj;
    }

    /**
     * Only the value column can be edited. Names and types are read-only because setValueAt looks
     * them up.
     */
    public boolean isCellEditable ( int row, int col )
    { 
	if( col == 2 )
	    return true;
	else
	    return false;
    }

    /**
     * Class.getField finds public fields only. On a parse error or missing field, the exception is
     * printed and the cell keeps its old value. Type names not listed here are ignored. Example: a
     * row typed "int" with text "42" calls setInt(obj, 42), then stores "42" in the cell.
     */
    public void setValueAt ( Object aValue, int row, int col ) 
    { 
	String type = getValueAt( row, 1 ).toString();
	try
	{
	    if( type.equals( "int" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setInt( obj, Integer.valueOf(aValue.toString() ).intValue() );
		super.setValueAt( aValue, row, col );
	    }
	    else if( type.equals( "boolean" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setBoolean( obj, Boolean.valueOf(aValue.toString()).booleanValue() );
		super.setValueAt( aValue, row, col );
	    }
	    else if( type.equals( "long" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setLong( obj, Long.valueOf(aValue.toString()).longValue() );
		super.setValueAt( aValue, row, col );
	    }
	    else if( type.equals( "double" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setDouble( obj, Double.valueOf(aValue.toString()).doubleValue() );
		super.setValueAt( aValue, row, col );
	    }
	    else if( type.equals( "byte" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setByte( obj, Byte.valueOf(aValue.toString()).byteValue() );
		super.setValueAt( aValue, row, col );
	    }
	    else if( type.equals( "char" ) )
	    {
		// Only the first character is kept, so "abc" stores 'a'. An empty text throws and is
		// caught below.
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setChar( obj, aValue.toString().charAt(0) );
		super.setValueAt( new Character(aValue.toString().charAt(0)), row, col );
	    }
	    else if( type.equals( "short" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setShort( obj, Short.valueOf(aValue.toString()).shortValue() );
		super.setValueAt( aValue, row, col );
	    }
	    else if( type.equals( "float" ) )
	    {
		obj.getClass().getField( getValueAt( row, 0 ).toString()).setFloat( obj, Float.valueOf(aValue.toString()).floatValue() );
		super.setValueAt( aValue, row, col );
	    }
	}
	catch( Exception e )
	{
	    System.out.println( "impossible de changer la valeur de ce champ\n"+e );
	}
    } 
}
