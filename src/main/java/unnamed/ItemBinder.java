/*
 * Implemented by a view holder to show one item of type I.
 */
package unnamed;

public interface ItemBinder<I> {

    void bind(I item);

}
