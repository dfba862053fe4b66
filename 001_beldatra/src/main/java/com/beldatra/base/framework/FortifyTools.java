package com.beldatra.base.framework;

/**
 * Condition helpers that give their answer as a number, for comparisons such as
 * {@code 1 == FortifyTools.isTrue(x)}.
 */
public final class FortifyTools
{
    private FortifyTools()
    {
    }

    /**
     * @param condition a condition
     * @return 1 when the condition is true, 0 otherwise
     */
    public static int isTrue(boolean condition)
    {
        // Callers compare the result with 1, so a true condition must give exactly 1, never
        // another non-zero value.
        return condition ? 1 : 0;
    }

    /**
     * @param value a string
     * @return 1 when the string is null, 0 otherwise
     */
    public static int isNull(String value)
    {
        return (null == value) ? 1 : 0;
    }
}
