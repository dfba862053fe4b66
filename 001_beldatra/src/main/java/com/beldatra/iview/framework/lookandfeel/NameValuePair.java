package com.beldatra.iview.framework.lookandfeel;

/**
 * A display name with the value it stands for, e.g. a skin name and its skin
 * id in a combo box. The combo shows {@link #toString()}, which is the name.
 * 
 * @param <T> type of the value
 */
public class NameValuePair<T>
{
    /** Name shown to the user. */
    private final String name;

    /** Value the name stands for. */
    private final T value;

    /**
     * Creates the pair.
     * 
     * @param name the display name
     * @param value the value
     */
    public NameValuePair(final String name, final T value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * Get the value.
     * 
     * @return the value
     */
    public T getValue()
    {
        return value;
    }

    /**
     * The display name.
     * 
     * @return the name
     */
    @Override
    public String toString()
    {
        // The name is returned as given, null included. The class has no equals of its own, so two
        // pairs with the same name and value are not equal.
        return name;
    }
}
