/*
 * Renders JediClass values in lists as their name plus an icon chosen from three things: class or
 * interface, visibility, and whether it is static. The table renderer reuses the same icon choice.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class JediClassListCellRenderer extends DefaultListCellRenderer {

    /**
     * Sixteen icons, one for each combination of class or interface, public, protected, private or
     * package access, and static or not. They are loaded once when the class is initialised.
     */
    static final Icon isStaticPublicClass = Jedi.getIcon("isStaticPublicClass.gif");
    static final Icon isPublicClass = Jedi.getIcon("isPublicClass.gif");

    static final Icon isStaticProtectedClass = Jedi.getIcon("isStaticProtectedClass.gif");
    static final Icon isProtectedClass = Jedi.getIcon("isProtectedClass.gif");    
    
    static final Icon isStaticPrivateClass = Jedi.getIcon("isStaticPrivateClass.gif");
    static final Icon isPrivateClass = Jedi.getIcon("isPrivateClass.gif");

    static final Icon isStaticClass = Jedi.getIcon("isStaticClass.gif");
    static final Icon isClass = Jedi.getIcon("isClass.gif");

    static final Icon isStaticPublicInterface = Jedi.getIcon("isStaticPublicInterface.gif");
    static final Icon isPublicInterface = Jedi.getIcon("isPublicInterface.gif");

    static final Icon isStaticProtectedInterface = Jedi.getIcon("isStaticProtectedInterface.gif");
    static final Icon isProtectedInterface = Jedi.getIcon("isProtectedInterface.gif");    
    
    static final Icon isStaticPrivateInterface = Jedi.getIcon("isStaticPrivateInterface.gif");
    static final Icon isPrivateInterface = Jedi.getIcon("isPrivateInterface.gif");

    static final Icon isStaticInterface = Jedi.getIcon("isStaticInterface.gif");
    static final Icon isInterface = Jedi.getIcon("isInterface.gif");


    /**
     * Checks visibility in the order public, protected, private, so the first flag that is true
     * decides. Anything that is not a class is treated as an interface. A static protected class
     * gives isStaticProtectedClass, and null gives no icon.
     */
    final static Icon getDescriptionIcon(JediClass jc) {
        if (jc == null) {
            return null;
        }

        if (jc.isClass()) {
            if (jc.isPublic()) {
                return jc.isStatic() ? isStaticPublicClass : isPublicClass;
            }
            if (jc.isProtected()) {
                return jc.isStatic() ? isStaticProtectedClass : isProtectedClass;
            }
            if (jc.isPrivate()) {
                return jc.isStatic() ? isStaticPrivateClass : isPrivateClass;
            }
            /* package protected and default branch */
            return jc.isStatic() ? isStaticClass : isClass;
        } else { // interface
            if (jc.isPublic()) {
                return jc.isStatic() ? isStaticPublicInterface
                    : isPublicInterface;
            }
            if (jc.isProtected()) {
                return jc.isStatic() ? isStaticProtectedInterface
                    : isProtectedInterface;
            }
            if (jc.isPrivate()) {
                return jc.isStatic() ? isStaticPrivateInterface
                    : isPrivateInterface;
            }
            /* package protected and default branch */
            return jc.isStatic() ? isStaticInterface : isInterface;
        }
    }
    
    /**
     * Values must be JediClass instances or null because of the cast. The name, or "-" for null,
     * is passed to the superclass as the label text.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        JediClass jc = (JediClass) value;
        super.getListCellRendererComponent(list,
                jc != null ?  jc.getName() : "-",
                index, isSelected, cellHasFocus);
        // Must come after the super call, because that call clears the icon for any value that is
        // not an Icon.
        setIcon(getDescriptionIcon(jc));
        return this;
    }
}
