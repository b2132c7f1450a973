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
        // Works only when this is a d.i.b_2; any other subclass throws ClassCastException.
        b_2 this_ = (b_2)this;
        int value = this_.d;
        if (value == this_.b)
        {
            if (!this_.c)
            { throw new NoSuchElementException(); }
            this_.c = false;
        }
        else
        { this_.d = this_.e+value; }
        return value;
    }
}
