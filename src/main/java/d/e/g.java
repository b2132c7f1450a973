/*
 * Every call goes to the delegate list, so changes show in both lists. size and clear pass
 * straight through. get, set and remove map the index with ReversedViews.reverseElementIndex. add
 * computes the mirrored insert position itself.
 */
package d.e;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.IntRange;

import java.util.AbstractList;
import java.util.List;

/**
 * A List which wraps another List and reverses all read/write accesses.
 */
public final class g extends AbstractList implements List, KMappedMarker
{
    public final List delegate;
    @Override
    public void add(int index, Object element)
    {
        // Insert positions run from 0 to size inclusive, so the check allows index == size, which
        // element access would reject.
        int n = this.size();
        boolean inRange = 0 <= index && index <= n;
        if (!inRange)
        {
            throw new IndexOutOfBoundsException(
                    "Position index " + index + " must be in range [" +
                            new IntRange(0,this.size()) + "].");
        }
        // Uses size - index rather than the element mapping: with 3 elements, add(0, x) calls
        // delegate.add(3, x), appending x so that it reads first in this view.
        delegate.add(this.size() - index, element);
    }
    @Override
    public final Object remove(int index){ return delegate.remove(ReversedViews.reverseElementIndex(this,index)); }
    public final int size(){ return delegate.size(); }
    public void clear(){ delegate.clear(); }
    public Object get(int index){ return delegate.get(ReversedViews.reverseElementIndex(this,index)); }
    public Object set(int index, Object element)
    { return delegate.set(ReversedViews.reverseElementIndex(this,index), element); }
    public g(List delegate)
    {
        super();
        if (delegate == null) { Intrinsics.checkNotNullParameter(delegate, "delegate"); throw null; }
        this.delegate = delegate;
    }

}
