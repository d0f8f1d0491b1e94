package model;

/**
 * The transform applied to an item when it is imported.
 */
public class ItemTransform extends Matrix4 {

    private static final long serialVersionUID = 1L;

    public ItemTransform() {
        super();
        setIdentity();
    }
}
