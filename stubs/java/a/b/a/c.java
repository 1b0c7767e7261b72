package a.b.a;

/**
 * Stand-in for the nullness annotation that the code names a.b.a.c (NonNull); it only marks,
 * nothing reads it.
 */
public @interface c {
}
