/*
 * Declares an empty class with no fields or methods.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

public class TestTableStylePanel {
 
}
