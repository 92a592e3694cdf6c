package top.norretor.mail.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * This class is tend to build a jdk style "ArrayList".
 * <br>
 * Using as a tool to store mail recipients when building.
 */
final class Array<E> implements Iterable<E>
{
    private static final int INITIAL_CAPACITY = 0;

    private Object[] elements;

    private int size = 0;

    public Array()
    {
        this(INITIAL_CAPACITY);
    }

    public Array(int initialCapacity)
    {
        this.elements = new Object[initialCapacity];
    }

    /**
     * Resize this array. If the original size is bigger than the required size, it will discard the data that out of range.
     *
     * @param size the size that required.
     */
    public void resize(int size)
    {
        final Object[] cpy = this.elements;
        this.elements = new Object[size];
        System.arraycopy(cpy, 0, this.elements, 0, Math.min(size, this.size));
    }

    public int size()
    {
        return this.size;
    }

    public boolean add(E ele)
    {
        Objects.requireNonNull(ele);
        // With the default capacity of zero, the first add fails unless increaseSize or resize was
        // called before it.
        this.elements[size++] = ele;
        return true;
    }

    public boolean remove(E ele)
    {
        return this.removeAt(this.indexOf(ele)) != null;
    }

    public E removeAt(int index)
    {
        if (index < 0) return null;
        // Array capacity grows only through resize, increaseSize or decreaseSize; add never grows
        // it, so callers must reserve room first or add throws ArrayIndexOutOfBoundsException.
        final var oldVal = (E) this.elements[index];
        // A negative index from indexOf returns null before the shift; the vacated last slot keeps
        // its old reference.
        System.arraycopy(this.elements, index + 1, this.elements, index, this.size-- - index - 1);
        return oldVal;
    }

    public int indexOf(E ele)
    {
        return this.search(ele);
    }

    public boolean contains(E ele)
    {
        return this.search(ele) != -1;
    }

    private int search(Object o)
    {
        // Matches by identity, not equals, so an equal but distinct element is not found.
        for (int i = 0; i < this.size; i++)
            if (this.elements[i] == o) return i;
        return -1;
    }

    /**
     * increase capacity of this array.
     *
     * @param dSize diff size
     */
    public void increaseSize(int dSize)
    {
        // Capacity becomes size plus dSize, so for size 2 and dSize 3 the backing array holds 5
        // slots; unused slots beyond size are dropped.
        this.resize(this.size + dSize);
    }

    /**
     * decrease size of this array.
     *
     * @param dSize diff size
     */
    public void decreaseSize(int dSize)
    {
        // Shrinks both capacity and size by dSize, discarding the trailing elements; for size 4
        // and dSize 1 one element is dropped and size becomes 3.
        this.resize(this.size - dSize);
        this.size -= dSize;
    }

    /**
     * Clear this array and release its memory simply.
     */
    public void clear()
    {
        this.size = 0;
        Arrays.fill(this.elements, null);
        this.elements = new Object[0];
    }

    @Override
    public Iterator<E> iterator()
    {
        // Walks the whole backing array, not just the first size slots, so unused capacity is
        // visited as null entries.
        return new ArrayItr<>(this.elements);
    }

    @Override
    public String toString()
    {
        // Prints the backing array, including any null slots past size.
        return Arrays.toString(this.elements);
    }

    /**
     * UnOptimized Array Iterator.
     *
     * @param <E> element data types.
     */
    private static class ArrayItr<E> implements Iterator<E>
    {
        private int cursor;

        private final Object[] a;

        ArrayItr(Object[] a)
        {
            this.a = a;
        }

        @Override
        public boolean hasNext()
        {
            return this.cursor < this.a.length;
        }

        @Override
        public E next()
        {
            int i = this.cursor;

            if (i >= this.a.length) throw new NoSuchElementException();

            this.cursor = i + 1;

            return (E) this.a[i];
        }

    }
}
