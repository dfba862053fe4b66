/*
 * Holds an extension's name together with the first product-style link and the first default link
 * recorded for it. Equality and hash use only the name, so an Ext built from a bare name finds the
 * stored one in a list.
 */
package com.beldatra.iview.framework.util;

/**
 * Package-internal class which collects extension data
 * 
 * 
 */
class Ext {
    private String name = null;

    private String productLink = null;

    private String defaultLink = null;

    public Ext(String name) {
        this.name = name;
    }

    String getProductLink() {
        return productLink;
    }

    String getDefaultLink() {
        return defaultLink;
    }

    /**
     * The first non-null value wins and later calls are ignored; passing null leaves the slot open
     * for a later value.
     */
    void setProductLink(String productLink) {
        if (null == this.productLink) {
            this.productLink = productLink;
        }
    }

    void setDefaultLink(String defaultLink) {
        if (null == this.defaultLink) {
            this.defaultLink = defaultLink;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (false == obj instanceof Ext) {
            return false;
        }
        else {
            return this.name.equals(((Ext) obj).name);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
