package de.melsatix.jedi.misc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * List cell renderer showing an icon, a bold title line and one line "label value" per label.
 * Subclasses supply the title and the values of an element.
 */
public abstract class MultiLineCellRenderer extends JPanel implements ListCellRenderer {

    private final String[] labels;

    private final JLabel title = new JLabel();

    private final JLabel[] lines;

    protected MultiLineCellRenderer(Icon icon, String[] labels) {
        this.labels = labels;
        setLayout(new GridLayout(labels.length + 1, 1));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        title.setIcon(icon);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        add(title);
        lines = new JLabel[labels.length];
        for (int i = 0; i < labels.length; i++) {
            lines[i] = new JLabel();
            // indented below the title text, past the icon
            lines[i].setBorder(BorderFactory.createEmptyBorder(0,
                icon == null ? 0 : icon.getIconWidth() + title.getIconTextGap(), 0, 0));
            add(lines[i]);
        }
        setOpaque(true);
    }

    /**
     * The first, bold line for this element.
     */
    protected abstract String getTitle(Object element);

    /**
     * The value shown after labels[number] for this element.
     */
    protected abstract String getValue(int number, Object element);

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean selected, boolean focus) {
        title.setText(getTitle(value));
        for (int i = 0; i < labels.length; i++) {
            lines[i].setText(labels[i] + " " + getValue(i, value));
        }
        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        Color fg = selected ? list.getSelectionForeground() : list.getForeground();
        title.setForeground(fg);
        for (int i = 0; i < lines.length; i++) {
            lines[i].setForeground(fg);
        }
        return this;
    }
}
