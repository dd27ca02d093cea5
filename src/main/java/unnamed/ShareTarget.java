/*
 * Share destinations; ShareFragment.onShare switches on their ordinals, so order matters.
 */
package unnamed;

enum ShareTarget {
    FACEBOOK,
    INSTAGRAM,
    FBMESSENGER,
    SNAPCHAT,
    COMMON
}
