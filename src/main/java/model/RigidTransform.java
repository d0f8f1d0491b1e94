package model;

/**
 * A transform made of a rotation and a translation only.
 */
public class RigidTransform extends Matrix4 {

    private static final long serialVersionUID = 1L;

    public RigidTransform() {
        super();
        setIdentity();
    }
}
