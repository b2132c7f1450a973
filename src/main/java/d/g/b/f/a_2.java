package d.g.b.f;

/**
 * Marks a class that Kotlin maps onto a Java collection type.
 */
public interface a_2 {
}
