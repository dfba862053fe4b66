package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * This is a singleton class which contains categories information for
 * <code>WelcomeTextButton</code> or <code>WelcomeIconImageButton</code> and
 * provides methods for basic operations.
 * 
 */
public final class CategorySettings {

    private static final int ARRAY_CAPACITY = 10;

    /**
     * The lazy instance is created without synchronization, so first access should come from a
     * single thread; clear() drops it so the next call starts with an empty tree.
     */
    private static CategorySettings settings = null;
    /**
     * The root has a null name and is the stopping point when walking up parents in
     * getParentNodes.
     */
    private Category rootCategory = new Category();

    private CategorySettings() {
        // empty constructor
    	super();
    }

    /**
     * Returns singleton object for {@link CategorySettings}.
     * 
     * @return {@link CategorySettings}
     */
    public static CategorySettings getInstance() {
        if (null == settings) {
            settings = new CategorySettings();
        }
        return settings;
    }

    /**
     * Stores category information.
     * 
     * @param name
     *            category key which categorizes so
     * @param nameRes
     *            resource name for the category
     * @param parentName
     *            parent category key which the category associates to
     * @param parentNameRes
     *            resource name of parent category
     */
    public void addCategoryInfo(String name, String nameRes, String parentName, String parentNameRes) {
        // Categories added without a sequence number sort after every numbered one.
        addCategoryInfo(name, nameRes, parentName, parentNameRes, Integer.MAX_VALUE);
    }

    /**
     * Stores category information which associates with a sequence number.
     * 
     * @param name
     *            category key which categorizes so
     * @param resName
     *            resource name for the category
     * @param parentName
     *            parent category key which the category associates to
     * @param parentNameRes
     *            resource name of parent category
     * @param seqNumber
     *            sequence number of category
     */
    public void addCategoryInfo(String name, String resName, String parentName, String parentNameRes,
            int seqNumber) {

        Category addingCategory = new Category(name, resName, parentName, seqNumber);
        // if add root direct
        if (null == parentName) {
            rootCategory.addChild(addingCategory);
        } else {
            // An existing category with this name is reused rather than added twice, because
            // equality compares names only.
            Category foundCat = findCategory(rootCategory, name);
            if (null == foundCat) {
                Category parent = findCategory(rootCategory, parentName);
                if (null != parent) {
                    parent.addChild(addingCategory);
                } else {
                    // An unknown parent is created at the top level with the child's sequence
                    // number, so a child may arrive before its parent.
                    parent = new Category(parentName, parentNameRes, null, seqNumber);
                    parent.addChild(addingCategory);
                    rootCategory.addChild(parent);
                }
            } else {
                // if parentname of found category is null. put it to parent
                if (null == foundCat.getParentName()) {
                    foundCat.seqNumber = seqNumber;
                    Category parent = findCategory(rootCategory, parentName);
                    if (null == parent) {
                        parent = new Category(parentName, parentNameRes, null, seqNumber);
                        parent.addChild(foundCat);
                        rootCategory.addChild(parent);
                    } else {
                        // addChild detaches the category from the root before attaching it here.
                        parent.addChild(foundCat);
                    }
                }
            }
        }
    }

    private Category findCategory(Category sourceCategory, String categoryName) {
        Category foundCategory = null;
        if (0 < sourceCategory.childrens.size()) {
            Iterator iterator = sourceCategory.childrens.iterator();
            while (iterator.hasNext()) {
                Category child = (Category) iterator.next();
                // The search is depth-first and checks each child before its subtree, so the first
                // match in insertion order wins when names repeat.
                if (child.name.equals(categoryName)) {
                    foundCategory = child;
                    break;
                }
                foundCategory = findCategory(child, categoryName);
                if (null != foundCategory) {
                    break;
                }
            }
        }
        return foundCategory;
    }

    /**
     * Returns the chain of categories from the top level down to the given category.
     * 
     * @param category
     *            the category name
     * @return list of categories, empty if the category is not found
     */
    public ArrayList<Category> getParentNodes(String category) {
        ArrayList<Category> parentList = new ArrayList<Category>(ARRAY_CAPACITY);
        if (0 < rootCategory.childrens.size()) {
            Category foundCategory = findCategory(rootCategory, category);
            if (null != foundCategory) {
                // The walk stops at the root, whose name is null; for the chain A > B > C with C
                // requested, it yields [C, B, A], which is reversed to [A, B, C].
                while (null != foundCategory.name) {
                    parentList.add(foundCategory);
                    foundCategory = foundCategory.getParentCategory();
                }
                Collections.reverse(parentList);
            }
        }
        return parentList;
    }

    /**
     * Returns the sequence number of the category.
     * 
     * @param categoryName
     *            the category full name
     * @return sequence int number
     */
    int findCategorySerialNumber(String categoryName) {
        Category category = findCategory(rootCategory, categoryName);
        if (null != category) {
            return category.getCategorySeqNumber();
        }
        // An unknown category sorts last.
        return Integer.MAX_VALUE;
    }

    /**
     * Inner class to define the category information. Category is a hierarchy
     * structure.
     * 
     */
    class Category {
        private String name = null;
        private String resName = null;
        private String parentName = null;
        private Category parentCategory = null;
        private LinkedHashSet<Category> childrens = new LinkedHashSet<Category>();
        private int seqNumber = Integer.MAX_VALUE;

        Category() {
        	super();
        }

        Category(String name, String resName, String parentName, int seqNumber) {
            this.name = name;
            this.resName = resName;
            if (null == this.resName) {
                this.resName = this.name;
            }
            this.parentName = parentName;
            this.seqNumber = seqNumber;
        }

        public String getName() {
            return name;
        }

        public String getParentName() {
            return parentName;
        }

        public Category getParentCategory() {
            return parentCategory;
        }

        /**
         * Equality uses only the name, so two categories with the same name are the same set
         * element whatever their parent or sequence.
         */
        public boolean equals(Object obj) {
            if (obj instanceof Category) {
                Category objCat = (Category) obj;
                if (null != name && name.equals(objCat.name)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
       
        public String toString() {
            return resName;
        }

        public int hashCode() {
            // Throws for a nameless category such as the root, so the root must never be put into
            // a set.
            return name.hashCode();
        }

        public void addChild(Category child) {
            // For a duplicate name only the sequence number is updated; the existing node keeps
            // its children and parent.
            if (childrens.contains(child)) {
                Iterator iterator = childrens.iterator();
                while (iterator.hasNext()) {
                    Category category = (Category) iterator.next();
                    if (category.equals(child)) {
                        category.seqNumber = child.seqNumber;
                        break;
                    }
                }
            } else {
                childrens.add(child);
                if (null != child.parentCategory) {
                    // detach the child from its previous parent
                    Iterator iterator = child.parentCategory.childrens.iterator();
                    while (iterator.hasNext()) {
                        Category siblings = (Category) iterator.next();
                        if (siblings.equals(child)) {
                            // Removing through the parent's set is safe here because the loop
                            // breaks straight after it.
                            child.parentCategory.childrens.remove(siblings);
                            break;
                        }
                    }
                }
                child.parentCategory = this;
                // The stored parent name follows the actual parent, so it is null when the parent
                // is the root.
                child.parentName = this.name;
            }
        }

        public int getCategorySeqNumber() {
            return seqNumber;
        }
    }

    public Category getNewCatergory(String name, String resName, String parentName, int seqNumber) {
        return new Category(name, resName, parentName, seqNumber);
    }

    static void clear() {
        settings = null;
    }
}
