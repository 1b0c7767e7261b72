package a.b.a;

/**
 * Stand-in for the nullness annotation that the code names a.b.a.d (Nullable); it only marks,
 * nothing reads it.
 */
public @interface d {
}
