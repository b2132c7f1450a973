/*
 * Unit tests whose assertions expect a list wrapper to read, write, insert and remove at mirrored
 * indices of the wrapped list and to report bad indices with their range, and expect a stepping
 * iterator to yield values up to its end.
 */
package d.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import d.i.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ReversedListTest {

    @Test
    @SuppressWarnings("unchecked")
    public void readsAndWritesTheWrappedListFromTheOtherEnd() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c"));
        List<String> reversed = new g(list);
        assertEquals("c", reversed.get(0));
        // Index 2 of three elements mirrors to wrapped index 0, so the old "a" comes back.
        assertEquals("a", reversed.set(2, "A"));
        // Position 0 expects an append; position 4, equal to the size, expects an insert at the
        // front.
        reversed.add(0, "d");
        reversed.add(4, "z");
        assertEquals(Arrays.asList("z", "A", "b", "c", "d"), list);
        assertEquals("z", reversed.remove(4));
        assertEquals(Arrays.asList("d", "c", "b", "A"), reversed);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void indicesOutsideTheListThrowWithTheirRange() {
        List<String> reversed = new g(new ArrayList<>(Arrays.asList("a", "b", "c")));
        // Element indices run to size minus one, position indices to size.
        assertEquals("Element index 3 must be in range [0..2].",
                assertThrows(IndexOutOfBoundsException.class, () -> reversed.get(3)).getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> reversed.set(-1, "x"));
        assertEquals("Position index 4 must be in range [0..3].",
                assertThrows(IndexOutOfBoundsException.class, () -> reversed.add(4, "x")).getMessage());
    }

    @Test
    public void nextStepsAnIntProgressionToItsLastElement() {
        b_2 progression = new b_2(1, 7, 3);
        List<Object> seen = new ArrayList<>();
        while (progression.hasNext()) {
            seen.add(progression.next());
        }
        assertEquals(Arrays.asList(1, 4, 7), seen);
        // The step after 7 would reach 10, beyond the end.
        assertThrows(NoSuchElementException.class, progression::next);
        assertThrows(UnsupportedOperationException.class, progression::remove);
        // A start above the end yields nothing.
        assertFalse(new b_2(2, 1, 1).hasNext());
    }
}
