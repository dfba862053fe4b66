/*
 * Contract that Spinner drives: stepping up or down, reading and writing the value, supplying an
 * optional Document for the editor, and adding or removing change listeners.
 */
package com.beldatra.iview.templates.spinbox;

import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/**
 * The Spinner Model
 * 
 */
public interface SpinnerModel
{
    
  Object spinUp();
    
  Object spinDown();
    
  Object getValue();
    
  void setValue(Object value) throws IllegalArgumentException;
    
  Document getDocument();
    
  void addChangeListener(ChangeListener listener);
    
  void removeChangeListener(ChangeListener listener);
}
