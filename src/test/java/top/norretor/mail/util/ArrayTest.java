/*
 * Checks the Array collection through one sequence: room is reserved for four strings, then
 * elements are removed by index and by value, the size is reduced and the array is cleared, with
 * size, positions and iteration order verified after each step.
 */
package top.norretor.mail.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArrayTest
{
    @Test
    void storesShiftsShrinksAndClears()
    {
        var array = new Array<String>();
        var a = "a";
        var b = "b";
        var c = "c";
        var d = "d";
        array.increaseSize(4);
        array.add(a);
        array.add(b);
        array.add(c);
        array.add(d);
        assertEquals(List.of(a, b, c, d), list(array));

        // Removing index 1 shifts the later elements left, so c moves from index 2 to 1 and the
        // size drops from 4 to 3.
        assertEquals(b, array.removeAt(1));
        assertEquals(3, array.size());
        assertEquals(1, array.indexOf(c));
        assertFalse(array.contains(b));
        assertEquals(-1, array.indexOf(b));

        assertTrue(array.remove(a));
        assertEquals(0, array.indexOf(c));
        assertEquals(1, array.indexOf(d));

        // After removing a, the array holds c then d, so reducing it by one drops the tail element
        // d and keeps c.
        array.decreaseSize(1);
        assertEquals(1, array.size());
        assertTrue(array.contains(c));
        assertFalse(array.contains(d));
        assertEquals(List.of(c), list(array));

        array.clear();
        assertEquals(0, array.size());
        assertFalse(array.contains(c));
        assertFalse(array.iterator().hasNext());
    }

    /**
     * Copies the elements through forEach so their iteration order can be compared with a List.
     */
    private static List<String> list(Array<String> array)
    {
        var list = new ArrayList<String>();
        array.forEach(list::add);
        return list;
    }
}
