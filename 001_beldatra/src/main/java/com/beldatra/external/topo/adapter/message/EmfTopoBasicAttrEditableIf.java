/*
 * Reports which basic attributes of topology nodes and links are editable, as a raw HashMap. Each
 * constant's value equals its own name, for example NODE_NAME is "NODE_NAME".
 */
package com.beldatra.external.topo.adapter.message;

import java.util.HashMap;

public interface EmfTopoBasicAttrEditableIf
{
    public static final String NODE_NAME = "NODE_NAME";
    public static final String NODE_ALIAS = "NODE_ALIAS";
    public static final String NODE_MEMO = "NODE_MEMO";
    public static final String NODE_ADDRESS = "NODE_ADDRESS";
    public static final String NODE_POSITION = "NODE_POSITION";
    public static final String NODE_ICON_SIZE = "NODE_ICON_SIZE";
    public static final String NODE_ICON_STYLE = "NODE_ICON_STYLE";
    public static final String LINK_NAME = "LINK_NAME";
    
    /**
     * Raw HashMap: key and value types are not fixed here, so callers must cast the entries they
     * read.
     */
    public HashMap getBasicAttrEditable();
}
