package d4;

/** Stand-in for Firebase ComponentFactory (create(container)) as the merged registrar lambdas implement it. */
public interface e_2 {
    Object v(K4.v_2 container);
}
