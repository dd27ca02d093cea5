/*
 * Callback given the adapter position a list has settled on.
 */
package unnamed;

public interface OnPositionSelectedListener {

    void onPositionSelected(int position);

}
