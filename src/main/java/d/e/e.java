/*
 * Base for a read-only Int iterator: remove always throws, and next moves the cursor fields of
 * b_2.
 */
package d.e;

import d.i.b_2;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class e implements Iterator
{
    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
    @Override
    public Object next()
    {
        // Requires this to be a b_2; otherwise the cast throws ClassCastException.
        b_2 this_ = (b_2)this;
        int value = this_.next;
        // The value must hit finalElement exactly. With next 5, step 2, final 9, calls return 5,
        // 7, 9, then throw.
        if (value == this_.finalElement)
        {
            if (!this_.hasNext)
            { throw new NoSuchElementException(); }
            this_.hasNext = false;
        }
        else
        { this_.next = this_.step+value; }
        return value;
    }
}
