package FendaDex;

import java.util.Stack;

public class SizedStack <T> extends Stack<T> {
    private int maxSize;

    public SizedStack(int size) {
        super();
        this.maxSize = size;
    }

    @Override
    public T push(T object)
    {
        //If the stack is too big, remove elements until it's the right size.
        while (this.size() >= maxSize)
        {
            this.remove(0);
        }
        return super.push(object);
    }
    
    /**
     * Needs at least one element, and every element must be a Float or the cast throws.
     */
    public Float max()
    {
        Float max = (Float)this.get(0);
        
        // A single element returns that element.
        if (this.size() == 1) return max;
        
        for (T t: this)
            if (((Float)t).compareTo(max) > 0)
                max = (Float)t;
        
        return max;
    }

    public Float min()
    {
        Float min = (Float)this.get(0);
        
        // A single element returns that element.
        if (this.size() == 1) return min;
        
        for (T t: this)
            if (((Float)t).compareTo(min) < 0)
                min = (Float)t;
        
        return min;
    }    
}
