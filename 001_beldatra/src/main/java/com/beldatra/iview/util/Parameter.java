package com.beldatra.iview.util;

/**
 * Represents ans identification of the property of the certain managed object.
 * <P>A collection of parameters can be represented by a parameter collection.
 * All parameter names in a parameter collection shall only occur once.
 */

public final class Parameter {


   // Member to store parameter description information.
   private Object name		= null;
   /**
    * Null until setName is called; the no-argument constructor leaves toString, equals and
    * hashCode throwing NullPointerException.
    */
   private Object value		= null;


   /**
    * Creates a parameter without name and value.
    */ 

   public Parameter() {}



   /**
    * Creates a parameter with the given name and value.
    * @param name       parameter name
    * @param value      parameter value
    * @throws IllegalArgumentException when the name is null.
    */

   public Parameter(Object name, Object value) {
   	// Goes through setName so a null name is rejected with IllegalArgumentException.
   	setName(name);
      setValue(value);
   }

   /**
    * @return name as string
    */
    @Override
    public String toString() {
     // Value is not shown; two parameters with the same name print alike.
     return name.toString();
   }
   
   
   /**
    * Returns true if the two instances with the same name and value are
    * equals, else it returns false.
    * 
    * @return true if the two instances with the same name and value are equals,
    *         otherwise false. 
    */
   @Override
   public boolean equals(Object aObject) {
      if (aObject instanceof Parameter) {
         Parameter param = (Parameter) aObject;
         // Equal only when names match and values are both null or equal under
         // CommonUtil.isEquals.
         return getName().equals(param.getName()) &&
                ( (getValue() == null && param.getValue() == null) ||
                    CommonUtil.isEquals(getValue(), param.getValue() ));
      }
      return false;
   }

   /**
    *  Returns the hashcode for this parameter.
    *  <P/>Note: Two parameters with the same name and value have the same hash code.
    *  @return the hash code.
    */

   @Override
   public int hashCode() {
	  // Sum of name and value hash codes, so equal parameters share a hash code; int overflow
	  // simply wraps.
	  return value == null ? name.hashCode() : name.hashCode() + value.hashCode();
   }
   
  

   /**
     *  Return the name of this parameter instance.
     *  @return the parameter name 
     */

   public Object getName() {
      return name;
   }

   /**
     *  Set the name of this parameter instance.
     *  @param name The parameter name 
     *  @throws IllegalArgumentException when the name is null.
     */

   public void setName(Object name) {
      // A null name is rejected, so getName never returns null once a name has been set.
      if( name == null )
         throw new IllegalArgumentException("The name of Parameter " +  "can not be null" );
      this.name = name;
   }

   /**
    * Return the parameter value.
    * 
    * @return the parameter value.
    */
   public Object getValue() {
      return value;
   }

 
   /**
    * Set the parameter value.
    * 
    * @param value the parameter new value.
    */
   public void setValue(Object value) {
      this.value = value;
   }


}
