/*
 * Reports a selected adapter position; ScrollToSelectionListener treats negative values as the
 * first item.
 */
package unnamed;

interface SelectionProvider {

    int getSelectedPosition();

}
