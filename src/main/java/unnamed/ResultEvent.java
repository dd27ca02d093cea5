package unnamed;

/**
 * Posted by CallbackTarget when a save or share has finished; ShareActivity answers it with the
 * rate dialog while it is visible.
 */
public final class ResultEvent implements Event {
}
