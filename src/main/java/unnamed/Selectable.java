/*
 * Interface for objects whose boolean selected state can be read and set.
 */
package unnamed;

public interface Selectable {
    boolean isSelected();

    void setSelected(boolean selected);
}
