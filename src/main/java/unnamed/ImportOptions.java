package unnamed;

/** The options an import is made with, handed on with the items to the book that takes them. */
public class ImportOptions {
}
