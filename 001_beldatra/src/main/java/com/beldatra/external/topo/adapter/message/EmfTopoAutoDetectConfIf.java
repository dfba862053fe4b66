/*
 * Auto-detect configuration hook that opens its dialog and returns its settings as pairs of
 * strings.
 */
package com.beldatra.external.topo.adapter.message;

import java.util.Hashtable;

public interface EmfTopoAutoDetectConfIf
{
    public abstract void activateDialog();
    
    public abstract Hashtable<String, String> getConfTable();
}
