package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.util.IStartupElement;

/**
 * 
 * <tt>ApplicationStartupElement</tt> is a plugin, feature or product lib named in an application
 * XML file. Two elements are equal when name and type are equal, so the startup element sets of
 * {@link ApplicationInfo} hold each element once.
 */
class ApplicationStartupElement implements IStartupElement {

    private final String name;

    private final int type;

    /**
     * @param name plugin, feature or product lib name
     * @param type one of the type codes of {@link IStartupElement}
     */
    ApplicationStartupElement(final String name, final int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationStartupElement)) {
            return false;
        }
        final ApplicationStartupElement other = (ApplicationStartupElement) obj;
        // Two null names count as equal. Type and name are the only fields compared.
        return type == other.type && (null == name ? null == other.name : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // This uses the same fields as equals, so equal elements hash alike. A null name adds 0;
        // e.g. type 2 gives 62 plus the name's hash.
        return 31 * type + (null == name ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "Name: " + name + ", Type: " + type;
    }
}
