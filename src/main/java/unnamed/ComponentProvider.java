/*
 * Returns a Store of whatever subtype the caller's assignment target asks for.
 */
package unnamed;

public interface ComponentProvider {

    <T extends Store> T get();

}
