package unnamed;

/**
 * A node that only groups other nodes: it has no style of its own.
 */
public interface Folder extends Node2 {
}
