package unnamed;

/**
 * Marks the listener constructors that take it; callers pass null.
 */
public final class AccessorTag {
}
